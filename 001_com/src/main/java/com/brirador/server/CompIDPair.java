package com.brirador.server;

import java.io.Serializable;

/**
 *  A pair of local and remote CompID.  
 *  
 */
public class CompIDPair implements Serializable {
	private static final long serialVersionUID = 0L;
	
	/** 
	 * 	The termed local CompID of this pair 
	 */
	private String localCompID;
	
	/**
	 * 	The termed remote CompID of this pair
	 */
	private String remoteCompID;
	
	/**
	 * 	The hash code to be used by {@link #hashCode()}
	 */
	private int hashCode;
	
	/**
	 *  Constructs a new two-element tuple.
	 * 
	 * @param localCompID  the local CompID
	 * @param remoteCompID the remote CompID
	 */
	public CompIDPair(String localCompID, String remoteCompID) {
		this.localCompID = localCompID;
		this.remoteCompID = remoteCompID;
		// Both IDs are lowercased so pairs that equals matches ignoring case share a hash. The sum
		// is symmetric, so (A,B) and (B,A) collide, but equals tells them apart. A null ID throws
		// here.
		hashCode = localCompID.toLowerCase().hashCode() + remoteCompID.toLowerCase().hashCode();
	}
	
	/**
	 *  Gets the local CompID
	 * 
	 * @return the local CompID string
	 */
	public String getLocalCompID() {
		return localCompID;
	}
	
	/**
	 *  Gets the remote CompID
	 * 
	 * @return the remote CompID string
	 */
	public String getRemoteCompID() {
		return remoteCompID;
	}

	/**
	 * Compares both CompIDs, ignoring case.
	 */
	public boolean equals(Object obj) {
		// instanceof rejects null and accepts subclasses.
		if (!(obj instanceof CompIDPair)) {
			return false;
		}
		CompIDPair localRemoteCompID = (CompIDPair) obj;
		return localRemoteCompID.localCompID.equalsIgnoreCase(this.localCompID)
				&& localRemoteCompID.remoteCompID.equalsIgnoreCase(this.remoteCompID);
	}
	
	/**
	 * 	Returns a hash code value for this object.
	 */
	public int hashCode() {
		return hashCode;
	}
		
	/**
	 * @see java.lang.Object#toString()
	 */
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("(").append(localCompID).append(", ").append(remoteCompID).append(")");
		return sb.toString();
	}
	
}
