package com.brirador.sahara.quotefeed.fidmap;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * A named group of security keys.
 */
public class SecurityKeyGroup {

    /**
     * Name of the default key group.
     */
    public static final String DEFAULT_GROUP_NAME = "default";

    /**
     * A default security group. It holds only the default security key.
     */
    public static final SecurityKeyGroup DEFAULT_GROUP = new SecurityKeyGroup(DEFAULT_GROUP_NAME) {

        // Adds DEFAULT_KEY through super on first read, since this group's own addSecurityKey
        // ignores every key.
        private boolean initialized = false;

        /**
         * Overridden to empty because the default group must not be changed by the clients.
         *
         * @param securityKey the security key
         */
        @Override
        public void addSecurityKey(SecurityKey securityKey) {

        }

        @Override
        public Set<SecurityKey> getSecurityKeys() {
            if (!initialized) {
                super.addSecurityKey(SecurityKey.DEFAULT_KEY);
                initialized = true;
            }
            return super.getSecurityKeys();
        }
    };

    /**
     * Changed only through addSecurityKey; callers get a read-only view.
     */
    private final Set<SecurityKey> securityKeySet = new HashSet<SecurityKey>();

    private final String groupName;

    /**
     * Constructor
     * @param groupName
     */
    public SecurityKeyGroup(String groupName) {
        this.groupName = groupName;
    }

    /**
     * Adds the specified security key to this security group.
     *
     * @param securityKey the security key
     */
    public void addSecurityKey(SecurityKey securityKey) {
        securityKeySet.add(securityKey);
    }

    /**
     * Returns all of the security keys belonging to this security group.
     *
     * @return the security keys
     */
    public Set<SecurityKey> getSecurityKeys() {
        // A read-only view, not a copy, so later additions show through it.
        return Collections.unmodifiableSet(securityKeySet);
    }

    /**
     * Identity is the group name alone; groups with the same name but different keys are equal.
     * groupName must not be null.
     */
    @Override
    public int hashCode() {
        return groupName.hashCode();
    }

    @Override
    public boolean equals(Object o) {
        if (o != null && (o instanceof SecurityKeyGroup)) {
            SecurityKeyGroup securityKeyGroup = (SecurityKeyGroup)o;
            return groupName.equals(securityKeyGroup.groupName);
        }
        return false;
    }

    @Override
    public String toString() {
        return securityKeySet.toString();
    }
}
