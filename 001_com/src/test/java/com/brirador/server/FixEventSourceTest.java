package com.brirador.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.lang.reflect.Field;
import java.util.Properties;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

import com.brirador.sahara.communicator.AbstractConnection;
import com.brirador.sahara.communicator.ZConnection;
import com.brirador.utils.properties.PropertyFile;
import com.brirador.zclasses.RemoteTable;
import com.brirador.zclasses.UserProfile;

/**
 * End-of-day events of the FIX engine reach the registered listeners: the first listener hooks
 * into the client's FIX connection (FIX_CON_CLASSNAME), the last one to leave unhooks it.
 */
public class FixEventSourceTest {

    static volatile IFixEventListener engineListener;

    /** The FIX engine's connection: keeps the one event listener it is given. */
    public static class EngineConnection extends AbstractFixConnection {
        @Override
        public void init(FixConnectionConfig config) {
        }

        @Override
        public void setFixEventListener(IFixEventListener listener) {
            engineListener = listener;
        }
    }

    @Test(timeout = 10000)
    public void endOfDayReachesListenersWhileAnyIsRegistered() throws Exception {
        Properties p = new Properties();
        p.setProperty("FIX_CON_CLASSNAME", EngineConnection.class.getName());
        p.setProperty("BasketServer_HOST", "localhost");
        PropertyFile.getInstance().init(p);
        UserProfile user = new UserProfile();
        user.setUserId("trader");
        set("userProfile", user);
        set("remotetable", new RemoteTable());
        ZConnection.getInstance().connectToFix(false);

        final BlockingQueue<EndOfDayEvent> heard = new LinkedBlockingQueue<EndOfDayEvent>();
        IFixEventListener listener = new IFixEventListener() {
            public void endOfDayStarted(EndOfDayEvent e) {
                heard.add(e);
            }

            public void endOfDayCompleted(EndOfDayEvent e) {
                heard.add(e);
            }
        };
        FixEventSource.getInstance().addFixEventListener(listener);
        assertNotNull(engineListener);
        EndOfDayEvent started = new EndOfDayEvent("127.0.0.1", 7200, "S1", "BROKER", "EXCH", false);
        EndOfDayEvent completed = new EndOfDayEvent("127.0.0.1", 7200, "S1", "BROKER", "EXCH", true);
        engineListener.endOfDayStarted(started);
        engineListener.endOfDayCompleted(completed);
        assertSame(started, heard.poll(5, TimeUnit.SECONDS));
        assertSame(completed, heard.poll(5, TimeUnit.SECONDS));

        FixEventSource.getInstance().removeFixEventListener(listener);
        assertNull(engineListener);
        assertEquals(0, heard.size());
    }

    static void set(String field, Object value) throws Exception {
        Field f = AbstractConnection.class.getDeclaredField(field);
        f.setAccessible(true);
        f.set(ZConnection.getInstance(), value);
    }
}
