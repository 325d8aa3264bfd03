package com.brirador.server;

import static org.junit.Assert.assertNotNull;

import java.util.HashMap;
import java.util.Map;
import java.util.prefs.Preferences;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.aldavio.configuration.Config;
import com.aldavio.configuration.ConfigManagerFactory;
import com.aldavio.message.repeatinggroups.data.DefaultConfigProvider;

/**
 * Message definitions by sender/target comp IDs, from the repeating groups configured under
 * "/System Settings/General/RepeatingGroups" (kept in the preferences of the process).
 */
public class RepeatingGroupManagerTest {

    /** Configs left in the preferences by an earlier run are dropped, and so are this one's. */
    @BeforeClass
    @AfterClass
    public static void noStoredConfigs() throws Exception {
        if (Preferences.userRoot().nodeExists("/com/aldavio/configuration")) {
            Preferences.userRoot().node("/com/aldavio/configuration").removeNode();
        }
    }

    /** Once: with no destination configured at start, the configured Global group was not loaded. */
    @Test
    public void theGlobalGroupIsUsedWhenNoDestinationIsConfigured() throws Exception {
        Config global = new DefaultConfigProvider().getDefaultConfig();
        for (Config message : ((Config) global.getChildren().get(0).getValue()).getChildren()) {
            if ("8".equals(message.getKey())) {
                Map<String, String> value = new HashMap<String, String>();
                value.put("name", "CustomPartyID");
                value.put("tag", "9101");
                value.put("required", "false");
                value.put("tag type", "NA");
                Config field = new Config();
                field.setKey("CustomPartyID");
                field.setValue(value);
                message.addChild(field);
            }
        }
        global.setKey("/System Settings/General/RepeatingGroups");
        global.setId("Global");
        ConfigManagerFactory.getInstance().getConfigManager().saveConfig(global);

        assertNotNull(RepeatingGroupManager.getInstance().getMessage(new CompIDPair("S", "T"), "8")
                .getMessageField(9101));
    }
}
