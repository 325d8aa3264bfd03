/*
 * Tests that InboundDestinationProvider lists only the destinations whose order direction is IN,
 * and that the list keeps up with later changes to the stored /Destination configs. The provider
 * is fetched once and asked again after each save, rename and delete, without being rebuilt.
 */
package com.aldavio.ioi.filter;

import static org.junit.Assert.assertEquals;

import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.aldavio.configuration.Config;
import com.aldavio.configuration.ConfigManagerFactory;
import com.aldavio.configuration.ConfigPath;
import com.aldavio.configuration.IConfigManager;
import com.brirador.server.Destination;

public class InboundDestinationProviderTest {

    /** The stored configs are shared by the test classes of the build: start and end with none of ours. */
    @Before
    @After
    public void clearStoredConfigs() throws Exception {
        IConfigManager configs = ConfigManagerFactory.getInstance().getConfigManager();
        for (String path : new String[] {"/Destination"}) {
            for (Config config : configs.loadConfigs(path)) {
                configs.deleteConfig(new ConfigPath(path, config.getId()));
            }
        }
    }

    /**
     * A destination config is keyed /Destination and identified by its name. It has a single child
     * that holds the order direction under the attribute's own key.
     */
    private static Config destination(String name, String direction) {
        Config orderDirection = new Config();
        orderDirection.setKey(Destination.DestinationAttribute.ORDER_DIRECTION.getKey());
        orderDirection.setValue(direction);
        Config config = new Config();
        config.setKey("/Destination");
        config.setId(name);
        config.addChild(orderDirection);
        return config;
    }

    /**
     * Sorts in place and returns the same list, so the assertions do not depend on the order in
     * which the provider returns names.
     */
    private static List<String> sorted(List<String> list) {
        Collections.sort(list);
        return list;
    }

    @Test
    public void inboundDestinationsFollowSavesRenamesAndDeletes() throws Exception {
        IConfigManager configs = ConfigManagerFactory.getInstance().getConfigManager();
        configs.saveConfig(destination("IN-1", "IN"));
        configs.saveConfig(destination("OUT-1", "OUT"));

        InboundDestinationProvider provider = InboundDestinationProvider.getInstance();
        assertEquals("[IN-1]", provider.getInboundDestinationsList().toString());

        // Saving OUT-1 again with direction IN replaces its stored direction, and the provider
        // starts listing it.
        configs.saveConfig(destination("OUT-1", "IN"));
        assertEquals("[IN-1, OUT-1]", sorted(provider.getInboundDestinationsList()).toString());
        // The rename moves the entry to the new name, and the old name drops out of the list.
        configs.renameConfig(new ConfigPath("/Destination", "OUT-1"), "IN-2");
        assertEquals("[IN-1, IN-2]", sorted(provider.getInboundDestinationsList()).toString());
        // With IN-1 turned outbound and IN-2 deleted, no inbound destination is left. IN-1 is
        // still stored, and it is the one config counted below.
        configs.saveConfig(destination("IN-1", "OUT"));
        configs.deleteConfig(new ConfigPath("/Destination", "IN-2"));
        assertEquals("[]", provider.getInboundDestinationsList().toString());
        assertEquals(1, configs.loadConfigs("/Destination").size());
    }
}
