/*
 * Wraps an AllocationAck with the inbound flag false, marking it outbound, and dispatch hands it
 * to the listener's handleOutboundAllocationAck method.
 */
package com.aldavio.events.message;

import com.brirador.message.AllocationAck;
import com.aldavio.events.SystemEventListener;

public class OutboundAllocationAckEvent extends TicketEvent<AllocationAck> {

	public OutboundAllocationAckEvent(AllocationAck allocationAck) {
		super(allocationAck, false);
	}

	@Override
	public void dispatchEvent(SystemEventListener messageEvtListener) {
		messageEvtListener.handleOutboundAllocationAck(eventObject);
	}
}
