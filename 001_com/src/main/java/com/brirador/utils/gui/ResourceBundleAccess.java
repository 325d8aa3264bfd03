package com.brirador.utils.gui;

import com.brirador.utils.Log;
import com.brirador.utils.Required;

import java.text.MessageFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Enumeration;
import java.util.ResourceBundle;

/**
 * A utility that facilitates access to the locale-specific <code>resource bundle</code>. 
 *
 */
public class ResourceBundleAccess {
	
	private static final String CLASSNAME = "ResourceBundleAccess";

	/** The base name for the resource bundle. */
	private static final String BUNDLE_BASE_NAME = "resourcebundles.resources";

	/** A number format instance used for number parsing. */
	private static final NumberFormat NUMBER_FORMAT = NumberFormat.getNumberInstance();

	/** The singleton instance of this utility. */
	private static ResourceBundleAccess singleton;

	/** The resource bundle. */
	private ResourceBundle resourceBundle;
	
	/** 
	 * Gets the singleton instance of this utility.
	 * @return the singleton instance of this utility.
	 */
	public static synchronized ResourceBundleAccess getInstance() {
		
		// The bundle is resolved once, for the default locale at the first call, and later locale
		// changes are not seen. If loading throws, the field stays null and the next call retries.
		if (singleton == null) {
			singleton = new ResourceBundleAccess();
		}
		
		return singleton;
	}

	/**
	 * Private constructor for the singleton.
	 */
	private ResourceBundleAccess() {
		this.resourceBundle = ResourceBundle.getBundle(BUNDLE_BASE_NAME);
	}
	
	/**
	 * Gets the string associated with the specified <i>key</i>.
	 * @param key the string key.
	 * @return the string associated with the specified <i>key</i>.
	 */
	public String getString(String key) {
		return getString(key, null);
	}
	
	/**
	 * Gets the string associated with the specified <i>key</i>.
	 * @param key the string key.
	 * @param defaultValue the default value of the resource.
	 * @return the string associated with the specified <i>key</i>.
	 * <p>
	 * If the <i>key</i> is not found it returns the <i>defaultValue</i>.
	 * </p>
	 */
	public String getString(String key, String defaultValue) {
		return getString(key, defaultValue, Required.WARNING);
	}

	/**
	 * Gets the string associated with the specified <i>key</i>.
	 * @param key the string key.
	 * @param defaultValue the default value of the resource.
	 * @param required the value indicating whether the key is required.
	 * @return the string associated with the specified <i>key</i>.
	 * <p>
	 * If the <i>key</i> is not found it returns the <i>defaultValue</i>.
	 * </p>
	 */
	public String getString(String key, String defaultValue, Required required) {
		
		try {
			// A missing key, a null key or a non-string value all end here and return the default.
			return this.resourceBundle.getString(key);
		}
		catch (Throwable t) {
			logMissing(key, defaultValue, required);
			return defaultValue;
		}

	}

	/**
	 * Gets the double associated with the specified <i>key</i>.
	 * @param key the string key.
	 * @return the double associated with the specified <i>key</i>.
	 * <p>
	 * If the <i>key</i> is not found, a double with value
	 * <i>Double.NaN</i> is returned.
	 * </p>
	 */
	public double getDouble(String key) {
		// NaN marks a missing key, so test it with Double.isNaN, not ==.
		Number number = getNumber(key, new Double(Double.NaN));
		return number.doubleValue();
	}

	/**
	 * Gets the int associated with the specified <i>key</i>.
	 * @param key the string key.
	 * @return the int associated with the specified <i>key</i>.
	 * <p>
	 * If the <i>key</i> is not found, an int with value
	 * <i>Integer.MIN_VALUE</i> is returned.
	 * </p>
	 */
	public int getInt(String key) {
		// Integer.MIN_VALUE marks a missing key. A parsed "2.7" is truncated to 2.
		Number number = getNumber(key, new Integer(Integer.MIN_VALUE));
		return number.intValue();
	}

