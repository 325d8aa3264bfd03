/*
 * Holds one message as tag-numbered fields: scalar values as strings in an insertion-ordered map,
 * and repeating groups as lists of nested messages in a second map. Typed getters read the string
 * for a tag and convert it. A missing tag, a null value or text that will not convert raises
 * InvalidDataException. Setters convert to a string, store it and return this, so calls can be
 * chained. getFixString writes all scalar fields first, then each group, and equals, hashCode and
 * compareTo all compare that text.
 */
package com.aldavio.message;

import com.aldavio.exception.InvalidFixError;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings({"unchecked"})
public class FixMessage implements IFixMessage, Serializable {

    // Scalar fields in the order their tags were first set; stays null until the first setter or
    // setFixString call, so every reader checks for null first.
    private LinkedHashMap<Integer, String> tagValueMap = null;
    // Repeating groups keyed by tag; created by the first setList call, even when that call stores
    // nothing.
    private LinkedHashMap<Integer, List<IFixMessage>> tagListMap = null;


    /**
     * getBoolean
     *
     * @param tag
     * @return boolean
     */
    public boolean getBoolean(int tag) {
        String value = getString(tag);
        // Only "true" or "false" in any letter case is accepted; "yes", "1" or "" throw rather
        // than quietly becoming false as Boolean.parseBoolean alone would.
        if (!(value.equalsIgnoreCase("true") || value.equalsIgnoreCase("false"))) {
            throw new InvalidDataException(InvalidFixError.invalid_boolean_value_error, value, tag);
        }
        return Boolean.parseBoolean(value);
    }

    /**
     * getChar
     *
     * @param tag
     * @return char
     */
    public char getChar(int tag) {
        String value = getString(tag);
        // The stored text must be exactly one character, so "" and "AB" both throw.
        if (value.length() != 1) {
            throw new InvalidDataException(InvalidFixError.invalid_char_value_error, value, tag);
        }
        return value.charAt(0);
    }

    /**
     * getDate
     *
     * @param tag
     * @param format
     * @return Date
     */
    public Date getDate(int tag, DateFormat format) {
        String value = getString(tag);
        try {
            // DateFormat.parse needs a parsable start but may ignore trailing text, so extra
            // characters after a valid date do not cause an error.
            return format.parse(value);
        }
        catch (ParseException pe) {
            throw new InvalidDataException(InvalidFixError.invalid_date_value_error, value, tag);
        }
    }

    /**
     * getDouble
     *
     * @param tag
     * @param format
     * @return double
     */
    public double getDouble(int tag, NumberFormat format) {
        String value = getString(tag);
        try {
            // NumberFormat.parse also stops at the first character it cannot use, so "12.5abc"
            // yields 12.5; only text with no usable leading number throws.
            return format.parse(value).doubleValue();
        }
        catch (ParseException pe) {
            throw new InvalidDataException(InvalidFixError.invalid_double_value_error, pe, value, tag);
        }
    }

    /**
     * getDouble
     *
     * @param tag
     * @return double
     */
    public double getDouble(int tag) {
        String value = getString(tag);
        try {
            // Double.parseDouble reads both plain and exponent forms, so "1.2345678E7" written by
            // setDouble(int, double) reads back as 12345678.0.
            return Double.parseDouble(value);
        }
        catch (NumberFormatException nfe) {
            throw new InvalidDataException(InvalidFixError.invalid_double_value_error, nfe, value, tag);
        }
    }

    /**
     * getFloat
     *
     * @param tag
     * @param format
     * @return float
     */
    public float getFloat(int tag, NumberFormat format) {
        String value = getString(tag);
        try {
            return format.parse(value).floatValue();
        }
        catch (ParseException pe) {
            throw new InvalidDataException(InvalidFixError.invalid_float_value_error, pe, value, tag);
        }
    }

    /**
     * getFloat
     *
     * @param tag
     * @return float
     */
    public float getFloat(int tag) {
        String value = getString(tag);
        try {
            return Float.parseFloat(value);
        }
        catch (NumberFormatException nfe) {
            throw new InvalidDataException(InvalidFixError.invalid_float_value_error, nfe, value, tag);
        }
    }

