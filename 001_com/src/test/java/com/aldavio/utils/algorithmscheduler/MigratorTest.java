/*
 * Checks the one-time move of a workspace schedule file into the per-user scheduler config. The
 * test points PropertyFile at a temporary root and writes a two-line CSV under the workspace's
 * algoschedule folder. It then places a trader1 profile on the ZConnection singleton and runs
 * Migrator.migrateIfRequired. Finally it reads the stored config back through the config manager
 * and checks three things: the migration flag, the schedule table, and the backup file left in
 * place of the CSV.
 */
package com.aldavio.utils.algorithmscheduler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Properties;
import java.util.prefs.Preferences;

import org.apache.commons.io.FileUtils;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.aldavio.configuration.Config;
import com.aldavio.configuration.ConfigManagerFactory;
import com.aldavio.utils.algorithmscheduler.configuration.ConfigConstants.AlgorithmSchedulerConfig;
import com.brirador.sahara.communicator.AbstractConnection;
import com.brirador.sahara.communicator.ZConnection;
import com.brirador.utils.properties.PropertyFile;
import com.brirador.zclasses.UserProfile;

/**
 * The old schedule file of the workspace is moved into the user's "/Agents/Utility/Agent Scheduler"
 * config (kept in the preferences of the process) once.
 */
public class MigratorTest {

    /** Configs left in the preferences by an earlier run are dropped. */
    @BeforeClass
    public static void noStoredConfigs() throws Exception {
        // The check comes first because Preferences.node creates any node it does not find.
        if (Preferences.userRoot().nodeExists("/com/aldavio/configuration")) {
            Preferences.userRoot().node("/com/aldavio/configuration").removeNode();
        }
    }

    /**
     * ClassRule fields must be static. The folder serves as the Root of the property file for the
     * whole class.
     */
    @ClassRule
    public static TemporaryFolder root = new TemporaryFolder();

    @Test
    public void theScheduleFileBecomesTheUsersSchedulerConfigAndIsKeptAsBackup() throws Exception {
        Properties p = new Properties();
        p.setProperty("Root", root.getRoot().getPath());
        // Only Root is set; the workspace directory used below is taken from PropertyFile after
        // this init.
        PropertyFile.getInstance().init(p);
        File csv = new File(PropertyFile.getInstance().getWorkspaceDir(), "algoschedule/schedule.csv");
        FileUtils.writeStringToFile(csv, "09:15:00, Algo_A, start, no\n16:00:00, Algo_A, stop, no\n",
                StandardCharsets.UTF_8);
        // The load for trader1 below shows that the config is saved for the user on the
        // connection's profile. The field is private, so it is set by reflection.
        UserProfile trader = new UserProfile();
        trader.setUserId("trader1");
        Field profile = AbstractConnection.class.getDeclaredField("userProfile");
        profile.setAccessible(true);
        profile.set(ZConnection.getInstance(), trader);

        Migrator.migrateIfRequired();

        // The CSV no longer exists at its path, and a file with .backup appended sits beside it.
        assertFalse(csv.exists());
        assertTrue(new File(csv.getPath() + ".backup").exists());
        Config saved = ConfigManagerFactory.getInstance().getConfigManager()
                .loadEffectiveConfig("trader1", "/Agents/Utility/Agent Scheduler");
        // The saved config carries MIGRATION_DONE as true, and its schedules child holds one entry
        // per CSV line, here two.
        assertEquals(Boolean.TRUE, saved.getAttribute("MIGRATION_DONE"));
        Config table = (Config) saved.getChild(AlgorithmSchedulerConfig.SCHEDULES.getKey()).getValue();
        assertEquals(2, table.getChildren().size());
        // Entries keep file order: the second one, rebuilt with getScheduleItem, is the stop
        // record with action 1.
        ScheduleItem stop = AlgorithmScheduleManager.getScheduleItem(table.getChildren().get(1));
        assertEquals(Arrays.asList("Algo_A"), stop.getAlgorithmNames());
        assertEquals(1, stop.getAction());
    }
}
