/*
 * Carries a ListCancelRequest flagged inbound; dispatchEvent passes the wrapped request unchanged
 * to the listener's handleInboundListCancelRequest in a single call and does nothing more.
 */
package com.aldavio.events.message;

import com.brirador.message.ListCancelRequest;
import com.aldavio.events.SystemEventListener;

public class InboundListCancelRequestEvent extends TicketEvent<ListCancelRequest> {

	public InboundListCancelRequestEvent(ListCancelRequest listCancelRequest) {
		super(listCancelRequest, true);
	}

	@Override
	public void dispatchEvent(SystemEventListener messageEvtListener) {
		messageEvtListener.handleInboundListCancelRequest(eventObject);
	}
}
