/*
 * Base for transactions whose build and send steps do nothing by default, so subclasses override
 * only the step they need. It holds one listener, and each fire method wraps its arguments in a
 * new TransactionEvent with this object as source and passes it to that listener. With no listener
 * set, every fire call does nothing.
 */
package com.brirador.transaction;

public abstract class AbstractTransaction implements ITransaction
{
	private TransactionListener listener;
	
	public void build()
		throws Throwable
	{
		// does nothing
	}
	
	public void send()
		throws Throwable
	{
		// does nothing
	}
	
	/**
	 * Progress is passed as a value within a range, for example 3 within 0..10, and any scaling is
	 * left to the listener.
	 */
	public void fireProgressUpdate(int progress, 
									int minProgress, 
									int maxProgress)
	{
		if (listener != null)
		{
			listener.progressUpdate(new TransactionEvent(this, progress, minProgress, maxProgress));
		}
	}
	
	public void fireProgressUpdate(int progress, 
									int minProgress, 
									int maxProgress, 
									String message)
	{
		if (listener != null)
		{
			listener.progressUpdate(new TransactionEvent(this, progress, minProgress, maxProgress, message));
		}
	}
	
	
	public void fireOperationComplete(Object result)
	{
		if (listener != null)
		{
			listener.operationComplete(new TransactionEvent(this, result));
		}
	}
	
	
	public void fireOperationComplete(Object result, 
										String message)
	{
		if (listener != null)
		{
			listener.operationComplete(new TransactionEvent(this, result, message));
		}
	}
	
	
	public void fireExceptionThrown(Throwable exception)
	{
		if (listener != null)
		{
			listener.execeptionThrown(new TransactionEvent(this, exception));
		}
	}
	
	
	public void fireExceptionThrown(Throwable exception, 
									String message)
	{
		if (listener != null)
		{
			listener.execeptionThrown(new TransactionEvent(this, exception, message));
		}
	}
	
	/**
	 * Replaces any earlier listener, so only one receives events; passing null stops all events.
	 */
	public void setListener(TransactionListener listener)
	{
		this.listener = listener;
	}
	
	public TransactionListener getListener(TransactionListener listener)
	{
		return this.listener;
	}
}
