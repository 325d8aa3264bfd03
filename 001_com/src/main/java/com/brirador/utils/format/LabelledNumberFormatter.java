/*
 * Shows a fixed label in place of one chosen number and parses that label back to the number; all
 * other text goes through NumberFormatter.
 */
package com.brirador.utils.format;

import java.text.NumberFormat;
import java.text.ParseException;

import javax.swing.text.NumberFormatter;

public class LabelledNumberFormatter extends NumberFormatter {
    private String label;
    private Number number;

    public LabelledNumberFormatter(NumberFormat format) {
        super(format);
    }

    @Override
    public Object stringToValue(String text) throws ParseException {
        // The match is exact and case-sensitive.
        if (label != null && text != null && text.equals(label))
            return number;
        return super.stringToValue(text);
    }

    @Override
    public String valueToString(Object value) throws ParseException {
        // A null value also shows the label. Matching compares doubleValue, so Integer 0 and
        // Double 0.0 both match a number of 0.
        if (label != null && (value == null || ((value instanceof Number) && ((Number)value).doubleValue() == number.doubleValue())))
            return label;
        return super.valueToString(value);
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label, Number number) {
        this.label = label;
        this.number = number;
    }
}
