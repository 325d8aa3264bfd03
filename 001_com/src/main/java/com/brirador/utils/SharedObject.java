package com.brirador.utils;

import java.io.Serializable;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/*
Always generate hashCode() when generating equals().
All classes extend Object explicitly or implicitly.
Object has a hashCode() function.
When objects are put into hash maps, they get put in based on
their hash codes. If you don't implement hashCode, equal objects
might get put into different spots and break the map which relies
on hashCode being meaningful.

Equal hash codes does not mean equal objects. However, equal 
objects MUST have equal hash codes.
*/
public class SharedObject implements Serializable
{
	/**
	 * The topic ID lives in the same map as the user entries, so it takes part in equals, hashCode
	 * and toString.
	 */
	private final String TOPIC_PARAMETER = "TOPIC_ID";
	private Map<String, Object> data = Collections.synchronizedMap(new HashMap<String, Object>());
	
	public SharedObject(String topic_id)
	{
		data.put(TOPIC_PARAMETER, topic_id);
	}
	
	/**
	 * The hash follows the current contents. A put after the object is stored as a hash key moves
	 * its hash and breaks later lookups.
	 */
	public int hashCode()
	{
		return data.hashCode();
	}
	
	public String toString()
	{
		return data.toString();
	}
	
	//Considering two shared objects equal if their contents are equal
	public boolean equals(Object o)
	{
		if(o instanceof SharedObject)
		{
			SharedObject so = (SharedObject)o;
			if(data.equals(so.data))
				return true;
			 
			return false;
		}
		else
		{
			return false;
		}
	}
	
	public Object get(String key)
	{
		return data.get(key);
	}
	
	/**
	 * The topic key is reserved and can only be set by the constructor.
	 */
	public void put(String key, Object value) throws IllegalArgumentException
	{
		if(TOPIC_PARAMETER.equals(key))
			throw new IllegalArgumentException(TOPIC_PARAMETER + " is reserved for shared object.");		
		
		data.put(key,value);
	}
	
	public String getTopic()
	{
		return (String)data.get(TOPIC_PARAMETER);
	}
}
