/*
 * Wraps an IOI flagged outbound and dispatches it to the listener's handleOutboundIOI method in
 * one call.
 */
package com.aldavio.events.message;

import com.brirador.message.IOI;
import com.aldavio.events.SystemEventListener;

public class OutboundIOIEvent extends TicketEvent<IOI> {

	public OutboundIOIEvent(IOI ioi) {
		super(ioi, false);
	}

	@Override
	public void dispatchEvent(SystemEventListener messageEvtListener) {
		messageEvtListener.handleOutboundIOI(eventObject);
	}
}