    /**
     * getInt
     *
     * @param tag
     * @return int
     */
    public int getInt(int tag) {
        String value = getString(tag);
        try {
            // Values outside the int range, such as "2147483648", throw here as well as
            // non-digits.
            return Integer.parseInt(value);
        }
        catch (NumberFormatException nfe) {
            throw new InvalidDataException(InvalidFixError.invalid_integer_value_error, nfe, value, tag);
        }
    }

    /**
     * getLong
     *
     * @param tag
     * @return long
     */
    public long getLong(int tag) {
        String value = getString(tag);
        try {
            return Long.parseLong(value);
        }
        catch (NumberFormatException nfe) {
            throw new InvalidDataException(InvalidFixError.invalid_long_value_error, nfe, value, tag);
        }
    }

    /**
     * getShort
     *
     * @param tag
     * @return short
     */
    public short getShort(int tag) {
        String value = getString(tag);
        try {
            // The short range is narrow: "40000" fails even though getInt would accept it.
            return Short.parseShort(value);
        }
        catch (NumberFormatException nfe) {
            throw new InvalidDataException(InvalidFixError.invalid_short_value_error, nfe, value, tag);
        }
    }

    /**
     * getString
     *
     * @param tag
     * @return String
     */
    public String getString(int tag) {
        // A tag stored with a null value, e.g. via setString(tag, null), gives a different error
        // from a tag that was never set; each typed getter inherits both cases.
        if (tagValueMap != null && tagValueMap.containsKey(tag)) {
            String value = tagValueMap.get(tag);
            if (value == null) {
                throw new InvalidDataException(InvalidFixError.tag_value_do_not_exist_error, tag);
            }
            else {
                return value;
            }
        }
        else {
            throw new InvalidDataException(InvalidFixError.tag_do_not_exist_error, tag);
        }
    }


    /**
     * getList
     *
     * @param tag
     * @return List
     */
    public List<IFixMessage> getList(int tag) {
        // Only non-empty lists are ever stored by setList, so the null branch is reached only if a
        // null reaches the map some other way.
        if (tagListMap != null && tagListMap.containsKey(tag)) {
            List<IFixMessage> list = tagListMap.get(tag);
            if (list == null) {
                throw new InvalidDataException(InvalidFixError.list_tag_value_do_not_exist_error, tag);
            }
            else {
                return list;
            }
        }
        else {
            throw new InvalidDataException(InvalidFixError.list_tag_do_not_exist_error, tag);
        }
    }

    /**
     * getListTags
     */
    public List<Integer> getListTags() {
        // Returns a fresh list in insertion order, so changing it does not change the message.
        List<Integer> tagList = new ArrayList<Integer>();
        if (tagListMap != null) {
            tagList.addAll(tagListMap.keySet());
        }
        return tagList;
    }

    /**
     * getNonlistTags
     */
    public List<Integer> getNonlistTags() {
        List<Integer> tagList = new ArrayList<Integer>();
        if (tagValueMap != null) {
            tagList.addAll(tagValueMap.keySet());
        }
        return tagList;
    }

    /**
     * getFixString
     */
    public String getFixString() {
        return getFixString(new StringBuffer()).toString();
    }

    /**
     * getFixString
     *
     * @param buffer
     * @return StringBuffer
     */
    public StringBuffer getFixString(StringBuffer buffer) {
        // Each scalar field is written as tag, '=', value and the SOH delimiter; for example, 35
        // "D" then 55 "X" gives "35=D\00155=X\001".
        if (tagValueMap != null) {
            Set<Map.Entry<Integer, String>> valueEntrySet;
            valueEntrySet = tagValueMap.entrySet();

            for (Map.Entry<Integer, String> entry : valueEntrySet) {
                buffer.append(entry.getKey())
                        .append(TAG_VALUE_DELIMITER)
                        .append(entry.getValue())
                        .append(PAIR_DELIMITER);
            }
        }

        if (tagListMap != null) {
            Set<Map.Entry<Integer, List<IFixMessage>>> listEntrySet;
            listEntrySet = tagListMap.entrySet();

            for (Map.Entry<Integer, List<IFixMessage>> entry: listEntrySet) {
                List<? extends IFixMessage> fixMsgList = entry.getValue();
                // A group is written as its tag with the list size as the value, followed directly
                // by each nested message's own pairs.
                buffer.append(entry.getKey().toString())
                        .append(TAG_VALUE_DELIMITER)
                        .append(fixMsgList.size())
                        .append(PAIR_DELIMITER);
                for (IFixMessage fixMsg : fixMsgList) {
                    if (fixMsg != null) {
                        // Nested messages append into the same buffer, so deep groups do not build
                        // intermediate strings.
                        fixMsg.getFixString(buffer);
                    }
                }
            }
        }
        return buffer;
    }

