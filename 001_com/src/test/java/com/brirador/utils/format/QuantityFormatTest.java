/*
 * Checks the quantity formats from NumberFormatFactory and the labelled QuantityFormatter under a
 * US default locale. Whole formats read K and M suffixes in either case as thousands and millions
 * and group digits by three. The decimal variant keeps fractions, and the formatter maps one label
 * to one number in both directions.
 */
package com.brirador.utils.format;

import static org.junit.Assert.assertEquals;

import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Locale;

import org.junit.BeforeClass;
import org.junit.Test;

/** Quantity texts: grouping, K/M multipliers, whole or decimal; and the labelled formatter. */
public class QuantityFormatTest {

    @BeforeClass
    public static void usLocale() {
        // Set once before any test, so grouping uses commas and the decimal mark is a dot; every
        // expected text below depends on it.
        Locale.setDefault(Locale.US);
    }

    @Test
    public void wholeQuantitiesWithMultipliers() throws ParseException {
        NumberFormat f = NumberFormatFactory.createQuantityFormat();
        assertEquals(25000L, f.parse("25K").longValue());
        assertEquals(3000000L, f.parse("3m").longValue());
        // longValue gives 1234 for 1,234.9, so the fraction never rounds the value up.
        assertEquals(1234L, f.parse("1,234.9").longValue());
        assertEquals("1,234,567", f.format(1234567.4));
        // The argument false selects the whole format and 2 the grouping size, so 1234 prints as
        // 12,34.
        assertEquals("12,34", NumberFormatFactory.createQuantityFormat(false, 2).format(1234));
    }

    @Test
    public void decimalWithMultiplierMovesThePoint() throws ParseException {
        // 1.5K gives 1500, so the multiplier scales the decimal value and the fraction is not
        // dropped first.
        assertEquals(1500L, NumberFormatFactory.createQuantityFormat().parse("1.5K").longValue());
    }

    @Test
    public void decimalQuantities() throws ParseException {
        NumberFormat f = NumberFormatFactory.createQuantityFormat(true);
        assertEquals(1234.5, f.parse("1,234.5").doubleValue(), 0);
        assertEquals("1,234.125", f.format(1234.125));
        // A whole value prints with no trailing .0 even in the decimal format.
        assertEquals("2,000", f.format(2000.0));
    }

    @Test
    public void labelStandsForItsNumber() throws ParseException {
        QuantityFormatter q = QuantityFormatter.createInstance();
        q.setLabel("Market", 0L);
        assertEquals("Market", q.valueToString(0));
        // null prints as the label, just as 0 does.
        assertEquals("Market", q.valueToString(null));
        assertEquals(0L, q.stringToValue("Market"));
        assertEquals("1,500", q.valueToString(1500L));
        assertEquals(2000L, q.stringToValue("2k"));
        // Parsed numbers come back as Long.
        assertEquals(Long.class, q.stringToValue("12").getClass());
    }
}
