/*
 * Captures standard output while ColumnState.main runs and compares it with the default state.
 * System.out is restored in finally so later tests print normally, and %n matches the platform
 * line separator that println writes.
 */
package com.brirador.neuron.client;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class ColumnStateTest {

    /** The main (the README's program) prints the state a new blotter column starts with. */
    @Test
    public void mainPrintsTheDefaultState() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        PrintStream old = System.out;
        System.setOut(new PrintStream(out, true));
        try {
            ColumnState.main(new String[0]);
        } finally {
            System.setOut(old);
        }
        assertEquals(String.format("default ColumnState:%n\t[name=, position=0, fixed=false, visible=true, width=75, widthBeforeHide=75]%n"),
                out.toString());
    }
}
