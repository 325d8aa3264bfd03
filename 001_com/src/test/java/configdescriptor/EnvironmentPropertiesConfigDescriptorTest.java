/*
 * Tests the environment config descriptor in two ways. One test stores an /Environment config
 * without SENDER_COMP_ID and checks that it is migrated. The other checks that DualComboEditor
 * joins a memory size and a unit into one string. Stored configs go through the shared config
 * manager, so every config under /Environment is deleted before and after each test.
 */
package configdescriptor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.aldavio.configuration.Config;
import com.aldavio.configuration.ConfigManagerFactory;
import com.aldavio.configuration.ConfigPath;
import com.aldavio.configuration.IConfigManager;
import com.aldavio.configuration.util.ConfigHelper;

import configdescriptor.EnvironmentPropertiesConfigDescriptor.DualComboEditor;

public class EnvironmentPropertiesConfigDescriptorTest {

    /** The stored configs are shared by the test classes of the build: start and end with none of ours. */
    @Before
    @After
    public void clearStoredConfigs() throws Exception {
        // Deletes each config stored under /Environment, by its id.
        IConfigManager configs = ConfigManagerFactory.getInstance().getConfigManager();
        for (Config config : configs.loadConfigs("/Environment")) {
            configs.deleteConfig(new ConfigPath("/Environment", config.getId()));
        }
    }

    private final EnvironmentPropertiesConfigDescriptor descriptor = new EnvironmentPropertiesConfigDescriptor();

    @Test
    public void environmentsWithoutSenderCompIdAreMigrated() throws Exception {
        IConfigManager configs = ConfigManagerFactory.getInstance().getConfigManager();
        // Builds the default config from the first description and removes SENDER_COMP_ID to make
        // it look like an old one; once it is saved, isMigrationDone reports false.
        Config old = ConfigHelper.getDefaultConfig("OLD", descriptor.getConfigDescriptions().get(0));
        old.removeChild("SENDER_COMP_ID");
        configs.saveConfig(old);
        assertFalse(descriptor.isMigrationDone());

        // Each migrated config must carry SENDER_COMP_ID. Saving them as a set makes
        // isMigrationDone true, and the stored value is then INDIGOT.
        List<Config> migrated = descriptor.getMigratedConfigList(descriptor.getConfigDescriptions());
        for (Config environment : migrated) {
            assertNotNull(environment.getChild("SENDER_COMP_ID"));
        }
        configs.saveConfig(new HashSet<Config>(migrated));

        assertTrue(descriptor.isMigrationDone());
        assertEquals("INDIGOT", configs.loadConfigs("/Environment").iterator().next().getValue("SENDER_COMP_ID"));
    }

    @Test
    public void theMemoryEditorJoinsSizeAndUnit() throws Exception {
        final String[] results = new String[5];
        // The Swing editor is built and read on the event dispatch thread. invokeAndWait returns
        // only after run ends, so results is filled before the assertion.
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                try {
                    DualComboEditor editor = new DualComboEditor();
                    // A size with its unit, as in 512M or 2G, comes back unchanged, and so does
                    // NONE.
                    editor.set("512M");
                    results[0] = (String) editor.get();
                    editor.set("2G");
                    results[1] = (String) editor.get();
                    editor.set("NONE");
                    results[2] = (String) editor.get();
                    // The key chooses the list of sizes: its first item is 256 for the basket
                    // server and NA for the client.
                    editor.setkey(EnvironmentPropertiesConfigDescriptor.MEMORY.BASKET_SERVER_MAXMEMORY);
                    results[3] = editor.memoryValueEditor.getEditor().getItemAt(0);
                    editor.setkey(EnvironmentPropertiesConfigDescriptor.MEMORY.CLIENT_MAXMEMORY);
                    results[4] = editor.memoryValueEditor.getEditor().getItemAt(0);
                } catch (Exception e) {
                    // Wraps checked exceptions; invokeAndWait passes them on inside an
                    // InvocationTargetException, which fails the test.
                    throw new RuntimeException(e);
                }
            }
        });
        assertEquals("[512M, 2G, NONE, 256, NA]", Arrays.toString(results));
    }
}
