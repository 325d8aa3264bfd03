package com.aldavio.library.util;

/**
 * Base of services with a fixed name, description and startup type. Subclasses supply start() and
 * stop(); the status is kept by the {@link ServiceManager} that starts and stops the service.
 */
public abstract class AbstractService implements Service {

    static final String STARTED = "Started";
    static final String NOT_STARTED = "NotStarted";

    private final String name;
    private final String description;
    private final String startupType;
    private volatile String status = NOT_STARTED;

    public AbstractService(String name, String description, String startupType) {
        this.name = name;
        this.description = description;
        this.startupType = startupType;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getStartupType() {
        return startupType;
    }

    public String getStatus() {
        return status;
    }

    void setStatus(String status) {
        this.status = status;
    }
}
