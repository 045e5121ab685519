/*
 * Configures Find for Task: its exclusion hooks name the fields ctgListC and contact and the class
 * Ordersdet.
 */
package pl.brilafen.HTTPApi.servlets;

import pl.brilafen.Jpa.orders.Ordersdet;

public class FindTask extends Find {

  public FindTask() {
    super("Task");
  }

  @Override
  protected String[] getExclusionFields() {
    return new String[]{"ctgListC", "contact"};
  }

  @Override
  protected Class[] getExclusionClasses() {
    return new Class[]{Ordersdet.class};
  }
}
