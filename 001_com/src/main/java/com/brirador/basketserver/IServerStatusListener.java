package com.brirador.basketserver;

/**
 * Listener for server state changes
 * 
 *
 */
public interface IServerStatusListener{
	/**
	 * Handle server status notification event.
	 * @param event
	 */
	public void handleServerStatus(ServerStatusEvent event);

}
