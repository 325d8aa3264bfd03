/*
 * Carries a BidResponse marked inbound; dispatching passes the wrapped response straight to
 * handleInboundBidResponse on the given listener, with no branching.
 */
package com.aldavio.events.message;

import com.brirador.message.BidResponse;
import com.aldavio.events.SystemEventListener;

public class InboundBidResponseEvent extends TicketEvent<BidResponse> {

	public InboundBidResponseEvent(BidResponse bidResponse) {
		super(bidResponse, true);
	}

	@Override
	public void dispatchEvent(SystemEventListener messageEvtListener) {
		messageEvtListener.handleInboundBidResponse(eventObject);				
	}	
}
