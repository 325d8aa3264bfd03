/*
 * Wraps a ListStatusRequest flagged inbound; dispatching hands the request to the listener's
 * handleInboundListStatusRequest and does no other work.
 */
package com.aldavio.events.message;

import com.brirador.message.ListStatusRequest;
import com.aldavio.events.SystemEventListener;

public class InboundListStatusRequestEvent extends TicketEvent<ListStatusRequest> {

	public InboundListStatusRequestEvent(ListStatusRequest listStatusRequest) {
		super(listStatusRequest, true);
	}

	@Override
	public void dispatchEvent(SystemEventListener messageEvtListener) {
		messageEvtListener.handleInboundListStatusRequest(eventObject);
	}
}
