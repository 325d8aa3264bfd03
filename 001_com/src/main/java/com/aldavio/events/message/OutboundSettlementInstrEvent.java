/*
 * Carries SettlementInstructions with the inbound flag false; dispatching calls the listener's
 * handleOutboundSettlementInst with the wrapped instructions.
 */
package com.aldavio.events.message;

import com.brirador.message.SettlementInstructions;
import com.aldavio.events.SystemEventListener;

public class OutboundSettlementInstrEvent extends TicketEvent<SettlementInstructions> {

	public OutboundSettlementInstrEvent(SettlementInstructions settlementInstr) {
		super(settlementInstr, false);
	}

	@Override
	public void dispatchEvent(SystemEventListener messageEvtListener) {
		messageEvtListener.handleOutboundSettlementInst(eventObject);
	}
}
