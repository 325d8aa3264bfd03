/*
 * Runs HotFixScan.main over a list file of jar names and the static dirs it searches, capturing
 * standard output. For each listed name found in a dir it prints the absolute path and size, then
 * the jar's hotfix manifest text, a dot when the jar has none, or a question mark when the file is
 * not a readable jar. Listed names found nowhere and jars not listed print nothing.
 */
package com.brirador.utils.file;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** HotFixScan.main: prints path, size and hotfix manifest of each listed jar found in the hotfix dirs. */
public class HotFixScanTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Writes a one-entry jar: the manifest under META-INF/hotfix-manifest.xml when text is given,
     * otherwise an unrelated entry.
     */
    private static File jar(File dir, String name, String manifest) throws Exception {
        File f = new File(dir, name);
        try (JarOutputStream out = new JarOutputStream(new FileOutputStream(f))) {
            out.putNextEntry(new JarEntry(manifest == null ? "x.txt" : "META-INF/hotfix-manifest.xml"));
            out.write((manifest == null ? "x" : manifest).getBytes(StandardCharsets.UTF_8));
        }
        return f;
    }

    @Test
    public void mainPrintsEachListedJarOfTheHotfixDirs() throws Exception {
        File d1 = tmp.newFolder("PTS4.0.1");
        File d2 = tmp.newFolder("PTS4.0.2");
        File a = jar(d1, "a.jar", "<hotfix id='1'/>");
        File b = jar(d2, "b.jar", null);
        File c = new File(d2, "c.jar");
        Files.write(c.toPath(), "not a jar".getBytes(StandardCharsets.UTF_8));
        jar(d2, "unlisted.jar", "<hotfix id='9'/>");
        File list = tmp.newFile("list.txt");
        // Names are trimmed, as the padded first entry shows.
        Files.write(list.toPath(), Arrays.asList(" a.jar ", "b.jar", "c.jar", "missing.jar"), StandardCharsets.UTF_8);

        // dirs is a static field that main reads, so the test points it at its own folders plus
        // one that does not exist, which must not stop the scan.
        HotFixScan.dirs = new String[] {d1.getPath(), d2.getPath(), new File(tmp.getRoot(), "none").getPath()};
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        PrintStream old = System.out;
        System.setOut(new PrintStream(bytes, true, "UTF-8"));
        try {
            HotFixScan.main(new String[] {list.getPath()});
        } finally {
            // Restoring System.out in finally keeps later output going to the console even if main
            // throws.
            System.setOut(old);
        }
        String out = bytes.toString("UTF-8");
        assertTrue(out, out.contains(a.getAbsolutePath() + ";" + a.length() + ";\n<hotfix id='1'/>\n"));
        assertTrue(out, out.contains(b.getAbsolutePath() + ";" + b.length() + ";\n.\n"));
        assertTrue(out, out.contains(c.getAbsolutePath() + ";" + c.length() + ";\n?\n"));
        assertFalse(out, out.contains("unlisted") || out.contains("missing"));
        // Exactly one manifest is printed, so the unlisted jar's manifest never appears.
        assertEquals(1, out.split("<hotfix").length - 1);
    }
}
