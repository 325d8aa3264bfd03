/*
 * Checks that an applet's config call goes over HTTP to the app server endpoint and reaches the
 * config store registered for the session's database. It also checks that the call fails once that
 * database's key is removed from the registry. A local HttpServer reads a serialized
 * WrappedWireMethod and looks up its key in AppServerConfigUtilRegistry, answering 500 when the
 * key is missing. Otherwise it runs the wire method through AppServerCommunicationDriver and
 * writes back the serialized result. Class setup installs an in-memory config store and points
 * PropertyFile at the local port.
 */
package com.brirador.web.servlet.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Properties;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.brirador.neuron.MemoryConfigStore;
import com.brirador.utils.WireMethod;
import com.brirador.utils.properties.ConfigUtilFactory;
import com.brirador.utils.properties.PropertyFile;
import com.brirador.web.servlet.utilities.AppServerConfigUtilKey;
import com.sun.net.httpserver.HttpServer;

/**
 * An applet's config calls: posted to the app server's /aldavio/ConfigUtil with the session's
 * database key. The servlet (not in the tree) is played on localhost: it serves keys registered in
 * AppServerConfigUtilRegistry and runs the call through AppServerCommunicationDriver.
 */
public class AppletConfigUtilCommunicationDriverTest {

    static HttpServer appServer;
    static MemoryConfigStore store;
    /**
     * The user and URL are unpadded here, but the test registers padded ones; removing KEY still
     * removes that registration, so the key's lookup ignores surrounding spaces.
     */
    static final AppServerConfigUtilKey KEY = new AppServerConfigUtilKey("config", "jdbc:oracle:thin:@db:1521:x");

    @BeforeClass
    public static void appServer() throws Exception {
        store = MemoryConfigStore.install();
        // Port 0 lets the system pick a free port, which is read back for WEB_SERVER_HOST.
        appServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        appServer.createContext("/aldavio/ConfigUtil", ex -> {
            try {
                WrappedWireMethod call = (WrappedWireMethod) new ObjectInputStream(ex.getRequestBody()).readObject();
                if (AppServerConfigUtilRegistry.getConfigUtil(call.getConfigUtilKey()) == null) {
                    // A length of -1 sends no body, so the client sees only the status.
                    ex.sendResponseHeaders(500, -1);
                    ex.close();
                    return;
                }
                Object answer = new AppServerCommunicationDriver().ConfigUtil(call.getwMethod());
                // A length of 0 tells HttpServer the body length is unknown, so the serialized
                // answer can be streamed.
                ex.sendResponseHeaders(200, 0);
                try (ObjectOutputStream out = new ObjectOutputStream(ex.getResponseBody())) {
                    out.writeObject(answer);
                }
            } catch (Throwable t) {
                // The handler may throw only IOException, so any other failure is wrapped in one.
                throw new IOException(t);
            }
        });
        appServer.start();
        Properties p = new Properties();
        p.setProperty("HTTP_PROTOCOL", "http");
        // the applet's URL has no port of its own: it goes with the host
        p.setProperty("WEB_SERVER_HOST", "127.0.0.1:" + appServer.getAddress().getPort());
        // The spaces around the user show that the driver's key must match the trimmed
        // registration.
        p.setProperty("SESSION_DB_USER", " config ");
        p.setProperty("SESSION_DB_URL", "jdbc:oracle:thin:@db:1521:x");
        p.setProperty("LOAD_CONFIGDESCRIPTION_PROPERTIES", "false");
        PropertyFile.getInstance().init(p);
    }

    @AfterClass
    public static void stop() {
        appServer.stop(0);
    }

    static WireMethod call(String method, Object... args) {
        // saveObject takes a fourth Object argument, the value to store; loadObject takes only the
        // three strings.
        Class<?>[] types = method.equals("saveObject")
                ? new Class<?>[] {String.class, String.class, String.class, Object.class}
                : new Class<?>[] {String.class, String.class, String.class};
        return new WireMethod("ConfigUtil", method, types, args);
    }

    @Test(timeout = 30000)
    public void callsReachTheConfigStoreOfTheSessionsDatabase() throws Throwable {
        AppServerConfigUtilRegistry.addConfigUtil(new AppServerConfigUtilKey("config ", " jdbc:oracle:thin:@db:1521:x"),
                ConfigUtilFactory.getDefaultInstance());
        AppletConfigUtilCommunicationDriver applet = new AppletConfigUtilCommunicationDriver();
        applet.ConfigUtil(call("saveObject", "ann", "layout", "main", "<layout/>"));
        // The store keys an object by its three strings joined with slashes, here ann/layout/main.
        assertEquals("<layout/>", store.objects.get("ann/layout/main"));
        assertEquals("<layout/>", applet.ConfigUtil(call("loadObject", "ann", "layout", "main")));

        AppServerConfigUtilRegistry.remove(KEY);
        try {
            applet.ConfigUtil(call("loadObject", "ann", "layout", "main"));
            // The server answers 500 for an unknown key, and the applet driver reports that as an
            // IOException.
            fail("a database the app server does not know");
        } catch (IOException e) {
            // HTTP 500
        }
    }

    @Test
    public void appServerDriverTakesOnlyConfigUtilCalls() throws Throwable {
        try {
            // A wire method aimed at anything other than ConfigUtil gets an Error, not an
            // exception.
            new AppServerCommunicationDriver().ConfigUtil(new WireMethod("Other", "loadObject", new Class<?>[0], new Object[0]));
            fail();
        } catch (Error e) {
            assertEquals("Not able to get ConfigUtil Object in the app server driver", e.getMessage());
        }
    }
}
