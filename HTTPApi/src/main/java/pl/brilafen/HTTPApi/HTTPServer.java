/*
 * Builds and controls one embedded Jetty web server that listens on a single port, over plain HTTP
 * or over SSL depending on the flag given. The constructor and setPort both store the settings and
 * call initServer, which creates a fresh Server, adds one connector and wires a handler list:
 * static files under /resources first, then a session-enabled servlet context at / that maps each
 * request path to its servlet. startServer and stopServer act only on the Server that initServer
 * built last, so new settings reach a running server only after it is stopped, reconfigured and
 * started again.
 */
package pl.brilafen.HTTPApi;

import java.net.BindException;

import org.eclipse.jetty.server.Handler;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.handler.ContextHandler;
import org.eclipse.jetty.server.handler.HandlerList;
import org.eclipse.jetty.server.handler.ResourceHandler;
import org.eclipse.jetty.server.nio.SelectChannelConnector;
import org.eclipse.jetty.server.ssl.SslSocketConnector;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;

public class HTTPServer {

    /**
     * Replaced by each initServer call; start, stop and getServer all act on whichever instance is
     * current.
     */
    private Server server;
    private int port;
    private boolean ssl;

    public HTTPServer(int port, boolean ssl) {
        this.port = port;
        this.ssl = ssl;
        initServer();
    }

