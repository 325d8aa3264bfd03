/*
 * Moves the algorithm scheduler's settings from the workspace CSV file into a stored Config tree,
 * and converts repetition intervals held as whole seconds into TimeUnit values. migrateIfRequired
 * is the entry point: it loads the current user's config, runs the CSV step only if the
 * MIGRATION_DONE flag is not true, then runs the interval step on whichever config results. Both
 * steps are saved together in one save. The CSV file is renamed to a backup once it has been
 * turned into a config, and renamed back if that save fails.
 */
package com.aldavio.utils.algorithmscheduler;

import com.brirador.sahara.communicator.ZConnection;
import com.brirador.utils.Log;
import com.brirador.utils.properties.PropertyFile;
import com.brirador.zclasses.UserProfile;
import com.aldavio.configuration.Config;
import com.aldavio.configuration.ConfigManagerFactory;
import com.aldavio.configuration.preferences.ConfigPreferencesManager;
import com.aldavio.configuration.ui.editor.TimeUnitEditor.TimeUnit;
import com.aldavio.library.event.ErrorObject;
import com.aldavio.utils.algorithmscheduler.configuration.ConfigConstants.AlgorithmSchedulerConfig;

import java.io.File;
import java.util.List;

import org.apache.commons.io.FilenameUtils;

public class Migrator {

    /**
     * Boolean attributes on the top-level config that record which steps are complete;
     * checkAttribute reads them.
     */
    private static final String MIGRATION_DONE_KEY = "MIGRATION_DONE";
    private static final String REPETITION_INTERVAL_MIGRATED_KEY = "REPETITION_INTERVAL_MIGRATED";
    private static final String CLASS_NAME = Migrator.class.getName();
    private static String GLOBAL_CONFIG_ID = "GLOBAL";

    /**
     * Resolved once, when the class loads, from the workspace directory; the backup path is the
     * same path with ".backup" appended.
     */
    public static String filePath = PropertyFile.getInstance().getWorkspaceDir() + "/algoschedule/" + CSVAlgorithmScheduler.NAME;
    public static String backupFilePath = PropertyFile.getInstance().getWorkspaceDir() + "/algoschedule/" + CSVAlgorithmScheduler.NAME + ".backup";
    /**
     * Child key used for the interval before the switch to the AlgorithmSchedulerConfig column
     * key; rows may still carry it.
     */
    private static String repetitionIntervalOldKey = "Repetition Interval (sec)";

    private static Migrator INSTANCE;

    /**
     * migrate Algorithm Scheduler config
     */
    public static void migrateIfRequired() {

        // Any exception not handled below, including one rethrown by isMigrationDone, ends the
        // whole run here, so nothing is saved.
        try {

            Migrator migrator = Migrator.getInstance();

            UserProfile profile = ZConnection.getInstance().getUserProfile();

            // With no known user there is no config to load or save, so both steps are skipped
            // without setting any flag.
            if (profile == null) {
                Log.info(CLASS_NAME, "migrateIfRequired", "Current user is not known. Assuming migration done.");
                return;
            }

            String currentUser = profile.getUserId();

            if (currentUser == null) {
                Log.info(CLASS_NAME, "migrateIfRequired", "Current user is not known. Assuming migration done.");
                return;
            }

            Config configFromDB = fetchConfig(currentUser);

            // Starts as the stored config; it is replaced by the newly built tree only when the
            // CSV step succeeds, and the interval step works on that result.
            Config mainConfig = configFromDB;

            boolean configChanged = false;

            // Example: if the stored config is null, or its flag is missing or not a Boolean,
            // checkAttribute returns false and the CSV step runs.
            if (!migrator.isMigrationDone(configFromDB)) {
                try {
                    mainConfig = migrator.migrate(currentUser);
                    if (mainConfig != null) {
                        configChanged = true;
                    }
                } catch (MigrationException e) {
                    // A failed CSV step is only logged; mainConfig stays as the stored config,
                    // which may be null, and the interval step still gets its chance.
                    Log.error(CLASS_NAME, "migrate", "Cannot migrate Algorithm Scheduler Config. Reason : " + e.getMessage());
                }
            } else {
                Log.debug(CLASS_NAME, "migrateIfRequired", "Algo Scheduler config already migrated.");
            }

            if (!migrator.isRepetitionIntervalMigrated(configFromDB)) {
                // The null check covers a user with no stored config whose CSV step also failed;
                // there is then nothing to convert.
                if (mainConfig != null && migrator.migrateRepetitionInterval(mainConfig)) {
                    configChanged = true;
                }
            } else {
                Log.debug(CLASS_NAME, "migrateIfRequired", "Algo Scheduler - Repetition Interval already migrated.");
            }

            // A single save covers both migration steps. If the CSV file was migrated in this
            // run and the save fails, the file is restored so a later run migrates it again.
            if (configChanged) {
                // The reference comparison is true only when migrate built a new tree in this run,
                // which is also the only case in which the CSV file was renamed.
                if (!saveConfig(mainConfig, currentUser) && mainConfig != configFromDB) {
                    restoreBackupFile();
                }
            }

        } catch (Exception e) {
            Log.error(CLASS_NAME, "migrateIfRequired", "Migration Error : " + e.getMessage(), e);
        }

    }

