/*
 * Checks that ModuleData.loadData finds module jars through the thread's context class loader. jar
 * writes an empty jar whose manifest holds the given attributes. The test places three such jars
 * either inside deploy/internal.war/lib or outside it, swaps in a loader over them, and restores
 * the old loader afterwards. Only the jar that lies under the war and carries Module attributes is
 * listed, keyed by its file name. Its name, version and dependency come from its manifest.
 */
package com.aldavio.utils.module;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Map;
import java.util.jar.Attributes;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Module jars of the internal war are found by their manifests.
 */
public class ModuleDataTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * attributes are read as name-value pairs, so they must come in an even count.
     */
    private URL jar(File dir, String name, String... attributes) throws Exception {
        Manifest manifest = new Manifest();
        manifest.getMainAttributes().put(Attributes.Name.MANIFEST_VERSION, "1.0");
        for (int i = 0; i < attributes.length; i += 2) {
            manifest.getMainAttributes().putValue(attributes[i], attributes[i + 1]);
        }
        File jar = new File(dir, name);
        // Only the manifest is written; the jar holds no entries.
        new JarOutputStream(new FileOutputStream(jar), manifest).close();
        return jar.toURI().toURL();
    }

    @Test
    public void onlyModuleJarsOfTheInternalWarAreListed() throws Exception {
        File war = tmp.newFolder("deploy", "internal.war", "lib");
        File other = tmp.newFolder("other");
        // orders.jar lies inside the war with Module attributes, hotfix.jar lies inside it with
        // only Plugin-Name, and outside.jar has Module-Name but lies outside the war.
        URL[] jars = {
            jar(war, "orders.jar", "Module-Name", "Orders", "Module-Version", "2.1", "Module-Dependency", "Core"),
            jar(war, "hotfix.jar", "Plugin-Name", "Hotfix"),
            jar(other, "outside.jar", "Module-Name", "Outside")};
        ClassLoader old = Thread.currentThread().getContextClassLoader();
        // The new loader's parent is the previous context loader.
        Thread.currentThread().setContextClassLoader(new URLClassLoader(jars, old));
        Map<String, ModuleInfoBean> modules;
        try {
            modules = new ModuleData().loadData();
        } finally {
            // Restored in finally, so a failing load does not leave the temporary jars on the
            // thread's loader.
            Thread.currentThread().setContextClassLoader(old);
        }
        // Only one entry results, keyed by the jar's file name.
        assertEquals(1, modules.size());
        ModuleInfoBean orders = modules.get("orders.jar");
        assertEquals("Orders", orders.getModuleName());
        assertEquals("2.1", orders.getModuleVersion());
        assertEquals("Core", orders.getModuleDependency());
    }
}
