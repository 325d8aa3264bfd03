/*
 * Plays the basket server with a driver proxy that records each invokeServerSideProxy call as
 * method, user and topics, and throws for any topic named REFUSED. Instead of logging in, the test
 * writes a UserProfile into the connection's private field, and that supplies the user id seen in
 * recorded calls. Listeners are added and removed through the singleton SharedObjectEventManager,
 * and objects are pushed in through ClientSideProcessor.processObject. Both tests share the static
 * serverCalls list and the singleton, and count scans that list by substring.
 */
package com.brirador.basketserver;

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
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.BeforeClass;
import org.junit.Test;

import com.brirador.sahara.communicator.AbstractConnection;
import com.brirador.sahara.communicator.ZConnection;
import com.brirador.utils.SharedObject;
import com.brirador.utils.SharedObjectException;
import com.brirador.utils.UserTopicObjectListener;
import com.brirador.utils.WireMethod;
import com.brirador.utils.properties.PropertyFile;
import com.brirador.zclasses.UserProfile;

/**
 * Shared-object topics: a topic is registered with the basket server when it gets its first
 * listener (through InvokeServerSideProxy and the driver), objects the server pushes reach the
 * topic's listeners, and a refused registration is rolled back and reported with its topics.
 */
public class SharedObjectEventManagerTest {

    /** Server-side proxy calls: method and arguments. */
    static final List<String> serverCalls = new ArrayList<String>();

    /**
     * Named in the BasketServer_PROTOCOL property, from which the client creates its driver.
     */
    public static class ServerDriverFactory implements IClientSideProtocolDriverFactory {
        public IClientSideProtocolDriver newInstance() {
            return (IClientSideProtocolDriver) Proxy.newProxyInstance(getClass().getClassLoader(),
                    new Class[] { IClientSideProtocolDriver.class }, new InvocationHandler() {
                        public Object invoke(Object proxy, Method m, Object[] args) {
                            if (m.getName().equals("invokeServerSideProxy")) {
                                WireMethod call = (WireMethod) args[0];
                                // args[0] is the user id and args[1] the topic array, giving
                                // entries such as registerUserTopicEvent trader [PRICES].
                                serverCalls.add(call.method + " " + call.args[0] + " " + Arrays.toString((String[]) call.args[1]));
                                // The call is recorded before the throw, so refused attempts still
                                // count in serverCalls.
                                if (Arrays.asList((String[]) call.args[1]).contains("REFUSED")) {
                                    throw new IllegalStateException("topic refused");
                                }
                            }
                            // Every other driver call, and every accepted server-side call,
                            // returns null.
                            return null;
                        }
                    });
        }
    }

    /**
     * Queues each pushed object, so the test thread can wait for delivery with a timed poll.
     */
    static class Recorder implements UserTopicObjectListener {
        final BlockingQueue<SharedObject> heard = new LinkedBlockingQueue<SharedObject>();

        public void handleUserTopicObject(SharedObject topicObject) {
            heard.add(topicObject);
        }
    }

    @BeforeClass
    public static void login() throws Exception {
        Properties p = new Properties();
        p.setProperty("BasketServer_PROTOCOL", ServerDriverFactory.class.getName());
        PropertyFile.getInstance().init(p);
        UserProfile user = new UserProfile();
        user.setUserId("trader");
        user.setSubId("trader");
        user.setCompId("BROKER");
        Field f = AbstractConnection.class.getDeclaredField("userProfile");
        f.setAccessible(true);
        // Sets the connection's private userProfile field directly, which supplies the trader id
        // in the recorded calls.
        f.set(ZConnection.getInstance(), user);
    }

    @Test(timeout = 10000)
    public void firstListenerRegistersTheTopicAndHearsItsObjects() throws Throwable {
        Recorder one = new Recorder();
        Recorder two = new Recorder();
        // PRICES appears twice in this request, and a second listener follows, yet only one
        // registration call is expected.
        SharedObjectEventManager.getInstance().addUserTopicListener(new String[] { "PRICES", "PRICES" }, one);
        SharedObjectEventManager.getInstance().addUserTopicListener(new String[] { "PRICES" }, two);
        // Only the first recorded call is compared; the count below confirms that PRICES appears
        // in exactly one call so far.
        assertEquals(Arrays.asList("registerUserTopicEvent trader [PRICES]"), serverCalls.subList(0, 1));
        // count matches any call that contains PRICES, so 1 also rules out an unregister or a
        // second register.
        assertEquals(1, count("PRICES"));

        SharedObject object = new SharedObject("PRICES");
        ClientSideProcessor.getInstance().processObject(object);
        // The poll waits up to five seconds, since delivery to listeners may happen on another
        // thread.
        assertSame(object, one.heard.poll(5, TimeUnit.SECONDS));
        assertSame(object, two.heard.poll(5, TimeUnit.SECONDS));

        SharedObjectEventManager.getInstance().removeUserTopicListener(new String[] { "PRICES" }, one);
        // Removing one of two listeners keeps the topic registered with the server.
        assertEquals(0, count("unregisterUserTopicEvent trader [PRICES]"));
        SharedObjectEventManager.getInstance().removeUserTopicListener(new String[] { "PRICES" }, two);
        // Only removing the last listener sends the unregister call.
        assertEquals(1, count("unregisterUserTopicEvent trader [PRICES]"));
    }

    @Test
    public void refusedRegistrationIsRolledBackAndNamesItsTopics() throws Exception {
        Recorder listener = new Recorder();
        try {
            SharedObjectEventManager.getInstance().addUserTopicListener(new String[] { "REFUSED" }, listener);
            fail();
        } catch (SharedObjectException e) {
            // The driver's IllegalStateException reaches the caller as a SharedObjectException
            // that names the topics which failed.
            assertArrayEquals(new String[] { "REFUSED" }, e.getTopicsFailedRegistration());
        }
        try {
            SharedObjectEventManager.getInstance().addUserTopicListener(new String[] { "REFUSED" }, listener);
            fail();
        } catch (SharedObjectException e) {
            // Two REFUSED calls show that the second add asked the server again instead of
            // treating the topic as already registered.
            assertEquals("asked again: the first try left no registration behind", 2, count("REFUSED"));
        }
    }

    /**
     * Counts recorded calls that contain part as a substring, so a topic name also matches its
     * unregister calls.
     */
    static int count(String part) {
        int n = 0;
        for (String call : serverCalls) {
            if (call.contains(part)) {
                n++;
            }
        }
        return n;
    }
}
