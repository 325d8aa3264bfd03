/*
 * Drives one TaskExecutor through its queue. Tasks given before start are held, then run in order
 * on a thread named after the executor. A task that throws does not stop the rest, and a task
 * submitted from the executor's own thread runs at once.
 */
package com.brirador.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

public class TaskExecutorTest {

    @Test(timeout = 10000)
    public void runsQueuedTasksInOrderAndATaskItsOwnThreadSubmitsAtOnce() throws Exception {
        final TaskExecutor executor = new TaskExecutor("probe");
        // A copy-on-write list, since the executor thread writes it while the test thread reads it
        // after the latch.
        final List<String> ran = new CopyOnWriteArrayList<String>();
        final CountDownLatch done = new CountDownLatch(1);
        executor.execute(() -> {
            ran.add("first:" + Thread.currentThread().getName());
            executor.execute(() -> ran.add("inline")); // from the queue thread: runs now, before "second"
        });
        executor.execute(() -> { throw new IllegalStateException("task failed"); });
        executor.execute(() -> ran.add("second"));
        executor.execute(done::countDown);
        assertEquals(4, executor.getQueueSize());
        executor.start();
        assertTrue(done.await(5, TimeUnit.SECONDS));
        assertEquals("[first:probe, inline, second]", ran.toString());
        executor.stop();
    }
}
