/*
 * Static helpers for the servlets. The reflection checks read JPA and Gson annotations on entity
 * fields, and a field can be found by its JSON name. Request parameters are remembered in the
 * session for each page, so a later request without a parameter gets the last value sent; the
 * session key is the parameter name followed by the page name. getWord supplies the Polish count
 * word for result lists.
 */
package pl.brilafen.HTTPApi.servlets.util;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.lang.reflect.Field;
import java.lang.reflect.Type;

import javax.persistence.Basic;
import javax.persistence.Transient;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import pl.brilafen.Jpa.ReadOnly;

public class Util {

    /**
     * Returns a space, the Polish word for the count and an ellipsis. Exactly 1 gives wiersz. A
     * last digit of 2 to 4 gives wiersze unless qty % 100 is 12 to 14. Everything else gives
     * wierszy. Examples: 3 gives wiersze; 13 gives wierszy, since 13 falls within 12 to 14; 22
     * gives wiersze; 21 and 0 give wierszy.
     */
    public static String getWord(int qty) {
        String output = "";
        int lastDigit = qty % 10;
        if (qty == 1) {
            output += " wiersz...";
        } else if (lastDigit > 1 && lastDigit < 5 && (qty % 100 < 12 || qty % 100 > 14)) {
            output += " wiersze...";
        } else {
            output += " wierszy...";
        }
        return output;
    }

    public static boolean isTransient(Field field) {
        Transient transientAnnotation = field.getAnnotation(Transient.class);
        if (transientAnnotation == null) {
            return false;
        }
        return true;
    }

    public static boolean isOptional(Field field) {
        Basic basic = field.getAnnotation(Basic.class);
        if (basic == null) {
            return true;
        } else {
            return basic.optional();
        }
    }

    public static boolean isExposed(Field field) {
        Expose expose = field.getAnnotation(Expose.class);
        if (expose == null) {
            return false;
        }
        return true;
    }

    public static boolean isReadOnly(Field field) {
        ReadOnly readOnly = field.getAnnotation(ReadOnly.class);
        if (readOnly == null) {
            return false;
        } else {
            return readOnly.readOnly();
        }
    }

    public static boolean isReadOnly(Object object, String fieldName) {
        String localFieldName;
        for (Field field : getFields(object)) {
            localFieldName = field.getName();
            SerializedName serializedName = field.getAnnotation(SerializedName.class);
            if (serializedName != null) {
                localFieldName = serializedName.value();
            }
            if (localFieldName.equals(fieldName)) {
                return isReadOnly(field);
            }
        }
        return false;
    }

    /**
     * Matches names the same way as the static isReadOnly, but looks only at the object's own
     * declared fields, not its superclass's. It is an instance method, so a Util object is needed
     * to call it.
     */
    public final boolean isTransient(Object object, String fieldName) {
        String localFieldName;
        Field[] fields = object.getClass().getDeclaredFields();
        for (Field field : fields) {
            localFieldName = field.getName();
            SerializedName serializedName = field.getAnnotation(SerializedName.class);
            if (serializedName != null) {
                localFieldName = serializedName.value();
            }
            if (localFieldName.equals(fieldName)) {
                Transient transientAnnotation = field.getAnnotation(Transient.class);
                if (transientAnnotation == null) {
                    return false;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Puts the direct superclass's declared fields first and then the class's own; only one level
     * up is read, so fields of a grandparent are not included. The order matters to isReadOnly,
     * where the first match wins.
     */
    public static Field[] getFields(Object object) {
        Field[] inheritedFields = object.getClass().getSuperclass().getDeclaredFields();
        Field[] declaredFields = object.getClass().getDeclaredFields();
        Field[] fields = new Field[inheritedFields.length + declaredFields.length];
        System.arraycopy(inheritedFields, 0, fields, 0, inheritedFields.length);
        System.arraycopy(declaredFields, 0, fields, inheritedFields.length, declaredFields.length);
        return fields;
    }

    /**
     * Returns the request's values for key and stores them in the session under key + page. When
     * the request lacks key, it returns the values last stored for that page, or an empty array if
     * none were stored. For example, key sortBy on page Task uses the attribute sortByTask.
     */
    public static String[] getRequestValues(HttpServletRequest request, String key, String page) {
        HttpSession session = request.getSession(true);
        String[] requestObjects = request.getParameterValues(key);
        if (requestObjects != null) {
            session.setAttribute(key + page, requestObjects);
            return requestObjects;
        } else {
            String[] sessionObjects = (String[]) session.getAttribute(key + page);
            if (sessionObjects != null) {
                return sessionObjects;
            }
        }
        return new String[]{};
    }

    /**
     * Works like getRequestValues for a single value, converted by type. Boolean goes through
     * parseBoolean, so anything other than true, ignoring case, becomes false. Integer goes
     * through parseInt, and any other type returns the string. When neither the request nor the
     * session has a value, defaultValue is returned unconverted.
     */
    public static Object getRequestValue(HttpServletRequest request, String key, String page, Type type, Object defaultValue) {
        HttpSession session = request.getSession(true);
        String requestObject = request.getParameter(key);
        if (requestObject != null) {
            // An integer is parsed before it is kept, so a value that is no number is not kept.
            if (type.equals(Integer.class)) {
                // The parse result is discarded here; a NumberFormatException passes to the caller
                // before setAttribute runs, so the session keeps its previous value.
                Integer.parseInt(requestObject);
            }
            session.setAttribute(key + page, requestObject);
            if (type.equals(Boolean.class)) {
                return Boolean.parseBoolean(requestObject);
            } else if (type.equals(Integer.class)) {
                return Integer.parseInt(requestObject);
            } else {
                return requestObject;
            }
        } else {
            // The session holds the raw string, so each later read parses it again by type.
            Object sessionObject = session.getAttribute(key + page);
            if (sessionObject != null) {
                if (type.equals(Boolean.class)) {
                    return Boolean.parseBoolean(sessionObject + "");
                } else if (type.equals(Integer.class)) {
                    return Integer.parseInt(sessionObject + "");
                } else {
                    return sessionObject + "";
                }
            }
        }
        return defaultValue;
    }
}
