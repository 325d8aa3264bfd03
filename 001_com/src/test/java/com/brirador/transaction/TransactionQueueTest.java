package com.brirador.transaction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

/**
 * The queue's worker builds and sends the transactions handed to it in turn; waitForEmpty (what
 * waitForSaveAll and shutdown rely on) returns once all of them are done.
 */
public class TransactionQueueTest {

    @Test(timeout = 10000)
    public void waitForEmptyWaitsForATransactionTheWorkerHasNotTakenYet() throws Exception {
        final List<AbstractTransaction> done = Collections.synchronizedList(new ArrayList<AbstractTransaction>());
        final TransactionQueue queue = new TransactionQueue(new IProcessTransaction() {
            public void process(AbstractTransaction transaction) {
                done.add(transaction);
            }
        });
        queue.enqueue(new AbstractTransaction() {
        });
        Thread waiter = new Thread(new Runnable() {
            public void run() {
                queue.waitForEmpty();
            }
        });
        waiter.start();
        waiter.join(300);
        // the worker is not started, so the transaction is still pending
        assertTrue(waiter.isAlive());
        queue.start();
        waiter.join();
        assertEquals(1, done.size());
        queue.shutdown();
    }
}
