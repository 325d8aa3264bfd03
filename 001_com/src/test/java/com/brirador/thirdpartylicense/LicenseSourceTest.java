/*
 * Checks that LicenseSource.main, given a folder path split into two arguments, writes a navigator
 * page into that folder listing only the licence files under readable names. The test builds the
 * folder, runs main, reads the page back as ISO-8859-1 and checks the link count, the order and
 * the markup of each entry.
 */
package com.brirador.thirdpartylicense;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class LicenseSourceTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** The main scans the folder (its path given split at the space) and writes navigator.htm. */
    @Test
    public void mainWritesSortedNavigatorIntoTheScannedFolder() throws Exception {
        // The folder name holds a space, so its path can be split into two arguments at the last
        // space.
        File dir = tmp.newFolder("Third-Party Licenses");
        for (String name : new String[] {"Zlib_License.html", "Apache_License_2.0.txt", "BSD_jdom.htm",
                "Index.htm", "notes.pdf"}) {
            new File(dir, name).createNewFile();
        }
        new File(dir, "sub.txt").mkdir();

        String path = dir.getPath();
        int cut = path.lastIndexOf(' ');
        LicenseSource.main(new String[] {path.substring(0, cut), path.substring(cut + 1)});

        String html = new String(Files.readAllBytes(new File(dir, LicenseSource.LICENCE_FILE_NAME).toPath()),
                StandardCharsets.ISO_8859_1);
        // Each listed file gives two links, one on its name and one on its icon, so three files
        // give 2 * 3; split yields one more piece than there are matches.
        assertEquals(2 * 3, html.split("<a href=").length - 1);
        // Names are shown with underscores as spaces and without the extension, e.g.
        // Apache_License_2.0.txt becomes Apache License 2.0, and the three must appear in
        // alphabetical order.
        int apache = html.indexOf(">Apache License 2.0</a>");
        int bsd = html.indexOf(">BSD jdom</a>");
        int zlib = html.indexOf(">Zlib License</a>");
        assertTrue(html, apache > 0 && apache < bsd && bsd < zlib);
        assertTrue(html, html.contains("<a href=\"BSD_jdom.htm\" target=\"content\"><img border=\"0\" "
                + "src=\"images/document_text.gif\"></a>"));
        // the class attribute matches the stylesheet's rule
        assertTrue(html, html.contains("<td class=\"font12\"><a href=\"Apache_License_2.0.txt\""));
        // Only the three licence-named files are expected; Index.htm and notes.pdf must not
        // appear.
        assertFalse(html, html.contains("Index.htm") || html.contains("notes.pdf"));
        // a sub-folder with a licence-like name is tested in the scanned folder, not listed
        assertFalse(html, html.contains("sub.txt"));
    }
}
