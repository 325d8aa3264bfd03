/*
 * Checks BlockingQueue: dequeue blocks until an item arrives, items come out in the order put in,
 * and top reads the head without removing it.
 */
package com.brirador.utils;

import static org.junit.Assert.assertEquals;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

public class BlockingQueueTest {

    @Test(timeout = 10000)
    public void dequeueWaitsForAnItemAndTopLeavesItInPlace() throws Exception {
        final BlockingQueue queue = new BlockingQueue();
        // dequeue runs on a pool thread and blocks; the 100 ms sleep lets it start waiting before
        // a is enqueued.
        CompletableFuture<Object> got = CompletableFuture.supplyAsync(queue::dequeue);
        Thread.sleep(100);
        queue.enqueue("a");
        assertEquals("a", got.get(5, TimeUnit.SECONDS));
        queue.enqueue("b");
        queue.enqueue("c");
        // top returns b but leaves the size at 2.
        assertEquals("b", queue.top());
        assertEquals(2, queue.size());
        assertEquals("b", queue.dequeue());
        assertEquals("c", queue.dequeue());
        assertEquals(true, queue.isEmpty());
    }
}
