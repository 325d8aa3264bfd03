/*
 * Builds and hands out the catalogue of trade monitor settings as a set of PropertyConfiguration
 * entries. Each entry gets its key and default from the nested enum, which takes its defaults from
 * the DEFAULT_VALUES interface at the end of the class. The class adds the group label, required
 * flag and value type per entry. One shared instance builds the set on the first call to
 * getPropertyConfigurations by merging seven per-group sets, and later calls return that same set.
 * The enum and the defaults interface are public, so other code can read keys and defaults without
 * building the catalogue.
 */
package com.brirador.utils.properties.configuration;

import com.aldavio.configuration.ConfigDescription;

import java.io.File;
import java.io.Serializable;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

/**
 * Nothing outside the class creates it, since callers reach it only through getInstance; the
 * implicit public constructor still allows direct construction, and such a copy builds its own
 * separate set.
 */
public class TradeMonitorPropertyConfigurations implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * These two constants are passed as the required argument of every PropertyConfiguration built
	 * below, so each entry reads as REQUIRED or OPTIONAL rather than as a bare true or false.
	 */
	private static final boolean REQUIRED = true;
	private static final boolean OPTIONAL = false;
	
	/**
	 * Static and created lazily, so it stays null until the first getInstance call and then lives
	 * for the life of the class.
	 */
	private static TradeMonitorPropertyConfigurations instance;
	/**
	 * Stays null until getPropertyConfigurations runs once; that null is the only signal that the
	 * catalogue has not yet been built.
	 */
	private Set<PropertyConfiguration> propertyConfigurations;
	
	public static TradeMonitorPropertyConfigurations getInstance() {
		// The first call creates the instance and every later call returns the same object, so all
		// callers share one catalogue.
		if (instance == null) {
			instance = new TradeMonitorPropertyConfigurations();
		}
		return instance;
	}
	
	/**
	 * @return the propertyConfigurations
	 */
	public Set<PropertyConfiguration> getPropertyConfigurations() {
		// The set is built on demand. The field itself is returned, not a copy, so entries a
		// caller adds or removes are seen by every later caller.
		if (propertyConfigurations == null) {
			populateTradeMonitorPropertyConfigurations();
		}
		return propertyConfigurations;
	}

	/**
	 * It holds 34 constants, and each one feeds exactly one configuration built below. The key is
	 * the name the setting is stored under; it equals the constant name except for
	 * JAVA_NAMING_PROVIDER_URL, whose key is "java.naming.provider.url".
	 */
	public static enum TRADE_MONITOR_PROPERTY {	
		STARTUP_ALGORITHMS ("STARTUP_ALGORITHMS"),
		SAVE_STDERR ( "SAVE_STDERR", DEFAULT_VALUES.SAVE_STDERR),
		INTERN_STRINGS ( "INTERN_STRINGS", DEFAULT_VALUES.INTERN_STRINGS),
		DESCRIPTION ( "DESCRIPTION", DEFAULT_VALUES.DESCRIPTION),
		JAVA_NAMING_PROVIDER_URL ( "java.naming.provider.url", DEFAULT_VALUES.java_naming_provider_url),
		LOG_LEVEL ( "LOG_LEVEL", DEFAULT_VALUES.LOG_LEVEL),
		LOG_RECORDS_BUFFER_SIZE ( "LOG_RECORDS_BUFFER_SIZE", DEFAULT_VALUES.LOG_RECORDS_BUFFER_SIZE),
		LOG_ROLLOVER_TIME ( "LOG_ROLLOVER_TIME"),
		STDOUT ( "STDOUT", DEFAULT_VALUES.STDOUT),
		LOG_RECORDS_FLUSH_FREQUENCY ( "LOG_RECORDS_FLUSH_FREQUENCY", DEFAULT_VALUES.LOG_RECORDS_FLUSH_FREQUENCY),
		FLAT_FILE_POLL_DUR ( "FLAT_FILE_POLL_DUR", DEFAULT_VALUES.FLAT_FILE_POLL_DUR),
		Root ( "Root", DEFAULT_VALUES.Root),
		TM_HOST ( "TM_HOST", DEFAULT_VALUES.TM_HOST),
		TM_PORT ( "TM_PORT", DEFAULT_VALUES.TM_PORT),
		TM_PORT2 ( "TM_PORT2", DEFAULT_VALUES.TM_PORT2),
		TRADEMONITOR ( "TRADEMONITOR", DEFAULT_VALUES.TRADEMONITOR),
		FLAT_FILE_DB ( "FLAT_FILE_DB", DEFAULT_VALUES.FLAT_FILE_DB),
		FLAT_FILE_DIR ( "FLAT_FILE_DIR", DEFAULT_VALUES.FLAT_FILE_DIR),
		FLAT_FILE_MAX_SIZE ( "FLAT_FILE_MAX_SIZE", DEFAULT_VALUES.FLAT_FILE_MAX_SIZE),
		TradeDB ( "TradeDB", DEFAULT_VALUES.TradeDB),
		TradeDBPwd ( "TradeDBPwd", DEFAULT_VALUES.TradeDBPwd),
		TradeDBUsr ( "TradeDBUsr", DEFAULT_VALUES.TradeDBUsr),
		DELAY_COMMITS ( "DELAY_COMMITS", DEFAULT_VALUES.DELAY_COMMITS),
		FLAT_FILE_DAYS_TO_LIVE ( "FLAT_FILE_DAYS_TO_LIVE", DEFAULT_VALUES.FLAT_FILE_DAYS_TO_LIVE),
		MAX_TIME_BETWEEN_COMMITS ( "MAX_TIME_BETWEEN_COMMITS", DEFAULT_VALUES.MAX_TIME_BETWEEN_COMMITS),
		SAVE_STDOUT ( "SAVE_STDOUT", DEFAULT_VALUES.SAVE_STDOUT),
		TRANSACTIONS_BEFORE_COMMIT ( "TRANSACTIONS_BEFORE_COMMIT", DEFAULT_VALUES.TRANSACTIONS_BEFORE_COMMIT),
		TRANSACTIONS_BEFORE_COMMIT_RECOVERY ( "TRANSACTIONS_BEFORE_COMMIT_RECOVERY", DEFAULT_VALUES.TRANSACTIONS_BEFORE_COMMIT_RECOVERY),
		QUOTE_FEED1Quote_SourceQADAPTER_NAME ( "QUOTE_FEED1Quote_SourceQADAPTER_NAME", DEFAULT_VALUES.QUOTE_FEED1Quote_SourceQADAPTER_NAME),
		QUOTE_FEED1QuoteServer_HOST ( "QUOTE_FEED1QuoteServer_HOST"),
		QUOTE_FEED1QuoteServer_PASSWD ( "QUOTE_FEED1QuoteServer_PASSWD"),
		QUOTE_FEED1QuoteServer_PORT ( "QUOTE_FEED1QuoteServer_PORT"),
		QUOTE_FEED1QuoteServer_USERID ( "QUOTE_FEED1QuoteServer_USERID"),
		Side ( "Side", DEFAULT_VALUES.Side);
		
		private String key;
		/**
		 * Typed as Object so one field can hold strings, Integers and the boxed booleans and long
		 * from DEFAULT_VALUES. For example, SAVE_STDERR's boolean true is stored as Boolean.TRUE.
		 */
		private Object defaultValue;
		
		/**
		 * Used by six constants: STARTUP_ALGORITHMS, LOG_ROLLOVER_TIME and the four
		 * QUOTE_FEED1QuoteServer entries. It leaves defaultValue null, so getDefaultValue returns
		 * null for them.
		 */
		private TRADE_MONITOR_PROPERTY(String key) {
			this.key = key;
		}
		
		private TRADE_MONITOR_PROPERTY(String key, Object defaultValue) {
			this.key = key;
			this.defaultValue = defaultValue;
		}
		
		/**
		 * Every configuration below is keyed by this value, not by name(). Renaming a constant
		 * therefore leaves the stored key unchanged, while editing the string changes it.
		 */
		public String getKey() {
			return key;
		}
		
		public Object getDefaultValue() {
			return defaultValue;
		}
	}
	
	/**
	 * It starts from a fresh HashSet and adds all seven groups. Order does not matter here,
	 * because a HashSet keeps no insertion order.
	 */
	private void populateTradeMonitorPropertyConfigurations() {
		propertyConfigurations = new HashSet<PropertyConfiguration>();
		// Any entry equal, under PropertyConfiguration's equals, to one added earlier is dropped
		// by the set, so the merged size can be smaller than the sum of the group sizes.
		propertyConfigurations.addAll(getAlgorithmsGeneralPropertyConfigurations());
		propertyConfigurations.addAll(getBasketServerBasicPropertyConfigurations());
		propertyConfigurations.addAll(getDeploymentPropertyConfigurations());
		propertyConfigurations.addAll(getJMSPropertyConfigurations());
		propertyConfigurations.addAll(getLogsPropertyConfigurations());
		propertyConfigurations.addAll(getTradeMonitorBasicPropertyConfigurations());
		propertyConfigurations.addAll(getUncategorizedPropertyConfigurations());
	}
	
	//Algorithms General
	private Collection<PropertyConfiguration> getAlgorithmsGeneralPropertyConfigurations() {
		// Each group method builds a fresh local set on every call, so no entries are shared
		// between calls. The second constructor argument is null in every configuration built in
		// this class.
		Set<PropertyConfiguration> algorithmGeneralPropertyConfigurations = new HashSet<PropertyConfiguration>();
		
		//STARTUP_ALGORITHMS
		PropertyConfiguration STARTUP_ALGORITHMS = new PropertyConfiguration(TRADE_MONITOR_PROPERTY.STARTUP_ALGORITHMS.getKey(), null, "Algorithms General", OPTIONAL, String.class, TRADE_MONITOR_PROPERTY.STARTUP_ALGORITHMS.getDefaultValue());
		// STARTUP_ALGORITHMS was built with the one-argument enum constructor, so the default
		// passed to this configuration is null.
		algorithmGeneralPropertyConfigurations.add(STARTUP_ALGORITHMS);
		
		return algorithmGeneralPropertyConfigurations;
	}
	
	//Basket Server Basic
	private Collection<PropertyConfiguration> getBasketServerBasicPropertyConfigurations() {
		// Both entries here are optional Booleans whose defaults come from DEFAULT_VALUES, and
		// both default to true.
		Set<PropertyConfiguration> basketServerBasicPropertyConfigurations = new HashSet<PropertyConfiguration>();
		
		//SAVE_STDERR
		PropertyConfiguration SAVE_STDERR = new PropertyConfiguration(TRADE_MONITOR_PROPERTY.SAVE_STDERR.getKey(), null, "Basket Server Basic", OPTIONAL, Boolean.class, TRADE_MONITOR_PROPERTY.SAVE_STDERR.getDefaultValue());
		
		//INTERN_STRINGS
		PropertyConfiguration INTERN_STRINGS = new PropertyConfiguration(TRADE_MONITOR_PROPERTY.INTERN_STRINGS.getKey(), null, "Basket Server Basic", OPTIONAL, Boolean.class, TRADE_MONITOR_PROPERTY.INTERN_STRINGS.getDefaultValue());
		
		basketServerBasicPropertyConfigurations.add(SAVE_STDERR);
		basketServerBasicPropertyConfigurations.add(INTERN_STRINGS);
		
		return basketServerBasicPropertyConfigurations;
	}
	
	//Deployment
	private Collection<PropertyConfiguration> getDeploymentPropertyConfigurations() {
		Set<PropertyConfiguration> deploymentPropertyConfigurations = new HashSet<PropertyConfiguration>();
		
		//DESCRIPTION
		PropertyConfiguration DESCRIPTION = new PropertyConfiguration(TRADE_MONITOR_PROPERTY.DESCRIPTION.getKey(), null, "Deployment", REQUIRED, String.class, TRADE_MONITOR_PROPERTY.DESCRIPTION.getDefaultValue());
		deploymentPropertyConfigurations.add(DESCRIPTION);
		
		return deploymentPropertyConfigurations;
	}
	
	//JMS
	private Collection<PropertyConfiguration> getJMSPropertyConfigurations() {
		Set<PropertyConfiguration> jmsPropertyConfigurations = new HashSet<PropertyConfiguration>();
		
		//JMS PROVIDER URL
		PropertyConfiguration JAVA_NAMING_PROVIDER_URL = new PropertyConfiguration(TRADE_MONITOR_PROPERTY.JAVA_NAMING_PROVIDER_URL.getKey(), null, "JMS", REQUIRED, String.class, TRADE_MONITOR_PROPERTY.JAVA_NAMING_PROVIDER_URL.getDefaultValue());
		jmsPropertyConfigurations.add(JAVA_NAMING_PROVIDER_URL);
		
		return jmsPropertyConfigurations;
	}
	
	//Logs
	private Collection<PropertyConfiguration> getLogsPropertyConfigurations() {
		Set<PropertyConfiguration> logsPropertyConfigurations = new HashSet<PropertyConfiguration>();
		
		//LOG_LEVEL
		PropertyConfiguration LOG_LEVEL = new PropertyConfiguration(TRADE_MONITOR_PROPERTY.LOG_LEVEL.getKey(), null, "Logs", REQUIRED, Integer.class, TRADE_MONITOR_PROPERTY.LOG_LEVEL.getDefaultValue());
		
		//LOG_RECORDS_BUFFER_SIZE
		PropertyConfiguration LOG_RECORDS_BUFFER_SIZE = new PropertyConfiguration(TRADE_MONITOR_PROPERTY.LOG_RECORDS_BUFFER_SIZE.getKey(), null, "Logs", OPTIONAL, Integer.class, TRADE_MONITOR_PROPERTY.LOG_RECORDS_BUFFER_SIZE.getDefaultValue());
		
		//LOG_ROLLOVER_TIME
		PropertyConfiguration LOG_ROLLOVER_TIME = new PropertyConfiguration(TRADE_MONITOR_PROPERTY.LOG_ROLLOVER_TIME.getKey(), null, "Logs", OPTIONAL, String.class, TRADE_MONITOR_PROPERTY.LOG_ROLLOVER_TIME.getDefaultValue());
		
		//STDOUT
		PropertyConfiguration STDOUT = new PropertyConfiguration(TRADE_MONITOR_PROPERTY.STDOUT.getKey(), null, "Logs", OPTIONAL, Boolean.class, TRADE_MONITOR_PROPERTY.STDOUT.getDefaultValue());
		
		//LOG_RECORDS_FLUSH_FREQUENCY
		PropertyConfiguration LOG_RECORDS_FLUSH_FREQUENCY = new PropertyConfiguration(TRADE_MONITOR_PROPERTY.LOG_RECORDS_FLUSH_FREQUENCY.getKey(), null, "Logs", OPTIONAL, Integer.class, TRADE_MONITOR_PROPERTY.LOG_RECORDS_FLUSH_FREQUENCY.getDefaultValue());
		
		logsPropertyConfigurations.add(LOG_LEVEL);
		logsPropertyConfigurations.add(LOG_RECORDS_BUFFER_SIZE);
		logsPropertyConfigurations.add(LOG_ROLLOVER_TIME);
		logsPropertyConfigurations.add(STDOUT);
		logsPropertyConfigurations.add(LOG_RECORDS_FLUSH_FREQUENCY);
		
		return logsPropertyConfigurations;
	}
	
	//TradeMonitor Basic
	private Collection<PropertyConfiguration> getTradeMonitorBasicPropertyConfigurations() {
		// This is the largest group, with 18 entries, all labelled "Trade Monitor Basic". Six of
		// them are required: FLAT_FILE_POLL_DUR, Root, TM_HOST, TradeDB, TradeDBPwd and
		// TradeDBUsr.
		Set<PropertyConfiguration> trademonitorBasicPropertyConfigurations = new HashSet<PropertyConfiguration>();
		
		//FLAT_FILE_POLL_DUR
		PropertyConfiguration FLAT_FILE_POLL_DUR = new PropertyConfiguration(TRADE_MONITOR_PROPERTY.FLAT_FILE_POLL_DUR.getKey(), null, "Trade Monitor Basic", REQUIRED, Integer.class, TRADE_MONITOR_PROPERTY.FLAT_FILE_POLL_DUR.getDefaultValue());
		
		//Root
		PropertyConfiguration Root = new PropertyConfiguration(TRADE_MONITOR_PROPERTY.Root.getKey(), null, "Trade Monitor Basic", REQUIRED, String.class, TRADE_MONITOR_PROPERTY.Root.getDefaultValue());
		
		//TM_HOST
		PropertyConfiguration TM_HOST = new PropertyConfiguration(TRADE_MONITOR_PROPERTY.TM_HOST.getKey(), null, "Trade Monitor Basic", REQUIRED, String.class, TRADE_MONITOR_PROPERTY.TM_HOST.getDefaultValue());
				
		//TM_PORT
		PropertyConfiguration TM_PORT = new PropertyConfiguration(TRADE_MONITOR_PROPERTY.TM_PORT.getKey(), null, "Trade Monitor Basic", OPTIONAL, String.class, TRADE_MONITOR_PROPERTY.TM_PORT.getDefaultValue());
		
		//TM_PORT2
		PropertyConfiguration TM_PORT2 = new PropertyConfiguration(TRADE_MONITOR_PROPERTY.TM_PORT2.getKey(), null, "Trade Monitor Basic", OPTIONAL, String.class, TRADE_MONITOR_PROPERTY.TM_PORT2.getDefaultValue());
		
		//TRADEMONITOR
		PropertyConfiguration TRADEMONITOR = new PropertyConfiguration(TRADE_MONITOR_PROPERTY.TRADEMONITOR.getKey(), null, "Trade Monitor Basic", OPTIONAL, Boolean.class, TRADE_MONITOR_PROPERTY.TRADEMONITOR.getDefaultValue());
		
		//FLAT_FILE_DB
		PropertyConfiguration FLAT_FILE_DB = new PropertyConfiguration(TRADE_MONITOR_PROPERTY.FLAT_FILE_DB.getKey(), null, "Trade Monitor Basic", OPTIONAL, Boolean.class, TRADE_MONITOR_PROPERTY.FLAT_FILE_DB.getDefaultValue());
		
		//FLAT_FILE_DIR
		PropertyConfiguration FLAT_FILE_DIR = new PropertyConfiguration(TRADE_MONITOR_PROPERTY.FLAT_FILE_DIR.getKey(), null, "Trade Monitor Basic", OPTIONAL, String.class, TRADE_MONITOR_PROPERTY.FLAT_FILE_DIR.getDefaultValue());
		
		//FLAT_FILE_MAX_SIZE
		PropertyConfiguration FLAT_FILE_MAX_SIZE = new PropertyConfiguration(TRADE_MONITOR_PROPERTY.FLAT_FILE_MAX_SIZE.getKey(), null, "Trade Monitor Basic", OPTIONAL, Long.class, TRADE_MONITOR_PROPERTY.FLAT_FILE_MAX_SIZE.getDefaultValue());
		FLAT_FILE_MAX_SIZE.setDescription("Property to control maximum size of a flat file. Once the flat file reaches this size, roll over happens to a new file");
		
		//TradeDB
		PropertyConfiguration TradeDB = new PropertyConfiguration(TRADE_MONITOR_PROPERTY.TradeDB.getKey(), null, "Trade Monitor Basic", REQUIRED, String.class, TRADE_MONITOR_PROPERTY.TradeDB.getDefaultValue());
		
		//TradeDBPwd
		PropertyConfiguration TradeDBPwd = new PropertyConfiguration(TRADE_MONITOR_PROPERTY.TradeDBPwd.getKey(), null, "Trade Monitor Basic", REQUIRED, String.class, TRADE_MONITOR_PROPERTY.TradeDBPwd.getDefaultValue());
		TradeDBPwd.setObfuscate(true);
		// Marks this password entry with the DONT_ENCRYPT_PASSWORD custom property set to false,
		// using the key taken from ConfigDescription.
		TradeDBPwd.addCustomProperty(ConfigDescription.CUSTOM_PROPERTY.DONT_ENCRYPT_PASSWORD.getKey(), false);
		// The pattern matches any value that contains "$$" at least twice. The default
		// "$$TradeDBPwd$$" matches it, while a value with no "$$" pair, such as "secret", does
		// not.
		TradeDBPwd.addCustomProperty(ConfigDescription.CUSTOM_PROPERTY.INTELLIGENT_MASKING_PATTERN.getKey(), ".*\\$\\$.*\\$\\$.*");
		
		//TradeDBUsr
		PropertyConfiguration TradeDBUsr = new PropertyConfiguration(TRADE_MONITOR_PROPERTY.TradeDBUsr.getKey(), null, "Trade Monitor Basic", REQUIRED, String.class, TRADE_MONITOR_PROPERTY.TradeDBUsr.getDefaultValue());
		
		//DELAY_COMMITS
		PropertyConfiguration DELAY_COMMITS = new PropertyConfiguration(TRADE_MONITOR_PROPERTY.DELAY_COMMITS.getKey(), null, "Trade Monitor Basic", OPTIONAL, Boolean.class, TRADE_MONITOR_PROPERTY.DELAY_COMMITS.getDefaultValue());
		DELAY_COMMITS.setDescription("Flag to indicate whether batch commit should be turned on or off");
		
		//FLAT_FILE_DAYS_TO_LIVE
		PropertyConfiguration FLAT_FILE_DAYS_TO_LIVE = new PropertyConfiguration(TRADE_MONITOR_PROPERTY.FLAT_FILE_DAYS_TO_LIVE.getKey(), null, "Trade Monitor Basic", OPTIONAL, Integer.class, TRADE_MONITOR_PROPERTY.FLAT_FILE_DAYS_TO_LIVE.getDefaultValue());
		
		//MAX_TIME_BETWEEN_COMMITS
		PropertyConfiguration MAX_TIME_BETWEEN_COMMITS = new PropertyConfiguration(TRADE_MONITOR_PROPERTY.MAX_TIME_BETWEEN_COMMITS.getKey(), null, "Trade Monitor Basic", OPTIONAL, Integer.class, TRADE_MONITOR_PROPERTY.MAX_TIME_BETWEEN_COMMITS.getDefaultValue());
		MAX_TIME_BETWEEN_COMMITS.setDescription("Maximum time (in minutes) between commits. If this time reaches, transactions are committed even if the count doesn't reach TRANSACTIONS_BEFORE_COMMIT or TRANSACTIONS_BEFORE_COMMIT_RECOVERY value");
		
		//SAVE_STDOUT
		PropertyConfiguration SAVE_STDOUT = new PropertyConfiguration(TRADE_MONITOR_PROPERTY.SAVE_STDOUT.getKey(), null, "Trade Monitor Basic", OPTIONAL, Boolean.class, TRADE_MONITOR_PROPERTY.SAVE_STDOUT.getDefaultValue());
		
		//TRANSACTIONS_BEFORE_COMMIT
		PropertyConfiguration TRANSACTIONS_BEFORE_COMMIT = new PropertyConfiguration(TRADE_MONITOR_PROPERTY.TRANSACTIONS_BEFORE_COMMIT.getKey(), null, "Trade Monitor Basic", OPTIONAL, Integer.class, TRADE_MONITOR_PROPERTY.TRANSACTIONS_BEFORE_COMMIT.getDefaultValue());
		TRANSACTIONS_BEFORE_COMMIT.setDescription("Maximum no. of transactions to happen for the commit to take place. This is used during real time");
		
		//TRANSACTIONS_BEFORE_COMMIT_RECOVERY
		PropertyConfiguration TRANSACTIONS_BEFORE_COMMIT_RECOVERY = new PropertyConfiguration(TRADE_MONITOR_PROPERTY.TRANSACTIONS_BEFORE_COMMIT_RECOVERY.getKey(), null, "Trade Monitor Basic", OPTIONAL, Integer.class, TRADE_MONITOR_PROPERTY.TRANSACTIONS_BEFORE_COMMIT_RECOVERY.getDefaultValue());
		TRANSACTIONS_BEFORE_COMMIT_RECOVERY.setDescription("Maximum no. of transactions to happen for the commit to take place. This is used during recovery");
		
		// Every one of the 18 locals built above is added here. A configuration built but not
		// added would be silently left out of the catalogue.
		trademonitorBasicPropertyConfigurations.add(FLAT_FILE_POLL_DUR);
		trademonitorBasicPropertyConfigurations.add(Root);
		trademonitorBasicPropertyConfigurations.add(TM_HOST);
		trademonitorBasicPropertyConfigurations.add(TM_PORT);
		trademonitorBasicPropertyConfigurations.add(TM_PORT2);
		trademonitorBasicPropertyConfigurations.add(TRADEMONITOR);
		trademonitorBasicPropertyConfigurations.add(FLAT_FILE_DB);
		trademonitorBasicPropertyConfigurations.add(FLAT_FILE_DIR);
		trademonitorBasicPropertyConfigurations.add(FLAT_FILE_MAX_SIZE);
		trademonitorBasicPropertyConfigurations.add(TradeDB);
		trademonitorBasicPropertyConfigurations.add(TradeDBPwd);
		trademonitorBasicPropertyConfigurations.add(TradeDBUsr);
		trademonitorBasicPropertyConfigurations.add(DELAY_COMMITS);
		trademonitorBasicPropertyConfigurations.add(FLAT_FILE_DAYS_TO_LIVE);
		trademonitorBasicPropertyConfigurations.add(MAX_TIME_BETWEEN_COMMITS);
		trademonitorBasicPropertyConfigurations.add(SAVE_STDOUT);
		trademonitorBasicPropertyConfigurations.add(TRANSACTIONS_BEFORE_COMMIT);
		trademonitorBasicPropertyConfigurations.add(TRANSACTIONS_BEFORE_COMMIT_RECOVERY);
		
		return trademonitorBasicPropertyConfigurations;
	}
	
	//Uncategorized
	private Collection<PropertyConfiguration> getUncategorizedPropertyConfigurations() {
		// Entries in this group pass null as the group label, and that null is what sets them
		// apart from the labelled groups.
		Set<PropertyConfiguration> uncategorizedPropertyConfigurations = new HashSet<PropertyConfiguration>();
		
		//QUOTE_FEED1Quote_SourceQADAPTER_NAME
		PropertyConfiguration QUOTE_FEED1Quote_SourceQADAPTER_NAME = new PropertyConfiguration(TRADE_MONITOR_PROPERTY.QUOTE_FEED1Quote_SourceQADAPTER_NAME.getKey(), null, null, OPTIONAL, String.class, TRADE_MONITOR_PROPERTY.QUOTE_FEED1Quote_SourceQADAPTER_NAME.getDefaultValue());
		
		//QUOTE_FEED1QuoteServer_HOST
		PropertyConfiguration QUOTE_FEED1QuoteServer_HOST = new PropertyConfiguration(TRADE_MONITOR_PROPERTY.QUOTE_FEED1QuoteServer_HOST.getKey(), null, null, OPTIONAL);
		
		//QUOTE_FEED1QuoteServer_PASSWD
		PropertyConfiguration QUOTE_FEED1QuoteServer_PASSWD = new PropertyConfiguration(TRADE_MONITOR_PROPERTY.QUOTE_FEED1QuoteServer_PASSWD.getKey(), null, null, OPTIONAL);
		QUOTE_FEED1QuoteServer_PASSWD.setObfuscate(true);
		// This entry gets the same DONT_ENCRYPT_PASSWORD setting as TradeDBPwd but no masking
		// pattern, so it carries one custom property where TradeDBPwd carries two.
		QUOTE_FEED1QuoteServer_PASSWD.addCustomProperty(ConfigDescription.CUSTOM_PROPERTY.DONT_ENCRYPT_PASSWORD.getKey(), false);
		
		//QUOTE_FEED1QuoteServer_PORT
		PropertyConfiguration QUOTE_FEED1QuoteServer_PORT = new PropertyConfiguration(TRADE_MONITOR_PROPERTY.QUOTE_FEED1QuoteServer_PORT.getKey(), null, null, OPTIONAL);
		
		//QUOTE_FEED1QuoteServer_USERID
		PropertyConfiguration QUOTE_FEED1QuoteServer_USERID = new PropertyConfiguration(TRADE_MONITOR_PROPERTY.QUOTE_FEED1QuoteServer_USERID.getKey(), null, null, OPTIONAL);
		
		//Side
		PropertyConfiguration Side = new PropertyConfiguration(TRADE_MONITOR_PROPERTY.Side.getKey(), null, null, OPTIONAL, String.class, TRADE_MONITOR_PROPERTY.Side.getDefaultValue());
		
		// All six uncategorized locals are added; together with the other groups this gives 34
		// entries before any equality-based merging.
		uncategorizedPropertyConfigurations.add(QUOTE_FEED1Quote_SourceQADAPTER_NAME);
		uncategorizedPropertyConfigurations.add(QUOTE_FEED1QuoteServer_HOST);
		uncategorizedPropertyConfigurations.add(QUOTE_FEED1QuoteServer_PASSWD);
		uncategorizedPropertyConfigurations.add(QUOTE_FEED1QuoteServer_PORT);
		uncategorizedPropertyConfigurations.add(QUOTE_FEED1QuoteServer_USERID);
		uncategorizedPropertyConfigurations.add(Side);
		
		return uncategorizedPropertyConfigurations;
	}
	
	/**
	 * Fields in an interface are implicitly public static final, so these act as named constants.
	 * The enum constants above read them before their textual position, which is allowed because
	 * they are static constants of another type.
	 */
	public static interface DEFAULT_VALUES {     
		public static final boolean    SAVE_STDERR = true;
		public static final String      DESCRIPTION = "TRADEMONITOR";
		/**
		 * This value and the TM_HOST value below are the same string.
		 */
		public static final String      java_naming_provider_url = "$$TM_HOST$$";
		public static final Integer    LOG_LEVEL = 1;
		public static final boolean    STDOUT = false;
		public static final Integer   	 LOG_RECORDS_BUFFER_SIZE = 2000;
		public static final Integer   	 LOG_RECORDS_FLUSH_FREQUENCY = 3000;
		public static final Integer   	 FLAT_FILE_POLL_DUR = 10000;
		public static final String    Root = "$$SERVER_ROOT$$";
		public static final String    TM_HOST = "$$TM_HOST$$";
		public static final String    TM_PORT = "$$TM_PORT$$";
		/**
		 * This is the only port default given as a literal number string rather than a
		 * "$$"-wrapped value.
		 */
		public static final String    TM_PORT2 = "12022";
		public static final boolean    TRADEMONITOR = true;
		public static final boolean    DELAY_COMMITS = true;
		public static final Integer   	 FLAT_FILE_DAYS_TO_LIVE = 14;
		public static final boolean    INTERN_STRINGS = true;
		public static final Integer   	 MAX_TIME_BETWEEN_COMMITS = 5;
		public static final boolean    SAVE_STDOUT = true;
		public static final Integer   	 TRANSACTIONS_BEFORE_COMMIT = 250;
		public static final Integer   	 TRANSACTIONS_BEFORE_COMMIT_RECOVERY = 250;
		public static final boolean    FLAT_FILE_DB = true;
		/**
		 * Declared as a primitive long, so the enum stores it boxed as Long with value 100, which
		 * matches the Long.class used for FLAT_FILE_MAX_SIZE.
		 */
		public static final long    FLAT_FILE_MAX_SIZE = 100;
		public static final String    TradeDBPwd = "$$TradeDBPwd$$";
		public static final String    TradeDBUsr = "$$TradeDBUsr$$";
		public static final String    TradeDB = "$$TradeDB$$";
		/**
		 * This is built from Root at interface initialization, because File.separator is read at
		 * run time. On a system whose separator is "/", it yields "$$SERVER_ROOT$$/data/cache".
		 */
		public static final String    FLAT_FILE_DIR = DEFAULT_VALUES.Root + File.separator + "data" + File.separator + "cache";
		/**
		 * This is a fully qualified class name given as a plain String default. Nothing in this
		 * class loads or checks it.
		 */
		public static final String    QUOTE_FEED1Quote_SourceQADAPTER_NAME = "com.brirador.sahara.quotefeed.testfeed.RandomQuoteFeed2";
		public static final String    Side = "Buy";
	}
}
