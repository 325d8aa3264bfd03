package com.aldavio.clientstartup.mode;

/**
 * Holds the modes a client can run in.
 */
public final class ModeManager {

    /**
     * DEFAULT: password and password management checked; BYPASS_PM: password checked, password
     * management not; PRO: the user is looked up by name alone.
     */
    public enum AldavioMode {
        DEFAULT, BYPASS_PM, PRO
    }

    private ModeManager() {
    }
}
