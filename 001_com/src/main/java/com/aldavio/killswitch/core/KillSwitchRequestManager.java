package com.aldavio.killswitch.core;

import com.aldavio.killswitch.data.RequestInfo;

/**
 * Internal activity for Manager.
 * They distribute the request to the actual internal process.
 * @see com.aldavio.killswitch.core.AbstractKillSwitchManager
 *
 */
interface KillSwitchRequestManager extends IKillSwitchManager {

	/**
	 * Cancel open buy orders.
	 * @param reqInfo
	 */
	void cancelOpenBuyOrders(RequestInfo reqInfo);

	/**
	 * Cancel open sell orders.
	 * @param reqInfo
	 */
	void cancelOpenSellOrders(RequestInfo reqInfo);

	/**
	 * Cancel All open orders.
	 * @param reqInfo
	 */
	void cancelAllOpenOrders(RequestInfo reqInfo);

	/**
	 * Suspend all activities.
	 * @param reqInfo
	 */
	void suspendOutBoundActivity(RequestInfo reqInfo);

	/**
	 * Resume all activities.
	 * @param reqInfo
	 */
	void resumeOutBoundActivity(RequestInfo reqInfo);

	/**
	 * perform panic kill switch.
	 * @param reqInfo
	 */
	void panic(RequestInfo reqInfo);

}
