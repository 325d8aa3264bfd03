package com.brirador.utils;

/**
 * confirmShutdown lets an implementation hold a shutdown. onShutdown carries out its own shutdown
 * work.
 */
public interface ShutdownListener 
{
	
	public abstract void onShutdown();
	
	/**
	 * 
	 * @return true if the shut down should continue, false if the shut down should be held.
	 */
	public abstract boolean confirmShutdown();
	
}
