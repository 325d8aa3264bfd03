/*
 * Callback receiving a feed's paused and connected flags as booleans.
 */
package com.brirador.sahara.quotefeed;

public interface IQuoteStatusListener {
	public void setPaused(boolean paused);
	public void setConnected(boolean connected);
}