    // Serves the protocol-string contract by returning the same text as getFixString.
    public String getProtocolString() {
        return getFixString();
    }

    /**
     * setBoolean
     *
     * @param tag
     * @param value
     * @return IFixMessage
     */
    public IFixMessage setBoolean(int tag, boolean value) {
        addToTagValueMap(tag, Boolean.toString(value));
        return this;
    }

    /**
     * setChar
     *
     * @param tag
     * @param value
     * @return IFixMessage
     */
    public IFixMessage setChar(int tag, char value) {
        addToTagValueMap(tag, Character.toString(value));
        return this;
    }

    /**
     * setDate
     *
     * @param tag
     * @param value
     * @param format
     * @return IFixMessage
     */
    public IFixMessage setDate(int tag, Date value, DateFormat format) {
        addToTagValueMap(tag, format.format(value));
        return this;
    }

    /**
     * setDouble
     *
     * @param tag
     * @param value
     * @param format
     * @return IFixMessage
     */
    public IFixMessage setDouble(int tag, double value, NumberFormat format) {
        addToTagValueMap(tag, format.format(value));
        return this;
    }

    /**
     * setDouble
     *
     * @param tag
     * @param value
     */
    public IFixMessage setDouble(int tag, double value) {
        // Double.toString uses exponent form from 10^7 upward, so 12345678.0 is stored as
        // "1.2345678E7", and 100 as "100.0".
        addToTagValueMap(tag, Double.toString(value));
        return this;
    }

    /** 
     * setFloat
     * 
     * @param tag
     * @param value
     * @param format
     * @return IFixMessage
     */
    public IFixMessage setFloat(int tag, float value, NumberFormat format) {
        addToTagValueMap(tag, format.format(value));
        return this;
    }

    /**
     * setFloat
     *
     * @param tag
     * @param value
     * @return IFixMessage
     */
    public IFixMessage setFloat(int tag, float value) {
        addToTagValueMap(tag, Float.toString(value));
        return this;
    }

    /**
     * setInt
     *
     * @param tag
     * @param value
     * @return IFixMessage
     */
    public IFixMessage setInt(int tag, int value) {
        addToTagValueMap(tag, Integer.toString(value));
        return this;
    }

    /**
     * setLong
     *
     * @param tag
     * @param value
     * @return IFixMessage
     */
    public IFixMessage setLong(int tag, long value) {
        addToTagValueMap(tag, Long.toString(value));
        return this;
    }
    
    /**
     * setObject
     * 
     * @param tag
     * @param value
     * @return IFixMessage
     */
    public IFixMessage setObject(int tag, Object value) {
        // The stored text is whatever value.toString returns; a null value throws
        // NullPointerException before anything is stored.
        addToTagValueMap(tag, value.toString());
        return this;
    }

    /**
     * setShort
     *
     * @param tag
     * @param value
     * @return IFixMessage
     */
    public IFixMessage setShort(int tag, short value) {
        addToTagValueMap(tag, Short.toString(value));
        return this;
    }

    /**
     * setString
     *
     * @param tag
     * @param value
     * @return IFixMessage
     */
    public IFixMessage setString(int tag, String value) {
        addToTagValueMap(tag, value);
        return this;
    }

    // Replacing an existing tag keeps that tag's original position, because LinkedHashMap order is
    // not changed by re-inserting a key.
    private void addToTagValueMap(int tag, String value) {
        if (tagValueMap == null) {
            tagValueMap = new LinkedHashMap<Integer, String>();
        }
        tagValueMap.put(tag, value);
    }

