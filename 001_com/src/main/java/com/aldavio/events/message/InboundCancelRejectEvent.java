/*
 * Carries a CancelReject marked inbound; dispatchEvent forwards the wrapped message to the
 * listener's handleInboundCancelReject without checking its contents.
 */
package com.aldavio.events.message;

import com.brirador.message.CancelReject;
import com.aldavio.events.SystemEventListener;

public class InboundCancelRejectEvent extends TicketEvent<CancelReject> {

	public InboundCancelRejectEvent(CancelReject cancelReject) {
		super(cancelReject, true);
	}

	@Override
	public void dispatchEvent(SystemEventListener messageEvtListener) {
		messageEvtListener.handleInboundCancelReject(eventObject);
	}
}
