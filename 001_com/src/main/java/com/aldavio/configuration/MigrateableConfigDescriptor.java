package com.aldavio.configuration;

import java.util.List;

/**
 * A descriptor whose stored configs may need bringing up to date with its descriptions.
 */
public interface MigrateableConfigDescriptor {

    /**
     * @return the stored configs, updated to the given descriptions (not saved)
     */
    List<Config> getMigratedConfigList(List<ConfigDescription> configDescriptions);
}
