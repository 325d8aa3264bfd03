/*
 * Carries an Execution flagged outbound; dispatch sends it to handleIgnoredOutboundExecution when
 * isIgnoreExecution is true and otherwise to handleOutboundExecution, so ignored executions still
 * reach the listener.
 */
package com.aldavio.events.message;

import com.brirador.message.Execution;
import com.aldavio.events.SystemEventListener;

public class OutboundExecutionEvent extends TicketEvent<Execution> {
	
	public OutboundExecutionEvent(Execution execution) {
		super(execution, false);
	}
	
	@Override
	public void dispatchEvent(SystemEventListener messageEvtListener) {
		if (eventObject.isIgnoreExecution())
			messageEvtListener.handleIgnoredOutboundExecution(eventObject);
		else
			messageEvtListener.handleOutboundExecution(eventObject);
	}
}
