/*
 * Tests that InboundIOIFilterManager reads the global Inbound IOI Filter Configuration. That
 * config holds a per-destination table of allowed IOI type and actionable flag, plus a
 * match-on-existing-symbol flag. One config is saved and read back. A second save naming a
 * different destination must then replace the first entirely rather than add to it.
 */
package com.aldavio.ioi.filter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.aldavio.config.ConfigDescriptorConstants.InboundIOIFilterConfigDescriptor.AllowIOIType;
import com.aldavio.configuration.Config;
import com.aldavio.configuration.ConfigManagerFactory;
import com.aldavio.configuration.ConfigPath;
import com.aldavio.configuration.IConfigManager;

public class InboundIOIFilterManagerTest {

    /** The stored configs are shared by the test classes of the build: start and end with none of ours. */
    @Before
    @After
    public void clearStoredConfigs() throws Exception {
        IConfigManager configs = ConfigManagerFactory.getInstance().getConfigManager();
        for (String path : new String[] {"/Inbound IOI Filter Configuration"}) {
            for (Config config : configs.loadConfigs(path)) {
                configs.deleteConfig(new ConfigPath(path, config.getId()));
            }
        }
    }

    private static Config child(String key, Object value) {
        Config child = new Config();
        child.setKey(key);
        child.setValue(value);
        return child;
    }

    /** The filter config: a table of (destination, allowed IOI type, actionable) rows and the match flag. */
    private static Config filterConfig(boolean matchOnSymbol, Object[]... rows) {
        Config table = new Config();
        for (Object[] row : rows) {
            Config tableRow = new Config();
            tableRow.addChild(child("Inbound Destination", row[0]));
            tableRow.addChild(child("Allow IOI Type", row[1]));
            tableRow.addChild(child("Actionable IOI", row[2]));
            table.addChild(tableRow);
        }
        Config config = new Config();
        config.setKey("/Inbound IOI Filter Configuration");
        config.setGlobal(true);
        config.addChild(child("Define available actions for the particular Inbound Destination", table));
        config.addChild(child("Match on existing symbol", matchOnSymbol));
        return config;
    }

    @Test
    public void filterSettingsPerInboundDestinationAreReadAndReplacedOnSave() throws Exception {
        // The first and last enum constants make the two saves differ without naming any constant.
        // The type is stored by display name and must come back as the constant.
        AllowIOIType first = AllowIOIType.values()[0];
        AllowIOIType last = AllowIOIType.values()[AllowIOIType.values().length - 1];
        ConfigManagerFactory.getInstance().getConfigManager().saveConfig(
                filterConfig(true, new Object[] {"IN-1", first.getDisplayName(), Boolean.TRUE}));

        // Fetched after the first save; the same instance is asked again after the second save.
        InboundIOIFilterManager manager = InboundIOIFilterManager.getInstance();
        assertTrue(manager.isMatchOnExistingSymbol());
        assertEquals(first, manager.getIOIFilterConfigBean("IN-1").getAllowIOIType());
        assertTrue(manager.getIOIFilterConfigBean("IN-1").isActionableIOI());

        ConfigManagerFactory.getInstance().getConfigManager().saveConfig(
                filterConfig(false, new Object[] {"IN-2", last.getDisplayName(), Boolean.FALSE}));
        assertFalse(manager.isMatchOnExistingSymbol());
        // IN-1 is absent from the second save, so its settings are gone rather than carried over
        // from the first.
        assertNull(manager.getIOIFilterConfigBean("IN-1"));
        assertEquals(last, manager.getIOIFilterConfigBean("IN-2").getAllowIOIType());
        assertFalse(manager.getIOIFilterConfigBean("IN-2").isActionableIOI());
    }
}
