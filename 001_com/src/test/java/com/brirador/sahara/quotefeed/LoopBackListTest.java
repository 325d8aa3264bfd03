package com.brirador.sahara.quotefeed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

/**
 * The round-robin list behind the quote feed fail-over (QuoteAdapterFactory), and its demo main.
 */
public class LoopBackListTest {

    private static LoopBackList abc() {
        LoopBackList list = new LoopBackList();
        list.add("A");
        list.add("B");
        list.add("C");
        return list;
    }

    @Test
    public void removingBeforeTheCursorKeepsTheRotation() {
        // the cursor was once reset to -1 when it reached 0, so B was handed out again
        LoopBackList list = abc();
        list.getNextElement();
        assertEquals("B", list.getNextElement());
        list.remove(0);
        assertEquals("C", list.getNextElement());
    }

    @Test
    public void currentElementIsReadAfterTheRemoval() {
        // the current element was once read before the removal (B instead of C)
        LoopBackList list = abc();
        list.getNextElement();
        list.getNextElement();
        list.getNextElement();
        list.remove(0);
        assertSame("C", list.currentElement);
        assertEquals("B", list.getNextElement());
    }

    @Test
    public void removingAnAbsentElementReturnsFalseAndKeepsTheRotation() {
        // index -1 once went to the positional remove, which threw IndexOutOfBoundsException
        LoopBackList list = abc();
        list.getNextElement();
        assertFalse(list.remove("X"));
        assertEquals(3, list.size());
        assertEquals("B", list.getNextElement());
    }

    @Test
    public void mainPrintsTheDemoSteps() {
        PrintStream out = System.out;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        System.setOut(new PrintStream(buffer, true));
        try {
            LoopBackList.main(new String[0]);
        } finally {
            System.setOut(out);
        }
        String text = buffer.toString();
        assertTrue(text, text.contains("____removing 4 elements____\nLookBackList:\nCurrentElementPos:-1\n<EMPTY>"));
        // after three turns and removing index 0, the cursor points at the third of the remaining four
        assertTrue(text, text.contains("___removing 1 element___\nLookBackList:\nCurrentElementPos:1\n"));
        assertTrue(text.trim().endsWith("<END_LIST>"));
    }
}
