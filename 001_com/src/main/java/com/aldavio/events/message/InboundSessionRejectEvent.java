/*
 * Carries a RejectMessage marked inbound; dispatching routes it to the listener's
 * handleInboundSessionReject method, with no conditions on the message.
 */
package com.aldavio.events.message;

import com.brirador.message.RejectMessage;
import com.aldavio.events.SystemEventListener;

public class InboundSessionRejectEvent extends TicketEvent<RejectMessage> {

	public InboundSessionRejectEvent(RejectMessage rejectMessage) {
		super(rejectMessage, true);
	}

	@Override
	public void dispatchEvent(SystemEventListener messageEvtListener) {
		messageEvtListener.handleInboundSessionReject(eventObject);				
	}
}
