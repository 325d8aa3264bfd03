/*
 * Wraps an OrderCancel with the inbound flag true, and dispatching routes it to
 * handleInboundOrderCancel, the listener's cancel handler for inbound messages.
 */
package com.aldavio.events.message;

import com.brirador.message.OrderCancel;
import com.aldavio.events.SystemEventListener;

public class InboundCancelRequestEvent extends TicketEvent<OrderCancel> {

	public InboundCancelRequestEvent(OrderCancel orderCancel) {
		super(orderCancel, true);
	}

	@Override
	public void dispatchEvent(SystemEventListener messageEvtListener) {
		messageEvtListener.handleInboundOrderCancel(eventObject);
	}
}
