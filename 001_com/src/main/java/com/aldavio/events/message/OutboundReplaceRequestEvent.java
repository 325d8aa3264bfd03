/*
 * Wraps an OrderReplace flagged outbound; dispatching forwards it to the listener's
 * handleOutboundOrderReplace, the counterpart of the inbound replace request event.
 */
package com.aldavio.events.message;

import com.brirador.message.OrderReplace;
import com.aldavio.events.SystemEventListener;

public class OutboundReplaceRequestEvent extends TicketEvent<OrderReplace> {
	
	public OutboundReplaceRequestEvent(OrderReplace orderReplace) {
		super(orderReplace, false);
	}
	
	@Override
	public void dispatchEvent(SystemEventListener messageEvtListener) {
		messageEvtListener.handleOutboundOrderReplace(eventObject);
	}
}
