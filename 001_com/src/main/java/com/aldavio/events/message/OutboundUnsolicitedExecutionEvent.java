/*
 * Wraps an outbound Execution and dispatches it straight to handleOutboundExecution, skipping the
 * ignore check that OutboundExecutionEvent applies.
 */
package com.aldavio.events.message;

import com.brirador.message.Execution;
import com.aldavio.events.SystemEventListener;

public class OutboundUnsolicitedExecutionEvent extends TicketEvent<Execution> {

	public OutboundUnsolicitedExecutionEvent(Execution execution) {
		super(execution, false);
	}

	@Override
	public void dispatchEvent(SystemEventListener messageEvtListener) {
		messageEvtListener.handleOutboundExecution(eventObject);
	}
}
