package com.aldavio.library.format;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.FieldPosition;
import java.text.Format;
import java.text.ParsePosition;
import java.util.Locale;

/**
 * Formats numbers as plain decimals (no grouping, '.' as the decimal point) with a limited number
 * of fraction digits, and parses such text back to a Double. DoubleFormatter(5, 0) writes 22.5 as
 * "22.5" and 100 as "100".
 */
public class DoubleFormatter extends Format {

    private static final long serialVersionUID = 1L;

    private final DecimalFormat format;

    /**
     * @param maximumFractionDigits digits after the point at most (the value is rounded half-even)
     * @param minimumFractionDigits digits after the point at least (padded with zeros)
     */
    public DoubleFormatter(int maximumFractionDigits, int minimumFractionDigits) {
        format = new DecimalFormat("0", DecimalFormatSymbols.getInstance(Locale.US));
        format.setGroupingUsed(false);
        format.setMaximumFractionDigits(maximumFractionDigits);
        format.setMinimumFractionDigits(minimumFractionDigits);
    }

    @Override
    public StringBuffer format(Object obj, StringBuffer toAppendTo, FieldPosition pos) {
        synchronized (format) {
            return format.format(obj, toAppendTo, pos);
        }
    }

    /**
     * Parses a number from the parse position and returns it as a Double; null (with the error
     * index set) if there is no number there.
     */
    @Override
    public Object parseObject(String source, ParsePosition pos) {
        Number number;
        synchronized (format) {
            number = format.parse(source, pos);
        }
        return number == null ? null : Double.valueOf(number.doubleValue());
    }
}
