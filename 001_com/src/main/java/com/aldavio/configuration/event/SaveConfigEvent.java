package com.aldavio.configuration.event;

import com.aldavio.configuration.Config;

import java.util.HashSet;
import java.util.Set;

/**
 * Configs of one description path were saved.
 */
public class SaveConfigEvent extends ConfigEvent {

    private static final long serialVersionUID = 1L;

    private final HashSet<Config> configs;

    public SaveConfigEvent(String path, Set<Config> configs) {
        super(path);
        this.configs = new HashSet<Config>(configs);
    }

    /**
     * @return the saved configs, as a HashSet
     */
    public Set<Config> getConfigs() {
        return configs;
    }
}
