package com.brirador.utils.properties;

import com.brirador.base.Security;
import com.brirador.pair.pairexpress.PairsConfig;
import com.brirador.sahara.quotefeed.LoopBackList;
import com.brirador.utils.Log;
import com.brirador.utils.Required;
import com.brirador.utils.SecurityMaster;
import com.aldavio.base.AldavioProcess;
import com.aldavio.configuration.ConfigDescription;
import com.aldavio.configuration.ConfigManagerFactory;
import com.aldavio.configuration.EnvPropertiesConfigManager;
import com.aldavio.configuration.data.ConfigConstants;

import configdescriptor.AppserverPropertiesConfigDescriptor;
import configdescriptor.ClientPropertiesConfigDescriptor;
import configdescriptor.ServerPropertiesConfigDescriptor;
import configdescriptor.TradeMonitorPropertiesConfigDescriptor;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.prefs.BackingStoreException;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.math.NumberUtils;

/**
 * This class abstracts the access to the properties object. To use the class call the method
 * <code>PropertyFile.getInstance()</code> then to get a property call <code>getProperty()</code>.
 * <br/>
 * <br/>
 * Usage:<br/><code>
 * String propertyValue = PropertyFile.getInstance().getProperty(String propertyName)</code>
 *
 */
public class PropertyFile {

    public static final String CLASS_NAME = "PropertyFile";
    public static final String VERSION = "20160427084223005";

    public static final boolean DEFAULT_TO_TRUE = true;
    public static final boolean DEFAULT_TO_FALSE = false;

    /**
     * The singleton instance.
     */
    private static PropertyFile singleton = new PropertyFile();

    static {
        // Checked against debug mode, but written at info level.
        if (Log.isLogDebug()) {
            Log.info(CLASS_NAME, "static", "VERSION={0}", VERSION);
        }
    }

    public static String QUOTE_ADAPTER_ID_STRING = "QUOTE_FEED_ID";

    private static class Default {
        public static final boolean ACCEPT_INBOUND_IOIS = true;
        public static final boolean ACCEPT_INBOUND_ORDERS = true;
        public static final String ROOT = "C:" + File.separator + "Aldavio";
        public static final int PASSWORD_DIGITS_MIN = 0;
        public static final int PASSWORD_LETTERS_MIN = 0;
        public static final int PASSWORD_LENGTH_MIN = 1;
        public static final boolean PASSWORD_ENFORCED = false;
    }

    /**
     * The properties.
     */
    private Properties properties = null;
    /**
     * The filename of the properties.
     */
    private String filename = "Unknown";
    /**
     * If string interning is enabled or not
     */
    private int internStrings = -1;
    /**
     * Accept allow negative and zero prices at launch for specific niche products.  This will allow for drop copy processing. boolean
     */
    private boolean allowZeroNegativePriceFlag = false;
    /**
     * Whether or not the program is case sensitive with regards to account names and users or not. boolean
     */
    private boolean caseSensitiveFlag = false;
    /**
     * Symbol formatting enable/disable flag.  Generally disabled, but required to be enabled in certain cases. boolean
     */
    private boolean symbolFormattingEnabledFlag = true;

    private Set<String> disabledMessageTypes = null;

    private ConfigDescription configDescription;

    private EnvPropertiesConfigManager envPropertiesConfigManager;

    private static Set<String> PASSWORD_FIELDS;
    private static final String USER_DEFINED_PASSWORD_FIELDS = "USER_DEFINED_PASSWORD_FIELDS";
    
    public static final int DEFAULT_FAST_FILTER_RATE = 5;
    public static final int DEFAULT_MEDIUM_FILTER_RATE = 10;
    public static final int DEFAULT_SLOW_FILTER_RATE = 15;
    
    public static final String JMS_SOURCE_CLASS_JBOSS = "com.aldavio.jmsdrivers.jboss.JBossJMSSource";

    /**
     * Use <code>getInstance()</code> and one of the <code>init()</code> methods instead.
     */
    private PropertyFile() { /* no op */ }

    /**
     * Returns the static instance of this class.
     * @return PropertyFile
     */
    public static PropertyFile getInstance() {
        return singleton;
    }

    /**
     * This method is the single point for all init()s of this class to branch through
     * @param properties java.util.Properties
     * @param filename String
     */
    private void initImpl(Properties properties, String filename) {
        // All init variants end here. Order matters: lowercase copies must exist before the flags
        // are read, because getProperty looks up only lowercase keys. The descriptor must be set
        // before the env manager, which is created only when a descriptor exists.
        this.filename = filename;
        this.properties = properties;
        // Every key is duplicated under its lowercase form. From here on, getProperty finds a
        // value whatever case the file used.
        storeLowercaseKeys();
        // The cached flags are read before the descriptor is loaded on this call. On the first
        // init their defaults therefore come only from the arguments passed here, never from the
        // descriptor.
        initPropertyVariables();
        // On failure or an unknown process code, configDescription keeps its earlier value. That
        // is null on first init, and then callers' own defaults apply.
        setPropertiesConfigDescription();
        initialiseEnvPropertiesManager();
    }

    /**
     * Loads the config descriptor for properties file, based on the application that is running
     */
    private void setPropertiesConfigDescription() {
        try {
            // Read straight from the map, bypassing getProperty, so neither the lowercase lookup
            // nor a descriptor default applies. Only YES/TRUE/ON or an absent key loads the
            // descriptor. Any other value, not just a false word, disables it.
            String loadConfigDescriptionProperties = properties.getProperty(ConfigConstants.SYSTEM_PROPERTY.LOAD_CONFIGDESCRIPTION_PROPERTIES.getValue(), "true");
            if (loadConfigDescriptionProperties == null || !isTrue(loadConfigDescriptionProperties.trim())) {
                return;
            }
            // Only the app server, trade monitor, basket server and client process codes get a
            // descriptor. Other processes keep the current one.
            if (AldavioProcess.ProcessCode.APP_SERVER.equals(AldavioProcess.getInstance().getProcessCode())) {
                configDescription = new AppserverPropertiesConfigDescriptor().getConfigDescriptions().get(0);
            } else if (AldavioProcess.ProcessCode.TRADE_MONITOR.equals(AldavioProcess.getInstance().getProcessCode())) {
                configDescription = new TradeMonitorPropertiesConfigDescriptor().getConfigDescriptions().get(0);
            } else if (AldavioProcess.ProcessCode.BASKET_SERVER.equals(AldavioProcess.getInstance().getProcessCode())) {
                configDescription = new ServerPropertiesConfigDescriptor().getConfigDescriptions().get(0);
            } else if (AldavioProcess.ProcessCode.CLIENT.equals(AldavioProcess.getInstance().getProcessCode())) {
                configDescription = new ClientPropertiesConfigDescriptor().getConfigDescriptions().get(0);
            }
        } catch (Exception e) {
            // Failures are logged and swallowed so that init still completes. Lookups then fall
            // back to callers' defaults.
            Log.error(getClass().getName(), "setPropertiesConfigDescription", "Could not retrieve Properties Config Description : " + e);
        }
    }

    private void initialiseEnvPropertiesManager() {
        // Without a descriptor there are no defaults to resolve, so no manager is built.
        if (configDescription == null) {
            return;
        }
        try {
            envPropertiesConfigManager = new EnvPropertiesConfigManager(ConfigManagerFactory.getInstance().getConfigManager());
        } catch (Exception e) {
            // On failure envPropertiesConfigManager stays null, and descriptor defaults are used
            // without environment resolution.
            Log.error(getClass().getName(), "retrieveActiveEnvConfig", "Could not initialise Environment Properties Config Manager: " + e);
        }
    }

    private void initPropertyVariables() {
        initAllowZeroNegativePriceFlag();
        initSymbolFormattingEnabledFlag();
        initCaseSensitiveFlag();
    }

    private void initAllowZeroNegativePriceFlag() {
        allowZeroNegativePriceFlag = getBoolean("ALLOW_ZERO_NEGATIVE_PRICE", DEFAULT_TO_FALSE);
    }

    private void initSymbolFormattingEnabledFlag() {
        symbolFormattingEnabledFlag = getBoolean("ENABLE_SYMBOL_FORMATTING", DEFAULT_TO_TRUE);
    }

    private void initCaseSensitiveFlag() {
        caseSensitiveFlag = getBoolean("IS_CASE_SENSITIVE", DEFAULT_TO_FALSE);
    }

    /**
     * Initialize PropertyFile with properties from the user. This method should be used before all calls to <code>getProperty()</code>.
     * @param properties java.util.Properties
     */
    public void init(Properties properties) {
        // The caller's Properties object is kept, not copied, and gains lowercase duplicates of
        // its keys. Later changes by the caller show through.
        initImpl(properties, null);
    }

    /**
     * Initialize by loading the properties of the filename specified. This method should be used before all calls to <code>getProperty()</code>.
     * @param filename String
     * @throws IOException if there was a problem loading the properties
     */
    public void init(String filename) throws IOException {
        // If loading throws, the exception propagates before initImpl runs, so any earlier
        // properties stay in effect.
        Properties properties = PropertyFile.loadProperties(filename);
        initImpl(properties, filename);
    }

    /**
     * Initialize by loading the properties from the user registry. This method should be used before all calls to <code>getProperty()</code>.
     * @throws BackingStoreException
     */
    @Deprecated
    public void init()
    throws BackingStoreException
    {
        String keys[] = ConfigUtil.CONFIG_PREFERENCES.keys();
        final int KEY_COUNT = keys.length;
        String key, value;
        Properties properties = new Properties();
        for (int i=0; i<KEY_COUNT; i++) {
            key = keys[i];
            // A preference with no stored value becomes the empty string, not a missing key.
            value = ConfigUtil.CONFIG_PREFERENCES.get(key, "");
            properties.put(key, value);
        }
        initImpl(properties, null);
    }

    /**
     * Loads files called <code>fileName</code> into a Properties object and returns it.
     * @param fileName String
     * @throws IOException
     * @return Properties
     */
    private static Properties loadProperties(String fileName) throws IOException {
        Properties properties = new Properties();
        try (BufferedInputStream bis = new BufferedInputStream(new FileInputStream(fileName))) {
            // Properties.load on a byte stream decodes the file as ISO 8859-1. The stream is
            // closed even when load throws.
            properties.load(bis);
        }
        return properties;
    }

    /**
     * Stores the lowercase key names in this objects properties for quick access when using the
     * getProperty() methods. Just check <code>properties.getProperty(key.toLowerCase())</code>.
     * The original key names are kept as well.
     */
    private void storeLowercaseKeys() {
        // Keys are assumed to be Strings; any other key type makes the cast throw
        // ClassCastException. This runs under the map's lock, the same lock getProperties copies
        // under.
        if (properties != null) {
            synchronized (properties) {
                // Iterates a snapshot. Putting into the Properties while walking its live entry
                // set would throw ConcurrentModificationException.
                HashSet<Map.Entry<Object, Object>> entries = new HashSet<>(properties.entrySet());
                for (Iterator<Map.Entry<Object, Object>> entryIter = entries.iterator(); entryIter.hasNext();) {
                    Map.Entry<Object, Object> entry = entryIter.next();
                    // A key that is already lowercase is rewritten with its own value, which is
                    // harmless.
                    String lowerCaseKey = ((String) entry.getKey()).toLowerCase();
                    properties.put(lowerCaseKey, entry.getValue());
                }
            }
        }
    }

