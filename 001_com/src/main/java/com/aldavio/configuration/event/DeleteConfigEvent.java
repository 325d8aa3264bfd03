/*
 * Records a description path and the paths of the configs deleted under it.
 */
package com.aldavio.configuration.event;

import com.aldavio.configuration.ConfigPath;

import java.util.HashSet;
import java.util.Set;

/**
 * Configs of one description path were deleted.
 */
public class DeleteConfigEvent extends ConfigEvent {

    private static final long serialVersionUID = 1L;

    private final HashSet<ConfigPath> configPaths;

    public DeleteConfigEvent(String path, Set<ConfigPath> configPaths) {
        super(path);
        // Copied into a HashSet, so later changes to the caller's set leave the event unchanged.
        this.configPaths = new HashSet<ConfigPath>(configPaths);
    }

    public Set<ConfigPath> getConfigPaths() {
        return configPaths;
    }
}
