/*
 * Add page for tasks, built on Ordershead. It starts from the default head with its source set
 * from TerminalsDBManagement. The form shows propagation times and dates in their own formats and
 * subtasks as an empty textarea. Saving marks the head active, stores it, and then notifies
 * OrdersLookupManagement.
 */
package pl.brilafen.HTTPApi.servlets;

import java.io.IOException;

import pl.brilafen.HTTPApi.servlets.util.DateFormat;
import pl.brilafen.Jpa.orders.Ordersdet;
import pl.brilafen.Jpa.orders.Ordershead;
import pl.brilafen.OrdersManagement.OrdersDBManagement;
import pl.brilafen.OrdersManagement.OrdersLookupManagement;
import pl.brilafen.TerminalsManagement.TerminalsDBManagement;

public class AddTask extends Add {

  public AddTask() {
    super("Task");
  }

  @Override
  protected String getPrimitiveType(String key, Object value) throws IOException {
    // Times and dates are turned into strings first, so the later formatting steps receive text
    // rather than a Date and skip the default date-time format.
    if (key.equals("propagationtimefrom") || key.equals("propagationtimeto")) {
      return super.getPrimitiveType(key, DateFormat.getTime().format(value));
    } else if (key.equals("propagationdatefrom") || key.equals("propagationdateto")) {
      return super.getPrimitiveType(key, DateFormat.getDate().format(value));
    } else if (key.equals("subtasks"))
      return "<textarea name=\"" + key + "\" rows=\"4\" cols=\"40\"></textarea>";
    else return super.getPrimitiveType(key, value);
  }

  @Override
  protected Object getNewObject() {
    Ordershead oh = Ordershead.getDefaultOrdershead();
    oh.setSourceId(TerminalsDBManagement.getInstance().findSimById(1));
    return oh;
  }

  @Override
  protected boolean saveAction() {
    Ordershead oh = (Ordershead) object;
    if (oh != null) {
      // Activation is set before saving, so the stored head is already active.
      oh.setActive(true);
      oh = (Ordershead) OrdersDBManagement.getInstance().saveItem(oh);
      if (oh != null) {
        // Both lookup calls run only after saveItem returned a non-null head.
        OrdersLookupManagement.getInstance().loopBreak();
        OrdersLookupManagement.getInstance().registerOutlookChanges();
        return true;
      }
    }
    return false;
  }

  @Override
  protected String[] getExclusionFields() {
    // ctgListC, contact and any Ordersdet objects are left out of the JSON reply.
    return new String[]{"ctgListC", "contact"};
  }

  @Override
  protected Class[] getExclusionClasses() {
    return new Class[]{Ordersdet.class};
  }

}
