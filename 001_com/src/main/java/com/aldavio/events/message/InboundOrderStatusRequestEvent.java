/*
 * Carries an OrderStatus marked inbound; dispatching calls handleInboundOrderStatus on the
 * listener, while the outbound counterpart wraps the same message type.
 */
package com.aldavio.events.message;

import com.brirador.message.OrderStatus;
import com.aldavio.events.SystemEventListener;

public class InboundOrderStatusRequestEvent extends TicketEvent<OrderStatus> {

	public InboundOrderStatusRequestEvent(OrderStatus orderStatus) {
		super(orderStatus, true);
	}

	@Override
	public void dispatchEvent(SystemEventListener messageEvtListener) {
		messageEvtListener.handleInboundOrderStatus(eventObject);
	}
}
