/*
 * Keeps two process-wide singletons, a user-session data source and a login session, which one of
 * the init methods creates once and the getters then hand out. The init overloads either build
 * client-side sessions from basket server descriptors, or load a JDBC driver and build
 * database-backed sessions. Whichever init runs first wins, and later calls are ignored. Every
 * method synchronizes on the class.
 */
package com.brirador.utils.db;

import com.brirador.basketserver.ClientSideLoginSession;
import com.brirador.basketserver.ClientSideUserSession;
import com.brirador.utils.IDataSource;
import com.brirador.utils.Log;
import com.aldavio.clientstartup.BasketServerDescriptor;

import java.util.List;

public final class SessionFactory {

	private static IDataSource userSession;

	private static ILoginSession loginSession;

	private SessionFactory() {
	};

	/**
	 * Does nothing if a user session already exists, even when different descriptors are passed.
	 */
	public synchronized static void initUserSession(List<BasketServerDescriptor> basketServerDescriptors) throws Exception {
		if (userSession == null) {
			userSession = new ClientSideUserSession(basketServerDescriptors);
		}
	}

	public synchronized static void initLoginSession(List<BasketServerDescriptor> basketServerDescriptors) throws Exception {
		if (loginSession == null) {
			loginSession = new ClientSideLoginSession(basketServerDescriptors);
		}
	}

	public synchronized static void initUserSession(String dbClassName, String dbUrl, String dbUser, String dbPassword) throws Exception {

		if (userSession == null) {
			loadDriver(dbClassName);
			userSession = new UserSession(dbUrl, dbUser, dbPassword);
		}
	}

	public synchronized static void initLoginSession(String dbClassName, String dbUrl, String dbUser, String dbPassword) throws Exception {
		if (loginSession == null) {
			loadDriver(dbClassName);
			// The login password arrives Base64-encoded and is decoded first, while the user
			// session receives its password unchanged.
			String decryptedPassword = SessionPasswordUtils.decryptGatekeeperDBLoginPassword(dbPassword);
			loginSession = LoginSession.getInstance(dbUrl, dbUser, decryptedPassword);
		}
	}

	/**
	 * Failures are logged at critical level and swallowed, so the caller's init goes on and still
	 * creates the session.
	 */
	private synchronized static void loadDriver(String className) {
		try {
			Class.forName(className).newInstance();
		} catch (Throwable t) {
			Log.logException(Log.CRITICAL, t);
		}
	}

	/**
	 * Throws until one of the matching init methods has run.
	 */
	public synchronized static IDataSource getUserSession() {
		if (userSession == null) {
			throw new RuntimeException("SessionFactory user session has not been initialized.");
		}
		return userSession;
	}

	public synchronized static ILoginSession getLoginSession() {
		if (loginSession == null) {
			throw new RuntimeException("SessionFactory login session has not been initialized.");
		}
		return loginSession;
	}
}
