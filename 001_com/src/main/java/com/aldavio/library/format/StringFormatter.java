package com.aldavio.library.format;

import java.text.FieldPosition;
import java.text.Format;
import java.text.ParsePosition;

/**
 * Formats a value as its toString() text and parses text back as the same String.
 */
public class StringFormatter extends Format {

    private static final long serialVersionUID = 1L;

    public static final StringFormatter DEFAULT = new StringFormatter();

    private StringFormatter() {
    }

    @Override
    public StringBuffer format(Object obj, StringBuffer toAppendTo, FieldPosition pos) {
        return toAppendTo.append(obj == null ? "" : obj.toString());
    }

    /**
     * Takes all the text from the parse position on.
     */
    @Override
    public Object parseObject(String source, ParsePosition pos) {
        String text = source.substring(pos.getIndex());
        pos.setIndex(source.length());
        return text;
    }
}
