package com.aldavio.config;

import java.io.Serializable;
import java.sql.Array;
import java.sql.Connection;
import java.sql.SQLData;
import java.sql.SQLException;
import java.sql.SQLInput;
import java.sql.SQLOutput;
import java.util.Arrays;

import oracle.sql.ARRAY;
import oracle.sql.ArrayDescriptor;

/**
 * SQL user type holding a config type and the config names, mapped to the
 * database type CONFIG_OBJ.
 */
public class ConfigInfo implements SQLData, Serializable {

	/**
	 * Type of configs to load
	 */
	private String config_type;

	/**
	 * Names given to the configs
	 */
	private String[] names;

	/**
	 * Connection used to build the SQL array of names.
	 * It is transient because it will only be used while this object is in use
	 */
	private transient Connection conn;
	
	/**
	 * Creates the info for the given config type and names.
	 */
	public ConfigInfo(String type, String[] names) {
		// Checked only when assertions are enabled with -ea.
		assert(type != null);

		this.config_type = type;
		this.names = names;
	}
	
	/**
	 * Sets the Connection on this object
	 */
	public void setConnection(Connection con) {
		// Must be set before writeSQL, since toArray builds the array descriptor from it. Being
		// transient, it is lost on serialization and must be set again.
		conn = con;
	}

	/**
	 * Returns Oracle name of the type
	 */
	public String getSQLTypeName() throws SQLException {
		return "CONFIG_OBJ";
	}

	/**
	 * Reads the type and the names from the SQL stream.
	 */
	public void readSQL(SQLInput stream, String typeName) throws SQLException {
		this.config_type = stream.readString();
		// Attributes are read in the same order writeSQL writes them, type then names, which must
		// follow the attribute order of CONFIG_OBJ.
		this.names = (String[]) stream.readArray().getArray();
	}

	/**
	 * Writes the type and the names to the SQL stream.
	 */
	public void writeSQL(SQLOutput stream) throws SQLException {
		stream.writeString(config_type);
		stream.writeArray(toArray(names));
	}

	/**
	 * Coverts our java array of Strings into a SQL Array that can be passed
	 * @param names
	 * @return Array in the SQL type
	 */
	private Array toArray(final String[] names) throws SQLException {
		return new ARRAY(ArrayDescriptor.createDescriptor(
				"CONFIG_NAME_VARRAY", conn), conn, names);
	}

	/**
	 * Useful for logging all data of this info object.
	 */
	@Override
	public String toString() {
		StringBuffer buffer = new StringBuffer();
		buffer.append("Type : "+config_type);
		if (names == null) {
			buffer.append(", Names : "+names);
		} else {
			buffer.append(", Names : "+Arrays.asList(names).toString());
		}
		return buffer.toString();
	}


}
