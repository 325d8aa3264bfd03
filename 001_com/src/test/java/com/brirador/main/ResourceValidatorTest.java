/*
 * Checks ResourceValidator in three steps. acquireData takes Version.VERSION and the .jar and .zip
 * names in Root/lib/external, toXML and createResourceValidator carry that data to another
 * instance, and compare returns mismatch messages, with an empty array when both sides agree. A
 * document holding an element of a class that toXML does not write must make
 * createResourceValidator return null.
 */
package com.brirador.main;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.util.Arrays;
import java.util.Properties;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.brirador.utils.properties.PropertyFile;

/**
 * The resources a process reports (version, jars of Root/lib/external), carried as XML to the
 * other side and compared there.
 */
public class ResourceValidatorTest {

    /**
     * A method-level rule gives each test its own fresh folder.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void acquiredDataTravelsAsXmlAndMatchesItself() throws Exception {
        File external = new File(tmp.getRoot(), "lib/external");
        external.mkdirs();
        // notes.txt is there to show that names without a .jar or .zip ending are left out of the
        // jar list.
        for (String name : new String[] { "a.jar", "b.zip", "notes.txt" }) {
            new File(external, name).createNewFile();
        }
        Properties p = new Properties();
        p.setProperty("Root", tmp.getRoot().getAbsolutePath());
        PropertyFile.getInstance().init(p);

        ResourceValidator local = new ResourceValidator();
        local.acquireData();
        assertEquals(Version.VERSION, local.getVersion());
        String[] jars = local.getExternalJars();
        // The array is sorted because a directory listing comes in no fixed order.
        Arrays.sort(jars);
        assertArrayEquals(new String[] { "a.jar", "b.zip" }, jars);

        ResourceValidator remote = ResourceValidator.createResourceValidator(local.toXML());
        // Equal toString output on both sides shows that the round trip kept what toString prints.
        assertEquals(local.toString(), remote.toString());
        assertEquals("no mismatch", 0, local.compare(remote).length);
    }

    @Test
    public void versionMismatchIsReported() {
        ResourceValidator one = new ResourceValidator();
        one.setVersion("1");
        ResourceValidator two = new ResourceValidator();
        two.setVersion("2");
        // The message quotes this side's version first and the other side's second.
        assertArrayEquals(new String[] { "Version number mismatch -- '1' vs. '2'." }, one.compare(two));
    }

    @Test
    public void aDocumentNamingAClassThatToXmlNeverWritesIsRefused() {
        ResourceValidator one = new ResourceValidator();
        one.setVersion("1");
        // The version's string element is replaced by an object element of another class, and
        // parsing must then give null instead of an instance.
        String xml = one.toXML().replace("<string>1</string>", "<object class=\"java.util.Date\"/>");
        assertNull(ResourceValidator.createResourceValidator(xml));
    }
}