    /**
     * Lazily created shared instance; synchronized so concurrent first calls cannot create two.
     */
    public static synchronized Migrator getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new Migrator();
        }
        return INSTANCE;
    }

    /**
     * The GLOBAL id loads the global config, and any other id loads that user's effective config;
     * both use the same scheduler key path.
     */
    public static Config fetchConfig(String currentUser) throws Exception {
        Config configFromDB = null;
        if (currentUser.equals(GLOBAL_CONFIG_ID)) {
            configFromDB = ConfigManagerFactory.getInstance().getConfigManager().loadGlobalConfig("/Agents/Utility/Agent Scheduler");
        } else {
            configFromDB = ConfigManagerFactory.getInstance().getConfigManager().loadEffectiveConfig(currentUser, "/Agents/Utility/Agent Scheduler");
        }
        return configFromDB;
    }

    public boolean isMigrationDone(Config configFromDB) throws Exception {

        try {

            // Errors here are rethrown with a wider message, so an unreadable status stops the run
            // rather than re-migrating the CSV.
            return checkAttribute(configFromDB, MIGRATION_DONE_KEY);

        } catch (Exception e) {
            Log.debug(CLASS_NAME, "isMigrationDone", "Error checking migration status : " + e.getMessage(), e);
            String message = "Error checking Algorithm Scheduler migration status : " + e.getMessage();
            throw new Exception(message);

        }

    }

    public boolean isRepetitionIntervalMigrated(Config configFromDB) throws Exception {

        try {

            // Unlike the CSV check, a failure here counts as not migrated, because converting the
            // intervals again only changes values that are still Integers or keys that still use
            // the old name.
            return checkAttribute(configFromDB, REPETITION_INTERVAL_MIGRATED_KEY);

        } catch (Exception e) {

            Log.error(CLASS_NAME, "isRepetitionIntervalMigrated", "Error checking repetition interval migration status : " + e.getMessage(), e);

            // If the status cannot be checked, treat the repetition interval as not migrated.
            return false;

        }

    }

    /**
     * Returns true only when the attribute holds Boolean true; a null config, a missing value or
     * another type such as the String "true" all give false.
     */
    private boolean checkAttribute(Config config, String attributeKey) throws Exception {

        if (config == null) {
            Log.debug(CLASS_NAME, "checkAttribute", "Could not find config in DB with key : /Agents/Utility/Agent Scheduler");

            return false;
        }

        Log.debug(CLASS_NAME, "checkAttribute", "Config from DB : " + config.toString(true));
        Log.debug(CLASS_NAME, "checkAttribute", "Attribute Map for /Agents/Utility/Agent Scheduler : " + config.getAttributeMap());
        
        Object value = config.getAttribute(attributeKey);

        if (value == null) {
            return false;
        }

        if (!(value instanceof Boolean)) {
            return false;
        }

        return ((Boolean) value).booleanValue();

    }

    /**
     * Migrates old hard-coded algo scheduler settings to the new Config methodology
     * <p>
     * The migration steps are:
     * <ul>
     * <li>Read schedules.csv
     * <li>Throws exception in case there is an error reading the file
     * <li>Create "timeTable" {@link Config}
     * <li>Create "AlgoSchedulerConfig" with the parent being timeTable Config
     * <li>Changes the name of the pre-migrated schedules.csv to prevent future load attempts.
     * </ul>
     * Note: This method does not perform uncommitted work clean up. Please handle in the calling method.
     * 
     * @param currentUser, valid param should be passed
     * @return {@link Config} for the migrated algo scheduler config
     * @throws MigrationException if the CSV file is invalid, missing or cannot be parsed.
     * @throws Exception if a problem occurred while reading the schedule.
     */
    public Config migrate(String currentUser) throws Exception {

        Log.debug(CLASS_NAME, "migrate", "Migrating Algo Scheduler data for user : " + currentUser + ", from file : " + filePath);

        // The default constructor's path is replaced by filePath below, before anything is read.
        CSVAlgorithmScheduler schedulerConfigSource = new CSVAlgorithmScheduler();

        // The extension is checked before existence, so a non-CSV path fails with the "Invalid"
        // message even if the file is there.
        if (!isValidCSV(filePath)) {
            String msg = "Migration filePath: " + filePath + " is Invalid";
            Log.error(CLASS_NAME, "migrate", msg);
            throw new MigrationException(msg);
        }
        File file = new File(filePath);
        if (!file.exists()) {
            String msg = "CSV file to migrate : " + filePath + " does not exist. ";
            Log.warning(CLASS_NAME, "migrate", msg);
            throw new MigrationException(msg);
        }
        schedulerConfigSource.setFilePath(filePath);
        // In CSVAlgorithmScheduler, one unreadable record empties the whole list and records the
        // error, so any bad line makes this migration fail.
        ScheduleResult result = schedulerConfigSource.getSchedule();

        if (result.getFailureException().hasException()) {
            StringBuilder messageBuilder = new StringBuilder();
            // Each collected error's object is appended with a "; " separator to form a single
            // failure message.
            for (ErrorObject err : result.getFailureException().getExceptions()) {
                messageBuilder.append(err.getObject());
                messageBuilder.append("; ");
            }
            String message = "Failed parsing CSV File. Reason : " + messageBuilder.toString();
            Log.error(CLASS_NAME, "migrate", message);
            throw new MigrationException(message);
        }

        List<ScheduleItem> schedule = result.getSuccessfulItems();
        Log.debug(CLASS_NAME, "migrate", "Got schedules from file " + filePath + " :  " + schedule);

        String tableConfigId = "0";
        // Build the migrated configuration
        Config tableConfig = new Config();
        tableConfig.setKey(AlgorithmSchedulerConfig.SCHEDULES.getKey());

        Config tablePropertyConfig = new Config();
        tablePropertyConfig.setKey(AlgorithmSchedulerConfig.SCHEDULES.getKey());

        tablePropertyConfig.setValue(tableConfig);

        Config mainConfig = new Config();
        mainConfig.setKey("/Agents/Utility/Agent Scheduler");

        mainConfig.addChild(tablePropertyConfig);

        for (ScheduleItem item : schedule) {
            // How each ScheduleItem maps to a row config, and what type its interval value takes,
            // is decided by AlgorithmScheduleManager.
            Config config = AlgorithmScheduleManager.getInstance().getConfig(item);
            tableConfig.addChild(config);
        }

        tableConfig.setId(tableConfigId);

        // Print migrated config
        Log.notice(CLASS_NAME, "migrate", "Algorithm Scheduler Migration done successfully for user : " + currentUser);

        // The flag is set on the unsaved tree, so it takes effect only when migrateIfRequired
        // saves the tree.
        this.setMigrationDoneFlag(mainConfig);

        Log.debug(CLASS_NAME, "migrate", "Migrated Main Config : " + mainConfig.toString(true));
        Log.debug(CLASS_NAME, "migrate", "Migrated Main Config Attribute Map : " + mainConfig.getAttributeMap());

        // This read-back of the tree only feeds debug logging and does not change what is
        // returned.
        Config migratedTableProperty = mainConfig.getChild(AlgorithmSchedulerConfig.SCHEDULES.getKey());

        Log.debug(CLASS_NAME, "migrate", "Migrated Table Property : " + migratedTableProperty);

        if (migratedTableProperty != null) {

            Object migratedTableConfig = migratedTableProperty.getValue();

            if (migratedTableConfig != null && migratedTableConfig instanceof Config) {

                Config migratedTableConfigCasted = (Config) migratedTableConfig;

                Log.debug(CLASS_NAME, "migrate", "Migrated Table Config : " + migratedTableConfigCasted.toString(true));
            } else {
                Log.debug(CLASS_NAME, "migrate", "Migrated Table Config is null or Unexpected Type : " + migratedTableConfig);
            }
        }

        // The rename comes after the tree is built, so a parse or build failure leaves the CSV in
        // place for the next run. If the rename fails, for example because a backup file already
        // exists, the CSV stays where it was and migration still counts as done.
        File backupFile = new File(backupFilePath);
        boolean renamed = file.renameTo(backupFile);

        if (renamed) {
            Log.debug(CLASS_NAME, "migrate", "Backed up schedules.csv file to " + backupFilePath);
        } else {
            Log.debug(CLASS_NAME, "migrate", "Could not backup schedules.csv file. Maybe backup file exists already.");
        }

        return mainConfig;

    }

    /**
     * Accepts any path whose final extension is "csv" in any letter case. Example: "schedule.CSV"
     * passes, while "schedule.csv.backup" has the extension "backup" and fails.
     */
    private boolean isValidCSV(String filePath) {

        if (filePath == null) {
            return false;
        }

        String extension = FilenameUtils.getExtension(filePath);
        if (extension == null) {
            return false;
        }
        if (extension.equalsIgnoreCase("csv")) { //$NON-NLS-1$
            return true;
        } 
        return false;
    }
    
    private void setMigrationDoneFlag(Config config) {
        config.addAttribute(MIGRATION_DONE_KEY, Boolean.TRUE);
    }

    /**
     * Sets the flag that isRepetitionIntervalMigrated reads.
     */
    private void setRepetitionIntervalMigratedFlag(Config config) {
        config.addAttribute(REPETITION_INTERVAL_MIGRATED_KEY, Boolean.TRUE);
    }

    /**
     * Returns false instead of throwing, so the caller can restore the CSV backup when the save
     * fails.
     */
    private static boolean saveConfig(Config mainConfig, String user) {

        try {

            // The global user's config gets the GLOBAL id and is marked global before going
            // through the config manager; any other user's config is saved as that user's
            // preferences.
            if (user.equals(GLOBAL_CONFIG_ID)) {

                mainConfig.setId(GLOBAL_CONFIG_ID);
                mainConfig.setGlobal(true);
                ConfigManagerFactory.getInstance().getConfigManager().saveConfig(mainConfig);
                Log.notice(CLASS_NAME, "migrate", "Saved Migrated Algorithm Scheduler Global Config  : " + mainConfig.toString(true));

            } else {
                ConfigPreferencesManager.saveUserConfig(mainConfig, user);
                Log.notice(CLASS_NAME, "migrate", "Saved Migrated Algorithm Scheduler  Config  : " + mainConfig.toString(true));
            }
            return true;

        } catch (MigrationException e) {
            String message = "Cannot migrate Algorithm Scheduler Config for user : " + user + ". Reason : " + e.getMessage();
            // MigrationException defaults to Log.ERROR; only levels at or below Log.WARNING are
            // downgraded to a warning.
            if (e.getLogLevel() <= Log.WARNING) {
                Log.warning(CLASS_NAME, "migrate", message);
            } else {
                Log.error(CLASS_NAME, "migrate", message);
            }
            return false;

        } catch (Exception e) {
            Log.error(CLASS_NAME, "migrate", "Error Saving migrated Algorithm Scheduler Config for user : " + user + ". Reason : " + e.getMessage(),
                    e);
            return false;
        }

    }

    /**
     * Renames only when the CSV is absent and the backup exists, so an existing CSV is never
     * overwritten. If the rename fails, nothing is logged.
     */
    private static void restoreBackupFile() {
        File csvFile = new File(filePath);
        File backupFile = new File(backupFilePath);
        if (!csvFile.exists() && backupFile.exists() && backupFile.renameTo(csvFile)) {
            Log.debug(CLASS_NAME, "migrate", "Restored schedules.csv file from " + backupFilePath);
        }
    }

    /**
     * Works in place on the given tree and returns whether any row changed, which decides whether
     * migrateIfRequired saves.
     */
    public boolean migrateRepetitionInterval(Config algoSchedulerMainConfig) {

        Log.debug(CLASS_NAME, "migrateRepetitionInterval", "Migrating Repetition Interval configs");

        boolean configChanged = false;

        Config tablePropertyConfig = algoSchedulerMainConfig.getChild(AlgorithmSchedulerConfig.SCHEDULES.getKey());

        // The tree must hold a Config as the SCHEDULES child's value, the shape migrate builds;
        // otherwise nothing is changed and false is returned.
        if (tablePropertyConfig == null || tablePropertyConfig.getValue() == null || !(tablePropertyConfig.getValue() instanceof Config)) {

            return configChanged;
        }

        Config schedulesTableConfig = (Config) tablePropertyConfig.getValue();

        List<Config> scheduleRows = schedulesTableConfig.getChildren();

        for (Config scheduleConfig : scheduleRows) {

            String repIntervalNewKey = AlgorithmSchedulerConfig.SCHEDULES_COLUMN_REPETITION_INTERVAL.getKey();

            Config repetitionIntervalConfig = scheduleConfig.getChild(repIntervalNewKey);

            // If no repetition interval is found under the new key, fall back to the old key
            if (repetitionIntervalConfig == null) {
                repetitionIntervalConfig = scheduleConfig.getChild(repetitionIntervalOldKey);
            }

            // Rows without an interval, such as non-repeating entries, are skipped.
            if (repetitionIntervalConfig == null || repetitionIntervalConfig.getValue() == null) {
                continue;
            }

            Object repetitionIntervalValue = repetitionIntervalConfig.getValue();

            if (repetitionIntervalValue instanceof TimeUnit) {

                // Repetition interval is already a TimeUnit type

                // Safety Check - Rename the old repetition interval key
                // May occur when failed to rename key in a previous migration, though the TimeUnit conversion was successful

                if (repetitionIntervalConfig.getKey().equals(repetitionIntervalOldKey)) {
                    Log.debug(CLASS_NAME, "migrateRepetitionInterval",
                            "Migrating Repetition Interval Key : " + repetitionIntervalConfig.getKey() + " to : " + repIntervalNewKey);
                    repetitionIntervalConfig.setKey(repIntervalNewKey);
                    configChanged = true;
                }

            } else if (repetitionIntervalValue instanceof Integer) {

                // Migrate to new repetition interval representation as a TimeUnit

                Integer repetitionIntervalSeconds = (Integer) repetitionIntervalValue;
                TimeUnit repetitionIntervalTimeUnit = TimeUnit.getTimeUnitFromSeconds(repetitionIntervalSeconds.longValue());

                repetitionIntervalConfig.setValue(repetitionIntervalTimeUnit);

                Log.debug(CLASS_NAME, "migrateRepetitionInterval",
                        "Migrating Repetition Interval : " + repetitionIntervalSeconds + " to Time Unit : " + repetitionIntervalTimeUnit);
                // Rename the old repetition interval key
                if (repetitionIntervalConfig.getKey().equals(repetitionIntervalOldKey)) {
                    Log.debug(CLASS_NAME, "migrateRepetitionInterval",
                            "Migrating Repetition Interval Key : " + repetitionIntervalConfig.getKey() + " to : " + repIntervalNewKey);
                    repetitionIntervalConfig.setKey(repIntervalNewKey);
                }
                configChanged = true;

            } else {

                // Any other value type is left untouched and does not count as a change.
                Log.debug(CLASS_NAME, "migrateRepetitionInterval", "Unexpected Repetition Interval type : " + repetitionIntervalValue.getClass().getName());

            }

        }

        Log.debug(CLASS_NAME, "migrateRepetitionInterval", "Repetition Interval Migration Done. Config changed : " + configChanged);

        return configChanged;

    }

}
