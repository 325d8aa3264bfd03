/*
 * Wraps an OrderReplace flagged inbound, and dispatchEvent forwards it to the listener's
 * handleInboundOrderReplace method without inspecting the message.
 */
package com.aldavio.events.message;

import com.brirador.message.OrderReplace;
import com.aldavio.events.SystemEventListener;

public class InboundReplaceRequestEvent extends TicketEvent<OrderReplace> {

	public InboundReplaceRequestEvent(OrderReplace orderReplace) {
		super(orderReplace, true);
	}

	@Override
	public void dispatchEvent(SystemEventListener messageEvtListener) {
		messageEvtListener.handleInboundOrderReplace(eventObject);
	}
}
