package com.aldavio.configuration.event;

import java.io.Serializable;

/**
 * A change of stored configs under one description path.
 */
public abstract class ConfigEvent implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String path;

    protected ConfigEvent(String path) {
        this.path = path;
    }

    /**
     * @return the description path of the changed configs, e.g. "/Destination"
     */
    public String getPath() {
        return path;
    }
}
