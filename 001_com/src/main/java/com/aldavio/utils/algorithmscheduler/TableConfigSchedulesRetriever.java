/*
 * Reads algorithm schedules from the effective config at "/Agents/Utility/Agent Scheduler" and
 * keeps the running schedules in step with it. getSchedule loads the Schedules table once and
 * turns each enabled row into a ScheduleItem through AlgorithmScheduleManager, collecting errors
 * for each row instead of stopping. init registers a config listener, and when that path is saved
 * or deleted, handleConfigChange reloads the table. It then creates, keeps or deletes schedule
 * events by comparing the rows with what AlgorithmScheduleManager already holds. cleanup removes
 * the listener again, and all callers share one instance through getInstance.
 */
package com.aldavio.utils.algorithmscheduler;

import com.brirador.main.PTSManager;
import com.brirador.sahara.communicator.ZConnection;
import com.brirador.utils.Log;
import com.aldavio.configuration.Config;
import com.aldavio.configuration.ConfigManagerFactory;
import com.aldavio.configuration.IConfigManager;
import com.aldavio.configuration.event.AssignConfigEvent;
import com.aldavio.configuration.event.ConfigListener;
import com.aldavio.configuration.event.DeleteConfigEvent;
import com.aldavio.configuration.event.RenameConfigEvent;
import com.aldavio.configuration.event.SaveConfigEvent;
import com.aldavio.configuration.event.UnassignConfigEvent;
import com.aldavio.library.event.ErrorObject;
import com.aldavio.library.util.ExceptionCollection;
import com.aldavio.library.util.StringUtils;
import com.aldavio.utils.algorithmscheduler.configuration.ConfigConstants;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class TableConfigSchedulesRetriever implements IAlgorithmSchedulesRetriever {

    private static String CLASS_NAME = TableConfigSchedulesRetriever.class.getName();
    private static TableConfigSchedulesRetriever instance;
    /**
     * Read once when the class loads. getSchedule replaces a null or empty id with "server", and
     * because the field is static, later loads in handleConfigChange see that replacement too.
     */
    private static String currentUser = ZConnection.getInstance().getUserProfile().getUserId();

    private IConfigManager configManager;
    /**
     * Created during field initialisation, so addListeners and removeListeners pass the very same
     * listener object.
     */
    private ConfigListener listener = createConfigListener();

    private TableConfigSchedulesRetriever() throws Exception {
        configManager = ConfigManagerFactory.getInstance().getConfigManager();
    }

    /**
     * Creates the instance on the first call. Any failure to get the config manager in the
     * constructor propagates to the caller.
     */
    public static IAlgorithmSchedulesRetriever getInstance() throws Exception {
        if (instance == null) {
            instance = new TableConfigSchedulesRetriever();
        }
        return instance;
    }

    @Override
    public void init(Object object) throws Exception {
        // Only registers the listener; the argument is not read.
        addListeners();
    }

    @Override
    public ScheduleResult getSchedule() throws Exception {
        Config mainConfig = null;
        try {
            if (StringUtils.nullOrEmpty(currentUser)) {
                currentUser = "server";
            }
            mainConfig = configManager.loadEffectiveConfig(currentUser,
                    "/Agents/Utility/Agent Scheduler");
        } catch (Exception e1) {
            // Wraps the failure using only its message, so the original exception is not chained
            // as the cause.
            throw new Exception("Failed loading Algorithm Scheduler config. Reason : "
                    + e1.getMessage());
        }

        // A missing config, Schedules child or table value each returns null rather than an empty
        // result, so callers must check for null.
        if (mainConfig == null) {
            return null;
        }
        Config tableConfigProperty = mainConfig.getChild(ConfigConstants.AlgorithmSchedulerConfig.SCHEDULES
                .getKey());

        if (tableConfigProperty == null) {
            return null;
        }

        // The Schedules child holds the table as its value, and each child of that table is one
        // schedule row.
        Config tableConfig = (Config) tableConfigProperty.getValue();

        if (tableConfig == null) {
            return null;
        }

        List<Config> tableRows = new ArrayList<Config>();
        tableRows.addAll(tableConfig.getChildren());

        return getSchedulesFromConfigs(tableRows);
    }

    /**
     * Returns null only for a null collection. Otherwise each row is skipped, added as an item or
     * recorded as an error. For example, three rows where one is disabled and one fails to parse
     * give one item and one error.
     */
    private ScheduleResult getSchedulesFromConfigs(Collection<Config> configs) throws Exception {
        if (configs == null) {
            return null;
        }

        List<ScheduleItem> schedules = new ArrayList<ScheduleItem>();
        ExceptionCollection exceptions = new ExceptionCollection();

        for (Config config : configs) {
            Config disableScheduleChild = config
                    .getChild(ConfigConstants.AlgorithmSchedulerConfig.SCHEDULES_COLUMN_DISABLE.getKey());
            boolean scheduleDisabled = false;
            // A row with no disable cell, or one whose value is null, counts as enabled.
            if (disableScheduleChild != null && disableScheduleChild.getValue() != null) {
                scheduleDisabled = (Boolean) disableScheduleChild.getValue();
            }

            if (scheduleDisabled) {
                // This only logs the disabled row's algorithm name. If reading the name fails,
                // that failure is logged and the row is still skipped.
                try {
                    Log.debug(
                            TableConfigSchedulesRetriever.class.getName(),
                            "getSchedulesFromConfigs",
                            "The algo schdedule is disabled : "
                                    + AlgorithmScheduleManager
                                            .getChilgConfigValue(
                                                    config,
                                                    ConfigConstants.AlgorithmSchedulerConfig.SCHEDULES_COLUMN_ALGO_NAME));
                } catch (Exception e) {
                    Log.error(getClass().getName(), "getSchedulesFromConfigs",
                            "the Algo schedule is disabled for none");
                }
                continue;
            }

            ScheduleItem item = null;
            try {
                item = AlgorithmScheduleManager.getScheduleItem(config);
            } catch (Exception e) {
                // Parse failures are collected and the row is skipped, so one bad row does not
                // stop the others.
                exceptions.addException(new ErrorObject(e.getMessage(), e));

                Log.error("ConfigAlgorithmScheduler", "getSchedule",
                        "Error processing scheduled config  " + config.toString(true)
                                + ", Reason " + e.getMessage());
                continue;
            }

            // A null item is only logged at debug level and is not counted as an error.
            if (item == null) {
                Log.debug(CLASS_NAME, "getSchedulesFromConfigs",
                        "Null Schedule Item for config : " + config.toString(true));
                continue;
            }

            // Unavailable algorithms are recorded as errors, but the item is still added below, so
            // the same item can appear in both the items and the errors.
            for (String algo : item.getAlgorithmNames()) {
                if (!algoAvailable(algo)) {
                    String message = "Scheduled Algorithm Unavailable : " + algo;
                    exceptions.addException(new ErrorObject(message, null));
                    Log.error("ConfigAlgorithmScheduler", "getSchedule",
                            "Error processing scheduled config  " + config.getId() + ", Reason "
                                    + message);
                }
            }
            Log.notice("ConfigAlgorithmScheduler", "getSchedule", "Adding the config to Scheduler: "
                    + item.toString());
            schedules.add(item);
        }

        return new ScheduleResult(schedules, exceptions);
    }

    /**
     * Trims the name and checks it by exact match against the collection PTSManager returns as
     * loaded. A null name or a null collection gives false.
     */
    public static boolean algoAvailable(String algoName) {
        if (algoName == null) {
            return false;
        }

        algoName = algoName.trim();

        Collection loadedAlgos = PTSManager.getLoadedAlgorithms(0, 0);

        if (loadedAlgos == null) {
            return false;
        }

        return loadedAlgos.contains(algoName);
    }

    @Override
    public void cleanup() throws Exception {
        // Unregistering errors are logged and not thrown, unlike registration in init.
        removeListeners();
    }

    private void addListeners() throws Exception {
        Log.notice(CLASS_NAME + ".ConfigListener", "addListenter", "Adding ConfigListner...");
        try {
            configManager.addConfigListener("/Agents/Utility/Agent Scheduler",
                    listener);
        } catch (Exception e) {
            // The error is logged and then rethrown, so init fails when the listener cannot be
            // attached.
            Log.error(CLASS_NAME + ".ConfigListener", "addListenter", e.getMessage());
            throw e;
        }
    }

    private void removeListeners() {
        Log.notice(CLASS_NAME, "removeListenters", "Removing ConfigListeners...");
        try {
            if (listener != null) {
                configManager.removeConfigListener(
                        "/Agents/Utility/Agent Scheduler", listener);
            }
        } catch (Exception e) {
            Log.error(CLASS_NAME, "removeListenters", e.getMessage());
        }
    }

    /**
     * Rows become items. Enabled items that are not yet present get an event, and disabled items
     * that are present lose theirs. Any existing item that no enabled row matches is deleted at
     * the end.
     */
    private void handleConfigChange() throws Exception {
        Config config = configManager.loadEffectiveConfig(currentUser,
                "/Agents/Utility/Agent Scheduler");
        // A missing config leaves every current schedule untouched. A missing table value or row
        // list instead deletes them all.
        if (config == null) {
            return;
        }

        Log.notice(CLASS_NAME, "handleConfigChange",
                "Algorithm Scheduler Updated Config : " + config.toString(true));

        // Looks up the child by the literal name Schedules, not by the ConfigConstants key that
        // getSchedule uses.
        Config tablePropertyConfig = config.getChild("Schedules");
        if (tablePropertyConfig == null) {
            Log.info(CLASS_NAME, "handleConfigChange",
                    "Could not get Schedules Table Property from Algorithm Scheduler Config.");
            return;
        }

        Object tableConfigObj = tablePropertyConfig.getValue();
        if (tableConfigObj == null) {
            Log.info(CLASS_NAME, "handleConfigChange",
                    "Schedules Table Config does not exist. Deleting all Schedules.");
            AlgorithmScheduleManager.getInstance().deleteAllEvents();
            return;
        }

        Config tableConfig = (Config) tableConfigObj;
        List<Config> rowConfigs = tableConfig.getChildren();
        if (rowConfigs == null) {
            Log.info(CLASS_NAME, "handleConfigChange",
                    "No rows in Schedules table config. Deleting all schedules.");
            AlgorithmScheduleManager.getInstance().deleteAllEvents();
            return;
        }

        // Now get the schedule items out of each row
        Collection<ScheduleItem> newItems = new ArrayList<ScheduleItem>();
        Collection<ScheduleItem> unchangedItems = new ArrayList<ScheduleItem>();
        // A snapshot of the schedules held before this change, compared against the new and
        // unchanged items once the loop ends.
        Collection<ScheduleItem> existingItems = AlgorithmScheduleManager.getInstance()
                .getAllSchedules();
        ScheduleItem item = null;

        for (Config scheduleConfig : rowConfigs) {
            boolean isToBeScheduled = true;
            Config scheduleChild = scheduleConfig
                    .getChild(ConfigConstants.AlgorithmSchedulerConfig.SCHEDULES_COLUMN_DISABLE.getKey());
            if (scheduleChild != null && scheduleChild.getValue() != null) {
                // Same rule as in getSchedule: a missing or null disable cell means the row gets
                // scheduled.
                isToBeScheduled = !((Boolean) scheduleChild.getValue()).booleanValue();
            }

            item = null;
            try {
                // Unlike getSchedule, disabled rows are parsed too, because a disabled row still
                // has to find its existing event to delete it.
                item = AlgorithmScheduleManager.getScheduleItem(scheduleConfig);
            } catch (Exception e) {
                Log.error(TableConfigSchedulesRetriever.class.getName(), "handleConfigChange",
                        "Failed retriiving Schedule Item for config : " + scheduleConfig
                                + ", Reason : " + e.getMessage());
                // A row that fails to parse lands in neither list, so any existing item that only
                // this row matched is deleted in the final pass.
                continue;
            }

            if (item == null) {
                continue;
            }

            // An edited row that is not reported present is scheduled as new. The older item it
            // replaces then falls into the removal pass below.
            boolean scheduleAlreadyPresent = AlgorithmScheduleManager.getInstance()
                    .scheduleAlreadyPresent(item);
            if (isToBeScheduled) {
                if (!scheduleAlreadyPresent) {// may be a new/changed item
                    Log.notice(CLASS_NAME, "handleConfigChange", "Adding new/changed schedule : "
                            + item);
                    newItems.add(item);
                    // Events are created during the loop, before the removals, so for an edited
                    // row the new event and the old one briefly exist together.
                    AlgorithmScheduleManager.getInstance().createScheduleEvent(item);
                } else {
                    unchangedItems.add(item);
                }
            } else {
                // A disabled row that was never scheduled needs no action.
                if (scheduleAlreadyPresent) {
                    // this item needs to be removed from the schedule because it is disabled
                    Log.notice(CLASS_NAME, "handleConfigChange", "Deleting disabled schedule : "
                            + item);
                    AlgorithmScheduleManager.getInstance().deleteScheduleEvent(item);
                }
            }
        }

        // those items that are present in existing but not in new or unchanged need to be removed
        // from the schedule
        List<ScheduleItem> removedItems = new ArrayList<ScheduleItem>();
        // The result is existing minus new minus unchanged. removeAll matches items through the
        // equals method that ScheduleItem inherits.
        removedItems.addAll(existingItems);
        removedItems.removeAll(newItems);
        removedItems.removeAll(unchangedItems);
        for (ScheduleItem scheduleItem : removedItems) {
            Log.notice(CLASS_NAME, "handleConfigChange",
                    "Deleting removed/changed schedule : " + scheduleItem);
            AlgorithmScheduleManager.getInstance().deleteScheduleEvent(scheduleItem);
        }

    }

    /**
     * Builds a listener that reacts only to save and delete events on the scheduler path. It runs
     * handleConfigChange and logs any exception, so the event source never sees it.
     */
    private ConfigListener createConfigListener() {
        ConfigListener configListener = new ConfigListener() {
            private static final long serialVersionUID = 1L;

            public void configSaved(SaveConfigEvent saveEvent) {
                // Saves on any other path are ignored.
                if ("/Agents/Utility/Agent Scheduler".equals(saveEvent
                        .getPath())) {

                    Log.notice("AlgorithmScheduleManager.ConfigListener", "configSaved",
                            "Handling saveConfig Event for path: " + saveEvent.getPath());
                    try {
                        handleConfigChange();
                    } catch (Exception e) {
                        Log.error("AlgorithmScheduleManager.ConfigListener", "configSaved",
                                e.getMessage(), e);
                    }
                }
            }

            public void configDeleted(DeleteConfigEvent deleteEvent) {
                if ("/Agents/Utility/Agent Scheduler".equals(deleteEvent
                        .getPath())) {
                    Log.notice("AlgorithmScheduleManager.ConfigListener", "configDeleted",
                            "Handling configDeleted Event for path: " + deleteEvent.getPath());
                    try {
                        handleConfigChange();
                    } catch (Exception e) {
                        Log.error("AlgorithmScheduleManager.ConfigListener", "configDeleted",
                                e.getMessage(), e);
                    }
                }
            }

            // Rename, assign and unassign events do not trigger a reload.
            public void configRenamed(RenameConfigEvent renameEvent) {
            }

            public void configAssigned(AssignConfigEvent assignEvent) {
            }

            public void configUnassigned(UnassignConfigEvent unassignEvent) {
            }
        };
        return configListener;
    }
}
