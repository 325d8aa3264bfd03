/*
 * Holds one message edit: ticket and message identifiers, a message type, a FIX field map keyed by
 * tag number, and a direction. All values are set at construction and read through getters.
 */
package com.brirador.base;

import com.brirador.message.Message;

import java.io.Serializable;
import java.util.Map;

/**
 * This class is intended to contain details for editing a Message(Order Ticket/Message).
 */
public class EditMessage implements Serializable {

	private static final long serialVersionUID = 0L;
	private String ticketID;
    private String messageID;
    private short messageType;
    /**
     * Kept as the map passed in, not copied, so later changes by the caller show through
     * getFixMsgMap.
     */
    private Map<Integer, String> fixMsgMap;
    private int direction;
    
	public EditMessage(String ticketID, String messageID, short messageType, Map<Integer, String> fixMessage, int direction) {
		super();
		this.ticketID = ticketID;
		this.messageID = messageID;
		this.messageType = messageType;
		this.fixMsgMap = fixMessage;
		this.direction = direction;
	}
	
	/**
	 * Constructor used to provide feedback as IOI ticketIDs and FIX message
	 */
	public EditMessage(String ioiKey, Map<Integer, String> fixMsgMap) {
		super();
		// The IOI form leaves messageID null and always sets direction to 1.
		this.messageType = Message.IOI;
		this.ticketID = ioiKey;
		this.fixMsgMap = fixMsgMap;
		this.direction = 1;
	}
	
	public int getDirection() {
		return direction;
	}
	public Map<Integer, String> getFixMsgMap() {
		return fixMsgMap;
	}
	public String getMessageID() {
		return messageID;
	}
	public short getMessageType() {
		return messageType;
	}
	public String getTicketID() {
		return ticketID;
	}
}
