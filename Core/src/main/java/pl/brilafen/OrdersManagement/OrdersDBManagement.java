/*
 * Singleton facade over Database for tasks, subtasks and replies. It offers plain save, remove and
 * find-by-id calls, plus JPQL search queries built from optional filters. Query parameters travel
 * as a flat list of name and value pairs, which ends up in Database.query.
 */
package pl.brilafen.OrdersManagement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import pl.brilafen.Jpa.Database;
import pl.brilafen.Jpa.orders.Ordersdet;
import pl.brilafen.Jpa.orders.Ordershead;
import pl.brilafen.Jpa.orders.Receiver;

/**
 * Saving and finding tasks, subtasks and replies.
 */
public class OrdersDBManagement {

    private static OrdersDBManagement instance;

    /**
     * Synchronized, so concurrent first calls still create a single instance.
     */
    public static synchronized OrdersDBManagement getInstance() {
        if (instance == null) {
            instance = new OrdersDBManagement();
        }
        return instance;
    }

    public Object saveItem(Object o) {
        return Database.save(o);
    }

    public void removeItem(Object o) {
        Database.remove(o);
    }

    public Ordershead findOhById(int id) {
        return Database.find(Ordershead.class, id);
    }

    public Ordersdet findOdById(int id) {
        return Database.find(Ordersdet.class, id);
    }

    public Receiver findRById(int id) {
        return Database.find(Receiver.class, id);
    }

    public List<Receiver> findReceiversByOdId(int id) {
        // Replies whose subtask has the given id, lowest reply id first; the parameter name and
        // its value are passed as one name and value pair.
        return Database.query("SELECT r FROM Receiver r WHERE r.orderdetid.id = :id ORDER BY r.id", Receiver.class, "id", id);
    }

    /**
     * Replies by id, by a part of their text in any letter case, and by their date.
     */
    public List<Receiver> getReceiversFromDB(String objectId, String content, String dateFrom, String dateTo, String sortBy, boolean desc) {
        // WHERE 1 = 1 lets every filter that follows start with AND.
        StringBuilder where = new StringBuilder("SELECT r FROM Receiver r WHERE 1 = 1");
        List<Object> params = new ArrayList<Object>();
        // When Database.addCommonFilters returns false, an empty list is returned without
        // querying.
        if (!Database.addCommonFilters(where, params, "r", objectId, dateFrom, dateTo)) {
            return Collections.emptyList();
        }
        addContentFilter(where, params, "r", content);
        where.append(Database.orderBy("r", sortBy, desc, "id", "content", "entrydate"));
        return Database.query(where.toString(), Receiver.class, params.toArray());
    }

    /**
     * Tasks by id, by a part of their text in any letter case, by their date, and in the states
     * chosen: active, inactive (neither of them finished) and finished.
     */
    public List<Ordershead> getOrdersheadFromDB(String objectId, String content, boolean active, boolean inactive, boolean finished,
            String dateFrom, String dateTo, String sortBy, boolean desc) {
        StringBuilder where = new StringBuilder("SELECT o FROM Ordershead o WHERE 1 = 1");
        List<Object> params = new ArrayList<Object>();
        if (!Database.addCommonFilters(where, params, "o", objectId, dateFrom, dateTo)) {
            return Collections.emptyList();
        }
        addContentFilter(where, params, "o", content);
        // Each chosen state adds one condition, and the conditions are joined by OR. Example:
        // active and finished together give (o.active = TRUE AND o.finished = FALSE) OR o.finished
        // = TRUE.
        List<String> states = new ArrayList<String>();
        if (active) {
            states.add("(o.active = TRUE AND o.finished = FALSE)");
        }
        if (inactive) {
            states.add("(o.active = FALSE AND o.finished = FALSE)");
        }
        if (finished) {
            states.add("o.finished = TRUE");
        }
        // With no state chosen no task can match, so the query is skipped.
        if (states.isEmpty()) {
            return Collections.emptyList();
        }
        where.append(" AND (").append(String.join(" OR ", states)).append(")");
        where.append(Database.orderBy("o", sortBy, desc, "id", "content", "entrydate", "active", "finished"));
        return Database.query(where.toString(), Ordershead.class, params.toArray());
    }

    private static void addContentFilter(StringBuilder where, List<Object> params, String alias, String content) {
        // Null or empty text adds no filter. Otherwise both sides are lower-cased and the text is
        // wrapped in %, so "Promo" becomes "%promo%" and matches "Big PROMO today".
        if (content != null && !content.isEmpty()) {
            where.append(" AND LOWER(").append(alias).append(".content) LIKE :content");
            // Name first, then value, the pair layout that the params list uses throughout.
            params.add("content");
            params.add("%" + content.toLowerCase() + "%");
        }
    }
}
