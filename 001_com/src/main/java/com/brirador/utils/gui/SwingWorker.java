package com.brirador.utils.gui;

import javax.swing.SwingUtilities;

/**
 * Runs {@link #construct()} on a new background thread and then {@link #finished()} on the event
 * dispatch thread. Subclass it, then call {@link #start()}.
 */
public abstract class SwingWorker {

    /**
     * The background work. Runs on the worker thread, not on the event dispatch thread.
     *
     * @return the result of the work (callers of this class do not read it)
     */
    public abstract Object construct();

    /**
     * Called on the event dispatch thread after {@link #construct()} has returned or thrown. Does
     * nothing by default.
     */
    public void finished() {
    }

    /**
     * Starts the worker thread.
     */
    public void start() {
        new Thread(new Runnable() {
            public void run() {
                try {
                    construct();
                } finally {
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            finished();
                        }
                    });
                }
            }
        }, getClass().getName()).start();
    }
}
