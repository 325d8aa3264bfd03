/*
 * Checks that RecordFormatter cuts, pads and aligns fields to fixed widths, and that FileReporter
 * writes a report buffer to a file. The second half writes over a file that already holds text and
 * then reads it back.
 */
package com.brirador.utils.reports;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Fixed-width report records (cut, padded, aligned) written to a report file. */
public class RecordFormatterTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void fieldsAreCutOrPaddedToTheirWidth() throws Exception {
        RecordFormatter f = new RecordFormatter("|", "\n", true, '.');
        // The leading and trailing blanks of " ab " are dropped and "ab" is padded to 4 with '.'.
        // "xyzzy" is cut to its first 3 characters. Each field is followed by "|", and the record
        // ends with "\n".
        assertEquals("ab..|xyz|\n", f.format(new String[] {" ab ", "xyzzy"}, new int[] {4, 3}));
        // A right-aligned field pads on the left ("7" becomes "..7"), but a long value is still
        // cut from its end ("abcd" becomes "abc").
        assertEquals("ab..|..7|abc|\n", f.format(new String[] {"ab", "7", "abcd"}, new FieldFormat[] {
            new FieldFormat(4, FieldFormat.ALIGN_LEFT), new FieldFormat(3, FieldFormat.ALIGN_RIGHT), new FieldFormat(3, FieldFormat.ALIGN_RIGHT)}));
        f.setPadding(false);
        // With padding off, a short value keeps its own length even though the width is 3.
        assertEquals("7|\n", f.format(new String[] {"7"}, new FieldFormat[] {new FieldFormat(3, FieldFormat.ALIGN_RIGHT)}));
        // The no-argument formatter adds neither a separator nor a record end.
        assertEquals("ab", new RecordFormatter().format(new String[] {"ab"}, new int[] {2}));

        File report = new File(tmp.getRoot(), "r.txt");
        Files.write(report.toPath(), "old".getBytes(StandardCharsets.UTF_8));
        FileReporter.writeReport(report.getPath(), new StringBuffer("HD|1\nTR|1\n"));
        // The file held "old" before, so this shows that writeReport replaces the contents rather
        // than appending to them.
        assertEquals("HD|1\nTR|1\n", new String(Files.readAllBytes(report.toPath()), StandardCharsets.UTF_8));
    }
}
