/*
 * Base for messages tied to a ticket. It holds TicketID, which starts as "", makes subclasses
 * supply incoming and outgoing map keys, and reports ACTIVITY as its data type.
 */
package com.brirador.message;

import com.brirador.base.IPTSData;

public abstract class TicketMessage extends Message implements IPTSData {


	public String TicketID = "";


	public void setTicketID(String ticketID) {
		TicketID = ticketID;
	}

	public String getTicketID() {
		return TicketID;
	}

	
	public abstract String getIncomingTicketIdMapKey();

	public abstract String getOutgoingTicketIdMapKey();

	@Override
	public short getPTSDataType() {
		return ACTIVITY;
	}

}
