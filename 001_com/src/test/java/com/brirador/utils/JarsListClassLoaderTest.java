/*
 * Checks JarsListClassLoader, which takes locations from the jarlists system property, either a
 * list file or a folder. For class names that match the jarclasses pattern, it searches those
 * locations before its parent. Each test compiles a probe.Hello class with the system Java
 * compiler; who() reports which copy was loaded through its tag. Two tests use latches to hold one
 * thread inside getClassLoader and show that a second thread still finds the resource or the class
 * meanwhile.
 */
package com.brirador.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import javax.tools.ToolProvider;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class JarsListClassLoaderTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * System properties are JVM-wide, so they are cleared after each test to keep one test's
     * settings from reaching the next.
     */
    @After
    public void clear() {
        System.clearProperty("jarlists");
        System.clearProperty("jarclasses");
    }

    /** Compiles probe.Hello into dir/classes; main stores its argument in a system property, who() answers tag. */
    private File compileProbe(File dir, String tag) throws Exception {
        File src = new File(dir, "probe/Hello.java");
        src.getParentFile().mkdirs();
        // main stores its argument followed by its loader's simple class name in probe.said; who()
        // returns the tag baked into the source.
        Files.write(src.toPath(), ("package probe; public class Hello { public static void main(String[] a) {"
                + " System.setProperty(\"probe.said\", a[0] + Hello.class.getClassLoader().getClass().getSimpleName()); }"
                + " public static String who() { return \"" + tag + "\"; } }").getBytes(StandardCharsets.UTF_8));
        File classes = new File(dir, "classes");
        classes.mkdirs();
        // A result of 0 means success; the null streams send compiler messages to the standard
        // streams.
        assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, "-d", classes.getPath(), src.getPath()));
        return classes;
    }

    private static String who(ClassLoader loader) throws Exception {
        // invoke takes null as the receiver because who is static.
        return (String) loader.loadClass("probe.Hello").getMethod("who").invoke(null);
    }

    @Test
    public void runsAMainFromTheFoldersOfAListFile() throws Exception {
        File classes = compileProbe(tmp.getRoot(), "list");
        // The jar holds just the compiled class, under its package path.
        try (JarOutputStream jar = new JarOutputStream(new FileOutputStream(new File(tmp.getRoot(), "probe.jar")))) {
            jar.putNextEntry(new JarEntry("probe/Hello.class"));
            jar.write(Files.readAllBytes(new File(classes, "probe/Hello.class").toPath()));
        }
        // a list file: a folder line is the base of the relative lines after it; missing lines are skipped
        File list = tmp.newFile("jars.lst");
        Files.write(list.toPath(), (tmp.getRoot().getPath() + "\nnot-there.jar\nprobe.jar\n").getBytes(StandardCharsets.UTF_8));
        System.setProperty("jarlists", list.getPath());

        JarsListClassLoader.main("probe.Hello", "hi-");

        // "hi-URLClassLoader" shows that main ran in a class loaded by a URLClassLoader built from
        // the list's entries.
        assertEquals("hi-URLClassLoader", System.getProperty("probe.said"));
    }

    @Test
    public void jarclassesComeFromTheListBeforeTheParent() throws Exception {
        File inParent = compileProbe(tmp.newFolder("parent"), "parent");
        File inList = compileProbe(tmp.newFolder("list"), "list");
        // With a null parent of its own, this loader sees only its own folder.
        URLClassLoader parent = new URLClassLoader(new URL[] {inParent.toURI().toURL()}, null);
        System.setProperty("jarlists", inList.getPath());

        // Without jarclasses the parent's copy wins; once probe.* is set, the copy from the list
        // is loaded instead.
        assertEquals("parent", who(new JarsListClassLoader(null, parent)));
        System.setProperty("jarclasses", "probe.*");
        assertEquals("list", who(new JarsListClassLoader(null, parent)));
    }

    @Test(timeout = 10000)
    public void aResourceIsFoundWhileAnotherThreadIsStillLookingForIt() throws Exception {
        File classes = compileProbe(tmp.getRoot(), "res");
        final CountDownLatch inside = new CountDownLatch(1), release = new CountDownLatch(1);
        final JarsListClassLoader loader = pausingInFirst(classes, inside, release);
        Thread first = new Thread(() -> loader.getResource("probe/Hello.class"), "first");
        first.start();
        // This waits until first is paused inside getClassLoader.
        inside.await();
        try {
            // If this lookup waited for the first thread, it would hang until the 10 s timeout.
            assertNotNull(loader.getResource("probe/Hello.class"));
        } finally {
            // The release happens in finally, so first can finish even when the assertion fails.
            release.countDown();
            first.join();
        }
    }

    @Test(timeout = 10000)
    public void aClassIsLoadedWhileAnotherThreadIsStillLookingForIt() throws Exception {
        File classes = compileProbe(tmp.getRoot(), "cls");
        // Setting jarclasses sends probe.Hello to the loader's own search, which is where the
        // pause happens.
        System.setProperty("jarclasses", "probe.*");
        final CountDownLatch inside = new CountDownLatch(1), release = new CountDownLatch(1);
        final JarsListClassLoader loader = pausingInFirst(classes, inside, release);
        // Each thread stores what it got, either a Class or the exception.
        final Object[] got = new Object[2];
        Thread first = new Thread(() -> got[0] = load(loader), "first");
        first.start();
        inside.await();
        // the second load runs while the first is inside findClass
        Thread second = new Thread(() -> got[1] = load(loader), "second");
        second.start();
        // second must finish while first is still held; if it blocked, this join would run until
        // the timeout.
        second.join();
        release.countDown();
        first.join();
        assertEquals("probe.Hello", ((Class<?>) got[0]).getName());
        // Both threads must end up with the same Class object.
        assertEquals(got[0], got[1]);
    }

    /** A loader of the given classes that holds thread "first" inside its search until release. */
    private static JarsListClassLoader pausingInFirst(File classes, final CountDownLatch inside, final CountDownLatch release) throws IOException {
        return new JarsListClassLoader(new URL[] {classes.toURI().toURL()}, null) {
            @Override
            protected URLClassLoader getClassLoader() throws IOException {
                // Only the thread named "first" pauses; every other thread goes straight on.
                if (Thread.currentThread().getName().equals("first")) {
                    inside.countDown();
                    // An interrupt is turned into an IOException, the type this method declares.
                    try { release.await(); } catch (InterruptedException e) { throw new IOException(e); }
                }
                return super.getClassLoader();
            }
        };
    }

    private static Object load(ClassLoader loader) {
        try {
            return loader.loadClass("probe.Hello");
        } catch (ClassNotFoundException e) {
            // Returning the exception keeps it in got, where the assertion will show it, instead
            // of losing it inside the thread.
            return e;
        }
    }
}
