/*
 * Hands out IDBConnection objects through one process-wide source, picked once by process role:
 * clients go through a remote server proxy, a basket server looks the source up in the registry,
 * and other processes use direct pooled connections. Server-side processes also start the cleanup
 * of remote result iterators when the class loads.
 */
package com.aldavio.utils.db.connection;

import com.aldavio.base.AldavioProcess;
import com.aldavio.io.RegistrySource;
import com.aldavio.io.RemoteObjectSource;
import com.aldavio.utils.db.connection.result.RemoteResultIteratorCleanUpUtil;

public class DBConnectionSource
{
	public final static String REGISTRY_KEY = "DB_CONNECTION_SOURCE";
	
	private static IDBConnectionSource dbConnectionSource = null;
	
	/**
	 * Cleanup runs only in processes that are neither client, faceless client nor basket server.
	 */
	static
	{
		if(!AldavioProcess.getInstance().isClient() && !AldavioProcess.getInstance().isFaceLessClient() && !AldavioProcess.getInstance().isBasketServer())
		{
			RemoteResultIteratorCleanUpUtil.start();
		}
	}
	
	private DBConnectionSource()
	{
		
	}
	
	/**
	 * Synchronized so the source is chosen and created only once. Later calls return the cached
	 * instance.
	 */
	private static synchronized IDBConnectionSource getConnectionSource()
	{
		if(dbConnectionSource == null)
		{
			if(AldavioProcess.getInstance().isClient() || AldavioProcess.getInstance().isFaceLessClient())
			{
				IServerDBConnectionSource serverDBConnectionSource = RemoteObjectSource.getRemoteObject(REGISTRY_KEY,IServerDBConnectionSource.class);
				dbConnectionSource = new ClientDBConnectionSource(serverDBConnectionSource);
			}
			else if(AldavioProcess.getInstance().isBasketServer())//called from basket server
			{
				dbConnectionSource = (IDBConnectionSource)RegistrySource.getRegistry().get(REGISTRY_KEY);
			}
			else//direct pooled connections
			{
				dbConnectionSource = new DirectDBConnectionSource();
			}
		}	
		return dbConnectionSource;
	}
	
	public static IDBConnection getDBConnection(ConnectionDetails connectionDetails) throws Exception
	{
		return getConnectionSource().getDBConnection(connectionDetails);
	}
}