    /**
     * Builds a complete but unstarted Server from the current port and ssl fields; nothing here
     * binds the port, that happens in startServer.
     */
    private void initServer() {
        try {
            server = new Server();
            if (ssl) {
                // Exactly one connector is added in either branch, so the server listens on one
                // port: a blocking SSL socket connector reading its certificate from a keystore,
                // or Jetty's non-blocking select-channel connector for plain HTTP.
                SslSocketConnector https = new SslSocketConnector();
                https.setPort(port);
                // The keystore path is relative to the process working directory, not to the
                // classpath.
                https.setKeystore("./etc/keystore");
                https.setPassword("OBF:1k5w1j8p1idt1lfc1lqg1jn11k5k1mt51mpx1k8m1jkh1lti1lc61igd1j6d1k8a");
                https.setKeyPassword("OBF:1lq61l101jde1jfu1mbr1inm1m4g1m0n1lxj1m7y1iks1mev1jdg1jfw1ky21lts");
                server.addConnector(https);
            } else {
                SelectChannelConnector http = new SelectChannelConnector();
                http.setPort(port);
                server.addConnector(http);
            }
            
            ResourceHandler resource = new ResourceHandler(); 
            // Configure the ResourceHandler. Setting the resource base indicates where the files should be served out of.
            String webDir = this.getClass().getClassLoader().getResource("pl/brilafen/HTTPApi/web").toExternalForm(); 
            resource.setResourceBase(webDir);  
            // Serve the static files under /resources.
            ContextHandler staticContextHandler = new ContextHandler();
            staticContextHandler.setContextPath("/resources");
            staticContextHandler.setHandler(resource);

            ServletContextHandler servletContextHandler = new ServletContextHandler(ServletContextHandler.SESSIONS);
            servletContextHandler.setContextPath("/");
            
            // HandlerList passes a request to each handler in this order until one handles it, so
            // the /resources context is tried before the servlet context.
            HandlerList handlers = new HandlerList();
            handlers.setHandlers(new Handler[]{ staticContextHandler, servletContextHandler });
            server.setHandler(handlers);
            
            // Each ServletHolder wraps its own new servlet instance, so no two paths share a
            // servlet object.
            servletContextHandler.addServlet(new ServletHolder(new pl.brilafen.HTTPApi.servlets.old.Index()), "/old");            
            servletContextHandler.addServlet(new ServletHolder(new pl.brilafen.HTTPApi.servlets.old.Login()), "/old/login");
            servletContextHandler.addServlet(new ServletHolder(new pl.brilafen.HTTPApi.servlets.old.NewTask()), "/old/newTask");
            servletContextHandler.addServlet(new ServletHolder(new pl.brilafen.HTTPApi.servlets.old.CheckTask()), "/old/checkTask");
            servletContextHandler.addServlet(new ServletHolder(new pl.brilafen.HTTPApi.servlets.old.CheckResponses()), "/old/checkResponses");
            servletContextHandler.addServlet(new ServletHolder(new pl.brilafen.HTTPApi.servlets.PageNotExists()), "/*");
            
            // The empty pattern matches the context root itself, so a request for / goes to Index
            // instead of the catch-all.
            servletContextHandler.addServlet(new ServletHolder(new pl.brilafen.HTTPApi.servlets.Index()), "");
            servletContextHandler.addServlet(new ServletHolder(new pl.brilafen.HTTPApi.servlets.Login()), "/login");            
            // A second, separate Login instance serves /logout, sharing the class's code but not
            // its instance fields.
            servletContextHandler.addServlet(new ServletHolder(new pl.brilafen.HTTPApi.servlets.Login()), "/logout");
            
            servletContextHandler.addServlet(new ServletHolder(new pl.brilafen.HTTPApi.servlets.SearchTask()), "/searchTask");
            servletContextHandler.addServlet(new ServletHolder(new pl.brilafen.HTTPApi.servlets.SearchReply()), "/searchReply");
            servletContextHandler.addServlet(new ServletHolder(new pl.brilafen.HTTPApi.servlets.SearchContact()), "/searchContact");
            servletContextHandler.addServlet(new ServletHolder(new pl.brilafen.HTTPApi.servlets.SearchContactgroup()), "/searchContactgroup");
            
            servletContextHandler.addServlet(new ServletHolder(new pl.brilafen.HTTPApi.servlets.FindTask()), "/findTask");
            servletContextHandler.addServlet(new ServletHolder(new pl.brilafen.HTTPApi.servlets.FindSubtask()), "/findSubtask");
            servletContextHandler.addServlet(new ServletHolder(new pl.brilafen.HTTPApi.servlets.FindReply()), "/findReply");
            servletContextHandler.addServlet(new ServletHolder(new pl.brilafen.HTTPApi.servlets.FindContact()), "/findContact");
            servletContextHandler.addServlet(new ServletHolder(new pl.brilafen.HTTPApi.servlets.FindContactgroup()), "/findContactgroup");
            
            servletContextHandler.addServlet(new ServletHolder(new pl.brilafen.HTTPApi.servlets.DeleteTask()), "/deleteTask");
            servletContextHandler.addServlet(new ServletHolder(new pl.brilafen.HTTPApi.servlets.DeleteSubtask()), "/deleteSubtask");
            servletContextHandler.addServlet(new ServletHolder(new pl.brilafen.HTTPApi.servlets.DeleteReply()), "/deleteReply");
            servletContextHandler.addServlet(new ServletHolder(new pl.brilafen.HTTPApi.servlets.DeleteContact()), "/deleteContact");
            servletContextHandler.addServlet(new ServletHolder(new pl.brilafen.HTTPApi.servlets.DeleteContactgroup()), "/deleteContactgroup");
            
            servletContextHandler.addServlet(new ServletHolder(new pl.brilafen.HTTPApi.servlets.EditTask()), "/editTask");
            servletContextHandler.addServlet(new ServletHolder(new pl.brilafen.HTTPApi.servlets.EditReply()), "/editReply");
            servletContextHandler.addServlet(new ServletHolder(new pl.brilafen.HTTPApi.servlets.EditContact()), "/editContact");
            servletContextHandler.addServlet(new ServletHolder(new pl.brilafen.HTTPApi.servlets.EditContactgroup()), "/editContactgroup");
            
            servletContextHandler.addServlet(new ServletHolder(new pl.brilafen.HTTPApi.servlets.AddTask()), "/addTask");
            servletContextHandler.addServlet(new ServletHolder(new pl.brilafen.HTTPApi.servlets.AddContactgroup()), "/addContactgroup");
            servletContextHandler.addServlet(new ServletHolder(new pl.brilafen.HTTPApi.servlets.AddContact()), "/addContact");
            
            servletContextHandler.addServlet(new ServletHolder(new pl.brilafen.HTTPApi.servlets.PageNotExists()), "/noContent");
        } catch (Exception e) {
            // Any failure is only printed; the object is kept with whatever was configured before
            // the failing step.
            System.out.println("ERROR: " + e);
        }
    }

    /**
     * Returns true when the server is running after the call; a server that is already started is
     * left as is and also reports true.
     */
    public boolean startServer() {
        try {
            if (!server.isStarted()) {
                server.start();
            }
            return server.isStarted();
        } catch (BindException be) {
            System.out.println("HTTP error: " + be);
        } catch (Exception e) {
            System.out.println("HTTP error: " + e);
        }
        return false;
    }

    /**
     * Returns true when the server is stopped after the call, including when it was already
     * stopped; a failure while stopping is printed and reported as false.
     */
    public boolean stopServer() {
        try {
            if (!server.isStopped()) {
                server.stop();
            }
            return server.isStopped();
        } catch (Exception e) {
            System.out.println("HTTP error: " + e);
            return false;
        }
    }
    
    /**
     * Rebuilds a new, unstarted Server with these settings; stop the current one first, since it
     * is no longer reachable here once replaced, and call startServer afterwards.
     */
    public void setPort(int port, boolean ssl) {
        this.port = port;
        this.ssl = ssl;
        initServer();
    }
    
    /**
     * Gives callers direct access to the current Jetty server, which changes after each setPort
     * call.
     */
    public Server getServer() {
        return server;
    }
}
