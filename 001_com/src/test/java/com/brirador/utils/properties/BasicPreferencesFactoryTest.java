package com.brirador.utils.properties;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.util.prefs.Preferences;

import org.junit.BeforeClass;
import org.junit.Test;

/** Named as java.util.prefs.PreferencesFactory, the factory keeps preferences in memory only. */
public class BasicPreferencesFactoryTest {

    @BeforeClass
    public static void register() {
        System.setProperty("java.util.prefs.PreferencesFactory", BasicPreferencesFactory.class.getName());
    }

    @Test
    public void preferencesLiveInMemory() throws Exception {
        Preferences user = Preferences.userRoot();
        assertTrue(user.getClass().getName(), user instanceof BasicPreferences);
        assertNotSame(user, Preferences.systemRoot());

        Preferences node = user.node("/com/aldavio/test");
        node.put("color", "blue");
        node.putInt("size", 3);
        node.flush();
        assertEquals("blue", Preferences.userRoot().node("com/aldavio/test").get("color", null));
        assertEquals(3, node.getInt("size", 0));
        assertArrayEquals(new String[] {"aldavio"}, user.node("com").childrenNames());
        assertFalse(Preferences.systemRoot().nodeExists("/com/aldavio/test"));

        ByteArrayOutputStream xml = new ByteArrayOutputStream();
        node.exportNode(xml);
        assertTrue(xml.toString("UTF-8").contains("<entry key=\"color\" value=\"blue\"/>"));

        node.remove("color");
        assertEquals("none", node.get("color", "none"));
        node.removeNode();
        assertFalse(user.nodeExists("/com/aldavio/test"));
    }
}
