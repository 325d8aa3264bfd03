/*
 * Tests that KillSwitchConfigDescriptorConfig reads the list of destinations to ignore from the
 * /KillSwitch config and follows later saves of that list.
 */
package com.aldavio.killswitch.config;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.aldavio.configuration.Config;
import com.aldavio.configuration.ConfigManagerFactory;
import com.aldavio.configuration.ConfigPath;
import com.aldavio.configuration.IConfigManager;
import com.aldavio.killswitch.utils.Constants;

public class KillSwitchConfigDescriptorConfigTest {

    /** The stored configs are shared by the test classes of the build: start and end with none of ours. */
    @Before
    @After
    public void clearStoredConfigs() throws Exception {
        IConfigManager configs = ConfigManagerFactory.getInstance().getConfigManager();
        for (String path : new String[] {"/KillSwitch"}) {
            for (Config config : configs.loadConfigs(path)) {
                configs.deleteConfig(new ConfigPath(path, config.getId()));
            }
        }
    }

    /**
     * Stores the names as an ArrayList value of the ignore-list setting. The setting sits inside a
     * /KillSwitch config whose ID is the application name, so each call saves under the same ID.
     */
    private static void saveIgnored(String... destinations) throws Exception {
        Config ignored = new Config();
        ignored.setKey(Constants.TAG_FOR_SETTING_DESTINATIONS_TO_IGNORE);
        ignored.setValue(new ArrayList<String>(Arrays.asList(destinations)));
        Config config = new Config();
        config.setKey("/KillSwitch");
        config.setId(Constants.APP_NAME);
        config.addChild(ignored);
        ConfigManagerFactory.getInstance().getConfigManager().saveConfig(config);
    }

    @Test
    public void theStoredIgnoreListIsReadAndFollowsLaterSaves() throws Exception {
        saveIgnored("NYSE-DMA", "ARCA");

        KillSwitchConfigDescriptorConfig config = KillSwitchConfigDescriptorConfig.getInstance();
        assertTrue(config.isDestinationtoIgnore("ARCA"));
        assertFalse(config.isDestinationtoIgnore("BATS"));

        // The second save holds only BATS, so it replaces the earlier list and ARCA is no longer
        // ignored.
        saveIgnored("BATS");
        assertTrue(config.isDestinationtoIgnore("BATS"));
        assertFalse(config.isDestinationtoIgnore("ARCA"));
    }
}
