/*
 * Gives config managers through a single shared instance. The no-argument getConfigManager asks
 * ConfigManagerStartup on every call and returns either the preferences manager or the database
 * manager for the DB_URL, DB_User and DB_Password system properties. Database managers are created
 * on first request and cached per combination of url, user and password.
 */
package com.aldavio.configuration;

import com.aldavio.configuration.preferences.ConfigPreferencesManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Gives the config managers: the one of this process (preferences or database, as
 * {@link ConfigManagerStartup} says) and one per config database.
 */
public class ConfigManagerFactory implements IConfigManagerFactory {

    private static final ConfigManagerFactory INSTANCE = new ConfigManagerFactory();

    /**
     * Accessed only inside the synchronized method, so the check-then-put cannot race. Entries are
     * never removed, so a manager lives as long as the process.
     */
    private final Map<String, IConfigManager> databaseManagers = new HashMap<String, IConfigManager>();

    private ConfigManagerFactory() {
    }

    public static IConfigManagerFactory getInstance() {
        return INSTANCE;
    }

    public IConfigManager getConfigManager() throws Exception {
        if (ConfigManagerStartup.getInstance().isPreferencesMode()) {
            return ConfigPreferencesManager.getInstance();
        }
        // A system property that is not set is passed as null.
        return getConfigManager(System.getProperty("DB_URL"), System.getProperty("DB_User"),
                System.getProperty("DB_Password"));
    }

    public synchronized IConfigManager getConfigManager(String dbURL, String dbUser, String dbPassword) throws Exception {
        // Joins the three values into one lookup key, for example "url", "u" and "p" give
        // "url|u|p"; a null part appears as "null".
        String key = dbURL + "|" + dbUser + "|" + dbPassword;
        IConfigManager manager = databaseManagers.get(key);
        if (manager == null) {
            // If this constructor throws, nothing is cached, so the next call for the same key
            // tries again.
            manager = new DatabaseConfigManager(dbURL, dbUser, dbPassword);
            databaseManagers.put(key, manager);
        }
        return manager;
    }
}
