/*
 * Implements every ThreadFactoryListener callback as a no-op, so a listener can extend it and
 * override only the events it needs.
 */
package com.brirador.neuron.client;

public class ThreadFactoryAdapter implements ThreadFactoryListener {

    public ThreadFactoryAdapter() {
    }

    public void interrupting(ThreadFactoryEvent threadFactoryEvent) {
    }

    public void startingUp(ThreadFactoryEvent threadFactoryEvent) {
    }

    public void shuttingDown(ThreadFactoryEvent threadFactoryEvent) {
    }

    public void percentComplete(ThreadFactoryEvent threadFactoryEvent) {
    }

    public void message(ThreadFactoryEvent threadFactoryEvent) {
    }

    public void exception(ThreadFactoryEvent threadFactoryEvent) {
    }
}
