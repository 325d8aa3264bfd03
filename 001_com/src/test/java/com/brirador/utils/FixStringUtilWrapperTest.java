/*
 * Checks FixStringUtilWrapper with "|" as the field separator: converting between NYSE and
 * internal ClOrdIDs, and reading and replacing the values of tags 11, 56 and 60 in a FIX message
 * string.
 */
package com.brirador.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class FixStringUtilWrapperTest {

    private final FixStringUtilWrapper wrapper = new FixStringUtilWrapper("|");

    @Test
    public void aSmallIdComesBackWithoutLeadingZeros() {
        // "42" is zero-padded to four digits after the prefix, and the reverse conversion drops
        // the prefix and the zeros.
        assertEquals("AAA 0042", wrapper.getNYSECLOrdId("42"));
        assertEquals("42", wrapper.getInternalCLOrdId("AAA 0042"));
    }

    @Test
    public void readsAndReplacesFieldValuesInTheMessage() {
        wrapper.setFixString("8=FIX.4.1|35=D|49=S|56=TARGET|11=3258375|111=0|60=20030827-15:52:20|");
        assertEquals("3258375", wrapper.getCLOrdId());
        assertEquals("TARGET", wrapper.getTargetCompId());
        // Each replaced value stays in its field's place even when its length changes, as the
        // expected string shows.
        wrapper.setCLOrdId("WQF 0580");
        wrapper.setTargetCompId("NYSE");
        assertEquals("8=FIX.4.1|35=D|49=S|56=NYSE|11=WQF 0580|111=0|60=20030827-15:52:20|", wrapper.getFixString());
        assertEquals("20030827-15:52:20", wrapper.getTransactTime());
    }
}
