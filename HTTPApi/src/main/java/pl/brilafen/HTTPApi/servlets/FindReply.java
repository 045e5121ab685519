package pl.brilafen.HTTPApi.servlets;

import pl.brilafen.Jpa.contacts.Contact;

public class FindReply extends Find {

  public FindReply() {
    super("Reply");
    // Replies come in from the terminals; there is no addReply page.
    addable = false;
  }

  @Override
  protected Class[] getExclusionClasses() {
    return new Class[]{Contact.class};
  }
}
