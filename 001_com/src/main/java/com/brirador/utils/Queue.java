/*
 * FIFO queue built from two lists. enqueue appends to writeBuffer under MUTEX. dequeue walks
 * readBuffer by readIndex and, when it is used up, swaps the lists; if both are empty it throws.
 */
package com.brirador.utils;

import java.util.ArrayList;

public class Queue
{
    private ArrayList       readBuffer = new ArrayList();
    private ArrayList       writeBuffer = new ArrayList();
    private int             readIndex;
    private final Object    MUTEX = new Object();

    public void enqueue(Object object) {
        synchronized(MUTEX) {
            writeBuffer.add( object );
        }
    }

    public Object dequeue() {
        if (readIndex >= readBuffer.size()) {
            synchronized(MUTEX) {
                if (writeBuffer.size() > 0) {
                    // The spent list is emptied so it can become the new write list.
                    readBuffer.clear();
                    readIndex = 0;
                    ArrayList tempBuffer = readBuffer;
                    readBuffer = writeBuffer;
                    writeBuffer = tempBuffer;
                } else {
                    throw new RuntimeException("Queue empty.");
                }
            }
        }

        return readBuffer.get(readIndex++);
    }

    public boolean isEmpty() {
        return size() == 0;
    }

    public int size() {
        synchronized (MUTEX) {
            // E.g. after enqueue A and B and one dequeue: 0 + 2 - 1 = 1.
            return writeBuffer.size() + readBuffer.size() - readIndex;
        }
    }
}
