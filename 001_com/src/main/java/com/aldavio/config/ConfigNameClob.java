/*
 * Maps the SQL object type NAME_DATA_OBJ to a Java pair of a name and a Clob for JDBC custom type
 * mapping. readSQL and writeSQL handle the two attributes in the same order: name, then clob.
 */
package com.aldavio.config;

import java.sql.Clob;
import java.sql.SQLData;
import java.sql.SQLException;
import java.sql.SQLInput;
import java.sql.SQLOutput;

public class ConfigNameClob implements SQLData {

	private String name;
	private Clob clob;
	
	public ConfigNameClob(final String name, final Clob clob) {
		this.name = name;
		this.clob = clob;
	}
	
	@Override
	public String getSQLTypeName() throws SQLException {
		return "NAME_DATA_OBJ";
	}

	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}

	/**
	 * @param name the name to set
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * @return the clob
	 */
	public Clob getClob() {
		return clob;
	}

	/**
	 * @param data the clob to set
	 */
	public void setClob(Clob data) {
		this.clob = data;
	}

	/**
	 * SQLInput returns attributes in the order the SQL type defines them, so this read order must
	 * match writeSQL and the type.
	 */
	@Override
	public void readSQL(SQLInput stream, String typeName) throws SQLException {
		this.name = stream.readString();
		this.clob = stream.readClob();
		
	}

	@Override
	public void writeSQL(SQLOutput stream) throws SQLException {
		stream.writeString(name);
		stream.writeClob(clob);
	}

}
