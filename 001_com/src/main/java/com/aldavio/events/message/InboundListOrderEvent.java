/*
 * Carries an OrderList marked inbound; dispatch routes it to handleInboundListOrder, a listener
 * method separate from the one used for single inbound orders.
 */
package com.aldavio.events.message;

import com.brirador.message.OrderList;
import com.aldavio.events.SystemEventListener;

public class InboundListOrderEvent extends TicketEvent<OrderList> {

	public InboundListOrderEvent(OrderList orderList) {
		super(orderList, true);
	}

	@Override
	public void dispatchEvent(SystemEventListener messageEvtListener) {
		messageEvtListener.handleInboundListOrder(eventObject);
	}
}
