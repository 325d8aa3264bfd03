/*
 * Carries an OrderStatus with the inbound flag false, and dispatchEvent passes it to the
 * listener's handleOutboundOrderStatus method.
 */
package com.aldavio.events.message;

import com.brirador.message.OrderStatus;
import com.aldavio.events.SystemEventListener;

public class OutboundOrderStatusRequestEvent extends TicketEvent<OrderStatus> {

	public OutboundOrderStatusRequestEvent(OrderStatus orderStatus) {
		super(orderStatus, false);
	}

	@Override
	public void dispatchEvent(SystemEventListener messageEvtListener) {
		messageEvtListener.handleOutboundOrderStatus(eventObject);
	}
}