	/**
	 * Gets the number associated with the specified <i>key</i>, or returns
	 * the default value if the key is not found.
	 * @param key the string key.
	 * @param defaultValue the default value of the resource.
	 * @return the number associated with the specified <i>key</i>.
	 * <p>
	 * If the <i>key</i> is not found it returns the <i>defaultValue</i>.
	 * </p>
	 */
	public Number getNumber(String key, Number defaultValue) {
		return getNumber(key, defaultValue, Required.WARNING);
	}

	/**
	 * Gets the number associated with the specified <i>key</i>, or returns
	 * the default value if the key is not found.
	 * @param key the string key.
	 * @param defaultValue the default value of the resource.
	 * @param required the value indicating whether the key is required.
	 * @return the number associated with the specified <i>key</i>.
	 * <p>
	 * If the <i>key</i> is not found it returns the <i>defaultValue</i>.
	 * If the value cannot be parsed as a number, the code of its first
	 * character is returned.
	 * </p>
	 */
	public Number getNumber(String key, Number defaultValue, Required required) {
		
		String resource = null;
		
		try {
			Number number;
			// A null here means the key was missing, and it has already been logged at the given
			// level.
			resource = getString(key, null, required);
			if (resource == null) {
				number = defaultValue;
			} 
			else {
				// Parsing uses the default locale and reads only the leading number: "12px" gives
				// Long 12 and "1.5" gives Double 1.5. Text with no leading number throws.
				number = parseNumber(resource);
			}
			return number;
		}
		catch (Throwable t) {
			if (resource != null && resource.length() > 0) {
				// An unparseable value yields the code of its first character, so "A" gives 65.
				return new Integer(resource.charAt(0));
			}
			return defaultValue;
		}
		
	}

	/**
	 * Formats a message using the specified object array and string value
	 * associated with the specified <i>key</i>, or the default value if the key
	 * is not found.
	 * @param key the string key.
	 * @param replacements an object array of replacement values to use if the
	 * string contains replacement tags.
	 * @param defaultValue the default value of the resource.
	 * @return the string associated with the specified <i>key</i>, or the default
	 * value if the key is not found.
	 */
	public String getMessage(String key, Object[] replacements, String defaultValue) {
		
		// A missing key makes the default the pattern, so it gets the replacements too.
		String resource = getString(key, defaultValue);
		
	    if (replacements != null) {
			try {
			    // In MessageFormat, single quotes escape, so a pattern like "don't {0}" leaves {0}
			    // unreplaced.
			    return MessageFormat.format(resource, replacements);
			}
			catch (Exception e) {
				Log.logException(Log.WARNING, e);
				return resource;
			}
	    }
	    else {
	    	return resource;
	    }
	    
	}

	private static void logMissing(String key, String defaultValue, Required required) {
		// IGNORE logs nothing and ERROR logs an error. Every other level, including WARNING, logs
		// a warning.
		if (required == Required.IGNORE) {
			return;
		}
		String method = "getString";
		String message = "Resource '" + key + "' not found, defaulting to '" + defaultValue + "'.";
		if (required == Required.ERROR) {
			Log.error(CLASSNAME, method, message);
		}
		else {
			Log.warning(CLASSNAME, method, message);
		}
    }

	private static Number parseNumber(String source) throws ParseException {
		synchronized (NUMBER_FORMAT) {
			return NUMBER_FORMAT.parse(source);
		}
	}
	
	public static void main(String[] args) {
		
		ResourceBundleAccess bundleAccess = getInstance();
		
		System.out.println(bundleAccess.resourceBundle.getLocale());
		
		Enumeration keyEnum = bundleAccess.resourceBundle.getKeys();
		while (keyEnum.hasMoreElements()) {
			System.out.println(keyEnum.nextElement());
		}
		
		// If the bundle has no "test {0}" key, this prints "default replace".
		String message = bundleAccess.getMessage("test {0}", new Object[] {"replace"}, "default {0}");
		System.out.println(message);
	}

}
