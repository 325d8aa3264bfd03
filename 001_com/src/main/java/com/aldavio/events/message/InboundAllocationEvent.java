/*
 * Wraps an Allocation flagged as inbound and, when dispatched, hands it to the listener's inbound
 * allocation handler.
 */
package com.aldavio.events.message;

import com.brirador.base.Allocation;
import com.aldavio.events.SystemEventListener;

public class InboundAllocationEvent extends TicketEvent<Allocation> {

	public InboundAllocationEvent(Allocation allocation) {
		super(allocation, true);
	}

	@Override
	public void dispatchEvent(SystemEventListener messageEvtListener) {
		messageEvtListener.handleInboundAllocation(eventObject);				
	}
}
