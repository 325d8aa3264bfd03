/*
 * Wraps a ZOrder flagged inbound; dispatch hands it to the listener's handleInboundOrder method in
 * a single call.
 */
package com.aldavio.events.message;

import com.brirador.message.ZOrder;
import com.aldavio.events.SystemEventListener;

public class InboundOrderEvent extends TicketEvent<ZOrder> {

	public InboundOrderEvent(ZOrder order) {
		super(order, true);
	}

	@Override
	public void dispatchEvent(SystemEventListener messageEvtListener) {
		messageEvtListener.handleInboundOrder(eventObject);
	}
}
