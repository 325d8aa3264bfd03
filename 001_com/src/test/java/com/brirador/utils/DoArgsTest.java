/*
 * Checks how DoArgs.parse maps "-name value" options onto setName setters of a target. A flag
 * followed by another option, or by nothing, gets "true", and "-?" calls setHelp. An option with
 * no setter makes parse return false and leaves the options after it unapplied.
 */
package com.brirador.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class DoArgsTest {

    /** Records each setter call as "name=value". */
    public static class Target {
        /**
         * Setter calls are kept in order so each test can compare the whole list as one string.
         */
        final List<String> calls = new ArrayList<String>();
        public void setOut(String v) { calls.add("out=" + v); }
        public void setRaw(String v) { calls.add("raw=" + v); }
        public void setHelp(String v) { calls.add("help=" + v); }
    }

    @Test
    public void aFlagGivenLastGetsTrue() {
        Target t = new Target();
        assertTrue(DoArgs.parse(t, new String[] {"-out", "x", "-raw"}, "usage"));
        assertEquals("[out=x, raw=true]", t.calls.toString());
    }

    @Test
    public void questionMarkCallsSetHelpAndAFlagBeforeAFlagGetsTrue() {
        Target t = new Target();
        assertTrue(DoArgs.parse(t, new String[] {"-?", "-out", "y"}, "usage"));
        assertEquals("[help=true, out=y]", t.calls.toString());
    }

    @Test
    public void anOptionWithoutSetterFailsAndStopsThere() {
        Target t = new Target();
        // The target has no setF, so out=x is the only call and "-raw yes" is never reached.
        assertFalse(DoArgs.parse(t, new String[] {"-out", "x", "-f", "file", "-raw", "yes"}, "usage"));
        assertEquals("[out=x]", t.calls.toString());
    }
}
