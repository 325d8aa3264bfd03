/*
 * Caches one IDBConnection per ConnectionDetails, so all callers with equal details share one
 * pool. Lookup relies on the equals and hashCode of ConnectionDetails.
 */
package com.aldavio.utils.db.connection;

import java.util.HashMap;
import java.util.Map;

public class DirectDBConnectionSource implements IDBConnectionSource
{
	private Map<ConnectionDetails,IDBConnection> dbConnectionHolder = new HashMap<ConnectionDetails, IDBConnection>();
	/**
	 * Synchronized so concurrent first requests create only one connection. If creation throws,
	 * nothing is cached and the next call tries again.
	 */
	@Override
	public synchronized IDBConnection getDBConnection(ConnectionDetails connectionDetails) throws Exception
	{
		IDBConnection cachedDBConnection = null;
		if(!dbConnectionHolder.containsKey(connectionDetails))
		{
			cachedDBConnection = DirectDBConnectionUtil.getDBConnection(connectionDetails);
			dbConnectionHolder.put(connectionDetails, cachedDBConnection);
		}
		else
		{
			cachedDBConnection = dbConnectionHolder.get(connectionDetails);
		}
		return cachedDBConnection;
	}
}
