package com.brirador.utils.securitymaster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.brirador.base.Security;
import com.brirador.basketserver.IClientSideProtocolDriver;
import com.brirador.basketserver.IClientSideProtocolDriverFactory;
import com.brirador.sahara.communicator.AbstractConnection;
import com.brirador.sahara.communicator.ZConnection;
import com.brirador.utils.SecurityMaster;
import com.brirador.utils.WireMethod;
import com.brirador.utils.properties.PropertyFile;
import com.brirador.zclasses.UserProfile;
import com.sun.net.httpserver.HttpServer;

/**
 * A client's security master asks the server's (A14): through the basket server's protocol
 * driver (ClientSideSecurityMaster), or for a webstart client through the app server's
 * /aldavio/SecurityMaster servlet (AppServerSecurityMaster, read only). Both servers are played
 * here by a file security master answering the wired calls.
 */
public class ClientSideSecurityMasterTest {

    @ClassRule
    public static TemporaryFolder tmp = new TemporaryFolder();

    static FileSecurityMaster server;
    static final List<String> calls = new CopyOnWriteArrayList<String>();
    static HttpServer appServer;

    /**
     * Finds the public FileSecurityMaster method with the named parameter types and invokes it on
     * server. Both servers share this path, so their answers are the same.
     */
    static Object answer(Object request) throws Exception {
        WireMethod m = (WireMethod) request;
        calls.add(m.method);
        try {
            return FileSecurityMaster.class.getMethod(m.method, m.parmType).invoke(server, m.args);
        } catch (InvocationTargetException e) {
            // Unwrapping the reflective wrapper lets the client see the server's own exception,
            // such as the duplicate-symbol message checked below.
            throw (Exception) e.getCause();
        }
    }

    /** BasketServer_PROTOCOL: a driver whose security master calls the server answers. */
    public static class ServerDriverFactory implements IClientSideProtocolDriverFactory {
        public IClientSideProtocolDriver newInstance() {
            // Only invokeSecurityMaster is answered. Every other driver method is a no-op.
            return (IClientSideProtocolDriver) Proxy.newProxyInstance(getClass().getClassLoader(),
                    new Class[] {IClientSideProtocolDriver.class}, (proxy, method, args) -> {
                        if (method.getName().equals("invokeSecurityMaster")) {
                            return answer(args[0]);
                        }
                        // A boolean-returning method gets false, because a null could not be
                        // unboxed. Other methods get null.
                        return method.getReturnType() == boolean.class ? false : null;
                    });
        }
    }

    @BeforeClass
    public static void servers() throws Exception {
        File root = tmp.getRoot();
        new File(root, "conf").mkdirs();
        // Seeds the server file with the column header and one IBM row on NYSE.
        Files.write(new File(root, "conf/SMF.txt").toPath(), (FileSecurityMaster.SMF_COLUMNS
                + "\nIBM,IBM,1,NYSE,,,,,1,1,USD,0.01,1,100,IBM\n").getBytes(StandardCharsets.UTF_8));
        UserProfile user = new UserProfile();
        user.setSubId("trader");
        user.setCompId("BROKER");
        // Gives the ZConnection singleton a user profile by setting its private field directly,
        // without logging in.
        Field f = AbstractConnection.class.getDeclaredField("userProfile");
        f.setAccessible(true);
        f.set(ZConnection.getInstance(), user);
        // Port 0 lets the system pick a free loopback port, which clientProperties reads back.
        appServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        appServer.createContext("/aldavio/SecurityMaster", ex -> {
            try {
                // The request body is a serialized WireMethod. The 0 length makes the reply
                // chunked, so the serialized result can be streamed.
                Object result = answer(new ObjectInputStream(ex.getRequestBody()).readObject());
                ex.sendResponseHeaders(200, 0);
                try (ObjectOutputStream out = new ObjectOutputStream(ex.getResponseBody())) {
                    out.writeObject(result);
                }
            } catch (Exception e) {
                // On any failure the client gets a 500 with no body (-1).
                ex.sendResponseHeaders(500, -1);
                ex.close();
            }
        });
        appServer.start();
        clientProperties();
        Properties p = new Properties();
        p.put("Root", root.getPath());
        p.put("SMFTABLE", "SMF.txt");
        server = new FileSecurityMaster();
        // The server-side master reads Root/conf/SMF.txt.
        server.init(p);
    }

