package com.aldavio.killswitch.data;

/**
 * An enum for different status for which we may maintain values.
 *
 */
public enum StatusKey {

	/**
	 * Keys for the KillSwitchStatus and KillSwitchSharedObject maps. Values stored under them must
	 * be Serializable.
	 */
	OUTBOUND_ACTIVITY, USER, TIME_STAMP, TARGET_USER, MESSAGE, TICKETS, REQUEST_TYPE
}
