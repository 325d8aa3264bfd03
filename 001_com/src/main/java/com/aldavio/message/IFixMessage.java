package com.aldavio.message;

import java.text.DateFormat;
import java.text.NumberFormat;
import java.util.Date;
import java.util.List;

public interface IFixMessage extends IProtocolObject, Comparable<IFixMessage>, Cloneable {


    /**
     * SOH separates fields. A value containing it would be split apart by setFixString.
     */
    static public final String PAIR_DELIMITER = "\001";
    /**
     * Only the first '=' in a pair separates tag from value.
     */
    static public final char TAG_VALUE_DELIMITER = '=';

    /**
     * Returns the Boolean value of a field specified by tag.
     */
    boolean getBoolean(int tag);

    /** Returns the char value of a field specified by tag. */
    char getChar(int tag);

    /** Returns the short value of a field specified by tag. */
    short getShort(int tag);

    /** Returns the int value of a field specified by tag. */
    int getInt(int tag);

    /** Returns the long value of a field specified by tag. */
    long getLong(int tag);

    /** Returns the float value of a field specified by tag. */
    float getFloat(int tag);

    /** Returns the double value of a field specified by tag. */
    double getDouble(int tag);

    /** Returns the float value of a field specified by tag.
     * format is used to parse the float number.
     */
    float getFloat(int tag, NumberFormat format);

    /** Returns the double value of a field specified by tag.
     * format is used to parse the double number.
     */
    double getDouble(int tag, NumberFormat format);

    /** Returns the String value of a field specified by tag. */
    String getString(int tag);

    /**
     * Returns the Date value of a field specified by tag.
     * format is used to parse the date in String.
     */
    Date getDate(int tag, DateFormat format);

    /**
     * Returns repeating group field specified by tag.
     */
    List<IFixMessage> getList(int tag);


    /**
     * Returns the tags that are not in a repeating group
     */
    List<Integer> getNonlistTags();

    /**
     * Returns the tags that are in a repeating group
     */
    List<Integer> getListTags();

    /**
     * Sets a field specified by tag, a Boolean value.
     */
    IFixMessage setBoolean(int tag, boolean value);

    /**
     * Sets a field specified by tag, a char value.
     */
    IFixMessage setChar(int tag, char value);

    /** Sets a field specified by tag, a short value. */
    IFixMessage setShort(int tag, short value);

    /** Sets a field specified by tag, a int value. */
    IFixMessage setInt(int tag, int value);

    /** Sets a field specified by tag, a long value. */
    IFixMessage setLong(int tag, long value);

    /** Sets a field specified by tag, a float value. */
    IFixMessage setFloat(int tag, float value);

    /** Sets a field specified by tag, a double value. */
    IFixMessage setDouble(int tag, double value);

    /** Sets a field specified by tag, a float value.
     * format is used to format the float value.
     */
    IFixMessage setFloat(int tag, float value, NumberFormat format);

    /** Sets a field specified by tag, a double value.
     * format is used to format the double value.
     */
    IFixMessage setDouble(int tag, double value, NumberFormat format);

    /** Sets a field specified by tag, a String value. */
    IFixMessage setString(int tag, String value);

    /** Sets a field specified by tag, a Date value.
     * format is used to format the Date value.
     */
    IFixMessage setDate(int tag, Date value, DateFormat format);

    /** Sets a field specified by tag, an Object
     *
     * @param tag
     * @param value
     */
    IFixMessage setObject(int tag, Object value);

    /**
     * Sets a field a list of FixMessages
     * @param tag
     * @param list
     */
    IFixMessage setList(int tag, List<IFixMessage> list);

    /**
     * Gets a string representation of this entire message in the Fix Protocol format.
     */
    String getFixString();

    /**
     * Gets a string representation of this entire message in the Fix Protocol format.
     * 
     * @param buffer
     */
    StringBuffer getFixString(StringBuffer buffer);

    /**
     * Initializes this message based on a string in Fix Protocol format.
      */
    void setFixString(String fixString);

    /**
     * Returns true if the specified tag is in the message
     *
     * @param tag
     */
    boolean containsTag(int tag);

    /**
     * Returns true if the specified list tag is present in this message
     * @param tag
     */
    boolean containsListTag(int tag);

    /**
     * Removes the tag from the message (not the list!)
     * @param tag
     */
    String removeTag(int tag);

    /**
     * Removes the list from the message
     * @param tag
     */
    List<IFixMessage> removeListTag(int tag);

    /**
     * Copies the message
     * @throws CloneNotSupportedException
     */
    Object clone() throws CloneNotSupportedException;
}
