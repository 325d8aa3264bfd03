package com.aldavio.plugin.applicationproperties;

import com.brirador.basketserver.ClientSideProcessor;
import com.brirador.utils.Log;
import com.brirador.utils.ObjectListener;
import com.brirador.utils.properties.ConfigUtilFactory;
import com.brirador.utils.properties.IConfigUtil;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

/**
 * This class provides the application properties per user
 */
public class ApplicationProperties
{
	final String className = "ApplicationProperties";
	final String TYPE = "APPLICATION";   
	final String NAME = "APPLICATION";  
	
	/**
	 * This is a lazily loaded cache of userID -> {appID -> Properties}. Null means clearCache ran
	 * or nothing has loaded yet.
	 */
	private Map rawData;
	private Map effectiveData = new HashMap();
		// Maps subId
		// to map {appID -> properties}
	private static ApplicationProperties singleton;
	
	
	// singleton factory pattern 
	private
	ApplicationProperties()
	{
		// A Map message whose source and target are "ApplicationProperties" and whose value is
		// "clearCache" drops the raw cache. A message missing any of these keys throws
		// NullPointerException, and the catch below swallows it.
		ClientSideProcessor.getInstance().addObjectListener (new ObjectListener()
		{
			public void handleObject (Object object)
			{
				trace("object received");
				if (object instanceof Map)
				{
					try
					{
						Map map = (Map) object;
						if (map.get("source").equals("ApplicationProperties"))
							if (map.get("target").equals("ApplicationProperties"))
								if (map.get("value").equals("clearCache"))
								{
									clearCache();
								}
					}
					catch (Exception e)	{} // malformed messages are ignored
				}
			}
		});
	}
	
	/**
	 * Synchronized so that only one instance, and therefore only one listener, is ever created.
	 */
	public static synchronized ApplicationProperties getInstance()
	{
		if (singleton == null)
		{
			singleton = new ApplicationProperties();
		}
		return singleton;
	}
	
	//*************************************************************
	// Externally Callable
	//*************************************************************
	
	public Map getRawData() throws Exception
	//returns map keyes by user IDs.
	//values are maps of appId -> Properties
	{
		Map data = rawData;
		if (data == null) 
		{
			data = loadRawData();
			rawData = data;
			trace ("RAWDATA " + data);
		}
		return data;
	}	
		
	/**
	 * For each key, a user value overrides the GLOBAL value. When only one side exists, that map
	 * is returned itself, the same object held in rawData.
	 */
	public Map getEffectiveData(String userID) 
		throws Exception
	//returns app id -> Properties
	//Effective data is user defined data plus GLOBAL data
	{	
		trace("getEffectiveData " + userID);
		if (effectiveData.get(userID) != null)
		{
			trace("found effective data");
			return (Map) effectiveData.get(userID);
		}
		trace("recomputing effective data");
		
		Map result = new HashMap();
		
		Map rawDataGlobal = (Map) getRawData().get("GLOBAL");
		Map rawDataUser = (Map) getRawData().get(userID);
		
		if ((rawDataUser == null) && (rawDataGlobal == null))
		{
			trace("no effective data");
			return null;
		}
		if (rawDataUser == null) return rawDataGlobal;
		if (rawDataGlobal == null) return rawDataUser;
		
		// both rawDataUser and rawDataGlobal are not null at this point.
		
		Set appIDs = new HashSet();
		if (rawDataUser != null)
           appIDs.addAll (rawDataUser.keySet());
		if (rawDataGlobal != null)
           appIDs.addAll (rawDataGlobal.keySet());
        
        Iterator i = appIDs.iterator();
        
        while (i.hasNext())
        {
        	String appID = (String) i.next();
        	Properties globalProps = (Properties) rawDataGlobal.get(appID);
        	Properties userIDprops = (Properties) rawDataUser.get(appID);
        	
        	// One of the two Properties may be null, and combineProperties returns the other.
        	result.put(appID, combineProperties (userIDprops, globalProps));
        }
        return result;
	}

	
	/**
	 * Each record is a String[] of at least four items: userID, appID, key, value. For example,
	 * {"u1","app","color","red"} is stored for u1 as "app,color"=red. getSeparatedPropertyLists
	 * splits on commas and keeps only the first two parts, so an appID or key containing a comma
	 * does not round-trip.
	 */
	public void putData(List records)
        
		throws Exception
	//accepts records of subid, apid, key, value
	//saves configData in ConfigUtil
	{
		trace("putData " + records.size());
		
		Map data = new HashMap() ; //subId -> Properties
		
		Iterator i = records.iterator();
		while (i.hasNext())
		{
			String[] record = (String[]) i.next();
			String userID = record [0];
			String appID = record [1];
			String key = record [2];
			String value = record [3];
			
			trace("record " + userID + " " + appID + " " + key + " " + value);
			
			Properties userProps = (Properties) data.get(userID);			
			if (userProps == null)
			{
				userProps = new Properties();
				data.put(userID, userProps);
			}
			
            userProps.put(appID + "," + key, value);
		}
		
		putData(data);	
	}
	
