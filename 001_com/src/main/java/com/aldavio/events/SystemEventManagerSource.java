package com.aldavio.events;

/**
 * Holds the single system event manager that registers and dispatches the events
 * happening in the rest of the system.
 */
public class SystemEventManagerSource{

    private static SystemEventManager controller = new SystemEventManager();

    /**
     * Returns the singleton system event controller instance, making sure its
     * queue processing thread is running.
     */
    public static synchronized SystemEventManager getSystemEventController() {
        // Called on every lookup, so a queue thread that has died is replaced before the caller
        // uses the manager.
        controller.startQueueProcessing();
        return controller;
    }
}
