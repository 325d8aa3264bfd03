package com.aldavio.utils;

import java.util.Collection;

/**
 * Configures the classes that will be used by 
 * IsAssignableFrom. Use implementations of this
 * interface to configure the way the
 * IsAssignableFrom behaves.
 *  
 *
 */
@AldavioAnnotation(description = "Specify config to be used by IsAssignableFrom", nameToDisplay = "IConfigIsAssignableFrom", version = "1.0_2012-05-04")
public interface IConfigIsAssignableFrom {
	/**
	 * The default implementation returns read-only views, so callers should not modify the
	 * returned collections.
	 */
	public Collection<String> packagesToInclude();
	
	public Collection<String> jarsToScanFromExternal();
	
	public Collection<String> additionalClassesToSupport();

	public Collection<String>  entirePackageStructure();

	public Collection<String> jarsToExcludeFromClient();
	
}
