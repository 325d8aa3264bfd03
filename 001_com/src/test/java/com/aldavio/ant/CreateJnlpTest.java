/*
 * Checks the CreateJnlp Ant task, which turns the jars under its paths into a delimited list in
 * one project property and, from a template, into JNLP lines in another. Every test builds the
 * task through task(), which fixes the property names, the semicolon delimiter and a recursive
 * *.jar file set, and then changes only what that test is about. The tests pin the order of the
 * list, the jars left out of it, and what happens when a folder cannot be listed.
 */
package com.aldavio.ant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Project;
import org.apache.tools.ant.types.FileSet;
import org.apache.tools.ant.types.Path;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class CreateJnlpTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Gives a task that lists every jar below dist into jnlp.jars, joined with ';', and writes its
     * lines into jnlp.lines; the assertions read these properties from the same project passed in
     * here.
     */
    private CreateJnlp task(Project project, File dist) {
        CreateJnlp task = new CreateJnlp();
        task.setProject(project);
        task.setpropname("jnlp.jars");
        task.setReplace("jnlp.lines");
        task.setDelimiter(";");
        Path path = new Path(project);
        FileSet fileSet = new FileSet();
        fileSet.setDir(dist);
        fileSet.setIncludes("**/*.jar");
        path.addFileset(fileSet);
        task.addPath(path);
        return task;
    }

    @Test
    public void listsJarsAndWritesOneJnlpLinePerJar() throws Exception {
        File dist = tmp.newFolder("dist");
        new File(dist, "lib").mkdir();
        new File(dist, "lib/a.jar").createNewFile();
        new File(dist, "lib/b.jar").createNewFile();
        new File(dist, "lib/RTcore.jar").createNewFile();
        Project project = new Project();
        CreateJnlp task = task(project, dist);
        // With nopath the list holds bare file names, while lines built with folderstructureroot
        // dist keep the path below that folder, as lib/RTcore.jar shows.
        task.setNopath(true);
        task.setFolderstructureroot("dist");
        // Each jar's path is put in place of x_filename_x in the template.
        task.setTemplate("<jar href='x_filename_x'/>");
        task.execute();

        // descending order by default; RC/RT/RH jars stay out of the list but get a jnlp line
        assertEquals("b.jar;a.jar", project.getProperty("jnlp.jars"));
        String lines = project.getProperty("jnlp.lines");
        assertTrue(lines, lines.startsWith("<!-- DateTime="));
        assertTrue(lines, lines.contains("<jar href='lib/RTcore.jar'/>"));
        assertTrue(lines, lines.contains("<jar href='lib/b.jar'/>"));
        assertTrue(lines, lines.indexOf("lib/b.jar") < lines.indexOf("lib/a.jar"));
    }

    @Test
    public void withoutReplaceAsInTheDocumentedExampleOnlyTheListIsSet() throws Exception {
        File dist = tmp.newFolder("dist");
        new File(dist, "a.jar").createNewFile();
        Project project = new Project();
        CreateJnlp task = task(project, dist);
        // With replace cleared there is no property for lines, and a single jar gives a list with
        // no delimiter.
        task.setReplace(null);
        task.setNopath(true);
        task.execute();

        assertEquals("a.jar", project.getProperty("jnlp.jars"));
    }

    @Test
    public void pluginJarsFollowTheOthersWithHotfixesFirst() throws Exception {
        File dist = tmp.newFolder("dist");
        File plugins = new File(dist, "x/plugin.war");
        plugins.mkdirs();
        new File(dist, "core.jar").createNewFile();
        new File(plugins, "a.jar").createNewFile();
        new File(plugins, "hotfix1.jar").createNewFile();
        new File(plugins, "hotfix2.jar").createNewFile();
        Project project = new Project();
        CreateJnlp task = task(project, dist);
        task.setNopath(true);
        task.execute();

        // Jars inside a plugin.war folder come after the others; among them the hotfix jars lead
        // in descending order, then the rest, so the list ends as core, hotfix2, hotfix1, a.
        assertEquals("core.jar;hotfix2.jar;hotfix1.jar;a.jar", project.getProperty("jnlp.jars"));
        // No template was set, so the lines property is set but empty.
        assertEquals("", project.getProperty("jnlp.lines"));
    }

    @Test
    public void aFolderThatIsMissingFailsTheTaskAndSetsNoList() throws Exception {
        // the failure was once printed and the list set from the other path alone
        File dist = tmp.newFolder("dist");
        new File(dist, "a.jar").createNewFile();
        Project project = new Project();
        CreateJnlp task = task(project, dist);
        Path missing = new Path(project);
        FileSet fileSet = new FileSet();
        fileSet.setDir(new File(dist, "missing"));
        missing.addFileset(fileSet);
        task.addPath(missing);
        try {
            task.execute();
            fail("the task passed over a folder it could not list");
        } catch (BuildException e) {
            // The failure must come before any property is written, so a partial list from the
            // readable path never reaches the project.
            assertNull(project.getProperty("jnlp.jars"));
        }
    }
}
