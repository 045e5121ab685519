package pl.brilafen.HTTPApi.servlets.util;

import com.google.gson.annotations.Expose;

/**
 * Answer of a JSON page: a status message and, where there is one, the object it is about.
 */
public class Status {

    @Expose
    private String status;
    @Expose
    private Object object;

    public Status(String status) {
        this.status = status;
    }

    public Status(String status, Object object) {
        this.status = status;
        this.object = object;
    }
}
