package com.brirador.neuron.client;

import java.util.EventListener;

public interface ThreadFactoryListener extends EventListener {

    /**
     * Notify Listener that its Runnable is starting up.
     * 
     * @param threadFactoryEvent
     */
    public void startingUp(ThreadFactoryEvent threadFactoryEvent);

    /**
     * Called after the Runnable ends, normally or by exception, once the thread has left the
     * factory's set.
     */
    public void shuttingDown(ThreadFactoryEvent threadFactoryEvent);

    /**
     * Called before a tracked thread is interrupted.
     */
    public void interrupting(ThreadFactoryEvent threadFactoryEvent);

    /**
     * Notify progress of the Runnable.
     * 
     * @param threadFactoryEvent
     */
    public void percentComplete(ThreadFactoryEvent threadFactoryEvent);

    /**
     * Message from Thread run computation.
     * 
     * @param threadFactoryEvent
     */
    public void message(ThreadFactoryEvent threadFactoryEvent);

    /**
     * an Exception was thrown from inside the Threads run method.
     * 
     * @param threadFactoryEvent
     */
    public void exception(ThreadFactoryEvent threadFactoryEvent);
}
