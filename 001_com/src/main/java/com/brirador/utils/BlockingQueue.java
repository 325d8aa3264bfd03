package com.brirador.utils;

import java.util.ArrayList;

/*-----------------------------------------------------------------
																	
Name        : BlockingQueue
                                                            
Purpose     : Simple blocking queue that implements a fifo stack
                with built in synchronization.
																	
------------------------------------------------------------------*/

public class BlockingQueue {
	/**
	 * Producers append to writeBuffer and readers consume readBuffer from readIndex onward, both
	 * under the lock, so several readers never take the same item.
	 */
	private ArrayList readBuffer					= new ArrayList();
	private ArrayList writeBuffer					= new ArrayList();
	private int readIndex;
	private final Object MUTEX						= new Object();

	/* enqueue adds an object to the fifo stack */

	public void enqueue(Object object) {
		synchronized(MUTEX) {
			writeBuffer.add(object);
			MUTEX.notifyAll();
		}
	}

	/* top looks at the next item in the fifo stack leaving it on the stack */

	public Object top() {
		synchronized(MUTEX) {
			while (readIndex >= readBuffer.size()) {
				if (writeBuffer.size()==0) {
					try {
						MUTEX.wait();
					} catch (InterruptedException e) {
						// An interrupt ends the wait with null, so a null result may mean an
						// interrupt rather than a queued null.
						return null;
					}
					// Another reader may have swapped in new items during the wait, so the check
					// is made again before the read list is cleared.
					continue;
				}

				// The used-up read list is cleared and swapped in as the new write list, so queued
				// elements are never copied.
				readBuffer.clear();
				readIndex = 0;

				ArrayList tempBuffer = readBuffer;

				readBuffer = writeBuffer;
				writeBuffer = tempBuffer;
			}

			return readBuffer.get(readIndex);
		}
	}

	/* dequeue removes an item from the fifo stack and returns it */

	public Object dequeue() {
		synchronized(MUTEX) {
			while (readIndex >= readBuffer.size()) {
				if (writeBuffer.size()==0) {
					try {
						MUTEX.wait();
					} catch (InterruptedException e) {
						return null;
					}
					continue;
				}

				readBuffer.clear();
				readIndex = 0;

				ArrayList tempBuffer = readBuffer;

				readBuffer = writeBuffer;
				writeBuffer = tempBuffer;
			}

			return readBuffer.get(readIndex++);
		}
	}

	/* isEmpty returns true if the fifo stack is empty otherwise it returns false */

	public boolean isEmpty() {
		return (size() == 0);
	}

	/* size returns the size of the fifo stack (including the read buffer)  */

	public int size() {
		int i;
		synchronized(MUTEX) {
			// Unread items only, e.g. 3 waiting writes plus 5 read items at readIndex 2 gives 6.
			i = writeBuffer.size() + readBuffer.size() - readIndex;
		}
		return i;
	}
}
