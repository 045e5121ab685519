/*
 * Delete page for replies; it relies on Delete's default delete, which handles Reply through
 * DeleteRemovableAction.
 */
package pl.brilafen.HTTPApi.servlets;

public class DeleteReply extends Delete {

  public DeleteReply() {
    super("Reply");
  }
  
}
