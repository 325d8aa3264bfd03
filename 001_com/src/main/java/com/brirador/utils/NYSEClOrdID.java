package com.brirador.utils;

import com.brirador.base.Ticket;
import com.brirador.message.ZOrder;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * Helper class for encoding and decoding New York Stock Exchange specific ClOrdIDs.
 * <p>
 * Factory methods ensure that given a ticket, the rest of the application 
 * will communicate with NYSE in terms of a valid NYSE ClOrdID.
 * <p>
 * Processes:
 * <ol>
 * <li>if there has been NO message sent to NYSE with this ticket:
 * <ul>
 * <li>build a new NYSE ClOrdID for this ticket
 * <li>put it in the outbound ticket's new UserDefinedField<br>
 * in the form internalClOrdID=NYSEClOrdID (e.g. 6214=AAA 6214/MMDDYYYY)
 * <li>otherwise, if there has been a message sent, the NYSE ClOrdID is in the UserDefinedField<br> 
 * </ul>
 * 
 * <li>the factory methods return the NYSE ClOrdID to use.  The rest of the application can be unaware of the ID
 * 
 * <li>if a message is sent to NYSE, the NYSE ClOrdID should be placed in the outbound ZOrder field ClOrdID(11) 
 * (getNYSEClOrdId(ZOrder order, String nyseCompID, int udfTag) handles this) 
 *  
 * <li>if a reply message is received from NYSE, the NYSE ClOrdID contained in the ID 
 * fields must be converted to an internal ClOrdID<br>
 * (getInternalCLOrdId(String NYSEClOrdID) handles this)
 * </ol>
 *
 */
public class NYSEClOrdID {

    // NYSE ClOrdID format: 3 letters and a space and then 4 numbers then a slash then 8 numbers
    // Letter convention for first 3 letters follow a standard numbering system of base 26 with A = 0, B = 1 ....
    // Numeric piece convention covers 9999 ClOrdId before rollover
    // The last 8 digits of ClOrdId are the MMDDYYYY format date portion.


    public static String getNYSEClOrdId(Ticket ticket, String nyseCompID, int udfTag) {

        // Only orders whose target comp id equals nyseCompID get an exchange id, and all others
        // keep the ticket's ClOrdID. The target comp id must be non-null. The UDF holds
        // internal=exchange, e.g. 62140123=JFA 0123/MMDDYYYY.
        if(ticket.getOrder().getTargetCompID().equals(nyseCompID)) {

            String NYSEClOrdID = ticket.getOrder().getUserDefinedField(udfTag);

            // A stored value that does not start with the ticket's current ClOrdID belongs to an
            // earlier id, so a new one is built and overwrites it. Otherwise the part after '=' is
            // returned.
            if (NYSEClOrdID == null || ! NYSEClOrdID.startsWith(ticket.getClOrdID())) { // New order

                // build id
                String clordid = ticket.getClOrdID();
                NYSEClOrdID = getNYSECLOrdId(clordid);

                // put id in the user defined field udfTag as internalId=NYSEId
                ticket.getOrder().setUserDefinedField(udfTag, clordid + "=" + NYSEClOrdID);

                return NYSEClOrdID;

            } else {
                // need to get NYSEClOrdId
                return NYSEClOrdID.substring(NYSEClOrdID.indexOf('=') + 1);
            }

        } else {
            return ticket.getClOrdID();
        }
    }

    /**
     * Unlike the Ticket version, the UDF here holds only the exchange id, with no internal prefix.
     * An empty value counts as missing. Once set, the value is reused even if the ClOrdID changes.
     */
    public static String getNYSEClOrdId(ZOrder order, String nyseCompID, int udfTag) {

        if(order.getTargetCompID().equals(nyseCompID)) {

            // check for existing Id
            String NYSEClOrdID = order.getUserDefinedField(udfTag);
            if (NYSEClOrdID == null || NYSEClOrdID.length() == 0) {
                // build Id
                NYSEClOrdID = getNYSECLOrdId(order.getClOrdID());
                order.setUserDefinedField(udfTag,NYSEClOrdID);
            }
            return NYSEClOrdID;

        } else {
            return order.getClOrdID();
        }
    }

