package com.aldavio.library.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.SwingUtilities;

/**
 * Runs work away from the Swing event dispatch thread (EDT), on a shared pool of daemon threads.
 */
public class SimpleExecutorServices {

    private static final ExecutorService BACKGROUND = Executors.newCachedThreadPool(new ThreadFactory() {
        private final AtomicInteger count = new AtomicInteger();

        public Thread newThread(Runnable task) {
            Thread thread = new Thread(task, "SimpleExecutorServices-" + count.incrementAndGet());
            thread.setDaemon(true);
            return thread;
        }
    });

    private SimpleExecutorServices() {
    }

    /**
     * Runs the task off the EDT: called on the EDT, or with alwaysInBackground, it goes to a pool
     * thread and this returns at once; otherwise it runs right here, in the calling thread.
     */
    public static void runInNonEDT(Runnable task, boolean alwaysInBackground) {
        if (alwaysInBackground || SwingUtilities.isEventDispatchThread()) {
            BACKGROUND.execute(task);
        } else {
            task.run();
        }
    }
}
