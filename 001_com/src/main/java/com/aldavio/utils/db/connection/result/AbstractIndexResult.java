/*
 * Holds one row of values keyed by integer position, filled through addValue and read back through
 * typed getters that simply cast the stored object; subclasses read and write the same protected
 * map.
 */
package com.aldavio.utils.db.connection.result;

import com.aldavio.utils.db.connection.param.DBSerialBlob;
import com.aldavio.utils.db.connection.param.DBSerialClob;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public abstract class AbstractIndexResult implements Serializable{

	private static final long serialVersionUID = 5591312913432240655L;
	
	/**
	 * Keyed by the position passed to addValue; a repeated position overwrites the earlier value.
	 */
	protected Map<Integer, Object> indexTovaluesHolder;
	
	public AbstractIndexResult(){
		indexTovaluesHolder = new HashMap<Integer, Object>();
	}
	
	public void addValue(int index, Object value){
		indexTovaluesHolder.put(index, value);
	}

	
	/**
	 * The primitive getters unbox the stored wrapper: an absent position gives null and a
	 * NullPointerException, and a value of another wrapper type gives a ClassCastException.
	 */
	public boolean getBoolean(int index) {
		return ((Boolean)indexTovaluesHolder.get(index)).booleanValue();
	}

	public double getDouble(int index) {
		return ((Double)indexTovaluesHolder.get(index)).doubleValue();
	}

	public float getFloat(int index) {
		return ((Float)indexTovaluesHolder.get(index)).floatValue();
	}

	public int getInt(int index) {
		return ((Integer)indexTovaluesHolder.get(index)).intValue();
	}

	public long getLong(int index) {
		return ((Long)indexTovaluesHolder.get(index)).longValue();
	}

	public short getShort(int index) {
		return ((Short)indexTovaluesHolder.get(index)).shortValue();
	}

	public DBSerialBlob getBlob(int index) {
		return (DBSerialBlob)indexTovaluesHolder.get(index);
	}

	public DBSerialClob getClob(int index) {
		return (DBSerialClob)indexTovaluesHolder.get(index);
	}

	/**
	 * The cast is unchecked, so a wrong type surfaces only where the caller assigns the result.
	 */
	@SuppressWarnings("unchecked")
	public <T> T get(int index) {
		return (T)indexTovaluesHolder.get(index);
	}
	
	public String getString(int index){
		return (String)indexTovaluesHolder.get(index);
	}
}