    /**
     * internalId must be all digits and within int range, or parseInt throws. Example: 62140123
     * has alpha value 6214 = 9*676 + 5*26 + 0, which gives JFA 0123/ plus today's date. Ids below
     * 10000 get AAA and are zero-padded, so 42 gives AAA 0042/.
     */
    public static String getNYSECLOrdId(String internalId) {
        // last 4 digits of the Internal ClOrdID serves as the Numeric piece
        int internalIdInt = Integer.parseInt(internalId);
        StringBuffer alphaPieceBuffer = new StringBuffer();
        int alphaPieceInt = 0;
        String numericPieceString = "";
        int alphaChar1int = 0;
        int alphaChar2int = 0;
        int alphaChar3int = 0;

        if (internalIdInt >= 10000) {

            StringBuffer internalIdBuffer = new StringBuffer(internalId);
            numericPieceString = internalIdBuffer.substring(internalIdBuffer.length()-4);

            // the leading digits serve as the Alphabet piece
            alphaPieceInt = internalIdInt / 10000;
            // Three base-26 letters cover the values 0 to 17575, i.e. internal ids below
            // 175760000.
            alphaChar1int = alphaPieceInt / 676; // 676 = 26 * 26
            alphaPieceInt = alphaPieceInt % 676;
            alphaChar2int = alphaPieceInt / 26;
            alphaPieceInt = alphaPieceInt % 26;
            alphaChar3int = alphaPieceInt;

        } else {

            numericPieceString = internalId;
        }

        alphaPieceBuffer.append( (char) (65 + alphaChar1int) );
        alphaPieceBuffer.append( (char) (65 + alphaChar2int) );
        alphaPieceBuffer.append( (char) (65 + alphaChar3int) );

        if(numericPieceString.length() < 4) {
            int spaceToPad = 4 - numericPieceString.length();
            StringBuffer numericPieceBuffer = new StringBuffer(numericPieceString);
            for(int i=0; i<spaceToPad; i++) {
                numericPieceBuffer.insert(0, "0");
            }
            numericPieceString = numericPieceBuffer.toString();
        }

        // add to the buffer
        return alphaPieceBuffer.append(" ").append(numericPieceString).append("/").append(getDatePiece()).toString();
    }


    /**
     * Reverses the encoding but drops the date: JFA 0123/... gives 6214 followed by 0123. AAA
     * decodes to empty, so AAA 0042/... gives 0042 with its padding kept.
     */
    public static String getInternalCLOrdId(String NYSEId) {
        StringBuffer NYSEIdBuffer = new StringBuffer(NYSEId);
        int spaceIndex = NYSEIdBuffer.indexOf(" ");
        int slashIndex = NYSEIdBuffer.indexOf("/");
        String alphaPieceString = "";
        String numericPieceString = "";

        // check to see if in proper format
        if ( (spaceIndex == -1) || (slashIndex == -1) ) {
            Log.error( "NYSEClOrdID", "getInteranlCLOrdId", "Error in format of CLOrdId sent by NYSE.  CLOrdId : " + NYSEId );
        }

        numericPieceString = NYSEIdBuffer.substring(spaceIndex + 1, slashIndex);

        NYSEIdBuffer.delete(spaceIndex, NYSEIdBuffer.length());
        alphaPieceString = NYSEIdBuffer.toString();

        alphaPieceString = convertAlphaPiece(alphaPieceString);

        return alphaPieceString + numericPieceString;
    }


    private static String convertAlphaPiece(String encoded) {

        // convert each character starting from left
        int valueInt = 0;
        for(int i = 0; i < encoded.length(); i++) {
            char c = encoded.charAt(i);
            // The three letters are weighted 676, 26 and 1. The double from pow is narrowed back
            // to int by the compound assignment.
            valueInt += ((c - 65) * Math.pow(26.0, (2 - i))); // 65 is 'A'
        }
        if(valueInt == 0) {
            return "";
        } else {
            return Integer.toString(valueInt);
        }
    }

    /**
     * Builds MMDDYYYY in the default time zone. Calendar.MONTH is zero-based, hence the +1, and
     * month and day are zero-padded to two digits.
     */
    private static String getDatePiece() {

        String month = "";
        String day = "";

        GregorianCalendar cal = new GregorianCalendar();
        int intMonth = cal.get( Calendar.MONTH ) + 1;
        if ( intMonth < 10 ) {
            month = "0" + intMonth;
        } else {
            month = intMonth + "";
        }
        int intDay = cal.get( Calendar.DATE );
        if ( intDay < 10 ) {
            day = "0" + intDay;
        } else {
            day = intDay + "";
        }
        return month + day + cal.get( Calendar.YEAR );
    }
}
