/*
 * Extends the health-status callback with notices about the trade monitor connection, heartbeat
 * changes and conflicting user IDs.
 */
package com.brirador.server;

public interface TradeMonitorHeartbeatListener extends SystemHealthStatusListener {

	public abstract void connectionToTradeMonitorLost();

	public abstract void connectionToTradeMonitorReestablished();

	public abstract void resourceConflict(String[] userIds);

	public abstract void heartbeatStatusChanged(int source, String message);

}
