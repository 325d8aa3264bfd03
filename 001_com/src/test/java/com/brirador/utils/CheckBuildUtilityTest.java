/*
 * Tests CheckBuildUtility against a temporary tree: a src folder holding two empty Java sources
 * under com/brirador/x, and a dist folder holding aldavio.jar with whatever entries each test asks
 * for. checkBuild should return 0 when both sources have a matching .class entry. It should return
 * -1 when one is absent, with missingInJarCount giving the number absent, or when src is empty.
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

public class CheckBuildUtilityTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** src/com/brirador/x/{X,Y}.java and dist/aldavio.jar holding the given entries. */
    private CheckBuildUtility setUp(String... jarEntries) throws Exception {
        File pkg = tmp.newFolder("src", "com", "brirador", "x");
        new File(pkg, "X.java").createNewFile();
        new File(pkg, "Y.java").createNewFile();
        File dist = tmp.newFolder("dist");
        // The entries carry no bytes, so the check can only be matching on entry names.
        try (JarOutputStream jar = new JarOutputStream(new FileOutputStream(new File(dist, "aldavio.jar")))) {
            for (String e : jarEntries) {
                jar.putNextEntry(new JarEntry(e));
                jar.closeEntry();
            }
        }
        // The src root is passed rather than the package folder, so X.java has to line up with the
        // entry com/brirador/x/X.class.
        return new CheckBuildUtility(new File(tmp.getRoot(), "src").getPath(), dist.getPath());
    }

    @Test
    public void passesWhenEverySourceHasItsClassInTheJar() throws Exception {
        assertEquals(0, setUp("com/brirador/x/X.class", "com/brirador/x/Y.class").checkBuild());
    }

    @Test
    public void failsWhenAClassIsMissingFromTheJar() throws Exception {
        CheckBuildUtility check = setUp("com/brirador/x/X.class");
        assertEquals(-1, check.checkBuild());
        // Only Y.class is absent, so the count is 1.
        assertEquals(1, check.missingInJarCount);
    }

    @Test
    public void failsWhenTheSrcDirectoryHasNoComFolder() throws Exception {
        File dist = tmp.newFolder("dist");
        // Here src is created empty, so it has no com folder to walk.
        assertEquals(-1, new CheckBuildUtility(tmp.newFolder("src").getPath(), dist.getPath()).checkBuild());
    }
}
