/*
 * Checks how Quantity parses typed share amounts: k, M and MM suffixes, thousands commas, signs,
 * surrounding spaces, fractions and values beyond the int range. It also checks how Quantity
 * formats a string with an exponent.
 */
package com.brirador.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class QuantityTest {

    @Test
    public void readsTypedQuantitiesWithThousandAndMillionSuffixes() {
        assertEquals(100000, new Quantity("100k").asLong());
        assertEquals(1500000, new Quantity(" 1.5M ").asLong());
        assertEquals(2000000, new Quantity("2MM").asLong());
        assertEquals(2500, new Quantity("2,500").asLong());
        assertEquals(-7, new Quantity("-7").asLong());
        assertEquals("1.5", new Quantity("1.5").asString());
        // A fraction parses, but asLong gives 0 for it. By contrast, parseQty turns 2.5 into 3,
        // and getNumber falls back to its default when the text is not a number.
        assertEquals(0, new Quantity("1.5").asLong()); // not a whole number
        assertEquals(3, Quantity.parseQty("2.5"));
        assertEquals(9L, Quantity.getNumber("x", 9L));
    }

    @Test
    public void readsASuffixedQuantityBeyondTheIntRange() {
        // 3000 × 1,000,000 is 3,000,000,000, which is above Integer.MAX_VALUE (2,147,483,647), so
        // the result must be built in a long.
        assertEquals(3000000000L, new Quantity("3000M").asLong());
    }

    @Test
    public void formatsANumberWhoseNegativeExponentMovesTheDotInsideIt() {
        assertEquals("1.2345", Quantity.FormatedString("123.45E-2"));
    }
}
