/*
 * Reads and rewrites single tag values inside a FIX message held as delimited text, and converts
 * numeric order ids to and from a three-letters-plus-four-digits form. setFixString loads the text
 * into one reused buffer. getField and setField both locate the value through setIndexes, which
 * leaves its positions in instance fields, so a lookup and the edit after it must not interleave
 * across threads. getNYSECLOrdId and getInternalCLOrdId are inverses, and convertAlphaPiece undoes
 * the letter encoding.
 */
package com.brirador.utils;

/**
 * 
 * Quick access to relevant fields of fix messages in string form. 
 * No error checking is done.
 */
public class FixStringUtilWrapper
{
    StringBuffer fixMessageBuffer = new StringBuffer();
    String delimiter;
    String targetCompIdTag = "56=";
    String CLOrdIdTag = "11=";
    String transactTimeTag = "60=";
    int startValuePairIndex;
    int startFieldIndex;
    int endIndex;

    public FixStringUtilWrapper(String delim)
    {
        this.delimiter = delim;
    }

    public void setFixString(String fixString)
    {
        // Clears the previous message so the buffer holds only the new one.
        fixMessageBuffer.delete(0, fixMessageBuffer.length());
        fixMessageBuffer.append(fixString);
    }

    public String getFixString()
    {
        return fixMessageBuffer.toString();
    }

    public String getField(String fieldIdString)
    {
        this.setIndexes(fieldIdString);
        return fixMessageBuffer.substring(startFieldIndex, endIndex);
    }

    public void setField(String fieldIdString, String newValue)
    {
        this.setIndexes(fieldIdString);
        // Only the value is replaced, so the tag and trailing delimiter stay in place even when
        // the new value has a different length.
        fixMessageBuffer.replace(startFieldIndex, endIndex, newValue);
    }

    protected void setIndexes(String fieldIdString)
    {
        // Uses the first occurrence of the tag text and steps past it; for "56=" in
        // "|56=TARGETSELL|" the range covers exactly TARGETSELL, up to the next delimiter.
        startFieldIndex=fixMessageBuffer.indexOf(fieldIdString);
        startFieldIndex+=fieldIdString.length();
        endIndex=fixMessageBuffer.indexOf(delimiter,startFieldIndex);
    }

    /**
     * @param internalId
     * @return NYSECLOrdIdString
     */
    public String getNYSECLOrdId(String internalId)
    {
        int internalIdInt = Integer.parseInt(internalId);
        StringBuffer alphaPieceBuffer = new StringBuffer();
        String numericPieceString;
        int digit1, digit2, digit3;
        // Ids of five or more digits keep their last four digits and encode the rest in base 26;
        // 152930580 gives 15293 = 22*676 + 16*26 + 5, i.e. W, Q, F, and the result "WQF 0580".
        if(internalIdInt >= 10000)
        {
            StringBuffer internalIdBuffer = new StringBuffer(internalId);
            numericPieceString =
                internalIdBuffer.substring(internalIdBuffer.length() - 4);
            internalIdInt = internalIdInt/10000;
            // Letters stay within A to Z only while the leading part is below 17576 (26 cubed).
            digit1 = internalIdInt/676;
            internalIdInt = internalIdInt%676;
            digit2 = internalIdInt/26;
            internalIdInt = internalIdInt%26;
            digit3 = internalIdInt;
        }
        else
        {
            // Smaller ids get the letters AAA, so 42 becomes "AAA 0042" after padding.
            numericPieceString = internalId;
            digit1 = 0;
            digit2 = 0;
            digit3 = 0;
        }

        // build  alphaPiece    
        alphaPieceBuffer.append((char) (digit1+65));
        alphaPieceBuffer.append((char) (digit2+65));
        alphaPieceBuffer.append((char) (digit3+65));

        //Pad numericPiece with 0's
        if(numericPieceString.length() < 4)
        {
            // Left-pads with zeros so the numeric piece is always four digits wide.
            int spaceToPad = 4 - numericPieceString.length();
            StringBuffer numericPieceBuffer =
                new StringBuffer(numericPieceString);
            for(int i=0;i<spaceToPad;i++)
                numericPieceBuffer.insert(0,"0");

            numericPieceString = numericPieceBuffer.toString();
        }

        //Assemble the return value
        return alphaPieceBuffer.append(" ").append(numericPieceString).toString();
    }

    public String getInternalCLOrdId(String NYSEId)
    {
        StringBuffer NYSEIdBuffer = new StringBuffer(NYSEId);

        //Get and remove the numeric part
        int spaceIndex = NYSEIdBuffer.indexOf(" ");
        // Expects one space between letters and digits; the digits stay text so their leading
        // zeros survive the concatenation below.
        String numericPieceString =
            NYSEIdBuffer.substring(spaceIndex + 1);
        NYSEIdBuffer.delete(spaceIndex, NYSEIdBuffer.length());

        String alphaPieceString = NYSEIdBuffer.toString();

        //Convert the Alpha part
        alphaPieceString = convertAlphaPiece(alphaPieceString);

        // "15293" + "0580" parses to 152930580, and parsing also drops the leading zeros that AAA
        // produces.
        return String.valueOf(Integer.parseInt(alphaPieceString + numericPieceString));	// "AAA 0042" -> "42"
    }

    protected String convertAlphaPiece(String encoded)
    {
        int valueInt = 0;
        for(int index = 0; index < encoded.length(); index++)
        {
            char c = encoded.charAt(index);
            // Weights each letter by 26 to the power (2 - index), so it assumes three letters:
            // "WQF" gives 22*676 + 16*26 + 5 = 15293.
            valueInt = (int)(valueInt + ((int)c - 65)*Math.pow(26,2-index));
        }

        return Integer.toString(valueInt);
    }

    public String getCLOrdId()
    {
        return this.getField(CLOrdIdTag);
    }

    public void setCLOrdId(String CLOrdId)
    {
        this.setField(CLOrdIdTag, CLOrdId);
    }

    public String getTransactTime()
    {
        return this.getField(transactTimeTag);
    }

    public void setTransactTime(String transactTime)
    {
        this.setField(transactTimeTag, transactTime);
    }

    /**
     * @return returns the targetCompId
     */
    public String getTargetCompId()
    {
        return this.getField(this.targetCompIdTag);
    }

    /**
     * @param value sets the targetCompId
     */
    public void setTargetCompId(String value)
    {
        this.setField(this.targetCompIdTag,value);
    }

    /**
     * Demonstrates the round trip of 152930580 to "WQF 0580" and back.
     */
    public static void main(String[] args)
    {
        FixStringUtilWrapper wrapper =
            new FixStringUtilWrapper("|");
        String fixMessage =
            "8=FIX.4.1|9=0202|35=D|34=20|49=SENDERT|56=TARGETSELL|52=20030827-15:52:20|50=trader1|57=simulator|15=USD|110=0|11=3258375|111=0|44=35.0|81=0|63=0|59=0|58=SampleTranslator|55=QQQ|54=1|47=A|40=2|38=1000|22=1|21=3|1=16001|10=069|";
        wrapper.setFixString(fixMessage);
        System.out.println("geting the clordId : ");
        String clordid = "152930580";
        System.out.println("CLOrdId = " + clordid);
        String nyseString = wrapper.getNYSECLOrdId(clordid);
        System.out.println("which translates to :" + nyseString);
        String internalString = wrapper.getInternalCLOrdId(nyseString);
        System.out.println("and now back to internal : " + internalString);
    }

}
