/*
 * Holds a pair of local and remote comp IDs, trimmed of surrounding whitespace, for use as a hash
 * key; equality is exact and case-sensitive, and the hash is cached at construction.
 */
package com.brirador.sahara.server.multi;

public class Destination {
	private String localCompID;
	private String remoteCompID;
	private final int hashCode;

	public String getLocalCompID() {
		return localCompID;
	}
	
	public String getRemoteCompID() {
		return remoteCompID;
	}
	
	public Destination(final String localCompID, final String remoteCompID) {
		if (localCompID == null || remoteCompID == null) {
			throw new RuntimeException("Null parameter.");
		}
		this.localCompID = localCompID.trim();
		this.remoteCompID = remoteCompID.trim();
		hashCode = (this.localCompID + ':' + this.remoteCompID).hashCode();
		if (this.localCompID.length() == 0 || this.remoteCompID.length() == 0) {
			throw new RuntimeException("Empty parameter.");
		}
	}

	public boolean equals(Object obj) {
		if (obj == null) {
			return false;
		}
		if (obj.getClass() != Destination.class) {
			return false;
		}
		Destination d = (Destination) obj;
		// The cached hash is a quick reject, but both fields are still compared because different
		// pairs can share it, e.g. ("a:b", "c") and ("a", "b:c") join to the same string.
		return this.hashCode == d.hashCode && this.localCompID.equals(d.localCompID) && this.remoteCompID.equals(d.remoteCompID);
	}
	
	public int hashCode() {
		return hashCode;
	}

}
