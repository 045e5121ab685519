/*
 * Creates this module's embedded HTTP server when the NetBeans platform restores the module,
 * reading its settings from the module preferences of OptionsPanel. Each restore builds one
 * HTTPServer and keeps it in the static server field, where other code can reach it.
 */
package pl.brilafen.HTTPApi;

import org.openide.modules.ModuleInstall;
import org.openide.util.NbPreferences;

import pl.brilafen.Util.Logger;

public class Installer extends ModuleInstall {

    public static HTTPServer server = null;

    @Override
    public void restored() {
        
        Logger.getInstance().logInfo("\u0141adowanie modu\u0142u 'HTTPServer' rozpocz\u0119te.");
        // Without stored values the defaults are: no autostart, no SSL, port 80 for HTTP and 443
        // for HTTPS.
        boolean runOnStart = NbPreferences.forModule(OptionsPanel.class).getBoolean("runOnStart", false);
        boolean useSSL = NbPreferences.forModule(OptionsPanel.class).getBoolean("useSSL", false);
        int httpPort = NbPreferences.forModule(OptionsPanel.class).getInt("httpPort", 80);
        int httpsPort = NbPreferences.forModule(OptionsPanel.class).getInt("httpsPort", 443);
        // Only one port is used: with useSSL true and httpsPort 8443 the server listens for HTTPS
        // on 8443, and httpPort is ignored.
        if (useSSL) {
            server = new HTTPServer(httpsPort, true);
        } else {
            server = new HTTPServer(httpPort, false);
        }
        // Without runOnStart the server is built but not started, so the port is free until
        // startServer is called.
        if (runOnStart) {
            server.startServer();
        }
        Logger.getInstance().logInfo("\u0141adowanie modu\u0142u 'HTTPServer' zako\u0144czone.");
    }
}
