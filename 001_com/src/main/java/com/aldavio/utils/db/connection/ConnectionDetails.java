/*
 * Value object holding a database URL, user, password, connection type and connection factory
 * class name. ClientDBConnectionSource uses it as its cache key and uses its toString as the name
 * of the remote connection object. equals and hashCode cover all five fields, so details differing
 * in any one of them, the password included, are distinct keys. Without an explicit type, the
 * ORACLE type and its factory class name are the defaults.
 */
package com.aldavio.utils.db.connection;

import java.io.Serializable;

public class ConnectionDetails implements Serializable {
	
	/**
	 * Stays ORACLE unless a constructor replaces it; the two extra constructors can set it to
	 * null.
	 */
	IDBConnection.ConnectionType connectionType = IDBConnection.ConnectionType.ORACLE;
	private String connectionFactoryClassName = IDBConnection.ConnectionType.ORACLE.getConnectionFactoryClassName();
	private static final long serialVersionUID = -5842711068084802458L;
	private String dbURL;
	private String dbuser;
	private String dbPassword;
	
	public ConnectionDetails(String dbURL, String dbuser, String dbPassword) {
		super();
		this.dbURL = dbURL;
		this.dbuser = dbuser;
		this.dbPassword = dbPassword;		
	}
	
	public ConnectionDetails(String dbURL, String dbuser, String dbPassword, IDBConnection.ConnectionType connectionType) {
		this(dbURL, dbuser, dbPassword);
		// The type is assigned even when null, but the factory class name is only replaced for a
		// non-null type: passing null gives a null type with ORACLE's factory class name.
		this.connectionType = connectionType;
		
		if(connectionType != null) {
		this.connectionFactoryClassName = connectionType.getConnectionFactoryClassName();
	}}
	
	public ConnectionDetails(String dbURL, String dbuser, String dbPassword, String connectionFactoryClassName) {
		this(dbURL, dbuser, dbPassword);
		// When no type has this factory class name, the type becomes null while the given name is
		// still stored, so equality then rests on the name.
		this.connectionType = getConnectionType(connectionFactoryClassName);
		this.connectionFactoryClassName = connectionFactoryClassName;
	}
	
	/**
	 * getConnectionType
	 * @param connectionFactoryClassName
	 * @return null if no matching types found
	 */
	private IDBConnection.ConnectionType getConnectionType(String connectionFactoryClassName) {
		IDBConnection.ConnectionType returnType = null;
		
		IDBConnection.ConnectionType[] connectionTypes = IDBConnection.ConnectionType.values();
		
		// Scans in declaration order and takes the first exact match; a null argument matches
		// nothing and yields null.
		for(int i = 0; i < connectionTypes.length; i++) {
			IDBConnection.ConnectionType connectionType = connectionTypes[i];
			 if(connectionType.getConnectionFactoryClassName().equals(connectionFactoryClassName)) {
				 returnType = connectionType;
				 break;
			 }
		}
		return returnType;
	}
	
	protected String getDBURL() {
		return dbURL;
	}
	protected String getDBUser() {
		return dbuser;
	}
	protected String getDBPassword() {
		return dbPassword;
	}
	
	protected IDBConnection.ConnectionType getConnectionType() {
		return connectionType;
	}

	protected String getConnectionFactoryClassName() {
		return connectionFactoryClassName;
	}

	public String toString() {
		StringBuilder sb = new StringBuilder();		
		// Null fields print as empty text; the password is never printed, and the fixed ** stands
		// in its place.
		sb.append("connectionType = ").append(connectionType == null ? "" : connectionType).append(" | ");
		sb.append("connectionFactoryClassName = ").append(connectionFactoryClassName == null ? "" : connectionFactoryClassName).append(" | ");
		sb.append("dbURL = ").append(dbURL == null ? "" : dbURL).append(" | ");
		sb.append("dbuser = ").append(dbuser == null ? "" : dbuser).append(" | ");
		sb.append("dbPassword = ").append("**");
		
		return sb.toString();
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Combines all five fields with the multiplier 31, a null field counting as 0; it agrees
		// with equals because both use the same fields.
		result = prime * result
				+ ((connectionFactoryClassName == null) ? 0 : connectionFactoryClassName.hashCode());
		result = prime * result + ((connectionType == null) ? 0 : connectionType.hashCode());
		result = prime * result + ((dbPassword == null) ? 0 : dbPassword.hashCode());
		result = prime * result + ((dbURL == null) ? 0 : dbURL.hashCode());
		result = prime * result + ((dbuser == null) ? 0 : dbuser.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		ConnectionDetails other = (ConnectionDetails) obj;
		if (connectionFactoryClassName == null) {
			if (other.connectionFactoryClassName != null)
				return false;
		} else if (!connectionFactoryClassName.equals(other.connectionFactoryClassName))
			return false;
		// Enum constants are single instances, so an identity comparison suffices and also handles
		// null on either side.
		if (connectionType != other.connectionType)
			return false;
		if (dbPassword == null) {
			if (other.dbPassword != null)
				return false;
		} else if (!dbPassword.equals(other.dbPassword))
			return false;
		if (dbURL == null) {
			if (other.dbURL != null)
				return false;
		} else if (!dbURL.equals(other.dbURL))
			return false;
		if (dbuser == null) {
			if (other.dbuser != null)
				return false;
		} else if (!dbuser.equals(other.dbuser))
			return false;
		return true;
	}
	
}
