/*
 * Creates daemon threads whose Runnable is wrapped so that an optional ThreadFactoryListener hears
 * about start-up, failures, progress and shutdown, and keeps a registry of those threads for
 * counting and mass interruption. Each createThread call builds a ThreadWrapper and a
 * ThreadFactoryThread pointing back at it. It adds the wrapper to the shared threadSet and returns
 * the unstarted thread; the wrapped run removes the wrapper again when it ends. Code running
 * inside such a thread reports through the static percentNotify, messageNotify and exceptionNotify
 * methods, which find the listener through the current thread. Every access to threadSet is
 * synchronized on the set itself.
 */
package com.brirador.neuron.client;

import com.brirador.utils.Log;

import java.util.HashSet;
import java.util.Iterator;

public class ThreadFactory {

    /**
     * Links a created thread with its listener. It is the element type of threadSet and, having no
     * equals override, is matched by identity when the finished thread removes it.
     */
    private class ThreadWrapper {

        /**
         * thread
         */
        private ThreadFactoryThread thread;

        /**
         * threadFactoryListener
         */
        private ThreadFactoryListener threadFactoryListener;

        /**
         * Default constructor.
         */
        public ThreadWrapper() {
        }

        /**
         * Constructor with some parameters.
         */
        public ThreadWrapper(ThreadFactoryThread thread,
                ThreadFactoryListener threadFactoryListener) {
            this();
            this.thread = thread;
            this.threadFactoryListener = threadFactoryListener;
        }

        /**
         * Set attribute value {@link #thread}.
         */
        public void setThread(ThreadFactoryThread thread) {
            this.thread = thread;
        }

        /**
         * Set attribute value {@link #threadFactoryListener}.
         */
        public void setThreadFactoryListener(
                ThreadFactoryListener threadFactoryListener) {
            this.threadFactoryListener = threadFactoryListener;
        }

        /**
         * Return attribute value {@link #thread}.
         */
        public Thread getThread() {
            return thread;
        }

        /**
         * Return attribute value {@link #threadFactoryListener}.
         */
        public ThreadFactoryListener getThreadFactoryListener() {
            return threadFactoryListener;
        }
    }

    /**
     * Thread subclass that keeps its ThreadWrapper, so the static notify calls and interrupt can
     * reach the listener from the thread object alone.
     */
    private class ThreadFactoryThread extends Thread {

        /**
         * threadWrapper
         */
        private ThreadWrapper threadWrapper;

        /**
         * Constructor.
         */
        public ThreadFactoryThread(ThreadWrapper threadWrapper) {
            super();
            this.threadWrapper = threadWrapper;
        }

        /**
         * Constructor.
         */
        public ThreadFactoryThread(ThreadWrapper threadWrapper, Runnable r) {
            super(r);
            this.threadWrapper = threadWrapper;
        }

        public ThreadFactoryThread(ThreadWrapper threadWrapper, Runnable r,
                String name) {
            super(r, name);
            this.threadWrapper = threadWrapper;
        }

        /**
         * Return attribute value {@link #threadWrapper}.
         */
        public ThreadWrapper getThreadWrapper() {
            return threadWrapper;
        }

        /**
         * The listener's interrupting callback runs on the calling thread before the interrupt
         * flag is set, so during that callback the target is not yet interrupted.
         */
        public void interrupt() {
            ThreadFactoryListener tfl = threadWrapper
                    .getThreadFactoryListener();
            if (tfl != null) {
                tfl.interrupting(new ThreadFactoryEvent(threadFactory));
            }
            super.interrupt();
        }
    }

    /**
     * Single shared instance, also used as the source of every event this class creates.
     */
    private static final ThreadFactory threadFactory = new ThreadFactory();

    public static ThreadFactory getInstance() {
        return threadFactory;
    }

    /**
     * Registry of ThreadWrapper objects for threads created and not yet finished. A thread that is
     * created but never started stays here, so threadCount includes it.
     */
    private HashSet threadSet = new HashSet();

    private ThreadFactory() {
    }

    public static void percentNotify(int percentage) {
        ThreadFactory.generalNotify(percentage, null, null, 0);
    }

    public static void messageNotify(String message) {
        ThreadFactory.generalNotify(0, message, null, 1);
    }

    public static void exceptionNotify(Exception e) {
        ThreadFactory.generalNotify(0, null, e, 2);
    }

    private static void generalNotify(int percentage, String message,
            Exception exception, int notifyType) {
        Thread currentThread = Thread.currentThread();
        // Calls from any other thread, including plain Threads, return silently, so the notify
        // methods can be called from code that also runs outside the factory, where they have no
        // effect.
        if (currentThread.getClass() != ThreadFactoryThread.class) {
            return;
        }
        ThreadFactoryThread thread = (ThreadFactoryThread) currentThread;
        ThreadWrapper threadWrapper = thread.getThreadWrapper();
        ThreadFactoryListener tfl = threadWrapper.getThreadFactoryListener();
        if (tfl == null) {
            return;
        }
        // notifyType selects the callback: 0 for progress, 1 for a message, 2 for an exception. Any other
        // value does nothing.
        switch (notifyType) {
        case 0:
            tfl.percentComplete(new ThreadFactoryEvent(threadFactory,
                    percentage));
            break;
        case 1:
            tfl.message(new ThreadFactoryEvent(threadFactory, message));
            break;
        case 2:
            tfl.exception(new ThreadFactoryEvent(threadFactory, exception));
            break;
        }
    }

