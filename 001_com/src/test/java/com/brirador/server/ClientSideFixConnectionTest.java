/*
 * Wires a ClientSideFixConnection to a protocol driver made by ServerDriverFactory and to a
 * listener that collects status objects. connect builds everything in order: it loads
 * PropertyFile, injects a UserProfile into ZConnection's private field, runs
 * ClientSideConnection.setup and then calls init. The two tests read the static serverCalls and
 * heard lists, which persist across tests.
 */
package com.brirador.server;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

import org.junit.BeforeClass;
import org.junit.Test;

import com.brirador.basketserver.ClientSideConnection;
import com.brirador.basketserver.IClientSideProtocolDriver;
import com.brirador.basketserver.IClientSideProtocolDriverFactory;
import com.brirador.sahara.communicator.AbstractConnection;
import com.brirador.sahara.communicator.ZConnection;
import com.brirador.utils.properties.PropertyFile;
import com.brirador.zclasses.UserProfile;

/**
 * The client's FIX connection (FIX_CON_CLASSNAME default): session calls go to the basket server
 * through the protocol driver, status changes go to the configured listener.
 */
public class ClientSideFixConnectionTest {

    /**
     * Each entry is the method name plus Arrays.toString of its arguments, e.g.
     * "connectTarget[BROKER, EXCH]".
     */
    static final List<String> serverCalls = new ArrayList<String>();

    /** The basket server: records session calls, knows (7, 9) as the sequence numbers, refuses inbound resets. */
    public static class ServerDriverFactory implements IClientSideProtocolDriverFactory {
        /**
         * Each call returns a new dynamic proxy over the driver interface; every method other than
         * the two handled below returns null.
         */
        public IClientSideProtocolDriver newInstance() {
            return (IClientSideProtocolDriver) Proxy.newProxyInstance(getClass().getClassLoader(),
                    new Class[] { IClientSideProtocolDriver.class }, new InvocationHandler() {
                        public Object invoke(Object proxy, Method m, Object[] args) throws Throwable {
                            serverCalls.add(m.getName() + (args == null ? "" : Arrays.toString(args)));
                            if (m.getName().equals("getMessageSeqNo")) {
                                // The connection copies these values into the caller's array, as
                                // the test checks.
                                return new int[] { 7, 9 };
                            }
                            if (m.getName().equals("setInboundMessageSeqNo")) {
                                // The connection passes this on as a FixEngineException whose
                                // cause is this exception.
                                throw new IllegalStateException("session busy");
                            }
                            return null;
                        }
                    });
        }
    }

    /**
     * Static so that connect can initialise it before any test runs.
     */
    static ClientSideFixConnection connection = new ClientSideFixConnection();
    /**
     * Statuses are kept in arrival order.
     */
    static final List<IFixConnectionStatus> heard = new ArrayList<IFixConnectionStatus>();

    @BeforeClass
    public static void connect() throws Throwable {
        Properties p = new Properties();
        // ServerDriverFactory is public and static with an implicit no-argument constructor, so it
        // can be created from this class name.
        p.setProperty("BasketServer_PROTOCOL", ServerDriverFactory.class.getName());
        PropertyFile.getInstance().init(p);
        UserProfile user = new UserProfile();
        user.setUserId("trader");
        user.setSubId("trader");
        user.setCompId("BROKER");
        // userProfile is private to AbstractConnection, so reflection sets it on the ZConnection
        // singleton; comp id BROKER matches the sender used in the tests.
        Field f = AbstractConnection.class.getDeclaredField("userProfile");
        f.setAccessible(true);
        f.set(ZConnection.getInstance(), user);
        // setup runs after the properties and the profile are in place and before init.
        ClientSideConnection.setup();
        FixConnectionConfig config = new FixConnectionConfig();
        config.setConnectionStatusListener(new IFixConnectionStatusListener() {
            public void statusChanged(IFixConnectionStatus status) {
                heard.add(status);
            }
        });
        connection.init(config);
    }

    @Test
    public void sessionCallsGoToTheBasketServer() throws Exception {
        connection.connectTarget("BROKER", "EXCH");
        // Only the last recorded call is checked, since setup or init may have recorded calls
        // earlier.
        assertEquals("connectTarget[BROKER, EXCH]", serverCalls.get(serverCalls.size() - 1));
        int[] seqNo = new int[2];
        // The result is written into the passed array, which afterwards holds {7, 9}.
        connection.getMessageSeqNo("BROKER", "EXCH", seqNo);
        assertArrayEquals(new int[] { 7, 9 }, seqNo);
        try {
            connection.setInboundMessageSeqNo("BROKER", "EXCH", 1);
            fail();
        } catch (FixEngineException e) {
            // getCause is the IllegalStateException thrown by the proxy.
            assertEquals("session busy", e.getCause().getMessage());
        }
    }

    @Test
    public void statusChangesReachTheListenerAndAreReplayed() {
        FixConnectionStatus status = new FixConnectionStatus();
        // statusChanged forwards the status once, and requestStatusUpdate sends the same object
        // again, not a copy, as assertSame shows.
        connection.statusChanged(status);
        connection.requestStatusUpdate();
        // Exactly two: nothing else may report a status to this listener before this test.
        assertEquals(2, heard.size());
        assertSame(status, heard.get(0));
        assertSame(status, heard.get(1));
    }
}
