/*
 * Checks that ConfigDesPMPropertySource builds each user's PMProperty from the
 * "/PasswordManagement" config saved for that user through ConfigPreferencesManager. It takes the
 * user list from the played IConfigUtil. savePolicy writes a config whose child keys carry
 * trailing spaces as written. Those keys must match the ones the source reads. playUserDatabase
 * swaps the static objects of ConfigUtilFactory, so the source gets only the listed IDs. The same
 * source instance must return new values after a policy is saved again.
 */
package com.aldavio.password;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.prefs.Preferences;

import org.junit.BeforeClass;
import org.junit.Test;

import com.aldavio.clientstartup.PMProperty;
import com.aldavio.clientstartup.PMProperty.PM_PROPERTY;
import com.aldavio.configuration.Config;
import com.aldavio.configuration.preferences.ConfigPreferencesManager;
import com.brirador.utils.properties.ConfigUtilFactory;
import com.brirador.utils.properties.IConfigUtil;

/**
 * The password policy of each user comes from the "/PasswordManagement" config assigned to the
 * user (kept in the preferences of the process); the user list from the config database, played
 * by a proxy of IConfigUtil.
 */
public class ConfigDesPMPropertySourceTest {

    /** Configs left in the preferences by an earlier run are dropped. */
    @BeforeClass
    public static void noStoredConfigs() throws Exception {
        // removeNode drops the whole subtree, so each run starts with no saved user configs.
        if (Preferences.userRoot().nodeExists("/com/aldavio/configuration")) {
            Preferences.userRoot().node("/com/aldavio/configuration").removeNode();
        }
    }

    private static Config child(String key, Object value) {
        Config c = new Config();
        c.setKey(key);
        c.setValue(value);
        return c;
    }

    /**
     * The texts "Always" and "No Limit" are values the source treats as switching a rule off, as
     * the assertions below show; numeric texts are parsed.
     */
    private static void savePolicy(String user, int minLength, String validDays, String inactiveDays) throws Exception {
        PasswordLength length = new PasswordLength();
        length.setMinLength(minLength);
        length.setMaxLength(16);
        Config config = new Config();
        config.setKey("/PasswordManagement");
        config.addChild(child("Password Length ", length));
        config.addChild(child("Number of previous passwords that can't be reused ", "3"));
        config.addChild(child("Number of days the password is valid ", validDays));
        config.addChild(child("Number of days the user can be inactive ", inactiveDays));
        config.addChild(child("Maximum allowable failed login attempts ", "No Limit"));
        config.addChild(child("Password Format ",
                new PasswordFormat(2, 1, 1, 0, PasswordFormat.SPECIAL_CHARACTER_OPTION.OR, 1)));
        ConfigPreferencesManager.saveUserConfig(config, user);
    }

    private static void playUserDatabase(final String... users) throws Exception {
        // Answers only getUserIDs; any other call throws UnsupportedOperationException, so an
        // unexpected database call makes the test fail.
        IConfigUtil db = (IConfigUtil) Proxy.newProxyInstance(IConfigUtil.class.getClassLoader(),
                new Class<?>[] {IConfigUtil.class}, new InvocationHandler() {
                    public Object invoke(Object proxy, Method m, Object[] a) {
                        if (m.getName().equals("getUserIDs")) {
                            return users;
                        }
                        throw new UnsupportedOperationException(m.getName());
                    }
                });
        // Both static fields of the factory are set, the proxy and its handler, so the factory
        // hands out this proxy instead of building its own.
        for (String field : new String[] {"configUtilProxyObject", "proxyInvocationHandler"}) {
            Field f = ConfigUtilFactory.class.getDeclaredField(field);
            f.setAccessible(true);
            f.set(null, field.equals("configUtilProxyObject") ? db : Proxy.getInvocationHandler(db));
        }
    }

    @Test
    public void eachUsersPolicyIsReadFromTheConfigAndReloadedWhenItIsSaved() throws Exception {
        playUserDatabase("jdoe", "ann");
        // Validity "Always", no attempt limit and a minimum length of 1 each come back as a
        // disabled property, while the maximum length of 16 and the 45 inactivity days are kept.
        savePolicy("jdoe", 1, "Always", "45");
        ConfigDesPMPropertySource source = new ConfigDesPMPropertySource();

        PMProperty policy = source.getPMProperty("jdoe");
        assertFalse(policy.isPropertyEnabled(PM_PROPERTY.VALIDITY_DAYS));
        assertFalse(policy.isPropertyEnabled(PM_PROPERTY.MAX_ATTEMPTS));
        assertFalse(policy.isPropertyEnabled(PM_PROPERTY.PASSWORD_MIN_LEN));
        assertEquals(16, policy.getMaxPasswordLength());
        assertEquals(45, policy.getMaxInactivityDays());
        assertEquals(3, policy.getMaxPastPasswords());
        assertTrue(policy.isPropertyEnabled(PM_PROPERTY.PASSWORD_FORMAT));
        assertEquals("OR", policy.getSpecialCharacterOption());
        // "ann" is a known user but has no saved config, so the lookup must throw.
        try {
            source.getPMProperty("ann");
            fail("a user without policy got one");
        } catch (Exception e) {
            assertEquals("PMProperty not defined for user :ann", e.getMessage());
        }

        // Saving again through the preferences manager must reach the existing source: minimum
        // length 8 and validity 90 now apply, and "No Limit" switches the inactivity rule off.
        savePolicy("jdoe", 8, "90", "No Limit");
        policy = source.getPMProperty("jdoe");
        assertEquals(8, policy.getMinPasswordLength());
        assertEquals(90, policy.getValidityDays());
        assertFalse(policy.isPropertyEnabled(PM_PROPERTY.MAX_INACTIVITY_DAYS));
    }
}
