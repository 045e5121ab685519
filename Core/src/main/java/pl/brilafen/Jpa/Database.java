package pl.brilafen.Jpa;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.persistence.EntityTransaction;
import javax.persistence.TypedQuery;
import org.eclipse.persistence.config.PersistenceUnitProperties;
import org.eclipse.persistence.jpa.PersistenceProvider;
import pl.brilafen.Jpa.terminals.Sim;
import pl.brilafen.Util.Logger;

/**
 * The program's one database: embedded Derby in the user directory (db), used through one
 * EntityManager, so that every part shares the same managed objects. Callers lock on this class.
 */
public class Database {

    private static EntityManagerFactory emf;
    private static EntityManager em;

    public static synchronized EntityManager getEntityManager() {
        if (em == null) {
            String dir = System.getProperty("netbeans.user", System.getProperty("user.dir"));
            if (System.getProperty("derby.stream.error.file") == null) {
                System.setProperty("derby.stream.error.file", new File(dir, "derby.log").getPath());
            }
            Map<String, Object> props = new HashMap<String, Object>();
            props.put(PersistenceUnitProperties.JDBC_URL, "jdbc:derby:" + new File(dir, "db").getPath() + ";create=true");
            props.put(PersistenceUnitProperties.CLASSLOADER, Database.class.getClassLoader());
            emf = new PersistenceProvider().createEntityManagerFactory("sms", props);
            em = emf.createEntityManager();
            // The Sim with id 1, "send from all SIMs", is the first row ever saved.
            if (em.find(Sim.class, 1) == null) {
                save(new Sim());
            }
        }
        return em;
    }

    /**
     * Saves a new or changed object with what it cascades to; returns the managed object, or null
     * when the save failed. A new object is itself made managed, so that the objects it links to
     * and from stay the same instances.
     */
    public static synchronized Object save(Object o) {
        EntityManager manager = getEntityManager();
        EntityTransaction tx = manager.getTransaction();
        try {
            tx.begin();
            Object saved = o;
            if (!manager.contains(o)) {
                if (emf.getPersistenceUnitUtil().getIdentifier(o) == null) {
                    manager.persist(o);
                } else {
                    saved = manager.merge(o);
                }
            }
            tx.commit();
            return saved;
        } catch (RuntimeException ex) {
            if (tx.isActive()) {
                tx.rollback();
            }
            Logger.getInstance().logError("Zapis nie powiódł się", ex);
            return null;
        }
    }

    public static synchronized void remove(Object o) {
        EntityManager manager = getEntityManager();
        EntityTransaction tx = manager.getTransaction();
        try {
            tx.begin();
            manager.remove(manager.contains(o) ? o : manager.merge(o));
            tx.commit();
        } catch (RuntimeException ex) {
            if (tx.isActive()) {
                tx.rollback();
            }
            throw ex;
        }
    }

    /**
     * The saved object of this id, or null. Changes of it that were never saved are dropped, so
     * that each use starts from what is saved.
     */
    public static synchronized <T> T find(Class<T> clazz, int id) {
        T o = getEntityManager().find(clazz, id);
        if (o != null) {
            em.refresh(o);
        }
        return o;
    }

    public static synchronized void refresh(Object o) {
        EntityManager manager = getEntityManager();
        if (manager.contains(o)) {
            manager.refresh(o);
        }
    }

    /**
     * Runs a JPQL query whose values are given as named parameters, in pairs name, value.
     */
    public static synchronized <T> List<T> query(String jpql, Class<T> clazz, Object... params) {
        TypedQuery<T> q = getEntityManager().createQuery(jpql, clazz);
        for (int i = 0; i < params.length; i += 2) {
            q.setParameter((String) params[i], params[i + 1]);
        }
        return q.getResultList();
    }

    /**
     * A date typed into a search form ("dd-MM-yyyy HH:mm:ss" or "dd-MM-yyyy"); null when empty
     * or not a date.
     */
    public static Date parseDate(String text) {
        for (String format : new String[]{"dd-MM-yyyy HH:mm:ss", "dd-MM-yyyy"}) {
            try {
                SimpleDateFormat f = new SimpleDateFormat(format);
                f.setLenient(false);
                return f.parse(text.trim());
            } catch (ParseException | NullPointerException ex) {
                // the next format
            }
        }
        return null;
    }

    /**
     * The common filters of the search pages: an id, dates from and to on entrydate, added to the
     * where clause and the parameters.
     */
    public static boolean addCommonFilters(StringBuilder where, List<Object> params, String alias, String objectId, String dateFrom, String dateTo) {
        if (objectId != null && !objectId.trim().isEmpty()) {
            try {
                where.append(" AND ").append(alias).append(".id = :id");
                params.add("id");
                params.add(Integer.parseInt(objectId.trim()));
            } catch (NumberFormatException ex) {
                return false;
            }
        }
        Date from = parseDate(dateFrom);
        if (from != null) {
            where.append(" AND ").append(alias).append(".entrydate >= :dateFrom");
            params.add("dateFrom");
            params.add(from);
        }
        Date to = parseDate(dateTo);
        if (to != null) {
            where.append(" AND ").append(alias).append(".entrydate <= :dateTo");
            params.add("dateTo");
            params.add(to);
        }
        return true;
    }

    /**
     * " ORDER BY alias.sortBy [DESC]" when sortBy is one of the allowed fields, else by id.
     */
    public static String orderBy(String alias, String sortBy, boolean desc, String... allowed) {
        String field = "id";
        for (String a : allowed) {
            if (a.equals(sortBy)) {
                field = a;
            }
        }
        return " ORDER BY " + alias + "." + field + (desc ? " DESC" : "") + ", " + alias + ".id";
    }
}
