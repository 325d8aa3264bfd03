package com.brirador.web.servlet.config;

import java.util.Collections;
import java.util.Set;

/**
 * A user as listed on the multiple-user page: the UserBean fields plus what the user's licence
 * allows (days remaining and valid IPs).
 */
public class MultipleUserInfoBean extends UserBean {

	private static final long serialVersionUID = 1L;

	/**
	 * -1 when unknown or when the licence could not be read.
	 */
	private int remainingDaysOnLicense = -1;

	private Set<?> listOfValidIPs = Collections.emptySet();

	public void setRemainingDaysOnLicense(int remainingDaysOnLicense) {
		this.remainingDaysOnLicense = remainingDaysOnLicense;
	}

	public void setListOfValidIPs(Set<?> listOfValidIPs) {
		this.listOfValidIPs = listOfValidIPs;
	}
}
