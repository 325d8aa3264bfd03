package com.aldavio.utils.db.connection;

import com.aldavio.io.RemoteObjectSource;

import java.util.HashMap;
import java.util.Map;

/**
 * This class keeps a registry of remote dbconnections created on server
 * when receives the call from client for providing an instance of dbconnection 
 * based on provided connection parameters 
 *
 */
public class ClientDBConnectionSource implements IDBConnectionSource {

	/**
	 * Cache keyed by ConnectionDetails equality, which compares every field including the
	 * password. Details differing in any field get their own entry.
	 */
	private Map<ConnectionDetails,IDBConnection> dbConnectionHolder = new HashMap<ConnectionDetails,IDBConnection>();
	IServerDBConnectionSource remoteServerDBConnectionSource;
	
	protected ClientDBConnectionSource(IServerDBConnectionSource serverDBConnectionSource) {
		remoteServerDBConnectionSource = serverDBConnectionSource;
	}

	@Override
	public synchronized IDBConnection getDBConnection(ConnectionDetails connectionDetails) throws Exception {
		IDBConnection returnValue;
		
		if(!dbConnectionHolder.containsKey(connectionDetails)) {
			// try to create dbconnection on server on basis of passed connection details
			remoteServerDBConnectionSource.setDBConnectionRegistry(connectionDetails);
			
			// get the remote instance of dbconnection
			// RemoteObjectSource is used for getting remote instance of dbconnection
			returnValue = RemoteObjectSource.getRemoteObject(connectionDetails.toString(), IDBConnection.class);
			
			dbConnectionHolder.put(connectionDetails, returnValue);
		}
		else {
			returnValue = dbConnectionHolder.get(connectionDetails);
		}
		
		return returnValue;
	}

	

}
