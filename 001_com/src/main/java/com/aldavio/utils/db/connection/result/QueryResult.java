/*
 * A query row readable both by position and by column name, kept in two separate maps that the
 * same row-building loop fills.
 */
package com.aldavio.utils.db.connection.result;

import com.aldavio.utils.db.connection.param.DBSerialBlob;
import com.aldavio.utils.db.connection.param.DBSerialClob;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class QueryResult extends AbstractIndexResult implements Serializable{

	private static final long serialVersionUID = 230207608973635711L;
	
	/**
	 * Independent of the inherited position map: a value added by name cannot be read by position,
	 * nor the reverse.
	 */
	protected Map<String, Object> colNameTovaluesHolder;
	
	public QueryResult(){
		super();
		colNameTovaluesHolder = new HashMap<String, Object>();
	}
	
	public void addValue(String colName, Object value){
		colNameTovaluesHolder.put(colName, value);
	}
	
	/**
	 * Name lookups match the exact string given to addValue; a missing name unboxes null and
	 * throws NullPointerException.
	 */
	public boolean getBoolean(String colName) {
		return ((Boolean)colNameTovaluesHolder.get(colName)).booleanValue();
	}

	public double getDouble(String colName) {
		return ((Double)colNameTovaluesHolder.get(colName)).doubleValue();
	}

	public float getFloat(String colName) {
		return ((Float)colNameTovaluesHolder.get(colName)).floatValue();
	}

	public int getInt(String colName) {
		return ((Integer)colNameTovaluesHolder.get(colName)).intValue();
	}

	public long getLong(String colName) {
		return ((Long)colNameTovaluesHolder.get(colName)).longValue();
	}

	public short getShort(String colName) {
		return ((Short)colNameTovaluesHolder.get(colName)).shortValue();
	}

	public DBSerialBlob getBlob(String colName) {
		return (DBSerialBlob)colNameTovaluesHolder.get(colName);
	}

	public DBSerialClob getClob(String colName) {
		return (DBSerialClob)colNameTovaluesHolder.get(colName);
	}

	/**
	 * Unchecked cast; a mismatched type fails only where the caller assigns the result.
	 */
	@SuppressWarnings("unchecked")
	public <T> T get(String colName) {
		return (T)colNameTovaluesHolder.get(colName);
	}
	
	public String getString(String colName){
		return (String)colNameTovaluesHolder.get(colName);
		
	}
}
