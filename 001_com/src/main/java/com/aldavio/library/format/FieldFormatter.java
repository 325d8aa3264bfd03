package com.aldavio.library.format;

import java.text.FieldPosition;
import java.text.Format;
import java.text.ParsePosition;

/**
 * A named field of a record: formats and parses through the field's format. The name labels the
 * field in parse errors.
 */
public class FieldFormatter extends Format {

    private static final long serialVersionUID = 1L;

    private final String name;
    private final Format format;

    public FieldFormatter(String name, Format format) {
        this.name = name;
        this.format = format;
    }

    String getName() {
        return name;
    }

    Format getFormat() {
        return format;
    }

    @Override
    public StringBuffer format(Object obj, StringBuffer toAppendTo, FieldPosition pos) {
        return format.format(obj, toAppendTo, pos);
    }

    @Override
    public Object parseObject(String source, ParsePosition pos) {
        return format.parseObject(source, pos);
    }
}
