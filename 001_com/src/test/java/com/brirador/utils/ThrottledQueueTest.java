/*
 * Checks that ThrottledQueue hands out at most its per-second rate: with a rate of 3, four items
 * give three at once and the fourth only about a second after the first, and dequeuing from an
 * empty queue throws.
 */
package com.brirador.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

public class ThrottledQueueTest {

    @Test(timeout = 10000)
    public void handsOutNoMoreThanItsRatePerSecond() {
        ThrottledQueue queue = new ThrottledQueue(3);
        for (int i = 0; i < 4; i++) {
            queue.enqueue(i);
        }
        long start = System.currentTimeMillis();
        for (int i = 0; i < 3; i++) {
            assertEquals(i, queue.dequeue());
        }
        assertTrue(System.currentTimeMillis() - start < 500);
        assertEquals(3, queue.dequeue()); // the 4th waits until a second after the 1st
        // The bound is a little under one second to allow for clock granularity.
        assertTrue(System.currentTimeMillis() - start >= 950);
        try {
            queue.dequeue();
            fail("dequeued from an empty queue");
        } catch (RuntimeException expected) {
            assertEquals("Queue empty.", expected.getMessage());
        }
    }
}
