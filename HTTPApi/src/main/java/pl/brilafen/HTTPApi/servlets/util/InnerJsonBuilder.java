/*
 * Builds Gson instances for JSON output. Only fields with Gson's Expose annotation are written,
 * nulls are kept, output is indented, and dates use the same pattern as DateFormat.getDefault. A
 * custom exclusion strategy also drops fields by name or by declaring class.
 */
package pl.brilafen.HTTPApi.servlets.util;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class InnerJsonBuilder {

    public static Gson getGsonBuilder(final String[] exclusions, final Class[] clazzesToExclude) {
        return new GsonBuilder().setExclusionStrategies(new ExclusionStrategy[]{getStandardExclusion(exclusions, clazzesToExclude)}).serializeNulls().setPrettyPrinting().excludeFieldsWithoutExposeAnnotation().setDateFormat("dd-MM-yyyy HH:mm:ss").create();
    }

    /**
     * Either array may be null, which means no rule of that kind. A field is skipped if its
     * declaring class is exactly one of the listed classes and its name is not "id", so such
     * objects shrink to their id. A field is also skipped if its name matches any listed name, in
     * any class.
     */
    public static ExclusionStrategy getStandardExclusion(final String[] exclusions, final Class[] clazzesToExclude) {
        return new ExclusionStrategy() {
            public boolean shouldSkipClass(Class<?> clazz) {
                return false;
            }

            public boolean shouldSkipField(FieldAttributes f) {
                if (clazzesToExclude != null) {
                    for (Class clazz : clazzesToExclude) {
                        if (f.getDeclaringClass().equals(clazz) && !f.getName().equals("id")) {
                            return true;
                        }
                    }
                }
                if (exclusions != null) {
                    for (String exclude : exclusions) {
                        if (f.getName().equals(exclude)) {
                            return true;
                        }
                    }
                }
                return false;
            }
        };
    }
}
