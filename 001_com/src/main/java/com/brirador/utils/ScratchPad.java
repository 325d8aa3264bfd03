/*
 * Keeps a process-wide key/value store behind static methods, backed by a lazily created singleton
 * holding a synchronized HashMap. Each put, get or remove takes the map's lock; getMap returns
 * that same map.
 */
package com.brirador.utils;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class ScratchPad
{
    private static ScratchPad scratchPad;
	
    private Map map;
	
    private ScratchPad()
    {
	this.map = Collections.synchronizedMap(new HashMap());    
    }
	
    /**
     * Synchronized, so only one instance is ever created.
     */
    private synchronized static ScratchPad getInstance()
    {
	if(scratchPad == null)
	    scratchPad = new ScratchPad();
		
	return scratchPad;
    }
	
    public static Object put(String key, Object value)
    {
       	scratchPad = getInstance();
		return scratchPad.map.put(key, value);
    }
	
    public static Object get(String key)
    {
	scratchPad = getInstance();
	return scratchPad.map.get(key);
    }

    public static Object remove(String key)
    {
	scratchPad = getInstance();
	return scratchPad.map.remove(key);
    }
	
    public static Map getMap()
    {
	scratchPad = getInstance();
	return scratchPad.map;	
    }
}
