/*
 * Keeps a static registry of client connections keyed by user ID, plus a list of listeners. Every
 * public method is synchronized on the class, so listener callbacks also run while holding that
 * lock. Each connect or disconnect updates the map, then calls every listener with a freshly
 * copied snapshot map and the affected ID. A newly added listener is given the current snapshot at
 * once.
 */
package com.brirador.basketserver.utils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <code>ClientConnections</code>
 */
public final class ClientConnections {
	
    private static List<IClientConnectionsListener> clientConnectionsListeners =
        new ArrayList<IClientConnectionsListener>();
    private static Map<String, ClientConnection> clientConnections =
        new HashMap<String, ClientConnection>();

    private ClientConnections(){}
    
    /**
     * A repeat connect for a known ID updates the existing entry in place instead of adding a
     * second one.
     */
    public static synchronized void notifyClientConnected(String userID,
            String[] ips, Date connectionTime) {
        ClientConnection clientConnection = clientConnections.get(userID);
        if (clientConnection == null) {
            clientConnection = new ClientConnection();
            clientConnections.put(userID, clientConnection);
        }
        clientConnection.setUserID(userID);
        clientConnection.setIPs(ips);
        clientConnection.setConnectionTime(connectionTime);
        for (IClientConnectionsListener listener : clientConnectionsListeners) {
            // A new snapshot is built per listener, so no listener can alter what the next one
            // receives.
            listener.clientConnected(copyClientConnections(), userID);
        }
    }
    
    /**
     * Listeners are notified even when the ID was not registered.
     */
    public static synchronized void notifyClientDisconnected(String userID) {
        clientConnections.remove(userID);
        for (IClientConnectionsListener listener : clientConnectionsListeners) {
        	listener.clientDisconnected(copyClientConnections(), userID);
        }
    }
    
    public static synchronized void addClientConnectionsListener(IClientConnectionsListener
    		clientConnectionsListener) {
        clientConnectionsListeners.add(clientConnectionsListener);
        // The first snapshot is delivered inside the lock, before any later connect or disconnect
        // can interleave.
        clientConnectionsListener.clientConnectionsUpdate(copyClientConnections());
    }
    
    public static synchronized void removeClientConnectionsListener(IClientConnectionsListener
    		clientConnectionsListener) {
        clientConnectionsListeners.remove(clientConnectionsListener);
    }
    
    /**
     * Every caller shown already holds the class lock; entries are copied through
     * ClientConnection.copy.
     */
    private static synchronized Map<String, ClientConnection> copyClientConnections() {
    	Map<String, ClientConnection> copy = new HashMap<String, ClientConnection>();
    	for (Map.Entry<String, ClientConnection> entry : clientConnections.entrySet()) {
    		copy.put(entry.getKey(), entry.getValue().copy());
    	}
    	return copy;
    }


}
