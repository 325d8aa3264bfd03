package com.aldavio.utils.role;

/**
 * Holds the roles every installation has.
 */
public final class RolesManager {

    /** The built-in roles; a user with no roles gets the trader role. */
    public enum DefaultRoles {
        TRADER_ROLE("Trader");

        private final String name;

        private DefaultRoles(String name) {
            this.name = name;
        }

        /** The role name as stored in the user's roles. */
        public String getName() {
            return name;
        }
    }

    private RolesManager() {
    }
}
