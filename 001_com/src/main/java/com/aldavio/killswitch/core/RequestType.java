package com.aldavio.killswitch.core;

/**
 * Type of Kill switch requests.
 * 
 *
 */
public enum RequestType {
	/** Cancel open orders of both side */
	CancelAllOpen,

	/** Cancel open buy orders */
	CancelOpenBuy,

	/** Cancel open sell order */
	CancelOpenSell,

	/** Suspend outbound activities */
	SuspendOutBoundActivity,

	/** Resume all outbound activities */
	ResumeOutBoundActivity,

	/** Perform panic kill switch */
	Panic,
	
	/** Any messages propagating through Shared objects */
	Message;
	
	/**
	 * Panic, suspend and resume change status, and the three cancels carry tickets. Message
	 * matches neither, so the topic listener logs it as unknown.
	 */
	public boolean isStatusUpdate() {
		return Panic == this || ResumeOutBoundActivity == this || SuspendOutBoundActivity == this;
	}
	
	public boolean isCancellingTickets() {
		return CancelAllOpen == this || CancelOpenBuy == this || CancelOpenSell == this;
	}
}
