package com.brirador.utils.resourcebundle;

import com.brirador.utils.Log;
import com.brirador.utils.Required;
import com.brirador.utils.gui.ResourceBundleAccess;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

/**
 * Each instance prefixes every lookup with its parentKey, and the public getters append "." plus a
 * subkey. For example, parentKey "menu.file" with key "open" makes getTitle read
 * "menu.file.open.title".
 */
public class ResourceBundleUtility {
	static {
		try {
			// Every lookup goes through the shared BUNDLE_ACCESS, so if it cannot be obtained the
			// error is logged and the JVM exits with status 1.
			BUNDLE_ACCESS = ResourceBundleAccess.getInstance();
		} catch (Throwable t) {
			Log.error(ResourceBundleUtility.class.getName(), "<static>", t);
			System.exit(1);
		}
	}


	//*******************************************************************************
	// fields
	//*******************************************************************************

	final private static String CLASS_NAME = ResourceBundleUtility.class.getName();
	private String parentKey;
	private static final String DEFAULT_STRING = "???";
	private static final String DEFAULT_NAME = "???";
	private static final int DEFAULT_MNEMONIC_INDEX = -1;
	public static final String DISPLAY_OPTION_VISIBLE = "0";
	public static final String DISPLAY_OPTION_ALWAYS_DISABLED = "1";
	public static final String DISPLAY_OPTION_ALWAYS_HIDDEN = "2";
	private static ResourceBundleAccess BUNDLE_ACCESS;
	private static final String DEFAULT_DELIMITER = ",";

	// Constants for resource bundle subkeys
	private static final String SUBKEY_ACCELERATOR = "accelerator";
	private static final String SUBKEY_ARRAY = "array";
	private static final String SUBKEY_ICON = "icon";
	private static final String SUBKEY_MESSAGE = "message";
	private static final String SUBKEY_MNEMONIC = "mnemonic";
	private static final String SUBKEY_MNEMONIC_INDEX = "mnemonic_index";
	private static final String SUBKEY_NAME = "name";
	private static final String SUBKEY_TITLE = "title";
	private static final String SUBKEY_TOOLTIP = "tooltip";


	//*******************************************************************************
	// methods
	//*******************************************************************************

	/**
	 * private constructor; a non-empty parentKey always ends with "."
	 *
	 * @param parentKey
	 */
	private ResourceBundleUtility(String parentKey) {
		this.parentKey = parentKey;
		// An empty parentKey stays empty, so keys are used exactly as given. A null parentKey
		// throws NullPointerException here.
		if (parentKey.length() > 0) {
			if (!parentKey.endsWith(".")) {
				this.parentKey = this.parentKey + ".";
			}
		}
	}


	/**
	 * get an instance
	 *
	 * @param parentKey
	 */
	public static ResourceBundleUtility getInstance(String parentKey) {
		return new ResourceBundleUtility(parentKey);
	}


	/**
	 * get the value for the specified key relative to the parentKey
	 *
	 * @param key
	 * @param defaultValue
	 *
	 * @returns String
	 */
	private String getString(String key, String defaultValue) {
		// A missing key is reported at WARNING level. The tooltip, icon, mnemonic and accelerator
		// getters pass IGNORE instead.
		return this.getString(key, defaultValue, Required.WARNING);
	}


	/**
	 * get the value for the specified key relative to the parentKey, indicate
	 * whether item is optional
	 *
	 * @param key
	 * @param defaultValue
	 * @param required
	 *
	 * @returns String
	 */
	private String getString(String key, String defaultValue, Required required) {
		return BUNDLE_ACCESS.getString(this.parentKey + key, defaultValue, required);
	}


	/**
	 * get the optional number for the specified key relative to the parentKey
	 *
	 * @param key
	 *
	 * @returns Number
	 */
	private Number getNumber(String key) {
		// The default is null and reporting is IGNORE, so callers must handle a null result for an
		// absent key.
		return BUNDLE_ACCESS.getNumber(this.parentKey + key, null, Required.IGNORE);
	}


	/**
	 * get the int value for the specified key relative to the parentKey
	 *
	 * @param key
	 *
	 * @returns int
	 */
	private int getInt(String key) {
		return BUNDLE_ACCESS.getInt(this.parentKey + key);
	}


