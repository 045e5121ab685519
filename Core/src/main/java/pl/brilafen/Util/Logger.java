/*
 * Wraps one java.util.logging logger named "pl.brilafen" in a lazily created singleton. Info
 * messages go out at INFO, and errors go out at WARNING together with their throwable.
 */
package pl.brilafen.Util;

import java.util.logging.Level;

/**
 * The program's log; writes into the platform's log (messages.log).
 */
public class Logger {

    private static Logger instance;
    private final java.util.logging.Logger log = java.util.logging.Logger.getLogger("pl.brilafen");

    public static synchronized Logger getInstance() {
        if (instance == null) {
            instance = new Logger();
        }
        return instance;
    }

    public void logInfo(String message) {
        log.info(message);
    }

    public void logError(String message, Throwable ex) {
        log.log(Level.WARNING, message, ex);
    }
}
