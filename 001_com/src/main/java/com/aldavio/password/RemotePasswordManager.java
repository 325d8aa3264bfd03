/*
 * An IPasswordManager that forwards every call, with its arguments unchanged, to a remote
 * implementation looked up under the key "PASSWORD_MANAGER". It is a lazily created singleton.
 * Because getInstance is synchronized, concurrent first calls still create only one instance and
 * do only one remote lookup. Each method returns whatever the remote side returns and passes on
 * whatever it throws.
 */
package com.aldavio.password;

import com.aldavio.clientstartup.PMStatusMessage;
import com.aldavio.io.RemoteObjectSource;

import java.util.List;
import java.util.Map;
import java.util.Set;

public class RemotePasswordManager implements IPasswordManager {

	/**
	 * Resolved once in the constructor; every method below delegates to it.
	 */
	private IPasswordManager serverSideImpl;

	private static RemotePasswordManager instance;

	private RemotePasswordManager() {
		// Runs only from getInstance, and only on its first call.
		serverSideImpl = RemoteObjectSource.getRemoteObject("PASSWORD_MANAGER", IPasswordManager.class);
	}

	/**
	 * Returns the shared instance, creating it on first use.
	 * 
	 * @return the shared RemotePasswordManager
	 */
	public static synchronized RemotePasswordManager getInstance() {
		// Creates the instance and performs the lookup on the first call only; later calls return
		// the same object.
		if (instance == null) {
			instance = new RemotePasswordManager();
		}
		return instance;
	}

	/* (non-Javadoc)
	 * @see com.aldavio.password.IPasswordManager#validateUser(java.lang.String, java.lang.String)
	 */
	@Override
	public ValidateUserResultHolder validateUser(String user, String password) {
		return serverSideImpl.validateUser(user, password);
	}
	
	/* (non-Javadoc)
	 * @see com.aldavio.password.IPasswordManager#validateUserWithoutPM(java.lang.String, java.lang.String)
	 */
	@Override
	public ValidateUserResultHolder validateUserWithoutPM(String user, String password) {
		return serverSideImpl.validateUserWithoutPM(user, password);
	}

	/* (non-Javadoc)
	 * @see com.aldavio.password.IPasswordManager#adminChangePassword(java.util.Set)
	 */
	@Override
	public Map<String, PMStatusMessage> adminChangePassword(Set<AdminChangePasswordCredential> adminChangePasswordCredentials) {
		return serverSideImpl.adminChangePassword(adminChangePasswordCredentials);
	}

	/* (non-Javadoc)
	 * @see com.aldavio.password.IPasswordManager#changePassword(java.lang.String, java.lang.String, java.lang.String)
	 */
	@Override
	public PMStatusMessage changePassword(String userName, String oldPassword, String newPassword) {
		return serverSideImpl.changePassword(userName, oldPassword, newPassword);
	}

	/**
	 * @see com.aldavio.password.IPasswordManager#getPasswordRules(String)
	 */
	@Override
	public List<String> getPasswordRules(String user) throws Exception {
		return serverSideImpl.getPasswordRules(user);
	}

	@Override
	public void updateActiveDate(String user) throws Exception {
		serverSideImpl.updateActiveDate(user);
		
	}

}
