package com.brirador.base;

/**
 * Adapter class implementing <code>BasketListener</code> but
 * with empty implementations of most of the methods. Generally you
 * will want to subclass this adapter instead of <code>BasketListener</code>
 * since it is quite possible that a subclass of the listener
 * interface will not be interested in monitoring the exact kind
 * of event defined by the interface
 */
public abstract class BasketListenerAdapter implements BasketListener
{
	/**
	 * There are no defaults here for basketRemoved, basketEdited, symbolAdded, symbolRemoved,
	 * symbolEdited or basketExecuted. Any concrete subclass must implement those itself.
	 */
	public void basketAdded(BasketEvent basketEvent)
	{
	   // do nothing
	}

	public void quoteChanged( BasketEvent basketEvent)
	{
	    // do nothing
	}

	public void ticketChanged( BasketEvent basketEvent)
	{
	    // do nothing
	}

	public void basketCancelled( BasketEvent basketEvent)
	{
		// do nothing
	}

	public void basketReplaced( BasketEvent basketEvent)
	{
		// do nothing
	}

	public void waveCancelled( BasketEvent basketEvent)
	{
		// do nothing
	}

	public void waveReplaced( BasketEvent basketEvent)
	{
		// do nothing
	}

	public void ticketCancelled( BasketEvent basketEvent)
	{
		// do nothing
	}

	public void ticketReplaced( BasketEvent basketEvent)
	{
		// do nothing
	}

	public void waveSymbolEdited( BasketEvent basketEvent)
	{
		// do nothing
	}

}
