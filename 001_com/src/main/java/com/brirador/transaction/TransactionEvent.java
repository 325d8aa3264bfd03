/*
 * Carries one transaction callback. Each constructor fills only the fields for one kind of event
 * (a result, an exception or a progress range), plus an optional message, and leaves the rest null
 * or zero. Listeners read the getter that matches the callback they received.
 */
package com.brirador.transaction;

import java.util.EventObject;

public class TransactionEvent
	extends EventObject
{
	private Throwable throwable;
	private Object result;
	private int progress;
	private int maxProgress;
	private int minProgress;	
	private String message;
	
	public TransactionEvent(Object source)
	{
		super(source);
	}
	
	public TransactionEvent(Object source, String message)
	{
		super(source);	
		this.message = message;
	}
	
	/**
	 * Overloads are chosen by static type, so a Throwable passed as an Object lands here as a
	 * result, not as an exception.
	 */
	public TransactionEvent(Object source, Object result)
	{
		super(source);
		this.result = result;
	}
	
	public TransactionEvent(Object source, Object result,
							String message)
	{
		super(source);
		this.result = result;
		this.message = message;
	}
	
	
	public TransactionEvent(Object source, Throwable throwable)
	{
		super(source);
		this.throwable = throwable;
	}
	
	public TransactionEvent(Object source, Throwable throwable,
							String message)
	{
		super(source);
		this.throwable = throwable;
		this.message = message;
	}
	
	
	/**
	 * Progress values are stored as given, with no check that min ≤ progress ≤ max.
	 */
	public TransactionEvent(Object source, int progress,
							int minProgress, int maxProgress)
	{
		super(source);
		this.progress = progress;
		this.minProgress = minProgress;
		this.maxProgress = maxProgress;		
	}
	
	public TransactionEvent(Object source, int progress,
							int minProgress, int maxProgress,
							String message)
	{
		super(source);
		this.progress = progress;
		this.minProgress = minProgress;
		this.maxProgress = maxProgress;
		this.message = message;
	}
	
	public Throwable getException()
	{
		return throwable;
	}
	
	public Object getResult()
	{
		return result;
	}
	
	public int getProgress()
	{
		return progress;
	}
	
	public int getMaxProgress()
	{
		return maxProgress;
	}
	
	public int getMinProgress()
	{
		return minProgress;
	}
	
	public String getMessage()
	{
		return message;
	}
}
