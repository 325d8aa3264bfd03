/*
 * Holds the jar and package filters for the classpath scan, filled once by a lazily created
 * singleton from the default configuration plus two comma-separated properties of jar names. Jar
 * checks compare only the file name after the last slash with these sets. Package checks decide
 * which loaded classes are mapped and which parents are accepted as map keys.
 */
package com.aldavio.utils;

import com.brirador.utils.StringUtils;
import com.brirador.utils.properties.PropertyFile;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

/**
 * IsAssignableFromValidations.java - This will contain all the validations used in
 *                                    IsAssignableFrom class
 */
public class IsAssignableFromValidations
{

	private static IsAssignableFromValidations config;
	/**
	 * Set once in the constructor from whether any additional packages are configured, so
	 * isValidClass skips that lookup otherwise.
	 */
	private boolean supportAddlClasses;
	
	/**
	 * External jar file names to scan: the default list plus ISASSIGNABLE_JARS_TO_INCLUDE.
	 */
	private Set<String> extJarsToScan = new HashSet<String>();
	/**
	 * Packages that isPackageValid matches exactly.
	 */
	private Set<String> pkgToInclude = new HashSet<String>();
	private Set<String> addlClassesToSupport = new HashSet<String>();
	/**
	 * Package prefixes that isPackageValid matches with startsWith.
	 */
	private Set<String> entirePackageStructure = new HashSet<String>();
	/**
	 * Client jar file names to skip: the default list plus ISASSIGNABLE_JARS_TO_EXCLUDE.
	 */
	private Set<String> clientJarsToExclude = new HashSet<String>();

	private IsAssignableFromValidations()
	{
		IConfigIsAssignableFrom defaultConfig = new DefConfigIsAssignableFrom();
		extJarsToScan.addAll(defaultConfig.jarsToScanFromExternal());
		//Read from Property
		extJarsToScan.addAll(readProperty(IsAssignableFromConstants.ISASSIGNABLE_JARS_TO_INCL));
		
		//Exclude client folder jar
		clientJarsToExclude.addAll(defaultConfig.jarsToExcludeFromClient());
		//Property
		clientJarsToExclude.addAll(readProperty(IsAssignableFromConstants.ISASSIGNABLE_JARS_TO_EXCL));      
		
		pkgToInclude.addAll(defaultConfig.packagesToInclude());
		entirePackageStructure.addAll(defaultConfig.entirePackageStructure());
		addlClassesToSupport.addAll(defaultConfig.additionalClassesToSupport());
		supportAddlClasses = addlClassesToSupport.size()>0;
	}

	public static synchronized IsAssignableFromValidations getInstance()
	{
		if(config == null)
		{
			config = new IsAssignableFromValidations();
		}

		return config;
	}

	/**
	 * This method is used to scan the comma separated jar's name value in property file.
	 */
	private Collection<String> readProperty(String propertyName)
	{
		// Returns an empty collection when the property is missing or empty, so the constructor's
		// addAll adds nothing.
		Collection<String> values = new ArrayList<String>();
		PropertyFile instance = PropertyFile.getInstance();
		String propertyValue = instance.getString(propertyName);
	    
		if(!StringUtils.isNullOrEmpty(propertyValue))
		{
		  // Values are split on commas and each entry is trimmed, so "a.jar, b.jar" gives
		  // "a.jar" and "b.jar".
		  String[] allValues = propertyValue.split(",");
		  for(String eachVal: allValues)
		  {
			  values.add(eachVal.trim());
		  }
		}
		
		return values;
	}
	
	//Validations
	public boolean isPackageValid(String className)
	{
		// The package is the text before the last dot, for example com.x.y for com.x.y.Foo. A
		// prefix match in entirePackageStructure wins; otherwise the package must be listed
		// exactly in pkgToInclude, so com.x.y.z does not pass on an entry com.x.y alone.
		String packageName = className.substring(0, className.lastIndexOf(IsAssignableFromConstants.PACKAGE_SEPARATOR));
		for(String eachEntry:entirePackageStructure)
		{
			if(packageName.startsWith(eachEntry))
			{
				return true;
			}
		}
		
		if(!pkgToInclude.contains(packageName))
		{
			return false;
		}
		
		return true;
	}
	
