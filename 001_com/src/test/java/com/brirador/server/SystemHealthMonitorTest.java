package com.brirador.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Map;
import java.util.Properties;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.brirador.basketserver.SystemHealthStatusMessage;
import com.brirador.utils.properties.PropertyFile;
import com.brirador.utils.properties.PropertyFileTest;

/**
 * The disk-space health of a box: free space of HEALTH_MONITOR_DIRECTORY_DISK_SPACE (else Root)
 * against the warning and critical thresholds (MB).
 */
public class SystemHealthMonitorTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    SystemHealthStatusMessage check(int warningMB, int criticalMB) {
        Properties p = new Properties();
        p.setProperty("Root", tmp.getRoot().getAbsolutePath());
        p.setProperty("HEALTH_MONITOR_WARNING_DISK_SPACE", "" + warningMB);
        p.setProperty("HEALTH_MONITOR_CRITICAL_DISK_SPACE", "" + criticalMB);
        PropertyFile.getInstance().init(p);
        Map<Integer, SystemHealthStatusMessage> map = SystemHealthMonitor.getInstance()
                .getSystemHealthStatusMessageMap(SystemHealthStatusListener.CLIENT, false);
        assertEquals(map.keySet().toString(), 1, map.size());
        return map.get(SystemHealthStatusListener.CLIENT);
    }

    @Test
    public void freeSpaceIsRatedAgainstTheThresholds() {
        SystemHealthStatusMessage ok = check(0, 0);
        assertEquals(SystemHealthStatusMessage.DISK_SPACE_OK, ok.getMessageType());
        assertTrue(ok.getMessage(), ok.getMessage().startsWith("Available disk space on client box is "));
        assertEquals(SystemHealthStatusMessage.DISK_SPACE_WARNING, check(Integer.MAX_VALUE, 0).getMessageType());
        assertEquals(SystemHealthStatusMessage.DISK_SPACE_CRITICAL, check(Integer.MAX_VALUE, Integer.MAX_VALUE).getMessageType());
    }

    /**
     * main takes no arguments and loads no property file: it measures the default Root (relative
     * here), logs the result under jboss.root.dir and ends.
     */
    @Test(timeout = 90000)
    public void mainMeasuresTheDefaultRootWithoutAPropertyFileAndEnds() throws Exception {
        assertTrue(new File(tmp.getRoot(), "C:/Aldavio").mkdirs());

        String text = PropertyFileTest.runMain(tmp.getRoot(), "-Djboss.root.dir=" + tmp.getRoot(), SystemHealthMonitor.class.getName());

        // no config database here, so the save fails and the exit status says so
        assertTrue(text, text.startsWith("1 "));
        assertTrue(text, text.contains("<" + SystemHealthMonitor.class.getName() + ".main>-<SystemHealthStatusMessage: ("));
        assertTrue(text, text.contains(") Available disk space on database box is "));
        assertFalse(text, text.contains(" is 0 MB"));
        assertTrue(text, new File(tmp.getRoot(), "data/logs/maintenance").isDirectory());
    }
}
