/*
 * Blocking FIFO message queue with an optional size limit. put appends and wakes waiting readers,
 * and get blocks until a message arrives. stop clears the queue and ends the queue's use: later
 * puts are dropped, and every waiting or later get returns null.
 */
package com.brirador.utils;

import com.aldavio.exception.QueueOverflowError;

import java.util.LinkedList;
import java.util.NoSuchElementException;

public class QueueWait {
    private LinkedList _list = new LinkedList();
    private boolean running = true;
    /**
     * 0 means unbounded; put checks the limit only when it is above 0, so setCapacity with 0 or
     * less removes the limit.
     */
    private long    capacity = 0;

    public QueueWait() {
    }

   /**
    * @param max_size maximum capacity of the queue (must be greater than 0)
    */
   public QueueWait(long max_size) {
      if(max_size <= 0)
         throw new IllegalArgumentException();
      this.capacity = max_size;
    }

    synchronized public void setCapacity(long max_size) {
      this.capacity = max_size;
    }

    public synchronized int size()
    {
        return _list.size();
    }

    public synchronized int put(Object msg) {
        // Waiters cannot resume until put releases the monitor, so waking them before the add is
        // harmless.
        notifyAll();
        if (running) {
            if(capacity > 0 && size() >= capacity) {
               // The current size and the capacity are passed as context values.
               throw new QueueOverflowException( QueueOverflowError.queue_overflow_error, Integer.valueOf(size()), Long.valueOf(capacity));
            }
            _list.add(msg);
        }
        // After stop the message is not added, but the size is still returned.
        return _list.size();
    }

    public synchronized void stop() {
        running = false;
        notifyAll();
        _list.clear();
    }

    public synchronized Object get() {
        Object msg = null;
        int loop = 0;
        int count = 0;
        try {
            while (running) {
                // An interrupted wait returns null with the interrupt status kept; other
                // exceptions here are logged and the loop waits again.
                try {
                  if (loop < _list.size()) {
                     // loop is always 0, so the oldest message is taken.
                     msg = _list.remove(loop);
                     return msg;
                  } else
                      wait();
                  }
                catch (NoSuchElementException ns) {
                    ns.printStackTrace();
                    log(ns.getMessage());
                }
                catch (InterruptedException ie) {
                    Thread.currentThread().interrupt();
                    return null;
                }
                catch (Exception ex) {
                    log(ex.getMessage() + "\n" + msg);
                    ex.printStackTrace();
                }
            }
            return null;
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    void log(String msg) {
        // Frame 1 is the caller of log, whose class, method and line label the message.
        StackTraceElement stack = new Throwable().getStackTrace()[1];
        Log.debug(stack.getClassName(), stack.getMethodName() + "<" + stack.getLineNumber() + ">", msg);
    }
}
