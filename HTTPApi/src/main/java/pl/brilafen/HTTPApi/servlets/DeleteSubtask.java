/*
 * Configures the shared Delete behaviour for the page name "Subtask".
 */
package pl.brilafen.HTTPApi.servlets;

public class DeleteSubtask extends Delete {
	
	public DeleteSubtask() {
		super("Subtask");
	}
}
