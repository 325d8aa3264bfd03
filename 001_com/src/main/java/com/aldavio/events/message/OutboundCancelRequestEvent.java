/*
 * Carries an OrderCancel flagged outbound; dispatchEvent passes it to the listener's
 * handleOutboundOrderCancel, mirroring the inbound cancel request event.
 */
package com.aldavio.events.message;

import com.brirador.message.OrderCancel;
import com.aldavio.events.SystemEventListener;

public class OutboundCancelRequestEvent extends TicketEvent<OrderCancel> {

	public OutboundCancelRequestEvent(OrderCancel orderCancel) {
		super(orderCancel, false);
	}

	@Override
	public void dispatchEvent(SystemEventListener messageEvtListener) {
		messageEvtListener.handleOutboundOrderCancel(eventObject);
	}
}
