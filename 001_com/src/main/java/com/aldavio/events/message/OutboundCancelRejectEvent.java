/*
 * Wraps a CancelReject with the inbound flag false and dispatches it to handleOutboundCancelReject
 * on the supplied listener, with no other logic.
 */
package com.aldavio.events.message;

import com.brirador.message.CancelReject;
import com.aldavio.events.SystemEventListener;

public class OutboundCancelRejectEvent extends TicketEvent<CancelReject> {

	public OutboundCancelRejectEvent(CancelReject cancelReject) {
		super(cancelReject, false);
	}

	@Override
	public void dispatchEvent(SystemEventListener messageEvtListener) {
		messageEvtListener.handleOutboundCancelReject(eventObject);
	}
}
