/*
 * Shared constants and small helpers for the scheduler: action codes and their labels, day names
 * in Calendar order, a property flag lookup and a config-equality search.
 */
package com.aldavio.utils.algorithmscheduler;

import com.brirador.utils.properties.PropertyFile;
import com.aldavio.configuration.Config;
import com.aldavio.configuration.util.ConfigHelper;

import java.util.Set;

public class SchedulerUtils {
    public static final String ALGO_SCHEDULER_CONFIG_IMPL = "ALGO_SCHEDULER_CONFIG_IMPL";

    public static final String[] DAYS_LIST = { "SUNDAY", "MONDAY", "TUESDAY", "WEDNESDAY",
            "THURSDAY", "FRIDAY", "SATURDAY" };

    public static final String START_ACTION = "Start";
    public static final String STOP_ACTION = "Stop";

    public static final String DAILY_ONCE = "Daily once";
    public static final String DAILY_MORE_THAN_ONCE = "Daily more than once";

    public static final int START = 0;
    public static final int STOP = 1;

    /**
     * The number of seconds in one day: 24 × 60 × 60.
     */
    public static final int DAY_INTERVAL_IN_SECS = 86400;

    public static boolean isSchedulerToUseConfigDescription() {
        return PropertyFile.getInstance().getBoolean(ALGO_SCHEDULER_CONFIG_IMPL, true);
    }

    public static String getActionSting(int action) {
        // Any code other than START, including values that are neither START nor STOP, maps to
        // Stop.
        String actionStr = null;
        if (action == START) {
            actionStr = START_ACTION;
        } else {
            actionStr = STOP_ACTION;
        }
        return actionStr;
    }

    public static boolean isExistingConfig(Config newConfig, Set<Config> existingSchedules) {
        // Scans the set linearly with ConfigHelper.isEqual, so the set's own equals and hashCode
        // play no part in the match. An empty set gives false.
        for (Config existingSchedule : existingSchedules) {
            if (ConfigHelper.isEqual(existingSchedule, newConfig)) {
                return true;
            }
        }
        return false;
    }
}
