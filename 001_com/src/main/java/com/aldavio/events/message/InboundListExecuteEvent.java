/*
 * Wraps a ListExecute with the inbound flag set, and dispatching forwards it to the listener's
 * handleInboundListExecute method in one call.
 */
package com.aldavio.events.message;

import com.brirador.message.ListExecute;
import com.aldavio.events.SystemEventListener;

public class InboundListExecuteEvent extends TicketEvent<ListExecute> {

	public InboundListExecuteEvent(ListExecute listExecute) {
		super(listExecute, true);
	}

	@Override
	public void dispatchEvent(SystemEventListener messageEvtListener) {
		messageEvtListener.handleInboundListExecute(eventObject);				
	}
}
