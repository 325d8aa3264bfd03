/*
 * Checks EnvironmentProperties conversions. The bean goes to Properties and back with nothing
 * lost. Static helpers normalise memory sizes and turn jar sets into JNLP elements or parse them
 * from CSV. The memory-migration flag is read from a config store, played by a dynamic proxy that
 * answers only loadObject("GLOBAL", MEM_MIG_STATUS, ...).
 */
package com.brirador.utils.properties;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Proxy;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Properties;
import java.util.Set;
import java.util.TreeSet;

import org.junit.Test;

import com.brirador.utils.properties.EnvironmentProperties.EnvKeys;

/** The environment bean (A12): properties form, memory and jar-list formats, migration flag. */
public class EnvironmentPropertiesTest {

    @Test
    public void propertiesRoundTripKeepsEveryValue() {
        EnvironmentProperties ep = new EnvironmentProperties();
        ep.setDbBoxIP("db.local");
        ep.setClientMemory("512M");
        ep.setJarSet(new HashSet<String>(Arrays.asList("a.jar", "b.jar")));
        Properties props = ep.getAsProperties();
        assertEquals("db.local", props.getProperty(EnvKeys.DB_HOST));
        // Neither key was set on this bean, so "384M" and "NONE" are the values getAsProperties
        // writes by default.
        assertEquals("384M", props.getProperty(EnvKeys.BS_MEMORY_MAX));
        assertEquals("NONE", props.getProperty(EnvKeys.CLIENT_METASPACE_MEMORY_MAX));

        EnvironmentProperties back = new EnvironmentProperties();
        back.setFromProperties(props);
        // Comparing whole Properties objects shows that setFromProperties takes back every key
        // getAsProperties wrote.
        assertEquals(props, back.getAsProperties());
        assertEquals(new HashSet<String>(Arrays.asList("a.jar", "b.jar")), back.getJarSet());
        // an empty web host is shown as the database box
        assertTrue(back.toString().contains(EnvKeys.WEB_HOST + "db.local"));
    }

    @Test
    public void formatsMemoryAndJarLists() {
        // Spaces, the comma and the unit are dropped from " 1,024 MB ", giving "1024M"; "none" has
        // no number and gives "0M".
        assertEquals("1024M", EnvironmentProperties.formatMegabytes(" 1,024 MB "));
        assertEquals("0M", EnvironmentProperties.formatMegabytes("none"));
        // formatMemory uses a lowercase m, and an empty string gives "0m".
        assertEquals("64m", EnvironmentProperties.formatMemory("64 Mb"));
        assertEquals("0m", EnvironmentProperties.formatMemory(""));
        Set<String> jars = new TreeSet<String>(Arrays.asList("x.jar", "y.jar"));
        // TreeSet fixes the order; each jar becomes one line under ../../external/ ending in a
        // newline.
        assertEquals("<jar href=\"../../external/x.jar\"/>\n<jar href=\"../../external/y.jar\"/>\n", EnvironmentProperties.formatForJNLP(jars));
        // format gives the same text as formatForJNLP, and an empty string for null.
        assertEquals(EnvironmentProperties.formatForJNLP(jars), EnvironmentProperties.format(jars));
        assertEquals("", EnvironmentProperties.format(null));
        // The empty entry between the two commas is dropped, leaving two jars.
        assertEquals(new HashSet<String>(Arrays.asList("p.jar", "q.jar")), EnvironmentProperties.parseFromCSV("p.jar,,q.jar"));
    }

    private static IConfigUtil store(final Object status) {
        // Any call other than that loadObject throws UnsupportedOperationException, so the test
        // fails if the code reads anything else.
        return (IConfigUtil) Proxy.newProxyInstance(IConfigUtil.class.getClassLoader(), new Class<?>[] {IConfigUtil.class}, (p, m, a) -> {
            if (m.getName().equals("loadObject") && "GLOBAL".equals(a[0]) && EnvironmentProperties.MEM_MIG_STATUS.equals(a[1])) {
                if (status instanceof Exception) {
                    // An Exception given as the status is thrown from loadObject instead of
                    // returned.
                    throw (Exception) status;
                }
                return status;
            }
            throw new UnsupportedOperationException(m.getName());
        });
    }

    @Test
    public void migrationFlagIsReadFromTheConfigStore() {
        assertTrue(EnvironmentProperties.isMemorySettingsAlreadyMigrated(store(Boolean.TRUE)));
        // Only Boolean.TRUE counts: the String "yes" gives false, and a failing store gives false
        // instead of an exception.
        assertFalse(EnvironmentProperties.isMemorySettingsAlreadyMigrated(store("yes")));
        assertFalse(EnvironmentProperties.isMemorySettingsAlreadyMigrated(store(new SQLException("down"))));
    }
}
