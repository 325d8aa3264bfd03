package com.aldavio.password;

import com.aldavio.clientstartup.PMStatusMessage;

import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * An API that has the common password management methods.  
 */
public interface IPasswordManager {

	/**
	 * First update the failed login count and check the validity of the user.
	 *
	 * @param aUserId User ID
	 * @param aPassword Password
	 * @return ValidateUserResultHolder
	 */
	ValidateUserResultHolder validateUser(String aUserId, String aPassword);

	/**
	 * Validate the user without password management checking.
	 *
	 * @param aUserId User ID
	 * @param aPassword Password
	 */
	ValidateUserResultHolder validateUserWithoutPM(String aUserId, String aPassword);

	/**
	 * Change all the admin and super user password
	 *
	 * @param anAdminChangePasswordCredentialSet set of AdminChangePasswordCredential
	 * @return Map<userId, PMStatusMessage> Map of user -> message.
	 */
	Map<String, PMStatusMessage> adminChangePassword(Set<AdminChangePasswordCredential> anAdminChangePasswordCredentialSet);

	/**
	 * Change the user password.
	 *
	 * @param aUserId User Id
	 * @param anOldPassword Old password
	 * @param aNewPassword New password
	 */
	PMStatusMessage changePassword(String aUserId, String anOldPassword, String aNewPassword);

	/**
	 * Get the password rule for a user. First get the configured password rule from config server.
	 * Then add the live password rule to it.
	 *
	 * @param aUserId String
	 * @return List<String> password rule
	 */
	List<String> getPasswordRules(String aUserId) throws Exception;

	/**
	 * Update the active date used for the number of days the user can be inactive.
	 * 
	 * @param aUserId User id
	 */
	void updateActiveDate(String aUserId) throws Exception;
}
