/*
 * Checks that the disk health message is read through Sigar, with the native library taken from
 * the test class path. The test finds the native jar and copies its files flat into a temporary
 * folder, then points Sigar there. It names the first character of the first file system root as
 * the monitored disk. It then checks that the first grouped disk entry names that disk and reports
 * free memory as a whole number.
 */
package com.aldavio.utils.statistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.io.File;
import java.nio.file.Files;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Map;
import java.util.Properties;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.aldavio.utils.statistics.data.Constants;
import com.aldavio.utils.statistics.data.IMessage;
import com.brirador.utils.properties.PropertyFile;

public class SigarHealthRetreiverTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void theDiskHealthOfTheMonitoredDiskIsReadThroughTheServedNativeLibrary() throws Exception {
        String nativeJar = null;
        // The surefire class path is preferred over java.class.path and split on the platform
        // separator; if several entries match, the last one wins.
        for (String entry : System.getProperty("surefire.test.class.path", System.getProperty("java.class.path"))
                .split(File.pathSeparator)) {
            if (entry.endsWith("sigar-1.6.4-native.jar")) {
                nativeJar = entry;
            }
        }
        // Fails early with a clear message rather than letting Sigar fail to load.
        assertNotNull("sigar's native artifact is not on the class path", nativeJar);
        // unpacked into a folder as the README says; sigar's own setting names the folder here
        try (ZipFile zip = new ZipFile(nativeJar)) {
            for (Enumeration<? extends ZipEntry> e = zip.entries(); e.hasMoreElements();) {
                ZipEntry entry = e.nextElement();
                if (!entry.isDirectory()) {
                    // Entry folders are dropped so that every file lands directly in the temporary
                    // root; two entries with the same base name would make Files.copy throw.
                    Files.copy(zip.getInputStream(entry), new File(tmp.getRoot(), new File(entry.getName()).getName()).toPath());
                }
            }
        }
        // These system properties stay set for the rest of the JVM.
        System.setProperty("org.hyperic.sigar.path", tmp.getRoot().getPath());
        System.setProperty("debug", "true"); // the messages' user without a logged-in client
        // Takes the first character of the first root, such as "C" from "C:\" or "/" on Unix.
        String disk = File.listRoots()[0].getPath().substring(0, 1);
        Properties p = new Properties();
        p.setProperty("PMON_DISK_MONITOR", disk);
        // PropertyFile now holds only this one property.
        PropertyFile.getInstance().init(p);

        IMessage message = SigarHealthRetreiver.getInstance().getDiskHealthMessage();
        Collection<IMessage> disks = message.getValueList(
                String.valueOf(Constants.MESSAGE_TYPE.GROUPED_MESSAGE_ID.getMsgType()));
        Map<String, String> first = disks.iterator().next().getKeyValueMap();
        // Only the first character is compared, because the reported disk name may be longer.
        assertEquals(disk, first.get(Constants.DISK_INFO_DETAILS.DISK.toString()).substring(0, 1));
        // The parsed number is discarded; a NumberFormatException fails the test if free memory is
        // not a whole number.
        Long.parseLong(first.get(Constants.DISK_INFO_DETAILS.FREE_MEMORY.toString()));
    }
}
