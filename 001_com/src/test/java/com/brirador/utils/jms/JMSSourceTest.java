/*
 * Runs JMSSource against a provider made of dynamic proxies, loaded by class name through
 * PropertyFile, to check its shutdown. Drivers records each thread that asks for a topic
 * connection and refuses every call after the first. The fake proxies capture the exception
 * listener that JMSSource registers, so a test can report a lost connection and watch the
 * reconnect thread. connect sets the properties, JNDI settings and credentials before getInstance,
 * then creates a publisher.
 */
package com.brirador.utils.jms;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Proxy;
import java.util.Hashtable;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import javax.jms.ExceptionListener;
import javax.jms.JMSException;
import javax.jms.Topic;
import javax.jms.TopicConnection;
import javax.jms.TopicConnectionFactory;
import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.spi.InitialContextFactory;

import org.junit.Before;
import org.junit.Test;

import com.aldavio.jmsdrivers.IJMSDrivers;
import com.brirador.utils.Log;
import com.brirador.utils.properties.PropertyFile;

public class JMSSourceTest {

    /** Stands in for the provider: the first connection works, every later one is refused. */
    public static class Drivers implements IJMSDrivers {
        /**
         * Static because JMSSource creates Drivers itself from the class name; copy-on-write so
         * the test thread can read while the reconnect thread appends.
         */
        static final List<Thread> callers = new CopyOnWriteArrayList<Thread>();
        /**
         * volatile so the test thread sees the listener stored by whichever thread calls
         * setExceptionListener.
         */
        static volatile ExceptionListener listener;

        /**
         * No method of this class uses the context or the factory, so null is returned for them.
         */
        public InitialContext getIntialContext(Properties env) { return null; }
        public Topic getTopicName(InitialContext ctx, String topicName) { return fake(Topic.class); }
        public TopicConnectionFactory getTopicConnectionFactory(InitialContext ctx, String uriName, String clientId) { return null; }
        public TopicConnectionFactory setClientID(String clientId, TopicConnectionFactory cf) { return cf; }

        public TopicConnection getTopicConnection(TopicConnectionFactory cf, String uriName, String clientId) throws JMSException {
            callers.add(Thread.currentThread());
            // The first call succeeds; from the second on each throws, so no reconnect attempt
            // gets through.
            if (callers.size() > 1) {
                throw new JMSException("refused");
            }
            return fake(TopicConnection.class);
        }
    }

    /**
     * Named in the JNDI properties, so creating an InitialContext yields a proxy and no real
     * naming service is contacted.
     */
    public static class Naming implements InitialContextFactory {
        public Context getInitialContext(Hashtable<?, ?> env) { return fake(Context.class); }
    }

    /** Does nothing; returns stand-ins of the same kind and keeps the exception listener. */
    static <T> T fake(final Class<T> type) {
        // Every interface-typed return is another fake, so chains of calls on connections,
        // sessions and publishers never meet null; other return types get null.
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (proxy, method, args) -> {
            switch (method.getName()) {
                case "setExceptionListener": Drivers.listener = (ExceptionListener) args[0]; return null;
                // hashCode and equals use identity, so the proxies behave in maps and comparisons.
                case "hashCode": return System.identityHashCode(proxy);
                case "equals": return proxy == args[0];
                case "toString": return type.getSimpleName();
                default: return method.getReturnType().isInterface() ? fake(method.getReturnType()) : null;
            }
        }));
    }

    private JMSSource source;

    @Before
    public void connect() throws Exception {
        // Cleared because the list is static and would otherwise hold the callers of the previous
        // test.
        Drivers.callers.clear();
        Properties p = new Properties();
        p.setProperty("JMS_SOURCE_CLASS", Drivers.class.getName());
        // A long reconnect duration keeps the reconnect thread in its timed wait after a refused
        // attempt until dispose stops it.
        p.setProperty("BasketServer_RECONNECT_DUR", "600000");
        PropertyFile.getInstance().init(p);
        Properties jndi = new Properties();
        jndi.setProperty(Context.INITIAL_CONTEXT_FACTORY, Naming.class.getName());
        JMSSource.setJndiProperties(jndi);
        JMSSource.setTopicConnectionUserName("user");
        JMSSource.setTopicConnectionPassword("secret");
        source = JMSSource.getInstance();
        source.createPublisher("ORDERS", "orders", false, 1);
    }

    @Test(timeout = 30000)
    public void disposeStopsAReconnectThreadBeforeItConnectsAgain() throws Exception {
        source.readyToSendAndReceiveMessages();

        // the connection is lost; the reconnect thread's first attempt is refused and it sleeps
        Drivers.listener.onException(new JMSException("lost"));
        // The second caller is the reconnect thread; the test waits for its refused attempt and
        // then for it to enter the timed wait before disposing.
        while (Drivers.callers.size() < 2) {
            Thread.yield();
        }
        Thread reconnecting = Drivers.callers.get(1);
        while (reconnecting.getState() != Thread.State.TIMED_WAITING) {
            Thread.yield();
        }

        // dispose must end the sleeping thread: join returns within the timeout, and the count
        // stays 2, so no third connection was attempted.
        source.dispose();
        reconnecting.join();
        assertEquals(2, Drivers.callers.size());
    }

    @Test(timeout = 30000)
    public void publishersThatCloseInTimeLogNoCloseFailure() throws Exception {
        source.createPublisher("ORDERS", "quotes", false, 1);
        final List<String> errors = new CopyOnWriteArrayList<String>();
        // Collects any log record about a failed close while the publisher and the source shut
        // down.
        Handler handler = new Handler() {
            public void publish(LogRecord record) {
                if (record.getMessage().contains("failed to close")) {
                    errors.add(record.getMessage());
                }
            }

            public void flush() {
            }

            public void close() {
            }
        };
        // Removed again in finally, so the handler does not see records from later tests.
        Logger.getLogger(Log.class.getName()).addHandler(handler);
        try {
            source.disposePublisher("quotes");
            source.dispose();
        } finally {
            Logger.getLogger(Log.class.getName()).removeHandler(handler);
        }
        // An empty list shows that neither disposePublisher nor dispose logged a close failure.
        assertEquals("[]", errors.toString());
    }
}