	/**
	 * This replaces the whole stored set. After saving, every known user ID absent from data,
	 * GLOBAL included, has its APPLICATION object deleted. Deletion runs after saving, so newly
	 * saved users are already listed and are kept.
	 */
	void putData (Map data)
		throws Exception
	//data: subId -> properties
	{
		String userID;
		IConfigUtil config =
			ConfigUtilFactory.getDefaultInstance();
		
		// save new data 
		// remove old data
		
		Iterator i;
		
		// save new data
		i = data.keySet().iterator();
		while (i.hasNext())
		{
			userID = (String) i.next();

			config.saveObject (userID, TYPE, NAME, data.get(userID));
		}
				
		// remove old data
		i = getAllUserIDs().iterator();
		while (i.hasNext())
		{
			String user = (String) i.next();
			if (!data.keySet().contains(user))
			{
				trace ("deleting application properties for " + user);
				try
				{
					config.deleteObject (user, TYPE, NAME);
				}
				catch (Exception e)
				{
					// This message means there was nothing to delete, so it is not logged as an
					// error.
					if ("No configuration found".equals(e.getMessage()))
					{
						trace ("no record found");
					}
					else
					{
						Log.error (className, "uploadProperties", e);
						                       
                        e.printStackTrace();
					}
				}
			}
		}	
	}
			
	//************************************************************************
	// Housekeeping 
	//************************************************************************
	
	public void clearCache()
	{
		trace("clearCache");
		
		rawData = null;
	}

	//************************************************************************
	// Utility methods
	//************************************************************************
	
	//Builds the map {subId -> map : { appID -> Properties} 
	protected Map loadRawData() throws Exception 
	{
		// Users without an APPLICATION object are left out of the map.
		Map result = new HashMap();
		
		// loop through all sub IDs collecting data
		
		Iterator i = getAllUserIDs().iterator();
		
		while (i.hasNext())
		{
			String userID = (String) i.next();
			
			Properties properties = getApplicationProperties (userID);
			
			if (properties != null)
			{
				result.put (userID, getSeparatedPropertyLists (properties));
			}
		}
		return result;
	}
	
	public List getAllUserIDs()
		throws Exception
	{
		List result = new ArrayList();
		
		String[] configUsers = ConfigUtilFactory.getDefaultInstance().getUserIDs();
		
		for (int i = 0; i< configUsers.length; i++)
			result.add(configUsers[i]);
	
		// GLOBAL is always appended. If the config store already lists a user "GLOBAL", it appears
		// twice.
		result.add ("GLOBAL");
		return result;
	}
	
	Properties combineProperties (Properties userProps, Properties globalProps)
	//globalProps is from GLOBAL record; userProps is from the user ID
	//which may alter some properties. Properties contained in one but not 
	//the other are maintained
	{
		if (userProps == null) return globalProps;
		if (globalProps == null) return userProps;
		
		// globalProps becomes the defaults of result, not copied entries. getProperty and
		// propertyNames see global values, but get and keySet see only the user overrides.
		Properties result = new Properties (globalProps);
		// first load the global objects

		// user properties take precedence over the global ones
		
		Enumeration e = userProps.propertyNames();
		while (e.hasMoreElements())
		{
			String key = (String) e.nextElement();
			String value = userProps.getProperty(key);
            result.setProperty(key, value); // overwrite if need be
            trace ("userProp " + key + " " + value);
		}
		
		return result;
	}
	
	/**
	 * For example, "app1 , color"=red becomes app1 -> {color=red}. A key without a comma throws
	 * ArrayIndexOutOfBoundsException.
	 */
	Map getSeparatedPropertyLists (Properties properties)
	//Input: 
	//  properties are key, value where key is: <application id>" , "<property key>
	//Output 
	//  appID -> Properties, 
	//   where the value is the effective data for appID
	{
		Map result = new HashMap();
		
		Enumeration e = properties.propertyNames();
		
		while (e.hasMoreElements())
		{
			String key = (String) e.nextElement();
            String value = properties.getProperty(key);
            
            trace("separateProperties " + key + " " + value);

           		// get appID
           		String[] words = key.split(",");
           		String appID = words[0].trim();
           		String propKey = words[1].trim();
           
          // get Properties for that appID
          
          	Properties appProps = (Properties) result.get(appID);
          	if (appProps == null)
           	{
           		appProps = new Properties();
           		result.put(appID, appProps);
           	}
           	
           // set appKey or value in properties for that key
            trace ("setAppProp " + appID + " " + propKey + " " + value);
           	appProps.setProperty(propKey, value);
       	}
        
        return result;
	}
	
	protected Properties getApplicationProperties(String subID)
		throws Exception
	{
		IConfigUtil config =
            ConfigUtilFactory.getDefaultInstance();
            
		List names = config.getNamesByType (subID, TYPE);
		
		// Returns null when the user has no APPLICATION object stored.
		if (!names.contains(NAME)) return null;
		
		return (Properties) config.loadObject (subID, TYPE, NAME);
	}

		void trace(String msg)
	{
		Log.notice("ApplicationProperties", "trace", msg);		
		System.out.println(msg);
	}	
}
