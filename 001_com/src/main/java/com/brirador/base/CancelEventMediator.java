/*
 * Wraps a transaction listener so that an ICancelListener also hears when a cancel starts,
 * completes or fails. createInstance is the only way to build one. It returns the given listener
 * unchanged when there is no cancel listener. Otherwise it fires cancelStarted at once and returns
 * the mediator, which reports each outcome to the cancel listener before forwarding the
 * transaction callback.
 */
package com.brirador.base;

import com.brirador.message.OrderCancel;
import com.brirador.transaction.TransactionEvent;
import com.brirador.transaction.TransactionListener;

/**
 * CancelEventMediator.
 */
public final class CancelEventMediator implements TransactionListener {
	
	private TransactionListener transactionListener; 
	private ICancelListener cancelListener;
	private Object source;
	private int sourceType;

	/**
	 * CancelEventMediator constructor.
	 */
	private CancelEventMediator(TransactionListener transactionListener, ICancelListener cancelListener, 
										Object source, int sourceType) {
		super();
		this.transactionListener = transactionListener;
		this.cancelListener = cancelListener;
		this.source = source;
		this.sourceType = sourceType;
	}

	public static TransactionListener createInstance(TransactionListener transactionListener, 
			ICancelListener cancelListener, Object source, int sourceType) {
		// NO_CANCEL_LISTENER is treated the same as null, so no mediator is built and no cancel
		// events are sent.
		if (cancelListener == null || cancelListener == OrderCancel.NO_CANCEL_LISTENER) {
			return transactionListener; 
		}
		CancelEventMediator cancelEventMediator = new CancelEventMediator(transactionListener, cancelListener, source, sourceType);
		// cancelStarted fires here, before the returned listener receives any transaction
		// callback.
		cancelListener.cancelStarted(new CancelEvent(source, sourceType));
        return cancelEventMediator;
	}

	/**
	 * @see com.brirador.transaction.TransactionListener#execeptionThrown(com.brirador.transaction.TransactionEvent)
	 */
	public void execeptionThrown(TransactionEvent transactionEvent) {
		// The failure is taken from the transaction event into the CancelEvent; the cancel
		// listener is told first, and the wrapped listener may be null.
		cancelListener.cancelFailed(new CancelEvent(source, sourceType, transactionEvent.getException()));
		if (transactionListener != null) {
			transactionListener.execeptionThrown(transactionEvent);
		}
	}

	/**
	 * @see com.brirador.transaction.TransactionListener#operationComplete(com.brirador.transaction.TransactionEvent)
	 */
	public void operationComplete(TransactionEvent transactionEvent) {
		cancelListener.cancelCompleted(new CancelEvent(source, sourceType));
		if (transactionListener != null) {
			transactionListener.operationComplete(transactionEvent);
		}
	}

	/**
	 * @see com.brirador.transaction.TransactionListener#progressUpdate(com.brirador.transaction.TransactionEvent)
	 */
	public void progressUpdate(TransactionEvent transactionEvent) {
		// Progress goes only to the wrapped listener; the cancel listener gets no progress events.
		if (transactionListener != null) {
			transactionListener.progressUpdate(transactionEvent);
		}
	}

}
