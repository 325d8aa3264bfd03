package com.brirador.neuron.client;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class ColumnStateTest {

    /** The main prints the default column state. */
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
        String[] lines = out.toString().split("\\R");
        assertEquals("default ColumnState:", lines[0]);
        assertEquals("\t[name=, position=0, fixed=false, visible=true, width=75, widthBeforeHide=75]", lines[1]);
    }
}
