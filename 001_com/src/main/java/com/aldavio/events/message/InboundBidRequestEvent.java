/*
 * Wraps a BidRequest with the inbound flag set to true, and dispatch routes it to the listener's
 * handleInboundBidRequest method.
 */
package com.aldavio.events.message;

import com.brirador.message.BidRequest;
import com.aldavio.events.SystemEventListener;

public class InboundBidRequestEvent extends TicketEvent<BidRequest> {

	public InboundBidRequestEvent(BidRequest bidRequest) {
		super(bidRequest, true);
	}

	@Override
	public void dispatchEvent(SystemEventListener messageEvtListener) {
		messageEvtListener.handleInboundBidRequest(eventObject);
	}
}
