package com.aldavio.clientstartup.mode;

/**
 * Questions about a run mode.
 */
public final class AldavioModeUtils {

    private AldavioModeUtils() {
    }

    /**
     * Whether logins in this mode go through password management; true for DEFAULT and for an
     * unknown (null) mode.
     */
    public static boolean isPasswordManagementRequired(ModeManager.AldavioMode mode) {
        return mode == null || mode == ModeManager.AldavioMode.DEFAULT;
    }
}
