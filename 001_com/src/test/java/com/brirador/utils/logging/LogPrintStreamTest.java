/*
 * Writes to a temporary file through a LogPrintStream and checks that every line begins with a
 * bracketed time stamp. This holds for the Output started line the stream writes first and for
 * text from print, println or a raw byte write.
 */
package com.brirador.utils.logging;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The .out/.err files of Log: every line starts with its time. */
public class LogPrintStreamTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void eachLineIsStamped() throws Exception {
        File f = new File(tmp.getRoot(), "x.out");
        LogPrintStream out = new LogPrintStream(f.getPath());
        out.print("one ");
        out.println("line");
        // The ten bytes hold both lines with their \n; each line after a newline gets its own
        // stamp, and the \n from write is kept while println uses the platform separator.
        out.write("two\nthree\n".getBytes(StandardCharsets.UTF_8), 0, 10);
        out.close();
        String stamp = "\\[\\d{4}/\\d\\d/\\d\\d-\\d\\d:\\d\\d:\\d\\d\\.\\d{3}\\] ";
        String text = new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
        String nl = System.lineSeparator();
        assertTrue(text, text.matches(stamp + "Output started\\." + nl + stamp + "one line" + nl + stamp + "two\n" + stamp + "three\n"));
    }
}
