/*
 * Records a config's old and new path.
 */
package com.aldavio.configuration.event;

import com.aldavio.configuration.ConfigPath;

/**
 * A config was given another instance name.
 */
public class RenameConfigEvent extends ConfigEvent {

    private static final long serialVersionUID = 1L;

    private final ConfigPath oldPath;
    private final ConfigPath newPath;

    public RenameConfigEvent(ConfigPath oldPath, ConfigPath newPath) {
        // The event's path is the old description path, so listeners registered under that path
        // receive it; a null oldPath throws here.
        super(oldPath.getConfigDescriptionPath());
        this.oldPath = oldPath;
        this.newPath = newPath;
    }

    public ConfigPath getOldPath() {
        return oldPath;
    }

    public ConfigPath getNewPath() {
        return newPath;
    }
}
