package com.aldavio.configuration;

import com.aldavio.base.AldavioProcess;
import com.aldavio.base.AldavioProcess.ProcessCode;

/**
 * Tells in which mode this process keeps its configs. The app server and the installer work on the
 * config database itself (given by the DB_URL, DB_User and DB_Password system properties, as
 * ConfigUtilFactory uses them); every other process (basket and strategy servers, clients, trade
 * monitor, simulator, or a process that set no process code) is in preferences mode and keeps its
 * configs in the user preferences of this machine (java.util.prefs).
 */
public class ConfigManagerStartup {

    private static final ConfigManagerStartup INSTANCE = new ConfigManagerStartup();

    private ConfigManagerStartup() {
    }

    public static ConfigManagerStartup getInstance() {
        return INSTANCE;
    }

    /**
     * Read at each call, so a process code set later is taken into account.
     */
    public boolean isPreferencesMode() {
        ProcessCode code = AldavioProcess.getInstance().getProcessCode();
        return code != ProcessCode.APP_SERVER && code != ProcessCode.INSTALLER;
    }
}
