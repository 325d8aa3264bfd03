package com.aldavio.library.format;

import java.text.FieldPosition;
import java.text.Format;
import java.text.ParsePosition;

/**
 * Formats a constant of an enum as its name and parses a name back to the constant.
 */
public class EnumFormatter extends Format {

    private static final long serialVersionUID = 1L;

    @SuppressWarnings("rawtypes")
    private final Class<? extends Enum> enumClass;

    @SuppressWarnings("rawtypes")
    public EnumFormatter(Class<? extends Enum> enumClass) {
        this.enumClass = enumClass;
    }

    @Override
    public StringBuffer format(Object obj, StringBuffer toAppendTo, FieldPosition pos) {
        return toAppendTo.append(obj == null ? "" : ((Enum<?>) obj).name());
    }

    /**
     * Takes the text from the parse position on, without surrounding blanks, as the name of a
     * constant. An unknown name gives null with the error index set.
     */
    @SuppressWarnings("unchecked")
    @Override
    public Object parseObject(String source, ParsePosition pos) {
        String name = source.substring(pos.getIndex()).trim();
        try {
            Object constant = Enum.valueOf(enumClass, name);
            pos.setIndex(source.length());
            return constant;
        } catch (IllegalArgumentException e) {
            pos.setErrorIndex(pos.getIndex());
            return null;
        }
    }
}