	public boolean isClientJarPackageValid(String className)
	{
		boolean valToReturn = false;
		if (!StringUtils.isNullOrEmpty(className))
		{
			// The package keeps its trailing dot, so basket.Order gives basket. and a name with no
			// dot gives an empty string and false. The first three names match anywhere in the
			// package and the rest only as the whole package, so a.basket.Order fails.
			String packageName = className.substring(0, className.lastIndexOf(".") + 1);
			if (packageName.contains("aldavio.")
					|| packageName.contains("indigo.")
					|| packageName.contains("configdescriptor.")
					|| packageName.equals("activity.")
					|| packageName.equals("basket.")
					|| packageName.equals("basket_detail.")
					|| packageName.equals("index_detail.")
					|| packageName.equals("index_wave_detail.")
					|| packageName.equals("wave_detail.")
					|| packageName.equals("index_wave.")
					|| packageName.equals("wave.")
					|| packageName.equals("indication.")
					|| packageName.equals("position.")
					|| packageName.equals("outboundticket.")
					|| packageName.equals("quote.")
					|| packageName.equals("inboundticket.")
					|| packageName.equals("index.")
			)
			{
				valToReturn = true;
			}
		}

		return valToReturn;
	}
	
	public boolean isValidClass(String className)
	{
		// Additional entries are matched against the package part of the name, not the full class
		// name, and they are accepted before the excluded prefixes are checked.
		if(supportAddlClasses && addlClassesToSupport.contains(className.substring(0, className.lastIndexOf("."))))
		{
			return true;
		}
		// These prefixes are rejected even if the name also contains ".aldavio." or ".indigo.".
		if (className.startsWith(IsAssignableFromConstants.CORE_JAVA_PACKAGE)
			|| className.startsWith(IsAssignableFromConstants.CORE_SWING_PACKAGE)
			|| className.startsWith(IsAssignableFromConstants.JIDE_PACKAGE)
			|| className.startsWith(IsAssignableFromConstants.SUN_PACKAGE))
		{
			return false;
		}
		else if (className.contains(IsAssignableFromConstants.ALDAVIO_PACKAGE)
			|| className.contains(IsAssignableFromConstants.INDIGO_PACKAGE))
		{
			return true;
		}
		
		return false;
	}
	
	public boolean scanExternalJar(String jarName)
	{
		// Example: /app/lib/external/a.jar is looked up as a.jar.
		if(extJarsToScan.contains(jarName.substring(jarName.lastIndexOf(
				IsAssignableFromConstants.DIRECTORY_SEPARATOR)+1)))
		{
			return true;
		}
		
		return false;
	}
	
	public boolean applyPackageFiltering(String jarName)
	{
		boolean applyFiltering = false;
		if(!StringUtils.isNullOrEmpty(jarName))
		{
			String jarN = jarName.substring(jarName.lastIndexOf(
					IsAssignableFromConstants.DIRECTORY_SEPARATOR) + 1);
			// The full path, not the file name, is searched for /lib/internal, while hotfix must
			// be a prefix of the file name.
			if (extJarsToScan.contains(jarN)
					|| jarN.startsWith("hotfix")
					|| jarName.contains(IsAssignableFromConstants.INTERNAL))
			{
				applyFiltering = true;
			}
		}
		
		return applyFiltering;
	}
	
	//Excluding client jars
	public boolean scanClientJar(String jarName)
	{
		// Only a file name listed in the exclusion set returns false.
		if (clientJarsToExclude.contains(jarName.substring(jarName.lastIndexOf(IsAssignableFromConstants.DIRECTORY_SEPARATOR) + 1)))
		{
			return false;
		}
		else
		{
			return true;
		}
	}
}
