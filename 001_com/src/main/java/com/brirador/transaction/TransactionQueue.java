/*
 * Holds transactions for one daemon worker thread that passes them, in arrival order, to the
 * IProcessTransaction given at construction. Two lists alternate: producers add to the active list
 * under MONITOR while the worker drains the other without holding the lock, so enqueue does not
 * wait on a slow transaction. The bothEmpty flag lets waitForEmpty tell when nothing is left
 * waiting or being drained.
 */
package com.brirador.transaction;

import com.brirador.utils.Log;

import java.util.LinkedList;

public class TransactionQueue {
	private Thread thread = new Thread(new Runnable() {
		public void run() {
			// Thread.interrupted() clears the flag, so an interrupt that does not come from
			// shutdown() only ends the current wait, and the loop keeps running.
			while (!Thread.interrupted() && !shutdown) {
				try {
					while (!Thread.interrupted() && !shutdown) {
						LinkedList fullQueue;
						synchronized (MONITOR) {
							while (queue.size() == 0) {
								// This is set only while the worker waits with the active list
								// empty; the other list was fully drained before this wait, so at
								// that point both lists are empty.
								bothEmpty = true;
								MONITOR.wait();
							}
							fullQueue = queue;
							// After the swap, new enqueues go to the other list, which is empty
							// because it was drained on the previous pass.
							queue = queue == queue1 ? queue2 : queue1;
							bothEmpty = false;
						}

						/* we want to keep draining the queue. */
						do {
							try {
								do {
									processTransaction
											.process((AbstractTransaction) fullQueue
													.remove(0));
								} while (fullQueue.size() > 0);
							} catch (Throwable e) {
								try {
									Log.error("TransactionQueue", "run", e);
								} catch (Throwable err) {
									/*
									 * do nothing, if this throws an exception,
									 * the thread will die.
									 */
								}
							}
						} while (fullQueue.size() > 0);
					}
				} catch (InterruptedException e) {
					/* do nothing, unless shutdown */
				} catch (Throwable t) {
					try {
						Log.error("TransactionQueue", "run", t);
					} catch (Throwable err) {
						/*
						 * do nothing, if this throws an exception, the thread
						 * will die.
						 */
					}
				}
			}
		}
	});

	private volatile LinkedList queue;
	private volatile boolean shutdown;
	private boolean bothEmpty;
	private LinkedList queue1;
	private LinkedList queue2;
	private final Object MONITOR = new Object();
	private final IProcessTransaction processTransaction;
	private final int INIT_THREAD_PRIORITY;
	private static final int HIGH_THREAD_PRIORITY = 6;

	public TransactionQueue(IProcessTransaction collectionProcessor) {
		this(collectionProcessor, Thread.NORM_PRIORITY);
	}

	public TransactionQueue(IProcessTransaction collectionProcessor, int priority) {
		this.INIT_THREAD_PRIORITY = priority;
		processTransaction = collectionProcessor;
		queue1 = new LinkedList();
		queue2 = new LinkedList();
		queue = queue1;
		bothEmpty = true;
		// As a daemon thread, it does not keep the JVM alive, so transactions still queued at exit
		// are dropped unless waitForEmpty has run first.
		thread.setDaemon(true);
		thread.setPriority(priority);
	}

	public void enqueue(AbstractTransaction transaction) {
		synchronized (MONITOR) {
			queue.add(transaction);
			bothEmpty = false;
			MONITOR.notifyAll();
		}
	}

	public void start() {
		thread.start();
	}

	public void shutdown() {
		shutdown = true;
		thread.interrupt();
	}

	public void waitForEmpty() {
		try {
			// The worker runs at a raised priority while a caller waits, and the finally block
			// restores the priority given at construction.
			thread.setPriority(HIGH_THREAD_PRIORITY);
			synchronized (MONITOR) {
				while (!bothEmpty) {
					// Rechecks every second; an interrupt makes the method return early, before
					// the lists are confirmed empty.
					MONITOR.wait(1000);
				}
			}
		} catch (InterruptedException ex) {
			return;
		} finally {
			thread.setPriority(INIT_THREAD_PRIORITY);
		}
	}

	public int size() {
		// Counts both lists, including the one being drained.
		return queue1.size() + queue2.size();
	}
}
