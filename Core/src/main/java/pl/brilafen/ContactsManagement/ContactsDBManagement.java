/*
 * Thin access to contacts and groups over Database, kept as one lazily made instance. Saving,
 * removing, refreshing and finding by id go straight to Database. The name and phone finders
 * return the first row by id. getContactsFromDB builds a JPQL string and a flat list of name,
 * value pairs, and hands both to Database.query.
 */
package pl.brilafen.ContactsManagement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import pl.brilafen.Jpa.Database;
import pl.brilafen.Jpa.contacts.Contact;
import pl.brilafen.Jpa.contacts.Contactgroup;

/**
 * Saving and finding contacts and their groups.
 */
public class ContactsDBManagement {

    private static ContactsDBManagement instance;

    /**
     * The synchronized check makes every caller, on any thread, get the same single instance.
     */
    public static synchronized ContactsDBManagement getInstance() {
        if (instance == null) {
            instance = new ContactsDBManagement();
        }
        return instance;
    }

    /**
     * Returns the managed object, or null when Database logged a failed save.
     */
    public Object saveItem(Object o) {
        return Database.save(o);
    }

    /**
     * A failure is rolled back in Database and the exception reaches the caller.
     */
    public void removeItem(Object o) {
        Database.remove(o);
    }

    public void refresh(Object o) {
        Database.refresh(o);
    }

    /**
     * Database.find refreshes the object, so unsaved edits to it are dropped.
     */
    public Contact findCById(int id) {
        return Database.find(Contact.class, id);
    }

    public Contactgroup findCgById(int id) {
        return Database.find(Contactgroup.class, id);
    }

    /**
     * The group of this name, or null.
     */
    public Contactgroup findContactgroup(String name) {
        // ORDER BY id means that when names repeat, the group with the lowest id is returned.
        List<Contactgroup> list = Database.query("SELECT g FROM Contactgroup g WHERE g.groupname = :name ORDER BY g.id", Contactgroup.class, "name", name);
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * The contact of this phone number, or null.
     */
    public Contact findContactByPhoneNumber(String phonenumber) {
        List<Contact> list = Database.query("SELECT c FROM Contact c WHERE c.phonenumber = :phone ORDER BY c.id", Contact.class, "phone", phonenumber);
        return list.isEmpty() ? null : list.get(0);
    }

    public List<Contactgroup> findContactgroupEntities() {
        return Database.query("SELECT g FROM Contactgroup g ORDER BY g.id", Contactgroup.class);
    }

    /**
     * Contacts by id, by a part of the first name, surname or phone number in any letter case, and
     * in any of the groups whose ids are given ("-12" stands for no group; none given, any group).
     */
    public List<Contact> getContactsFromDB(String objectId, String search, String[] groups, String sortBy, boolean desc) {
        // The always-true "1 = 1" lets every filter below be added with " AND ".
        StringBuilder where = new StringBuilder("SELECT c FROM Contact c WHERE 1 = 1");
        List<Object> params = new ArrayList<Object>();
        // False only when objectId is not a number, such as "abc"; no contact could match, so
        // nothing is queried.
        if (!Database.addCommonFilters(where, params, "c", objectId, null, null)) {
            return Collections.emptyList();
        }
        // For example, search "Kow" binds "%kow%". Names are lowercased in the query, while the
        // phone number is compared as stored.
        if (search != null && !search.isEmpty()) {
            where.append(" AND (LOWER(c.firstname) LIKE :search OR LOWER(c.surname) LIKE :search OR c.phonenumber LIKE :search)");
            params.add("search");
            params.add("%" + search.toLowerCase() + "%");
        }
        // For example, {"3", "-12", "x"} gives ids [3] and none = true, and "x" is skipped. The
        // clause then matches contacts in group 3 or in no group at all.
        if (groups != null && groups.length > 0) {
            List<Integer> ids = new ArrayList<Integer>();
            boolean none = false;
            for (String group : groups) {
                try {
                    int id = Integer.parseInt(group);
                    if (id == -12) {
                        none = true;
                    } else {
                        ids.add(id);
                    }
                } catch (NumberFormatException ex) {
                    // not a group
                }
            }
            List<String> any = new ArrayList<String>();
            if (!ids.isEmpty()) {
                any.add("EXISTS (SELECT l FROM ContactToGroup l WHERE l.contact = c AND l.group.id IN :groups)");
                params.add("groups");
                params.add(ids);
            }
            if (none) {
                any.add("NOT EXISTS (SELECT n FROM ContactToGroup n WHERE n.contact = c AND n.group IS NOT NULL)");
            }
            // When every entry failed to parse, the result is empty; the group filter is not
            // dropped.
            if (any.isEmpty()) {
                return Collections.emptyList();
            }
            where.append(" AND (").append(String.join(" OR ", any)).append(")");
        }
        where.append(Database.orderBy("c", sortBy, desc, "id", "firstname", "surname", "phonenumber"));
        // The list becomes the name, value pairs that Database.query binds two at a time.
        return Database.query(where.toString(), Contact.class, params.toArray());
    }
}
