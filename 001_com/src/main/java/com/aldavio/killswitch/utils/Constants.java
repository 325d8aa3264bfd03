/*
 * Gathers shared names, the topic and config path, cancellation options and blotter layout
 * settings for the kill switch code.
 */
package com.aldavio.killswitch.utils;

import java.util.Arrays;
import java.util.List;

public class Constants {

	/**
	 * Not final, so this name and TAG_FOR_SETTING_DESTINATIONS_TO_IGNORE can be reassigned at
	 * runtime.
	 */
	public static String APP_NAME = "KillSwitch";
	
	public static final String KILL_SWITCH_MANAGER = "KILL_SWITCH_MANAGER";

	public static final String KILL_SWITCH_TOPIC = "KILL_SWITCH";
	
	public static final String KILLSWITCH_CONFIG_PATH = "/KillSwitch";
	
	public static String TAG_FOR_SETTING_DESTINATIONS_TO_IGNORE = "Destinations To Be Ignored From Cancellation";
	
	public static final String DESTINATION_IGNORE_DESCRIPTION = "Tickets with destination set to any of the selected one's, will not be cancelled.";

	public static final String CANCEL_PROGRESS_UPDATE = "CANCEL_PROGRESS_UPDATE";

	public enum CancelType {
		/**
		 * Each side carries a numeric code from getType: ALL 0, BUY 1, SELL 2.
		 */
		ALL(0), BUY(1), SELL(2);

		private CancelType(int type) {
			this.type = type;
		}

		private int type;

		public int getType() {
			return type;
		}

	}

	/**
	 * Matches the fallback that KillSwitchSharedObject.getTargetUser returns when no target user
	 * is set.
	 */
	public static final String GLOBAL_TARGET_USER = "ALL";

	public static final int CANCEL_FAILURE_REASON = -20;

	public static final class BlotterConstants {
		
		public static final String BLOTTER_NAME = "Kill Switch Blotter";
		public static final String VIEW_NAME = "KILL_SWITCH_LAYOUT";
		public static final String STATUS_COL_NAME = "KillSwitchStatus";
		/**
		 * Arrays.asList gives a fixed-size list, so add or remove throws
		 * UnsupportedOperationException; STATUS_COL_NAME is one of the columns.
		 */
		public static final List<String> COLUMNS = Arrays.asList("ID", "Symbol", "Side", "OrdQty", "OrdPrx", "OrdType", "Dest", STATUS_COL_NAME, "CumQty", "AvgPrx");
	}
}
