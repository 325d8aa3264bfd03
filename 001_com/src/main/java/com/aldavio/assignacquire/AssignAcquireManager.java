package com.aldavio.assignacquire;

import com.aldavio.plugin.applicationproperties.ApplicationProperties;

import java.util.Map;
import java.util.Properties;

/**
 * Decides whether a user may cancel or replace orders of another user group without first
 * acquiring them. The permission is granted per user in the application properties, application
 * "ASSIGN_ACQUIRE": CANCEL_WITHOUT_ACQUIRE and REPLACE_WITHOUT_ACQUIRE each list, comma-separated,
 * the user groups whose orders the user may cancel or replace. Without such an entry, or if the
 * properties cannot be read, the permission is refused.
 */
public final class AssignAcquireManager {

    private static final String APP_ID = "ASSIGN_ACQUIRE";
    private static final String CANCEL_WITHOUT_ACQUIRE = "CANCEL_WITHOUT_ACQUIRE";
    private static final String REPLACE_WITHOUT_ACQUIRE = "REPLACE_WITHOUT_ACQUIRE";

    private static final AssignAcquireManager INSTANCE = new AssignAcquireManager();

    private AssignAcquireManager() {
    }

    public static AssignAcquireManager getInstance() {
        return INSTANCE;
    }

    public boolean isUserAllowedToCancelWithoutAcquire(String subId, String userGroup) {
        return isGranted(subId, userGroup, CANCEL_WITHOUT_ACQUIRE);
    }

    public boolean isUserAllowedToReplaceWithoutAcquire(String subId, String userGroup) {
        return isGranted(subId, userGroup, REPLACE_WITHOUT_ACQUIRE);
    }

    /** Whether the user's entry for the key lists the user group (case ignored). */
    private boolean isGranted(String subId, String userGroup, String key) {
        if (subId == null || userGroup == null) {
            return false;
        }
        try {
            Map<?, ?> appProperties = ApplicationProperties.getInstance().getEffectiveData(subId);
            Properties properties = appProperties == null ? null : (Properties) appProperties.get(APP_ID);
            String groups = properties == null ? null : properties.getProperty(key);
            if (groups != null) {
                for (String group : groups.split(",")) {
                    if (group.trim().equalsIgnoreCase(userGroup)) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            // unreadable permissions grant nothing
        }
        return false;
    }
}
