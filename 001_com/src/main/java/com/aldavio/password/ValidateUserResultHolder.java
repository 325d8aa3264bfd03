package com.aldavio.password;

import com.brirador.zclasses.UserProfile;
import com.aldavio.clientstartup.PMStatusMessage;

import java.io.Serializable;

/**
 * Class that holds the login verification results from the Password
 * Management System. The result is present in the PMStatusMessage. In
 * case of a password about to expire, you will have its expiration time
 * from the current day in the passwordExpirationDaysRemaining field.
 */
public class ValidateUserResultHolder implements Serializable {
	/**
	 * Required serial version id for serialization
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Serializing this holder also writes these two references, so their classes must be
	 * serializable whenever they are set.
	 */
	private PMStatusMessage pmStatusMessage;
	private UserProfile userProfile;
	private long passwordExpirationDaysRemaining;
	/**
	 * Defaults to false. It is set independently of passwordExpirationDaysRemaining, and nothing
	 * here keeps the two consistent.
	 */
	private boolean passwordValidAlways;
	
	
	public PMStatusMessage getPMStatusMessage() {
		return pmStatusMessage;
	}

	public UserProfile getUserProfile() {
		return userProfile;
	}

	/**
	 * @param pmStatusMessage The pmStatusMessage to set.
	 */
	public void setPMStatusMessage(PMStatusMessage pmStatusMessage) {
		this.pmStatusMessage = pmStatusMessage;
	}

	/**
	 * @param userProfile The userProfile to set.
	 */
	public void setUserProfile(UserProfile userProfile) {
		this.userProfile = userProfile;
	}

	/**
	 * @return Returns the passwordExpirationDaysRemaining.
	 */
	public long getPasswordExpirationDaysRemaining() {
		return passwordExpirationDaysRemaining;
	}

	/**
	 * @param passwordExpirationDaysRemaining The passwordExpirationDaysRemaining to set.
	 */
	public void setPasswordExpirationDaysRemaining(long passwordExpirationDaysRemaining) {
		this.passwordExpirationDaysRemaining = passwordExpirationDaysRemaining;
	}

	public void setPasswordValidAlways(boolean passwordValidAlways) {
		this.passwordValidAlways = passwordValidAlways;
	}
	
	public boolean isPasswordValidAlways() {
		return passwordValidAlways;
	}
	
}
