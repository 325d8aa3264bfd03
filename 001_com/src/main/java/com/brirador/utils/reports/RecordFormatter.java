/*
 * Builds one text record from an array of field values. Each value is trimmed, then either cut to
 * its column width or padded to it. A field delimiter follows every field, including the last, and
 * a record delimiter ends the record. The delimiters, the padding switch and the pad character are
 * instance settings that both format overloads read. The overload that takes FieldFormat also
 * supports right alignment, whereas the int[] overload always pads on the right.
 */
package com.brirador.utils.reports;

public class RecordFormatter 
{
  public RecordFormatter()
  {
    // Default: no delimiters, with space padding, so fields are joined into plain fixed-width
    // columns.
    this("", "", true, ' ');
  }

  public RecordFormatter(String fieldDelim, String recordDelim, boolean doPadding, char padChar)
  {
    fieldDelimeter = fieldDelim;
    recordDelimeter = recordDelim;
    padding = doPadding;
    this.padChar = padChar;
  }

  public String getFieldDelimiter()
  {
    return fieldDelimeter;
  }

  public void setFieldDelimeter(String fieldDelimeter)
  {
    this.fieldDelimeter = fieldDelimeter;
  }

  public String getRecordDelimiter()
  {
    return recordDelimeter;
  }

  public void setRecordDelimeter(String recordDelimeter)
  {
    this.recordDelimeter = recordDelimeter;
  }

  public boolean isPadding()
  {
    return padding;
  }

  public void setPadding(boolean padding)
  {
    this.padding = padding;
  }

  public char getPadCharacter()
  {
    return padChar;
  }

  public void setPadCharacter(char padChar)
  {
    this.padChar = padChar;
  }

  /** 
   * Returns a record with the correct delimeters and padding.  Field values are truncated if they are too long.
   */
  public String format(String[] fieldValues, int[] lengths)
  {
    StringBuffer sb = new StringBuffer();

    for (int i=0; i < fieldValues.length; i++)
    {
      String value = fieldValues[i].trim();

      if (value.length() > lengths[i])
      {		      
        sb.append(value.substring(0, lengths[i]));
      }
      else
      {
        sb.append(value);
        if (padding)
        {
          int bufferSpace = lengths[i]-value.length();
          for (int j=0; j<bufferSpace; j++)
            sb.append(padChar);
        }
      }

      sb.append(fieldDelimeter);	
    }
    sb.append(recordDelimeter);

    return sb.toString();
  }

  /** 
   * Returns a record with the correct delimeters and padding.  Field values are truncated if they are too long.
   */
  public String format(String[] fieldValues, FieldFormat[] fieldFormats)
  {
    StringBuffer recordBuffer = new StringBuffer();

    for (int fieldIndex=0; fieldIndex < fieldValues.length; fieldIndex++)
    {
      String value = fieldValues[fieldIndex].trim();
      FieldFormat format = fieldFormats[fieldIndex];

      if (value.length() > format.length)
      {		      
        recordBuffer.append(value.substring(0, format.length));
      }
      else if (padding)
      {
        int padSpace = format.length-value.length();
        StringBuffer padBuffer = new StringBuffer();

        // pad the buffer
        for (int padIndex=0; padIndex<padSpace; padIndex++)
          padBuffer.append(padChar);

        // align the field left or right
        if (format.align == FieldFormat.ALIGN_LEFT)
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
      else  // no spacing
        recordBuffer.append(value);

      // insert correct field delimiter
      recordBuffer.append(fieldDelimeter);
    }

    // insert the correct record delimiter
    recordBuffer.append(recordDelimeter);

    return recordBuffer.toString();
  }
  private String fieldDelimeter;
  private String recordDelimeter;
  private boolean padding;
  private char padChar;
}
