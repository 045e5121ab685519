package pl.brilafen.HTTPApi.servlets.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;

public class DateFormat {

    private final static SimpleDateFormat defaultFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
    private final static SimpleDateFormat defaultDate = new SimpleDateFormat("dd-MM-yyyy");
    private final static SimpleDateFormat defaultTime = new SimpleDateFormat("HH:mm:ss");

    public static SimpleDateFormat getDefault() {
        return defaultFormat;
    }

    public static SimpleDateFormat getDate() {
        return defaultDate;
    }

    public static SimpleDateFormat getTime() {
        return defaultTime;
    }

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
