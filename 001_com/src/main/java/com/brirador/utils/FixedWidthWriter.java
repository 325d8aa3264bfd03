package com.brirador.utils;

/**
 * Builds one record per call from string fields, cutting or padding each to its width.
 */
public class FixedWidthWriter
{

    private String fieldDelimeter;
    private String recordDelimeter;
    private boolean padding;
    private char padChar;
    public static final int ALIGN_LEFT=0;
    public static final int ALIGN_RIGHT=1;

    public static class FieldFormat
    {
        public int align;
        public int length;
        
        public FieldFormat(int length,int align)
        {
            this.align=align;
            this.length=length;
        }
    }
    
    /**
     * Writes a fixed-width record given a list of fields.Note that this
     * is just a simple replacement for StringBuffer.append() and 
     * mimicks it closely. To get true fixed format output, you have to ensure that every
     * field and record ARE padded together. We pad by default.
     */
    public FixedWidthWriter()
    {
        // No delimiters, padding on, space as the pad character.
        this("", "", true, ' ');
    }

    /**
     *
     * @param fieldDelim A field delimeter
     * @param recordDelim A record delimeter
     * @param doPadding Whether fields should be padded or not.
     * @param padChar The padding character
     */
    public FixedWidthWriter(
        String fieldDelim,
        String recordDelim,
        boolean doPadding,
        char padChar)
    {
        this.fieldDelimeter = fieldDelim;
        this.recordDelimeter = recordDelim;
        this.padding = doPadding;
        this.padChar = padChar;
    }

    /**
     * Sets the delimeter between fields.
     * @param fieldDelimeter
     */
    public void setFieldDelimeter(String fieldDelimeter)
    {
        this.fieldDelimeter = fieldDelimeter;
    }

    /**
     * Sets the delimeter after each record.
     * @param recordDelimeter
     */
    public void setRecordDelimeter(String recordDelimeter)
    {
        this.recordDelimeter = recordDelimeter;
    }

    /**
     * Sets whether this writer will pad fields to their specified length.
     * @param padding
     */
    public void setPadding(boolean padding)
    {
        this.padding = padding;
    }

    /**
     * The padding character.This is whitespace(" ") by default
     * @param padChar
     */
    public void setPadCharacter(char padChar)
    {
        this.padChar = padChar;
    }

    /**
     * Generates a fixed-width record. This is equivalent to the append() 
     * methods of StringBuffer.Arguments are the field values and the 
     * length that each field is to be(the width).
     * <p>
     * Note that padding will be done even when paddedWidth > length of field
     * value.
     * <p>
     * Alignment = left
     * @param fieldValues
     * @param paddedWidth
     */
    public String format(String[] fieldValues, int[] paddedWidth)
    {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < fieldValues.length; i++)
        {
            // Values are trimmed before measuring, so surrounding spaces never count. A null value
            // throws. paddedWidth needs an entry for each value.
            String value = fieldValues[i].trim();
            if(value.length()>paddedWidth[i])
            {
                // A too-long value keeps its leftmost characters: "ABCDE" at width 3 gives "ABC".
                sb.append(value.substring(0,paddedWidth[i]));
            }
            else
            {
                sb.append(value);
                if (padding)
                {
                    // "AB" at width 5 with pad '.' gives "AB...".
                    int bufferSpace = paddedWidth[i] - value.length();
                    for (int j = 0; j < bufferSpace; j++)
                        sb.append(padChar);
                }
            }
            // A delimiter follows every field, the last included, then the record delimiter once.
            sb.append(fieldDelimeter);
        }
        sb.append(recordDelimeter);
        return sb.toString();
    }

    /**
     * Sometimes we may have to differentiate between right and left aligned 
     * padding.
     * @param fieldValues
     * @param formatters
     */
    public String format(String[] fieldValues, FieldFormat[] formatters)
    {
        StringBuffer recordBuffer = new StringBuffer();
        for (int i = 0; i < fieldValues.length; i++)
        {
            String value = fieldValues[i].trim();
            FieldFormat formatter = formatters[i];
            if(value.length()>formatter.length)
            {
                recordBuffer.append(value.substring(0,formatter.length));
            }
            else if (padding)
            {
                int bufferSpace = formatter.length - value.length();
                StringBuffer padBuffer = new StringBuffer();
                for (int j = 0; j < bufferSpace; j++)
                    padBuffer.append(padChar);
                // Any align value other than ALIGN_LEFT pads on the left: "7" at width 3 with pad
                // '0' gives "007".
                if(formatter.align==ALIGN_LEFT)
                {
                    recordBuffer.append(value);
                    recordBuffer.append(padBuffer);
                }
                else
                {
                    recordBuffer.append(padBuffer);
                    recordBuffer.append(value);
                }
            }
            else
                recordBuffer.append(value);    
            recordBuffer.append(fieldDelimeter);
        }
        recordBuffer.append(recordDelimeter);
        return recordBuffer.toString();
    }
}
