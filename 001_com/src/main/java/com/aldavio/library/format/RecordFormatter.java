package com.aldavio.library.format;

import com.aldavio.library.object.property.Property;
import com.aldavio.library.object.property.PropertyMap;

import java.text.FieldPosition;
import java.text.Format;
import java.text.ParseException;
import java.text.ParsePosition;
import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

/**
 * Formats an object as one record, the text of its fields joined by a delimiter and closed by a
 * record end, and parses such a record back into a new object. By default the delimiter also
 * follows the last field ("a,b,c,\n"); setDelimitLastField(false) leaves it out ("a,b,c\n").
 * Parsing needs an object creator, which builds the object from the values of the property
 * fields. Field text cannot contain the delimiter: there is no quoting.
 */
public class RecordFormatter extends Format {

    private static final long serialVersionUID = 1L;

    private final FieldFormatter[] fields;
    private final String delimiter;
    private final String recordEnd;
    private boolean delimitLastField = true;
    private CustomObjectCreator objectCreator;

    /**
     * @param fields    the fields in record order
     * @param delimiter written between fields
     * @param recordEnd written after the last field, e.g. "\n"
     */
    public RecordFormatter(FieldFormatter[] fields, String delimiter, String recordEnd) {
        if (StringUtils.isEmpty(delimiter)) {
            throw new IllegalArgumentException("The delimiter is empty");
        }
        this.fields = fields.clone();
        this.delimiter = delimiter;
        this.recordEnd = recordEnd == null ? "" : recordEnd;
    }

    /**
     * Whether the delimiter follows the last field as well (true by default).
     */
    public void setDelimitLastField(boolean delimitLastField) {
        this.delimitLastField = delimitLastField;
    }

    /**
     * Sets what builds the objects of parsed records.
     */
    public void setObjectCreator(CustomObjectCreator objectCreator) {
        this.objectCreator = objectCreator;
    }

    @Override
    public StringBuffer format(Object obj, StringBuffer toAppendTo, FieldPosition pos) {
        for (int i = 0; i < fields.length; i++) {
            fields[i].format(obj, toAppendTo, pos);
            if (i < fields.length - 1 || delimitLastField) {
                toAppendTo.append(delimiter);
            }
        }
        return toAppendTo.append(recordEnd);
    }

    /**
     * Parses the record from the parse position to the end of the text; the record end and (when
     * the last field is delimited) the last delimiter may be there or not. The record must have
     * exactly one text per field, and every text must parse whole. On failure null is returned
     * with the error index set; parseObject(String) then throws a ParseException.
     */
    @Override
    public Object parseObject(String source, ParsePosition pos) {
        try {
            Object result = parse(source, pos.getIndex());
            pos.setIndex(source.length());
            return result;
        } catch (ParseException e) {
            pos.setErrorIndex(e.getErrorOffset());
            return null;
        }
    }

    /**
     * Parses a record, with a message saying which field failed.
     */
    @Override
    public Object parseObject(String source) throws ParseException {
        return parse(source, 0);
    }

    private Object parse(String source, int start) throws ParseException {
        if (objectCreator == null) {
            throw new IllegalStateException("No object creator is set to build parsed records");
        }
        String text = source.substring(start);
        if (recordEnd.length() > 0 && text.endsWith(recordEnd)) {
            text = text.substring(0, text.length() - recordEnd.length());
        }
        if (delimitLastField && text.endsWith(delimiter)) {
            text = text.substring(0, text.length() - delimiter.length());
        }
        String[] texts = StringUtils.splitByWholeSeparatorPreserveAllTokens(text, delimiter);
        if (texts.length == 0) {
            texts = new String[] {""};
        }
        if (texts.length != fields.length) {
            throw new ParseException("Expected " + fields.length + " fields but found " + texts.length + " in \"" + text + "\"", start);
        }
        Map<Property, Object> values = new LinkedHashMap<Property, Object>();
        int offset = start;
        for (int i = 0; i < fields.length; i++) {
            ParsePosition fieldPos = new ParsePosition(0);
            Object value = fields[i].parseObject(texts[i], fieldPos);
            if (fieldPos.getErrorIndex() >= 0 || fieldPos.getIndex() != texts[i].length()) {
                throw new ParseException("Field " + fields[i].getName() + ": cannot parse \"" + texts[i] + "\"", offset);
            }
            if (fields[i].getFormat() instanceof PropertyFormatter) {
                values.put(((PropertyFormatter) fields[i].getFormat()).getProperty(), value);
            }
            offset += texts[i].length() + delimiter.length();
        }
        return objectCreator.createObject(values);
    }

    /**
     * Builds the object of a parsed record: makes an instance of the class through its no-argument
     * constructor and sets each parsed property value on it. Blank fields (null values) leave
     * the property as the constructor made it.
     */
    public static class CustomObjectCreator {

        private final Class<?> objectClass;
        private final PropertyMap propertyMap;

        /**
         * @param objectClass the class built; it needs a no-argument constructor
         * @param propertyMap the properties that parsed fields may set
         */
        public CustomObjectCreator(Class<?> objectClass, PropertyMap propertyMap) {
            this.objectClass = objectClass;
            this.propertyMap = propertyMap;
        }

        Object createObject(Map<Property, Object> values) {
            Object object;
            try {
                object = objectClass.getDeclaredConstructor().newInstance();
            } catch (Exception e) {
                throw new IllegalStateException("Cannot create a " + objectClass.getName(), e);
            }
            for (Map.Entry<Property, Object> entry : values.entrySet()) {
                Property property = entry.getKey();
                if (propertyMap.getProperty(property.getName()) != property) {
                    throw new IllegalArgumentException(property + " is not in the property map of " + objectClass.getName());
                }
                if (entry.getValue() != null) {
                    property.setValue(object, entry.getValue());
                }
            }
            return object;
        }
    }
}
