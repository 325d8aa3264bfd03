/*
 * Tests AntCall against two kinds of build file: the util.xml resource copied into a temp folder
 * before each test, whose copy-dir, delete-files, move-dir and delete-dir targets work on the
 * from.dir and to.dir properties, and small build files written by the test. runTask returns
 * whether the target ran, writing Ant's log to a PrintWriter when given one. main runs the jar
 * target of the file named by the build.file system property.
 */
package com.brirador.utils.ant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Properties;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** AntCall: the util.xml directory tasks (workspace backups), runTask's outcome, main's "jar". */
public class AntCallTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private String utilXml;

    @Before
    public void extractUtilXml() throws Exception {
        utilXml = new File(tmp.getRoot(), "util.xml").getPath();
        // The resource is extracted to a real file because runTask takes a build file path.
        AntCall.createTempResourceFile(utilXml, "com/brirador/utils/ant/util.xml");
    }

    private static File write(File f, String text) throws Exception {
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), text.getBytes(StandardCharsets.UTF_8));
        return f;
    }

    /**
     * Runs one util.xml target with the two directories as properties; to.dir is left unset for
     * the delete targets, which are given only from.dir.
     */
    private boolean run(String target, File from, File to) {
        Properties p = new Properties();
        p.put("from.dir", from.getPath());
        if (to != null) {
            p.put("to.dir", to.getPath());
        }
        return AntCall.runTask(target, p, utilXml);
    }

    @Test
    public void utilTargetsRotateAWorkspaceBackup() throws Exception {
        File ws = tmp.newFolder("ws");
        write(new File(ws, "sub/a.txt"), "A");
        File bak0 = new File(tmp.getRoot(), "bak.0");
        File bak1 = new File(tmp.getRoot(), "bak.1");

        assertTrue(run("copy-dir", ws, bak0));
        assertEquals("A", new String(Files.readAllBytes(new File(bak0, "sub/a.txt").toPath()), StandardCharsets.UTF_8));
        // delete-files empties the workspace but keeps the folder itself, as the next two checks
        // show.
        assertTrue(run("delete-files", ws, null));
        assertTrue(ws.isDirectory());
        assertEquals(0, ws.list().length);
        assertTrue(run("move-dir", bak0, bak1));
        assertFalse(bak0.exists());
        assertTrue(new File(bak1, "sub/a.txt").isFile());
        assertTrue(run("delete-dir", bak1, null));
        assertFalse(bak1.exists());
        // a slot that does not exist yet is no error
        assertTrue(run("delete-dir", bak1, null));
        // Moving from a slot that is gone also returns true, so a rotation over empty slots does
        // not fail.
        assertTrue(run("move-dir", bak0, bak1));
    }

    @Test
    public void runTaskReportsFailuresToTheWriterAndAsFalse() throws Exception {
        File build = write(new File(tmp.getRoot(), "b.xml"),
                "<project name='p'><target name='ok'><echo message='hi ${who}'/></target>"
                + "<target name='bad'><fail message='broken'/></target></project>");
        Properties p = new Properties();
        p.put("who", "there");
        StringWriter out = new StringWriter();
        // The PrintWriter flushes on each line, so the StringWriter holds the log when read; the
        // echo line shows the who property expanded.
        assertTrue(AntCall.runTask(new PrintWriter(out, true), "ok", p, build.getPath()));
        assertTrue(out.toString(), out.toString().contains("[echo] hi there"));
        assertTrue(out.toString(), out.toString().contains("Completed: ok"));

        out = new StringWriter();
        assertFalse(AntCall.runTask(new PrintWriter(out, true), "bad", p, build.getPath()));
        assertTrue(out.toString(), out.toString().contains("Failure: bad"));
        // A build file that does not exist gives false instead of an exception.
        assertFalse(AntCall.runTask("ok", p, new File(tmp.getRoot(), "none.xml").getPath()));
    }

    @Test
    public void mainBuildsTheJarTargetOfBuildFile() throws Exception {
        File marker = new File(tmp.getRoot(), "built.txt");
        File build = write(new File(tmp.getRoot(), "build.xml"),
                "<project name='p' default='other'><target name='other'/><target name='jar'>"
                + "<touch file='" + marker.getPath() + "'/></target></project>");
        // main takes its build file from this system property and runs its jar target rather than
        // the project's default target other, so the touched marker proves which target ran.
        System.setProperty("build.file", build.getPath());
        AntCall.main(new String[0]);
        assertTrue(marker.isFile());
    }
}
