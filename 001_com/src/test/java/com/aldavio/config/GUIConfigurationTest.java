package com.aldavio.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import com.aldavio.configuration.Config;
import com.aldavio.configuration.ConfigManagerFactory;
import com.aldavio.configuration.ConfigPath;
import com.aldavio.configuration.IConfigManager;
import com.aldavio.configuration.event.ConfigListenerAdapter;
import com.aldavio.configuration.event.SaveConfigEvent;
import com.brirador.sahara.communicator.ZConnection;
import com.brirador.zclasses.UserProfile;

public class GUIConfigurationTest {

    private static final String PATH = ConfigDescriptorConstants.GUIComponentPermissions.UI_COMPONENT_PERMISSIONS_CONFIG_KEY;

    /** The stored configs are shared by the test classes of the build: start and end with none of ours. */
    @Before
    @After
    public void clearStoredConfigs() throws Exception {
        IConfigManager configs = ConfigManagerFactory.getInstance().getConfigManager();
        for (String path : new String[] {PATH}) {
            for (Config config : configs.loadConfigs(path)) {
                configs.deleteConfig(new ConfigPath(path, config.getId()));
            }
        }
    }

    /** GUIConfiguration belongs to the user of the connection, who must be known before it loads. */
    static void logIn(String user) {
        UserProfile profile = new UserProfile();
        profile.setUserId(user);
        try {
            ZConnection.getInstance().initUserProfile(profile);
        } catch (Exception noUserDatabase) {
            // the profile is taken before the (absent) user database is asked for the profile table
        }
    }

    @BeforeClass
    public static void logInFirstUser() {
        logIn("gui-u1");
    }

    @Test
    public void aSwitchSetForTheUserHoldsInThisProcess() throws Exception {
        GUIConfiguration.setEnabled("sytem.status.view", false);

        assertFalse(GUIConfiguration.isEnabled("sytem.status.view"));
        assertTrue(GUIConfiguration.isEnabled("never.configured"));
        assertEquals(Boolean.FALSE, GUIConfiguration.loadFeatureMap("gui-u1", "test").get("sytem.status.view"));
    }

    @Test(timeout = 60000)
    public void switchesSavedForAUserAreHeardAndAreThereInTheNextProcess() throws Exception {
        final List<Object> heard = Collections.synchronizedList(new ArrayList<Object>());
        ConfigManagerFactory.getInstance().getConfigManager().addConfigListener(PATH, new ConfigListenerAdapter() {
            private static final long serialVersionUID = 1L;

            public void configSaved(SaveConfigEvent event) {
                heard.add(event.getConfigs().iterator().next().getId());
            }
        });

        GUIConfiguration.setEnabled(Collections.singletonMap("order.entry", Boolean.FALSE), "gui-u2");

        assertEquals(Boolean.FALSE, GUIConfiguration.loadFeatureMap("gui-u2", "test").get("order.entry"));
        assertEquals("[/Users/gui-u2]", heard.toString());
        assertEquals("false true", runInNewJvm("gui-u2", "order.entry", "sytem.status.view"));
    }

    /** Starts a client of the given user in a new JVM on the same preferences and prints what it sees. */
    private static String runInNewJvm(String user, String... keys) throws Exception {
        List<String> command = new ArrayList<String>();
        command.add(System.getProperty("java.home") + File.separator + "bin" + File.separator + "java");
        command.add("--add-exports");
        command.add("java.base/sun.security.action=ALL-UNNAMED");
        command.add("-Djava.util.prefs.userRoot=" + System.getProperty("java.util.prefs.userRoot"));
        command.add("-cp");
        // Surefire runs the tests from a manifest-only jar and gives the real class path here
        command.add(System.getProperty("surefire.test.class.path", System.getProperty("java.class.path")));
        command.add(GUIConfigurationTest.class.getName());
        command.add(user);
        Collections.addAll(command, keys);
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = process.getInputStream()) {
            in.transferTo(out);
        }
        assertTrue(process.waitFor(30, TimeUnit.SECONDS));
        String text = out.toString("UTF-8");
        String result = text.substring(text.lastIndexOf("RESULT:") + 7).trim();
        return result;
    }

    /** The second process: logs the user in and prints whether each switch is enabled. */
    public static void main(String[] args) {
        logIn(args[0]);
        StringBuilder sb = new StringBuilder("RESULT:");
        for (int i = 1; i < args.length; i++) {
            sb.append(i > 1 ? " " : "").append(GUIConfiguration.isEnabled(args[i]));
        }
        System.out.println(sb);
        System.exit(0);
    }
}