	/**
	 * get the int value for the specified key relative to the parentKey, using
	 * the default value if not found
	 *
	 * @param key
	 * @param defaultValue
	 *
	 * @returns int
	 */
	private int getInt(String key, int defaultValue) {
		// The int default is boxed and handed over as the fallback. intValue drops any fractional
		// part of a configured value.
		Number number = BUNDLE_ACCESS.getNumber(this.parentKey + key, defaultValue);
		return number.intValue();
	}


	/**
	 * get the message based upon the specified key relative to the parent.
	 * <ul>
	 * <li>if found, the replacements will be applied</li>
	 * <li>if not found, the default value will be returned</li>
	 * </ul>
	 *
	 * @param key
	 * @param replacements
	 * @param defaultValue
	 *
	 * @returns String
	 */
	private String getMessage(String key, Object[] replacements, String defaultValue) {
		return BUNDLE_ACCESS.getMessage(this.parentKey + key, replacements, defaultValue);
	}


	/**
	 * get the parentKey
	 *
	 * @returns String
	 */
	public String getParentKey() {
		return this.parentKey;
	}


	/**
	 * get the message based upon the specified key relative to the parent.
	 * if not found, the keyName will be returned
	 *
	 * @param key
	 *
	 * @returns String
	 */
	public String getMessage(String key) {
		return this.getMessage(key, null);
	}


	/**
	 * get the message based upon the specified key relative to the parent.
	 * if not found, the keyName will be returned
	 * <ul>
	 * <li>if found, the replacements will be applied</li>
	 * </ul>
	 *
	 * @param key
	 * @param replacements
	 *
	 * @returns String
	 */
	public String getMessage(String key, Object[] replacements) {
		return this.getMessage(key, replacements, false);
	}


	/**
	 * get the message based upon the specified key relative to the parent.
	 * <ul>
	 * <li>if found, the replacements will be applied</li>
	 * <li>if missing, null is returned when allowNull is set, otherwise the key</li>
	 * </ul>
	 *
	 * @param key
	 * @param replacements
	 * @param allowNull
	 *
	 * @returns String
	 */
	public String getMessage(String key, Object[] replacements, boolean allowNull) {
		// A null default lets a missing entry be told apart from a found one. Key "save" reads
		// parentKey + "save.message".
		String message = this.getMessage(key + "." + ResourceBundleUtility.SUBKEY_MESSAGE,
		                                 replacements, (String)null);
		// When the entry is missing and allowNull is false, the bare key is returned, without the
		// parentKey or ".message".
		return (message == null && allowNull == false ? key : message);
	}



	/**
	 * get the title for the specified key
	 * <ul>
	 * <li>title := key.title</li>
	 * <li>default title is the key name</li>
	 * <li>no replacements are supported for this method</li>
	 * </ul>
	 *
	 * @param key
	 *
	 * @returns String
	 */
	public String getTitle(String key) {
		return this.getTitle(key, null, key);
	}


	/**
	 * get the title for the specified key
	 * <ul>
	 * <li>title := key.title</li>
	 * <li>default title is the key name</li>
	 * <li>replacements are supported for this method</li>
	 * </ul>
	 *
	 * @param key
	 * @param replacements
	 *
	 * @returns String
	 */
	public String getTitle(String key, Object[] replacements) {
		return this.getTitle(key, replacements, key);
	}


	/**
	 * get the title for the specified key
	 * <ul>
	 * <li>title := key.title</li>
	 * <li>defaultTitle used if specified key not found</li>
	 * <li>replacements are supported for this method</li>
	 * </ul>
	 *
	 * @param key
	 * @param replacements
	 * @param defaultTitle
	 *
	 * @returns String
	 */
	public String getTitle(String key, Object[] replacements, String defaultTitle) {
		String title = this.getMessage(key + "." + ResourceBundleUtility.SUBKEY_TITLE,
		                               replacements, defaultTitle);
		// defaultTitle is already passed as the default, and this check also covers a null result
		// from the lookup.
		return (title == null ? defaultTitle : title);
	}


