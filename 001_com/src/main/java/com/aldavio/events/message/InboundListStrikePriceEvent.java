/*
 * Carries a ListStrikePrice with the inbound flag true and, on dispatch, passes it to the
 * listener's handleInboundListStrikePrice method.
 */
package com.aldavio.events.message;

import com.brirador.message.ListStrikePrice;
import com.aldavio.events.SystemEventListener;

public class InboundListStrikePriceEvent extends TicketEvent<ListStrikePrice> {

	public InboundListStrikePriceEvent(ListStrikePrice listStrikePrx) {
		super(listStrikePrx, true);
	}

	@Override
	public void dispatchEvent(SystemEventListener messageEvtListener) {
		messageEvtListener.handleInboundListStrikePrice(eventObject);
	}
}
