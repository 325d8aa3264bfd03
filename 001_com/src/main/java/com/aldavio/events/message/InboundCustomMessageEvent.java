/*
 * Carries a CustomMessage flagged as inbound; dispatching calls the listener's
 * handleInboundCustomMessage with that message, which is all it does.
 */
package com.aldavio.events.message;

import com.brirador.message.CustomMessage;
import com.aldavio.events.SystemEventListener;

public class InboundCustomMessageEvent extends TicketEvent<CustomMessage> {

	public InboundCustomMessageEvent(CustomMessage customMessage) {
		super(customMessage, true);
	}

	@Override
	public void dispatchEvent(SystemEventListener messageEvtListener) {
		messageEvtListener.handleInboundCustomMessage(eventObject);				
	}
}
