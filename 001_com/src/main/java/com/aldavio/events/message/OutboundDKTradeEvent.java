/*
 * Wraps a DKTrade with the inbound flag false and, when dispatched, forwards it to the listener's
 * handleOutboundDKTrade method.
 */
package com.aldavio.events.message;

import com.brirador.message.DKTrade;
import com.aldavio.events.SystemEventListener;

public class OutboundDKTradeEvent extends TicketEvent<DKTrade> {

	public OutboundDKTradeEvent(DKTrade dkTrade) {
		super(dkTrade, false);
	}

	@Override
	public void dispatchEvent(SystemEventListener messageEvtListener) {
		messageEvtListener.handleOutboundDKTrade(eventObject);				
	}
}
