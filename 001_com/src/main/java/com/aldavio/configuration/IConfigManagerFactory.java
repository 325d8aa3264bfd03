package com.aldavio.configuration;

/**
 * Gives the config manager of this process, or the one of a given config database.
 */
public interface IConfigManagerFactory {

    /**
     * @return the manager for this process: see {@link ConfigManagerStartup#isPreferencesMode()}
     */
    IConfigManager getConfigManager() throws Exception;

    /**
     * @return the manager that keeps configs in the config store of the given database
     */
    IConfigManager getConfigManager(String dbURL, String dbUser, String dbPassword) throws Exception;
}
