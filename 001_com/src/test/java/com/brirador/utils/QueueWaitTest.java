/*
 * Checks QueueWait as a blocking queue. A get waits until a put arrives, and items come out first
 * in, first out. A capacity bound makes put throw QueueOverflowException. stop releases a waiting
 * get with null, and an interrupt ends a waiting get with null while leaving the thread's
 * interrupt flag set.
 */
package com.brirador.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;

public class QueueWaitTest {

    @Test(timeout = 10000)
    public void getWaitsForAPutAndHandsOutInOrder() throws Exception {
        final QueueWait queue = new QueueWait();
        CompletableFuture<Object> got = CompletableFuture.supplyAsync(queue::get);
        // The pause gives the asynchronous get time to start waiting before anything is put.
        Thread.sleep(100);
        queue.put("a");
        queue.put("b");
        assertEquals("a", got.get(5, TimeUnit.SECONDS));
        assertEquals("b", queue.get());
    }

    @Test
    public void aFullQueueRefusesThePut() {
        QueueWait queue = new QueueWait(2);
        queue.put("a");
        queue.put("b");
        try {
            queue.put("c");
            fail("put beyond capacity");
        } catch (QueueOverflowException expected) {
            // The refused put leaves the first two items in place.
            assertEquals(2, queue.size());
        }
    }

    @Test(timeout = 10000)
    public void stopReleasesAWaitingGetWithNull() throws Exception {
        final QueueWait queue = new QueueWait();
        CompletableFuture<Object> got = CompletableFuture.supplyAsync(queue::get);
        Thread.sleep(100);
        queue.stop();
        assertNull(got.get(5, TimeUnit.SECONDS));
        // After stop, put is expected to return 0 rather than store the item.
        assertEquals(0, queue.put("dropped"));
    }

    @Test(timeout = 10000)
    public void interruptingAWaitingGetEndsItWithNull() throws Exception {
        final QueueWait queue = new QueueWait();
        final AtomicBoolean interrupted = new AtomicBoolean();
        Thread reader = new Thread(() -> {
            assertNull(queue.get());
            // This is read after get returns, so it shows whether get kept the interrupt status or
            // cleared it.
            interrupted.set(Thread.currentThread().isInterrupted());
        });
        reader.start();
        Thread.sleep(100);
        reader.interrupt();
        reader.join();
        assertTrue(interrupted.get());
    }
}
