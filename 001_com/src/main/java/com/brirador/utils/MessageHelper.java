/*
 * Holds public, mutable fields taken from one message, so other code in this package can read them
 * directly. The class is package-private and does no parsing; its only behavior is a debug print.
 */
package com.brirador.utils;

/**
 * Stores basic message fields to make them easier to
 * get at.
 */
class MessageHelper {

	/**
	 * Every String field starts null and stays null until a caller assigns it.
	 */
	public String messageTypeString = null;
	public String clordIdString = null;
	public String execIdString = null;
	public String sendingTimeString = null;
	public String sendercompIdString = null;
	public String targetcompIdString = null;
	public String myCompId = null;
	public String sendersubIdString = null;
	public String targetsubIdString = null;
    public boolean isItOutBound = false;
	public String fixMsgString = null;
	public int msgSeqNo = 0;
	public boolean shouldBeFiltered = false;
	public String ticketID = null; 
	public String origClordID = null;
    public String symbol = null;

    public MessageHelper() {
    }

    /**
    * prints helper stuff...useful for debug.
    **/
    public void print() {
        // Writes one pipe-separated line to standard output, and a null field prints as the text
        // null. The prefixes are standard FIX tag numbers, except that isItOutBound and ticketID
        // go under 1001 and 1000. fixMsgString, msgSeqNo, shouldBeFiltered, origClordID, symbol
        // and myCompId are not printed.
        StringBuffer sbuf = new StringBuffer();
        sbuf.append( "35=" + messageTypeString + "|");
        sbuf.append( "11=" + clordIdString + "|");
        sbuf.append( "17=" + execIdString + "|");
        sbuf.append( "52=" + sendingTimeString + "|");
        sbuf.append( "49=" + sendercompIdString + "|");
        sbuf.append( "50=" + sendersubIdString + "|");
        sbuf.append( "56=" + targetcompIdString + "|");     
        sbuf.append( "57=" + targetsubIdString + "|");
        sbuf.append( "1001=" + isItOutBound + "|");
        sbuf.append( "1000=" + ticketID + "|");
        System.out.println( sbuf );
    }

}
