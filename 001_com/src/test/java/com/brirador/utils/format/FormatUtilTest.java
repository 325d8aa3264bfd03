/*
 * Checks that FormatUtil's parse methods give the caller's default for text they cannot read, and
 * how parseQuantity handles both whole-number and QuantityDouble targets.
 */
package com.brirador.utils.format;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import com.brirador.base.QuantityDouble;

/** Lenient number parsing: bad text gives the default. */
public class FormatUtilTest {

    @Test
    public void badTextGivesTheDefault() {
        assertEquals(12, FormatUtil.parseInt("12", -1));
        // parseInt does not accept a decimal, and null is treated as unreadable.
        assertEquals(-1, FormatUtil.parseInt("1.5", -1));
        assertEquals(-1, FormatUtil.parseInt(null, -1));
        assertEquals(7L, FormatUtil.parseLong("x", 7L));
        assertEquals(2.5, FormatUtil.parseDouble("2.5", 0), 0);
        assertEquals(0.5, FormatUtil.parseDouble("half", 0.5), 0);
        // The quantity 2.5 comes back as 3.
        assertEquals(3L, FormatUtil.parseQuantity("2.5", 0L));
        assertEquals(9L, FormatUtil.parseQuantity("lots", 9L));
    }

    @Test
    public void quantityObjectKeepsOrDefaults() {
        QuantityDouble q = new QuantityDouble(4);
        // Without a default the QuantityDouble keeps its value on bad text; with one, the default
        // is stored.
        FormatUtil.parseQuantity("nope", q);
        assertEquals(4.0, q.doubleValue(), 0);
        FormatUtil.parseQuantity("10.5", q);
        assertEquals(10.5, q.doubleValue(), 0);
        FormatUtil.parseQuantity("nope", q, 1.0);
        assertEquals(1.0, q.doubleValue(), 0);
    }
}