    /**
     * Returns a human-readable string of the properties used when the PropertyFile was initialized.
     * @see #toString(boolean)
     */
    @Override
    public String toString() {
        return toString(true);
    }

    /**
     * Returns a human-readable string of the properties used when the PropertyFile was initalized.
     * Multiple case variations of the same property key are represented only once in the output,
     * preferring the key that was passed when the PropertyFile was initalized.
     *
     * @param hidePassword if password values should be obfuscated.
     */
    private String toString(boolean hidePassword) {
        String ret = "PropertyFile not initialized prior to calling toString().";

        final Properties lProperties = getProperties();
        if (lProperties != null) {
            // Case-insensitive set of properties.
            final TreeSet<String> lCaseInsensitiveSet = new TreeSet<String>(
                String.CASE_INSENSITIVE_ORDER
            );
            // Temporary set to prevent multiple case-variations of the same property.
            final HashSet<String> lLowerCaseSet = new HashSet<String>();
            // Add the properties of this instance.
            for (
                Enumeration<?> lEnumeration = lProperties.propertyNames();
                lEnumeration.hasMoreElements();
            ) {
                final String lKey = (String)lEnumeration.nextElement();
                final String lLowerCaseKey = lKey.toLowerCase();

                // Skip lower-case variants of the same property.
                if (lKey.equals(lLowerCaseKey) && lLowerCaseSet.contains(lLowerCaseKey)) {
                    // Skips a lowercase copy only if its key was already seen in some casing. When
                    // the lowercase copy comes first, it is added now and replaced below once the
                    // original-cased key turns up.
                    continue;
                }
                // Remove any previous lowercase-variant.
                lCaseInsensitiveSet.remove(lLowerCaseKey);

                // The TreeSet compares ignoring case, so add() would keep the lowercase entry
                // already present. The remove just above is what lets the original casing win
                // whatever the enumeration order. Example: "tm_port" then "TM_PORT" ends with only
                // "TM_PORT" listed.
                lCaseInsensitiveSet.add(lKey);
                lLowerCaseSet.add(lLowerCaseKey);
            }
            // init(Properties) and init() both pass a null filename, and both are labelled
            // "database" here.
            final StringBuilder lStringBuilder = new StringBuilder(
                "Properties loaded from "
            ).append(
                filename == null ? "database" : "file '" + filename + '\''
            ).append('.');
            // The output is sorted case-insensitively by key, one "key=value" per line.
            for (String lString : lCaseInsensitiveSet) {
                String lValue = lProperties.getProperty(lString);
                // Password matching ignores case, so "SMFDBPWD" and "smfdbpwd" are both masked.
                if (hidePassword && isPasswordField(lString)) {
                    lValue = "*****";
                }
                lStringBuilder.append(
                    System.getProperty("line.separator")
                ).append(lString).append('=').append(lValue);
            }
            ret = lStringBuilder.toString();
        }

        return ret.toString();
    }

