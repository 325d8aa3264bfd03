/*
 * Tests that signing a user in copies the workspace between the local workspace directory and the
 * in-memory config store. One temporary folder serves as the property "Root" and the store is
 * installed once. Before each test the local workspace is rebuilt with two files. A stored
 * workspace is a map from absolute file path to Base64 content, kept under
 * "<user>/workspace/<user>.workspace". The tests cover the first upload, a load that fails, and a
 * restore that first backs up the local files and rotates older backups.
 */
package com.brirador.neuron.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import org.apache.commons.io.FileUtils;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.brirador.neuron.MemoryConfigStore;
import com.brirador.utils.properties.ConfigUtilFactory;
import com.brirador.utils.properties.IConfigUtil;
import com.brirador.utils.properties.PropertyFile;

/** The roaming workspace: files under Root/data/workspace kept as one object of the config store per user. */
public class WorkspaceManagerTest {

    /**
     * The folder is shared by all tests and becomes the property "Root", so the workspace and
     * backup directories both lie inside it.
     */
    @ClassRule
    public static TemporaryFolder tmp = new TemporaryFolder();

    static MemoryConfigStore store;
    static File workspace;

    /**
     * PropertyFile must be initialised before getWorkspaceDir is called. The store is installed
     * once here, so every test reads and writes the same instance.
     */
    @BeforeClass
    public static void root() throws Exception {
        Properties p = new Properties();
        p.setProperty("Root", tmp.getRoot().getAbsolutePath());
        PropertyFile.getInstance().init(p);
        workspace = new File(PropertyFile.getInstance().getWorkspaceDir());
        store = MemoryConfigStore.install();
    }

    /**
     * Deleting first clears whatever an earlier restore left behind, so every test starts from
     * exactly layouts/main.xml and prefs.properties.
     */
    @Before
    public void localFiles() throws Exception {
        FileUtils.deleteDirectory(workspace);
        write(new File(workspace, "layouts/main.xml"), "<layout/>");
        write(new File(workspace, "prefs.properties"), "a=1");
    }

    static void write(File f, String text) throws Exception {
        // mkdirs creates nested directories such as layouts; without it Files.write fails on a
        // missing parent.
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    static String read(File f) throws Exception {
        return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
    }

    /**
     * Stored values are Base64 of the UTF-8 bytes, so expectations such as "a=1" are compared in
     * encoded form.
     */
    static String base64(String text) {
        return Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Nothing is stored for ann, so initializing uploads the local files: the map holds exactly
     * two entries, keyed by absolute path.
     */
    @Test
    public void firstLoginStoresTheLocalFiles() throws Exception {
        WorkspaceManager.getInstance().initializeWorkspace("ann");
        Map<?, ?> saved = (Map<?, ?>) store.objects.get("ann/workspace/ann.workspace");
        assertEquals(2, saved.size());
        assertEquals(base64("<layout/>"), saved.get(new File(workspace, "layouts/main.xml").getAbsolutePath()));
        assertEquals(base64("a=1"), saved.get(new File(workspace, "prefs.properties").getAbsolutePath()));
    }

    @Test
    public void aFailedLoadLeavesTheStoredWorkspaceAndTheLocalFilesAlone() throws Exception {
        Map<String, String> stored = new HashMap<String, String>();
        stored.put(new File(workspace, "prefs.properties").getAbsolutePath(), base64("a=2"));
        store.objects.put("cy/workspace/cy.workspace", stored);
        // Replaces the factory's private static proxy with one that throws on loadObject and
        // forwards every other call to the real proxy, so only the load fails.
        Field proxy = ConfigUtilFactory.class.getDeclaredField("configUtilProxyObject");
        proxy.setAccessible(true);
        Object storeProxy = proxy.get(null);
        proxy.set(null, Proxy.newProxyInstance(IConfigUtil.class.getClassLoader(), new Class<?>[] {IConfigUtil.class},
                (p, m, a) -> {
                    if (m.getName().equals("loadObject")) {
                        throw new IllegalStateException("database down");
                    }
                    return m.invoke(storeProxy, a);
                }));
        // The finally restores the real proxy even if initializeWorkspace throws, so later tests
        // reach the store again.
        try {
            WorkspaceManager.getInstance().initializeWorkspace("cy");
        } finally {
            proxy.set(null, storeProxy);
        }
        // assertSame shows the stored map was neither replaced nor resaved, and the local prefs
        // file keeps "a=1" rather than the stored "a=2".
        assertSame(stored, store.objects.get("cy/workspace/cy.workspace"));
        assertEquals("a=1", read(new File(workspace, "prefs.properties")));
    }

    @Test
    public void storedWorkspaceReplacesTheLocalOneAfterABackup() throws Exception {
        // Lies in the temporary root, two levels above the workspace, where the stored path below
        // points.
        File outside = new File(tmp.getRoot(), "outside.txt");
        Map<String, String> stored = new HashMap<String, String>();
        stored.put(new File(workspace, "layouts/main.xml").getAbsolutePath(), base64("<layout v='2'/>"));
        // An empty stored value must give a zero-length file.
        stored.put(new File(workspace, "empty.txt").getAbsolutePath(), "");
        // A path that climbs out of the workspace must not be written; outside.txt staying absent
        // shows the entry is skipped.
        stored.put(new File(workspace, "../../outside.txt").getPath(), base64("x"));
        store.objects.put("bob/workspace/bob.workspace", stored);

        WorkspaceManager.getInstance().initializeWorkspace("bob");

        assertEquals("<layout v='2'/>", read(new File(workspace, "layouts/main.xml")));
        assertEquals(0, new File(workspace, "empty.txt").length());
        // prefs.properties is not in the stored map, so after the restore it exists only in the
        // backup workspace.bak.0.
        assertFalse(new File(workspace, "prefs.properties").exists());
        assertFalse(outside.exists());
        File backup = new File(PropertyFile.getInstance().getBackupDir(), "workspace.bak.0");
        assertEquals("a=1", read(new File(backup, "prefs.properties")));
        assertEquals("<layout/>", read(new File(backup, "layouts/main.xml")));

        // a second restore moves the first backup on to bak.1
        WorkspaceManager.getInstance().initializeWorkspace("bob");
        // After the second restore, bak.1 holds the first backup and bak.0 holds the workspace
        // restored the first time, hence the v='2' layout in it.
        assertTrue(new File(PropertyFile.getInstance().getBackupDir(), "workspace.bak.1/prefs.properties").exists());
        assertEquals("<layout v='2'/>", read(new File(backup, "layouts/main.xml")));
    }
}
