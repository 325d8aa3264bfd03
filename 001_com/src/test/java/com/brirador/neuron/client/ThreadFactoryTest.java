/*
 * Tests ThreadFactory threads and the listener each one reports to. Callbacks arrive on the worker
 * thread while the test thread reads, so the Recorder logs them in a synchronized list. Its down
 * latch lets the test wait for the shutdown callback before comparing. The static percentNotify
 * and messageNotify calls reach a listener only from inside a factory thread, and the factory
 * counts its threads while they exist.
 */
package com.brirador.neuron.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

public class ThreadFactoryTest {

    /** Records each callback as a short text. */
    private static class Recorder implements ThreadFactoryListener {
        final List<String> calls = Collections.synchronizedList(new ArrayList<String>());
        final CountDownLatch down = new CountDownLatch(1);

        public void startingUp(ThreadFactoryEvent e) {
            calls.add("start");
        }

        public void shuttingDown(ThreadFactoryEvent e) {
            calls.add("down");
            down.countDown();
        }

        public void interrupting(ThreadFactoryEvent e) {
            calls.add("interrupt");
        }

        public void percentComplete(ThreadFactoryEvent e) {
            calls.add("percent " + e.getPercent());
        }

        public void message(ThreadFactoryEvent e) {
            calls.add("message " + e.getMessage());
        }

        public void exception(ThreadFactoryEvent e) {
            calls.add("exception " + e.getException().getMessage());
        }
    }

    @Test(timeout = 10000)
    public void threadReportsProgressAndItsExceptionToTheListener() throws Exception {
        Recorder rec = new Recorder();
        ThreadFactory.percentNotify(5); // not a factory thread: nobody hears it
        Thread t = ThreadFactory.getInstance().createThread("worker", new Runnable() {
            public void run() {
                ThreadFactory.percentNotify(40);
                ThreadFactory.messageNotify("half way");
                throw new IllegalStateException("broken");
            }
        }, rec);
        // Threads are named as given and are daemons, so a stuck worker does not keep the JVM
        // alive.
        assertEquals("worker", t.getName());
        assertTrue(t.isDaemon());
        // The count includes the thread as soon as it is created, before start.
        assertEquals(1, ThreadFactory.getInstance().threadCount());
        t.start();
        // run throws; the factory reports it as an exception event and still sends the shutdown
        // event that releases the latch.
        assertTrue(rec.down.await(5, TimeUnit.SECONDS));
        assertEquals("[start, percent 40, message half way, exception broken, down]", rec.calls.toString());
        // Finishing, even by an exception, removes the thread from the count.
        assertEquals(0, ThreadFactory.getInstance().threadCount());
    }

    /** interruptAll once told the listener twice per thread (itself and Thread.interrupt). */
    @Test(timeout = 10000)
    public void interruptAllTellsEachListenerOnce() throws Exception {
        Recorder rec = new Recorder();
        final CountDownLatch running = new CountDownLatch(1);
        Thread t = ThreadFactory.getInstance().createThread(new Runnable() {
            public void run() {
                running.countDown();
                try {
                    Thread.sleep(60000);
                } catch (InterruptedException e) {
                    ThreadFactory.messageNotify("woken");
                }
            }
        }, rec);
        t.start();
        // Waits until the worker is inside run so interruptAll catches it asleep rather than
        // before it starts.
        assertTrue(running.await(5, TimeUnit.SECONDS));
        ThreadFactory.getInstance().interruptAll();
        assertTrue(rec.down.await(5, TimeUnit.SECONDS));
        // One interrupt event, then the worker's own message from its catch block, then shutdown.
        assertEquals("[start, interrupt, message woken, down]", rec.calls.toString());
    }
}
