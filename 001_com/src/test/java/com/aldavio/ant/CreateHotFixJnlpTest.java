/*
 * Runs the CreateHotFixJnlp Ant task once over a temporary folder and checks both of its outputs:
 * the JNLP file it writes and the project property it sets. Only files that the FileSet's include
 * pattern matches reach the task.
 */
package com.aldavio.ant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.apache.tools.ant.Project;
import org.apache.tools.ant.types.FileSet;
import org.apache.tools.ant.types.Path;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class CreateHotFixJnlpTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void hotfixJarsAreListedInTheJnlpByTheirFileName() throws Exception {
        File hotfix = tmp.newFolder("hotfix");
        new File(hotfix, "b.jar").createNewFile();
        new File(hotfix, "a.jar").createNewFile();
        // notes.txt shows that the *.jar pattern keeps other files out, and b.jar is made before
        // a.jar so that the order check tests sorting rather than creation order.
        new File(hotfix, "notes.txt").createNewFile();
        File jnlp = new File(tmp.getRoot(), "hotfix.jnlp");

        Project project = new Project();
        CreateHotFixJnlp task = new CreateHotFixJnlp();
        task.setProject(project);
        task.setJnlpfile(jnlp.getPath());
        task.setLocation("hotfix.jars");
        Path path = new Path(project);
        FileSet jars = new FileSet();
        jars.setDir(hotfix);
        jars.setIncludes("*.jar");
        path.addFileset(jars);
        task.addPath(path);
        task.execute();

        String text = new String(Files.readAllBytes(jnlp.toPath()), "UTF-8");
        // Each jar becomes one jar element whose href climbs two levels and then names the folder
        // and file, so a.jar in hotfix gives ../../hotfix/a.jar.
        assertTrue(text, text.contains("<jar href='../../hotfix/a.jar'/>"));
        assertTrue(text, text.contains("<jar href='../../hotfix/b.jar'/>"));
        assertTrue(text.indexOf("/a.jar") < text.indexOf("/b.jar"));
        assertTrue(text.endsWith("</jnlp>"));
        // The property named by setLocation gets the full paths in the same ascending order,
        // joined with a semicolon.
        assertEquals(new File(hotfix, "a.jar").getPath() + ";" + new File(hotfix, "b.jar").getPath(),
                project.getProperty("hotfix.jars"));
    }
}
