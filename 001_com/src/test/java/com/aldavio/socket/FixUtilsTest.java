package com.aldavio.socket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class FixUtilsTest {

    private static final String FIX = "8=FIX.4.2\u000135=D\u000111=ORD1\u000138=250\u000144=12.5\u0001111=7\u000158=abc\u0001";

    @Test
    public void findsTheValuesOfWholeTagsOnly() {
        assertEquals("ORD1", FixUtils.findString(FIX, 11));
        // tag 11 must not match inside tag 111, nor 1 inside 11
        assertEquals(Integer.valueOf(7), FixUtils.findInt(FIX, 111));
        assertNull(FixUtils.findString(FIX, 1));
        assertEquals(Integer.valueOf(250), FixUtils.findInt(FIX, 38));
        assertEquals(12.5, FixUtils.findDouble(FIX, 44), 0.0);
    }

    @Test
    public void valuesThatAreNotNumbersGiveNull() {
        assertNull(FixUtils.findInt(FIX, 58));
        assertNull(FixUtils.findDouble(FIX, 58));
        assertNull(FixUtils.findInt(FIX, 999));
    }
}