    public void interruptAll() {
        HashSet ts;
        synchronized (threadSet) {
            // Working on a copy lets finishing threads remove themselves from threadSet while this
            // loop runs without holding the lock, and keeps listener callbacks from running under
            // that lock.
            ts = (HashSet) threadSet.clone();
        }
        Iterator i = ts.iterator();
        while (i.hasNext()) {
            ThreadWrapper threadWrapper = (ThreadWrapper) i.next();
            Thread thread = threadWrapper.getThread();
            // Threads not yet started, or already finished, are skipped.
            if (thread.isAlive()) {
                // ThreadFactoryThread.interrupt tells the listener.
                thread.interrupt();
            }
        }
    }

    public int threadCount() {
        int size;
        synchronized (threadSet) {
            size = threadSet.size();
        }
        return size;
    }

    /**
     * Delegates with no listener, so failures in r are only logged.
     */
    public Thread createThread(final Runnable r) {
        return createThread(r, null);
    }

    public Thread createThread(String name, final Runnable r) {
        return createThread(name, r, null);
    }

    /**
     * The returned thread is a daemon and is not started; the caller must call start(). Exceptions
     * from r go to tfl.exception or, when there is no listener, to Log.error. Errors are not
     * caught, but the finally block still runs. The finally block deregisters the wrapper before
     * calling shuttingDown, so threadCount already excludes this thread when the listener hears of
     * it.
     */
    public Thread createThread(final Runnable r,
            final ThreadFactoryListener tfl) {
        final ThreadWrapper threadWrapper = new ThreadWrapper();
        ThreadFactoryThread thread = new ThreadFactoryThread(threadWrapper,
                new Runnable() {
                    public void run() {
                        try {
                            if (tfl != null) {
                                tfl.startingUp(new ThreadFactoryEvent(
                                        threadFactory));
                            }
                            r.run();
                        } catch (Exception e) {
                            if (tfl != null) {
                                tfl.exception(new ThreadFactoryEvent(
                                        threadFactory, e));
                            } else {
                                Log
                                        .error(
                                                "ThreadFactoryThread",
                                                "run",
                                                "A RuntimeException was thrown from a thread created in the ThreadFactory.",
                                                e);
                            }
                        } finally {
                            synchronized (threadSet) {
                                threadSet.remove(threadWrapper);
                            }
                            if (tfl != null) {
                                tfl.shuttingDown(new ThreadFactoryEvent(
                                        threadFactory));
                            }
                        }
                    }
                });
        thread.setDaemon(true);
        // The wrapper is filled in after the thread exists because the thread constructor needs
        // the wrapper first. Both fields must be set before start() so that interrupt and the
        // notify methods find the listener.
        threadWrapper.setThread(thread);
        threadWrapper.setThreadFactoryListener(tfl);
        // Registered at creation rather than at start, so interruptAll and threadCount see the
        // thread at once.
        synchronized (threadSet) {
            threadSet.add(threadWrapper);
        }
        return thread;
    }

    /**
     * Same as the three-argument createThread, except that the thread gets the given name.
     */
    public Thread createThread(String name, final Runnable r,
            final ThreadFactoryListener tfl) {
        final ThreadWrapper threadWrapper = new ThreadWrapper();
        ThreadFactoryThread thread = new ThreadFactoryThread(threadWrapper,
                new Runnable() {
                    public void run() {
                        try {
                            if (tfl != null) {
                                tfl.startingUp(new ThreadFactoryEvent(
                                        threadFactory));
                            }
                            r.run();
                        } catch (Exception e) {
                            if (tfl != null) {
                                tfl.exception(new ThreadFactoryEvent(
                                        threadFactory, e));
                            } else {
                                Log
                                        .error(
                                                "ThreadFactoryThread",
                                                "run",
                                                "A RuntimeException was thrown from a thread created in the ThreadFactory.",
                                                e);
                            }
                        } finally {
                            synchronized (threadSet) {
                                threadSet.remove(threadWrapper);
                            }
                            if (tfl != null) {
                                tfl.shuttingDown(new ThreadFactoryEvent(
                                        threadFactory));
                            }
                        }
                    }
                }, name);
        thread.setDaemon(true);
        threadWrapper.setThread(thread);
        threadWrapper.setThreadFactoryListener(tfl);
        synchronized (threadSet) {
            threadSet.add(threadWrapper);
        }
        return thread;
    }

}
