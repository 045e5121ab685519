package pl.brilafen.HTTPApi.servlets;

import javax.servlet.http.HttpServletRequest;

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
            request.getSession(true).setAttribute("logon", true);
            return true;
        }
        return false;
    }

    public static void logout(HttpServletRequest request) {
        request.getSession(true).setAttribute("logon", false);
    }
}
