/*
 * Gives each thread its own SimpleDateFormat for three patterns (date with time, date only, time
 * only) and finds which one can read a given string. getFormat tries the patterns from longest to
 * shortest and returns the first that parses.
 */
package pl.brilafen.HTTPApi.servlets.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;

public class DateFormat {

    // One formatter of each kind per thread: a SimpleDateFormat must not be used by two requests at
    // once.
    private final static ThreadLocal<SimpleDateFormat> defaultFormat = ThreadLocal.withInitial(() -> new SimpleDateFormat("dd-MM-yyyy HH:mm:ss"));
    private final static ThreadLocal<SimpleDateFormat> defaultDate = ThreadLocal.withInitial(() -> new SimpleDateFormat("dd-MM-yyyy"));
    private final static ThreadLocal<SimpleDateFormat> defaultTime = ThreadLocal.withInitial(() -> new SimpleDateFormat("HH:mm:ss"));

    /**
     * The formatter returned belongs to the calling thread, so it should not be stored and used
     * from another thread.
     */
    public static SimpleDateFormat getDefault() {
        return defaultFormat.get();
    }

    public static SimpleDateFormat getDate() {
        return defaultDate.get();
    }

    public static SimpleDateFormat getTime() {
        return defaultTime.get();
    }

    /**
     * The order matters because parse reads only a prefix: "05-03-2021 10:00:00" would also pass
     * the date-only pattern, so the full pattern goes first. Returns null when none of the three
     * parse.
     */
    public static SimpleDateFormat getFormat(String date) {
        try {
            getDefault().parse(date);
            return getDefault();
        } catch (ParseException pe) {
            try {
                getDate().parse(date);
                return getDate();
            } catch (ParseException pe1) {
                try {
                    getTime().parse(date);
                    return getTime();
                } catch (ParseException pe2) {
                    return null;
                }
            }
        }
    }
}
