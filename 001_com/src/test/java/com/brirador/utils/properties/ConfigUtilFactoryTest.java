/*
 * Runs a loopback HTTP server that plays the app server's ConfigUtil servlet, then drives the
 * default IConfigUtil as a webstart client would. Each request body is a serialized call object.
 * The handler records it, takes out its WireMethod, and answers saveObject and loadObject from a
 * map keyed by the first three arguments. Any other method gets HTTP 500. The class setup sets
 * system properties and fills PropertyFile with the server's address, so it has to run before any
 * test asks the factory for an instance.
 */
package com.brirador.utils.properties;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.brirador.utils.WireMethod;
import com.brirador.utils.reports.oats.OatsConfig;
import com.brirador.web.servlet.utilities.AppServerConfigUtilKey;
import com.sun.net.httpserver.HttpServer;

/**
 * A webstart client reaches the config store through the app server's /aldavio/ConfigUtil servlet
 * (A2, played here on localhost): objects saved and loaded, the report configs and the encrypted
 * passwords map (A11) read through it.
 */
public class ConfigUtilFactoryTest {

    /**
     * Bound to port 0 so the system picks a free port, which is read back when PropertyFile is
     * filled in.
     */
    static HttpServer appServer;
    /**
     * Shared by the handler and the tests; keys are "arg0/arg1/arg2", for example
     * GLOBAL/reports.global/oats.
     */
    static final Map<String, Object> store = new HashMap<String, Object>();
    /**
     * Copy-on-write because the handler adds calls from the server's thread while a test reads the
     * last entry.
     */
    static final List<Object> calls = new CopyOnWriteArrayList<Object>();

    /** A getter of the servlet's (package-private) WrappedWireMethod. */
    static Object get(Object call, String getter) throws Exception {
        // getMethod finds the public getter, but invoking it still needs setAccessible because the
        // declaring class is package-private.
        java.lang.reflect.Method m = call.getClass().getMethod(getter);
        m.setAccessible(true);
        return m.invoke(call);
    }

    @BeforeClass
    public static void webstartClientAndAppServer() throws Exception {
        appServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        appServer.createContext("/aldavio/ConfigUtil", ex -> {
            try {
                Object call = new ObjectInputStream(ex.getRequestBody()).readObject();
                calls.add(call);
                WireMethod m = (WireMethod) get(call, "getwMethod");
                Object answer = null;
                // Calls with fewer than three arguments get a null key; saveObject("bob",
                // "workspace", "bob.workspace", "layout") stores "layout" under
                // "bob/workspace/bob.workspace".
                String key = m.args == null || m.args.length < 3 ? null : m.args[0] + "/" + m.args[1] + "/" + m.args[2];
                if (m.method.equals("saveObject")) {
                    store.put(key, m.args[3]);
                } else if (m.method.equals("loadObject")) {
                    answer = store.get(key);
                } else {
                    // Any other method, such as getUserIDs, ends with status 500 and no body
                    // (length -1), which the second test expects to reach the caller.
                    ex.sendResponseHeaders(500, -1);
                    ex.close();
                    return;
                }
                // Length 0 sends a body of unknown length; closing the ObjectOutputStream ends it.
                ex.sendResponseHeaders(200, 0);
                try (ObjectOutputStream out = new ObjectOutputStream(ex.getResponseBody())) {
                    out.writeObject(answer);
                }
            } catch (Exception e) {
                // An HttpHandler may throw only IOException, so reflection and deserialization
                // failures are wrapped.
                throw new IOException(e);
            }
        });
        appServer.start();
        // Set before PropertyFile.init and before the first factory call; the DB user and URL are
        // expected back in each call's AppServerConfigUtilKey.
        System.setProperty("javawebstart.version", "1.0");
        System.setProperty("DB_User", "config");
        System.setProperty("DB_URL", "jdbc:none");
        Properties p = new Properties();
        p.put("HTTP_PROTOCOL", "http");
        p.put("WEB_SERVER_HOST", "127.0.0.1");
        p.put("WEB_SERVER_PORT", String.valueOf(appServer.getAddress().getPort()));
        // Off, so no descriptor defaults come into play alongside these values.
        p.put("LOAD_CONFIGDESCRIPTION_PROPERTIES", "false");
        PropertyFile.getInstance().init(p);
    }

    @AfterClass
    public static void stop() {
        appServer.stop(0);
    }

    @Test(timeout = 30000)
    public void objectsGoToTheAppServerAndBack() throws Exception {
        IConfigUtil configUtil = ConfigUtilFactory.getDefaultInstance();
        configUtil.saveObject("bob", "workspace", "bob.workspace", "layout");
        assertEquals("layout", configUtil.loadObject("bob", "workspace", "bob.workspace"));
        assertNull(configUtil.loadObject("bob", "workspace", "none"));
        // The last recorded call is the loadObject for "none", and it has to carry the servlet
        // name and the DB identity set in the setup.
        Object last = calls.get(calls.size() - 1);
        assertEquals("ConfigUtil", ((WireMethod) get(last, "getwMethod")).name);
        AppServerConfigUtilKey key = (AppServerConfigUtilKey) get(last, "getConfigUtilKey");
        assertEquals("config", key.getDbUser());
        assertEquals("jdbc:none", key.getDbURL());

        OatsConfig oats = new OatsConfig();
        oats.setOrderReceivingFirmID("FIRM");
        oats.saveToDatabase();
        // The OATS config travels the same saveObject path and lands under
        // GLOBAL/reports.global/oats.
        assertTrue(store.containsKey("GLOBAL/reports.global/oats"));
        OatsConfig back = OatsConfig.loadFromDatabase();
        assertEquals("FIRM", back.getOrderReceivingFirmID());
        // Resubmission was never set before saving, so the loaded bean reports false.
        assertFalse(back.isResubmission());

        Map<String, String> passwords = new HashMap<String, String>();
        passwords.put("SMTP", "c2VjcmV0");
        // Put straight into the handler's map so that the loader reads it through loadObject and
        // returns the stored value for SMTP.
        store.put("GLOBAL/ENCRYPTED_PASSWORDS/ENCRYPTED_PASSWORDS", passwords);
        assertEquals("c2VjcmV0", EncryptedPasswordsLoader.getInstance().getPassword("SMTP"));
        assertNull(EncryptedPasswordsLoader.getInstance().getPassword("OTHER"));
    }

    @Test(timeout = 30000)
    public void aServerErrorReachesTheCaller() throws Exception {
        try {
            // getUserIDs is not served by the handler, so the HTTP call is answered with 500.
            ConfigUtilFactory.getDefaultInstance().getUserIDs();
            fail("no error from a failing app server");
        } catch (Exception expected) {
            // not declared by getUserIDs: the proxy wraps the IOException of the HTTP call
            Throwable cause = expected.getCause();
            // The IOException is the cause of the caught exception, and its message has to contain
            // the status 500.
            assertTrue(String.valueOf(cause), cause instanceof IOException && cause.getMessage().contains("500"));
        }
    }
}
