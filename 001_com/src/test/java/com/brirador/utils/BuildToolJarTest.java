/*
 * Checks BuildToolJar.startBuildCheck on a made-up build folder: it returns 1 when each .java
 * under com has its .class beside it and that class is an entry in one of the jars there, and -1
 * otherwise, including when com is missing.
 */
package com.brirador.utils;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileOutputStream;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class BuildToolJarTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Writes a jar into the build folder root holding the named entries with no content.
     */
    private void jar(String name, String... entries) throws Exception {
        try (JarOutputStream jar = new JarOutputStream(new FileOutputStream(new File(tmp.getRoot(), name)))) {
            for (String e : entries) {
                jar.putNextEntry(new JarEntry(e));
                jar.closeEntry();
            }
        }
    }

    @Test
    public void passesWhenEachSourceHasItsClassBesideItAndInOneOfTheJars() throws Exception {
        File pkg = tmp.newFolder("com", "a");
        new File(pkg, "A.java").createNewFile();
        new File(pkg, "A.class").createNewFile();
        jar("client.jar", "com/other/B.class");
        jar("server.jar", "com/a/A.class");
        // A.class is only in server.jar, showing the jars are searched together.
        assertEquals(1, BuildToolJar.startBuildCheck(tmp.getRoot().getPath()));
    }

    @Test
    public void failsWhenAClassIsNotInAnyJar() throws Exception {
        File pkg = tmp.newFolder("com", "a");
        new File(pkg, "A.java").createNewFile();
        new File(pkg, "A.class").createNewFile();
        jar("client.jar", "com/a/Other.class");
        // A.class sits beside its source, but no jar holds com/a/A.class.
        assertEquals(-1, BuildToolJar.startBuildCheck(tmp.getRoot().getPath()));
    }

    @Test
    public void failsWhenASourceHasNoCompiledClass() throws Exception {
        File pkg = tmp.newFolder("com", "a");
        new File(pkg, "A.java").createNewFile();
        // The only jar holds com/a/A.class, so the failure comes from the missing class file
        // beside the source.
        new File(pkg, "AB.class").createNewFile(); // "A." must not match AB.class
        jar("client.jar", "com/a/A.class");
        assertEquals(-1, BuildToolJar.startBuildCheck(tmp.getRoot().getPath()));
    }

    @Test
    public void failsWhenTheBuildDirectoryHasNoComFolder() throws Exception {
        // An empty build folder has no com folder, so the check fails.
        assertEquals(-1, BuildToolJar.startBuildCheck(tmp.newFolder("build").getPath()));
    }
}