    /**
     * setList
     *
     * @param tag
     * @param value
     * @return IFixMessage
     */
    public IFixMessage setList(int tag, List<IFixMessage> value) {
        if (tagListMap == null) {
            tagListMap = new LinkedHashMap<Integer, List<IFixMessage>>();
        }
        // A null or empty list is ignored, which also leaves any earlier list under that tag in
        // place.
        if (value != null && value.size() > 0) {
            tagListMap.put(tag, value);
        }
        return this;
    }

    /**
     * setFixString
     * 
     * @param fixString
     */
    public void setFixString(String fixString) {
        // Existing fields are kept and new ones are added to them; String.split drops trailing
        // empty strings, so a final delimiter is harmless, but "" or doubled delimiters produce an
        // empty pair that throws.
        String[] pairs = fixString.split(PAIR_DELIMITER);
        int pairIdx = 0, tag = 0;

        for (String pair : pairs) {
            pairIdx = pair.indexOf(TAG_VALUE_DELIMITER);
            String value;
            try {
                // A pair without '=' gives indexOf -1 and substring fails; a non-numeric tag fails
                // in parseInt; both become the same error. The value is everything after the first
                // '=', so "58=a=b" yields "a=b".
                tag = Integer.parseInt(pair.substring(0, pairIdx));
                value = pair.substring(pairIdx + 1);
            }
            catch (Exception e) {
                throw new InvalidDataException(InvalidFixError.invalid_fix_msg_error, fixString);
            }
            // Every pair becomes a scalar field, including group counts and nested fields, and a
            // repeated tag keeps only its last value.
            addToTagValueMap(tag, value);
        }
    }


    /**
     * containsTag
     * 
     * @param tag
     */
    public boolean containsTag(int tag) {
        // True even when the stored value is null, in which case getString still throws.
        if (tagValueMap != null) {
            return tagValueMap.containsKey(tag);
        }
        else {
            return false;
        }
    }


    /**
     * containsListTag
     * @param tag
     */
    public boolean containsListTag(int tag) {
        if (tagListMap != null) {
            return tagListMap.containsKey(tag);
        }
        else {
            return false;
        }
    }

    /**
     * removeTag
     * 
     * @param tag
     */
    public String removeTag(int tag) {
        if (tagValueMap != null) {
            // Returns null both for an absent tag and for a tag whose value was null.
            return tagValueMap.remove(tag);
        }
        else {
            return null;
        }
    }

    /**
     * removeListTag
     *
     * @param tag
     */
    public List<IFixMessage> removeListTag(int tag) {
        if (tagListMap != null) {
            return tagListMap.remove(tag);
        }
        else {
            return null;
        }
    }

    /**
     * @see java.lang.Object#clone()
     */
    public Object clone() throws CloneNotSupportedException {
        // The maps are copied, so adding or removing tags on the copy leaves this message
        // unchanged, but the group lists and nested messages are shared by both.
        FixMessage fm = (FixMessage) super.clone();
        fm.tagListMap = (tagListMap == null) ? null : (LinkedHashMap<Integer, List<IFixMessage>>) tagListMap.clone();
        fm.tagValueMap = (tagValueMap == null) ? null : (LinkedHashMap<Integer, String>) tagValueMap.clone();
        return fm;
    }

    public int compareTo(IFixMessage fixMessage) {
        // Compares serialized text character by character, so the same fields set in a different
        // order compare as unequal.
        return getFixString().compareTo(fixMessage.getFixString());
    }

    /**
     * @see java.lang.Object#toString()
     */
    public String toString() {
        return getFixString();
    }


    /**
     * @see java.lang.Object#equals(java.lang.Object)
     */
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        else if (!(obj instanceof IFixMessage)) {
            return false;
        }
        else {
            // Any IFixMessage implementation counts as equal when its serialized text matches,
            // which makes field order significant here too.
            return ((IFixMessage) obj).getFixString().equals(getFixString());
        }
    }

    /**
     * @see java.lang.Object#hashCode()
     */
    public int hashCode() {
        // Built from the same text as equals, so equal messages have equal hash codes; each call
        // reserializes the whole message.
        return getFixString().hashCode();
    }
}
