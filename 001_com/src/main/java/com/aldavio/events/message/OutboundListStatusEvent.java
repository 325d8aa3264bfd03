/*
 * Carries a ListStatus with the inbound flag false; dispatching forwards it unchanged to the
 * listener's handleOutboundListStatus method.
 */
package com.aldavio.events.message;

import com.brirador.message.ListStatus;
import com.aldavio.events.SystemEventListener;

public class OutboundListStatusEvent extends TicketEvent<ListStatus> {

	public OutboundListStatusEvent(ListStatus listStatus) {
		super(listStatus, false);
	}

	@Override
	public void dispatchEvent(SystemEventListener messageEvtListener) {
		messageEvtListener.handleOutboundListStatus(eventObject);
	}
}
