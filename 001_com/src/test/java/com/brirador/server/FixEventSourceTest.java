/*
 * Starts a FixEngine built with 0 and reads its port back with getPort. It points ZConnection at
 * that port through properties, injects a user profile and an empty remote table, then connects.
 * It sets the outbound sequence number to 7, registers a listener on FixEventSource and runs end
 * of day on BROKER/EXCH. It then checks the started and completed events in that order and that
 * both sequence numbers are back at 1.
 */
package com.brirador.server;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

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

import fixengine.FixEngine;

/**
 * End-of-day events of the FIX engine reach the registered listeners: the first listener hooks
 * into the client's FIX connection (FIX_CON_CLASSNAME, here the FIX engine adapter at the engine
 * stand-in), which runs end of day on a session and starts its sequence numbers again.
 */
public class FixEventSourceTest {

    @Test(timeout = 10000)
    public void endOfDayReachesListenersAndResetsTheSequenceNumbers() throws Exception {
        FixEngine engine = new FixEngine(0);
        Properties p = new Properties();
        p.setProperty("FIX_CON_CLASSNAME", JavSocketFixConnection.class.getName());
        p.setProperty("FIX_HOST", "127.0.0.1");
        p.setProperty("FIX_PORT", String.valueOf(engine.getPort()));
        p.setProperty("BasketServer_HOST", "localhost");
        PropertyFile.getInstance().init(p);
        UserProfile user = new UserProfile();
        // Both fields are private to AbstractConnection; set writes them on the singleton before
        // connectToFix uses them.
        user.setUserId("trader");
        set("userProfile", user);
        set("remotetable", new RemoteTable());
        ZConnection connection = ZConnection.getInstance();
        connection.connectToFix(false);
        // Starting from 7 makes the reset to 1 visible in the final assertion.
        connection.setOutboundMessageSeqNo("BROKER", "EXCH", 7);

        final BlockingQueue<EndOfDayEvent> heard = new LinkedBlockingQueue<EndOfDayEvent>();
        // Both callbacks feed one queue, so the order of the polls gives started first, then
        // completed.
        FixEventSource.getInstance().addFixEventListener(new IFixEventListener() {
            public void endOfDayStarted(EndOfDayEvent e) {
                heard.add(e);
            }

            public void endOfDayCompleted(EndOfDayEvent e) {
                heard.add(e);
            }
        });
        connection.getFixConnection().endOfDay("BROKER", "EXCH");
        // A missing event leaves null, and the test then fails on the assertions that follow.
        EndOfDayEvent started = heard.poll(5, TimeUnit.SECONDS);
        EndOfDayEvent completed = heard.poll(5, TimeUnit.SECONDS);
        assertEquals("BROKER", started.getLocalCompID());
        assertEquals("EXCH", started.getRemoteCompID());
        // The event carries the port of the engine the session is on.
        assertEquals(engine.getPort(), started.getPort());
        assertFalse(started.isCompleted());
        assertTrue(completed.isCompleted());
        // After completion both the outbound and inbound numbers read 1, so the 7 set earlier is
        // gone.
        assertArrayEquals(new int[] { 1, 1 }, connection.getMessageSeqNo("BROKER", "EXCH"));
    }

    /**
     * Writes a private AbstractConnection field on the ZConnection singleton.
     */
    static void set(String field, Object value) throws Exception {
        Field f = AbstractConnection.class.getDeclaredField(field);
        f.setAccessible(true);
        f.set(ZConnection.getInstance(), value);
    }
}
