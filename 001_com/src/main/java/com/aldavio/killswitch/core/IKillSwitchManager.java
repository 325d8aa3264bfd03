package com.aldavio.killswitch.core;

import com.aldavio.killswitch.core.listeners.KillSwitchListener;
import com.aldavio.killswitch.data.KillSwitchStatus;

/**
 * Handles all kswitch activities. 
 * It will also listen to various kswitch messages/events.
 * 
 *
 */
public interface IKillSwitchManager {
	
	/**
	 * Cancel open buy orders
	 */
	void cancelOpenBuyOrders();

	/*** Cancel open sell orders */
	void cancelOpenSellOrders();

	/**
	 * Cancel all open orders(irrespective of side)
	 */
	void cancelAllOpenOrders();

	/**
	 * Suspend all activities
	 */
	void suspendOutBoundActivity();

	/**
	 *  Resume all activities
	 */
	void resumeOutBoundActivity();

	/**
	 * Perform panic Kill switch
	 */
	void panic();
	
	/**
	 * Add listener to Kill switch manager
	 * @param listener
	 */
	void addListener(KillSwitchListener listener);
	
	/**
	 * Remove the listener
	 * @param listener
	 */
	void removeListener(KillSwitchListener listener);
	
	/**
	 * Provides the current status of all outbound kswitch activities.
	 * @return KillSwitchStatus
	 */
	KillSwitchStatus getStatus();
}
