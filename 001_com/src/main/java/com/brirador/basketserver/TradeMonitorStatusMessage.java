/*
 * Serializable notice about the trade monitor link: a type code fixed at construction plus
 * optional status, text and conflict names set afterwards.
 */
package com.brirador.basketserver;

import java.io.Serializable;

public class TradeMonitorStatusMessage implements Serializable {
	
    private static final long serialVersionUID = 00L;
    
    /**
     * Valid type codes run from 0 to 3, matching the range check in the constructor.
     */
    public static final int CONNECTION_TO_TRADE_MONITOR_LOST          = 0;
    public static final int CONNECTION_TO_TRADE_MONITOR_REESTABLISHED = 1;    
    public static final int HEARTBEAT_STATUS_CHANGED                  = 2;
    public static final int RESOURCE_CONFLICT                         = 3;
    
    
    private int messageType;
    /**
     * Left at 0 unless setStatus is called.
     */
    private int status;
    private String message;
    private String[] conflicts;
    
    /**
     * Only the type is required, and a value outside 0 to 3, such as 4, throws a RuntimeException.
     */
    public TradeMonitorStatusMessage(int messageType) {
        if(messageType < 0 || messageType > 3) {
            throw new RuntimeException("Invalid message type.");
        }
        this.messageType = messageType;
    }
    
    public int getMessageType() {
        return messageType;
    }
    
    public void setStatus(int status) {
        this.status = status;
    }
    
    public void setMessage(String message) {
        this.message = message;
    }

    public void setConflicts(String[] conflicts) {
        this.conflicts = conflicts;
    }
	
    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
    
    public String[] getConflicts() {
        return conflicts;
    }
}