	/**
	 * get the name (Generated Name)
	 *
	 * @param key
	 * @param defaultName
	 *
	 * @returns String
	 */
	public String getName(String key, String defaultName) {
		return this.getString(key + "." + ResourceBundleUtility.SUBKEY_NAME, defaultName);
	}


	/**
	 * get the name (Generated Name) using default value
	 *
	 * @param key
	 *
	 * @returns String
	 */
	public String getName(String key) {
		return this.getName(key, ResourceBundleUtility.DEFAULT_NAME);
	}


	/**
	 * get the toolTip relative to the parentKey
	 *
	 * @param key
	 *
	 * @returns String
	 */
	public String getToolTip(String key) {
		return this.getString(key + "." + ResourceBundleUtility.SUBKEY_TOOLTIP, null,
		                      Required.IGNORE);
	}


	/**
	 * get the icon name relative to the parentKey
	 *
	 * @param key
	 *
	 * @returns String
	 */
	public String getIconName(String key) {
		return this.getString(key + "." + ResourceBundleUtility.SUBKEY_ICON, null,
		                      Required.IGNORE);
	}


	/**
	 * get the mnemonic relative to the parentKey
	 *
	 * @param key
	 *
	 * @returns String
	 */
	public String getMnemonic(String key) {
		return this.getString(key + "." + ResourceBundleUtility.SUBKEY_MNEMONIC, null,
		                      Required.IGNORE);
	}


	/**
	 * get the mnemonic relative to the parentKey
	 *
	 * @param key
	 *
	 * @returns java.lang.Integer (or null if not found)
	 */
	public Integer getMnemonicAsInteger(String key) {
		Number number = this.getNumber(key + "." + ResourceBundleUtility.SUBKEY_MNEMONIC);
		// The result is boxed so that "not configured" can stay null. A non-integer value is
		// truncated.
		return (number == null ? null : Integer.valueOf(number.intValue()));
	}


	/**
	 * get the mnemonic code relative to the parentKey
	 *
	 * @param key
	 *
	 * @returns int
	 */
	public int getMnemonicCode(String key) {
		return this.getInt(key + "." + ResourceBundleUtility.SUBKEY_MNEMONIC);
	}


	/**
	 * get the mnemonic index relative to the parentKey, return -1 if not found
	 *
	 * @param key
	 *
	 * @returns int
	 */
	public int getMnemonicIndex(String key) {
		// -1 means no mnemonic index is configured.
		return this.getInt(key + "." + ResourceBundleUtility.SUBKEY_MNEMONIC_INDEX,
		                   ResourceBundleUtility.DEFAULT_MNEMONIC_INDEX);
	}


	/**
	 * get the key stroke for the specified key relative to the parentKey
	 *
	 * @param key
	 *
	 * @returns String
	 */
	public String getAccelerator(String key) {
		return this.getString(key + "." + ResourceBundleUtility.SUBKEY_ACCELERATOR, null,
		                      Required.IGNORE);
	}


	/**
	 * get the array string for the specified key relative to the parentKey
	 *
	 * @param key
	 *
	 * @returns an String Array of all the values for the key, default delimiter is a comma
	 */
	public String[] getArray(String key) {
		return getArray(key, ResourceBundleUtility.DEFAULT_DELIMITER);
	}


	/**
	 * get the array string for the specified key relative to the parentKey
	 *
	 * @param key
	 * @param delim
	 *
	 * @returns an String Array of all the values for the key
	 */
	public String[] getArray(String key, String delim) {
		// A missing entry reads as "" and yields an empty array, never null. StringTokenizer
		// treats each delimiter character as a separator, skips empty tokens and does not trim.
		// For example, "a,,b" gives [a, b] and "a, b" gives [a, " b"].
		String array =
		        getString(key + "." + ResourceBundleUtility.SUBKEY_ARRAY, "");
		List<String> valueList = new ArrayList<String>();

		try {
			StringTokenizer st = new StringTokenizer(array, delim);
			while (st.hasMoreTokens()) {
				valueList.add(st.nextToken());
			}
		} catch (Throwable t) {
			// Any failure while splitting is only logged. Tokens gathered before it are still
			// returned.
			Log.warning(CLASS_NAME, "getArray", t);
		}

		return valueList.toArray(new String[0]);
	}
}
