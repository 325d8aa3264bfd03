/*
 * Callbacks for a cancel's start, completion and failure, each given a CancelEvent.
 */
package com.brirador.base;

public interface ICancelListener
{
	void cancelStarted(CancelEvent ce);
	void cancelCompleted(CancelEvent ce);
	void cancelFailed(CancelEvent ce);
}
