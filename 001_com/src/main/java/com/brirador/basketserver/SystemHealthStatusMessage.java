/*
 * Serializable health notice carrying a type code, a source code and text. Type codes are limited
 * to the seven constants below, checked by both the constructor and the setter, and
 * getSystemHealthStatus maps a StatusInfo to one of the database codes.
 */
package com.brirador.basketserver;

import com.brirador.neuron.client.StatusInfo;

import java.io.Serializable;

public class SystemHealthStatusMessage implements Serializable {
    
    private static final long serialVersionUID = 00L;
    
    /**
     * Codes 0 to 3 describe disk space and 4 to 6 describe the database; the range check below
     * relies on this numbering staying contiguous from 0 to 6.
     */
    public static final int DISK_SPACE_OK = 0;
    public static final int DISK_SPACE_WARNING = 1;
    public static final int DISK_SPACE_UNKNOWN = 2;
    public static final int DISK_SPACE_CRITICAL = 3;
    public static final int DB_UP = 4;
    public static final int DB_DOWN = 5;
    public static final int DB_WARNING = 6;
    
    
    private int messageType;
    /**
     * Default used when the no-argument constructor is called; the three-argument constructor
     * replaces it.
     */
    private int source = 3;
    private String message;
    public Object extend = null;
    
    public void setHost(String host) {
        // disabled
    }
    
    public SystemHealthStatusMessage() {
        // empty constructor
    }
    
    public SystemHealthStatusMessage(int messageType, int source, String message) {
        // Any value outside 0 to 6 is rejected, for example 7 throws a RuntimeException before any
        // field is set.
        if (messageType < 0 || messageType > 6) {
            throw new RuntimeException("Invalid message type.");
        }
        
        this.messageType = messageType;
        this.source = source;
        this.message = message;
    }
    
    public void setMessageType(int messageType) {
        if (messageType < 0 || messageType > 6) {
            throw new RuntimeException("Invalid message type.");
        }
        this.messageType = messageType;
    }
    
    public void setSource(int source) {
        this.source = source;
    }
    
    public void setMessage(String message) {
        this.message = message;
    }
    
    public int getMessageType() {
        return messageType;
    }
    
    public int getSource() {
        return source;
    }
    
    public String getMessage() {
        return message;
    }
    
	
	/**
	 * A status of 0 gives DB_DOWN, 1 gives DB_WARNING, and any other value, such as 2 or -1, gives
	 * DB_UP.
	 */
	public int getSystemHealthStatus(StatusInfo status)
	{
        switch(status.getStatus())
        {
            case 0:
            	return DB_DOWN;
            case 1:
            	return DB_WARNING;
            default:
            	return DB_UP;
        }
	}

    public String toString() {
        return ("(" + getMessageType() + ") " + getMessage());
    }
}
