/*
 * Checks that PluginVersionLoggerService.getVersionStamp reads jar manifests from the thread's
 * context class loader. The test builds two empty jars, one with a Module-Name attribute and one
 * with Plugin-Name, and puts them on a URLClassLoader. The stamp must count and describe each jar
 * in its own section, with modules before plugins. The original context loader is restored in a
 * finally block, so later tests do not see the temporary jars.
 */
package com.aldavio.services.core;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.jar.Attributes;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class PluginVersionLoggerServiceTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Writes a jar with no entries whose manifest carries one main attribute, and returns its URL
     * for a class loader.
     */
    private URL jar(File dir, String name, String attribute, String value) throws Exception {
        Manifest manifest = new Manifest();
        manifest.getMainAttributes().put(Attributes.Name.MANIFEST_VERSION, "1.0");
        manifest.getMainAttributes().putValue(attribute, value);
        File jar = new File(dir, name);
        new JarOutputStream(new FileOutputStream(jar), manifest).close();
        return jar.toURI().toURL();
    }

    @Test
    public void theVersionStampListsTheModuleAndPluginJars() throws Exception {
        File lib = tmp.newFolder("lib");
        URL[] jars = {jar(lib, "orders.jar", "Module-Name", "Orders"), jar(lib, "fxrates.jar", "Plugin-Name", "FxRates")};
        ClassLoader old = Thread.currentThread().getContextClassLoader();
        // The old loader is the parent, so classes outside the two jars still resolve while the
        // temporary loader is installed.
        Thread.currentThread().setContextClassLoader(new URLClassLoader(jars, old));
        String stamp;
        try {
            stamp = PluginVersionLoggerService.getVersionStamp(false);
        } finally {
            Thread.currentThread().setContextClassLoader(old);
        }
        assertTrue(stamp, stamp.contains("Aldavio Module Information: 1 Module(s) found."));
        assertTrue(stamp, stamp.contains("Module-Name = Orders"));
        assertTrue(stamp, stamp.contains("Aldavio Plugin Information: 1 Plugin(s) found."));
        // A plugin is listed by its jar file name together with its Last-Modified time.
        assertTrue(stamp, stamp.contains("fxrates.jar Last-Modified: "));
        // The module section text must come before the plugin section text.
        assertTrue(stamp, stamp.indexOf("Orders") < stamp.indexOf("FxRates"));
    }
}
