/*
 * Checks ColumnSpecs cell text. format(value, blotter, column) looks up the column's type, while
 * format(value, type) applies a type directly. Strings pass through unchanged and null becomes
 * empty text. Custom columns are formatted with a DECIMAL_FORMAT field found on the column object,
 * or with a grouped two-decimal default when there is none.
 */
package com.brirador.neuron.client;

import static org.junit.Assert.assertEquals;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Locale;

import org.junit.BeforeClass;
import org.junit.Test;

import com.brirador.base.IPTSData;
import com.brirador.utils.ICustomColumn;

/** Blotter cell text: by the column's type, and for custom columns by the column's own DECIMAL_FORMAT. */
public class ColumnSpecsTest {

    @BeforeClass
    public static void usLocale() {
        // Fixes grouping commas and decimal points so the expected strings hold whatever the
        // machine's locale.
        Locale.setDefault(Locale.US);
    }

    /** A custom column that declares its own format. */
    static class FourDecimals implements ICustomColumn {
        final DecimalFormat DECIMAL_FORMAT = new DecimalFormat("0.0000");
        public String getColumnName() { return "x"; }
        public void setColumnName(String n) { }
        public int getColumnNo() { return 0; }
        public void setColumnNo(int no) { }
        public String getValue(IPTSData d) { return null; }
        public String getValue(IPTSData d, HashMap c) { return null; }
        public double getDoubleValue(IPTSData d) { return 0; }
        public double getDoubleValue(IPTSData d, HashMap c) { return 0; }
        public boolean isLoaded() { return true; }
        public void setLoaded(boolean b) { }
        public boolean isNumber() { return true; }
        public boolean isSummable() { return true; }
    }

    /** A custom column without a format of its own. */
    static class Plain extends FourDecimals {
    }

    @Test
    public void cellsAreFormattedByColumnType() {
        // outbound ticket blotter (6): OrdQty is a quantity, AvgPrx a price, Symbol as is
        assertEquals("1,235", ColumnSpecs.format(1234.6, 6, 5));
        // AvgPrx is a price and keeps two decimals.
        assertEquals("12.35", ColumnSpecs.format(12.345f, 6, 7));
        assertEquals("12.345", ColumnSpecs.format(12.345, 6, 3));
        assertEquals("0.1235", ColumnSpecs.format(0.12345, ColumnSpecs.HIGH_PREC));
        // An unknown column number falls back to two decimals.
        assertEquals("0.00", ColumnSpecs.format(0.001, 6, 99));
        // A whole number is grouped without decimals even under the percent type.
        assertEquals("1,000,000", ColumnSpecs.format(1000000L, ColumnSpecs.PERCENT));
        assertEquals("IBM", ColumnSpecs.format("IBM", ColumnSpecs.QUANTITY));
        assertEquals("", ColumnSpecs.format(null, ColumnSpecs.QUANTITY));
        // Status 2 reads LEAVES; a code with no name, such as 4, gives empty text.
        assertEquals("LEAVES", ColumnSpecs.getStatus(2));
        assertEquals("", ColumnSpecs.getStatus(4));
    }

    @Test
    public void customColumnsUseTheirOwnFormatOrTheDefault() {
        assertEquals("3.1416", ColumnSpecs.format(new FourDecimals(), Math.PI));
        // Plain inherits the field but does not declare it, and the lookup sees only fields
        // declared by the column's own class, so the default applies.
        assertEquals("1,234.50", ColumnSpecs.format(new Plain(), 1234.5));
        // A non-floating value skips the custom format and prints as is.
        assertEquals("7", ColumnSpecs.format(new FourDecimals(), (Object) 7));
    }
}
