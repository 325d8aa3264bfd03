package com.brirador.sahara.communicator;

/**
 * Listener for fix application messages overflow event.
 *
 */
public interface IQueuedMessagesOverflowListener {

    /**
     * When there is large message burst, conditional collections
     * in {@link com.brirador.sahara.communicator.ConnectionMessageQueue}
     * may get overflowed. The upper limit is configurable by engine defaults.
     * This listener implementation should recreate
     * listeners, which may have become inactive, when a saved task
     * is run.
     *
     * @param savedTask task which is used to recreate listeners
     *                  It is not guaranteed to take part in threaded execution
     *                  and sound exception handling for it is not provided!
     */
    public void queueOverflowed(Runnable savedTask);
}
