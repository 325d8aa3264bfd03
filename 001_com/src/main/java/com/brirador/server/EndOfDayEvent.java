package com.brirador.server;

/**
 * An Event describing that EndOfDay has occurred.
 *
 */
public class EndOfDayEvent {
	//Source information
	private String host;
	private int port;
	
	//EndOfDay specific information
	private String sessionID;
	private String localCompID;
	private String remoteCompID;
	
	//Complete or failed - true or false
	private boolean completed;
	
	/**
	 * All fields are set only here, so an event cannot change after it is built. A completed value
	 * of false marks a failed end of day.
	 */
	public EndOfDayEvent(String host, int port, String sessionID, String localCompID, String remoteCompID, boolean completed){
		this.host = host;
		this.port = port;
		this.sessionID = sessionID;
		this.localCompID = localCompID;
		this.remoteCompID = remoteCompID;
		this.completed = completed;
	}

	/**
	 * @return the host
	 */
	public String getHost() {
		return host;
	}

	/**
	 * @return the port
	 */
	public int getPort() {
		return port;
	}

	/**
	 * @return the sessionID
	 */
	public String getSessionID() {
		return sessionID;
	}

	/**
	 * @return the localCompID
	 */
	public String getLocalCompID() {
		return localCompID;
	}

	/**
	 * @return the remoteCompID
	 */
	public String getRemoteCompID() {
		return remoteCompID;
	}

	/**
	 * @return the completed
	 */
	public boolean isCompleted() {
		return completed;
	}
	
	@Override
	public String toString(){
		// Null strings print as "null"; port prints in decimal.
		return String.format("host = %s, port = %d, sessionID = %s, localCompID = %s, remoteCompID = %s, completed = %b", host, port, sessionID, localCompID, remoteCompID, completed);
	}
}
