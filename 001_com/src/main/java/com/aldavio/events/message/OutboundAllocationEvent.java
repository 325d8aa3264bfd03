/*
 * Carries an Allocation flagged outbound; dispatch calls handleOutboundAllocation, the counterpart
 * of the inbound allocation event for the same type.
 */
package com.aldavio.events.message;

import com.brirador.base.Allocation;
import com.aldavio.events.SystemEventListener;

public class OutboundAllocationEvent extends TicketEvent<Allocation> {

	public OutboundAllocationEvent(Allocation allocation) {
		super(allocation, false);
	}

	@Override
	public void dispatchEvent(SystemEventListener messageEvtListener) {
		messageEvtListener.handleOutboundAllocation(eventObject);
	}
}
