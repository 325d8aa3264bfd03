package com.brirador.utils.properties;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileWriter;
import java.io.Writer;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.aldavio.base.AldavioProcess;
import com.aldavio.configuration.Config;
import com.aldavio.configuration.ConfigManagerFactory;
import com.aldavio.configuration.EnvPropertiesConfigManager;

/**
 * PropertyFile (A9): a local properties file, read through the client's descriptor defaults; and
 * the programs that start with none loaded.
 */
public class PropertyFileTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final PropertyFile pf = PropertyFile.getInstance();

    @BeforeClass
    public static void clientWithActiveEnvironment() throws Exception {
        AldavioProcess.getInstance().setProcessCode(AldavioProcess.ProcessCode.CLIENT);
        Config env = new Config();
        env.setKey("/Environment");
        env.setId("test");
        Config host = new Config();
        host.setKey("FIX_HOST");
        host.setValue("fix.example.test");
        env.addChild(host);
        // preferences mode: the client keeps its configs in java.util.prefs
        new EnvPropertiesConfigManager(ConfigManagerFactory.getInstance().getConfigManager()).setActiveEnvironment(env);
    }

    /** A fresh process has no descriptor yet; init keeps an earlier one when told not to load. */
    @Before
    public void noDescriptorYet() throws Exception {
        Field f = PropertyFile.class.getDeclaredField("configDescription");
        f.setAccessible(true);
        f.set(pf, null);
    }

    private void init(String text) throws Exception {
        File file = tmp.newFile("client.properties");
        try (Writer w = new FileWriter(file)) {
            w.write(text);
        }
        pf.init(file.getPath());
    }

    @Test
    public void loadsFileAndResolvesDescriptorDefaultsThroughTheActiveEnvironment() throws Exception {
        init("Some_Key =  Val  \nLOG_LEVEL=3\nGUI=off\n");
        assertEquals("Val", pf.getString("SOME_KEY"));
        assertEquals("Val", pf.getString("some_key"));
        assertEquals(3, pf.getInteger("Log_Level", 1));
        assertTrue(pf.isFaceless());
        // missing key: the descriptor default beats the caller's
        assertEquals(5000, pf.getInteger("LOG_RECORDS_BUFFER_SIZE", 1));
        // "$$FIX_HOST$$" resolved against the active environment kept in the preferences
        assertEquals("fix.example.test", pf.getProperty("FIX_HOST"));
        // "$$SMTP_HOST$$" is not in the environment: unresolved, the caller's default applies
        assertEquals("mail.local", pf.getProperty("SMTP_HOST", "mail.local"));
    }

    @Test
    public void descriptorOffGivesCallerDefaults() throws Exception {
        init("LOAD_CONFIGDESCRIPTION_PROPERTIES=false\n");
        assertEquals(1, pf.getInteger("LOG_RECORDS_BUFFER_SIZE", 1));
        assertNull(pf.getProperty("FIX_HOST"));
    }

    @Test
    public void invalidValuesFallBackToTheDefault() throws Exception {
        init("LOAD_CONFIGDESCRIPTION_PROPERTIES=no\nN=12x\nB=maybe\nL= 7 \n");
        assertEquals(4, pf.getInteger("N", 4));
        assertTrue(pf.getBoolean("B", true));
        assertEquals(7L, pf.getLong("L", 0L, com.brirador.utils.Required.IGNORE));
    }

    @Test
    public void aBooleanWithTrailingSpacesKeepsItsValue() throws Exception {
        init("LOAD_CONFIGDESCRIPTION_PROPERTIES=false\nB=off \n");
        assertFalse(pf.getBoolean("B", true));
    }

    @Test
    public void setPropertyIsSeenInAnyCaseAndToStringHidesPasswords() throws Exception {
        init("LOAD_CONFIGDESCRIPTION_PROPERTIES=false\nSMFDBPwd=secret\nTM_PORT=5\n");
        pf.setProperty("New_Key", "v");
        assertEquals("v", pf.getProperty("NEW_KEY"));
        pf.remove("New_Key");
        assertNull(pf.getProperty("new_key"));
        String s = pf.toString();
        assertTrue(s, s.startsWith("Properties loaded from file '"));
        assertTrue(s, s.contains("SMFDBPwd=*****"));
        assertFalse(s, s.contains("secret"));
        assertTrue(s, s.contains("TM_PORT=5"));
        assertFalse(s, s.contains("tm_port"));
    }

    /**
     * Starts a main of this build in a new JVM working in dir, as the README does; returns its
     * exit code and what it printed once it has ended by itself.
     */
    public static String runMain(File dir, String... args) throws Exception {
        List<String> command = new ArrayList<String>(Arrays.asList(
                System.getProperty("java.home") + File.separator + "bin" + File.separator + "java",
                "--add-exports", "java.base/sun.security.action=ALL-UNNAMED",
                "-Djava.util.prefs.userRoot=" + System.getProperty("java.util.prefs.userRoot"), "-Djava.awt.headless=true",
                // Surefire runs the tests from a manifest-only jar and gives the real class path here
                "-cp", System.getProperty("surefire.test.class.path", System.getProperty("java.class.path"))));
        Collections.addAll(command, args);
        File out = new File(dir, "out.txt");
        Process process = new ProcessBuilder(command).directory(dir).redirectErrorStream(true).redirectOutput(out).start();
        try {
            assertTrue("the program did not end", process.waitFor(60, TimeUnit.SECONDS));
        } finally {
            process.destroyForcibly();
        }
        return process.exitValue() + " " + new String(Files.readAllBytes(out.toPath()), StandardCharsets.UTF_8);
    }

    @Test(timeout = 90000)
    public void aDebugModeStartLogsTheVersionOfPropertyFile() throws Exception {
        File xml = tmp.newFile("t.xml");
        Files.write(xml.toPath(), Arrays.asList("<a><b x='1'/></a>"));

        String text = runMain(tmp.getRoot(), "-DAldavio_DebugMode", "com.brirador.sahara.quotefeed.split.TestXml", xml.getPath());

        assertTrue(text, text.startsWith("0 "));
        assertTrue(text, text.contains("<PropertyFile.static>-<VERSION=" + PropertyFile.VERSION + ">"));
        assertTrue(text, text.contains("Node#=0 b>"));
        assertFalse(text, text.contains("Exception"));
    }
}