    /**
     * SMF_CLASS selects the basket-server client, BasketServer_PROTOCOL names the proxy factory,
     * and WEB_SERVER_HOST and WEB_SERVER_PORT point at the embedded app server.
     */
    static void clientProperties() {
        Properties p = new Properties();
        p.put("SMF_CLASS", ClientSideSecurityMaster.class.getName());
        p.put("BasketServer_PROTOCOL", ServerDriverFactory.class.getName());
        p.put("HTTP_PROTOCOL", "http");
        p.put("WEB_SERVER_HOST", "127.0.0.1");
        p.put("WEB_SERVER_PORT", String.valueOf(appServer.getAddress().getPort()));
        p.put("LOAD_CONFIGDESCRIPTION_PROPERTIES", "false");
        PropertyFile.getInstance().init(p);
    }

    @AfterClass
    public static void stop() {
        appServer.stop(0);
    }

    @Test
    public void clientAsksTheBasketServerAndCachesTheAnswers() throws Exception {
        clientProperties();
        SecurityMaster sm = SecurityMaster.getInstance();
        sm.init(null);
        // Clearing after init keeps any calls that init made out of the comparison.
        calls.clear();
        assertEquals("NYSE", sm.getSecurity("IBM").getExchange());
        assertEquals("NYSE", sm.getSecurity("IBM").getExchange());
        // The second lookup never reached the server, so the client answered it from its own
        // cache.
        assertEquals("[getSecurity]", calls.toString());

        sm.addSecurity(new Security("MSFT", "MSFT", 1, "NASDAQ", "", "", "", "", 1, 1, "USD", 0.01, 1, 100, ""));
        // The add was carried out by the server master, which rewrote its file.
        assertTrue(new String(Files.readAllBytes(new File(tmp.getRoot(), "conf/SMF.txt").toPath())).contains("MSFT,MSFT,1,NASDAQ"));
        sm.removeSecurity("MSFT");
        assertFalse(new String(Files.readAllBytes(new File(tmp.getRoot(), "conf/SMF.txt").toPath())).contains("MSFT"));
        try {
            sm.addSecurity(new Security("IBM", "IBM", 1));
            fail("the server refuses a duplicate symbol");
        } catch (Exception expected) {
            // The server's refusal reaches the client with its message intact.
            assertTrue(expected.getMessage(), expected.getMessage().contains("IBM"));
        }
    }

    @Test
    public void clientIsConnectedWhileTheServerIs() throws Exception {
        clientProperties();
        ClientSideSecurityMaster sm = new ClientSideSecurityMaster();
        sm.init(null);
        calls.clear();
        assertTrue(sm.isConnected());
        // isConnected is forwarded to the server as a single call.
        assertEquals("[isConnected]", calls.toString());
    }

    @Test
    public void webstartClientReadsThroughTheAppServer() throws Exception {
        // With this property set, PropertyFile chooses AppServerSecurityMaster instead of
        // SMF_CLASS, as the assertion below checks. It is cleared in finally so that other tests
        // get the basket-server client.
        System.setProperty("javawebstart.version", "1.0");
        try {
            clientProperties();
            SecurityMaster sm = SecurityMaster.getInstance();
            sm.init(null);
            assertEquals(AppServerSecurityMaster.class.getName(), PropertyFile.getInstance().getSMFImplementation());
            calls.clear();
            assertEquals("NYSE", sm.getSecurity("IBM").getExchange());
            // The read went over HTTP to the /aldavio/SecurityMaster context.
            assertEquals("[getSecurity]", calls.toString());
            try {
                sm.addSecurity(new Security("X", "X", 1));
                fail("read only");
            } catch (UnsupportedOperationException expected) {
                assertTrue(expected.getMessage().contains("read only"));
            }
        } finally {
            System.clearProperty("javawebstart.version");
        }
    }
}
