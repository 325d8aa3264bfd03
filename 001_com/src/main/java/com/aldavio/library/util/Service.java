package com.aldavio.library.util;

/**
 * A named service that a {@link ServiceManager} starts and stops.
 */
public interface Service {

    /**
     * The unique name of the service.
     */
    public String getName();

    /**
     * "Automatic" for a service started on startup; any other value leaves it to be started by
     * hand.
     */
    public String getStartupType();

    public void start() throws Exception;

    public void stop() throws Exception;
}
