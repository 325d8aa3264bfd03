package com.aldavio.library.format;

import com.aldavio.library.object.property.Property;

import java.text.FieldPosition;
import java.text.Format;
import java.text.ParsePosition;

import org.apache.commons.lang.StringUtils;

/**
 * Formats one property of an object through the property value's format, padded on the right with
 * blanks to a minimum width. Parsing gives the property value back: the text without surrounding
 * blanks parsed by the value format, or null for blank text.
 */
public class PropertyFormatter extends Format {

    private static final long serialVersionUID = 1L;

    private final Property property;
    private final int minimumWidth;
    private final Format valueFormat;

    /**
     * @param property     the property formatted
     * @param minimumWidth shorter text is padded on the right with blanks
     * @param valueFormat  formats and parses the property's value
     */
    public PropertyFormatter(Property property, int minimumWidth, Format valueFormat) {
        this.property = property;
        this.minimumWidth = minimumWidth;
        this.valueFormat = valueFormat;
    }

    Property getProperty() {
        return property;
    }

    /**
     * Formats the property of obj; a null value gives blanks.
     */
    @Override
    public StringBuffer format(Object obj, StringBuffer toAppendTo, FieldPosition pos) {
        Object value = property.getValue(obj);
        String text = value == null ? "" : valueFormat.format(value);
        return toAppendTo.append(StringUtils.rightPad(text, minimumWidth));
    }

    /**
     * Parses the text from the parse position on to a property value. The whole text must parse;
     * otherwise null is returned with the error index set.
     */
    @Override
    public Object parseObject(String source, ParsePosition pos) {
        String text = source.substring(pos.getIndex()).trim();
        if (text.length() == 0) {
            pos.setIndex(source.length());
            return null;
        }
        ParsePosition valuePos = new ParsePosition(0);
        Object value = valueFormat.parseObject(text, valuePos);
        if (valuePos.getErrorIndex() >= 0 || valuePos.getIndex() != text.length()) {
            pos.setErrorIndex(pos.getIndex() + Math.max(valuePos.getErrorIndex(), valuePos.getIndex()));
            return null;
        }
        pos.setIndex(source.length());
        return value;
    }
}
