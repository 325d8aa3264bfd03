package com.aldavio.library.util;

/**
 * Base of services with a fixed name and startup type. Subclasses supply start() and stop(). The
 * description the constructor takes is not kept: nothing reads it.
 */
public abstract class AbstractService implements Service {

    private final String name;
    private final String startupType;

    public AbstractService(String name, String description, String startupType) {
        this.name = name;
        this.startupType = startupType;
    }

    public String getName() {
        return name;
    }

    public String getStartupType() {
        return startupType;
    }
}
