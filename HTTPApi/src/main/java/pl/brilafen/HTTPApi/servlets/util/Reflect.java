/*
 * Reads a field's value through its public getter and gives the JSON name Gson would use for it.
 * Failures in the lookup or the call are printed and turned into null.
 */
package pl.brilafen.HTTPApi.servlets.util;

import com.google.gson.annotations.SerializedName;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class Reflect {

    public static String getName(Field field) {
        SerializedName serializedName = field.getAnnotation(SerializedName.class);
        if (serializedName == null) {
            return field.getName();
        }
        return serializedName.value();
    }

    /**
     * A field "count" maps to getCount, and a boolean or Boolean field "active" maps to isActive.
     * Only a public method with no parameters is found; otherwise the exception is printed and
     * null is returned.
     */
    public static Method getMethod(Object object, Field field) {
        String name = field.getName();
        name = name.substring(0, 1).toUpperCase() + name.substring(1, name.length());
        try {
            Method method;
            if (field.getType() == Boolean.class || field.getType() == Boolean.TYPE) {
                method = object.getClass().getMethod("is" + name);
            } else {
                method = object.getClass().getMethod("get" + name);
            }
            return method;
        } catch (Exception e) {
            System.out.println("" + e);
        }
        return null;
    }

    /**
     * Null can mean there is no getter, the getter threw, or the getter returned null, and callers
     * cannot tell which.
     */
    public static Object get(Object object, Field field) {
        try {
            Method method = Reflect.getMethod(object, field);
            if(method == null) return null;
            return method.invoke(object);
        } catch (Exception e) {
            System.out.println("" + e);
        }
        return null;
    }
}
