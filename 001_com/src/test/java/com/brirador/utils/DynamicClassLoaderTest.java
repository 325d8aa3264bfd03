/*
 * Sets up a workspace under a temporary Root through PropertyFile, compiles a shared helper
 * lib.Shout into the ext folder and puts that folder on DynamicCompiler's classpath. Each test
 * then compiles user code with DynamicCompiler.compile, which returns null on success and the
 * error text otherwise, and loads it with DynamicClassLoader. The setup runs once for the class,
 * so all tests share the ext folder and the classpath.
 */
package com.brirador.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.Properties;
import java.util.function.UnaryOperator;
import java.util.regex.Pattern;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.brirador.utils.properties.PropertyFile;

/** User code (filters, custom columns, algorithms): compiled in-process, then loaded over the shared ext folder. */
public class DynamicClassLoaderTest {

    @ClassRule
    public static TemporaryFolder tmp = new TemporaryFolder();

    private static File ext;

    @BeforeClass
    public static void workspace() throws Exception {
        Properties p = new Properties();
        p.setProperty("Root", tmp.getRoot().getPath());
        // getExtDir is read after init so that it reflects this Root.
        PropertyFile.getInstance().init(p);
        ext = new File(PropertyFile.getInstance().getExtDir());
        // a shared helper in the ext folder, compiled beside its source
        assertNull(DynamicCompiler.compile(write(ext, "lib/Shout.java",
                "package lib; public class Shout { public static String of(String s) { return s.toUpperCase() + \"!\"; } }"), null, null));
        // Later compiles fetch this URL through getClasspath, which is how user code can see
        // lib.Shout.
        DynamicCompiler.setClasspath(new URL[] {ext.toURI().toURL()});
    }

    private static String write(File root, String path, String source) throws Exception {
        File f = new File(root, path);
        // mkdirs creates the package folders; the returned path is the form compile takes.
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), source.getBytes(StandardCharsets.UTF_8));
        return f.getPath();
    }

    @SuppressWarnings("unchecked")
    @Test
    public void compilesUserCodeAgainstTheExtFolderAndLoadsAnInstance() throws Exception {
        File dir = tmp.newFolder("filters");
        String src = write(dir, "userfilter/Loud.java", "package userfilter; public class Loud implements java.util.function.UnaryOperator<String> {"
                + " public String apply(String s) { return lib.Shout.of(s); } }");
        // Given the shared classpath, the reference to lib.Shout in Loud resolves.
        assertNull(DynamicCompiler.compile(src, DynamicCompiler.getClasspath(), dir.getPath()));
        // "HI!" is "hi" passed through Shout: upper-cased, then "!" appended.
        UnaryOperator<String> op = (UnaryOperator<String>) DynamicClassLoader.loadClassInstance("userfilter.Loud", dir.getPath());
        assertEquals("HI!", op.apply("hi"));
    }

    @Test
    public void listsTheSharedClasspathUnderTheApplicationLoader() throws Exception {
        // The shared loader is created first so that showUrls has the ext URL to list.
        DynamicClassLoader.getSharedClassLoader();
        assertTrue(DynamicClassLoader.showUrls(false).contains(ext.getName()));
    }

    @Test
    public void reportsCompileErrorsWithTheirCount() throws Exception {
        File dir = tmp.newFolder("bad");
        // The source holds two faults, a String assigned to an int and a call to an undefined
        // method, which gives the "2 errors" ending.
        String src = write(dir, "p/Bad.java", "package p; public class Bad { int x = \"text\"; void m() { undefined(); } }");
        String errors = DynamicCompiler.compile(src, null, dir.getPath());
        assertTrue(errors, errors.contains("Bad.java") && errors.endsWith("2 errors"));
    }

    @Test
    public void refusesUserCodeThatUsesARestrictedPackage() throws Exception {
        File dir = tmp.newFolder("algorithms");
        write(dir, "algo/Peek.java", "package algo; public class Peek { public boolean run() { return new java.io.File(\".\").exists(); } }");
        // Both classes compile with no restriction; the rules take effect only when loading.
        assertNull(DynamicCompiler.compile(new File(dir, "algo/Peek.java").getPath(), null, null));
        write(dir, "algo/Plain.java", "package algo; public class Plain { public int run() { return 42; } }");
        assertNull(DynamicCompiler.compile(new File(dir, "algo/Plain.java").getPath(), null, null));
        // The pattern matches any class name in java.io, so Plain loads while Peek, which uses
        // java.io.File, is refused with a ClassNotFoundException naming that class.
        java.util.Collection<Pattern> rules = Collections.singleton(Pattern.compile("java\\.io\\..*"));
        assertEquals("algo.Plain", DynamicClassLoader.loadClassInstance("algo.Plain", dir.getPath(), rules).getClass().getName());
        try {
            DynamicClassLoader.loadClassInstance("algo.Peek", dir.getPath(), rules);
            fail("restricted class loaded");
        } catch (ClassNotFoundException expected) {
            assertEquals("Access to class java.io.File restricted!", expected.getMessage());
        }
    }
}
