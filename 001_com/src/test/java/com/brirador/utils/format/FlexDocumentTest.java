/*
 * Checks FlexDocument's insert filter: one instance upper-cases what is typed, and another takes
 * digits only, up to five characters, refusing an insert as a whole when any part fails.
 */
package com.brirador.utils.format;

import static org.junit.Assert.assertEquals;

import javax.swing.text.BadLocationException;

import org.junit.Test;

/** Text field model: upper-casing, digits only, length limit (the whole insert is refused). */
public class FlexDocumentTest {

    private static String text(FlexDocument d) throws BadLocationException {
        return d.getText(0, d.getLength());
    }

    @Test
    public void insertsAreFilteredAsConfigured() throws BadLocationException {
        FlexDocument upper = new FlexDocument(true);
        upper.insertString(0, "ibm", null);
        assertEquals("IBM", text(upper));

        FlexDocument digits = new FlexDocument(false, true, 5);
        digits.insertString(0, "123", null);
        // The x makes the whole insert fail, so the 4 is not kept either.
        digits.insertString(3, "4x", null);
        assertEquals("123", text(digits));
        // Three more digits would make six, over the limit of five, so nothing is added; two make
        // exactly five.
        digits.insertString(3, "456", null);
        assertEquals("123", text(digits));
        digits.insertString(3, "45", null);
        assertEquals("12345", text(digits));
        digits.insertString(0, "", null);
        digits.insertString(0, null, null);
        assertEquals("12345", text(digits));
    }
}
