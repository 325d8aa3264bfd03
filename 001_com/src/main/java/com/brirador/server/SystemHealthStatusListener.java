/*
 * Callback contract for disk-health results, plus the integer codes that identify which machine
 * each result describes.
 */
package com.brirador.server;

import java.util.Map;

public interface SystemHealthStatusListener {

	public static final int CLIENT				= 0;
	public static final int BASKET_SERVER 		= 1;
	public static final int TRADE_MONITOR 		= 2;
	public static final int DATABASE			= 3;

	public abstract void statusUpdate(int source, Map statusMap);
	
}
