/*
 * Checks FixedWidthWriter, which formats a row with "|" after each field and "\n" at the end.
 */
package com.brirador.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class FixedWidthWriterTest {

    @Test
    public void padsCutsAndAlignsEachFieldToItsWidth() {
        FixedWidthWriter w = new FixedWidthWriter("|", "\n", true, '.');
        // " AB " is trimmed and then padded with '.' to 5, "ABCDE" is cut to 3, and "7" is padded
        // to 2.
        assertEquals("AB...|ABC|7.|\n", w.format(new String[] {" AB ", "ABCDE", "7"}, new int[] {5, 3, 2}));
        w.setPadCharacter('0');
        // Right alignment pads on the left, so "7" becomes "007".
        assertEquals("AB000|007|\n", w.format(new String[] {"AB", "7"}, new FixedWidthWriter.FieldFormat[] {
                new FixedWidthWriter.FieldFormat(5, FixedWidthWriter.ALIGN_LEFT), new FixedWidthWriter.FieldFormat(3, FixedWidthWriter.ALIGN_RIGHT)}));
        w.setPadding(false);
        // With padding off, fields shorter than their width stay as they are.
        assertEquals("AB|7|\n", w.format(new String[] {"AB", "7"}, new int[] {5, 3}));
    }
}
