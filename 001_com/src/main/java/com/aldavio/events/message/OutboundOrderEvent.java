/*
 * Wraps a ZOrder flagged outbound; dispatch hands it to handleOutboundOrder on the given listener
 * and does nothing else.
 */
package com.aldavio.events.message;

import com.brirador.message.ZOrder;
import com.aldavio.events.SystemEventListener;

public class OutboundOrderEvent extends TicketEvent<ZOrder> {

	public OutboundOrderEvent(ZOrder order) {
		super(order, false);
	}

	@Override
	public void dispatchEvent(SystemEventListener messageEvtListener) {
		messageEvtListener.handleOutboundOrder(eventObject);
	}
}
