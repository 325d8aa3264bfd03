/*
 * Carries an Execution marked inbound; dispatch sends it to handleInboundExecution without the
 * ignore check that the outbound execution event makes.
 */
package com.aldavio.events.message;

import com.brirador.message.Execution;
import com.aldavio.events.SystemEventListener;

public class InboundExecutionEvent extends TicketEvent<Execution> {

	public InboundExecutionEvent(Execution execution) {
		super(execution, true);
	}

	@Override
	public void dispatchEvent(SystemEventListener messageEvtListener) {
		messageEvtListener.handleInboundExecution(eventObject);
	}
}
