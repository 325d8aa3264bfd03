/*
 * Drives PTSManager.loadAlgorithm with one-class sources, each written into a fresh temp folder.
 * Each source is compiled and loaded, can then be looked up by simple name plus the two int
 * arguments, and ends up with its .class and .java files in the algorithms subfolder that matches
 * its package. setUp points Root at a temp folder, creates the toplevel and menu/wave folders, and
 * puts a UserProfile into ZConnection before any load. All the tests share one algorithms folder,
 * so classes deployed by one test stay on disk for the others.
 */
package com.brirador.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Properties;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.brirador.neuron.client.AbstractAlgorithm;
import com.brirador.sahara.communicator.AbstractConnection;
import com.brirador.sahara.communicator.ZConnection;
import com.brirador.utils.properties.PropertyFile;
import com.brirador.zclasses.UserProfile;

/**
 * Loading an algorithm from source (PTSManager.loadAlgorithm): compiled in a temp folder under
 * the algorithms folder, loaded, deployed to its type's folder and listed as loaded.
 */
public class PTSManagerTest {

    @ClassRule
    public static TemporaryFolder tmp = new TemporaryFolder();

    /**
     * This value is read from PropertyFile only after Root is set, so it lies under the temp
     * folder.
     */
    static File algorithmsDir;

    @BeforeClass
    public static void setUp() throws Exception {
        Properties p = new Properties();
        p.setProperty("Root", tmp.getRoot().getAbsolutePath());
        PropertyFile.getInstance().init(p);
        algorithmsDir = new File(PropertyFile.getInstance().getAlgorithmsDir());
        // the deployment folders of an installed workspace
        new File(algorithmsDir, "toplevel").mkdirs();
        new File(algorithmsDir, "menu/wave").mkdirs();
        // the logged-in user, whose (here: no) algorithm restrictions apply
        UserProfile user = new UserProfile();
        user.setUserId("trader");
        // The field is set on the ZConnection instance by reflection, with setAccessible to get
        // past Java access checks.
        Field f = AbstractConnection.class.getDeclaredField("userProfile");
        f.setAccessible(true);
        f.set(ZConnection.getInstance(), user);
    }

    /**
     * Each source gets its own new folder, so sources never overwrite each other, and body is
     * pasted as it stands inside a class that extends AbstractAlgorithm.
     */
    static File source(String name, String pkg, String body) throws Exception {
        File src = new File(tmp.newFolder(), name + ".java");
        Files.write(src.toPath(), ("package " + pkg + ";\npublic class " + name + " extends "
                + AbstractAlgorithm.class.getName() + " {\n" + body + "\n}\n").getBytes());
        return src;
    }

    @Test(timeout = 60000)
    public void sourceAlgorithmIsCompiledDeployedAndLoaded() throws Throwable {
        File src = source("MyAlgo", "menu.wave", "public void processAlgorithm() {}");
        // The package menu.wave maps to the folder menu/wave, where the deployed class and source
        // are checked below.
        PTSManager.loadAlgorithm(src.getPath(), 2, 1);
        Class<?> loaded = PTSManager.getLoadedAlgorithm("MyAlgo", 2, 1);
        assertEquals("menu.wave.MyAlgo", loaded.getName());
        assertTrue(AbstractAlgorithm.class.isAssignableFrom(loaded));
        File deployed = new File(algorithmsDir, "menu/wave");
        assertTrue(new File(deployed, "MyAlgo.class").isFile());
        assertTrue(new File(deployed, "MyAlgo.java").isFile());
        assertTrue(PTSManager.getLoadedAlgorithms(2, 1).contains("MyAlgo"));
        // the temp folder of this load is gone
        for (File f : algorithmsDir.listFiles()) {
            assertFalse(f.getName(), f.getName().startsWith("temp"));
        }
    }

    @Test(timeout = 60000)
    public void compileErrorIsReportedAndNothingIsDeployed() throws Throwable {
        File src = source("Broken", "toplevel", "public void processAlgorithm() { undefined(); }");
        try {
            PTSManager.loadAlgorithm(src.getPath(), 0, 0);
            fail();
        } catch (Exception e) {
            // A call to an undefined method fails to compile, and the message reports that it was
            // a compilation error.
            assertTrue(e.getMessage(), e.getMessage().startsWith("Compilation Error"));
        }
        // Nothing is deployed to the package folder when compilation fails.
        assertFalse(new File(algorithmsDir, "toplevel/Broken.class").exists());
    }

    @Test(timeout = 60000)
    public void onlyTempFoldersOlderThanADayAreSwept() throws Throwable {
        long now = System.currentTimeMillis();
        // Temp folder names end in a millisecond timestamp: old is 48 h back (now - 172800000) and
        // recent is 1 h back (now - 3600000). A later load sweeps only the folder older than 24 h.
        File old = new File(algorithmsDir, "temp" + (now - 2L * 24 * 3600 * 1000));
        File recent = new File(algorithmsDir, "temp" + (now - 3600 * 1000));
        old.mkdirs();
        recent.mkdirs();
        PTSManager.loadAlgorithm(source("SweepAlgo", "toplevel", "public void processAlgorithm() {}").getPath(), 0, 0);
        assertFalse(old.exists());
        assertTrue("a folder of the last day may still be in use", recent.exists());
    }

    @Test(timeout = 60000)
    public void removingAnAlgorithmKeepsTheFilesOfOneWhoseNameEndsWithItsName() throws Throwable {
        // The name KeepAlgo ends with Algo, and its nested Part compiles to KeepAlgo$Part.class,
        // so removing Algo must delete only Algo's own files and not those matched by suffix.
        PTSManager.loadAlgorithm(source("KeepAlgo", "toplevel", "public void processAlgorithm() {}\nstatic class Part {}").getPath(), 0, 0);
        PTSManager.loadAlgorithm(source("Algo", "toplevel", "public void processAlgorithm() {}").getPath(), 0, 0);
        PTSManager.removeLoadedAlgorithm("Algo", 0, 0);
        File deployed = new File(algorithmsDir, "toplevel");
        assertFalse(new File(deployed, "Algo.class").exists());
        assertTrue(new File(deployed, "KeepAlgo.class").isFile());
        assertTrue(new File(deployed, "KeepAlgo$Part.class").isFile());
    }

    @Test
    public void fileWithoutJavaOrClassExtensionIsRefused() throws Throwable {
        try {
            PTSManager.loadAlgorithm(tmp.newFile("Algo.txt").getPath(), 0, 0);
            fail();
        } catch (Exception e) {
            assertTrue(e.getMessage(), e.getMessage().startsWith("Invalid algorithm file"));
        }
    }
}
