/*
 * Remote contract for getting a UserProfile by login credentials, by user id with a password, or
 * by user id alone.
 */
package com.brirador.utils.db;

import com.brirador.zclasses.UserProfile;

import java.rmi.Remote;

public interface ILoginSession extends Remote {
	public UserProfile login(String loginID, String appPassword) throws Exception;

	public UserProfile getUserProfile(String userID, String appPassword) throws Exception;
	
	public UserProfile getUserProfile(String userID) throws Exception;

}
