package com.brirador.utils.properties.configuration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;

import com.aldavio.configuration.ConfigDescription;
import com.aldavio.configuration.ConfigDescriptor;

import configdescriptor.AppserverPropertiesConfigDescriptor;
import configdescriptor.ClientPropertiesConfigDescriptor;
import configdescriptor.ConfigurationsPropertiesConfigDescriptor;
import configdescriptor.ServerPropertiesConfigDescriptor;
import configdescriptor.SystemWidePropertiesConfigDescriptor;
import configdescriptor.TradeMonitorPropertiesConfigDescriptor;

/** The property catalogues (A10) turned into config description trees. */
public class PropertiesConfigDescriptionTest {

    /**
     * Keeps the set's iteration order so it can be compared with the children position by
     * position.
     */
    private static List<String> keys(Set<PropertyConfiguration> catalogue) {
        List<String> keys = new ArrayList<String>();
        for (PropertyConfiguration p : catalogue) {
            keys.add(p.getKey());
        }
        return keys;
    }

    private static void assertTree(ConfigDescriptor descriptor, String key, Set<PropertyConfiguration> catalogue) {
        // Each descriptor must produce exactly one top-level description.
        List<ConfigDescription> list = descriptor.getConfigDescriptions();
        assertEquals(1, list.size());
        ConfigDescription parent = list.get(0);
        assertEquals(key, parent.getKey());
        // The key doubles as the assertion message; "/Properties/System Wide" is the only parent
        // expected not to be global.
        assertEquals(key, !key.equals("/Properties/System Wide"), parent.isGlobal());
        List<String> childKeys = new ArrayList<String>();
        for (ConfigDescription child : parent.getChildren()) {
            childKeys.add(child.getKey());
        }
        // Equal lists mean the same keys in the same order and count: one child per property, with
        // nothing added or dropped.
        assertEquals(keys(catalogue), childKeys);
    }

    @Test
    public void everyCatalogueGivesOneChildPerProperty() {
        assertTree(new ServerPropertiesConfigDescriptor(), "/Properties/Server", ServerPropertyConfigurations.getInstance().getPropertyConfigurations());
        assertTree(new ClientPropertiesConfigDescriptor(), "/Properties/Client", ClientPropertyConfigurations.getInstance().getPropertyConfigurations());
        assertTree(new TradeMonitorPropertiesConfigDescriptor(), "/Properties/TradeMonitor", TradeMonitorPropertyConfigurations.getInstance().getPropertyConfigurations());
        assertTree(new AppserverPropertiesConfigDescriptor(), "/Properties/AppServer", AppserverPropertyConfigurations.getInstance().getPropertyConfigurations());
        assertTree(new SystemWidePropertiesConfigDescriptor(), "/Properties/System Wide", SystemWidePropertyConfigurations.getInstance().getPropertyConfigurations());
        assertTree(new ConfigurationsPropertiesConfigDescriptor(), "/Properties/Webstart Configuration", ConfigurationPropertyConfigurations.getInstance().getPropertyConfigurations());

        ConfigDescription server = new ServerPropertiesConfigDescriptor().getConfigDescriptions().get(0);
        // The default comes back as an Integer 3000, not as text.
        assertEquals(Integer.valueOf(3000), server.getChild("TM_HEARTBEAT_DUR").getDefaultValue());
        assertTrue(server.getChild("FIX_PORT").isRequired());
        // FIX_PORT is both required and open to the environment pattern.
        assertTrue(server.getChild("FIX_PORT").hasEnvironmentSupportPattern());
        // The system-wide password entry is marked to be hidden.
        assertTrue(new SystemWidePropertiesConfigDescriptor().getConfigDescriptions().get(0).getChild("SMFDBPwd").isObfuscate());
        // descriptions not given in code come from the bundle
        assertNotNull(new PropertyConfiguration("UPLOADED_FILES_DIR", null, null, false).getDescription());
    }

    @Test
    public void childKindFollowsTypeAndDefault() {
        // LinkedHashSet so the children are created in insertion order.
        Set<PropertyConfiguration> props = new LinkedHashSet<PropertyConfiguration>();
        // "ten" does not parse as an Integer, so the child keeps type Integer but gets no default.
        props.add(new PropertyConfiguration("BAD_NUM", null, "c", false, Integer.class, "ten"));
        // A primitive int with a null default also ends up with no default.
        props.add(new PropertyConfiguration("NO_NUM", null, "c", false, int.class, null));
        props.add(new PropertyConfiguration("NUM", null, "c", true, Long.class, 7L));
        // boolean.class becomes type Boolean, and "On" is read as Boolean.TRUE.
        props.add(new PropertyConfiguration("FLAG", null, "c", false, boolean.class, "On"));
        PropertyConfiguration secret = new PropertyConfiguration("PWD", null, "c", false, String.class, null);
        // Set after construction; the child carries the flag, and its null default stays null.
        secret.setObfuscate(true);
        props.add(secret);
        // A fresh parent; the children added to it are looked up by key with getChild.
        ConfigDescription parent = new ConfigDescription();
        new ClientPropertiesConfigDescriptor().createPropertiesConfigDescriptions(parent, props);

        assertNull(parent.getChild("BAD_NUM").getDefaultValue());
        assertEquals(Integer.class, parent.getChild("BAD_NUM").getType());
        assertNull(parent.getChild("NO_NUM").getDefaultValue());
        // A Long default of 7L is kept as it is, along with the required flag.
        assertEquals(7L, parent.getChild("NUM").getDefaultValue());
        assertTrue(parent.getChild("NUM").isRequired());
        assertEquals(Boolean.class, parent.getChild("FLAG").getType());
        assertEquals(Boolean.TRUE, parent.getChild("FLAG").getDefaultValue());
        assertNull(parent.getChild("PWD").getDefaultValue());
        assertTrue(parent.getChild("PWD").isObfuscate());
        assertFalse(parent.getChild("NUM").isObfuscate());
    }
}
