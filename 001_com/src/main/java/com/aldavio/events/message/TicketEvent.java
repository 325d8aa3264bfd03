/*
 * Serves as the base for these message events: binds a Message subtype as the event object and
 * keeps a final direction flag that is true for inbound events and false for outbound ones.
 */
package com.aldavio.events.message;

import com.brirador.message.Message;
import com.aldavio.events.SystemEvent;

public abstract class TicketEvent<T extends Message> extends SystemEvent<T> {

	public final boolean isInboundTicketMessage;
	
	public TicketEvent(T eventObject, boolean isInboundTicketMessage) {
		super(eventObject);
		this.isInboundTicketMessage = isInboundTicketMessage;
	}
}
