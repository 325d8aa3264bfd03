/*
 * Serializable holder for the UserInfo of one request.
 */
package com.aldavio.killswitch.data;

import java.io.Serializable;

import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;

public class RequestInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private UserInfo userinfo;

	@Override
	public String toString() {
		// Builds the text by reflection over the fields, e.g.
		// RequestInfo[userinfo=UserInfo[userID=...,ipAddress=...]], so any new field shows up
		// without editing this method.
		return ToStringBuilder.reflectionToString(this, ToStringStyle.SHORT_PREFIX_STYLE);
	}

	/**
	 * @param userinfo the userinfo to set
	 */
	public void setUserinfo(UserInfo userinfo) {
		this.userinfo = userinfo;
	}

	/**
	 * @return the userinfo
	 */
	public UserInfo getUserinfo() {
		return userinfo;
	}

}
