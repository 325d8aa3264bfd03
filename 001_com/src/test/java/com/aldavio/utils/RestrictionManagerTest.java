/*
 * Checks RestrictionManager against "/Restrictions" configs saved per user into Java Preferences
 * by ConfigPreferencesManager. Each config's algorithm entries become Patterns according to its
 * regular expression kind. All configs of a user are merged into one set, and a manager keeps the
 * set from its first lookup for that user. Preferences left by earlier runs are removed first
 * because they persist between processes.
 */
package com.aldavio.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Set;
import java.util.regex.Pattern;
import java.util.prefs.Preferences;

import org.junit.BeforeClass;
import org.junit.Test;

import com.aldavio.configuration.Config;
import com.aldavio.configuration.preferences.ConfigPreferencesManager;
import com.brirador.zclasses.UserProfile;

/**
 * Restrictions read from the "/Restrictions" configs assigned to a user (kept in the preferences
 * of this process, as the servers and clients keep them).
 */
public class RestrictionManagerTest {

    /** Configs left in the preferences by an earlier run are dropped. */
    @BeforeClass
    public static void noStoredConfigs() throws Exception {
        // removeNode drops the whole subtree. Without this, configs from an earlier run would add
        // patterns and change counts such as the 2 asserted below.
        if (Preferences.userRoot().nodeExists("/com/aldavio/configuration")) {
            Preferences.userRoot().node("/com/aldavio/configuration").removeNode();
        }
    }

    /**
     * Builds a leaf config holding one key and value.
     */
    private static Config child(String key, Object value) {
        Config c = new Config();
        c.setKey(key);
        c.setValue(value);
        return c;
    }

    /**
     * The id is the instance name, so one user can hold several configs. Each config has three
     * children, and its Custom Columns list is always empty.
     */
    private static void assign(String user, String instance, String regexpKind, String... algorithms) throws Exception {
        Config config = new Config();
        config.setKey(RestrictionManager.CONFIGURATION_KEY);
        config.setId(instance);
        config.addChild(child("Regular Expression", regexpKind));
        config.addChild(child("Algorithms", new ArrayList<String>(Arrays.asList(algorithms))));
        config.addChild(child("Custom Columns", new ArrayList<String>()));
        ConfigPreferencesManager.saveUserConfig(config, user);
    }

    private static UserProfile user(String id) {
        UserProfile profile = new UserProfile();
        profile.setUserId(id);
        return profile;
    }

    /**
     * A name is allowed if any pattern matches it whole, because matches() is used and not find().
     */
    private static boolean allows(Set<Pattern> patterns, String name) {
        for (Pattern p : patterns) {
            if (p.matcher(name).matches()) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void eachKindOfEntryBecomesItsPattern() throws Exception {
        // Simple kind: "." is literal, "*" matches any run and "?" one character. "com.vwap.*"
        // takes "com.vwap.Fast" but not "comXvwap.Fast", and "Twap?" takes "Twap2" but not
        // "Twap22".
        assign("simple", "s", RestrictionManager.CONFIG_VALUE_REGEXP_SIMPLE, "com.vwap.*", "Twap?");
        // Java kind is used as a regular expression as written, so "Iceberg" without a digit is
        // refused.
        assign("java", "j", RestrictionManager.CONFIG_VALUE_REGEXP_JAVA, "(Pov|Iceberg)[0-9]");
        // Prefix kind takes the entry literally as a prefix: "ab.c" allows "ab.cdef" but not
        // "abxcdef".
        assign("prefix", "p", RestrictionManager.CONFIG_VALUE_REGEXP_PREFIX, "ab.c");
        RestrictionManager manager = new RestrictionManager();

        Set<Pattern> simple = manager.findAlgoRestrictions(user("simple"));
        assertTrue(allows(simple, "com.vwap.Fast"));
        assertTrue(!allows(simple, "comXvwap.Fast"));
        assertTrue(allows(simple, "Twap2") && !allows(simple, "Twap22"));

        Set<Pattern> java = manager.findAlgoRestrictions(user("java"));
        assertTrue(allows(java, "Iceberg7") && !allows(java, "Iceberg"));

        Set<Pattern> prefix = manager.findAlgoRestrictions(user("prefix"));
        assertTrue(allows(prefix, "ab.cdef") && !allows(prefix, "abxcdef"));

        // The empty Custom Columns list gives an empty column restriction set.
        assertTrue(manager.findColumnRestrictions(user("simple")).isEmpty());
    }

    @Test
    public void theConfigsAssignedToAUserAreMergedAndKeptForTheProcess() throws Exception {
        assign("two", "first", RestrictionManager.CONFIG_VALUE_REGEXP_JAVA, "A1");
        // A second config for the same user under another id.
        assign("two", "second", RestrictionManager.CONFIG_VALUE_REGEXP_JAVA, "B2");
        RestrictionManager manager = new RestrictionManager();
        Set<Pattern> patterns = manager.findAlgoRestrictions(user("two"));
        // Both configs' entries are merged into one set of 2.
        assertEquals(2, patterns.size());

        assign("two", "third", RestrictionManager.CONFIG_VALUE_REGEXP_JAVA, "C3");
        // The third config, saved after the first lookup, is not seen, because this manager keeps
        // the earlier result.
        assertEquals(2, manager.findAlgoRestrictions(user("two")).size());
        // A user with no configs gets an empty set, not null.
        assertTrue(manager.findAlgoRestrictions(user("nobody")).isEmpty());
    }
}
