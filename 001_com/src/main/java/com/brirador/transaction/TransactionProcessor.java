/*
 * Runs transactions either directly on the caller's thread or through a TransactionQueue, whose
 * worker builds and sends each one and routes any failure to fireExceptionThrown. waitForSaveAll
 * raises a flag that makes later process() calls wait and then waits for the queue to drain;
 * unblockProcess clears the flag and wakes those callers.
 */
package com.brirador.transaction;

public final class TransactionProcessor implements ITransactionProcessor {
    private static ITransactionProcessor transactionProcessor;
    
    private volatile boolean processBlocked;
    
    final TransactionQueue transactionQueue = new TransactionQueue(new IProcessTransaction() {
        // Callback for the queue's worker thread; catching here keeps a failing transaction's
        // error out of the queue's own logging.
        public void process(AbstractTransaction transaction) {
            try {
                transaction.build();
                transaction.send();
            } catch (Throwable e) {
                transaction.fireExceptionThrown(e);
            }
        }
    });

    private TransactionProcessor() {
    }

    public static synchronized ITransactionProcessor getInstance() {
        if (transactionProcessor == null) {
            transactionProcessor = new TransactionProcessor();
        }

        return transactionProcessor;
    }

    public void start() {
        transactionQueue.start();
    }

    public void shutdown() {
        waitForSaveAll();
        transactionQueue.shutdown();
    }

    /**
     * Synchronized, so blocking transactions build and send one at a time; a caller parked in
     * wait() releases the lock until notifyAll, then rechecks the flag.
     */
    public synchronized void process(AbstractTransaction transaction, boolean blocking) throws Throwable {
	while (processBlocked) {
	    wait();
	}

        if (blocking) {
            transaction.build();
            transaction.send();
        } else {
            transactionQueue.enqueue(transaction);
        }
    }
    
    public synchronized void waitForSaveAll() {
        // The flag is set before draining, so nothing new reaches the queue while this waits, and
        // callers stay blocked after it returns.
        processBlocked = true;
        transactionQueue.waitForEmpty();
    }

    public synchronized void unblockProcess() {
        processBlocked = false;
        notifyAll();
    }
}
