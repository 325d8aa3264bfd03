/*
 * Callbacks receiving a snapshot of connections by user ID: on registration, then on each connect
 * or disconnect with the client ID.
 */
package com.brirador.basketserver.utils;

import java.util.Map;

/**
 * <code>IClientConnectionsListener</code>
 */
public interface IClientConnectionsListener {

	void clientConnectionsUpdate(Map<String, ClientConnection> clientConnections);
	void clientConnected(Map<String, ClientConnection> clientConnections, String clientID);
	void clientDisconnected(Map<String, ClientConnection> clientConnections, String clientID);
	
}
