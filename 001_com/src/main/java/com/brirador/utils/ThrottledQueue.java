package com.brirador.utils;

/**
 * A FIFO queue which is throttled to a maximum desired
 *  number of operations (dequeues) per second.
 *
 *<br><br>
 *dequeue() removes and returns the next object from this queue, first sleeping
 *as long as needed to stay within the throttle.
 *
 */
public class ThrottledQueue extends Queue
{
        /**
         * This is a ring of the last maxDequeuesPerSecond dequeue times, and nextDequeueIndex
         * points at the oldest. With 5 per second, the 6th dequeue waits until 1000 ms after the
         * 1st. The initial zeros let the first 5 pass without sleeping. A rate of 0 makes every
         * dequeue throw ArrayIndexOutOfBoundsException.
         */
        private long[] dequeuedTime;
        private int nextDequeueIndex;
        public ThrottledQueue(int maxDequeuesPerSecond)
        {
                super();
                dequeuedTime = new long[maxDequeuesPerSecond];
        }

        public Object dequeue()
        {
                Object value;
                long elapsed = System.currentTimeMillis() - dequeuedTime[nextDequeueIndex];
                if (elapsed < 1000)
                {
                        try
                        {
                                // An interrupt cuts the wait short, and the dequeue goes ahead
                                // early.
                                Thread.sleep(1000 - elapsed);
                        }
                        catch (InterruptedException ignore) {}
                }

                value = super.dequeue();

                dequeuedTime[nextDequeueIndex] = System.currentTimeMillis();

                if (++nextDequeueIndex >= dequeuedTime.length)
                        nextDequeueIndex = 0;

                return value;
        }

}
