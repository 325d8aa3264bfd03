/*
 * Eagerly built singleton: on first class use it reads the DB_URL, DB_User and DB_Password system
 * properties, creates a DBEngineEventManager with them and starts it. Those properties must
 * therefore be set before this class is first touched.
 */
package com.brirador.utils;

public class ServerDBEngineEventManager
{
	private static ServerDBEngineEventManager instance = new ServerDBEngineEventManager();
	
	private DBEngineEventManager dbEngineEventManager;
	
	public static ServerDBEngineEventManager getInstance()
	{
		return instance;
	}
	
	private ServerDBEngineEventManager()
	{
		initDBEngineEventManager();
	}
	
	private void initDBEngineEventManager()
	{
		String dbUrl = System.getProperty("DB_URL");
		String dbUser = System.getProperty("DB_User");
		String dbPassword = System.getProperty("DB_Password");
		dbEngineEventManager = new DBEngineEventManager(dbUrl, dbUser, dbPassword);
		dbEngineEventManager.start();
	}
	
	public DBEngineEventManager getDBEngineEventManager()
	{
		return dbEngineEventManager;
	}
}
