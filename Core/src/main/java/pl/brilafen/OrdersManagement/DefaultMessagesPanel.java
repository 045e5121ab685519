package pl.brilafen.OrdersManagement;

/**
 * Anchor of the default message settings' preferences (deliveryReport, nationalSigns, flash,
 * matchRecievers, daysLimit, timeFrom, timeTo, saturday, sunday).
 */
public class DefaultMessagesPanel {
}
