package com.aldavio.utils;

import com.brirador.utils.Log;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * This class will be a util class which the client of IsAssignableFrom can use to retrieve data.
 * This data will be populated by the IsAssignableFrom class on startup
 *
 */
public class IsAssignableFromUtils
{
	private static String CLASS_NAME = IsAssignableFromUtils.class.getName();
	private Map<String, Set<ClassInfo>> dataMap;
	private static IsAssignableFromUtils instance;

	public static synchronized IsAssignableFromUtils getInstance()
	{
		if(instance == null)
		{
			instance = new IsAssignableFromUtils();
		}

		return instance;
	}

	private IsAssignableFromUtils()
	{
	        StartupDataRetriever startupDataRetriever = StartupDataRetriever.getInstance();
			Serializable startupDataObject = startupDataRetriever.getStartupData(IsAssignableFrom.CACHE_KEY);
			
			if(startupDataObject == null)//Not available yet, fall back to the shared object collection
			{
				startupDataObject = StartupDataRetriever.getStartupDataFromSharedObjectCollection(IsAssignableFrom.CACHE_KEY);
			}
			
			try
			{
				// A value that is not a Map leaves dataMap null and ends in the exception below.
				if(startupDataObject!=null && startupDataObject instanceof Map)
				{
					// The generic cast is unchecked; the key and value types are not verified
					// here.
					dataMap = (Map<String, Set<ClassInfo>>)startupDataObject;
				}
			}
			catch(ClassCastException cce)
			{
				Log.error(CLASS_NAME, "init", "Unexpected Data Type cached in Shared Object Collection for IsAssignableFrom : "+startupDataObject);
			}
			
			// getInstance assigns instance only after this constructor returns. A failure here
			// leaves instance null, so the next call tries again.
			if(dataMap == null)
			{
				throw new IllegalStateException("Data could not be initialized.");
			}
	}

	/**
	 * Returns qualified names for all concrete subclasses
	 */
	public Collection<String> getQualifiedNamesForSubclasses(String parentClassName)
	{
		// Returns an empty list, never null, for an unknown parent. The other list lookups below
		// behave the same way.
		List<String> requiredValues = new ArrayList<String>();
		Set<ClassInfo> allSubclasses = dataMap.get(parentClassName);

		if(allSubclasses != null)
		{
			for(ClassInfo eachClass: allSubclasses)
			{
				if(eachClass.isClassConcrete())
				{
					requiredValues.add(eachClass.getQualifiedClassName());
				}
			}
		}

		return requiredValues;
	}

	/**
	 * Returns Display Names for all concrete subclasses
	 */
	public Collection<String> getDisplayNamesForSubclasses(String parentClassName)
	{
		List<String> requiredValues = new ArrayList<String>();
		Set<ClassInfo> allSubclasses = dataMap.get(parentClassName);

		if(allSubclasses != null)
		{
			for(ClassInfo eachClass: allSubclasses)
			{
				if(eachClass.isClassConcrete())
				{
					requiredValues.add(eachClass.getNameToDisplay());
				}
			}
		}

		return requiredValues;
	}

	/**
	 * Returns the ClassInfo for all concrete subclasses
	 */
	public Collection<ClassInfo> getSubclassInfo(String parentClassName)
	{
		List<ClassInfo> requiredValues = new ArrayList<ClassInfo>();
		Set<ClassInfo> allSubclasses = dataMap.get(parentClassName);

		if(allSubclasses != null)
		{
			for(ClassInfo eachClass: allSubclasses)
			{
				if(eachClass.isClassConcrete())
				{
					requiredValues.add(eachClass);
				}
			}
		}

		return requiredValues;
	}

	/**
	 * Returns the qualified name of the subclass from the display name
	 */
	public String getSubclassQualifiedName(String parentClassName, String displayNameOfSubclass)
	{
		// Exact, case-sensitive match. Unlike the methods above, it also matches abstract classes
		// and interfaces. The set is unordered, so if two entries share a display name either may
		// be returned; null when nothing matches.
		Set<ClassInfo> allSubclasses = dataMap.get(parentClassName);
		if (allSubclasses != null)
		{
			for (ClassInfo eachClass: allSubclasses)
			{
				if (eachClass.getNameToDisplay().equals(displayNameOfSubclass))
				{

					return eachClass.getQualifiedClassName();
				}
			}
		}

		return null;
	}
}
