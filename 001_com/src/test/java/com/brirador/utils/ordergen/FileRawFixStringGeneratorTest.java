/*
 * Checks that FileRawFixStringGenerator yields nothing before init, then returns the file's lines
 * in order. A whole-line comment is skipped and a trailing one is cut off. next and nextFixString
 * draw from the same sequence.
 */
package com.brirador.utils.ordergen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** One FIX string per line; whole-line and trailing // comments are dropped (line 1 and the line after a comment were once lost). */
public class FileRawFixStringGeneratorTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void givesEveryLineInOrderWithoutComments() throws Exception {
        File f = tmp.newFile("msgs.txt");
        // " M2 // note" is expected back as "M2 ": the leading space is gone, and the space before
        // the cut // is kept.
        Files.write(f.toPath(), Arrays.asList("M1", "//c", " M2 // note", "M3"), StandardCharsets.UTF_8);
        FileRawFixStringGenerator gen = new FileRawFixStringGenerator();
        // With no file yet, hasNext is false and nextFixString returns null instead of throwing.
        assertFalse(gen.hasNext());
        assertNull(gen.nextFixString());
        gen.init(f.getPath());
        assertTrue(gen.hasNext());
        assertEquals("M1", gen.nextFixString());
        // next() advances the same position as nextFixString(), so it takes the second non-comment
        // line; the "//c" line is skipped.
        assertEquals("M2 ", gen.next());
        assertEquals("M3", gen.nextFixString());
        // After "M3" nothing is left, so hasNext turns false before close.
        assertFalse(gen.hasNext());
        gen.close();
    }
}
