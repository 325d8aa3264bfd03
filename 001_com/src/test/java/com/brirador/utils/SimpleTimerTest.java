/*
 * Checks SimpleTimer, which runs a task on its own thread and waits for either its delay or a
 * trigger between runs. It stays paused until start is called. stop pauses it again, so a trigger
 * while stopped ends the wait without a run. A task that throws while the delay is zero is not
 * rerun until triggered.
 */
package com.brirador.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

public class SimpleTimerTest {

    @Test(timeout = 10000)
    public void runsOnStartAgainOnTriggerAndNotWhileStopped() throws Exception {
        final Semaphore runs = new Semaphore(0);
        SimpleTimer timer = new SimpleTimer(runs::release, 60000);
        // The constructor alone does not run the task.
        assertEquals(false, runs.tryAcquire(200, TimeUnit.MILLISECONDS)); // starts paused
        timer.start();
        assertTrue(runs.tryAcquire(5, TimeUnit.SECONDS));
        while (!runs.tryAcquire(50, TimeUnit.MILLISECONDS)) {
            timer.trigger(); // cuts the 60 s wait short (a trigger before the wait begins is lost)
        }
        timer.stop();
        timer.trigger(); // ends the wait, but paused: no run
        assertEquals(false, runs.tryAcquire(300, TimeUnit.MILLISECONDS));
        timer.start();
        assertTrue(runs.tryAcquire(5, TimeUnit.SECONDS));
    }

    @Test(timeout = 10000)
    public void aFailingTaskWithNoDelayWaitsForATrigger() throws Exception {
        final Semaphore runs = new Semaphore(0);
        SimpleTimer timer = new SimpleTimer(() -> {
            runs.release();
            throw new IllegalStateException("task failed");
        }, 0);
        timer.start();
        assertTrue(runs.tryAcquire(5, TimeUnit.SECONDS));
        Thread.sleep(300);
        // Zero available permits means the first run's permit was taken and no second run released
        // another.
        assertEquals(0, runs.availablePermits()); // no rerun until triggered
    }
}
