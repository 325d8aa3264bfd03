package com.brirador.pair.pairexpress;

import com.brirador.base.Basket;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Order and PairCore route all their trading logs through log(), so it is called on every send,
 * fill and hedge.
 */
public interface PairsAlgorithm 
{
	
	/**
	 * Register for a schedular event. 
	 *
	 * @param  eventName  Name of the event that occurs
	 * @param  basketID  ID of the pair's basket
	 * @param  time  Time when the event should occur.
	 */
	public abstract void registerScheduleEvent(String eventName, String basketID, String time) throws Exception;

	/**
	 * Unregisters a schedular event that has been registered
	 * @param  eventName  Name of the event that occurs
	 * @param  basketID - ID of the pair's basket whose event is to be unregistered
	 */
	public abstract void unRegisterScheduleEvent(String eventName, String basketID);

	
	public abstract void scheduleTask(TimerTask task, long delay, long period);

	public abstract void log(String aMessage);
	
	public abstract Timer getTimer();
	
	/**
	 * Declared to throw Throwable, so callers must catch Throwable, not just Exception.
	 */
	public abstract void addBasket(Basket[] baskets) throws Throwable;
	
	public abstract void removeBasket(Basket basket) throws Throwable;
	
	
}
