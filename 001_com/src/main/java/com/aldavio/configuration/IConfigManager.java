package com.aldavio.configuration;

import com.aldavio.configuration.event.ConfigListener;

import java.util.Set;

/**
 * Loads, saves and assigns stored configs. A config is stored under its path: the description
 * path (the root config's key) and the instance name (its id). An instance may be global (it
 * serves every user who has none of their own) and may be assigned to users. Every change is told
 * to the config listeners of the process.
 */
public interface IConfigManager {

    /**
     * @return the stored config, or null when there is none
     */
    Config loadConfig(ConfigPath path) throws Exception;

    /**
     * @return every instance stored under the description path (empty when none)
     */
    Set<Config> loadConfigs(String path) throws Exception;

    /**
     * @return the user's own instance ("/Users/" + user), else the instance assigned to the user, else
     *         the global instance, else null
     */
    Config loadEffectiveConfig(String user, String path) throws Exception;

    /**
     * @return the global instance under the description path, or null
     */
    Config loadGlobalConfig(String path) throws Exception;

    /**
     * @return the instance of a single-instance description, or null
     */
    Config loadSingleInstanceConfig(String path) throws Exception;

    /**
     * Stores the config under its key and id (an id is given when it has none: "GLOBAL" for a
     * global config, else "DEFAULT").
     */
    void saveConfig(Config config) throws Exception;

    void saveConfig(Set<Config> configs) throws Exception;

    /**
     * Deletes the config and its assignments.
     */
    void deleteConfig(ConfigPath path) throws Exception;

    /**
     * Gives the config another instance name, keeping its assignments.
     */
    void renameConfig(ConfigPath path, String newInstanceName) throws Exception;

    void assignConfig(ConfigPath path, String user) throws Exception;

    /**
     * @return the paths of the instances under the description path assigned to the user
     */
    Set<ConfigPath> getAssignedConfigPaths(String user, String path) throws Exception;

    /**
     * Adds a listener for the changes under one description path.
     */
    void addConfigListener(String path, ConfigListener listener) throws Exception;

    /**
     * Adds a listener for every change.
     */
    void addConfigListener(ConfigListener listener) throws Exception;

    void removeConfigListener(String path, ConfigListener listener) throws Exception;
}
