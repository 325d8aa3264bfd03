/*
 * Declares the storage operations for password management: reading a user's history configuration,
 * changing passwords with or without the old one, and updating active dates.
 */
package com.aldavio.password;

public interface IPwdMgmtDBLayer {

	UserHistoryConfig getUserHistoryConfig(String userId) throws Exception;

	String changePassword(String aUserName, String anOldPassword, String aNewPassword) throws Exception;

	String adminChangePassword(String aUserName, String aNewPassword) throws Exception;

	void updateActiveDate(String userID) throws Exception;
}