    /**
     * Utility method to identify if a property is a password value.
     *
     * @param field Name of the property.
     * @return true when the field is a password field.
     */
    private boolean isPasswordField(String field) {
        // Static initialization of password fields.
        if (PASSWORD_FIELDS == null) {
            // Built once and held in a static field. USER_DEFINED_PASSWORD_FIELDS is read only on
            // the first call, so later changes or a re-init add no fields.
            PASSWORD_FIELDS = new HashSet<>();
            PASSWORD_FIELDS.add("serverpasswd");
            PASSWORD_FIELDS.add("SMFDBPwd");
            PASSWORD_FIELDS.add("TradeDBPwd");
            PASSWORD_FIELDS.add("UserDBPwd");
            PASSWORD_FIELDS.add("QUOTE_FEED1QuoteServer_PASSWD");
            PASSWORD_FIELDS.add("SMTP_PASSWORD");
            PASSWORD_FIELDS.add("VWAPDBPwd");
            PASSWORD_FIELDS.add("SSL_KEY_STORE_PASSWORD");
            // user defined password fields should be in a comma seperated list of field names.
            // Example: USER_DEFINED_PASSWORD_FIELDS=PWD_FIELD_1,PWD_FIELD_2
            final String fieldsProperty = getProperty(USER_DEFINED_PASSWORD_FIELDS, "");
            if (StringUtils.isNotBlank(fieldsProperty)) {
                // Each entry is trimmed. Example: "PWD_A, PWD_B" adds "PWD_A" and "PWD_B".
                final String[] fields = fieldsProperty.trim().split(",");
                for (String entry : fields) {
                    PASSWORD_FIELDS.add(entry.trim());
                }
            }
        }
        // Property keys are case-insensitive, so match password fields regardless of case.
        for (String passwordField : PASSWORD_FIELDS) {
            if (passwordField.equalsIgnoreCase(field)) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * Logs invalid properties with the option of setting a default property value <code>(defaultValue==null)</code>
     * @param key String
     * @param value String
     * @param defaultValue String
     */
    private void logInvalid(String key, String value, String defaultValue) {
        // An invalid value is overwritten with the default, so it is reported only once. A later
        // lookup returns the default as if it had been configured.
        if (defaultValue != null) setProperty(key, defaultValue);
        Log.error(CLASS_NAME, "getProperty", "Property '"+key+"' has an invalid value '"+value+"'. Defaulting to '"+defaultValue+"'.");
    }

    /**
     * Logs missing properties with the option of setting a default property value <code>(defaultValue==null)</code>
     * and the option to not even log it as having been set <code>(flag==IGNORE)</code> or to log it as an
     * <code>error</code> instead of a <code>notice</code>.
     * @param key String
     * @param defaultValue String
     * @param flag Required
     */
    private void logMissing(String key, String defaultValue, Required flag) {
        // The default is written back into the map. The next lookup of this key finds it and logs
        // nothing, even when flag is IGNORE. Example: a missing TM_PORT is stored as "12021" under
        // "TM_PORT" and "tm_port", and later calls return 12021 silently. With a null default
        // nothing is stored, so every call logs again.
        if (defaultValue != null) setProperty(key, defaultValue);

        // may not even need to log it
        if (flag == Required.IGNORE) return;

        // otherwise log it
        String method = "getProperty";
        String message = "Property '"+key+"' was not found. Defaulting to '"+defaultValue+"'.";
        if (flag == Required.ERROR) {
            Log.error(CLASS_NAME, method, message);
        }
        else {
            Log.notice(CLASS_NAME, method, message);
        }
    }

    /**
     * Checks to see whether a string is defined to represent true. This is defined by <code>(YES|TRUE|ON)ignoring case</code>.
     * @param property String
     * @return boolean
     */
    public static boolean isTrue(String property) {
        // A null property returns false here and from isFalse, so null is neither true nor false.
        return "YES".equalsIgnoreCase(property) || "TRUE".equalsIgnoreCase(property) || "ON".equalsIgnoreCase(property);
    }

    /**
     * Checks to see whether a string is defined to represent false. This is defined by <code>(NO|FALSE|OFF)ignoring case</code>.
     * @param property
     * @return boolean
     */
    public static boolean isFalse(String property) {
        return "NO".equalsIgnoreCase(property) || "FALSE".equalsIgnoreCase(property) || "OFF".equalsIgnoreCase(property);
    }

    /**
     * Gets the value of the key passed from the properties.
     * @param key String
     * @return String
     */
    public String getProperty(String key) {
        return getProperty(key, null);
    }

    /**
     * Whether or not this object has been initialized via <code>init()</code>.
     * @return boolean
     */
    public boolean isInitialized() {
        return properties != null;
    }

    /**
     * Gets the value of the key passed from the properties. If the key is not
     * found it returns <code>defaultValue</code>.
     * @param key String
     * @param defaultValue String
     * @return String
     */
    public String getProperty(String key, String defaultValue) {
        // Returns defaultValue when uninitialized. The typed getters pass null and then treat
        // the key as missing.
        if (properties == null) {
            Log.notice(CLASS_NAME, "getProperty", "Not initialized when getting property '" + key + "'.");
            return defaultValue;
        }

        // Lookups use the lowercase key only. A value stored in mixed case without its lowercase
        // copy is invisible here, which is why setProperty writes both forms.
        String lowercaseKey = (key == null) ? null : key.toLowerCase();
        // A non-null descriptor default takes precedence over the caller's defaultValue, but a
        // value present in the map still wins over both.
        final String cdDefaultvalue = getConfigDescriptionDefaultValue(key);
        if (cdDefaultvalue != null) {
            return properties.getProperty(lowercaseKey, cdDefaultvalue);
        }
        return properties.getProperty(lowercaseKey, defaultValue);
    }

    /**
     * Sets the property to the value passed. This property will be set
     * in both the case the user provided it as well as in all lower case.
     *
     * @param key String containing the property key to set.
     * @param value String object containing the property value.
     */
    public void setProperty(String key, String value) {
        if (properties == null) {
            return;
        }
        // Both the given key and its lowercase form are written, because reads use only the
        // lowercase one.
        properties.setProperty(key, value);
        if (key != null) {
            properties.setProperty(key.toLowerCase(), value);
        }
    }

    /**
     * Removes a key from the properties.
     * @param key String
     */
    void remove(String key) {
        if (properties == null) {
            return;
        }
        // Removes only the exact key and its lowercase form. Another casing of the same key stays
        // in the map, but getProperty no longer finds it.
        properties.remove(key);
        properties.remove(key.toLowerCase());
    }

    /**
     * Gets the value of the key passed from the properties. If the key is not
     * found it logs a <code>warning</code>.
     * @param key String
     * @return String
     */
    public String getString(String key) {
        return getString(key, null);
    }

    /**
     * Gets the value of the key passed from the properties. If the key is not
     * found it logs a <code>warning</code> and returns <code>defaultValue</code>.
     * @param key String
     * @param defaultValue String
     * @return String
     */
    public String getString(String key, String defaultValue) {
        return getString(key, defaultValue, Required.WARNING);
    }

    /**
     * Gets the value of the key passed from the properties. If the key is not
     * found it logs according to <code>flag</code> and returns <code>defaultValue</code>.
     * @param key String
     * @param defaultValue String
     * @param flag Required
     * @return String
     */
    public String getString(String key, String defaultValue, Required flag) {
        String value = getProperty(key);
        if (value == null) {
            logMissing(key, defaultValue, flag);
            return defaultValue;
        } else {
            // Found values are trimmed, but a default is returned exactly as given.
            return value.trim();
        }
    }

    /**
     * Gets the boolean-equivalent value of the key passed from the properties. This is defined by
     * the return value of <code>PropertyFile.isTrue()</code> or <code>PropertyFile.isFalse()</code>.
     * If it is not found it logs a warning and returns <code>defaultValue</code>.
     * @param key String
     * @param defaultValue boolean
     * @return boolean
     */
    public boolean getBoolean(String key, boolean defaultValue) {
        return getBoolean(key, defaultValue, Required.WARNING);
    }

    /**
     * Gets the boolean-equivalent value of the key passed from the properties. This is defined by
     * the return value of <code>PropertyFile.isTrue()</code> or <code>PropertyFile.isFalse()</code>.
     * If it is not found it logs a warning and returns <code>defaultValue</code>. If <code>flag==IGNORE</code>
     * it won't log a warning and if <code>flag==ERROR</code> it will log an error instead of a warning.
     * @param key String
     * @param defaultValue boolean
     * @param flag Required
     * @return boolean
     */
    public boolean getBoolean(String key, boolean defaultValue, Required flag) {
        String value = getProperty(key);
        if (value == null) {
            logMissing(key, Boolean.toString(defaultValue), flag);
            return defaultValue;
        }
        // The value is trimmed, like in getString. Only the exact words YES/TRUE/ON
        // or NO/FALSE/OFF, in any case, are accepted.
        if (isTrue(value.trim())) return true;
        if (isFalse(value.trim())) return false;

        logInvalid(key, value, String.valueOf(defaultValue));
        return defaultValue;
    }

    /**
     * Gets the integer value of the key passed from the properties. This value
     * is parsed via <code>Integer.parseInt()</code>. If it is not found it logs
     * a warning and returns <code>defaultValue</code>.
     * @param key String
     * @param defaultValue int
     * @return int
     */
    public int getInteger(String key, int defaultValue) {
        return getInteger(key, defaultValue, Required.WARNING);
    }

    /**
     * Gets the integer value of the key passed from the properties. If the key is
     * not found it logs according to <code>flag</code> and returns <code>defaultValue</code>.
     * @param key String
     * @param defaultValue int
     * @param flag Required
     * @return int
     */
    public int getInteger(String key, int defaultValue, Required flag) {
        String value = getProperty(key);
        if (value == null) {
            logMissing(key, Integer.toString(defaultValue), flag);
            return defaultValue;
        } else {
            try {
                // Surrounding spaces are trimmed before parsing. Anything else non-numeric or out
                // of int range is logged and replaced by the default.
                return Integer.parseInt(value.trim());
            }
            catch (NumberFormatException e) {
                logInvalid(key, value, String.valueOf(defaultValue));
                return defaultValue;
            }
        }
    }

    /**
     * Gets the long value of the key passed from the properties. This value
     * is parsed via <code>Long.parseLong()</code>. If it is not found it logs
     * a warning and returns <code>defaultValue</code>.
     *
     * @param key String
     * @param defaultValue long
     * @return long
     */
    public long getLong(String key, long defaultValue, Required flag) {
        String value = getProperty(key);
        if (value == null) {
            logMissing(key, Long.toString(defaultValue), flag);
            return defaultValue;
        } else {
            try {
                return Long.parseLong(value.trim());
            }
            catch (NumberFormatException e) {
                logInvalid(key, value, String.valueOf(defaultValue));
                return defaultValue;
            }
        }
    }

    /**
     * Opposite of the <code>GUI</code> property.
     * @return boolean
     */
    public boolean isFaceless() {
        // GUI is inverted: an absent GUI means not faceless. IGNORE keeps the lookup silent.
        return !getBoolean("GUI", true, Required.IGNORE);
    }

    /**
     * Sets (or clears) the state of faces/faceless.
     * @param value boolean
     */
    public void setFaceless(boolean value) {
        // faceless true stores GUI=FALSE, so isFaceless then returns true.
        setProperty("GUI", value ? "FALSE" : "TRUE");
    }

    /**
     * Returns whether config UI is SUPPORTED by this application.
     *
     * @return boolean
     */
    public boolean isConfigUI() {
        return getBoolean("IS_UI_CONFIGURABLE", true);
    }

    /**
     * Returns whether Oracle is running on Linux (or some other *nix platform)
     * @return boolean
     */
    public boolean isOracleOnLinux() {
        return getBoolean("IS_ORACLE_ON_UNIX", false);
    }

    /**
     * Returns whether or not the program is case sensitive or not. boolean
     * @return boolean
     */
    public boolean isCaseSensitive() {
        // Cached at init from IS_CASE_SENSITIVE. It changes only on re-init.
        return caseSensitiveFlag;
    }

    /**
     * Returns whether or not this property file is designed for <b>Trademonitor</b> only.
     * @return boolean
     */
    public boolean isTradeMonitor() {
        return getBoolean("IS_TRADEMONITOR", false);
    }

    /**
     * Set the property to true or false in order to ensure that the client knows it is running
     * as Trade Monitor (when it doesn't come from a configuration file)
     * @param value boolean
     */
    public void setIsTradeMonitor(boolean value) {
        setProperty("IS_TRADEMONITOR", value ? "YES" : "NO");
    }

    /**
     * Configure historic vwap data support
     * @param value boolean True to enable historic vwap data support
     */
    public void setIsVWAPHistoricDataSupported(boolean value) {
        setProperty("IS_VWAPHistoricDataSupported", value ? "YES" : "NO");
    }

    /**
     * Query if historic vwap data support enabled
     * @return boolean
     */
    public boolean isVWAPHistoricDataSupported() {
        return getBoolean("IS_VWAPHistoricDataSupported", false);
    }

    /**
     * Returns whether or not this property file is designed for an InProcessAdapter.
     * @return boolean
     */
    public boolean isInProcAdapter() {
        return getBoolean("Is_InProcAdapter", false);
    }

    /**
     * Set the property to true or false in order to mark this process as an in-process adapter.
     * @param value boolean
     */
    public void setInProcAdapter(boolean value) {
        setProperty("Is_InProcAdapter", value ? "YES" : "NO");
    }


    // ~ Methods used to access Trade Monitor variables ("TM_XXXXXXXXXXXX") ******

    /**
     * Returns the TradeMonitor's host name.
     * If running on the app server, this is optional. Hence <code>Required.WARNING</code>.
     * @return String
     */
    public String getTradeMonitorHost() {
        // Both branches return the same default. On the app server a missing TM_HOST is only a
        // warning; elsewhere it is logged as an error.
        if (AldavioProcess.getInstance().getProcessCode()==AldavioProcess.ProcessCode.APP_SERVER)
            return getString("TM_HOST", "localhost", Required.WARNING);
        return getString("TM_HOST", "localhost", Required.ERROR);
    }

    /**
     * Returns the TradeMonitor's port.
     * @return int
     */
    public int getTradeMonitorPort() {
        return getInteger("TM_PORT", 12021, Required.ERROR);
    }

    /**
     * Returns the TradeMonitor's second port.
     * @return int
     */
    public int getTradeMonitorPort2() {
        return getInteger("TM_PORT2", 12022, Required.ERROR);
    }

    /**
     * Returns trademonitor heartbeat delay.
     * @param defaultValue int
     * @return long
     */
    public long getTradeMonitorHeartbeatDelay(int defaultValue) {
        return getInteger("TM_HEARTBEAT_DUR", defaultValue);
    }

    /**
     * Used to determine whether the TradeMonitor server needs to be launched.
     * @return boolean
     */
    public boolean getTradeMonitorEnabled() {
        return getBoolean("TM_ENABLED", true);
    }

    /**
     * Get the value of TRADEMONITOR property<br/>
     * Valid values are defined below.
     * @return String
     */
    private String getTradeMonitorMode() {
        return getString("TRADEMONITOR", "ON");
    }

    /**
     * Check whether TRADEMONITOR is set to <code>ON</code>.
     * @return boolean
     */
    public boolean isTradeMonitorMode_ON() {
        return "ON".equalsIgnoreCase(getTradeMonitorMode());
    }

    /**
     * Check whether TRADEMONITOR is set to <code>RMI</code>.
     * @return boolean
     */
    public boolean isTradeMonitorMode_RMI() {
        return "RMI".equalsIgnoreCase(getTradeMonitorMode());
    }

    /**
     * The port number of the TelnetServer that receives admin commands.
     * @param defaultValue int
     * @return int
     */
    public int getTelnetPort(int defaultValue) {
        return getInteger("TELNET_PORT", defaultValue);
    }

    // ~ Methods used to access Basket Server properties *************************

    /**
     * Get the value of BasketServer_MODE property. Valid values are defined below.
     * @return String
     */
    private String getBasketServerMode() {
        return getString("BasketServer_MODE", "NONE");
    }

    /**
     * Check whether BasketServer_MODE is set to <code>NONE</code>.
     * @return boolean
     */
    public boolean isBasketServerMode_NONE() {
        return "NONE".equalsIgnoreCase(getBasketServerMode());
    }

    /**
     * Check whether BasketServer_MODE is set to <code>TLR</code>.
     * @return boolean
     */
    public boolean isBasketServerMode_TLR() {
        return "TLR".equalsIgnoreCase(getBasketServerMode());
    }

    /**
     * Check whether BasketServer_MODE is set to <code>MULTIUSER</code>.
     *
     * @return boolean
     */
    public boolean isBasketServerMode_MULTIUSER() {
        return "MULTIUSER".equalsIgnoreCase(getBasketServerMode());
    }

    /**
     * Check whether BasketServer_MODE is set to <code>INPROC</code>.
     *
     * @return boolean
     */
    public boolean isBasketServerMode_INPROC() {
        return "INPROC".equalsIgnoreCase(getBasketServerMode());
    }

    /**
     * Returns the host name(s) of the BasketServer(s).
     * @see #getBasketServerPorts()
     */
    public String[] getBasketServerHosts() {
        // Split on commas without trimming. Hosts pair with getBasketServerPorts by position.
        // Example: "h1,h2" with "7001,7002" gives h1:7001 and h2:7002.
        return getString("BasketServer_HOST", "localhost").split(",");
    }

    /**
     * Returns the port(s) of the BasketServer(s).
     * @see #getBasketServerHosts()
     * @return int[]
     */
    public int[] getBasketServerPorts() {
        String[] portStrs = getString("BasketServer_PORT").split(",");
        int[] ports = new int[portStrs.length];
        for (int i=0; i<portStrs.length; i++) {
            // Each entry must be a plain integer; a space after a comma makes parseInt throw
            // NumberFormatException. There is no default port list.
            ports[i] = Integer.parseInt(portStrs[i]);
        }
        return ports;
    }

    /**
     * A port value to be used by the BasketServer for exporting the ClientSessionImpl  object used in the two way RMI
     * connection.
     */
    public int getClientRMIPort(int defaultValue) {
        return getInteger("CLIENT_RMI_PORT", defaultValue);
    }

    /**
     * Returns the second port that the BasketServer listens on.
     * @param defaultValue int
     * @return int
     */
    public int getBasketServerPort2(int defaultValue) {
        return getInteger("BasketServer_PORT2", defaultValue);
    }

    /**
     * Returns the Basket Server Client RMI port.
     * @param defValue int
     * @return int
     */
    public int getRMIClientPort(int defValue) {
        return getInteger("BasketServer_RMI_CLIENT_PORT", defValue);
    }

    /**
     * Returns the port that the BasketServer listens on for shutdown commands.
     * @param defValue int
     * @return int
     */
    public int getBasketServerShutdownPort(int defValue) {
        return getInteger("BasketServer_SHUTDOWN_PORT", defValue);
    }

    /**
     * Returns the port that the TradeMonitor server listens on for shutdown commands.
     * @param defValue int
     * @return int
     */
    public int getTradeMonitorShutdownPort(int defValue) {
        return getInteger("TradeMonitor_SHUTDOWN_PORT", defValue);
    }


    /**
     * Returns basket server reconnect duration(secs).
     * @param defaultValue int
     * @return long
     */
    public long getBasketServerReconnectDuration(int defaultValue) {
        return getInteger("BasketServer_RECONNECT_DUR", defaultValue);
    }

    /**
     * Returns basket server heartbeat delay.
     * @param defaultValue int
     * @return long
     */
    public long getBasketServerHeartbeatDelay(int defaultValue) {
        return getInteger("BasketServer_HEARTBEAT_DUR", defaultValue);
    }

    /**
     * Returns basket server timeout delay.
     * @param defaultValue int
     * @return long
     */
    public long getBasketServerTimeOutDuration(int defaultValue) {
        return getInteger("BasketServer_TIME_OUT_DUR", defaultValue);
    }

    /**
     * Returns basket server time to live.
     * @param defaultValue int
     * @return long
     */
    public long getBasketServerTimeToLive(int defaultValue) {
        // Read through getInteger and widened to long, so a value outside the int range counts as
        // invalid and yields defaultValue. The same holds for the other long getters that call
        // getInteger.
        return getInteger("BasketServer_TIME_TO_LIVE", defaultValue);
    }

    /**
     * Returns timeout for locking a basket by a server.
     * @param defaultValue int
     * @return long
     */
    public long getBasketServerLockTimeOutSingle(int defaultValue) {
        return getInteger("BasketServer_LOCK_TIME_OUT_SINGLE", defaultValue);
    }

    /**
     * Returns timeout for locking all baskets by a server.
     * @param defaultValue int
     * @return long
     */
    public long getBasketServerLockTimeOutAll(int defaultValue) {
        return getInteger("BasketServer_LOCK_TIME_OUT_ALL", defaultValue);
    }

    /**
     * Returns basket server protocol class name.
     * @return String
     */
    public String getBasketServerProtocolClassName() {
        return getString("BasketServer_PROTOCOL");
    }
    
    public long getBasketServerJMSClientTimeOut(int defaultValue) {
        return getInteger("BasketServer_JMS_CLIENT_TIME_OUT", defaultValue);    	
    }

    /**
     * Returns basket server Validator class name.
     * @return String
     */
    public String getValidatorClassName() {
        return getString("BasketServer_VALIDATOR", "", Required.IGNORE);
    }

    /**
     * Returns basket server BasketOrderComparator. Can be configured to achieve custom basket row
     * ordering.
     * @return String
     */
    public String getComparatorClassName() {
        return getString("BasketServer_COMPARATOR", "", Required.IGNORE);
    }

    /**
     * Returns basket server ClientFilter. Can be configured to limit the properties of a basket row
     * sent to the client
     * @return String
     */
    public String getClientFilterClassName() {
        return getString("BasketServer_CLIENT_FILTER", "", Required.IGNORE);
    }

    /**
     * Returns available number of attempts for baskets retrieval at client side.
     * @return int
     */
    public int getCollectionAttempts() {
        return getInteger("Client_GET_COLLECTION_ATTEMPTS", 3);
    }

    /**
     * Returns number of flashes.
     * @return int
     */
    public int getMaxFlashes() {
        return getInteger("Client_GET_MAX_FLASHES", 1);
    }

    /**
     * Returns flash interval.
     * @return int
     */
    public int getFlashInterval() {
        return getInteger("Client_GET_FLASH_INTERVAL", 160);
    }

    /**
     * Used to determine Health Monitor refresh period.
     * @param defaultPeriod  long
     * @return long
     */
    public long getHealthMonitorPeriod(long defaultPeriod) {
        return getLong("HEALTH_MONITOR_PERIOD", defaultPeriod, Required.IGNORE);
    }

    /**
     * Used to determine Health Monitor critical disk space size.
     * @param defaultCriticalDiskSpace int
     * @return int
     */
    public int getHealthMonitorCriticalDiskSpace(int defaultCriticalDiskSpace) {
        return getInteger("HEALTH_MONITOR_CRITICAL_DISK_SPACE", defaultCriticalDiskSpace, Required.IGNORE);
    }

    /**
     * Used to determine Health Monitor warning disk space size.
     * @param defaultWarningDiskSpace int
     * @return int
     */
    public int getHealthMonitorWarningDiskSpace(int defaultWarningDiskSpace) {
        return getInteger("HEALTH_MONITOR_WARNING_DISK_SPACE", defaultWarningDiskSpace, Required.IGNORE);
    }

    /**
     * If this is true, then the BasketServer will start as primary.
     * @return boolean
     */
    public boolean isStartAsPrimary() {
        return getBoolean("Start_server_as_primary", false);
    }

    /**
     * Returns the travelling IP for the BasketServer.
     * @return String
     */
    public String getTravellingIP() {
        return getString("Travelling_IP");
    }

    // ~ End BasketServer ************************************************************************

    // ~ Start FIX properties ********************************************************************

    /**
     * Gets the simulator classname.
     * @return String
     */
    public String getSimulatorClassName() {
        return getString("SIMCLASS", "Decision");
    }

    /**
     * Gets the simulator host.
     * @return String
     */
    public String getSimulatorHost() {
        return getString("HOST", "127.0.0.1", Required.ERROR);
    }

    /**
     * Gets the simulator port.
     * @return int
     */
    public int getSimulatorPort() {
        return getInteger("PORT", 7200, Required.ERROR);
    }

    /**
     * Gets the simulator SenderCompID tag.
     * @param defaultValue String
     * @return String
     */
    public String getSimulatorCompID(String defaultValue) {
        return getString("CompID", defaultValue, Required.IGNORE);
    }

    /**
     * Gets the class used to obtain the connection to the FIX engine for FIX message transmission.
     * @return String
     */
    public String getFixConnectionClassName() {
        return getString("FIX_CON_CLASSNAME");
    }

    /**
     * Gets the class used to obtain the connection to the FIX engine for FIX message queueing/buffering...used
     * during cxl-replace
     *
     * @return String
     */
    public String getBufferedFixConnectionClassName() {
        return getString("BUFFERED_FIX_CON_CLASSNAME");
    }

    /**
     * Gets the FIX message cache.
     * @return String
     */
    private String getFixMessageCache() {
        return getString("FIX_MSG_CACHE", "ALL");
    }

    /**
     * If message cache should be used at all.
     * @return boolean
     */
    public boolean isFixMessageCache_ALL() {
        return "ALL".equalsIgnoreCase(getFixMessageCache());
    }

    /**
     * If message cache should be used only in case of cancel-replace.
     * @return boolean
     */
    public boolean isFixMessageCache_SOME() {
        return "SOME".equalsIgnoreCase(getFixMessageCache());
    }

    /**
     * If message cache should never be used.
     * @return boolean
     */
    public boolean isFixMessageCache_NONE() {
        return "NONE".equalsIgnoreCase(getFixMessageCache());
    }

    /**
     * Gets the FIX host (IP addr . int ).
     * @return String
     */
    public String getFixHost() {

        // If it is the Appnode code, then this is Optional
        if (AldavioProcess.getInstance().getProcessCode()==AldavioProcess.ProcessCode.APP_SERVER)
            return getString("FIX_HOST", "127.0.0.1", Required.WARNING);

        return getString("FIX_HOST", "127.0.0.1", Required.ERROR);
    }

    /**
     * Gets the FIX port.
     * @return int
     */
    public int getFixPort() {
        return getInteger("FIX_PORT", 7200, Required.ERROR);
    }

    /**
     * Gets the FIX reconnect delay when it's at your location.
     * @return int
     */
    public int getFixLocalReconnectDelay() {
        return getInteger("LOCAL_RECONN_DELAY", 1000);
    }

    /**
     * Gets the FIX reconnect delay when it's at someone else's location.
     * @return int
     */
    public int getFixRemoteReconnectDelay() {
        return getInteger("REMOTE_RECONN_DELAY", 1000);
    }

    /**
     * Gets the delay (in milliseconds) between attempts to autoconnect ( when autoconnect is enabled ).
     * @return int
     */
    public int getFixAutoconnectRetryInterval() {
        return getInteger("FIX_AUTOCONNECT_RETRY_INTERVAL", 1000);
    }

    /**
     * Gets the number of autoconnect retries.
     * @return int
     */
    public int getFixAutoconnectRetries() {
        return getInteger("FIX_AUTOCONNECT_RETRIES", 0);
    }

    // ~ Miscellaneous methods **************************************************************

    /**
     * Returns the installation root directory of the system.
     * @return String
     */
    public String getRootDir() {
        // A missing Root is logged once and the default stored, so the many directory getters
        // built on it do not repeat the warning.
        return getRootDir(Default.ROOT);
    }

    /**
     * Returns the Root directory. If the <code>defaultValue</code> is null then a <code>null</code>
     * is returned to the user. Otherwise the <code>defaultValue</code> is used as the return value.
     * @param defaultValue String
     * @return String
     */
    public String getRootDir(String defaultValue) {
        return getString("Root", defaultValue);
    }

    /**
     * If this the ticket should be tagged as "new inbound" when baskets are loaded.
     * @return boolean
     */
    public boolean createInboundTicketOnBasketLoad() {
        return getBoolean("CREATE_INBOUND_TICKET_ON_BASKET_LOAD", false);
    }

    /**
     * If the system should accept inbound orders.
     * @return boolean
     */
    public boolean acceptInboundOrders() {
        return getBoolean("ACCEPT_INBOUND_ORDERS", Default.ACCEPT_INBOUND_ORDERS);
    }

    /**
     * If the system should accept inbound IOIs.
     * @return boolean
     */
    public boolean acceptInboundIOIs() {
        return getBoolean("ACCEPT_INBOUND_IOIS", Default.ACCEPT_INBOUND_IOIS);
    }
    
    /**
     * Accept allow negative and zero prices at launch for specific niche products.  This will allow for drop copy processing. boolean
     * @return boolean
     */
    public boolean allowZeroNegativePrice() {
        // Cached at init from ALLOW_ZERO_NEGATIVE_PRICE. setProperty on that key does not change
        // it until the next init.
        return allowZeroNegativePriceFlag;
    }
    
    /**
     * Verifies if the current security allows negative or zero prices.
     * Natural securities of type 1 or 4 never allow them; otherwise the global setting applies.
     *
     * @param symbol Symbol.
     * @return boolean true when the given symbol allows zero or negative prices.
     */
    public boolean allowZeroNegativePrice(final String symbol) {
        final Security security = SecurityMaster.getInstance().getSecurity(symbol);
        if (security != null && security.isNatural()) {
            final int securityType = security.getSecurityType();
            // A natural security of type 1 or 4 is refused whatever ALLOW_ZERO_NEGATIVE_PRICE
            // says.
            if (securityType == Security.TYPE.EQUITY || securityType == Security.TYPE.CURRENCY) {
                return false;
            }
        }
        // An unknown symbol (no security found) falls back to the global flag.
        return allowZeroNegativePriceFlag;
    }

    /**
     * If the ServerProxy should serialize basket changes to disk. boolean
     * @param defaultValue
     * @return boolean
     */
    public boolean saveIncoming(boolean defaultValue) {
        return getBoolean("SAVEINCOMING", defaultValue);
    }

    /**
     * Whether the customer must be validated against the UserDB.
     * @return boolean
     */
    public boolean validateCustomer() {
        return getBoolean("VALIDATECUSTOMER", false);
    }

    /**
     * Gets property indicating whether messages will be printed in FIX log (on console)
     * e.g. echo back messages to FIX log.
     * @return boolean - default is false, meaning ignore message
     */
    public boolean isFixLogSafetyOn() {
        return getBoolean("FIXLOG_SAFETY", false);
    }

    /**
     * Returns whether the client's properties are saved in the registry.
     * @return boolean
     */
    public boolean isRoamingProfile() {
        // Always false, whatever the properties hold.
        return false;
    }

    /**
     * Returns the Id of the JBOSS Jdbc to use.
     * @param defaultValue
     * @return String
     */
    public String getJMS_JDBC_ID(String defaultValue) {
        return getString("JMS_JDBC_ID", defaultValue);
    }

    /**
     * Returns the JMS Client Caching Model to use.
     * @param defValue String
     * @return String
     */
    public String getJMSCachePublishingModel(String defValue) {
        return getString("JMS_CACHE_PUBLISHING_MODEL", defValue);
    }


    /**
     * Returns the JMS JNDI naming of a Connectionfactory.
     * @return String
     */
    public String getJMSConnectionFactory() {
        return getString("JMS_CONNECTION_FACTORY", "ConnectionFactory");
    }

    /**
     * Returns the url of the external JMS provider
     * @return String
     */
    public String getExternalJMSProviderURL() {
        return getString("EXTERNAL_JMS_PROVIDER_URL", "");
    }

    /**
     * Returns true if the JMS Cache Publishing Model is NONE (default)
     * @return boolean
     */
    public boolean isJMSCachePublishingModel_NONE() {
        // Every check passes NONE as the default, so with no key set only _NONE returns true.
        // A missing default is written back, so "NONE" is then stored for every later check.
        // Example: with no key set, _POLLING returns false.
        return "NONE".equalsIgnoreCase(getJMSCachePublishingModel("NONE"));
    }

    /**
     * Returns true if the JMS Cache Publishing Model is POLLING
     * @return boolean
     */
    public boolean isJMSCachePublishingModel_POLLING() {
        return "POLLING".equalsIgnoreCase(getJMSCachePublishingModel("NONE"));
    }

    /**
     * Returns true if the JMS Cache Publishing Model is NOTIFYING
     * @return boolean
     */
    public boolean isJMSCachePublishingModel_NOTIFYING() {
        return "NOTIFYING".equalsIgnoreCase(getJMSCachePublishingModel("NONE"));
    }

    /**
     * Gets the publisher buffer time
     * @param defValue
     * @return long
     */
    public long getJMSCachePublishingBufferTime(int defValue) {
        return getInteger("JMS_CACHE_PUBLISHING_BUFFER_TIME", defValue);
    }

    /**
     * Returns the number of cycles in a Tal run.
     * @param defaultValue int
     * @return short
     */
    public short getTalCycles(int defaultValue) {
        // Narrowed to short, so values above 32767 wrap. Example: 40000 becomes -25536.
        return (short) getInteger("TAL_CYCLES", defaultValue);
    }

    /**
     * Gets the timeout for the live chart tooltip, in ms.
     * @return int The timeout in ms.
     */
    public int getTalLiveChartTimeout() {
        return getInteger("TAL_LIVECHART_TIMEOUT", 10000, Required.IGNORE);
    }

    /**
     * Return a comma separated list of FIX FIDs to load
     * @return String
     */
    public String getFIDs() {
        return getString("FIDS", "");
    }

    /**
     * If this is the BasketServer.
     * @return boolean
     */
    public boolean isServer() {
        return getBoolean("IS_SERVER", false);
    }

    /**
     * Set the property to true or false in order to ensure that a FIX Client
     * knows it is running in the context of a server.
     * @param value boolean
     */
    public void setIsServer(boolean value) {
        setProperty("IS_SERVER", value ? "YES" : "NO");
    }

    /**
     * Set the property to true or false in order to ensure that a FIX Server
     * knows it is running in the context of a client.
     * @param value boolean
     */
    public void setIsClient(boolean value) {
        setProperty("IS_CLIENT", value ? "YES" : "NO");
    }

    /**
     * If this is the client or application node.
     * @return boolean
     */
    public boolean isClient() {
        return getBoolean("IS_CLIENT", false);
    }

    /**
     * If this system should send an ACK back to the customer on an order message.
     * @return boolean
     */
    public boolean autoAcknowledge() {
        return getBoolean("AUTO_ACK", true);
    }

    /**
     * If this system should send an ACK back to the customer on an Cancel/Replace message.
     * @return boolean
     */
    public boolean autoAcknowledgeCancelReplace() {
        return getBoolean("AUTO_ACK_CANCEL_REPLACE", true);
    }// autoAcknowledgeCancelReplace

    /**
     * If this system should send an OrderStatus message back to the customer.
     * @return boolean
     */
    public boolean autoAcknowledgeOrderStatus() {
        return getBoolean("AUTO_ACK_ORDER_STATUS", true);
    }// autoAcknowledgeOrderStatus

    /**
     * If this system should send an DK back to the customer on an Execution report if the clientOrdID could not be found.
     * @return boolean
     */
    public boolean dkUnknownExecutions() {
        return getBoolean("DK_UNKNOWN_EXECUTIONS", false);
    }// dkUnknownExecutions

// ~ SMF Related resources and methods ********************************************************

    /**
     * Whether the SMF will verify any symbols it gets to see if they are valid keys
     * in its mapping table.
     * @return boolean
     */
    public boolean smfVerifyIsOn() {
        return getBoolean("SMF_VERIFY", true);
    }

    /**
     * If this is a web start client or application node.
     * @return boolean
     */
    public boolean isWebStartMode() {
        return getBoolean("WEBSTART_MODE", false);
    }

    /**
     *  Whether symbol is required to be formatted as per symbol format type criteria or not.
     * @return boolean
     */
    public boolean isSymbolFormattingEnabled() {
        // Cached at init from ENABLE_SYMBOL_FORMATTING, which defaults to true.
        return symbolFormattingEnabledFlag;
    }

    /**
     * Flag to turn on bid/ask filtering for BBO.
     * @return boolean
     */
    public boolean nbboFilterIsOn() {
        return getBoolean("NBBO_FILTER", true);
    }


    /**
     * Whether manually filling orders is disabled.
     *
     * @return boolean If true, then prevent manually filling orders.
     */
    public boolean disableManualFill() {
        return getBoolean("DISABLE_MANUALFILL", false);
    }

    /**
     * Returns flag that indicates if flat file data store will be used.
     * @return boolean
     */
    public boolean isFlatFileOn() {
        return getBoolean("FLAT_FILE_DB", true);
    }

    /**
     * Returns the number of days to keep cached flat file data
     * @return int
     */
    public int getFlatFileDaysToLive() {
        return getInteger("FLAT_FILE_DAYS_TO_LIVE", 14); //14 days default
    }

    /**
     * Sets IsFlatFileOn flag.
     * @param value boolean
     */
    public void setIsFlatFileOn(boolean value) {
        setProperty("FLAT_FILE_DB", value ? "ON" : "OFF");
    }

    /**
     * Gets the dir in which to hold flat file data.
     * @return String
     */
    public String getFlatFileDir() {
        // Derived from Root at each call. Example: Root "/opt/app" gives "/opt/app/data/cache"
        // unless FLAT_FILE_DIR is set.
        return getString("FLAT_FILE_DIR", getInstance().getDataDir() + File.separator + "cache");
    }

    /**
     * Gets the number of seconds between polls when in flat file only mode.
     * @param defaultValue int
     * @return long
     */
    public long getFlatFilePollDuration(int defaultValue) {
        return getInteger("FLAT_FILE_POLL_DUR", defaultValue);
    }

    /**
     * Returns whether or not to save the basket. <code>true</code> is a safe default
     * @return boolean
     */
    public boolean saveBasketData() {
        return getBoolean("SAVE_BASKET_DATA", true);
    }

    /**
     * Gets the flag indicating whether to log paper messages or not.
     * @return boolean
     */
    public boolean logPaperMessages() {
        return getBoolean("LOG_PAPERMSGS", false);
    }

    /**
     * Gets the flag indicating whether to send fills and paper trades as paper or not
     * @return boolean
     */
    public boolean isPaperDestination() {
        return getBoolean("PAPER_DESTINATION", true);
    }

    /**
     * Returns the preval (diskdb) archive version.
     * @return String
     */
    public String getArchiveVersion() {
        return getString("ARCHIVE_VERSION", "UnknownVersion");
    }

    /**
     * Setting archive version to be used to the value passed.
     * @param value String
     */
    public void setArchiveVersion(String value) {
        setProperty("ARCHIVE_VERSION", value);
    }

    public void setTableArchive(String archiveVersion, String value) {
        if (value!=null) setProperty("TABLES." + archiveVersion, value);
    }

    public void setUserIDArchive(String archiveVersion, String value) {
        if (value!=null) setProperty("USERID." + archiveVersion, value);
    }

    /**
     * Returns a comma delimited list of TableName's.
     * These archive names are then used to find the appropriate file locations.
     * @param archiveVersion String
     * @return String
     */
    public String getTableArchive(String archiveVersion) {
        return getString("TABLES." + archiveVersion, "");
    }

    /**
     * Returns the SMF database driver classname.
     * @return String
     */
    public String getSmfDatabaseDriverClassName() {
        return getString("SMFDBDriver");
    }

    /**
     * Returns the SMF database connection URL.
     * @return String
     */
    public String getSmfDatabaseUrl() {
        return getString("SMFDB");
    }

    /**
     * Returns the SMF database user in case of database usage (Database & Memory Database
     * cases).
     * @return String
     */
    public String getSmfDatabaseUser() {
        return getString("SMFDBUsr");
    }

    /**
     * Returns the SMF database user password in case of database usage (Database &
     * Memory Database cases).
     * @return String
     */
    public String getSmfDatabasePassword() {
        return getString("SMFDBPwd");
    }

    /**
     * Returns the SMF table name in case of database usage (Database & Memory Database
     * cases).
     * @return String
     */
    public String getSmfTable() {
        return getString("SMFTABLE", "SMFTABLE");
    }

    /**
     * Returns the default security type
     *
     * @return int
     */
    public int getDefaultSecurityType() {
        return getInteger("SMF_DEFAULT_SEC_TYPE", 1);
    }

    /**
     * Returns the SecurityMaster implementation to use.
     * @return String
     */
    public String getSMFImplementation() {
        return getString("SMF_CLASS", "com.brirador.utils.securitymaster.ServerSideSecurityMaster");
    }


// ~ Security Loader Related resources and methods ********************************************************

    public boolean showSecurityLoader(){
        return getBoolean("SHOW_SECURITY_LOADER",true);
    }
//    ~ VWAP formula Related resources and methods ***********************************************

    /**
     * @return String
     */
    public String getVWAPDatabaseDriverClassName() {
        return getString("VWAPDBDriver");
    }

    /**
     * Returns the VWAP database connection URL
     * @return String
     */
    public String getVWAPDatabaseUrl() {
        return getString("VWAPDB");
    }

    /**
     * Returns the VWAP database user
     * @return String
     */
    public String getVWAPDatabaseUser() {
        return getString("VWAPDBUsr");
    }

    /**
     * Returns the VWAP database user password
     * @return String
     */
    public String getVWAPDatabasePassword() {
        return getString("VWAPDBPwd");
    }
//    ~ VWAP info server Related resources and methods ***********************************************

    public String getVWAPDataServerURL()
    {
        return getString("VWAPDataServerURL");
    }
    public String getVWAPDataProxyServerHost(){
        return getString("VWAPDataProxyServerHost");
    }
    public int getVWAPDataProxyServerPort() {
        return getInteger("VWAPDataProxyServerPort", 8080);    // Default port: 8080
    }

    /**
     * Returns the fast filter rate (default is 5 seconds)
     * @return int
     */
    public int getFastFilterRate() {
        return getInteger("FAST_FILTER_REFRESH_RATE",DEFAULT_FAST_FILTER_RATE,Required.IGNORE);
    }

    /**
     * Returns the medium filter rate (default is 10 seconds)
     * @return int
     */
    public int getMediumFilterRate() {
        return getInteger("MEDIUM_FILTER_REFRESH_RATE",DEFAULT_MEDIUM_FILTER_RATE,Required.IGNORE);
    }

    /**
     * Returns the slow filter rate (default is 15 seconds)
     * @return int
     */
    public int getSlowFilterRate() {
        return getInteger("SLOW_FILTER_REFRESH_RATE",DEFAULT_SLOW_FILTER_RATE,Required.IGNORE);
    }

    /**
     * Returns if testing mode is on
     * @return boolean
     */
    public boolean isTestingOn() {
        // Required.IGNORE
        return getBoolean("TESTING",false,Required.IGNORE);
    }

    /**
     * Returns startup algoritms
     * @return String
     */
    public String getStartupAlgorithms() {
        // Required.IGNORE
        return getString("STARTUP_ALGORITHMS","",Required.IGNORE);
    }

    /**
     * Returns the notes IP address.
     */
    public String getNotesIP() {
        return getString("NOTESIP", "203.0.113.10");
    }

    /**
     * Returns the MINIMUM_ACCEPTED_FIX_UDF
     */
    public int getMinimumAcceptedFixUdf() {
        return getInteger("MINIMUM_ACCEPTED_FIX_UDF",5000);
    }

    /**
     * Returns whether or not to use saved dialog profiles or not.
     * @return boolean
     */
    public boolean useDialogProfiles() {
        return getBoolean("DIALOG_PROFILES", true, Required.IGNORE);
    }

    /**
     * Returns a list of properties for configuring QuoteService's built-in QuoteFeeds.
     * Property keys are enumerated with an integer value.
     * Return value is an empty list when none are found.
     *
     * @return Properties List. never null
     */
    public LoopBackList getQuoteFeedProperties() {
        // Return buffer.
        final LoopBackList ret = new LoopBackList();
        // QuoteFeedProperties.
        final Properties lProperties = getProperties();
        // Groups keys shaped like "QUOTE_FEED<n><suffix>" by n. The prefix match ignores case, so
        // the lowercase copies made at init match too. Worked example for "QUOTE_FEED12Host"
        // (length 16): lowercased and stripped of "^quote_feed\d+" it leaves "host" (length 4). So
        // lDiff = 12, the index is substring(10, 12) = "12", and the stored suffix is
        // substring(12) = "Host". A key with no digits after the prefix is left unchanged by the
        // regex, gives lDiff = 0 and is skipped. toLowerCase keeps the length of these ASCII keys,
        // which is what makes the length difference a valid index.
        if (lProperties != null) {
            // Ordered map Integer to ordered Properties.
            final TreeMap<Integer, Properties> lMap = new TreeMap<Integer, Properties>();
            // Enumerate all properties
            for(
                Enumeration<?> lEnumeration = lProperties.propertyNames();
                lEnumeration.hasMoreElements();
            ) {
                // Get the property key. Example: "quote_feed2something"
                final String lKey = (String)lEnumeration.nextElement();
                // Calculate prefix length: "something".length() - ("something" - "^quote_feed{int}")
                final int lDiff = lKey.length() - (
                    lKey.toLowerCase().replaceFirst(
                        '^' + "QUOTE_FEED".toLowerCase() + "\\d+", ""
                    ).length()
                );

                // Check if the property is part of a group that shares the same integer.
                if (lDiff > 0) {
                    // Extract integer value. "quote_feed{lNumber}something"
                    final int lNumber = NumberUtils.toInt(
                        lKey.substring("QUOTE_FEED".length(), lDiff)
                    );
                    // Shared Properties by the same integer index.
                    Properties adapterProps = lMap.get(lNumber);
                    // The TreeMap orders groups by numeric index, so feed 2 comes before feed 10.
                    // Each key also has its lowercase copy, so a group holds both "Host" and
                    // "host" with the same value. NumberUtils.toInt returns 0 when the digits
                    // overflow an int, and such keys land in group 0.
                    if (adapterProps == null) {
                        // Create new Properties.
                        lMap.put(lNumber, adapterProps = new Properties());
                    }
                    // Store the originial property. "quote_feed{lNumber}something".
                    adapterProps.setProperty(lKey.substring(lDiff), lProperties.getProperty(lKey));
                }
            }
            // Copy the properties.
            ret.addAll(lMap.values());
        }
        // Never null. The list is empty when the instance is uninitialized or no key carries the
        // prefix.
        return ret;
    }

    /**
     * Returns a collection of properties for Level_2 specific Properties.
     *
     * @return Level 2 specific properties
     */
    public Properties getLevel2Properties() {
        Properties level2Properties = new Properties();
        Properties properties = this.getProperties();
        // Iterates the snapshot from getProperties, so concurrent setProperty calls do not disturb
        // it.
        Set propTitles = properties.keySet();
        Iterator i = propTitles.iterator();

        while(i.hasNext()) {
            String curTitle = (String)i.next();
            // The prefix match is case-sensitive, so the lowercase copies ("level2_...") do not
            // match and each entry appears once. Example: "LEVEL2_DEPTH" becomes "DEPTH".
            if (curTitle.startsWith("LEVEL2_")) {
                String simpleTitle = curTitle.substring(curTitle.indexOf("LEVEL2_")+"LEVEL2_".length());
                level2Properties.put(simpleTitle, properties.get(curTitle));
            }
        }

        return level2Properties;
    }

    public String getExtDir() {
        return getWorkspaceDir() + File.separator + "ext";
    }

    /**
     * Returns the algorithms directory.
     * @return String
     */
    public String getAlgorithmsDir() {
        return getWorkspaceDir() + File.separator + "algorithms";
    }

    /**
     * Returns the filters directory.
     * @return String
     */
    public String getFiltersDir() {
        return getWorkspaceDir() + File.separator + "filters";
    }

    /**
     * Returns the custom columns directory.
     * @return String
     */
    public String getCustomColsDir() {
        return getWorkspaceDir() + File.separator + "customcols";
    }

    /**
     * Returns the baskets directory.
     * @return String
     */
    public String getBasketsDir() {
        return getWorkspaceDir() + File.separator + "baskets";
    }

    /**
     * Returns the profiles directory.
     * @return String
     */
    public String getProfilesDir() {
        return getWorkspaceDir() + File.separator + "profiles";
    }

    /**
     * Returns the dir where client workspace stuff like sorts is stored.
     * @return String
     */
    public String getSortsDir() {
        return getWorkspaceDir() + File.separator + "sorts";
    }

    /**
     * Returns the data directory.
     * @return String
     */
    public String getDataDir() {
        return getRootDir() + File.separator + "data";
    }

    /**
     * Returns the directory of report templates.
     * @return String
     */
    public String getReportsDir() {
        return getDataDir() + File.separator + "reports";
    }

    /**
     * Returns the workspace directory.
     * @return String
     */
    public String getWorkspaceDir() {
        // All workspace subfolders hang off Root/data/workspace. Example: Root "/opt/app" gives
        // "/opt/app/data/workspace/algorithms" for getAlgorithmsDir.
        return getDataDir() + File.separator + "workspace";
    }

    /**
     * Returns the backup directory.
     * @return String
     */
    public String getBackupDir() {
        return getDataDir() + File.separator + "backup";
    }

    /**
     * Returns the tal directory.
     * @return String
     */
    public String getTalDir() {
        return getRootDir() + File.separator + "bin" + File.separator + "tal";
    }

    /**
     * Returns the configuration directory.
     * @return String
     */
    public String getConfDir() {
        return getRootDir() + File.separator + "conf";
    }

    /**
     * Gets the log directory from the given property. If the property is not found,
     * the data logs directory + defaultDirName is returned.
     *
     * @return getString(propName, dataDir/logs/defaultDirName);
     */
    private String getLogDir(String propName, String defaultDirName) {
        // The property, when set, replaces the whole path. Example: CLIENT_LOG_DIR absent with
        // Root "/opt/app" gives "/opt/app/data/logs/client".
        return getString(propName, getDataDir() + File.separator + "logs" + File.separator + defaultDirName);
    }

    /**
     * Return the name of the Client log directory.
     *
     * @return getString(CLIENT_LOG_DIR, CLIENT_DIR);
     */
    public String getClientLogDir() {
        return getLogDir("CLIENT_LOG_DIR", "client");
    }

    /**
     * Return the name of the Algorithms log directory.
     *
     * @return getString(ALGORITHMS_LOG_DIR, ALGORITHMS_DIR);
     */
    public String getAlgorithmsLogDir() {
        return getLogDir("ALGORITHMS_LOG_DIR", "algorithms");
    }

    /**
     * Return the name of the BasketServer log directory.
     *
     * @return getString(BS_LOG_DIR, SERVER_DIR);
     */
    public String getBasketServerLogDir() {
        return getLogDir("BS_LOG_DIR", "server");
    }

    /**
     * Return the name of the TradeMonitor log directory.
     *
     * @return getString(TM_LOG_DIR, TRADEMONITOR_DIR);
     */
    public String getTradeMonitorLogDir() {
        return getLogDir("TM_LOG_DIR", "trademonitor");
    }

    /**
     * Return the log level.
     * @param defaultValue The default level to use when it is not set in the properties.
     * @return A level that was either set or defaulted.
     */
    public int getLogLevel(int defaultValue) {
        return getInteger("LOG_LEVEL", defaultValue);
    }

    /**
     * Returns the number of days to keep log cached flat file data
     * @return int
     */
    public int getLogDaysToLive() {
        return getInteger("LOG_DAYS_TO_LIVE", 14); //14 days default
    }

    /**
     * Returns the number of days to keep algorithmic  log cached flat file data
     * @return int
     */
    public int getAlgorithmLogDaysToLive() {
        return getInteger("ALGORITHM_LOG_DAYS_TO_LIVE", 14); //14 days default
    }

    /**
     * If this system should log to stdout and stderr.
     * @return boolean
     */
    public boolean isLoggingToStdout() {
        return getBoolean("STDOUT", false);
    }

    /**
     * Get the flag indicating whether to save stdout.
     * @return boolean
     */
    public boolean isSaveStdOut() {
        return getBoolean("SAVE_STDOUT", true);
    }

    /**
     * Get the flag indicating whether to save stderr.
     * @return boolean
     */
    public boolean isSaveStdErr() {
        return getBoolean("SAVE_STDERR", true);
    }

    /**
     * Get the maximum number of decimals limit price fields are allowed to have.<br/>
     * When in doubt use <b>6</b><br/>
     *
     * @return int
     */
    public int getLimitPriceDecimals() {
        return getInteger("LIMIT_PRICE_DECIMALS", 6);
    }

    /**
     * Returns the maximum length of a basket name.
     * @return int
     */
    public int getMaxBasketIDLength() {
        return getInteger("MAX_BASKETID_LENGTH", 90);
    }

    /**
     * Returns whether rollups by side are enabled to the PTS.
     * @return boolean
     */
    public boolean isRollupBySide() {
        return getBoolean("SIDE_ROLLUPS",true, Required.IGNORE);
    }

    /**
     * Returns if the old PTS order panel should be used or not. Defaults to not.
     * @return boolean
     */
    public boolean useOldPTSOrderPanel() {
        return getBoolean("OLD_PTSORDERPANEL",false,Required.IGNORE);
    }

    /**
     * Returns if the old PTS import panel should be used or not. Defaults to not.
     * @return boolean
     */
    public boolean useOldPTSImportPanel() {
        return getBoolean("OLD_PTSIMPORTPANEL", false, Required.IGNORE);
    }

//    ~ StagingBlotter Related resources and methods ***********************************************

    /**
     * Check if the staging blotter has been enabled.
     * @return boolean
     */
    public boolean isStagingBlotterEnabled() {
        return getBoolean("ENABLE_STAGING_BLOTTER",false, Required.IGNORE);
    }
//    ~ StagingBlotter Related resources and methods ***********************************************


    /**
     * The name of the SMTP host used to error e-mails to customers.
     * @return String
     */
    public String getSmtpHost() {

        // If it is the Appnode code, then this is Optional
        if (AldavioProcess.getInstance().getProcessCode()==AldavioProcess.ProcessCode.APP_SERVER)
            return getString("SMTP_HOST", "localhost", Required.WARNING);

        return getString("SMTP_HOST", "localhost", Required.ERROR);
    }

    /**
     * The username used for the SMTP host used to error e-mails to customers.
     * @return String
     */
    public String getSmtpUser() {
        return getString("SMTP_USER", "", Required.IGNORE);
    }

    /**
     * The password used for the SMTP host used to error e-mails to customers.
     * @return String
     */
    public String getSmtpPassword() {
        return getString("SMTP_PASSWORD", "", Required.IGNORE);
    }

    /**
     * Return the time in milliseconds between each poll of the quote feed status, 10 seconds is default.
     * @return period in ms.
     */
    public long getQuoteFeedStatusPeriod() {
        return getLong("QUOTE_FEED_STATUS_PERIOD",10000L,Required.IGNORE);
    }

    /**
     * Return the time in milliseconds to wait for quotes for the quote is stale flag, 30 seconds is default.
     * @return time in ms to wait
     */
    public long getQuoteFeedTimeout() {
        return getLong("QUOTE_FEED_TIMEOUT",30000L,Required.IGNORE);
    }

    public int getTableTextAlignment() {
        return getInteger("TABLE_TEXT_ALIGNMENT", 10);
    }

    /**
     * Return the JNDI naming provider URL.
     *
     * @return String
     */
    public String getNamingProvider() {
        return getString("java.naming.provider.url");
    }

    /**
     * The port number of the FIXRMIServer on which LocateFIXInterface services RMI calls.
     * @return int
     */
    public int getFixRMIPort() {
        return getInteger("FIX_RMI_PORT", 2164);
    }

    /**
     * Whether String.intern() is used on Strings created by the oracle framework.
     * Default is TRUE.
     * @return boolean
     */
    public boolean isInternStrings() {
        // -1 means not yet read, then 1 or 0. The value is read once and kept; initImpl does not
        // reset it, so later changes to INTERN_STRINGS are not seen.
        if (internStrings == -1) {
            // defaults is true
            internStrings = (getBoolean("INTERN_STRINGS", true) ? 1 : 0);
        }
        return (internStrings != 0);
    }


    /**
     * get XML config from CS
     *
     * @return configuration XML string
     */
    public String getCSXMLConfig() {
        try {
            IConfigUtil configUtil = ConfigUtilFactory.getInstance();
            ConfigUtil.CSConfigBean csBean = configUtil.getCSXMLConfig();
            // Returns null both when no bean exists and, below, when any Throwable is raised.
            if (csBean == null) {
                return null;
            }

            return csBean.getXMLConfig();
        } catch (Throwable t) {
            // Any failure, including Errors, is logged and reported as null, never thrown.
            Log.error("ProptertiesFile", "getCSWMLConfig", t);
            return null;
        }
    }

    /**
     * If inbound orders should be published to all clients.
     * Default is <code>true</code>
     * @return boolean
     */
    public boolean publishInboundOrders() {
        return getBoolean("Publish_Inbound_Orders", true);
    }

    /**
     * If inbound order acks should be published to all clients.
     * @return boolean
     */
    public boolean publishInboundOrderAck() {
        return getBoolean("Publish_Inbound_Order_Ack", true);
    }

    /**
     * Gets whether or not passwords are enforced at this time
     * @return True if on, false if off
     */
    public boolean isPasswordEnforced() {
        return getBoolean("Password_Enforced", Default.PASSWORD_ENFORCED, Required.IGNORE);
    }

    /**
     * Gets the minimum password length allowed
     * @return The minimum password length
     */
    public int getPasswordLengthMin() {
        return getInteger("Password_Length_Min", Default.PASSWORD_LENGTH_MIN, Required.IGNORE);
    }

    /**
     * Gets the minimum number of letters that must appear in the password
     * @return The minimum number of letters
     */
    public int getPasswordLettersMin() {
        return getInteger("Password_Letters_Min", Default.PASSWORD_LETTERS_MIN, Required.IGNORE);
    }

    /**
     * Gets the minimum number of digits that must appear in the password
     * @return The minimum number of digits
     */
    public int getPasswordDigitsMin() {
        return getInteger("Password_Digits_Min", Default.PASSWORD_DIGITS_MIN, Required.IGNORE);
    }

    /**
     * Returns a copy of the properties loaded.
     * @return a copy of the properties loaded.
     */
    public Properties getProperties() {
        final Properties ret;
        if (properties != null) {
            // Returns a snapshot taken under the map's lock, containing both the original and
            // lowercase copies of each key. Changes to the returned object do not affect this
            // instance. Returns null when uninitialized.
            synchronized (properties) {
                (ret = new Properties()).putAll(properties);
            }
        }
        else ret = null;

        return ret;
    }

    /**
     * @return An appropriate database source strategy
     */
    public String getTradeDatabaseClassName() {
        return getString("TradeDBClass", "com.brirador.zclasses.DBTradingSource");

    }

    /**
     * Returns the name of the pairs algorithms class
     * @return the name of the pairs algorithms class
     */
    public String getPairsAlgorithm() {
        String algorithm = PairsConfig.getPairsConfig().getPairsAlgorithm();
        // A non-empty algorithm from PairsConfig takes precedence over the PairsAlgorithm
        // property.
        if((algorithm != null) && (algorithm.length() > 0))
           return algorithm;
        // Reached when PairsConfig returns null or an empty string.
        return getString("PairsAlgorithm","com.brirador.pair.pairexpress.PairsExpress");
    }

    /**
     * When this is true, the user id is appended to the clordid so that all users can have the same clordid
     * @return boolean
     */
    public boolean concatUserIDWithClOrdID() {
        return getBoolean("concatUserIDWithClOrdID",false);
    }


    /**
     * Configuration file for multi-connectivity configuration
     *
     * @return the name of the multi-connectivity config file
     */
    public String getMultiConnectionConfigFile() {
        return getString("MULTICONNECTION_CONFIG");
    }

    /**
     *
     * @return quote server host information
     */
    public String getQuoteServerHost() {
        return getString("QUOTE_SERVER_HOST", "localhost");
    }

    /**
     *
     * @return quote server port information
     */
    public int getQuoteServerPort() {
        return getInteger("QUOTE_SERVER_PORT", 4000);
    }

    /**
     *
     * @return boolean true if quote server is to be instantiated, otherwise it's not turned on
     */
    public boolean getQuoteServerOn() {
        return getBoolean("QUOTE_SERVER", false);
    }

    /**
     * Returns the delay before the quote server refreshes itself with updated symbols and listeners.
     * @return the quote server's refresh delay period in milliseconds
     */
    public long getQuoteServerRefreshDelay() {
        return getLong("QUOTE_SERVER_REFRESH_DELAY", 250, Required.IGNORE);
    }

    /**
     * @return what QuoteServer class implementation should be used
     */
    public String getQuoteServerClassName() {
        return getString("QUOTE_SERVER_CLASS", "com.brirador.sahara.quotefeed.remotepublisher.QuoteServer");
    }

    /**
     * Option to control whether to log extra debugging information in the Quote Server.
     * @return debug option for Quote Server
     */
    public boolean getQuoteServerDebugOption() {
        return getBoolean("DEBUG_QUOTE_SERVER", false);
    }

    /**
     * Returns the sampling rate for Primary Quote Feed Controller to detect backup Quote Feed Controller failures.
     * @return sampling rate for Primary Quote Feed Controller in milliseconds.
     */
    public long getPrimaryQuoteControllerSamplingTime() {
        return getLong("PRIMARY_QUOTE_CONTROLLER_SAMPLING_TIME", 30000L, Required.IGNORE);
    }

    /**
     * Returns the name of the class that filters destinations change messages
     * @return the name of the class that filters destinations change messages, null in case, if no filter class is configured
     */
    public String getDestinationFilterClass() {
        // Returns null when unset, and nothing is stored or logged.
        return getString("DESTINATION_FILTER_CLASS", null, Required.IGNORE);
    }
    
    
    // BEGIN: High-Availability Properties

    /**
     * @return Active/Passive mode if true
     */
    public boolean isHA() {
        return getBoolean("HA", false, Required.IGNORE);
    }

    public String getHAConnectIP() {
        // With a null default nothing is written back, so a missing key logs an error on every
        // call and returns null.
        return getString("HA_CONNECT_IP", null, Required.ERROR);
    }

    public int getHAConnectPort() {
        // The default 0 is stored after the first miss, so only the first call logs.
        return getInteger("HA_CONNECT_PORT", 0, Required.ERROR);
    }

    public int getHAListenPort() {
        return getInteger("HA_LISTEN_PORT", 0, Required.ERROR);
    }

    public String getHAWellKnownIP() {
        return getString("HA_WELL_KNOWN_IP", null, Required.ERROR);
    }

    /**
     * @return heartbeat duration in milliseconds
     */
    public long getHAHeartbeatDuration() {
        // The property is in seconds and the result in milliseconds. Example: 3 becomes 3000, and
        // the default 1 gives 1000.
        return 1000 * getLong("HA_HEARTBEAT_SECS", 1, Required.IGNORE);
    }

    /**
     * @return heartbeats timeout in milliseconds
     */
    public long getHAHeartbeatsTimeout() {
        // Seconds to milliseconds. Example: the default 10 gives 10000.
        return 1000 * getLong("HA_HEARTBEATS_TIMEOUT_SECS", 10, Required.IGNORE);
    }
    
    /**
     * @return ping timeout in milliseconds
     */
    public int getHAPingTimeout() {
        // Seconds to milliseconds in int arithmetic. Example: the default 30 gives 30000.
        return 1000 * getInteger("HA_PING_TIMEOUT_SECS", 30, Required.IGNORE);
    }

    // END: High-Availability Properties
    
    /**
     *
     * @return JMS source class name
     */
    public String getJMSSourceClassName() {
        return getString("JMS_SOURCE_CLASS", JMS_SOURCE_CLASS_JBOSS);
    }

    /**
     * This is the location of BasketServer's JMS Provider.
     *
     * @return JMS Provider URL
     */
    public String getProviderURL() {
        return getString("JMS_PROVIDER_URL", "192.168.1.110:2507");
    }

    /**
     *
     * @return a comma delimited list of cluster JMS brokers.
     */
    public String getBrokerURL() {
        return getString("JMS_BROKER_URL", "192.168.1.110:2507,192.168.1.202:2507");
    }

    /**
     * @return boolean true if the tick rule is enabled.
     */
    public boolean getTickRuleEnabled() {
        return getBoolean("TICKRULE_ENABLED", false);
    }

    /**
     * @return boolean true if level two data events should be requested.
     */
    public boolean getSubscribeLevel2Event() {
        return getBoolean("SUBSCRIBE_LEVEL2_EVENT", false);
    }

    /**
     * Time for log rollover
     *
     * @return Properties file specified log rollover time
     */
    public String getLogRolloverTime() {
        return getString("LOG_ROLLOVER_TIME", "00:00");
    }

    /**
     * @return time to process all incoming level 2 data in seconds
     */
    public int getLevelTwoClientDelay() {
        return getInteger("LEVEL_TWO_CLIENT_DELAY", 15);
    }

    public String getHTTPSPort() {
        return getString("HTTPS_PORT", "");
    }

    // These properties are used to initialize RemoteClient's thread pool
    public int getRemoteClientInitPoolSize(){
        return getInteger("REMOTE_CLIENT_INIT_POOL_SIZE", 3);
    }

    public int getRemoteClientMaxPoolSize(){
        return getInteger("REMOTE_CLIENT_MAX_POOL_SIZE", 4);
    }

    public int getRemoteClientKeepAliveTime(){
        return getInteger("REMOTE_CLIENT_KEEP_ALIVE_TIME", 15);
    }

    public int getRemoteClientWorkQueueSize(){
        return getInteger("REMOTE_CLIENT_WORK_QUEUE_SIZE", 3000);
    }
    
    /**
     *  Obtain the ThreadPool wait Limit for the Quote Server
     * @return int
     */
    public int getQuoteServerQueueWaitLimit() {
        return getInteger("QUOTE_SERVER_QUEUE_WAIT_LIMIT", 30000);
    }
    /**
     * Option to turn the high resolution clock on and off.
     * @return boolean
     */
    public boolean getHighResolutionClockOption() {
        return getBoolean("HIGH_RESOLUTION_CLOCK", true);
    }
    
    /**
     * Gets the Default Queue Messages Capacity for the Java-Based Queues
     * @return int
     */
    public int getDefaultQueuedMessagesCapacity() {
       return getInteger("DEFAULT_QUEUED_MESSAGES_CAPACITY", 3000);
    }


    /**
     * Is the SSL support for the RMI use turned on?
     * @return boolean
     */
    public boolean isRmiSsl() {
        return getBoolean("RMI_SSL", false);
    }

    /**
     * @return the key store to use for an SSL connection
     */
    public String getSSLKeyStoreFile() {
        // The default keystore path is derived from Root/conf/ssl and is computed at each call.
        return getString("SSL_KEY_STORE_FILE", this.getRootDir() + File.separator + "conf" + File.separator + "ssl" + File.separator + "rmi_jms_ssl_keystore");
    }

    /**
     * @return the key store password for an SSL connection
     */
    public String getSSLKeyStorePassword() {
        return getString("SSL_KEY_STORE_PASSWORD");
    }

    public boolean cacheIOIEnabled() {
        return getBoolean("CACHE_INBOUND_IOI", true);
    }

    /**
     * This property allow us to control the publishing of some message types to the destinations
     * @return if publishing of the message type should be disabled
     */
    public synchronized boolean isMessagePublishDisabled(String msgType) {
        // Built once under the instance lock from DISABLE_PUBLISH_MESSAGES, and later changes are
        // not seen. Entries are not trimmed, so the list must have no spaces around commas.
        // Example: "A,B" disables exactly "A" and "B".
        if (disabledMessageTypes == null) {
            disabledMessageTypes = new HashSet<String>();
            // An empty property splits into one empty element, which the check below excludes from
            // the set.
            String[] msgTypes = getString("DISABLE_PUBLISH_MESSAGES", "").split(",");
            for (String str : msgTypes) {
                if (!com.brirador.utils.StringUtils.isNullOrEmpty(str))
                    disabledMessageTypes.add(str);
            }
        }
        return disabledMessageTypes.contains(msgType);
    }

    /**
     * This property retrieves the Security Search search implementation for
     * this config file
     * @return String
     */
    public String getSMFSearchImplementation() {
        // The default search class depends on IS_CLIENT. An explicit SMF_SEARCH_CLASS overrides it
        // in both cases.
        if (isClient())
            return getString("SMF_SEARCH_CLASS", "com.brirador.utils.securitymaster.search.ClientSideSearchSecurity");
        else
            return getString("SMF_SEARCH_CLASS", "com.brirador.utils.securitymaster.search.SearchSecurityMaster");
    }

    /**
     * This property retrieves the columns to be seen after Ctrl-Space
     * @return list of columns
     */
    public String[] getSMFDisplayColumns() {
      // Split on commas without trimming, so column names must not be padded with spaces.
      return getString("SMF_DISPLAY_COLUMNS","SYMBOL,DISPLAYNAME,EXCHANGE").split(",");
    }

    /**
     * This property lists the columns to be considered during security master lookup for 
     * a string typed during symbol entry within an order or basket.
     * Columns should be comma separated.
     * 
     * @return list of columns
     */
    public String[] getSMFSearchColumns() {
      return getString("SMF_SEARCH_COLUMNS","SYMBOL,DISPLAYNAME,EXCHANGE").split(",");
    }     

    /**
     * Obtain the size of the log records buffer
     * @return int
     */
    public int getLogRecordsBufferSize(){
        return getInteger("LOG_RECORDS_BUFFER_SIZE", 5000);
    }

    /**
     * Obtain the frequency of the Log Thread
     * @param defaultValue given a default value
     * @return int Number to flush the buffer
     */
    public int getLogRecordsFlushFrequency(int defaultValue){
        return getInteger("LOG_RECORDS_FLUSH_FREQUENCY", defaultValue);
    }

    /**
     * Return the name of the class implementing external Authentication/Authorization.
     *
     * @return String the name of the class implementing external Authentication/Authorization
     */
    public String getExternalAuthenticationClass() {
        return getString("EXTERNAL_AUTHENTICATION_CLASS");
    }
    
    public double getStatsSize() {
        return getDouble("JMS_STATS_SIZE", 1, Required.IGNORE);
    }

    public double getDouble(String key, long defaultValue, Required flag) {
        String value = getProperty(key);
        if (value == null) {
            // The long default is widened to double and stored in double form. Example: a missing
            // JMS_STATS_SIZE is stored as "1.0" and returned as 1.0.
            logMissing(key, Double.toString(defaultValue), flag);
            return defaultValue;
        }
        try {
            return Double.parseDouble(value.trim());
        } catch (NumberFormatException e) {
            logInvalid(key, value, Double.toString(defaultValue));
            return defaultValue;
        }
    }

    /**
     * Returns the default value, if found, for the given propertyKey in the ConfigDescription instance.
     * If no value is found for the given key, 'null' value is returned.
     * @param propertyKey
     * @return a default value for the propertyKey, read from the ConfigDescription instance
     */
    private String getConfigDescriptionDefaultValue(String propertyKey) {
        if (configDescription == null) {
            return null;
        }
        ConfigDescription childCD = configDescription.getChild(propertyKey);
        if (childCD == null) {
            return null;
        }
        Object value = childCD.getDefaultValue();
        if (value == null) {
            return null;
        }
        // A raw default is returned when the entry has no environment pattern or when the env
        // manager could not be created.
        if (!childCD.hasEnvironmentSupportPattern() || envPropertiesConfigManager == null) {
            return value.toString();
        }
        // The default is passed through the environment configuration. A null result means no
        // usable default, and the caller's defaultValue is used instead.
        String envValue = envPropertiesConfigManager.getEnvConfiguredValue(value.toString());
        // Unresolved $$...$$ placeholders mean there is no usable default.
        if (envValue != null && envValue.matches(".*\\$\\$.*\\$\\$.*")) {
            // Example: "$$HOST$$:8080" still holding its markers after resolution counts as
            // unresolved.
            return null;
        }
        return envValue;
    }
}
