package com.aldavio.utils;

/**
 * IsAssignableFromConstants.java - this will contain all
 *                the constants used in IsAssignableFrom and IsAssignableFromValidations
 */
public class IsAssignableFromConstants
{
	//Constants used for determining package of a class
	//will only scan classes extending or implementing classes from these packages
	public static final String ALDAVIO_PACKAGE = ".aldavio.";
	/**
	 * The surrounding dots make the contains() checks match a whole package segment, e.g.
	 * "com.aldavio.a.B" but not "com.aldavioX.B".
	 */
	public static final String INDIGO_PACKAGE = ".indigo.";
	
	//Constants for determining package to exclude
	public static final String CORE_JAVA_PACKAGE = "java.";
	public static final String CORE_SWING_PACKAGE = "javax.";
	public static final String JIDE_PACKAGE = "com.jidesoft.";
	public static final String SUN_PACKAGE = "com.sun.";
	
	//constants other than package
	public static final String PACKAGE_SEPARATOR = ".";
	public static final String INNER_CLASS_SEPARATOR = "$";
	public static final String DIRECTORY_SEPARATOR = "/";
	
	/**
	 * Matched as substrings of classpath entries, so they expect '/' separators.
	 */
	public static final String EXTERNAL = "/lib/external";
	public static final String HOTFIX_WAR = "/lib/hotfix";
	public static final String CLIENT = "/lib/client";
	public static final String INTERNAL = "/lib/internal";
	
	public static final String FILE_TYPE_CLASS = ".class";
	public static final String FILE_TYPE_JAR = ".jar";
	/**
	 * A URL-encoded space, turned back into a real space when classpath entries are read as file
	 * paths.
	 */
	public static final String WHITESPACE_CHAR = "%20";
	public static final String WHITESPACE = " ";
	
	public static final String ISASSIGNABLE_JARS_TO_INCL = "ISASSIGNABLE_JARS_TO_INCLUDE";
	public static final String ISASSIGNABLE_JARS_TO_EXCL = "ISASSIGNABLE_JARS_TO_EXCLUDE";
}
