/*
 * Carries one user's password and login history as read by PwdMgmtDBLayer.getUserHistoryConfig.
 * All fields start at their Java defaults and change only through the setters. setPastPasswords
 * keeps the list reference it is given.
 */
package com.aldavio.password;

import java.util.Date;
import java.util.List;

public class UserHistoryConfig {

	private boolean defaultFlag;
	private int loginAttempts;
	private java.util.Date lastPasswordChangeDate;
	private java.util.Date lastActiveDate;
	/**
	 * Null until setPastPasswords is called. getUserHistoryConfig sets it to a non-null list only
	 * when the cursor returns a row.
	 */
	private List<String> pastPasswords;
	private java.util.Date creationDate;

	public boolean getDefaultFlag() {
		return defaultFlag;
	}
	public void setDefaultFlag(boolean defaultFlag) {
		this.defaultFlag = defaultFlag;
	}
	public int getLoginAttempts() {
		return loginAttempts;
	}
	public void setLoginAttempts(int loginAttempts) {
		this.loginAttempts = loginAttempts;
	}
	public java.util.Date getLastPasswordChangeDate() {
		return lastPasswordChangeDate;
	}
	public void setLastPasswordChangeDate(java.util.Date lastPasswordChangeDate) {
		this.lastPasswordChangeDate = lastPasswordChangeDate;
	}
	public java.util.Date getLastActiveDate() {
		return lastActiveDate;
	}
	public void setLastActiveDate(java.util.Date lastActiveDate) {
		this.lastActiveDate = lastActiveDate;
	}
	public List<String> getPastPasswords() {
		return pastPasswords;
	}
	public void setPastPasswords(List<String> list) {
		pastPasswords = list;
	}
	public java.util.Date getCreationDate() {
		return creationDate;
	}
	public void setCreationDate(java.util.Date date) {
		creationDate = date;
	}

}
