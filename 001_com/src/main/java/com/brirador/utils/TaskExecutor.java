/*
 * Runs submitted Runnables one at a time on one named background thread, in the order they were
 * enqueued. execute hands each task to an RQueue, which keeps two lists behind one monitor:
 * producers append to the active list while the worker swaps it out and drains the other batch
 * without holding the lock. start must be called before any queued task runs, and stop interrupts
 * the worker and raises its shutdown flag. A call to execute made on the worker thread itself runs
 * the task at once instead of queueing it.
 */
package com.brirador.utils;

import java.util.LinkedList;

/** Threading solution where a thread is servicing a queue.
 *
 */
public class TaskExecutor
{
    /**
     * Created lazily by getInstance, which never calls start, so some caller must start it before
     * queued tasks run.
     */
    private static TaskExecutor instance = null;
    /**
     * Numbers the thread names given by the no-argument constructor, so the first such executor's
     * thread is named TaskExecutor1 and the second TaskExecutor2.
     */
    private static int count = 0;
    private RQueue queue;
    public static synchronized TaskExecutor getInstance()
    {
        if (instance == null)
                instance = new TaskExecutor("TaskExecutor");
        return instance;
    }

    /** Creates a new instance of TaskExecutor */
    public TaskExecutor()
    {
        queue = new RQueue("TaskExecutor" + ++count);
    }
    
    public TaskExecutor(String name)
    {
            queue = new RQueue(name);
    }

    public void start()
    {
        queue.start();
    }

    public void stop()
    {
        queue.shutdown();
    }

    public void execute(Runnable command)
    {
        // Running inline here means a task on the worker thread that queues more work and then
        // waits for it does not block the only thread able to run that work.
        if(isInTaskExecutorThread())
        {
            command.run();
            return; 
        }
        queue.enqueue(command);
    }

    public boolean isInTaskExecutorThread() {
        return queue.isRQueueThread();
    }

    /**
     * Counts tasks not yet started in both lists. For example, with 3 tasks queued, once the
     * worker swaps lists and starts the first, 2 remain in its batch; if 2 more arrive meanwhile
     * the result is 4.
     */
    public int getQueueSize()
    {
        return queue.size();
    }

    private  static class RQueue
    {
        private final Thread thread = new Thread(new Runnable()
        {
            public void run()
            {
                Runnable runnable;
                LinkedList fullQueue;
                // The outer loop restarts the worker after an InterruptedException or any other
                // Throwable escapes the inner loop, until the interrupt status or the shutdown
                // flag stops it.
                while(!Thread.interrupted() && !shutdown)
                {
                    try
                    {
                        while(!Thread.interrupted() && !shutdown)
                        {
                            // swap the active queue so producers can keep enqueuing while this batch runs
                            synchronized (MONITOR)
                            {
                                // Waiting in a loop keeps a spurious wakeup from swapping out an
                                // empty list.
                                while (queue.size() == 0)
                                    MONITOR.wait();
                                fullQueue = queue;
                                // New tasks now go to the other list, so the worker can drain
                                // fullQueue outside MONITOR while producers keep adding.
                                queue = queue == queue1 ? queue2 : queue1;
                            }
                            do
                            {
                                try
                                {
                                    do
                                    {
                                        // The task is removed before it runs, so size() no longer
                                        // counts it and a task that throws is not run again.
                                        runnable = (Runnable) fullQueue.remove(0);
                                        runnable.run();
                                    } while(fullQueue.size() > 0);
                                }
                                catch (Throwable t)
                                {
                                    // A task that throws is logged, and the enclosing do-while
                                    // resumes with the rest of the same batch; a failing logger is
                                    // ignored so the worker keeps going.
                                    try
                                    {
                                        Log.error("RQueue", "run", t);
                                    }
                                    catch (Throwable t2)
                                    {
                                    }
                                }
                            } while(fullQueue.size() > 0);
                        }
                    }
                    catch (InterruptedException ie)
                    {
                    }
                    catch (Throwable t)
                    {
                        try
                        {
                            Log.error("RQueue", "run", t);
                        }
                        catch (Throwable t2)
                        {
                        }
                    }
                }
            }
        });
        
        private LinkedList queue, queue1, queue2;
        
        private final Object MONITOR = new Object();
        
        private volatile boolean shutdown = false;

        public RQueue(String name)
        {
            this(Thread.NORM_PRIORITY, name);
        }

        public RQueue(int priority, String name)
        {
            if(name != null)
                    thread.setName(name);
            thread.setPriority(priority);
            // The worker touches a list outside MONITOR only after swapping it out, so producers
            // and worker never share one list unlocked.
            queue = queue1 = new LinkedList();
            queue2 = new LinkedList();
        }

        public void start()
        {
            thread.start();
        }

        public void enqueue(Runnable runnable)
        {
            synchronized(MONITOR)
            {
                queue.add(runnable);
                // Wakes the worker if it is blocked in MONITOR.wait with an empty active list.
                MONITOR.notifyAll();
            }
        }

        public boolean isRQueueThread() {
            return Thread.currentThread() == thread;
        }

        public int size()
        {
            return queue1.size() + queue2.size();
        }

        public void shutdown()
        {
            // The interrupt breaks a blocked wait, and the volatile flag stops both loops at their
            // next check.
            thread.interrupt();
            shutdown = true;
        }
    }
}
