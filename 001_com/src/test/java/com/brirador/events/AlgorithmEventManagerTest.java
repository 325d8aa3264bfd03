/*
 * Exercises how AbstractAlgorithm delivers events: repeating timer ticks, one-shot schedule events
 * at a Date, and custom events fired through AlgorithmManager.fireCustomEvent to the algorithms
 * registered for that type. Recorder writes one line per event to a blocking queue, so the tests
 * wait with take or with timed polls instead of sleeping, and the 10 s test timeouts bound any
 * wait that never ends. PropertyFile is set up with empty properties once, before the tests run.
 */
package com.brirador.events;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Date;
import java.util.Properties;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.BeforeClass;
import org.junit.Test;

import com.brirador.main.AlgorithmManager;
import com.brirador.neuron.client.AbstractAlgorithm;
import com.brirador.utils.properties.PropertyFile;

/**
 * An algorithm's events (timer, schedule, custom) reach its on* methods, custom events on the
 * algorithm's own event thread.
 */
public class AlgorithmEventManagerTest {

    /** An algorithm that writes down each event it is handed. */
    public static class Recorder extends AbstractAlgorithm {
        /**
         * A thread-safe queue is needed because the handlers run on event threads while the test
         * thread reads the queue.
         */
        final BlockingQueue<String> heard = new LinkedBlockingQueue<String>();

        public void processAlgorithm() {
        }

        public void onTimerEvent() {
            heard.add("timer");
        }

        public void onScheduleEvent(String id) {
            heard.add("schedule " + id);
            // The event is recorded before the throw, so the test sees that the failing handler
            // ran.
            if (id.startsWith("failing")) {
                throw new IllegalStateException(id);
            }
        }

        public void onCustomEvent(String eventType, Object[] message) {
            // The thread name is recorded so the test can check that the handler ran on a thread
            // other than the one that fired the event.
            heard.add("custom " + eventType + " " + message[0] + " on " + Thread.currentThread().getName());
        }
    }

    @BeforeClass
    public static void properties() {
        PropertyFile.getInstance().init(new Properties());
    }

    @Test(timeout = 10000)
    public void timerAndScheduleEventsFire() throws Exception {
        Recorder algo = new Recorder();
        algo.registerTimerEvent(20);
        // Two successive ticks show that the timer repeats rather than firing once.
        assertEquals("timer", algo.heard.take());
        assertEquals("timer", algo.heard.take());
        algo.unregisterTimerEvent();
        algo.heard.clear();
        algo.registerScheduleEvent("open", new Date(System.currentTimeMillis() + 100));
        // The schedule event is due 100 ms ahead, and the poll waits up to 5 s for it.
        String next = algo.heard.poll(5, TimeUnit.SECONDS);
        while ("timer".equals(next)) {  // a tick already under way when unregistered
            next = algo.heard.poll(5, TimeUnit.SECONDS);
        }
        assertEquals("schedule open", next);
        try {
            // A Date one minute in the past is refused with DateInPastException, and the poll in
            // the catch block shows that nothing is delivered for it within 200 ms.
            algo.registerScheduleEvent("late", new Date(System.currentTimeMillis() - 60000));
            fail();
        } catch (DateInPastException e) {
            assertNull(algo.heard.poll(200, TimeUnit.MILLISECONDS));
        }
    }

    @Test(timeout = 10000)
    public void aFailingHandlerDoesNotStopLaterEvents() throws Exception {
        Recorder algo = new Recorder();
        algo.registerScheduleEvent("failing", new Date(System.currentTimeMillis() + 50));
        // This event is due 250 ms after the failing one, so receiving it second shows that the
        // handler's exception did not end event delivery.
        algo.registerScheduleEvent("after", new Date(System.currentTimeMillis() + 300));
        assertEquals("schedule failing", algo.heard.poll(5, TimeUnit.SECONDS));
        assertEquals("schedule after", algo.heard.poll(5, TimeUnit.SECONDS));
    }

    @Test(timeout = 10000)
    public void customEventsGoToRegisteredAlgorithmsOnTheirEventThread() throws Exception {
        Recorder listening = new Recorder();
        // This algorithm never registers for REBALANCE, so its queue staying empty shows that
        // custom events reach only registered algorithms.
        Recorder other = new Recorder();
        listening.registerCustomEvent("REBALANCE");
        AlgorithmManager.fireCustomEvent("REBALANCE", new Object[] { "now" });
        String heard = listening.heard.poll(5, TimeUnit.SECONDS);
        assertTrue(heard, heard.startsWith("custom REBALANCE now on "));
        assertNotEquals("custom REBALANCE now on " + Thread.currentThread().getName(), heard);
        assertNull(other.heard.poll(200, TimeUnit.MILLISECONDS));
        // After unregistering, a second fire must reach nothing within 200 ms.
        listening.unregisterCustomEvent("REBALANCE");
        AlgorithmManager.fireCustomEvent("REBALANCE", new Object[] { "again" });
        assertNull(listening.heard.poll(200, TimeUnit.MILLISECONDS));
    }
}
