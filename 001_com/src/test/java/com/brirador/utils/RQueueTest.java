/*
 * Checks RQueue, a task queue served by its own thread. Tasks queued before start run in order on
 * a daemon thread, and a task that throws does not stop the tasks after it. After shutdown, newly
 * queued tasks are dropped.
 */
package com.brirador.utils;

import static org.junit.Assert.assertEquals;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

public class RQueueTest {

    @Test(timeout = 10000)
    public void runsTasksInOrderOnItsThreadAndGoesOnAfterAFailingOne() throws Exception {
        RQueue queue = new RQueue();
        final List<String> ran = new CopyOnWriteArrayList<String>();
        final CountDownLatch done = new CountDownLatch(1);
        queue.enqueue(() -> ran.add("a"));
        queue.enqueue(() -> { throw new IllegalStateException("task failed"); });
        queue.enqueue(() -> ran.add("b:" + Thread.currentThread().isDaemon()));
        // The latch task is queued last, so once it counts down, all earlier tasks have run.
        queue.enqueue(done::countDown);
        queue.start();
        done.await(5, TimeUnit.SECONDS);
        assertEquals("[a, b:true]", ran.toString());
        queue.shutdown();
        // This task is queued after shutdown. size stays 0, and after a pause ran still holds only
        // the two earlier entries.
        queue.enqueue(() -> ran.add("late"));
        assertEquals(0, queue.size());
        Thread.sleep(100);
        assertEquals(2, ran.size());
    }
}
