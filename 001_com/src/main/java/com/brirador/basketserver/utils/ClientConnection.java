/*
 * Mutable record of one client's user ID, IP addresses and connection time, with a copy used to
 * hand snapshots to listeners.
 */
package com.brirador.basketserver.utils;

import java.util.Date;

/**
 * <code>ClientConnection</code>
 */
public class ClientConnection {

	private String userID;
    private String[] ips;
    private Date connectionTime;
    public String getUserID() {
        return userID;
    }
    public void setUserID(String userID) {
        this.userID = userID;
    }
    public String[] getIPs() {
        return ips;
    }
    public void setIPs(String[] ips) {
        this.ips = ips;
    }
    /**
     * @return the connectionTime
     */
    public Date getConnectionTime() {
        return connectionTime;
    }
    /**
     * @param connectionTime the connectionTime to set
     */
    public void setConnectionTime(Date connectionTime) {
        this.connectionTime = connectionTime;
    }
    
    /**
     * Shallow copy: the ips array and Date are the same objects as in the original, so changing
     * them shows in both.
     */
    public ClientConnection copy() {
        ClientConnection clientConnection = new ClientConnection();
        clientConnection.userID = userID;
        clientConnection.ips = ips;
        clientConnection.connectionTime = connectionTime;
        return clientConnection;
    }
}
