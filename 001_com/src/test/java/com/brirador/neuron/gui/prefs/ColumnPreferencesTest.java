package com.brirador.neuron.gui.prefs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Arrays;

import org.junit.Test;

public class ColumnPreferencesTest {

    /**
     * The main prints two defaults, their hashes, and that they are equal but not the same object;
     * the alignment names come from the resource bundle (the JVM would exit without it).
     */
    @Test
    public void mainComparesTwoDefaults() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        PrintStream old = System.out;
        System.setOut(new PrintStream(out, true));
        try {
            ColumnPreferences.main(new String[0]);
        } finally {
            System.setOut(old);
        }
        String[] lines = out.toString().split("\\R");
        assertEquals(6, lines.length);
        assertEquals(lines[0], lines[1]);
        assertTrue(lines[0], lines[0].startsWith("ColumnPreferences{false,java.awt.Color[r=255,g=255,b=255],false,"));
        assertTrue(lines[0], lines[0].endsWith(",false,0,100,false,left,false,null}"));
        assertEquals(lines[2], lines[3]);
        assertEquals(Arrays.asList("false", "true"), Arrays.asList(lines[4], lines[5]));
        assertArrayEquals(new String[] {"left", "center", "right"}, ColumnPreferences.COLUMN_ALIGNS);
    }
}
