/*
 * Checks Invoker.invokeAndJoin when the calling thread is already interrupted as it makes the
 * call.
 */
package com.brirador.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class InvokerTest {

    @Test(timeout = 5000)
    public void anInterruptedCallerStillGetsTheResultAndKeepsItsInterrupt() {
        Invoker.Runnable job = new Invoker.Runnable() {
            public void run() {
                try {
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    // A job that saw an interrupt returns with no value, so a result of "done"
                    // shows the job slept through uninterrupted.
                    return;
                }
                setReturnValue("done");
            }
        };
        Thread.currentThread().interrupt();
        Invoker.invokeAndJoin(job);
        // Thread.interrupted both reports and clears the flag, so later tests on this thread do
        // not inherit it.
        assertTrue(Thread.interrupted());
        assertEquals("done", job.getReturnValue());
    }
}
