package com.brirador.utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Implementation short-cuts for a MethodListener
 * to depend on a separate thread to job some work
 */
public abstract class AbstractMethodAdapter implements MethodListener {

    /**
     * Each entry is a three-element array {methodName, args, typeLiterals}. Nothing in this class
     * removes entries.
     */
    protected List invocations =
            Collections.synchronizedList(new ArrayList());

    private final Thread worker;

    /**
     * Constructor:  pass in how long you want the {@link #doWork} method to wait
     * between invocations...
     * @param workWaitTime
     */
    public AbstractMethodAdapter(final int workWaitTime) {
        // Creates a non-daemon thread that is started by the first handleInvocation call. It
        // calls doWork, then sleeps workWaitTime milliseconds, and repeats forever.
        worker = new Thread() {

            @Override
            public void run() {
                while (true) {
                    doWork();

                    try {
                        // An interrupt is ignored, and the loop goes straight on to the next
                        // doWork call.
                        Thread.sleep(workWaitTime);
                    } catch (InterruptedException e) {
                        //nothing
                    }

                }
            }

        };
    }

    /**
     * So far, we'll always /want/ this method
     * @param methodName
     * @return
     */
    @Override
    public boolean isMethodRegistered(String methodName) {
        // Every method name is accepted, so every invocation gets queued.
        return true;
    }

    /**
     * Note- the call +returns+ before work is done because this
     * method just adds it to the list...there's a separate thread
     * that is doing the work.
     * @param methodName
     * @param args
     * @param typeLiterals 
     */
    @Override
    public void handleInvocation(String methodName, Object[] args, String[] typeLiterals) {
        // Locks the list itself, which is the monitor a subclass must also hold while iterating
        // the list.
        synchronized (invocations) {
            invocations.add(new Object[]{methodName, args, typeLiterals});
            if (worker.getState() == Thread.State.NEW) {
                worker.start();
            }
        }
    }

    /**
     * The working part of this adapter must be provided by this method,
     * which has the ability to get called at a specified (by this class'
     * constructor) time interval.
     */
    public abstract void doWork();
}
