/*
 * Holds one entry of a List Status order group: the order ID, order status, quantities and average
 * price, plus reject reason and text fields. It also keeps an internal ticket ID beside the FIX
 * values. The constructors set either the order ID and status alone or those plus quantities and
 * price, leaving every other field at its Java default. copy duplicates all the fields one by one.
 */
package com.brirador.message;

import java.io.Serializable;

/**
 * Holds one entry of the repeating group of a FIX List Status (N) message.
 * Please refer to FIX 4.4 protocol specification for to complete
 * description for each field in this message.
 *
 **/

public class ListStatusRepeatingGroup implements Serializable{

	/**
	 * The serial version is fixed at 0, so Java serialization matches this class by that value
	 * rather than a computed hash.
	 */
	private static final long serialVersionUID = 0L;
	private String ClOrdID;
	/**
	 * Quantities are whole numbers held as long, while the average price in AvgPx is a double.
	 */
	private long CumQty;
    private String OrdStatus;
    private long LeavesQty;
    private long CxlQty;
    private double AvgPx;
    private String OrdRejectReason;
    private String Text;
    private int EncodedTextLen;
    private String EncodedText;

    /**
     * The ticket ID is not a FIX field; it is set only through setTicketID or copy.
     */
    private String ticketID;

    /** Creates a new empty instance of ListStatusRepeatingGroup */
    public ListStatusRepeatingGroup(){ }

    /**
     * Quantities and price stay 0, and the text, reject-reason and ticket fields stay null.
     */
    public ListStatusRepeatingGroup(String ClOrdID, String OrdStatus){
	    this.ClOrdID = ClOrdID;
	    this.OrdStatus = OrdStatus;
    }

    public ListStatusRepeatingGroup(String ClOrdID,
				         		    String OrdStatus,
				         		    long CumQty,
				         		    long LeavesQty,
				         		    long CxlQty,
				         		    double AvgPx){
	this.ClOrdID = ClOrdID;
	this.OrdStatus = OrdStatus;
	this.CumQty = CumQty;
	this.LeavesQty = LeavesQty;
    this.CxlQty = CxlQty;
    this.AvgPx = AvgPx;
    }

    public String getClOrdID(){ return ClOrdID; }
    public void setClOrdID(String ClOrdID){this.ClOrdID = ClOrdID;}
	public long getCumQty(){ return CumQty; }
	public void setCumQty(long CumQty){this.CumQty = CumQty;}
	public String getOrdStatus(){ return OrdStatus; }
	public void setOrdStatus(String OrdStatus){ this.OrdStatus = OrdStatus;}
	public long getLeavesQty(){ return LeavesQty; }
	public void setLeavesQty(long LeavesQty){this.LeavesQty = LeavesQty;}
	public long getCxlQty(){ return CxlQty; }
	public void setCxlQty(long CxlQty){this.CxlQty = CxlQty;}
	public double getAvgPx(){ return AvgPx; }
	public void setAvgPx(double AvgPx){this.AvgPx = AvgPx;}

	public String getOrdRejectReason(){ return OrdRejectReason; }
	public void setOrdRejectReason(String OrdRejectReason){this.OrdRejectReason = OrdRejectReason;}
	public String getText(){ return Text; }
	public void setText(String Text){this.Text = Text;}
	public int getEncodedTextLen(){ return EncodedTextLen; }
	public void setEncodedTextLen(int EncodedTextLen){this.EncodedTextLen = EncodedTextLen;}
	public String getEncodedText(){ return EncodedText; }
	public void setEncodedText(String EncodedText){this.EncodedText = EncodedText;}

	public String getTicketID() {
		return ticketID;
	}

	public void setTicketID(String TicketID) {
		this.ticketID = TicketID;
	}

	/**
	 * Strings are immutable and the other fields are primitives. The field-by-field assignment
	 * therefore leaves the clone sharing no mutable state with the original.
	 */
	public ListStatusRepeatingGroup copy() {
        ListStatusRepeatingGroup clone = new ListStatusRepeatingGroup();

		clone.ClOrdID = ClOrdID;
		clone.CumQty = CumQty;
        clone.OrdStatus = OrdStatus;
        clone.LeavesQty = LeavesQty;
        clone.CxlQty = CxlQty;
        clone.AvgPx = AvgPx;

        clone.OrdRejectReason = OrdRejectReason;
        clone.Text = Text;
        clone.EncodedTextLen = EncodedTextLen;
        clone.EncodedText = EncodedText;
        clone.ticketID = ticketID;

		return clone;
    }
}
