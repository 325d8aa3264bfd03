package com.aldavio.killswitch.data;

import java.io.Serializable;

import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;

/**
 * Represents a user information.
 *
 */
public class UserInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	/** Unique name of the user though not enforced. */
	private String userID;

	/** Client's IP address. */
	private String ipAddress;

	/**
	 * Leaves both userID and ipAddress null.
	 */
	public UserInfo() {
	}

	public UserInfo(String userID, String ipAddress) {
		this.userID = userID;
		this.ipAddress = ipAddress;
	}

	public String getUserID() {
		return userID;
	}

	public String getIpAddress() {
		return ipAddress;
	}

	@Override
	public String toString() {
		// Uses reflection, printing userID and ipAddress in short-prefix style.
		return ToStringBuilder.reflectionToString(this, ToStringStyle.SHORT_PREFIX_STYLE);
	}

}
