/*
 * Wraps an IOI with the inbound flag true and dispatches it to the listener's handleInboundIOI
 * method in one call.
 */
package com.aldavio.events.message;

import com.brirador.message.IOI;
import com.aldavio.events.SystemEventListener;

public class InboundIOIEvent extends TicketEvent<IOI> {

	public InboundIOIEvent(IOI ioi) {
		super(ioi, true);
	}

	@Override
	public void dispatchEvent(SystemEventListener messageEvtListener) {
		messageEvtListener.handleInboundIOI(eventObject);
	}
}
