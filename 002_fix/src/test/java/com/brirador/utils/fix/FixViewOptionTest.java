package com.brirador.utils.fix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.AWTEvent;
import java.awt.Toolkit;
import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import javax.swing.JDialog;
import javax.swing.JTabbedPane;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.brirador.utils.properties.PropertyFile;

/** The FixViewOption harness: its main in a JVM of its own, which shows the panel and ends once the dialog is closed. */
public class FixViewOptionTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test(timeout = 90000)
    public void mainShowsThePanelInTheDialogAndEndsWhenItIsClosed() throws Exception {
        File out = tmp.newFile("out.txt");
        Process process = new ProcessBuilder(Arrays.asList(
                System.getProperty("java.home") + File.separator + "bin" + File.separator + "java",
                "--add-exports", "java.base/sun.security.action=ALL-UNNAMED",
                "-Djava.util.prefs.userRoot=" + System.getProperty("java.util.prefs.userRoot"),
                // Surefire runs the tests from a manifest-only jar and gives the real class path here
                "-cp", System.getProperty("surefire.test.class.path", System.getProperty("java.class.path")),
                FixViewOptionTest.class.getName())).redirectErrorStream(true).redirectOutput(out).start();
        try {
            assertTrue("the program did not end", process.waitFor(60, TimeUnit.SECONDS));
        } finally {
            process.destroyForcibly();
        }
        String text = new String(Files.readAllBytes(out.toPath()), StandardCharsets.UTF_8);
        assertEquals(text, 0, process.exitValue());
        assertTrue(text, text.contains("RESULT:User Preferences/Fix Log Filters/FIX_MSG_CACHE=ALL"));
    }

    /** The second process: runs the harness, and closes its dialog as soon as it opens, after printing what it shows. */
    public static void main(String[] args) {
        Toolkit.getDefaultToolkit().addAWTEventListener(e -> {
            if (e.getID() == WindowEvent.WINDOW_OPENED && e.getSource() instanceof GenericUserPreferenceDialog) {
                JDialog dialog = (JDialog) e.getSource();
                JTabbedPane tabs = FixViewerTest.find(dialog, JTabbedPane.class);
                System.out.println("RESULT:" + dialog.getTitle() + "/" + tabs.getTitleAt(0) + "/FIX_MSG_CACHE="
                        + PropertyFile.getInstance().getProperty("FIX_MSG_CACHE"));
                dialog.dispatchEvent(new WindowEvent(dialog, WindowEvent.WINDOW_CLOSING));
            }
        }, AWTEvent.WINDOW_EVENT_MASK);
        FixViewOption.main(args);
    }
}
