/*
 * Wraps a DKTrade flagged inbound and, on dispatch, hands the wrapped message to the listener's
 * handleInboundDKTrade method.
 */
package com.aldavio.events.message;

import com.brirador.message.DKTrade;
import com.aldavio.events.SystemEventListener;

public class InboundDKTradeEvent extends TicketEvent<DKTrade> {

	public InboundDKTradeEvent(DKTrade dkTrade) {
		super(dkTrade, true);
	}

	@Override
	public void dispatchEvent(SystemEventListener messageEvtListener) {
		messageEvtListener.handleInboundDKTrade(eventObject);				
	}
}
