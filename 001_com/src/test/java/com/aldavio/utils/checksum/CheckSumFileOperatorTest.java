/*
 * Checks the CheckSumFileOperator singleton, both for checksum lines inside a file and for
 * separate checksum files. md5Line builds the expected line on its own: the text checksum-, the
 * Base64 MD5 of the UTF-8 content, and the platform line separator. This lets the assertions
 * compare exact file text. The tests show several behaviours: adding appends the line, adding
 * again replaces it, editing the content makes validation fail, and deleting restores the content.
 * A separate checksum file holds only that line, and validating a file with no checksum throws.
 */
package com.aldavio.utils.checksum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;

import org.apache.commons.io.FileUtils;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class CheckSumFileOperatorTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * One shared instance serves every test; each test works only on its own temporary files.
     */
    private final CheckSumFileOperator operator = CheckSumFileOperator.getInstance();

    /**
     * newFile without a name gives a new, unique file on each call.
     */
    private File file(String content) throws Exception {
        File f = tmp.newFile();
        FileUtils.writeStringToFile(f, content, StandardCharsets.UTF_8);
        return f;
    }

    private static String read(File f) throws Exception {
        return FileUtils.readFileToString(f, StandardCharsets.UTF_8);
    }

    private static String md5Line(String content) throws Exception {
        byte[] md5 = MessageDigest.getInstance("MD5").digest(content.getBytes(StandardCharsets.UTF_8));
        return "checksum-" + Base64.getEncoder().encodeToString(md5) + System.lineSeparator();
    }

    @Test
    public void anAddedChecksumIsTheMd5OfTheContentAndValidatesUntilTheContentChanges() throws Exception {
        File f = file("a=1\nb=2\n");
        operator.addCheckSumToFile(f.getPath());
        assertEquals("a=1\nb=2\n" + md5Line("a=1\nb=2\n"), read(f));
        assertTrue(operator.validateCheckSumInFile(f.getPath()));

        // adding again replaces the line instead of adding a second one
        operator.addCheckSumToFile(f.getPath());
        assertEquals("a=1\nb=2\n" + md5Line("a=1\nb=2\n"), read(f));

        // The content is edited while the checksum line is left alone, so validation now returns
        // false.
        FileUtils.writeStringToFile(f, read(f).replace("b=2", "b=3"), StandardCharsets.UTF_8);
        assertFalse(operator.validateCheckSumInFile(f.getPath()));

        // Deleting removes only the checksum line and leaves the edited content.
        operator.deleteCheckSumFromFile(f.getPath());
        assertEquals("a=1\nb=3\n", read(f));
    }

    @Test
    public void aSeparateChecksumFileValidatesItsSourceFile() throws Exception {
        File f = file("payload\n");
        // The sums folder does not exist yet; the read below shows that createCheckSumFile creates
        // it.
        File sum = new File(tmp.getRoot(), "sums/payload.md5");
        operator.createCheckSumFile(f.getPath(), sum.getPath());
        assertEquals(md5Line("payload\n"), read(sum));
        assertTrue(operator.validateCheckSum(f.getPath(), sum.getPath()));
        FileUtils.writeStringToFile(f, "payload!\n", StandardCharsets.UTF_8);
        assertFalse(operator.validateCheckSum(f.getPath(), sum.getPath()));
    }

    @Test
    public void aFileWithoutChecksumIsNotTakenAsValid() throws Exception {
        File f = file("no sum here\n");
        // A missing checksum line throws IllegalStateException rather than returning false; fail
        // runs only when nothing is thrown.
        try {
            operator.validateCheckSumInFile(f.getPath());
            fail("file without checksum validated");
        } catch (IllegalStateException expected) {
        }
    }
}
