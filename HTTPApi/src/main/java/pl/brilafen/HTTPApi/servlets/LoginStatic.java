package pl.brilafen.HTTPApi.servlets;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/**
 * Login of the new pages. It shares the session attribute "logon" with the old API, so one login
 * serves both.
 */
public class LoginStatic {

    public static boolean isLogged(HttpServletRequest request) {
        Object logon = request.getSession(true).getAttribute("logon");
        return logon != null && (Boolean) logon;
    }

    /**
     * Checks the user and password parameters and, when they match, records the login in the
     * session.
     */
    public static boolean login(HttpServletRequest request) {
        if (pl.brilafen.HTTPApi.servlets.old.Login.login(request)) {
            renewSession(request).setAttribute("logon", true);
            return true;
        }
        return false;
    }

    /**
     * Replaces the request's session with a new one under a new id that holds the same attributes,
     * so that an id known before the login is not logged in by it.
     */
    public static HttpSession renewSession(HttpServletRequest request) {
        HttpSession old = request.getSession(true);
        Map<String, Object> attributes = new HashMap<String, Object>();
        for (Enumeration<String> names = old.getAttributeNames(); names.hasMoreElements();) {
            String name = names.nextElement();
            attributes.put(name, old.getAttribute(name));
        }
        old.invalidate();
        HttpSession session = request.getSession(true);
        for (Map.Entry<String, Object> attribute : attributes.entrySet()) {
            session.setAttribute(attribute.getKey(), attribute.getValue());
        }
        return session;
    }

    public static void logout(HttpServletRequest request) {
        request.getSession(true).setAttribute("logon", false);
    }
}
