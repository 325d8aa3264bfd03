/*
 * Checks that MapAdapter's String overloads parse their text and pass the result to the typed put
 * that a subclass overrides. It also checks that members the subclass leaves alone keep nothing.
 * Stored records each typed put in a map keyed by the int key, so the test reads back exactly what
 * the String forms forwarded.
 */
package com.brirador.utils.maps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

/** Typed maps: a subclass overrides the typed put, the String forms convert into it. */
public class MapAdapterTest {

    /**
     * Overrides only the five typed puts; putStringValue and the getters keep MapAdapter's
     * behaviour, which the end of the test relies on.
     */
    static class Stored extends MapAdapter {
        final Map<Integer, Object> values = new HashMap<Integer, Object>();

        public void putBooleanValue(int key, boolean value) { values.put(key, value); }
        public void putCharValue(int key, char value) { values.put(key, value); }
        public void putDoubleValue(int key, double value) { values.put(key, value); }
        public void putIntValue(int key, int value) { values.put(key, value); }
        public void putLongValue(int key, long value) { values.put(key, value); }
    }

    @Test
    public void stringFormsConvertToTheTypedPut() {
        Stored m = new Stored();
        m.putBooleanValue(1, "TRUE");
        // "TRUE" above arrives as true, so case is ignored, while "yes" is not read as true and
        // arrives as false.
        m.putBooleanValue(2, "yes");
        // Only the first character of "Buy" is stored, giving 'B'.
        m.putCharValue(3, "Buy");
        m.putDoubleValue(4, "2.5");
        m.putIntValue(5, "-7");
        // 3000000000 is above Integer.MAX_VALUE (2147483647), so it is accepted only on the long
        // path; the same text given to putIntValue below throws.
        m.putLongValue(6, "3000000000");
        assertEquals(true, m.values.get(1));
        assertEquals(false, m.values.get(2));
        assertEquals('B', m.values.get(3));
        assertEquals(2.5, m.values.get(4));
        assertEquals(-7, m.values.get(5));
        assertEquals(3000000000L, m.values.get(6));
        // what is not overridden keeps nothing
        m.putStringValue(7, "x");
        assertNull(m.getStringValue(7));
        // Key 5 holds -7 in values, yet getIntValue gives 0, because the getter reads MapAdapter
        // and not the subclass map.
        assertEquals(0, m.getIntValue(5));
        try {
            m.putIntValue(8, "3000000000");
            // Reached only when no exception was thrown; an AssertionError is not a
            // NumberFormatException, so it escapes the catch and fails the test.
            throw new AssertionError("int overflow accepted");
        } catch (NumberFormatException expected) {
            // out of int range
        }
    }
}
