/*
 * A string-keyed store of Serializable values with map-like operations; find takes one key but
 * returns a map.
 */
package com.aldavio.utils;

import java.io.Serializable;
import java.util.Map;

public interface ISharedObjectCollection {
	
	void put (String key, Serializable item);
	
	void putAll(Map<String,Serializable> items);
	
	Serializable get(String name);
	
	Map<String,Serializable> getAll();
	
	Serializable remove(String key);
	
	boolean containsKey(String key);
	
	int size();
	
	boolean isEmpty();
	
	public Map<String, Serializable> find(String key);
}
