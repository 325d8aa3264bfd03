/*
 * Declares the catalogue of client configuration properties and builds, when first asked, one set
 * of PropertyConfiguration descriptors for them. CLIENT_PROPERTY ties each constant to the string
 * key stored in configuration and to an optional default, mostly taken from DEFAULT_VALUES.
 * Private static builders each turn a small group of constants into descriptors under a category
 * label, sometimes attaching a validator, a fixed choice list or an editor.
 * getPropertyConfigurations fills one shared static set by calling every builder in turn, then
 * returns that same set on later calls. The time-zone entry is built by its own helper, which
 * labels each zone with its raw offset from GMT.
 */
package com.brirador.utils.properties.configuration;

import com.aldavio.configuration.AbstractValueProvider;
import com.aldavio.configuration.Config;
import com.aldavio.configuration.ConfigDescription;
import com.aldavio.configuration.EditorProperty;
import com.aldavio.configuration.IPropertyValidator;
import com.aldavio.configuration.ValueProvider;
import com.aldavio.configuration.data.ConfigConstants;
import com.aldavio.library.util.TwoWayMap;
import com.aldavio.utils.IsAssignableFromUtils;

import java.io.File;
import java.io.Serializable;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.TreeSet;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.SystemUtils;

public class ClientPropertyConfigurations implements Serializable
{
	public static final String VERSION = "20170512133000000";
	/**
	 * Fixed serialization version for this Serializable holder; the anonymous validators and value
	 * providers further down declare their own serialVersionUID values separately.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Readable aliases for the boolean required flag passed as the fourth argument of every
	 * PropertyConfiguration built here. OPTIONAL is also reused as the plain false value given to
	 * the password custom property, so changing it would change those entries too.
	 */
	private static final boolean REQUIRED = true;
	private static final boolean OPTIONAL = false;
	/**
	 * Created on the first getInstance call and never replaced afterwards. The class declares no
	 * constructor, so the implicit public constructor is also available to other code.
	 */
	private static ClientPropertyConfigurations instance;
	/**
	 * Static, so every instance of the class, not only the one from getInstance, reads and writes
	 * the same set. It stays null until the first getPropertyConfigurations call fills it, and
	 * nothing in this class sets it back to null.
	 */
	private static Set<PropertyConfiguration> propertyConfigurations;
	
	/**
	 * Returns the shared holder, creating it on the first call; every later call returns that same
	 * object.
	 */
	public static ClientPropertyConfigurations getInstance()
	{
		if (instance == null)
		{
			instance = new ClientPropertyConfigurations();
		}
		return instance;
	}

	/**
	 * Builds the descriptor set on first use and returns the same HashSet object on every later
	 * call, with no copy, so a caller that adds or removes entries changes what all other callers
	 * see. Because the backing field is static, a second instance gets the set that was built
	 * through the first one.
	 */
	public Set<PropertyConfiguration> getPropertyConfigurations()
	{
		
		// Null means no build has happened yet. Once built, the set is never empty, because each
		// group builder adds at least one descriptor.
		if (propertyConfigurations == null)
		{
			populateClientPropertyConfigurations();
		}
		return propertyConfigurations;
	}
	
	/**
	 * Each constant pairs the exact string key used for storage and lookup with an optional
	 * default. The key usually equals the constant name but not always: MENU_ALGO_DISPLAY_BASKET
	 * maps to "MENU_ALGO_DISPLAY.BASKET", the JAVA_NAMING constants map to dotted lowercase names
	 * and TIMEZONE maps to "TimeZone". Code must therefore look values up with getKey(), not
	 * name(). Constants built with the one-argument constructor have a null default.
	 */
	@SuppressWarnings("unused")
	public static enum CLIENT_PROPERTY {

		/**
		 * Most defaults come from DEFAULT_VALUES. Its primitive boolean fields are autoboxed to
		 * Boolean when stored in the Object field, and its Integer fields are stored as Integer.
		 * This is why the builders pair Boolean.class or Integer.class with these defaults.
		 */
		ALERT_VIEWER_HOLD_TIME("ALERT_VIEWER_HOLD_TIME", DEFAULT_VALUES.ALERT_VIEWER_HOLD_TIME),
		/**
		 * No default is given here. The alert-viewer builder still supplies the full list of
		 * ValidatorCriticalNotificationEntries as this entry's default directly, without calling
		 * getDefaultValue.
		 */
		VALIDATOR_CRITICAL_NOTIFICATION("VALIDATOR_CRITICAL_NOTIFICATION"),
		ALGORITHM_LOG_DAYS_TO_LIVE("ALGORITHM_LOG_DAYS_TO_LIVE", DEFAULT_VALUES.ALGORITHM_LOG_DAYS_TO_LIVE),
		GUI("GUI", DEFAULT_VALUES.GUI),
		MAX_ALGORITHM_LOG_SIZE_IN_KB("MAX_ALGORITHM_LOG_SIZE_IN_KB", DEFAULT_VALUES.MAX_ALGORITHM_LOG_SIZE_IN_KB),
		STARTUP_ALGORITHMS("STARTUP_ALGORITHMS"),
		VALIDATECUSTOMER("VALIDATECUSTOMER", DEFAULT_VALUES.VALIDATECUSTOMER),
		IS_VWAPHistoricDataSupported("IS_VWAPHistoricDataSupported", DEFAULT_VALUES.IS_VWAPHistoricDataSupported),
		VWAPDataServerURL("VWAPDataServerURL", DEFAULT_VALUES.VWAPDataServerURL),
		VWAPDataProxyServerHost("VWAPDataProxyServerHost"),
		VWAPDataProxyServerPort("VWAPDataProxyServerPort", DEFAULT_VALUES.VWAPDataProxyServerPort),
		VWAPDB("VWAPDB"),
		VWAPDBDriver("VWAPDBDriver"),
		VWAPDBPwd("VWAPDBPwd"),
		VWAPDBUsr("VWAPDBUsr"),
		BasketServer_HOST("BasketServer_HOST", DEFAULT_VALUES.BasketServer_HOST),
		BasketServer_PORT("BasketServer_PORT", DEFAULT_VALUES.BasketServer_PORT),
		BasketServer_PROTOCOL("BasketServer_PROTOCOL", DEFAULT_VALUES.BasketServer_PROTOCOL),
		BasketServer_MODE("BasketServer_MODE", DEFAULT_VALUES.BasketServer_MODE),
		BasketServer_HEARTBEAT_DUR("BasketServer_HEARTBEAT_DUR", DEFAULT_VALUES.BasketServer_HEARTBEAT_DUR),
		BasketServer_RECONNECT_DUR("BasketServer_RECONNECT_DUR",DEFAULT_VALUES.BasketServer_RECONNECT_DUR),
		BasketServer_TIME_OUT_DUR("BasketServer_TIME_OUT_DUR",DEFAULT_VALUES.BasketServer_TIME_OUT_DUR),
		CROSS_USER_PRICE("CROSS_USER_PRICE",DEFAULT_VALUES.CROSS_USER_PRICE ) ,
		CROSSES_LAYOUT("CROSSES_LAYOUT"),
		AB_MAX_NUMBER_OF_ROWS("AB_MAX_NUMBER_OF_ROWS",DEFAULT_VALUES.AB_MAX_NUMBER_OF_ROWS),
		AB_SHOW_IBTICKETS_MSGS("AB_SHOW_IBTICKETS_MSGS",DEFAULT_VALUES.AB_SHOW_IBTICKETS_MSGS),
		AB_SHOW_OBTICKETS_CANCEL_REJECTS("AB_SHOW_OBTICKETS_CANCEL_REJECTS",DEFAULT_VALUES.AB_SHOW_OBTICKETS_CANCEL_REJECTS),
		AB_SHOW_OBTICKETS_CANCEL_REQUESTS("AB_SHOW_OBTICKETS_CANCEL_REQUESTS",DEFAULT_VALUES.AB_SHOW_OBTICKETS_CANCEL_REQUESTS),
		AB_SHOW_OBTICKETS_ONLY_FILLS("AB_SHOW_OBTICKETS_ONLY_FILLS",DEFAULT_VALUES.AB_SHOW_OBTICKETS_ONLY_FILLS),
		AB_SHOW_OBTICKETS_ORDERS("AB_SHOW_OBTICKETS_ORDERS",DEFAULT_VALUES.AB_SHOW_OBTICKETS_ORDERS),
		AB_SHOW_OBTICKETS_REPLACE_REQUESTS("AB_SHOW_OBTICKETS_REPLACE_REQUESTS",DEFAULT_VALUES.AB_SHOW_OBTICKETS_REPLACE_REQUESTS),
		ADD_TO_ACTIVITY("ADD_TO_ACTIVITY",DEFAULT_VALUES.ADD_TO_ACTIVITY),
		/**
		 * The dot and, in the detail variants, the space inside the key are part of the stored
		 * name. The descriptions set on the basket-detail, inbound-ticket and wave-detail entries
		 * document the value format for this key family.
		 */
		MENU_ALGO_DISPLAY_BASKET("MENU_ALGO_DISPLAY.BASKET"),
		SIDE_ROLLUPS("SIDE_ROLLUPS",DEFAULT_VALUES.SIDE_ROLLUPS),
		MENU_ALGO_DISPLAY_BASKET_DETAIL("MENU_ALGO_DISPLAY.BASKET DETAIL"),
		SHOW_ALL_BASKETS("SHOW_ALL_BASKETS",DEFAULT_VALUES.SHOW_ALL_BASKETS),
		SHOW_SYMBOL_REMOVED_BASKET("SHOW_SYMBOL_REMOVED_BASKET",DEFAULT_VALUES.SHOW_SYMBOL_REMOVED_BASKET), 
		Client_GET_MAX_FLASHES("Client_GET_MAX_FLASHES",DEFAULT_VALUES.Client_GET_MAX_FLASHES),
		Client_GET_FLASH_INTERVAL("Client_GET_FLASH_INTERVAL",DEFAULT_VALUES.Client_GET_FLASH_INTERVAL),
		DEFAULT_SEARCH_STATE("DEFAULT_SEARCH_STATE", DEFAULT_VALUES.DEFAULT_SEARCH_STATE),
		FAST_FILTER_REFRESH_RATE("FAST_FILTER_REFRESH_RATE",DEFAULT_VALUES.FAST_FILTER_REFRESH_RATE),
		MEDIUM_FILTER_REFRESH_RATE("MEDIUM_FILTER_REFRESH_RATE",DEFAULT_VALUES.MEDIUM_FILTER_REFRESH_RATE),
		SLOW_FILTER_REFRESH_RATE("SLOW_FILTER_REFRESH_RATE",DEFAULT_VALUES.SLOW_FILTER_REFRESH_RATE),
		TABLE_TEXT_ALIGNMENT("TABLE_TEXT_ALIGNMENT",DEFAULT_VALUES.TABLE_TEXT_ALIGNMENT),
		DISPLAY_GROUP_SUMMARY("DISPLAY_GROUP_SUMMARY",DEFAULT_VALUES.DISPLAY_GROUP_SUMMARY),
		INBOUND_TICKET_AUTO_SORT("INBOUND_TICKET_AUTO_SORT",DEFAULT_VALUES.INBOUND_TICKET_AUTO_SORT),
		MENU_ALGO_DISPLAY_INBOUND_TICKET("MENU_ALGO_DISPLAY.INBOUND TICKET"),
		INBOUND_TICKET_TRIGGER_SORT_NUMBER("INBOUND_TICKET_TRIGGER_SORT_NUMBER",DEFAULT_VALUES.INBOUND_TICKET_TRIGGER_SORT_NUMBER),
		DISABLE_MANUALFILL("DISABLE_MANUALFILL",DEFAULT_VALUES.DISABLE_MANUALFILL),
		OUTBOUND_TICKET_AUTO_SORT("OUTBOUND_TICKET_AUTO_SORT",DEFAULT_VALUES.OUTBOUND_TICKET_AUTO_SORT),
		OUTBOUND_TICKET_TRIGGER_SORT_NUMBER("OUTBOUND_TICKET_TRIGGER_SORT_NUMBER",DEFAULT_VALUES.OUTBOUND_TICKET_TRIGGER_SORT_NUMBER),
		POSBLOT_GRPTBLMDL_CLASSNAME("POSBLOT_GRPTBLMDL_CLASSNAME"),
		MENU_ALGO_DISPLAY_WAVE("MENU_ALGO_DISPLAY.WAVE"),
		MENU_ALGO_DISPLAY_WAVE_DETAIL("MENU_ALGO_DISPLAY.WAVE DETAIL"),
		CUSTOMER_ACCOUNTS_CLASS("CUSTOMER_ACCOUNTS_CLASS"),
		IS_EVENTFORWARDER("IS_EVENTFORWARDER",DEFAULT_VALUES.IS_EVENTFORWARDER),
		Root("Root",DEFAULT_VALUES.Root),
		SAVE_STDERR("SAVE_STDERR", DEFAULT_VALUES.SAVE_STDERR),
		SAVE_STDOUT("SAVE_STDOUT", DEFAULT_VALUES.SAVE_STDOUT),
		STARTUP_SERVICES("STARTUP_SERVICES"),
		FACELESS_STARTUP_SERVICES("FACELESS_STARTUP_SERVICES"),
		STRATEGY_STARTUP_SERVICES("STRATEGY_STARTUP_SERVICES"),
		/**
		 * Chosen during enum initialisation from the operating system: the string "443" on Windows
		 * and "4443" on other systems. Integer.toString keeps it a String, matching the
		 * String.class type given to this entry in the client-basic builder.
		 */
		HTTPS_PORT("HTTPS_PORT",Integer.toString(SystemUtils.IS_OS_WINDOWS ? 443:4443)),
		CHECK_CITRIX_MODE("CHECK_CITRIX_MODE",DEFAULT_VALUES.CHECK_CITRIX_MODE),
		CustomColDB("CustomColDB",DEFAULT_VALUES.CustomColDB),
		ENABLE_ALDAVIO_LOCATOR("ENABLE_ALDAVIO_LOCATOR",DEFAULT_VALUES.ENABLE_ALDAVIO_LOCATOR),
		DESTINATION_FILTER_CLASS("DESTINATION_FILTER_CLASS"),
		DIALOG_PROFILES("DIALOG_PROFILES",DEFAULT_VALUES.DIALOG_PROFILES),
		IS_UI_CONFIGURABLE("IS_UI_CONFIGURABLE",DEFAULT_VALUES.IS_UI_CONFIGURABLE),
		LOG_CUSTOM_COLUMN_FORMULA("LOG_CUSTOM_COLUMN_FORMULA",DEFAULT_VALUES.LOG_CUSTOM_COLUMN_FORMULA),
		OLD_PTSIMPORTPANEL("OLD_PTSIMPORTPANEL",DEFAULT_VALUES.OLD_PTSIMPORTPANEL),
		OLD_PTSORDERPANEL("OLD_PTSORDERPANEL", DEFAULT_VALUES.OLD_PTSORDERPANEL),
		SEARCH_INVISIBLE_COLUMNS("SEARCH_INVISIBLE_COLUMNS",DEFAULT_VALUES.SEARCH_INVISIBLE_COLUMNS),
		SHOW_ALERT_FOR_ALL("SHOW_ALERT_FOR_ALL",DEFAULT_VALUES.SHOW_ALERT_FOR_ALL),
		WORKSPACE_CLASS_LOADER("WORKSPACE_CLASS_LOADER"),
		ADD_DEFAULT_CONFIRM_VALIDATION("ADD_DEFAULT_CONFIRM_VALIDATION",DEFAULT_VALUES.ADD_DEFAULT_CONFIRM_VALIDATION),
		CONFIG_PERMISSION_GROUP("CONFIG_PERMISSION_GROUP",DEFAULT_VALUES.CONFIG_PERMISSION_GROUP),
		LOG_CLIENT_REQUESTS("LOG_CLIENT_REQUESTS", DEFAULT_VALUES.LOG_CLIENT_REQUESTS),
		DESCRIPTION("DESCRIPTION", DEFAULT_VALUES.DESCRIPTION),
		SMTP_HOST("SMTP_HOST",DEFAULT_VALUES.SMTP_HOST),
		SMTP_USER("SMTP_USER"),
		SMTP_PASSWORD("SMTP_PASSWORD"),
		Telnet_Allowed_IPs("Telnet_Allowed_IPs", DEFAULT_VALUES.Telnet_Allowed_IPs),
		Telnet_Port("Telnet_Port", DEFAULT_VALUES.Telnet_Port),
		Telnet_Timeout("Telnet_Timeout", DEFAULT_VALUES.Telnet_Timeout),
		FIX_CON_CLASSNAME("FIX_CON_CLASSNAME",DEFAULT_VALUES.FIX_CON_CLASSNAME),
		FIX_HOST("FIX_HOST",DEFAULT_VALUES.FIX_HOST),
		FIX_PORT("FIX_PORT",DEFAULT_VALUES.FIX_PORT),
		FIX_MSG_CACHE("FIX_MSG_CACHE",DEFAULT_VALUES.FIX_MSG_CACHE),
		FX_TRADEBAND_BLOTTER_UPDATE_INTERVAL("FX_TRADEBAND_BLOTTER_UPDATE_INTERVAL", DEFAULT_VALUES.FX_TRADEBAND_BLOTTER_UPDATE_INTERVAL),
		HEALTH_MONITOR_WARNING_DISK_SPACE("HEALTH_MONITOR_WARNING_DISK_SPACE", DEFAULT_VALUES.HEALTH_MONITOR_WARNING_DISK_SPACE),
		HEALTH_MONITOR_PERIOD("HEALTH_MONITOR_PERIOD", DEFAULT_VALUES.HEALTH_MONITOR_PERIOD),
		HEALTH_MONITOR_CRITICAL_DISK_SPACE("HEALTH_MONITOR_CRITICAL_DISK_SPACE", DEFAULT_VALUES.HEALTH_MONITOR_CRITICAL_DISK_SPACE),
		HEALTH_MONITOR_DIRECTORY_DISK_SPACE("HEALTH_MONITOR_DIRECTORY_DISK_SPACE", DEFAULT_VALUES.HEALTH_MONITOR_DIRECTORY_DISK_SPACE),
		/**
		 * These three keys follow the standard JNDI environment property names rather than the
		 * constant names, so they are stored under dotted lowercase keys.
		 */
		JAVA_NAMING_FACTORY_INITIAL("java.naming.factory.initial", DEFAULT_VALUES.JAVA_NAMING_FACTORY_INITIAL),
		JAVA_NAMING_PROVIDER_URL("java.naming.provider.url", DEFAULT_VALUES.JAVA_NAMING_PROVIDER_URL),
		JAVA_NAMING_FACTORY_URL_PKGS("java.naming.factory.url.pkgs", DEFAULT_VALUES.JAVA_NAMING_FACTORY_URL_PKGS),
		JMS_CONNECTION_FACTORY("JMS_CONNECTION_FACTORY", DEFAULT_VALUES.JMS_CONNECTION_FACTORY),
		CLIENT_LOG_DIR("CLIENT_LOG_DIR",DEFAULT_VALUES.CLIENT_LOG_DIR),
		LOG_DAYS_TO_LIVE("LOG_DAYS_TO_LIVE",DEFAULT_VALUES.LOG_DAYS_TO_LIVE),
		LOG_LEVEL("LOG_LEVEL",DEFAULT_VALUES.LOG_LEVEL),
		LOG_NUMBER("LOG_NUMBER",DEFAULT_VALUES.LOG_NUMBER),
		LOG_PAPERMSGS("LOG_PAPERMSGS",DEFAULT_VALUES.LOG_PAPERMSGS),
		LOG_RECORDS_BUFFER_SIZE("LOG_RECORDS_BUFFER_SIZE",DEFAULT_VALUES.LOG_RECORDS_BUFFER_SIZE),
		LOG_ROLLOVER_TIME("LOG_ROLLOVER_TIME"),
		LOG_SIZE("LOG_SIZE",DEFAULT_VALUES.LOG_SIZE),
		STDOUT("STDOUT",DEFAULT_VALUES.STDOUT),
		LOG_RECORDS_FLUSH_FREQUENCY("LOG_RECORDS_FLUSH_FREQUENCY",DEFAULT_VALUES.LOG_RECORDS_FLUSH_FREQUENCY),
		LOG_EDT_VIOLATION_ON_RMI("LOG_EDT_VIOLATION_ON_RMI",DEFAULT_VALUES.LOG_EDT_VIOLATION_ON_RMI),
		ACTIV_ANALYTICS_FIDS("ACTIV_ANALYTICS_FIDS"),
		QUOTE_FEED1QUOTEFEED_HOST("QUOTE_FEED1QUOTEFEED_HOST"),
		QUOTE_FEED1QUOTEFEED_PASSWORD("QUOTE_FEED1QUOTEFEED_PASSWORD"),
		QUOTE_FEED1QUOTEFEED_PORT("QUOTE_FEED1QUOTEFEED_PORT"),
		QUOTE_FEED1QUOTEFEED_USERNAME("QUOTE_FEED1QUOTEFEED_USERNAME"),
		QUOTE_FEED1QUOTEFEED_SERVICEID("QUOTE_FEED1QUOTEFEED_SERVICEID",DEFAULT_VALUES.QUOTE_FEED1QUOTEFEED_SERVICEID),
		BLOOMBERG_MESSAGE_QUEUE_INITIAL_LOGGING_THRESHOLD("BLOOMBERG_MESSAGE_QUEUE_INITIAL_LOGGING_THRESHOLD",DEFAULT_VALUES.BLOOMBERG_MESSAGE_QUEUE_INITIAL_LOGGING_THRESHOLD),
		LOCAL_HOST("LOCAL_HOST"),
		BLOOMBERG_MESSAGE_QUEUE_THREAD_COUNT("BLOOMBERG_MESSAGE_QUEUE_THREAD_COUNT",DEFAULT_VALUES.BLOOMBERG_MESSAGE_QUEUE_THREAD_COUNT),
		QUOTE_FEED1BLOOMBERG_REFRESH_INTERVAL("QUOTE_FEED1BLOOMBERG_REFRESH_INTERVAL"),
		QUOTE_FEED1BLOOMBERG_SIZE_MULTIPLIER("QUOTE_FEED1BLOOMBERG_SIZE_MULTIPLIER",DEFAULT_VALUES.QUOTE_FEED1BLOOMBERG_SIZE_MULTIPLIER),
		QUOTE_FEED1BLOOMBERG_SIZE_MULTIPLIER_COLUMN("QUOTE_FEED1BLOOMBERG_SIZE_MULTIPLIER_COLUMN"),
		QUOTE_FEED1LEVEL2("QUOTE_FEED1LEVEL2",DEFAULT_VALUES.QUOTE_FEED1LEVEL2),
		QUOTE_FEED1Bloomberg_Logging_Enabled("QUOTE_FEED1Bloomberg_Logging_Enabled",DEFAULT_VALUES.QUOTE_FEED1Bloomberg_Logging_Enabled),
		QUOTE_FEED1CITRIX("QUOTE_FEED1CITRIX",DEFAULT_VALUES.QUOTE_FEED1CITRIX),
		QUOTE_FEED1LOCAL_HOST("QUOTE_FEED1LOCAL_HOST",DEFAULT_VALUES.QUOTE_FEED1LOCAL_HOST),
		QUOTE_FEED1QuoteServer_HOST("QUOTE_FEED1QuoteServer_HOST"),
		QUOTE_FEED1QuoteServer_MODE("QUOTE_FEED1QuoteServer_MODE",DEFAULT_VALUES.QUOTE_FEED1QuoteServer_MODE),
		QUOTE_FEED1QuoteServer_PORT("QUOTE_FEED1QuoteServer_PORT",DEFAULT_VALUES.QUOTE_FEED1QuoteServer_PORT),
		QUOTE_FEED1SID("QUOTE_FEED1SID",DEFAULT_VALUES.QUOTE_FEED1SID),
		QUOTE_FEED1SID_INST("QUOTE_FEED1SID_INST",DEFAULT_VALUES.QUOTE_FEED1SID_INST),
		QUOTE_FEED1TERMINAL_SID("QUOTE_FEED1TERMINAL_SID",DEFAULT_VALUES.QUOTE_FEED1TERMINAL_SID),
		QUOTE_FEED1TERMINAL_SID_INST("QUOTE_FEED1TERMINAL_SID_INST",DEFAULT_VALUES.QUOTE_FEED1TERMINAL_SID_INST),
		QUOTE_FEED1UUID("QUOTE_FEED1UUID"),
		QUOTE_FEED1VALIDATE_LOGON_ENABLED("QUOTE_FEED1VALIDATE_LOGON_ENABLED",DEFAULT_VALUES.QUOTE_FEED1VALIDATE_LOGON_ENABLED),
		BLOOMBERG_EVENT_TIMEOUT("BLOOMBERG_EVENT_TIMEOUT",DEFAULT_VALUES.BLOOMBERG_EVENT_TIMEOUT),
		ENABLE_REGSHO_RULE("ENABLE_REGSHO_RULE",DEFAULT_VALUES.ENABLE_REGSHO_RULE),
		FIDS("FIDS"),
		LOG_MARKET_DATA("LOG_MARKET_DATA"),
		LOG_QUOTE_REQUESTS("LOG_QUOTE_REQUESTS",DEFAULT_VALUES.LOG_QUOTE_REQUESTS),
		MDEntFids("MDEntFids",DEFAULT_VALUES.MDEntFids),
		PLAYBACK_DELAY("PLAYBACK_DELAY",DEFAULT_VALUES.PLAYBACK_DELAY),
		QUOTE_FEED1SplitXml("QUOTE_FEED1SplitXml",DEFAULT_VALUES.QUOTE_FEED1SplitXml),
		DECODER_FILE_NAME("DECODER_FILE_NAME",DEFAULT_VALUES.DECODER_FILE_NAME),
		NYSE_OPEN_BOOK("NYSE_OPEN_BOOK",DEFAULT_VALUES.NYSE_OPEN_BOOK),
		FIDInterpreter("FIDInterpreter",DEFAULT_VALUES.FIDInterpreter),
		REUTERS_TICKER_FORMATTING("REUTERS_TICKER_FORMATTING",DEFAULT_VALUES.REUTERS_TICKER_FORMATTING),
		QUOTE_FEED1ThreadPoolSize("QUOTE_FEED1ThreadPoolSize",DEFAULT_VALUES.QUOTE_FEED1ThreadPoolSize),
		QUOTE_FEED1WOMBAT_BookPrefix("QUOTE_FEED1WOMBAT_BookPrefix",DEFAULT_VALUES.QUOTE_FEED1WOMBAT_BookPrefix),
		QUOTE_FEED1WOMBAT_QueueHighWaterMark("QUOTE_FEED1WOMBAT_QueueHighWaterMark",DEFAULT_VALUES.QUOTE_FEED1WOMBAT_QueueHighWaterMark),
		QUOTE_FEED1WOMBAT_QueueLowWaterMark("QUOTE_FEED1WOMBAT_QueueLowWaterMark",DEFAULT_VALUES.QUOTE_FEED1WOMBAT_QueueLowWaterMark),
		QUOTE_FEED1WOMBAT_QueuePoolSize("QUOTE_FEED1WOMBAT_QueuePoolSize",DEFAULT_VALUES.QUOTE_FEED1WOMBAT_QueuePoolSize),
		QUOTE_FEED1WOMBAT_Source("QUOTE_FEED1WOMBAT_Source",DEFAULT_VALUES.QUOTE_FEED1WOMBAT_Source),
		DEFAULT_FRACTIONAL_PRICE_FORMAT_TYPE("DEFAULT_FRACTIONAL_PRICE_FORMAT_TYPE",DEFAULT_VALUES.DEFAULT_FRACTIONAL_PRICE_FORMAT_TYPE),
		DEFAULT_FETCH_SIZE("DEFAULT_FETCH_SIZE", DEFAULT_VALUES.DEFAULT_FETCH_SIZE),
		SMF_CLASS("SMF_CLASS",DEFAULT_VALUES.SMF_CLASS),
		TRADEMONITOR("TRADEMONITOR", DEFAULT_VALUES.TRADEMONITOR),
		TM_ENABLED("TM_ENABLED",DEFAULT_VALUES.TM_ENABLED),
		
		PMON_MONITOR_STATISTICS("PMON_MONITOR_STATISTICS", DEFAULT_VALUES.PMON_MONITOR_STATISTICS),
		PMON_FETCH_STATISTICS_PERIOD("PMON_FETCH_STATISTICS_PERIOD", DEFAULT_VALUES.PMON_FETCH_STATISTICS_PERIOD),
		PMON_MAX_PROCESS_LIST("PMON_MAX_PROCESS_LIST", DEFAULT_VALUES.PMON_MAX_PROCESS_LIST),
		PMON_LOG_FILE_POLLING_INTERVAL("PMON_LOG_FILE_POLLING_INTERVAL", DEFAULT_VALUES.PMON_LOG_FILE_POLLING_INTERVAL),
		PMON_MAX_LOG_LINES("PMON_MAX_LOG_LINES", DEFAULT_VALUES.PMON_MAX_LOG_LINES),
		PMON_SEARCH_KEYWORDS("PMON_SEARCH_KEYWORDS", DEFAULT_VALUES.PMON_SEARCH_KEYWORDS),
		PMON_MONITOR_LOG_FILE_EXTENSTIONS("PMON_MONITOR_LOG_FILE_EXTENSTIONS", DEFAULT_VALUES.PMON_MONITOR_LOG_FILE_EXTENSTIONS),
		PMON_SAVE_STATISTICAL_MESSAGE_PERIOD("PMON_SAVE_STATISTICAL_MESSAGE_PERIOD", DEFAULT_VALUES.PMON_SAVE_STATISTICAL_MESSAGE_PERIOD),
		PMON_FAILED_STATISTICAL_MESSAGE_THRESHOLD("PMON_FAILED_STATISTICAL_MESSAGE_THRESHOLD", DEFAULT_VALUES.PMON_FAILED_STATISTICAL_MESSAGE_THRESHOLD),
		PMON_SIGAR_MONITOR("PMON_SIGAR_MONITOR", DEFAULT_VALUES.PMON_SIGAR_MONITOR),
		
		QUOTE_FEED1Quote_SourceQADAPTER_NAME("QUOTE_FEED1Quote_SourceQADAPTER_NAME",DEFAULT_VALUES.QUOTE_FEED1Quote_SourceQADAPTER_NAME),
		LEVEL2("LEVEL2"),
		LEVEL2_QUOTE_ADAPTER("LEVEL2_QUOTE_ADAPTER"),
		MINIMUM_ACCEPTED_FIX_UDF("MINIMUM_ACCEPTED_FIX_UDF"),
		QUOTE_FEED_TIMEOUT("QUOTE_FEED_TIMEOUT"),
		QUOTE_FEED1AdapterKey("QUOTE_FEED1AdapterKey"),
		QUOTE_FEED1FIDInterpreter("QUOTE_FEED1FIDInterpreter"),
		QUOTE_FEED1Fields("QUOTE_FEED1Fields"),
		QUOTE_FEED1FUTURES_TRADING("QUOTE_FEED1FUTURES_TRADING"),
		QUOTE_FEED1LEVEL2_QUOTE_ADAPTER("QUOTE_FEED1LEVEL2_QUOTE_ADAPTER"),
		QUOTE_FEED1MessageTimeWindow("QUOTE_FEED1MessageTimeWindow"),
		QUOTE_FEED1QUOTE_SERVER("QUOTE_FEED1QUOTE_SERVER"),
		QUOTE_FEED1QUOTE_SERVER_HOST("QUOTE_FEED1QUOTE_SERVER_HOST"),
		QUOTE_FEED1QUOTE_SERVER_PORT("QUOTE_FEED1QUOTE_SERVER_PORT"),
		QUOTE_FEED1QuoteServer_PASSWD("QUOTE_FEED1QuoteServer_PASSWD"),
		QUOTE_FEED1QuoteServer_USERID("QUOTE_FEED1QuoteServer_USERID"),
		QUOTE_FEED1Root("QUOTE_FEED1Root"),
		QUOTE_FEED1SIZE_FACTOR("QUOTE_FEED1SIZE_FACTOR"),
		QUOTE_FEED1SMF_VERIFY("QUOTE_FEED1SMF_VERIFY"),
		QUOTE_SERVER("QUOTE_SERVER"),
		QUOTE_SERVER_CLASS("QUOTE_SERVER_CLASS"),
		QUOTE_SERVER_PORT("QUOTE_SERVER_PORT"),
		USE_DESIGNER_FEATURE("USE_DESIGNER_FEATURE", DEFAULT_VALUES.USE_DESIGNER_FEATURE),
		/**
		 * Passes StringUtils.EMPTY instead of a DEFAULT_VALUES field. Its descriptor is not made
		 * by the usual constructor pattern; buildClientTimeZoneConfiguration builds it and reads
		 * only this constant's key.
		 */
		TIMEZONE("TimeZone", StringUtils.EMPTY),
		SymbolModifier("SymbolModifier", DEFAULT_VALUES.SymbolModifier),
		SymbolModifierTimeout("SymbolModifierTimeout", DEFAULT_VALUES.SymbolModifierTimeout),
		
		/**
		 * The lone semicolon ends the constant list, so new constants can be appended above it,
		 * each followed by a comma.
		 */
		;
		/**
		 * Exact name under which the value is stored. Either constructor sets it once, and nothing
		 * changes it afterwards.
		 */
		private String key;
		/**
		 * Null for constants built with the one-argument constructor. It is also null for
		 * CLIENT_LOG_DIR, whose supplied default is itself null.
		 */
		private Object defaultValue;
		
		/**
		 * Used for entries without a default. It leaves defaultValue null, which the builders then
		 * pass on unchanged or replace with their own null.
		 */
		private CLIENT_PROPERTY(String key)
		{
			this.key = key;
		}
		
		/**
		 * Used by constants that have a default. The object is stored as given, so Integer and
		 * Boolean defaults keep their boxed types all the way into PropertyConfiguration.
		 */
		private CLIENT_PROPERTY(String key, Object defaultValue)
		{
			this.key = key;
			this.defaultValue = defaultValue;
		}
		
		/**
		 * Every builder passes this value, never the constant's name(), as the
		 * PropertyConfiguration key.
		 */
		public String getKey()
		{
			return this.key;
		}
		
		/**
		 * Returns the boxed default exactly as stored, or null. The builders pass it straight into
		 * PropertyConfiguration as the default argument.
		 */
		public Object getDefaultValue()
		{
			return this.defaultValue;
		}
	
	}
	
	/**
	 * Pool of default values. Fields of an interface are implicitly public static final, so each
	 * one is fixed when the interface is initialised, and other code can read them directly.
	 * Several string defaults contain tokens between double dollar signs. This class stores those
	 * tokens as written and does no substitution.
	 */
	public static interface DEFAULT_VALUES
	{
		String BasketServer_HOST = "$$BASKET_SERVER_HOST$$";
		String BasketServer_PORT = "$$BASKET_SERVER_PORT$$";
		String BasketServer_MODE = "MULTIUSER";
		Integer BasketServer_HEARTBEAT_DUR = 10000;
		String BasketServer_PROTOCOL = "com.brirador.basketserver.ClientSideRMIJMSDriver";
		Integer BasketServer_RECONNECT_DUR = 1000;
		Integer BasketServer_TIME_OUT_DUR = 180000;

		/**
		 * The doubled backslashes give a Windows-style path. The same literal is repeated as the
		 * default for HEALTH_MONITOR_DIRECTORY_DISK_SPACE, so changing one does not change the
		 * other.
		 */
		String Root = "C:\\Aldavio-$$USER$$";
		boolean SAVE_STDOUT = true;
		
		boolean IS_EVENTFORWARDER =false;
		
		boolean CHECK_CITRIX_MODE = true;
		
		String FIX_CON_CLASSNAME = "com.brirador.server.ClientSideFixConnection";
		String FIX_HOST = "$$FIX_HOST$$";
		String FIX_PORT = "$$FIX_PORT$$";
		
		/**
		 * A null default: even though CLIENT_LOG_DIR uses the two-argument constructor,
		 * getDefaultValue returns null for it, just as it does for constants built without a
		 * default.
		 */
		String CLIENT_LOG_DIR = null;
		Integer LOG_LEVEL = 1;
		Integer LOG_DAYS_TO_LIVE = 14;
		boolean LOG_PAPERMSGS = false;
		boolean STDOUT = false;
		Integer LOG_NUMBER = 0;
		Integer LOG_SIZE = 0;
		Integer LOG_RECORDS_BUFFER_SIZE = 5000;
		Integer LOG_RECORDS_FLUSH_FREQUENCY = 3000;
		boolean LOG_EDT_VIOLATION_ON_RMI = false;
		
		Integer HEALTH_MONITOR_WARNING_DISK_SPACE = 750;
		Integer HEALTH_MONITOR_PERIOD = 600000;
		Integer HEALTH_MONITOR_CRITICAL_DISK_SPACE = 500;
		String HEALTH_MONITOR_DIRECTORY_DISK_SPACE = "C:\\Aldavio-$$USER$$";
		
		String JAVA_NAMING_PROVIDER_URL = "remote://$$BASKET_SERVER_HOST$$:4447";
		String JAVA_NAMING_FACTORY_INITIAL = "$$java.naming.factory.initial$$";
		String JAVA_NAMING_FACTORY_URL_PKGS =  "org.jboss.naming:org.jnp.interfaces";
		String JMS_CONNECTION_FACTORY = "ConnectionFactory";
		
		String SMF_CLASS = "com.brirador.utils.securitymaster.ClientSideSecurityMaster";
		Integer  DEFAULT_FETCH_SIZE = 10000;
		
		Integer Client_GET_MAX_FLASHES = 1;
		Integer Client_GET_FLASH_INTERVAL = 160;
		
		/**
		 * Declared as Object, unlike its neighbours. Its value "Equals" is one of the five strings
		 * listed by the search-state value provider in the blotter-general builder, and it is the
		 * last one in that list.
		 */
		Object  DEFAULT_SEARCH_STATE = "Equals";
		Integer FAST_FILTER_REFRESH_RATE = 5;
		
		Integer MEDIUM_FILTER_REFRESH_RATE = 10;
		
		Integer SLOW_FILTER_REFRESH_RATE = 15;
		
		/**
		 * Equals one of the five integers that the alignment value provider in the blotter-general
		 * builder offers. Changing it to a value outside that list would put it outside the
		 * offered choices.
		 */
		Integer TABLE_TEXT_ALIGNMENT = 10;
		
		boolean IS_UI_CONFIGURABLE = true;
		
		boolean SAVE_STDERR = true;
		
		boolean CustomColDB = true;
		
		boolean ENABLE_ALDAVIO_LOCATOR = false; 
		
		boolean DIALOG_PROFILES = true;
		
		boolean SEARCH_INVISIBLE_COLUMNS=false;
		
		boolean SHOW_ALERT_FOR_ALL = true;
		
		boolean OLD_PTSIMPORTPANEL = false;
		
		boolean LOG_CUSTOM_COLUMN_FORMULA	= false;
		
		boolean OLD_PTSORDERPANEL = false;
			
		boolean ADD_DEFAULT_CONFIRM_VALIDATION = true;
			
		String VWAPDataServerURL = "http://vwapdata.example/servlet/VwapData";
		
		Integer ALGORITHM_LOG_DAYS_TO_LIVE = 14;
		
		Integer MAX_ALGORITHM_LOG_SIZE_IN_KB = 1024;
		
		boolean VALIDATECUSTOMER = false;
		
		boolean GUI = true;
		
		boolean IS_VWAPHistoricDataSupported = true;
		
		Integer AB_MAX_NUMBER_OF_ROWS = 100;
		
		boolean AB_SHOW_IBTICKETS_MSGS = true;
		
		boolean AB_SHOW_OBTICKETS_CANCEL_REJECTS = true; 
		
		boolean AB_SHOW_OBTICKETS_CANCEL_REQUESTS = true;
		
		boolean AB_SHOW_OBTICKETS_ONLY_FILLS = false;
		
		boolean AB_SHOW_OBTICKETS_ORDERS = true;
		
		boolean AB_SHOW_OBTICKETS_REPLACE_REQUESTS = true;
		
		boolean ADD_TO_ACTIVITY = true;
		
		Integer ALERT_VIEWER_HOLD_TIME = 60;
		
		boolean ALLOW_ZERO_NEGATIVE_PRICE = false;
		
		/**
		 * One of the eight format names returned by the prices value provider. It is the second
		 * entry in that list.
		 */
		String DEFAULT_FRACTIONAL_PRICE_FORMAT_TYPE = "FUTURES_MARKET";
		
		String CONFIG_PERMISSION_GROUP =  "CLIENT";
		
		boolean LOG_CLIENT_REQUESTS = true;
		
		boolean CROSS_USER_PRICE =false;
		
		String DESCRIPTION =  "CLIENT";
		
		String HTTPS_PORT = StringUtils.EMPTY;
		
		boolean DISABLE_MANUALFILL = false;
		
		boolean OUTBOUND_TICKET_AUTO_SORT = false;
		
		Integer OUTBOUND_TICKET_TRIGGER_SORT_NUMBER = 5;
		
		Integer FX_TRADEBAND_BLOTTER_UPDATE_INTERVAL = 250;
		
		boolean DISPLAY_GROUP_SUMMARY = false;
		
		boolean INBOUND_TICKET_AUTO_SORT = false;
		
		Integer INBOUND_TICKET_TRIGGER_SORT_NUMBER = 5;
		
		boolean LOG_QUOTE_REQUESTS = false;
		
		boolean ENABLE_REGSHO_RULE = false;
		
		Integer MDEntFids = 48;
		
		Integer PLAYBACK_DELAY = 100;
		
		/**
		 * Built with File.separator when the interface is initialised. After the leading token,
		 * the path therefore uses backslashes on Windows and forward slashes on other systems.
		 */
		String QUOTE_FEED1SplitXml =  "$$SERVER_ROOT$$" + File.separator + "conf" + File.separator + "splitadapter.xml";
		
		String QUOTE_FEED1QUOTEFEED_SERVICEID = "Service.ContentGateway";
		
		Integer QUOTE_FEED1ThreadPoolSize = 1;
		
		String QUOTE_FEED1WOMBAT_BookPrefix = "b";
		
		Integer QUOTE_FEED1WOMBAT_QueueHighWaterMark = 100000;
		
		Integer QUOTE_FEED1WOMBAT_QueueLowWaterMark = 90000;
		
		Integer QUOTE_FEED1WOMBAT_QueuePoolSize = 5;
		
		String QUOTE_FEED1WOMBAT_Source =  "BPIPE";
		
		boolean SHOW_ALL_BASKETS = false;
		
		boolean SHOW_SYMBOL_REMOVED_BASKET = false;
		
		boolean SIDE_ROLLUPS = true;
		
		boolean TM_ENABLED = true;
		
		Integer VWAPDataProxyServerPort = 8080;
		
		Integer BLOOMBERG_MESSAGE_QUEUE_INITIAL_LOGGING_THRESHOLD = 500;
		
		Integer BLOOMBERG_MESSAGE_QUEUE_THREAD_COUNT = 1;
		
		/**
		 * This entry and the two that follow are strings rather than booleans, as is
		 * QUOTE_FEED1VALIDATE_LOGON_ENABLED. Their descriptors use the shared ON/OFF value
		 * provider and the case-insensitive on/off validator.
		 */
		String QUOTE_FEED1Bloomberg_Logging_Enabled = "OFF";
		
		String QUOTE_FEED1CITRIX = "OFF";
		
		String QUOTE_FEED1LEVEL2 = "OFF";
		
	    String QUOTE_FEED1QuoteServer_MODE = "DAPI";
		
	    Integer QUOTE_FEED1BLOOMBERG_SIZE_MULTIPLIER = 1;
		
	    String QUOTE_FEED1LOCAL_HOST = "$$FIX_HOST$$";
		
	    Integer QUOTE_FEED1QuoteServer_PORT = 8194;
		
	    Integer QUOTE_FEED1SID = -1;
		
	    Integer QUOTE_FEED1SID_INST = -1;
		
		Integer QUOTE_FEED1TERMINAL_SID = -1;
		
		Integer QUOTE_FEED1TERMINAL_SID_INST = -1;
		
		String QUOTE_FEED1VALIDATE_LOGON_ENABLED =  "ON";
		
		Integer  BLOOMBERG_EVENT_TIMEOUT = 2000;
		
		String DECODER_FILE_NAME = "/Aldavio/cs.xml";
		
		String FIDInterpreter =  "com.brirador.sahara.quotefeed.rmds.TriarchFIDInterpreter";
		
		boolean NYSE_OPEN_BOOK = false;
		
		boolean REUTERS_TICKER_FORMATTING = true;
		
		String Telnet_Allowed_IPs = StringUtils.EMPTY;
		
		String Telnet_Port = StringUtils.EMPTY;
		
		Integer Telnet_Timeout = 3600;
		
		String SMTP_HOST = "$$SMTP_HOST$$";
		
		boolean PMON_MONITOR_STATISTICS = false;
		
		Integer PMON_FETCH_STATISTICS_PERIOD = 180000;
		
		Integer PMON_MAX_PROCESS_LIST = 5;
		
		Integer PMON_LOG_FILE_POLLING_INTERVAL = 60000;
		
		Integer PMON_MAX_LOG_LINES = 10;
		
		String PMON_SEARCH_KEYWORDS = "Exception";
		
		String PMON_MONITOR_LOG_FILE_EXTENSTIONS =  "log, err";
		
		Integer PMON_SAVE_STATISTICAL_MESSAGE_PERIOD = 180000;
		
		Integer PMON_FAILED_STATISTICAL_MESSAGE_THRESHOLD = 10;
		
		boolean PMON_SIGAR_MONITOR = false;
		
		String SymbolModifier = StringUtils.EMPTY;

		Integer SymbolModifierTimeout = 1000;
		
		/**
		 * One of ALL, SOME or NONE, the three choices offered by the message-cache builder's value
		 * provider.
		 */
		String FIX_MSG_CACHE = "ALL";
		
		String QUOTE_FEED1Quote_SourceQADAPTER_NAME = "com.brirador.sahara.quotefeed.testfeed.RandomQuoteFeed2";
		
		boolean TRADEMONITOR = false;
		
		boolean USE_DESIGNER_FEATURE = true;
	}
	
	/**
	 * Choices for the critical-notification list. toString returns the readable label, so string
	 * conversion shows "Orders Invalidated", while name() still gives ORDERS_INVALIDATED.
	 */
	public static enum ValidatorCriticalNotificationEntries
	{
		ORDERS_INVALIDATED("Orders Invalidated"),
		ORDERS_MODIFIED("Orders Modified"),
		NEW_ORDERS_CREATED("New Orders Created"),
		REPLACE_INVALIDATED("Replace Invalidated"),
		REPLACE_MODIFIED("Replace Modified"),
		CANCEL_INVALIDATED("Cancel Invalidated");
		
		/**
		 * Display label, kept separate from Enum.name(). A field called name does not affect the
		 * inherited final name() method.
		 */
		private final String name;
		
		private ValidatorCriticalNotificationEntries(String name)
		{
			this.name = name;
		}
		
		/**
		 * Overrides only toString, so name() and valueOf still work with the constant names.
		 * Enum.valueOf would reject a label such as "Orders Invalidated" with an
		 * IllegalArgumentException.
		 */
		public String toString()
		{
			return this.name;
		}
	}
	
	
	/**
	 * Rebuilds the shared set from scratch, replacing any earlier set, by adding every group
	 * builder's descriptors. The target is a HashSet, so neither the list order inside each group
	 * nor the order of these calls is kept. Whether two descriptors with the same key both survive
	 * depends on PropertyConfiguration's equals and hashCode. This is an instance method, but it
	 * writes the static field.
	 */
	private void populateClientPropertyConfigurations()
	{
		// The field is assigned before the addAll calls. If a builder threw, the static field
		// would keep a partly filled set, and later getPropertyConfigurations calls would return
		// it without building again.
		propertyConfigurations = new HashSet<>();
		
		propertyConfigurations.addAll(getAlertViewerPropertyConfigurations());
		propertyConfigurations.addAll(getAlgorithmGeneralPropertyConfigurations());
		propertyConfigurations.addAll(getAlgorithmVWAPPropertyConfigurations());
		propertyConfigurations.addAll(getBasketServerPropertyConfigurations());
		propertyConfigurations.addAll(getBasketsCrossingPropertyConfigurations());
		propertyConfigurations.addAll(getBlotterActivityPropertyConfigurations());
		propertyConfigurations.addAll(getBlotterBasketPropertyConfigurations());
		propertyConfigurations.addAll(getBlotterBasketDetailPropertyConfigurations());
		propertyConfigurations.addAll(getBlotterGeneralPropertyConfigurations());
		propertyConfigurations.addAll(getBlotterInboundTicketPropertyConfigurations());
		propertyConfigurations.addAll(getBlotterOutboundTicketPropertyConfigurations());
		propertyConfigurations.addAll(getBlotterPositionPropertyConfigurations());
		propertyConfigurations.addAll(getBlotterWavePropertyConfigurations());
		propertyConfigurations.addAll(getBlotterWaveDetailPropertyConfigurations());
		propertyConfigurations.addAll(getClientBasicPropertyConfigurations());
		propertyConfigurations.addAll(getClientGUIGeneralPropertyConfigurations());
		propertyConfigurations.addAll(getConfigDescriptionPropertyConfigurations());
		propertyConfigurations.addAll(getDeploymentPropertyConfigurations());
		propertyConfigurations.addAll(getEmailSMTPPropertyConfigurations());
		propertyConfigurations.addAll(getClientTelnetPropertyConfigurations());
		propertyConfigurations.addAll(getFixEnginePropertyConfigurations());
		propertyConfigurations.addAll(getFXGUIPropertyConfigurations());
		propertyConfigurations.addAll(getHealthMonitorPropertyConfigurations());
		propertyConfigurations.addAll(getJMSPropertyConfigurations());
		propertyConfigurations.addAll(getLogsPropertyConfigurations());
		propertyConfigurations.addAll(getMarketDataActivePropertyConfigurations());
		propertyConfigurations.addAll(getMarketDataBloombergPropertyConfigurations());
		propertyConfigurations.addAll(getMarketDataGeneralPropertyConfigurations());
		propertyConfigurations.addAll(getMarketDataIDCComstockPropertyConfigurations());
		propertyConfigurations.addAll(getMarketDataReutersPropertyConfigurations());
		propertyConfigurations.addAll(getMarketDataWombatPropertyConfigurations());
		propertyConfigurations.addAll(getPricesPropertyConfigurations());
		propertyConfigurations.addAll(getSMFPropertyConfigurations());
		propertyConfigurations.addAll(getTradeMonitorBasicPropertyConfigurations());
		propertyConfigurations.addAll(getPMONPropertyConfigurations());
		propertyConfigurations.addAll(getSymbolEntryConfigurations());
		propertyConfigurations.addAll(getMessageCachePropertyConfigurations());
		
		
		// The uncategorised group, whose descriptors carry a null category, is added after all
		// labelled groups.
		propertyConfigurations.addAll(getUncategorizedPropertyConfigurations());
	}

	/**
	 * Builds the two alert-viewer entries. One is an integer hold time with its DEFAULT_VALUES
	 * default. The other is a multi-choice list of critical notifications, edited through a
	 * checkbox-list combo box. The list of all six enum entries is both the editor's choice data
	 * and the entry's default, so the default value contains all six.
	 */
	private static Collection<PropertyConfiguration> getAlertViewerPropertyConfigurations()
	{
		List<PropertyConfiguration> alertViewerConfigurations = new ArrayList<>();
		
		PropertyConfiguration ALERT_VIEWER_HOLD_TIME = new PropertyConfiguration(CLIENT_PROPERTY.ALERT_VIEWER_HOLD_TIME.getKey(), null, "Alert Viewer", OPTIONAL, Integer.class, CLIENT_PROPERTY.ALERT_VIEWER_HOLD_TIME.getDefaultValue());
		
		// Copied from values() into a growable ArrayList. The same list object is given to both
		// the EditorProperty and the PropertyConfiguration below, so a change made to it through
		// either one shows up in both.
		List<ValidatorCriticalNotificationEntries> validatorNotificationEntries = new ArrayList<>();
		validatorNotificationEntries.addAll(Arrays.asList(ValidatorCriticalNotificationEntries.values()));
			
			
		// Editor settings keyed by name. The only setting here turns on "editable".
		Map<String, Object> properties = new HashMap<>();
		properties.put("editable", true);
		
		// The editor class comes from the shared ConfigConstants catalogue. The third argument
		// supplies the entries the editor offers.
		EditorProperty editorProperty = new EditorProperty(ConfigConstants.EditorProperties.CHECKBOX_LIST_COMBOBOX_EDITOR.getEditorClass(),properties,validatorNotificationEntries);
			
		// Declared with List.class as its type, so its value is a collection of
		// ValidatorCriticalNotificationEntries rather than a single scalar.
		PropertyConfiguration validationCriticalMessages = new PropertyConfiguration(CLIENT_PROPERTY.VALIDATOR_CRITICAL_NOTIFICATION.getKey(), null, "Alert Viewer", OPTIONAL, List.class,
					validatorNotificationEntries);
		
		// The editor is attached after construction, because the six-argument constructor used
		// here takes no editor.
		validationCriticalMessages.setEditorProperty(editorProperty);
			
		alertViewerConfigurations.add(ALERT_VIEWER_HOLD_TIME);
		alertViewerConfigurations.add(validationCriticalMessages);
	
		return alertViewerConfigurations;
	}

	/**
	 * Five optional entries under "Algorithms General": two integer log limits, two boolean
	 * switches and one free-text startup list.
	 */
	private static Collection<PropertyConfiguration> getAlgorithmGeneralPropertyConfigurations()
	{
		List<PropertyConfiguration> algorithmGeneralConfigurations = new ArrayList<>();
		
		PropertyConfiguration ALGORITHM_LOG_DAYS_TO_LIVE = new PropertyConfiguration(CLIENT_PROPERTY.ALGORITHM_LOG_DAYS_TO_LIVE.getKey(), null, "Algorithms General", OPTIONAL, Integer.class, CLIENT_PROPERTY.ALGORITHM_LOG_DAYS_TO_LIVE.getDefaultValue());
		PropertyConfiguration GUI = new PropertyConfiguration(CLIENT_PROPERTY.GUI.getKey(), null, "Algorithms General", OPTIONAL, Boolean.class, CLIENT_PROPERTY.GUI.getDefaultValue());
		PropertyConfiguration MAX_ALGORITHM_LOG_SIZE_IN_KB = new PropertyConfiguration(CLIENT_PROPERTY.MAX_ALGORITHM_LOG_SIZE_IN_KB.getKey(), null, "Algorithms General", OPTIONAL, Integer.class, CLIENT_PROPERTY.MAX_ALGORITHM_LOG_SIZE_IN_KB.getDefaultValue());
		// String-typed with an explicit null default, matching its enum constant, which has no
		// default.
		PropertyConfiguration STARTUP_ALGORITHMS = new PropertyConfiguration(CLIENT_PROPERTY.STARTUP_ALGORITHMS.getKey(), null, "Algorithms General", OPTIONAL, String.class, null);
		PropertyConfiguration VALIDATECUSTOMER = new PropertyConfiguration(CLIENT_PROPERTY.VALIDATECUSTOMER.getKey(), null, "Algorithms General", OPTIONAL, Boolean.class, CLIENT_PROPERTY.VALIDATECUSTOMER.getDefaultValue());
		
		algorithmGeneralConfigurations.add(ALGORITHM_LOG_DAYS_TO_LIVE);
		algorithmGeneralConfigurations.add(GUI);
		algorithmGeneralConfigurations.add(MAX_ALGORITHM_LOG_SIZE_IN_KB);
		algorithmGeneralConfigurations.add(STARTUP_ALGORITHMS);
		algorithmGeneralConfigurations.add(VALIDATECUSTOMER);
		
		return algorithmGeneralConfigurations;
	}
	
	/**
	 * VWAP group of eight optional entries. Three have a type and a default: the historic-data
	 * flag, the server URL and the proxy port. The proxy host and the four database entries use
	 * the four-argument constructor, so they have no declared type or default.
	 */
	private static Collection<PropertyConfiguration> getAlgorithmVWAPPropertyConfigurations()
	{
		List<PropertyConfiguration> algorithmVWAPConfigurations = new ArrayList<>();
		
		PropertyConfiguration IS_VWAPHistoricDataSupported = new PropertyConfiguration(CLIENT_PROPERTY.IS_VWAPHistoricDataSupported.getKey(), null, "Algorithms-VWAP", OPTIONAL, Boolean.class, CLIENT_PROPERTY.IS_VWAPHistoricDataSupported.getDefaultValue());
		PropertyConfiguration VWAPDataServerURL = new PropertyConfiguration(CLIENT_PROPERTY.VWAPDataServerURL.getKey(), null, "Algorithms-VWAP", OPTIONAL, String.class, CLIENT_PROPERTY.VWAPDataServerURL.getDefaultValue());
		PropertyConfiguration VWAPDataProxyServerHost = new PropertyConfiguration(CLIENT_PROPERTY.VWAPDataProxyServerHost.getKey(), null, "Algorithms-VWAP", OPTIONAL);
		PropertyConfiguration VWAPDataProxyServerPort = new PropertyConfiguration(CLIENT_PROPERTY.VWAPDataProxyServerPort.getKey(), null, "Algorithms-VWAP", OPTIONAL, Integer.class, CLIENT_PROPERTY.VWAPDataProxyServerPort.getDefaultValue());
		PropertyConfiguration VWAPDB = new PropertyConfiguration(CLIENT_PROPERTY.VWAPDB.getKey(), null, "Algorithms-VWAP", OPTIONAL);
		PropertyConfiguration VWAPDBDriver = new PropertyConfiguration(CLIENT_PROPERTY.VWAPDBDriver.getKey(), null, "Algorithms-VWAP", OPTIONAL);
		PropertyConfiguration VWAPDBPwd = new PropertyConfiguration(CLIENT_PROPERTY.VWAPDBPwd.getKey(), null, "Algorithms-VWAP", OPTIONAL);
		VWAPDBPwd.setObfuscate(true);
		VWAPDBPwd.addCustomProperty(ConfigDescription.CUSTOM_PROPERTY.DONT_ENCRYPT_PASSWORD.getKey(), OPTIONAL);
		PropertyConfiguration VWAPDBUsr = new PropertyConfiguration(CLIENT_PROPERTY.VWAPDBUsr.getKey(), null, "Algorithms-VWAP", OPTIONAL);
		
		algorithmVWAPConfigurations.add(IS_VWAPHistoricDataSupported);
		algorithmVWAPConfigurations.add(VWAPDataServerURL);
		algorithmVWAPConfigurations.add(VWAPDataProxyServerHost);
		algorithmVWAPConfigurations.add(VWAPDataProxyServerPort);
		algorithmVWAPConfigurations.add(VWAPDB);
		algorithmVWAPConfigurations.add(VWAPDBDriver);
		algorithmVWAPConfigurations.add(VWAPDBPwd);
		algorithmVWAPConfigurations.add(VWAPDBUsr);
		
		return algorithmVWAPConfigurations;
	}
	
	/**
	 * Seven entries under "Basket Server Basic". Host, port, protocol and mode are required; the
	 * three duration settings are optional integers. The port is typed String, consistent with its
	 * default, which is a dollar-delimited token rather than a number.
	 */
	private static Collection<PropertyConfiguration> getBasketServerPropertyConfigurations()
	{
		List<PropertyConfiguration> basketServerPropertyConfigurations = new ArrayList<>();
		
		PropertyConfiguration BasketServer_HOST = new PropertyConfiguration(CLIENT_PROPERTY.BasketServer_HOST.getKey(), null, "Basket Server Basic", REQUIRED, String.class, CLIENT_PROPERTY.BasketServer_HOST.getDefaultValue());
		PropertyConfiguration BasketServer_PORT = new PropertyConfiguration(CLIENT_PROPERTY.BasketServer_PORT.getKey(), null, "Basket Server Basic", REQUIRED, String.class,  CLIENT_PROPERTY.BasketServer_PORT.getDefaultValue());
		PropertyConfiguration BasketServer_PROTOCOL = new PropertyConfiguration(CLIENT_PROPERTY.BasketServer_PROTOCOL.getKey(), null, "Basket Server Basic", REQUIRED, String.class, CLIENT_PROPERTY.BasketServer_PROTOCOL.getDefaultValue());
		PropertyConfiguration BasketServer_MODE = new PropertyConfiguration(CLIENT_PROPERTY.BasketServer_MODE .getKey(), null, "Basket Server Basic", REQUIRED, String.class, CLIENT_PROPERTY.BasketServer_MODE.getDefaultValue());
		PropertyConfiguration BasketServer_HEARTBEAT_DUR = new PropertyConfiguration(CLIENT_PROPERTY.BasketServer_HEARTBEAT_DUR.getKey(), null, "Basket Server Basic", OPTIONAL, Integer.class, CLIENT_PROPERTY.BasketServer_HEARTBEAT_DUR.getDefaultValue());
		PropertyConfiguration BasketServer_RECONNECT_DUR = new PropertyConfiguration(CLIENT_PROPERTY.BasketServer_RECONNECT_DUR.getKey(), null, "Basket Server Basic", OPTIONAL, Integer.class, CLIENT_PROPERTY.BasketServer_RECONNECT_DUR.getDefaultValue());
		PropertyConfiguration BasketServer_TIME_OUT_DUR = new PropertyConfiguration(CLIENT_PROPERTY.BasketServer_TIME_OUT_DUR.getKey(), null, "Basket Server Basic", OPTIONAL, Integer.class, CLIENT_PROPERTY.BasketServer_TIME_OUT_DUR.getDefaultValue());
	
		basketServerPropertyConfigurations.add(BasketServer_HOST);
		basketServerPropertyConfigurations.add(BasketServer_PORT);
		basketServerPropertyConfigurations.add(BasketServer_PROTOCOL);
		basketServerPropertyConfigurations.add(BasketServer_MODE);
		basketServerPropertyConfigurations.add(BasketServer_HEARTBEAT_DUR);
		basketServerPropertyConfigurations.add(BasketServer_RECONNECT_DUR);
		basketServerPropertyConfigurations.add(BasketServer_TIME_OUT_DUR);
		
		return basketServerPropertyConfigurations;
	}
	
	/**
	 * Crossing group: a boolean user-price switch that defaults to false, and an untyped layout
	 * entry with no default.
	 */
	private static Collection<PropertyConfiguration> getBasketsCrossingPropertyConfigurations()
	{
		List<PropertyConfiguration> basketsCrossingPropertyConfigurations = new ArrayList<>();
		
		PropertyConfiguration CROSS_USER_PRICE = new PropertyConfiguration(CLIENT_PROPERTY.CROSS_USER_PRICE.getKey(), null, "Baskets Crossing", OPTIONAL, Boolean.class, CLIENT_PROPERTY.CROSS_USER_PRICE.getDefaultValue());
		PropertyConfiguration CROSSES_LAYOUT = new PropertyConfiguration(CLIENT_PROPERTY.CROSSES_LAYOUT.getKey(), null, "Baskets Crossing", OPTIONAL);
	  
		basketsCrossingPropertyConfigurations.add(CROSS_USER_PRICE);
		basketsCrossingPropertyConfigurations.add(CROSSES_LAYOUT);
		
		return basketsCrossingPropertyConfigurations;
	}
	
	/**
	 * Activity blotter group of eight optional entries: one integer row limit and seven boolean
	 * visibility switches. Each takes its default from DEFAULT_VALUES, and all of the switches
	 * except the fills-only one default to true.
	 */
	private static Collection<PropertyConfiguration> getBlotterActivityPropertyConfigurations()
	{
		List<PropertyConfiguration> blotterActivityPropertyConfigurations = new ArrayList<>();
	
		PropertyConfiguration AB_MAX_NUMBER_OF_ROWS = new PropertyConfiguration(CLIENT_PROPERTY.AB_MAX_NUMBER_OF_ROWS.getKey(), null, "Blotter Activity", OPTIONAL, Integer.class, CLIENT_PROPERTY.AB_MAX_NUMBER_OF_ROWS.getDefaultValue());
		PropertyConfiguration AB_SHOW_IBTICKETS_MSGS = new PropertyConfiguration(CLIENT_PROPERTY.AB_SHOW_IBTICKETS_MSGS.getKey(), null, "Blotter Activity", OPTIONAL, Boolean.class, CLIENT_PROPERTY.AB_SHOW_IBTICKETS_MSGS.getDefaultValue());
		PropertyConfiguration AB_SHOW_OBTICKETS_CANCEL_REJECTS = new PropertyConfiguration(CLIENT_PROPERTY.AB_SHOW_OBTICKETS_CANCEL_REJECTS.getKey(), null, "Blotter Activity", OPTIONAL, Boolean.class, CLIENT_PROPERTY.AB_SHOW_OBTICKETS_CANCEL_REJECTS.getDefaultValue());
		PropertyConfiguration AB_SHOW_OBTICKETS_CANCEL_REQUESTS = new PropertyConfiguration(CLIENT_PROPERTY.AB_SHOW_OBTICKETS_CANCEL_REQUESTS.getKey(), null, "Blotter Activity", OPTIONAL, Boolean.class, CLIENT_PROPERTY.AB_SHOW_OBTICKETS_CANCEL_REQUESTS.getDefaultValue());
		PropertyConfiguration AB_SHOW_OBTICKETS_ONLY_FILLS = new PropertyConfiguration(CLIENT_PROPERTY.AB_SHOW_OBTICKETS_ONLY_FILLS.getKey(), null, "Blotter Activity", OPTIONAL, Boolean.class, CLIENT_PROPERTY.AB_SHOW_OBTICKETS_ONLY_FILLS.getDefaultValue());
		PropertyConfiguration AB_SHOW_OBTICKETS_ORDERS = new PropertyConfiguration(CLIENT_PROPERTY.AB_SHOW_OBTICKETS_ORDERS.getKey(), null, "Blotter Activity", OPTIONAL, Boolean.class, CLIENT_PROPERTY.AB_SHOW_OBTICKETS_ORDERS.getDefaultValue());
		PropertyConfiguration AB_SHOW_OBTICKETS_REPLACE_REQUESTS = new PropertyConfiguration(CLIENT_PROPERTY.AB_SHOW_OBTICKETS_REPLACE_REQUESTS.getKey(), null, "Blotter Activity", OPTIONAL, Boolean.class, CLIENT_PROPERTY.AB_SHOW_OBTICKETS_REPLACE_REQUESTS.getDefaultValue());
		PropertyConfiguration ADD_TO_ACTIVITY = new PropertyConfiguration(CLIENT_PROPERTY.ADD_TO_ACTIVITY.getKey(), null, "Blotter Activity", OPTIONAL, Boolean.class, CLIENT_PROPERTY.ADD_TO_ACTIVITY.getDefaultValue());

		
		blotterActivityPropertyConfigurations.add(AB_MAX_NUMBER_OF_ROWS);
		blotterActivityPropertyConfigurations.add(AB_SHOW_IBTICKETS_MSGS);
		blotterActivityPropertyConfigurations.add(AB_SHOW_OBTICKETS_CANCEL_REJECTS);
		blotterActivityPropertyConfigurations.add(AB_SHOW_OBTICKETS_CANCEL_REQUESTS);
		blotterActivityPropertyConfigurations.add(AB_SHOW_OBTICKETS_ONLY_FILLS);
		blotterActivityPropertyConfigurations.add(AB_SHOW_OBTICKETS_ORDERS);
		blotterActivityPropertyConfigurations.add(AB_SHOW_OBTICKETS_REPLACE_REQUESTS);
		blotterActivityPropertyConfigurations.add(ADD_TO_ACTIVITY);
		
		return blotterActivityPropertyConfigurations;
	}
	
	/**
	 * Basket blotter group: the menu layout key is untyped with no default, and the rollup switch
	 * is a boolean that defaults to true.
	 */
	private static Collection<PropertyConfiguration> getBlotterBasketPropertyConfigurations()
	{
		List<PropertyConfiguration> blotterBasketPropertyConfigurations = new ArrayList<>();
	
		PropertyConfiguration MENU_ALGO_DISPLAY_BASKET = new PropertyConfiguration(CLIENT_PROPERTY.MENU_ALGO_DISPLAY_BASKET.getKey(), null, "Blotter-Basket", OPTIONAL);
		PropertyConfiguration SIDE_ROLLUPS = new PropertyConfiguration(CLIENT_PROPERTY.SIDE_ROLLUPS.getKey(), null, "Blotter-Basket", OPTIONAL, Boolean.class, CLIENT_PROPERTY.SIDE_ROLLUPS.getDefaultValue());
		
		blotterBasketPropertyConfigurations.add(MENU_ALGO_DISPLAY_BASKET);
		blotterBasketPropertyConfigurations.add(SIDE_ROLLUPS);
		
		return blotterBasketPropertyConfigurations;
	}
	
	/**
	 * Basket-detail group. The menu layout entry gets a long help text, and the two boolean
	 * switches both default to false.
	 */
	private static Collection<PropertyConfiguration> getBlotterBasketDetailPropertyConfigurations()
	{
		List<PropertyConfiguration> blotterBasketDetailPropertyConfigurations = new ArrayList<>();
	
		PropertyConfiguration MENU_ALGO_DISPLAY_BASKET_DETAIL = new PropertyConfiguration(CLIENT_PROPERTY.MENU_ALGO_DISPLAY_BASKET_DETAIL.getKey(), null, "Blotter-Basket Detail", OPTIONAL);
		// The text, including its "\n" breaks and the spaces after them, is stored as the entry's
		// description exactly as written. Nearly the same text, with the blotter name changed, is
		// repeated for the inbound-ticket and wave-detail entries. Any change to the documented
		// format has to be copied to all three.
		MENU_ALGO_DISPLAY_BASKET_DETAIL.setDescription("This field controls how \"menu driven algorithms\" appear in the popup of the Basket Detail blotter. Value should be defined as follow: \n "
																+ "MENU_ALGO_DISPLAY.[blotter] ------------->  [execution],M1,M2|M3,M4|M5,M6| \n"
																+ "We will be showing menu algos like this: \n "
																+ "execution -> M1 \n "
																+ "-------------  M2 \n "
																+ "M3 \n "
																+ "M4 \n"
																+ "------------- \n "
																+ "M5 \n "
																+ "M6 "
																+ "------------- \n "
																+ "Note: Any algo not defined in config should appear under Custom->");
		PropertyConfiguration SHOW_ALL_BASKETS = new PropertyConfiguration(CLIENT_PROPERTY.SHOW_ALL_BASKETS.getKey(), null, "Blotter-Basket Detail", OPTIONAL, Boolean.class, CLIENT_PROPERTY.SHOW_ALL_BASKETS.getDefaultValue());
		PropertyConfiguration SHOW_SYMBOL_REMOVED_BASKET = new PropertyConfiguration(CLIENT_PROPERTY.SHOW_SYMBOL_REMOVED_BASKET.getKey(), null, "Blotter-Basket Detail", OPTIONAL, Boolean.class, CLIENT_PROPERTY.SHOW_SYMBOL_REMOVED_BASKET.getDefaultValue());
		
		
		blotterBasketDetailPropertyConfigurations.add(MENU_ALGO_DISPLAY_BASKET_DETAIL);
		blotterBasketDetailPropertyConfigurations.add(SHOW_ALL_BASKETS);
		blotterBasketDetailPropertyConfigurations.add(SHOW_SYMBOL_REMOVED_BASKET);
		
		return blotterBasketDetailPropertyConfigurations;
	}
	
	/**
	 * General blotter group of seven optional entries. The default search state and the table text
	 * alignment each come with an inline value provider that returns a fixed list in written order
	 * and reports it as not sortable. The other five entries are plain integers with
	 * DEFAULT_VALUES defaults.
	 */
	private static Collection<PropertyConfiguration> getBlotterGeneralPropertyConfigurations()
	{
		List<PropertyConfiguration> blotterGeneralPropertyConfigurations = new ArrayList<>();
	
		
		PropertyConfiguration Client_GET_MAX_FLASHES = new PropertyConfiguration(CLIENT_PROPERTY.Client_GET_MAX_FLASHES.getKey(), null, "Blotter General", OPTIONAL, Integer.class, CLIENT_PROPERTY.Client_GET_MAX_FLASHES.getDefaultValue());
		PropertyConfiguration Client_GET_FLASH_INTERVAL = new PropertyConfiguration(CLIENT_PROPERTY.Client_GET_FLASH_INTERVAL.getKey(), null, "Blotter General", OPTIONAL, Integer.class, CLIENT_PROPERTY.Client_GET_FLASH_INTERVAL.getDefaultValue());
		// Uses the nine-argument constructor with a null validator, a provider of allowed strings
		// and a trailing true. Its default, "Equals", is the last item in that list.
		PropertyConfiguration DEFAULT_SEARCH_STATE = new PropertyConfiguration(CLIENT_PROPERTY.DEFAULT_SEARCH_STATE.getKey(), null, "Blotter General", OPTIONAL, String.class, CLIENT_PROPERTY.DEFAULT_SEARCH_STATE.getDefaultValue(), null, 
				new ValueProvider() {

					private static final long serialVersionUID = 1L;

					// Builds a new fixed-size list on each call, in the written order. Adding to
					// the returned list would throw UnsupportedOperationException.
					public List<?> getValue() 
					{
						return  Arrays.asList(new String[] {"Contains",
																"Starts With",
																"Ends With",
																"Regex",
																"Equals"
															}); 
					}

					public boolean isSortable() {
						
						return false;
					}
				}, true);
		PropertyConfiguration FAST_FILTER_REFRESH_RATE = new PropertyConfiguration(CLIENT_PROPERTY.FAST_FILTER_REFRESH_RATE.getKey(), null, "Blotter General", OPTIONAL, Integer.class, CLIENT_PROPERTY.FAST_FILTER_REFRESH_RATE.getDefaultValue());
		PropertyConfiguration MEDIUM_FILTER_REFRESH_RATE = new PropertyConfiguration(CLIENT_PROPERTY.MEDIUM_FILTER_REFRESH_RATE.getKey(), null, "Blotter General", OPTIONAL, Integer.class, CLIENT_PROPERTY.MEDIUM_FILTER_REFRESH_RATE.getDefaultValue());
		PropertyConfiguration SLOW_FILTER_REFRESH_RATE = new PropertyConfiguration(CLIENT_PROPERTY.SLOW_FILTER_REFRESH_RATE.getKey(), null, "Blotter General", OPTIONAL, Integer.class, CLIENT_PROPERTY.SLOW_FILTER_REFRESH_RATE.getDefaultValue());
		// Integer-typed, so the provider below returns Integers rather than strings. Its
		// DEFAULT_VALUES default appears in the provider's list.
		PropertyConfiguration TABLE_TEXT_ALIGNMENT = new PropertyConfiguration(CLIENT_PROPERTY.TABLE_TEXT_ALIGNMENT.getKey(), null, "Blotter General", OPTIONAL, Integer.class, CLIENT_PROPERTY.TABLE_TEXT_ALIGNMENT.getDefaultValue(), null, 
				new ValueProvider() {

					private static final long serialVersionUID = 1L;

					public List<?> getValue() 
					{
						List<Integer> values = new ArrayList<>();
						values.add(2);
						values.add(0);
						values.add(4);
						values.add(10);
						values.add(11);
						
						return values; //SwingConstants.LEFT, SwingConstants.CENTER, SwingConstants.RIGHT, SwingConstants.LEADING, SwingConstants.TRAILING
					}

					public boolean isSortable() {
						
						return false;
					}
				}, true);
	
		blotterGeneralPropertyConfigurations.add(Client_GET_MAX_FLASHES);
		blotterGeneralPropertyConfigurations.add(Client_GET_FLASH_INTERVAL);
		blotterGeneralPropertyConfigurations.add(DEFAULT_SEARCH_STATE);
		blotterGeneralPropertyConfigurations.add(FAST_FILTER_REFRESH_RATE);
		blotterGeneralPropertyConfigurations.add(MEDIUM_FILTER_REFRESH_RATE);
		blotterGeneralPropertyConfigurations.add(SLOW_FILTER_REFRESH_RATE);
		blotterGeneralPropertyConfigurations.add(TABLE_TEXT_ALIGNMENT);
		
		return blotterGeneralPropertyConfigurations;
	}
	
	/**
	 * Inbound ticket group. The group-summary and auto-sort switches default to false, the trigger
	 * count defaults to 5, and the menu layout entry is untyped and carries the shared help text.
	 */
	private static Collection<PropertyConfiguration> getBlotterInboundTicketPropertyConfigurations()
	{
		List<PropertyConfiguration> blotterInboundTicketPropertyConfigurations = new ArrayList<>();
	
		PropertyConfiguration DISPLAY_GROUP_SUMMARY = new PropertyConfiguration(CLIENT_PROPERTY.DISPLAY_GROUP_SUMMARY.getKey(), null, "Blotter Inbound Ticket", OPTIONAL, Boolean.class, CLIENT_PROPERTY.DISPLAY_GROUP_SUMMARY.getDefaultValue());
		PropertyConfiguration INBOUND_TICKET_AUTO_SORT = new PropertyConfiguration(CLIENT_PROPERTY.INBOUND_TICKET_AUTO_SORT.getKey(), null, "Blotter Inbound Ticket", OPTIONAL, Boolean.class, CLIENT_PROPERTY.INBOUND_TICKET_AUTO_SORT.getDefaultValue());
		PropertyConfiguration MENU_ALGO_DISPLAY_INBOUND_TICKET = new PropertyConfiguration(CLIENT_PROPERTY.MENU_ALGO_DISPLAY_INBOUND_TICKET.getKey(), null, "Blotter Inbound Ticket", OPTIONAL);
		MENU_ALGO_DISPLAY_INBOUND_TICKET.setDescription("This field controls how \"menu driven algorithms\" appear in the popup of the Inbound Ticket blotter. "
														+ "Value should be defined as follow: \n"
														+ "MENU_ALGO_DISPLAY.[blotter] ------------->  [execution],M1,M2|M3,M4|M5,M6| \n"
														+ "We will be showing menu algos like this: \n "
														+ "execution -> M1 \n "
														+ "-------------  M2 \n "
														+ "M3 \n "
														+ "M4 \n"
														+ "------------- \n "
														+ "M5 \n "
														+ "M6 "
														+ "------------- \n "
														+ "Note: Any algo not defined in config should appear under Custom->");
		PropertyConfiguration INBOUND_TICKET_TRIGGER_SORT_NUMBER = new PropertyConfiguration(CLIENT_PROPERTY.INBOUND_TICKET_TRIGGER_SORT_NUMBER.getKey(), null, "Blotter Inbound Ticket", OPTIONAL, Integer.class, CLIENT_PROPERTY.INBOUND_TICKET_TRIGGER_SORT_NUMBER.getDefaultValue());

		blotterInboundTicketPropertyConfigurations.add(DISPLAY_GROUP_SUMMARY);
		blotterInboundTicketPropertyConfigurations.add(INBOUND_TICKET_AUTO_SORT);
		blotterInboundTicketPropertyConfigurations.add(MENU_ALGO_DISPLAY_INBOUND_TICKET);
		blotterInboundTicketPropertyConfigurations.add(INBOUND_TICKET_TRIGGER_SORT_NUMBER);
		
		return blotterInboundTicketPropertyConfigurations;
	}
	
	/**
	 * Outbound ticket group, with the same shape as the inbound one but a manual-fill switch in
	 * place of the group summary: two booleans that default to false and a trigger count of 5.
	 */
	private static Collection<PropertyConfiguration> getBlotterOutboundTicketPropertyConfigurations()
	{
		List<PropertyConfiguration> blotterOutboundTicketPropertyConfigurations = new ArrayList<>();
	
		PropertyConfiguration DISABLE_MANUALFILL = new PropertyConfiguration(CLIENT_PROPERTY.DISABLE_MANUALFILL.getKey(), null, "Blotter Outbound Ticket", OPTIONAL, Boolean.class, CLIENT_PROPERTY.DISABLE_MANUALFILL.getDefaultValue());
		PropertyConfiguration OUTBOUND_TICKET_AUTO_SORT = new PropertyConfiguration(CLIENT_PROPERTY.OUTBOUND_TICKET_AUTO_SORT.getKey(), null, "Blotter Outbound Ticket", OPTIONAL, Boolean.class, CLIENT_PROPERTY.OUTBOUND_TICKET_AUTO_SORT.getDefaultValue());
		PropertyConfiguration OUTBOUND_TICKET_TRIGGER_SORT_NUMBER = new PropertyConfiguration(CLIENT_PROPERTY.OUTBOUND_TICKET_TRIGGER_SORT_NUMBER.getKey(), null, "Blotter Outbound Ticket", OPTIONAL, Integer.class, CLIENT_PROPERTY.OUTBOUND_TICKET_TRIGGER_SORT_NUMBER.getDefaultValue());

		blotterOutboundTicketPropertyConfigurations.add(DISABLE_MANUALFILL);
		blotterOutboundTicketPropertyConfigurations.add(OUTBOUND_TICKET_AUTO_SORT);
		blotterOutboundTicketPropertyConfigurations.add(OUTBOUND_TICKET_TRIGGER_SORT_NUMBER);
		
		
		return blotterOutboundTicketPropertyConfigurations;
	}
	
	/**
	 * Single untyped entry with no default under "Blotter-Position".
	 */
	private static Collection<PropertyConfiguration> getBlotterPositionPropertyConfigurations()
	{
		List<PropertyConfiguration> blotterPositionPropertyConfigurations = new ArrayList<>();
	
		PropertyConfiguration POSBLOT_GRPTBLMDL_CLASSNAME = new PropertyConfiguration(CLIENT_PROPERTY.POSBLOT_GRPTBLMDL_CLASSNAME.getKey(), null, "Blotter-Position", OPTIONAL);
		
		blotterPositionPropertyConfigurations.add(POSBLOT_GRPTBLMDL_CLASSNAME);
		
		return blotterPositionPropertyConfigurations;
	}
	
	private static Collection<PropertyConfiguration> getBlotterWavePropertyConfigurations()
	{
		List<PropertyConfiguration> blotterWavePropertyConfigurations = new ArrayList<>();
	
		PropertyConfiguration MENU_ALGO_DISPLAY_WAVE = new PropertyConfiguration(CLIENT_PROPERTY.MENU_ALGO_DISPLAY_WAVE.getKey(), null, "Blotter Wave", OPTIONAL);
		
		blotterWavePropertyConfigurations.add(MENU_ALGO_DISPLAY_WAVE);
		
		return blotterWavePropertyConfigurations;
	}
	
	/**
	 * Wave-detail group. Its layout entry is the third to carry the menu help text; the plain wave
	 * group above uses the same key family without any description.
	 */
	private static Collection<PropertyConfiguration> getBlotterWaveDetailPropertyConfigurations()
	{
		List<PropertyConfiguration> blotterWaveDetailPropertyConfigurations = new ArrayList<>();
	
		PropertyConfiguration MENU_ALGO_DISPLAY_WAVE_DETAIL = new PropertyConfiguration(CLIENT_PROPERTY.MENU_ALGO_DISPLAY_WAVE_DETAIL.getKey(), null, "Blotter-Wave Detail", OPTIONAL);
		
		MENU_ALGO_DISPLAY_WAVE_DETAIL.setDescription("This field controls how \"menu driven algorithms\" appear in the popup of the Wave Detail blotter. Value should be defined as follow: \n "
				+ "MENU_ALGO_DISPLAY.[blotter] ------------->  [execution],M1,M2|M3,M4|M5,M6| \n "
				+ "We will be showing menu algos like this: \n "
				+ "execution -> M1 \n "
				+ "-------------  M2 \n "
				+ "M3 \n "
				+ "M4 \n"
				+ "------------- \n "
				+ "M5 \n "
				+ "M6 "
				+ "------------- \n "
				+ "Note: Any algo not defined in config should appear under Custom->");
		
		blotterWaveDetailPropertyConfigurations.add(MENU_ALGO_DISPLAY_WAVE_DETAIL);
		
		return blotterWaveDetailPropertyConfigurations;
	}
	
	/**
	 * Client-basic group, in which only Root is required. The customer-accounts entry and the
	 * three startup-service lists pass getDefaultValue, but their enum constants have no default,
	 * so null reaches the descriptor. The time-zone entry is built by a helper and appended last.
	 */
	private static Collection<PropertyConfiguration> getClientBasicPropertyConfigurations()
	{
		List<PropertyConfiguration> clientBasicPropertyConfigurations = new ArrayList<>();
	
		PropertyConfiguration CUSTOMER_ACCOUNTS_CLASS = new PropertyConfiguration(CLIENT_PROPERTY.CUSTOMER_ACCOUNTS_CLASS.getKey(), null, "Client Basic", OPTIONAL, String.class, CLIENT_PROPERTY.CUSTOMER_ACCOUNTS_CLASS.getDefaultValue());
		PropertyConfiguration IS_EVENTFORWARDER = new PropertyConfiguration(CLIENT_PROPERTY.IS_EVENTFORWARDER.getKey(), null, "Client Basic", OPTIONAL, Boolean.class, CLIENT_PROPERTY.IS_EVENTFORWARDER.getDefaultValue());
		PropertyConfiguration Root = new PropertyConfiguration(CLIENT_PROPERTY.Root.getKey(), null, "Client Basic", REQUIRED, String.class, CLIENT_PROPERTY.Root.getDefaultValue());
		PropertyConfiguration SAVE_STDERR = new PropertyConfiguration(CLIENT_PROPERTY.SAVE_STDERR.getKey(), null, "Client Basic", OPTIONAL, Boolean.class, CLIENT_PROPERTY.SAVE_STDERR.getDefaultValue());
		PropertyConfiguration SAVE_STDOUT = new PropertyConfiguration(CLIENT_PROPERTY.SAVE_STDOUT.getKey(), null, "Client Basic", OPTIONAL, Boolean.class, CLIENT_PROPERTY.SAVE_STDOUT.getDefaultValue());
		
		PropertyConfiguration STARTUP_SERVICES = new PropertyConfiguration(CLIENT_PROPERTY.STARTUP_SERVICES.getKey(), null, "Client Basic", OPTIONAL, String.class, CLIENT_PROPERTY.STARTUP_SERVICES.getDefaultValue());
		PropertyConfiguration FACELESS_STARTUP_SERVICES = new PropertyConfiguration(CLIENT_PROPERTY.FACELESS_STARTUP_SERVICES.getKey(), null, "Client Basic", OPTIONAL, String.class, CLIENT_PROPERTY.FACELESS_STARTUP_SERVICES.getDefaultValue());
		PropertyConfiguration STRATEGY_STARTUP_SERVICES = new PropertyConfiguration(CLIENT_PROPERTY.STRATEGY_STARTUP_SERVICES.getKey(), null, "Client Basic", OPTIONAL, String.class, CLIENT_PROPERTY.STRATEGY_STARTUP_SERVICES.getDefaultValue());
		PropertyConfiguration HTTPS_PORT = new PropertyConfiguration(CLIENT_PROPERTY.HTTPS_PORT.getKey(), null, "Client Basic", OPTIONAL, String.class, CLIENT_PROPERTY.HTTPS_PORT.getDefaultValue());
		PropertyConfiguration CHECK_CITRIX_MODE = new PropertyConfiguration(CLIENT_PROPERTY.CHECK_CITRIX_MODE.getKey(), null, "Client Basic", OPTIONAL, Boolean.class, CLIENT_PROPERTY.CHECK_CITRIX_MODE.getDefaultValue());
		
		
		clientBasicPropertyConfigurations.add(CUSTOMER_ACCOUNTS_CLASS);
		clientBasicPropertyConfigurations.add(IS_EVENTFORWARDER);
		clientBasicPropertyConfigurations.add(Root);
		clientBasicPropertyConfigurations.add(SAVE_STDERR);
		clientBasicPropertyConfigurations.add(SAVE_STDOUT);
		clientBasicPropertyConfigurations.add(STARTUP_SERVICES);
		clientBasicPropertyConfigurations.add(FACELESS_STARTUP_SERVICES);
		clientBasicPropertyConfigurations.add(STRATEGY_STARTUP_SERVICES);
		clientBasicPropertyConfigurations.add(HTTPS_PORT);
		clientBasicPropertyConfigurations.add(CHECK_CITRIX_MODE);
		// Each run of this builder creates a fresh time-zone descriptor with its own value
		// provider and formatter.
		clientBasicPropertyConfigurations.add(buildClientTimeZoneConfiguration());
		
		return clientBasicPropertyConfigurations;
	}
	
	/**
	 * GUI general group of eleven optional entries. Nine are boolean switches with DEFAULT_VALUES
	 * defaults; DESTINATION_FILTER_CLASS and WORKSPACE_CLASS_LOADER are untyped and have no
	 * default.
	 */
	private static Collection<PropertyConfiguration> getClientGUIGeneralPropertyConfigurations()
	{
		List<PropertyConfiguration> clientGUIGeneralPropertyConfigurations = new ArrayList<>();
	
		PropertyConfiguration CustomColDB = new PropertyConfiguration(CLIENT_PROPERTY.CustomColDB.getKey(), null, "Client_GUI_General", OPTIONAL, Boolean.class, CLIENT_PROPERTY.CustomColDB.getDefaultValue());
		PropertyConfiguration ENABLE_ALDAVIO_LOCATOR = new PropertyConfiguration(CLIENT_PROPERTY.ENABLE_ALDAVIO_LOCATOR.getKey(), null, "Client_GUI_General", OPTIONAL, Boolean.class, CLIENT_PROPERTY.ENABLE_ALDAVIO_LOCATOR.getDefaultValue());
		PropertyConfiguration DESTINATION_FILTER_CLASS = new PropertyConfiguration(CLIENT_PROPERTY.DESTINATION_FILTER_CLASS.getKey(), null, "Client_GUI_General", OPTIONAL);
		PropertyConfiguration DIALOG_PROFILES = new PropertyConfiguration(CLIENT_PROPERTY.DIALOG_PROFILES.getKey(), null, "Client_GUI_General", OPTIONAL, Boolean.class, CLIENT_PROPERTY.DIALOG_PROFILES.getDefaultValue());
		PropertyConfiguration LOG_CUSTOM_COLUMN_FORMULA = new PropertyConfiguration(CLIENT_PROPERTY.LOG_CUSTOM_COLUMN_FORMULA.getKey(), null, "Client_GUI_General", OPTIONAL, Boolean.class, CLIENT_PROPERTY.LOG_CUSTOM_COLUMN_FORMULA.getDefaultValue());
		PropertyConfiguration OLD_PTSIMPORTPANEL = new PropertyConfiguration(CLIENT_PROPERTY.OLD_PTSIMPORTPANEL.getKey(), null, "Client_GUI_General", OPTIONAL, Boolean.class, CLIENT_PROPERTY.OLD_PTSIMPORTPANEL.getDefaultValue());
		PropertyConfiguration OLD_PTSORDERPANEL = new PropertyConfiguration(CLIENT_PROPERTY.OLD_PTSORDERPANEL.getKey(), null, "Client_GUI_General", OPTIONAL, Boolean.class, CLIENT_PROPERTY.OLD_PTSORDERPANEL.getDefaultValue());
		PropertyConfiguration SEARCH_INVISIBLE_COLUMNS = new PropertyConfiguration(CLIENT_PROPERTY.SEARCH_INVISIBLE_COLUMNS.getKey(), null, "Client_GUI_General", OPTIONAL, Boolean.class, CLIENT_PROPERTY.SEARCH_INVISIBLE_COLUMNS.getDefaultValue());
		PropertyConfiguration SHOW_ALERT_FOR_ALL = new PropertyConfiguration(CLIENT_PROPERTY.SHOW_ALERT_FOR_ALL.getKey(), null, "Client_GUI_General", OPTIONAL, Boolean.class, CLIENT_PROPERTY.SHOW_ALERT_FOR_ALL.getDefaultValue());
		PropertyConfiguration WORKSPACE_CLASS_LOADER = new PropertyConfiguration(CLIENT_PROPERTY.WORKSPACE_CLASS_LOADER.getKey(), null, "Client_GUI_General", OPTIONAL);
		PropertyConfiguration ADD_DEFAULT_CONFIRM_VALIDATION = new PropertyConfiguration(CLIENT_PROPERTY.ADD_DEFAULT_CONFIRM_VALIDATION.getKey(), null, "Client_GUI_General", OPTIONAL, Boolean.class, CLIENT_PROPERTY.ADD_DEFAULT_CONFIRM_VALIDATION.getDefaultValue());
		
		clientGUIGeneralPropertyConfigurations.add(CustomColDB);
		clientGUIGeneralPropertyConfigurations.add(ENABLE_ALDAVIO_LOCATOR);
		clientGUIGeneralPropertyConfigurations.add(DESTINATION_FILTER_CLASS);
		clientGUIGeneralPropertyConfigurations.add(DIALOG_PROFILES);
		clientGUIGeneralPropertyConfigurations.add(LOG_CUSTOM_COLUMN_FORMULA);
		clientGUIGeneralPropertyConfigurations.add(OLD_PTSIMPORTPANEL);
		clientGUIGeneralPropertyConfigurations.add(OLD_PTSORDERPANEL);
		clientGUIGeneralPropertyConfigurations.add(SEARCH_INVISIBLE_COLUMNS);
		clientGUIGeneralPropertyConfigurations.add(SHOW_ALERT_FOR_ALL);
		clientGUIGeneralPropertyConfigurations.add(WORKSPACE_CLASS_LOADER);
		clientGUIGeneralPropertyConfigurations.add(ADD_DEFAULT_CONFIRM_VALIDATION);
		
		return clientGUIGeneralPropertyConfigurations;
	}
	
	/**
	 * Config-description group: a permission-group string that defaults to "CLIENT" and a boolean
	 * request-logging switch that defaults to true.
	 */
	private static Collection<PropertyConfiguration> getConfigDescriptionPropertyConfigurations()
	{
		List<PropertyConfiguration> configDescriptionPropertyConfigurations = new ArrayList<>();
	
		PropertyConfiguration CONFIG_PERMISSION_GROUP = new PropertyConfiguration(CLIENT_PROPERTY.CONFIG_PERMISSION_GROUP.getKey(), null, "Config Description", OPTIONAL, String.class, CLIENT_PROPERTY.CONFIG_PERMISSION_GROUP.getDefaultValue());
		PropertyConfiguration LOG_CLIENT_REQUESTS = new PropertyConfiguration(CLIENT_PROPERTY.LOG_CLIENT_REQUESTS.getKey(), null, "Config Description", OPTIONAL, Boolean.class, CLIENT_PROPERTY.LOG_CLIENT_REQUESTS.getDefaultValue());
		
		configDescriptionPropertyConfigurations.add(CONFIG_PERMISSION_GROUP);
		configDescriptionPropertyConfigurations.add(LOG_CLIENT_REQUESTS);
		
		return configDescriptionPropertyConfigurations;
	}
	
	/**
	 * Deployment group with one required string. Its default, "CLIENT", has the same text as the
	 * permission-group default but is a separate DEFAULT_VALUES field.
	 */
	private static Collection<PropertyConfiguration> getDeploymentPropertyConfigurations()
	{
		List<PropertyConfiguration> deploymentPropertyConfigurations = new ArrayList<>();
	
		PropertyConfiguration DESCRIPTION = new PropertyConfiguration(CLIENT_PROPERTY.DESCRIPTION.getKey(), null, "Deployment", REQUIRED, String.class, CLIENT_PROPERTY.DESCRIPTION.getDefaultValue());
		
		deploymentPropertyConfigurations.add(DESCRIPTION);
		
		return deploymentPropertyConfigurations;
	}
	
	private static Collection<PropertyConfiguration> getEmailSMTPPropertyConfigurations()
	{
		List<PropertyConfiguration> emailSMTPPropertyConfigurations = new ArrayList<>();
	
		PropertyConfiguration SMTP_HOST = new PropertyConfiguration(CLIENT_PROPERTY.SMTP_HOST.getKey(), null, "Email SMTP", REQUIRED, String.class, CLIENT_PROPERTY.SMTP_HOST.getDefaultValue());
		PropertyConfiguration SMTP_USER = new PropertyConfiguration(CLIENT_PROPERTY.SMTP_USER.getKey(), null, "Email SMTP", OPTIONAL);
		PropertyConfiguration SMTP_PASSWORD = new PropertyConfiguration(CLIENT_PROPERTY.SMTP_PASSWORD.getKey(), null, "Email SMTP", OPTIONAL);
		SMTP_PASSWORD.setObfuscate(true);
		SMTP_PASSWORD.addCustomProperty(ConfigDescription.CUSTOM_PROPERTY.DONT_ENCRYPT_PASSWORD.getKey(), OPTIONAL);
		
		emailSMTPPropertyConfigurations.add(SMTP_HOST);
		emailSMTPPropertyConfigurations.add(SMTP_USER);
		emailSMTPPropertyConfigurations.add(SMTP_PASSWORD);
		
		return emailSMTPPropertyConfigurations;
	}
	
	/**
	 * Returns the three telnet entries as a fixed-size Arrays.asList list rather than an
	 * ArrayList. That is enough, because populateClientPropertyConfigurations only copies from it
	 * with addAll. The port and allowed-IP entries are strings defaulting to StringUtils.EMPTY;
	 * the timeout is an integer checked by the validator.
	 */
	private static List<PropertyConfiguration> getClientTelnetPropertyConfigurations()
	{
		 return Arrays.asList( new PropertyConfiguration(CLIENT_PROPERTY.Telnet_Allowed_IPs.getKey(), null, "Faceless Client", OPTIONAL, String.class, CLIENT_PROPERTY.Telnet_Allowed_IPs.getDefaultValue()),
			       new PropertyConfiguration(CLIENT_PROPERTY.Telnet_Port.getKey(), null, "Faceless Client", OPTIONAL, String.class, CLIENT_PROPERTY.Telnet_Port.getDefaultValue()),
			       new PropertyConfiguration(CLIENT_PROPERTY.Telnet_Timeout.getKey(), null, "Faceless Client", OPTIONAL, Integer.class, CLIENT_PROPERTY.Telnet_Timeout.getDefaultValue(), new IPropertyValidator() {
													private static final long serialVersionUID = 20150212161519000L;

													// Returns an error text for negative values and null
													// otherwise, so zero is accepted: -1 yields the
													// message, while 0 and the default 3600 pass. A null
													// result is how each validator in this class signals
													// acceptance.
													public String validate(Config pConfig)
													{
														return (pConfig.getIntValue() < 0) ? "Value should be greater than or equal to zero." : null;
													}
			       } , null, false ));
	}
	
	/**
	 * Fix engine group of three required strings. Host and port default to dollar-delimited
	 * tokens, and the port is typed String, consistent with that default.
	 */
	private static Collection<PropertyConfiguration> getFixEnginePropertyConfigurations()
	{
		List<PropertyConfiguration> fixEnginePropertyConfigurations = new ArrayList<>();
	
		PropertyConfiguration FIX_CON_CLASSNAME = new PropertyConfiguration(CLIENT_PROPERTY.FIX_CON_CLASSNAME.getKey(), null, "Fix Engine", REQUIRED, String.class, CLIENT_PROPERTY.FIX_CON_CLASSNAME.getDefaultValue());
		PropertyConfiguration FIX_HOST = new PropertyConfiguration(CLIENT_PROPERTY.FIX_HOST.getKey(), null, "Fix Engine", REQUIRED, String.class, CLIENT_PROPERTY.FIX_HOST.getDefaultValue());
		PropertyConfiguration FIX_PORT = new PropertyConfiguration(CLIENT_PROPERTY.FIX_PORT.getKey(), null, "Fix Engine", REQUIRED, String.class, CLIENT_PROPERTY.FIX_PORT.getDefaultValue());
		
		fixEnginePropertyConfigurations.add(FIX_CON_CLASSNAME);
		fixEnginePropertyConfigurations.add(FIX_HOST);
		fixEnginePropertyConfigurations.add(FIX_PORT);
		
		return fixEnginePropertyConfigurations;
	}
	
	/**
	 * FX GUI group with a single optional integer update interval taken from DEFAULT_VALUES.
	 */
	private static Collection<PropertyConfiguration> getFXGUIPropertyConfigurations()
	{
		List<PropertyConfiguration> fxGUIPropertyConfigurations = new ArrayList<>();
	
		PropertyConfiguration FX_TRADEBAND_BLOTTER_UPDATE_INTERVAL = new PropertyConfiguration(CLIENT_PROPERTY.FX_TRADEBAND_BLOTTER_UPDATE_INTERVAL.getKey(), null, "FX GUI", OPTIONAL, Integer.class, CLIENT_PROPERTY.FX_TRADEBAND_BLOTTER_UPDATE_INTERVAL.getDefaultValue());
		
		fxGUIPropertyConfigurations.add(FX_TRADEBAND_BLOTTER_UPDATE_INTERVAL);
		
		return fxGUIPropertyConfigurations;
	}
	
	/**
	 * Health monitor group. The warning threshold and the period are required; the critical
	 * threshold and the watched directory are optional. The defaults are 750 for warning and 500
	 * for critical, and no validator is attached to relate the two.
	 */
	private static Collection<PropertyConfiguration> getHealthMonitorPropertyConfigurations()
	{
		List<PropertyConfiguration> healthMonitorPropertyConfigurations = new ArrayList<>();
	
		PropertyConfiguration HEALTH_MONITOR_WARNING_DISK_SPACE = new PropertyConfiguration(CLIENT_PROPERTY.HEALTH_MONITOR_WARNING_DISK_SPACE.getKey(), null, "Health Monitor", REQUIRED, Integer.class, CLIENT_PROPERTY.HEALTH_MONITOR_WARNING_DISK_SPACE.getDefaultValue());
		PropertyConfiguration HEALTH_MONITOR_PERIOD = new PropertyConfiguration(CLIENT_PROPERTY.HEALTH_MONITOR_PERIOD.getKey(), null, "Health Monitor", REQUIRED, Integer.class, CLIENT_PROPERTY.HEALTH_MONITOR_PERIOD.getDefaultValue());
		PropertyConfiguration HEALTH_MONITOR_CRITICAL_DISK_SPACE = new PropertyConfiguration(CLIENT_PROPERTY.HEALTH_MONITOR_CRITICAL_DISK_SPACE.getKey(), null, "Health Monitor", OPTIONAL, Integer.class, CLIENT_PROPERTY.HEALTH_MONITOR_CRITICAL_DISK_SPACE.getDefaultValue());
		PropertyConfiguration HEALTH_MONITOR_DIRECTORY_DISK_SPACE = new PropertyConfiguration(CLIENT_PROPERTY.HEALTH_MONITOR_DIRECTORY_DISK_SPACE.getKey(), null, "Health Monitor", OPTIONAL, String.class, CLIENT_PROPERTY.HEALTH_MONITOR_DIRECTORY_DISK_SPACE.getDefaultValue());
	
		healthMonitorPropertyConfigurations.add(HEALTH_MONITOR_WARNING_DISK_SPACE);
		healthMonitorPropertyConfigurations.add(HEALTH_MONITOR_PERIOD);
		healthMonitorPropertyConfigurations.add(HEALTH_MONITOR_CRITICAL_DISK_SPACE);
		healthMonitorPropertyConfigurations.add(HEALTH_MONITOR_DIRECTORY_DISK_SPACE);
	
		return healthMonitorPropertyConfigurations;
	}
	
	/**
	 * JMS group. The initial context factory and the provider URL are required; the URL package
	 * prefixes and the connection factory name are optional. All four are strings.
	 */
	private static Collection<PropertyConfiguration> getJMSPropertyConfigurations()
	{
		List<PropertyConfiguration> jmsPropertyConfigurations = new ArrayList<>();

		PropertyConfiguration JAVA_NAMING_FACTORY_INITIAL = new PropertyConfiguration(CLIENT_PROPERTY.JAVA_NAMING_FACTORY_INITIAL.getKey(), null, "JMS", REQUIRED, String.class, CLIENT_PROPERTY.JAVA_NAMING_FACTORY_INITIAL.getDefaultValue());
		PropertyConfiguration JAVA_NAMING_PROVIDER_URL = new PropertyConfiguration(CLIENT_PROPERTY.JAVA_NAMING_PROVIDER_URL.getKey(), null, "JMS", REQUIRED, String.class, CLIENT_PROPERTY.JAVA_NAMING_PROVIDER_URL.getDefaultValue());
		PropertyConfiguration JAVA_NAMING_FACTORY_URL_PKGS = new PropertyConfiguration(CLIENT_PROPERTY.JAVA_NAMING_FACTORY_URL_PKGS.getKey(), null, "JMS", OPTIONAL, String.class, CLIENT_PROPERTY.JAVA_NAMING_FACTORY_URL_PKGS.getDefaultValue());
		PropertyConfiguration JMS_CONNECTION_FACTORY = new PropertyConfiguration(CLIENT_PROPERTY.JMS_CONNECTION_FACTORY.getKey(), null, "JMS", OPTIONAL, String.class, CLIENT_PROPERTY.JMS_CONNECTION_FACTORY.getDefaultValue());

		jmsPropertyConfigurations.add(JAVA_NAMING_FACTORY_INITIAL);
		jmsPropertyConfigurations.add(JAVA_NAMING_PROVIDER_URL);
		jmsPropertyConfigurations.add(JAVA_NAMING_FACTORY_URL_PKGS);
		jmsPropertyConfigurations.add(JMS_CONNECTION_FACTORY);

		return jmsPropertyConfigurations;
	}
	
	/**
	 * Logs group of eleven entries. LOG_LEVEL is the only required one, and
	 * LOG_EDT_VIOLATION_ON_RMI is the only one with a readable second argument. The list is filled
	 * in a different order from the declarations, but that order is lost once the entries join the
	 * HashSet.
	 */
	private static Collection<PropertyConfiguration> getLogsPropertyConfigurations()
	{
		List<PropertyConfiguration> logPropertyConfigurations = new ArrayList<>();
		
		PropertyConfiguration CLIENT_LOG_DIR = new PropertyConfiguration(CLIENT_PROPERTY.CLIENT_LOG_DIR.getKey(), null, "Logs", OPTIONAL,  String.class, CLIENT_PROPERTY.CLIENT_LOG_DIR.getDefaultValue());
		PropertyConfiguration LOG_DAYS_TO_LIVE = new PropertyConfiguration(CLIENT_PROPERTY.LOG_DAYS_TO_LIVE.getKey(), null, "Logs", OPTIONAL,  Integer.class, CLIENT_PROPERTY.LOG_DAYS_TO_LIVE.getDefaultValue());
		PropertyConfiguration LOG_LEVEL = new PropertyConfiguration(CLIENT_PROPERTY.LOG_LEVEL.getKey(), null, "Logs", REQUIRED,  Integer.class, CLIENT_PROPERTY.LOG_LEVEL.getDefaultValue());

		PropertyConfiguration LOG_NUMBER = new PropertyConfiguration(CLIENT_PROPERTY.LOG_NUMBER.getKey(), null, "Logs", OPTIONAL,  Integer.class, CLIENT_PROPERTY.LOG_NUMBER.getDefaultValue());
		PropertyConfiguration LOG_PAPERMSGS = new PropertyConfiguration(CLIENT_PROPERTY.LOG_PAPERMSGS.getKey(), null, "Logs", OPTIONAL,  Boolean.class, CLIENT_PROPERTY.LOG_PAPERMSGS.getDefaultValue());
		
		PropertyConfiguration LOG_RECORDS_BUFFER_SIZE = new PropertyConfiguration(CLIENT_PROPERTY.LOG_RECORDS_BUFFER_SIZE.getKey(), null, "Logs", OPTIONAL,  Integer.class, CLIENT_PROPERTY.LOG_RECORDS_BUFFER_SIZE.getDefaultValue());
		// Has no type or default, unlike its integer neighbours.
		PropertyConfiguration LOG_ROLLOVER_TIME = new PropertyConfiguration(CLIENT_PROPERTY.LOG_ROLLOVER_TIME.getKey(), null, "Logs", OPTIONAL);
		
		PropertyConfiguration LOG_SIZE = new PropertyConfiguration(CLIENT_PROPERTY.LOG_SIZE.getKey(), null, "Logs", OPTIONAL,  Integer.class, CLIENT_PROPERTY.LOG_SIZE.getDefaultValue());
		PropertyConfiguration STDOUT = new PropertyConfiguration(CLIENT_PROPERTY.STDOUT.getKey(), null, "Logs", OPTIONAL,  Boolean.class,  CLIENT_PROPERTY.STDOUT.getDefaultValue());
		PropertyConfiguration LOG_RECORDS_FLUSH_FREQUENCY = new PropertyConfiguration(CLIENT_PROPERTY.LOG_RECORDS_FLUSH_FREQUENCY.getKey(), null, "Logs", OPTIONAL,  Integer.class, CLIENT_PROPERTY.LOG_RECORDS_FLUSH_FREQUENCY.getDefaultValue());	
		PropertyConfiguration LOG_EDT_VIOLATION_ON_RMI = new PropertyConfiguration(CLIENT_PROPERTY.LOG_EDT_VIOLATION_ON_RMI.getKey(), "Log violation on EDT Thread", "Logs", OPTIONAL,  Boolean.class, CLIENT_PROPERTY.LOG_EDT_VIOLATION_ON_RMI.getDefaultValue());
		
		logPropertyConfigurations.add(LOG_EDT_VIOLATION_ON_RMI);
		logPropertyConfigurations.add(CLIENT_LOG_DIR);
		logPropertyConfigurations.add(LOG_DAYS_TO_LIVE);
		logPropertyConfigurations.add(LOG_LEVEL);
		logPropertyConfigurations.add(LOG_NUMBER); 
		logPropertyConfigurations.add(LOG_PAPERMSGS);
		logPropertyConfigurations.add(LOG_RECORDS_BUFFER_SIZE);
		logPropertyConfigurations.add(LOG_ROLLOVER_TIME);
		logPropertyConfigurations.add(LOG_SIZE);
		logPropertyConfigurations.add(STDOUT);
		logPropertyConfigurations.add(LOG_RECORDS_FLUSH_FREQUENCY);
		
		return logPropertyConfigurations;
	}
	
	/**
	 * Active market-data group. The host, password, port and username entries, like the analytics
	 * field list, are untyped; only the service id is typed and has a default.
	 */
	private static Collection<PropertyConfiguration> getMarketDataActivePropertyConfigurations()
	{
		List<PropertyConfiguration> marketDataActivePropertyConfigurations = new ArrayList<>();
		
		PropertyConfiguration ACTIV_ANALYTICS_FIDS = new PropertyConfiguration(CLIENT_PROPERTY.ACTIV_ANALYTICS_FIDS.getKey(), null, "MarketData-Active", OPTIONAL); 
		PropertyConfiguration QUOTE_FEED1QUOTEFEED_HOST = new PropertyConfiguration(CLIENT_PROPERTY.QUOTE_FEED1QUOTEFEED_HOST.getKey(), null, "MarketData-Active", OPTIONAL); 
		PropertyConfiguration QUOTE_FEED1QUOTEFEED_PASSWORD = new PropertyConfiguration(CLIENT_PROPERTY.QUOTE_FEED1QUOTEFEED_PASSWORD.getKey(), null, "MarketData-Active", OPTIONAL); 
		QUOTE_FEED1QUOTEFEED_PASSWORD.setObfuscate(true);
		QUOTE_FEED1QUOTEFEED_PASSWORD.addCustomProperty(ConfigDescription.CUSTOM_PROPERTY.DONT_ENCRYPT_PASSWORD.getKey(), OPTIONAL);
		PropertyConfiguration QUOTE_FEED1QUOTEFEED_PORT = new PropertyConfiguration(CLIENT_PROPERTY.QUOTE_FEED1QUOTEFEED_PORT.getKey(), null, "MarketData-Active", OPTIONAL);  
		PropertyConfiguration QUOTE_FEED1QUOTEFEED_USERNAME = new PropertyConfiguration(CLIENT_PROPERTY.QUOTE_FEED1QUOTEFEED_USERNAME.getKey(), null, "MarketData-Active", OPTIONAL);  
		PropertyConfiguration QUOTE_FEED1QUOTEFEED_SERVICEID = new PropertyConfiguration(CLIENT_PROPERTY.QUOTE_FEED1QUOTEFEED_SERVICEID.getKey(), null, "MarketData-Active", OPTIONAL,  String.class, CLIENT_PROPERTY.QUOTE_FEED1QUOTEFEED_SERVICEID.getDefaultValue());
	
		
		marketDataActivePropertyConfigurations.add(ACTIV_ANALYTICS_FIDS);
		marketDataActivePropertyConfigurations.add(QUOTE_FEED1QUOTEFEED_HOST);
		marketDataActivePropertyConfigurations.add(QUOTE_FEED1QUOTEFEED_PASSWORD);
		marketDataActivePropertyConfigurations.add(QUOTE_FEED1QUOTEFEED_PORT);
		marketDataActivePropertyConfigurations.add(QUOTE_FEED1QUOTEFEED_USERNAME);
		marketDataActivePropertyConfigurations.add(QUOTE_FEED1QUOTEFEED_SERVICEID);
		return marketDataActivePropertyConfigurations;		
	}
	
	/**
	 * Builds the largest market-data group, twenty entries. One ValueProvider offering ON and OFF
	 * and one IPropertyValidator are created here once and shared by four String entries, so
	 * changing either one affects all four. The remaining entries are integers or strings with
	 * DEFAULT_VALUES defaults, or are untyped.
	 */
	private static Collection<PropertyConfiguration> getMarketDataBloombergPropertyConfigurations()
	{
		List<PropertyConfiguration> marketDataBloombergConfigurations = new ArrayList<>();
		
		// Returns a new LinkedList holding ON then OFF on each call, and reports itself sortable.
		// The search-state, alignment, price-format and message-cache providers report false
		// instead.
		final ValueProvider valueProvider = new ValueProvider() {

			private static final long serialVersionUID = 1L;

			@Override
			public boolean isSortable() { 
				return true;
			}

			@Override
			public List<?> getValue() 
			{
				List<String> optionList = new LinkedList<>();
				optionList.add("ON");
				optionList.add("OFF");
				return optionList;
			}
		};
		
		// Accepts a null or blank value and, ignoring case, any of ON, OFF, true, false, YES and
		// NO; anything else yields the message. It therefore allows more spellings than the
		// provider's ON and OFF: "yes" or "True" pass, but "enabled" fails.
		IPropertyValidator validator = new IPropertyValidator() {

			private static final long serialVersionUID = 1L;

			public String validate(Config config) 
			{
				// A null Config counts as valid; the validator returns null instead of reading
				// from it.
				if(config == null)
				{
					return null;
				}
				String validationMessage = "Invalid value. Value can only be Empty string or ON/OFF, true/fase, Yes/No";	
				List<String> validValues = Arrays.asList("ON", "OFF", "true", "false", "YES", "NO");
				// CASE_INSENSITIVE_ORDER makes contains match "on", "On" and "ON" alike. The list
				// and the set are rebuilt on every validate call.
				Set<String> validValuesSet = new TreeSet<>(String.CASE_INSENSITIVE_ORDER);
				validValuesSet.addAll(validValues);
				// The check uses the value's toString, so a non-string value such as Boolean.TRUE
				// is judged by its text "true". Whitespace-only input counts as blank and passes.
				if(config.getValue() == null || StringUtils.isBlank(config.getValue().toString()))
				{
					return null;
				}
				else
				{
					// No trimming is done, so " ON " with surrounding spaces is not found in the
					// set and fails.
					String value = config.getValue().toString();
					if(validValuesSet.contains(value))
					{
						return null;
					}
				}
				return validationMessage;
			}
		};
		
		PropertyConfiguration BLOOMBERG_MESSAGE_QUEUE_INITIAL_LOGGING_THRESHOLD = new PropertyConfiguration(CLIENT_PROPERTY.BLOOMBERG_MESSAGE_QUEUE_INITIAL_LOGGING_THRESHOLD.getKey(), null, "MarketData-Bloomberg", OPTIONAL,  Integer.class, CLIENT_PROPERTY.BLOOMBERG_MESSAGE_QUEUE_INITIAL_LOGGING_THRESHOLD.getDefaultValue());
		PropertyConfiguration LOCAL_HOST = new PropertyConfiguration(CLIENT_PROPERTY.LOCAL_HOST.getKey(), null, "MarketData-Bloomberg", OPTIONAL); 
		PropertyConfiguration BLOOMBERG_MESSAGE_QUEUE_THREAD_COUNT = new PropertyConfiguration(CLIENT_PROPERTY.BLOOMBERG_MESSAGE_QUEUE_THREAD_COUNT.getKey(), null, "MarketData-Bloomberg", OPTIONAL,  Integer.class, CLIENT_PROPERTY.BLOOMBERG_MESSAGE_QUEUE_THREAD_COUNT.getDefaultValue());  
		// Typed as Number.class with a null default. It is the only Number-typed entry in this
		// class, and its enum constant has no default either.
		PropertyConfiguration QUOTE_FEED1BLOOMBERG_REFRESH_INTERVAL = new PropertyConfiguration(CLIENT_PROPERTY.QUOTE_FEED1BLOOMBERG_REFRESH_INTERVAL.getKey(), null, "MarketData-Bloomberg", OPTIONAL, Number.class, null);
		PropertyConfiguration QUOTE_FEED1BLOOMBERG_SIZE_MULTIPLIER = new PropertyConfiguration(CLIENT_PROPERTY.QUOTE_FEED1BLOOMBERG_SIZE_MULTIPLIER.getKey(), null, "MarketData-Bloomberg", OPTIONAL,  Integer.class, CLIENT_PROPERTY.QUOTE_FEED1BLOOMBERG_SIZE_MULTIPLIER.getDefaultValue());  	
		PropertyConfiguration QUOTE_FEED1BLOOMBERG_SIZE_MULTIPLIER_COLUMN = new PropertyConfiguration(CLIENT_PROPERTY.QUOTE_FEED1BLOOMBERG_SIZE_MULTIPLIER_COLUMN.getKey(), null, "MarketData-Bloomberg", OPTIONAL);  
		// Passes the shared validator and the ON/OFF provider with a trailing false. The default
		// "OFF" is one of the provider's values and passes the validator.
		PropertyConfiguration QUOTE_FEED1LEVEL2 = new PropertyConfiguration(CLIENT_PROPERTY.QUOTE_FEED1LEVEL2.getKey(), null, "MarketData-Bloomberg", OPTIONAL, String.class, CLIENT_PROPERTY.QUOTE_FEED1LEVEL2.getDefaultValue(), validator, valueProvider, false);
		PropertyConfiguration QUOTE_FEED1Bloomberg_Logging_Enabled = new PropertyConfiguration(CLIENT_PROPERTY.QUOTE_FEED1Bloomberg_Logging_Enabled.getKey(), null, "MarketData-Bloomberg", OPTIONAL, String.class, CLIENT_PROPERTY.QUOTE_FEED1Bloomberg_Logging_Enabled.getDefaultValue(), validator, valueProvider, false);
		PropertyConfiguration QUOTE_FEED1CITRIX = new PropertyConfiguration(CLIENT_PROPERTY.QUOTE_FEED1CITRIX.getKey(), null, "MarketData-Bloomberg", OPTIONAL, String.class, CLIENT_PROPERTY.QUOTE_FEED1CITRIX.getDefaultValue(), validator, valueProvider, false);
		PropertyConfiguration QUOTE_FEED1LOCAL_HOST = new PropertyConfiguration(CLIENT_PROPERTY.QUOTE_FEED1LOCAL_HOST.getKey(), null, "MarketData-Bloomberg", OPTIONAL, String.class, CLIENT_PROPERTY.QUOTE_FEED1LOCAL_HOST.getDefaultValue());  
		PropertyConfiguration QUOTE_FEED1QuoteServer_HOST = new PropertyConfiguration(CLIENT_PROPERTY.QUOTE_FEED1QuoteServer_HOST.getKey(), null, "MarketData-Bloomberg", OPTIONAL);
		PropertyConfiguration QUOTE_FEED1QuoteServer_MODE = new PropertyConfiguration(CLIENT_PROPERTY.QUOTE_FEED1QuoteServer_MODE.getKey(), null, "MarketData-Bloomberg", OPTIONAL, String.class,  CLIENT_PROPERTY.QUOTE_FEED1QuoteServer_MODE.getDefaultValue());  	
		PropertyConfiguration QUOTE_FEED1QuoteServer_PORT = new PropertyConfiguration(CLIENT_PROPERTY.QUOTE_FEED1QuoteServer_PORT.getKey(), null, "MarketData-Bloomberg", OPTIONAL, Integer.class, CLIENT_PROPERTY.QUOTE_FEED1QuoteServer_PORT.getDefaultValue());  	
		PropertyConfiguration QUOTE_FEED1SID = new PropertyConfiguration(CLIENT_PROPERTY.QUOTE_FEED1SID.getKey(), null, "MarketData-Bloomberg", OPTIONAL, Integer.class, CLIENT_PROPERTY.QUOTE_FEED1SID.getDefaultValue());  	
		PropertyConfiguration QUOTE_FEED1SID_INST = new PropertyConfiguration(CLIENT_PROPERTY.QUOTE_FEED1SID_INST.getKey(), null, "MarketData-Bloomberg", OPTIONAL, Integer.class, CLIENT_PROPERTY.QUOTE_FEED1SID_INST.getDefaultValue());  
		PropertyConfiguration QUOTE_FEED1TERMINAL_SID = new PropertyConfiguration(CLIENT_PROPERTY.QUOTE_FEED1TERMINAL_SID.getKey(), null, "MarketData-Bloomberg", OPTIONAL, Integer.class, CLIENT_PROPERTY.QUOTE_FEED1TERMINAL_SID.getDefaultValue());
		PropertyConfiguration QUOTE_FEED1TERMINAL_SID_INST = new PropertyConfiguration(CLIENT_PROPERTY.QUOTE_FEED1TERMINAL_SID_INST.getKey(), null, "MarketData-Bloomberg", OPTIONAL, Integer.class, CLIENT_PROPERTY.QUOTE_FEED1TERMINAL_SID_INST.getDefaultValue());
		PropertyConfiguration QUOTE_FEED1UUID = new PropertyConfiguration(CLIENT_PROPERTY.QUOTE_FEED1UUID.getKey(), null, "MarketData-Bloomberg", OPTIONAL); 
		PropertyConfiguration QUOTE_FEED1VALIDATE_LOGON_ENABLED = new PropertyConfiguration(CLIENT_PROPERTY.QUOTE_FEED1VALIDATE_LOGON_ENABLED.getKey(), null, "MarketData-Bloomberg", OPTIONAL, String.class, CLIENT_PROPERTY.QUOTE_FEED1VALIDATE_LOGON_ENABLED.getDefaultValue(), validator, valueProvider, false);
		PropertyConfiguration BLOOMBERG_EVENT_TIMEOUT = new PropertyConfiguration(CLIENT_PROPERTY.BLOOMBERG_EVENT_TIMEOUT.getKey(), null, "MarketData-Bloomberg", OPTIONAL,  Integer.class, CLIENT_PROPERTY.BLOOMBERG_EVENT_TIMEOUT.getDefaultValue());
		
		marketDataBloombergConfigurations.add(BLOOMBERG_MESSAGE_QUEUE_INITIAL_LOGGING_THRESHOLD);
		marketDataBloombergConfigurations.add(LOCAL_HOST);
		marketDataBloombergConfigurations.add(BLOOMBERG_MESSAGE_QUEUE_THREAD_COUNT);
		marketDataBloombergConfigurations.add(QUOTE_FEED1BLOOMBERG_REFRESH_INTERVAL);	
		marketDataBloombergConfigurations.add(QUOTE_FEED1BLOOMBERG_SIZE_MULTIPLIER);
		marketDataBloombergConfigurations.add(QUOTE_FEED1BLOOMBERG_SIZE_MULTIPLIER_COLUMN);
		marketDataBloombergConfigurations.add(QUOTE_FEED1LEVEL2);	
		marketDataBloombergConfigurations.add(QUOTE_FEED1Bloomberg_Logging_Enabled);
		marketDataBloombergConfigurations.add(QUOTE_FEED1CITRIX);	
		marketDataBloombergConfigurations.add(QUOTE_FEED1LOCAL_HOST);
		marketDataBloombergConfigurations.add(QUOTE_FEED1QuoteServer_HOST);
		marketDataBloombergConfigurations.add(QUOTE_FEED1QuoteServer_MODE);
		marketDataBloombergConfigurations.add(QUOTE_FEED1QuoteServer_PORT);
		marketDataBloombergConfigurations.add(QUOTE_FEED1SID);
		marketDataBloombergConfigurations.add(QUOTE_FEED1SID_INST);
		marketDataBloombergConfigurations.add(QUOTE_FEED1TERMINAL_SID);
		marketDataBloombergConfigurations.add(QUOTE_FEED1TERMINAL_SID_INST);
		marketDataBloombergConfigurations.add(QUOTE_FEED1UUID);	
		marketDataBloombergConfigurations.add(QUOTE_FEED1VALIDATE_LOGON_ENABLED);
		marketDataBloombergConfigurations.add(BLOOMBERG_EVENT_TIMEOUT);
		
		return marketDataBloombergConfigurations;
	}
	
	/**
	 * General market-data group: two boolean switches, two integers, a path string built with the
	 * platform separator, and two untyped keys with no default.
	 */
	private static Collection<PropertyConfiguration> getMarketDataGeneralPropertyConfigurations()
	{
		List<PropertyConfiguration> marketDataGeneralConfigurations = new ArrayList<>();
		
		PropertyConfiguration ENABLE_REGSHO_RULE = new PropertyConfiguration(CLIENT_PROPERTY.ENABLE_REGSHO_RULE.getKey(), null, "MarketData-General", OPTIONAL,  Boolean.class, CLIENT_PROPERTY.ENABLE_REGSHO_RULE.getDefaultValue());
		PropertyConfiguration FIDS = new PropertyConfiguration(CLIENT_PROPERTY.FIDS.getKey(), null, "MarketData-General", OPTIONAL); 
		PropertyConfiguration LOG_MARKET_DATA = new PropertyConfiguration(CLIENT_PROPERTY.LOG_MARKET_DATA.getKey(), null, "MarketData-General", OPTIONAL); 
		PropertyConfiguration LOG_QUOTE_REQUESTS = new PropertyConfiguration(CLIENT_PROPERTY.LOG_QUOTE_REQUESTS.getKey(), null, "MarketData-General", OPTIONAL, Boolean.class, CLIENT_PROPERTY.LOG_QUOTE_REQUESTS.getDefaultValue()); 
		PropertyConfiguration MDEntFids = new PropertyConfiguration(CLIENT_PROPERTY.MDEntFids.getKey(), null, "MarketData-General", OPTIONAL,  Integer.class, CLIENT_PROPERTY.MDEntFids.getDefaultValue());  
		PropertyConfiguration PLAYBACK_DELAY = new PropertyConfiguration(CLIENT_PROPERTY.PLAYBACK_DELAY.getKey(), null, "MarketData-General", OPTIONAL,  Integer.class, CLIENT_PROPERTY.PLAYBACK_DELAY.getDefaultValue()); 
		PropertyConfiguration QUOTE_FEED1SplitXml = new PropertyConfiguration(CLIENT_PROPERTY.QUOTE_FEED1SplitXml.getKey(), null, "MarketData-General", OPTIONAL, String.class, CLIENT_PROPERTY.QUOTE_FEED1SplitXml.getDefaultValue());
		
		marketDataGeneralConfigurations.add(ENABLE_REGSHO_RULE);
		marketDataGeneralConfigurations.add(FIDS);	
		marketDataGeneralConfigurations.add(LOG_MARKET_DATA);
		marketDataGeneralConfigurations.add(LOG_QUOTE_REQUESTS);	
		marketDataGeneralConfigurations.add(MDEntFids);
		marketDataGeneralConfigurations.add(PLAYBACK_DELAY);
		marketDataGeneralConfigurations.add(QUOTE_FEED1SplitXml);
		
		return marketDataGeneralConfigurations;
	}
	
	/**
	 * One optional string entry. Its default is an absolute path written with forward slashes,
	 * fixed in the literal rather than built from File.separator.
	 */
	private static Collection<PropertyConfiguration> getMarketDataIDCComstockPropertyConfigurations()
	{
		List<PropertyConfiguration> marketDataIDCComstockConfigurations = new ArrayList<>();
		
		PropertyConfiguration DECODER_FILE_NAME = new PropertyConfiguration(CLIENT_PROPERTY.DECODER_FILE_NAME.getKey(), null, "MarketData-IDC Comstock", OPTIONAL, String.class, CLIENT_PROPERTY.DECODER_FILE_NAME.getDefaultValue());
		
		marketDataIDCComstockConfigurations.add(DECODER_FILE_NAME);
		
		return marketDataIDCComstockConfigurations;
	}
	
	/**
	 * Three optional entries: two booleans and a string holding a fully qualified interpreter
	 * class name as its default.
	 */
	private static Collection<PropertyConfiguration> getMarketDataReutersPropertyConfigurations()
	{
		List<PropertyConfiguration> marketDataReutersConfigurations = new ArrayList<>();
		
		PropertyConfiguration NYSE_OPEN_BOOK = new PropertyConfiguration(CLIENT_PROPERTY.NYSE_OPEN_BOOK.getKey(), null, "MarketData-Reuters", OPTIONAL,  Boolean.class, CLIENT_PROPERTY.NYSE_OPEN_BOOK.getDefaultValue());
		PropertyConfiguration FIDInterpreter = new PropertyConfiguration(CLIENT_PROPERTY.FIDInterpreter.getKey(), null, "MarketData-Reuters", OPTIONAL, String.class, CLIENT_PROPERTY.FIDInterpreter.getDefaultValue()); 
		PropertyConfiguration REUTERS_TICKER_FORMATTING = new PropertyConfiguration(CLIENT_PROPERTY.REUTERS_TICKER_FORMATTING.getKey(), null, "MarketData-Reuters", OPTIONAL, Boolean.class, CLIENT_PROPERTY.REUTERS_TICKER_FORMATTING.getDefaultValue()); 
		
		marketDataReutersConfigurations.add(NYSE_OPEN_BOOK);
		marketDataReutersConfigurations.add(FIDInterpreter);
		marketDataReutersConfigurations.add(REUTERS_TICKER_FORMATTING);
		
		return marketDataReutersConfigurations;
	}
	
	/**
	 * Six optional queue and pool settings, all with DEFAULT_VALUES defaults. No validator relates
	 * the two water marks; their defaults are 100000 for high and 90000 for low.
	 */
	private static Collection<PropertyConfiguration> getMarketDataWombatPropertyConfigurations()
	{
		List<PropertyConfiguration> marketDataWombatConfigurations = new ArrayList<>();
		
		PropertyConfiguration QUOTE_FEED1ThreadPoolSize = new PropertyConfiguration(CLIENT_PROPERTY.QUOTE_FEED1ThreadPoolSize.getKey(), null, "MarketData-wombat", OPTIONAL,  Integer.class, CLIENT_PROPERTY.QUOTE_FEED1ThreadPoolSize.getDefaultValue());
		PropertyConfiguration QUOTE_FEED1WOMBAT_BookPrefix = new PropertyConfiguration(CLIENT_PROPERTY.QUOTE_FEED1WOMBAT_BookPrefix.getKey(), null, "MarketData-wombat", OPTIONAL,  String.class, CLIENT_PROPERTY.QUOTE_FEED1WOMBAT_BookPrefix.getDefaultValue());
		PropertyConfiguration QUOTE_FEED1WOMBAT_QueueHighWaterMark = new PropertyConfiguration(CLIENT_PROPERTY.QUOTE_FEED1WOMBAT_QueueHighWaterMark.getKey(), null, "MarketData-wombat", OPTIONAL,  Integer.class, CLIENT_PROPERTY.QUOTE_FEED1WOMBAT_QueueHighWaterMark.getDefaultValue());
		PropertyConfiguration QUOTE_FEED1WOMBAT_QueueLowWaterMark = new PropertyConfiguration(CLIENT_PROPERTY.QUOTE_FEED1WOMBAT_QueueLowWaterMark.getKey(), null, "MarketData-wombat", OPTIONAL,  Integer.class, CLIENT_PROPERTY.QUOTE_FEED1WOMBAT_QueueLowWaterMark.getDefaultValue());
		PropertyConfiguration QUOTE_FEED1WOMBAT_QueuePoolSize = new PropertyConfiguration(CLIENT_PROPERTY.QUOTE_FEED1WOMBAT_QueuePoolSize.getKey(), null, "MarketData-wombat", OPTIONAL,  Integer.class, CLIENT_PROPERTY.QUOTE_FEED1WOMBAT_QueuePoolSize.getDefaultValue());
		PropertyConfiguration QUOTE_FEED1WOMBAT_Source = new PropertyConfiguration(CLIENT_PROPERTY.QUOTE_FEED1WOMBAT_Source.getKey(), null, "MarketData-wombat", OPTIONAL, String.class, CLIENT_PROPERTY.QUOTE_FEED1WOMBAT_Source.getDefaultValue());
		
		marketDataWombatConfigurations.add(QUOTE_FEED1ThreadPoolSize);
		marketDataWombatConfigurations.add(QUOTE_FEED1WOMBAT_BookPrefix);
		marketDataWombatConfigurations.add(QUOTE_FEED1WOMBAT_QueueHighWaterMark);
		marketDataWombatConfigurations.add(QUOTE_FEED1WOMBAT_QueueLowWaterMark);
		marketDataWombatConfigurations.add(QUOTE_FEED1WOMBAT_QueuePoolSize);
		marketDataWombatConfigurations.add(QUOTE_FEED1WOMBAT_Source);
		
		return marketDataWombatConfigurations;
	}
	
	/**
	 * Prices group with one entry. Its default "FUTURES_MARKET" is the second of the eight format
	 * names returned by its provider, which keeps them in written order.
	 */
	private static Collection<PropertyConfiguration> getPricesPropertyConfigurations()
	{
		List<PropertyConfiguration> pricesConfigurations = new ArrayList<>();
		
		
		PropertyConfiguration DEFAULT_FRACTIONAL_PRICE_FORMAT_TYPE = new PropertyConfiguration(CLIENT_PROPERTY.DEFAULT_FRACTIONAL_PRICE_FORMAT_TYPE.getKey(), null, "Prices", OPTIONAL, String.class, CLIENT_PROPERTY.DEFAULT_FRACTIONAL_PRICE_FORMAT_TYPE.getDefaultValue(), null, 
				new ValueProvider() 
				{
					private static final long serialVersionUID = 1L;
					public List<?> getValue()
					{
						return Arrays.asList("CASH_MARKET", "FUTURES_MARKET", "DECIMAL_VALUE", "FUTURES_MARKET_DOT_SEPARATOR", "FRACTIONAL_FULL_PRECISION",
								"FRACTIONAL_FULL_PRECISION_DOT_SEPARATOR", "FRACTIONAL_FULL_PRECISION_WITH_DECIMAL_POINT", "FRACTIONAL_PRECISION_WITH_FRACTIONS");
					}			
					public boolean isSortable()
					{
						return false;	
					}
		}, true);

		pricesConfigurations.add(DEFAULT_FRACTIONAL_PRICE_FORMAT_TYPE);
		
		return pricesConfigurations;
	}
	
	/**
	 * Security master group: an optional integer fetch size and a required string whose default is
	 * a fully qualified class name.
	 */
	private static Collection<PropertyConfiguration> getSMFPropertyConfigurations()
	{
		List<PropertyConfiguration> smfConfigurations = new ArrayList<>();
		
		PropertyConfiguration DEFAULT_FETCH_SIZE = new PropertyConfiguration(CLIENT_PROPERTY.DEFAULT_FETCH_SIZE.getKey(), null, "Security Master", OPTIONAL, Integer.class, CLIENT_PROPERTY.DEFAULT_FETCH_SIZE.getDefaultValue());
		PropertyConfiguration SMF_CLASS = new PropertyConfiguration(CLIENT_PROPERTY.SMF_CLASS.getKey(), null, "Security Master", REQUIRED, String.class,  CLIENT_PROPERTY.SMF_CLASS.getDefaultValue());
		
		smfConfigurations.add(DEFAULT_FETCH_SIZE);
		smfConfigurations.add(SMF_CLASS);
		
		return smfConfigurations;
	}
	
	/**
	 * Trade monitor group: TRADEMONITOR is required and defaults to false, while TM_ENABLED is
	 * optional and defaults to true.
	 */
	private static Collection<PropertyConfiguration> getTradeMonitorBasicPropertyConfigurations()
	{
		List<PropertyConfiguration> tradeMonitorBasicConfigurations = new ArrayList<>();
		
		PropertyConfiguration TRADEMONITOR = new PropertyConfiguration(CLIENT_PROPERTY.TRADEMONITOR.getKey(), null, "Trade Monitor Basic", REQUIRED, Boolean.class,  CLIENT_PROPERTY.TRADEMONITOR.getDefaultValue());
		PropertyConfiguration TM_ENABLED = new PropertyConfiguration(CLIENT_PROPERTY.TM_ENABLED.getKey(), null, "Trade Monitor Basic", OPTIONAL, Boolean.class, CLIENT_PROPERTY.TM_ENABLED.getDefaultValue());  

		tradeMonitorBasicConfigurations.add(TRADEMONITOR);
		tradeMonitorBasicConfigurations.add(TM_ENABLED);
		
		return tradeMonitorBasicConfigurations;
	}
	
	
	/**
	 * PMON group of ten optional entries, all with DEFAULT_VALUES defaults: two boolean switches,
	 * six integers and two strings.
	 */
	private static Collection<PropertyConfiguration> getPMONPropertyConfigurations()
	{
		List<PropertyConfiguration> pmonConfigurations = new ArrayList<>();
	
		PropertyConfiguration PMON_MONITOR_STATISTICS = new PropertyConfiguration(CLIENT_PROPERTY.PMON_MONITOR_STATISTICS.getKey(), null, "PMON", OPTIONAL, Boolean.class, CLIENT_PROPERTY.PMON_MONITOR_STATISTICS.getDefaultValue());
		PropertyConfiguration PMON_FETCH_STATISTICS_PERIOD = new PropertyConfiguration(CLIENT_PROPERTY.PMON_FETCH_STATISTICS_PERIOD.getKey(), null, "PMON", OPTIONAL, Integer.class, CLIENT_PROPERTY.PMON_FETCH_STATISTICS_PERIOD.getDefaultValue());
		PropertyConfiguration PMON_MAX_PROCESS_LIST = new PropertyConfiguration(CLIENT_PROPERTY.PMON_MAX_PROCESS_LIST.getKey(), null, "PMON", OPTIONAL, Integer.class, CLIENT_PROPERTY.PMON_MAX_PROCESS_LIST.getDefaultValue());
		PropertyConfiguration PMON_LOG_FILE_POLLING_INTERVAL = new PropertyConfiguration(CLIENT_PROPERTY.PMON_LOG_FILE_POLLING_INTERVAL.getKey(), null, "PMON", OPTIONAL, Integer.class, CLIENT_PROPERTY.PMON_LOG_FILE_POLLING_INTERVAL.getDefaultValue());
		PropertyConfiguration PMON_MAX_LOG_LINES = new PropertyConfiguration(CLIENT_PROPERTY.PMON_MAX_LOG_LINES.getKey(), null, "PMON", OPTIONAL, Integer.class, CLIENT_PROPERTY.PMON_MAX_LOG_LINES.getDefaultValue());
		PropertyConfiguration PMON_SEARCH_KEYWORDS = new PropertyConfiguration(CLIENT_PROPERTY.PMON_SEARCH_KEYWORDS.getKey(), null, "PMON", OPTIONAL, String.class, CLIENT_PROPERTY.PMON_SEARCH_KEYWORDS.getDefaultValue());
		PropertyConfiguration PMON_MONITOR_LOG_FILE_EXTENSTIONS = new PropertyConfiguration(CLIENT_PROPERTY.PMON_MONITOR_LOG_FILE_EXTENSTIONS.getKey(), null, "PMON", OPTIONAL, String.class, CLIENT_PROPERTY.PMON_MONITOR_LOG_FILE_EXTENSTIONS.getDefaultValue());
		PropertyConfiguration PMON_SAVE_STATISTICAL_MESSAGE_PERIOD = new PropertyConfiguration(CLIENT_PROPERTY.PMON_SAVE_STATISTICAL_MESSAGE_PERIOD.getKey(), null, "PMON", OPTIONAL, Integer.class, CLIENT_PROPERTY.PMON_SAVE_STATISTICAL_MESSAGE_PERIOD.getDefaultValue());
		PropertyConfiguration PMON_FAILED_STATISTICAL_MESSAGE_THRESHOLD = new PropertyConfiguration(CLIENT_PROPERTY.PMON_FAILED_STATISTICAL_MESSAGE_THRESHOLD.getKey(), null, "PMON", OPTIONAL, Integer.class, CLIENT_PROPERTY.PMON_FAILED_STATISTICAL_MESSAGE_THRESHOLD.getDefaultValue());
		PropertyConfiguration PMON_SIGAR_MONITOR = new PropertyConfiguration(CLIENT_PROPERTY.PMON_SIGAR_MONITOR.getKey(), null, "PMON", OPTIONAL, Boolean.class, CLIENT_PROPERTY.PMON_SIGAR_MONITOR.getDefaultValue());
		
		pmonConfigurations.add(PMON_MONITOR_STATISTICS);
		pmonConfigurations.add(PMON_FETCH_STATISTICS_PERIOD);
		pmonConfigurations.add(PMON_MAX_PROCESS_LIST);
		pmonConfigurations.add(PMON_LOG_FILE_POLLING_INTERVAL);
		pmonConfigurations.add(PMON_MAX_LOG_LINES);
		pmonConfigurations.add(PMON_SEARCH_KEYWORDS);
		pmonConfigurations.add(PMON_MONITOR_LOG_FILE_EXTENSTIONS);
		pmonConfigurations.add(PMON_SAVE_STATISTICAL_MESSAGE_PERIOD);
		pmonConfigurations.add(PMON_FAILED_STATISTICAL_MESSAGE_THRESHOLD);
		pmonConfigurations.add(PMON_SIGAR_MONITOR);
		
		return pmonConfigurations;
	}
	
	/**
	 * Two symbol-entry settings, returned as a fixed-size list as in the telnet group. Both carry
	 * readable second arguments and the category "Symbol Input Field".
	 */
	private static List<PropertyConfiguration> getSymbolEntryConfigurations()
	{
		// The modifier choice list is computed each time getValue runs, not when the descriptor is
		// built, so it reflects whatever IsAssignableFromUtils reports at that moment.
		return Arrays.asList(
			new PropertyConfiguration(CLIENT_PROPERTY.SymbolModifier.getKey(), "Symbol Modifier", "Symbol Input Field", OPTIONAL, String.class, CLIENT_PROPERTY.SymbolModifier.getDefaultValue(), null, new ValueProvider() {
				@Override
				public boolean isSortable() { return false; }
				@Override
				public List<?> getValue()
				{
					// An empty string is put first, ahead of the qualified names. It matches the
					// DEFAULT_VALUES.SymbolModifier default, so that default stays among the
					// listed choices.
					ArrayList<String> ret = new ArrayList<>();
					ret.add(StringUtils.EMPTY);
					// The class is given by its name as a string, so this file needs no
					// compile-time reference to that class.
					ret.addAll(IsAssignableFromUtils.getInstance().getQualifiedNamesForSubclasses("com.aldavio.symbolmodifier.SymbolModifier"));
					return ret;
				}
			}, false),
			new PropertyConfiguration(CLIENT_PROPERTY.SymbolModifierTimeout.getKey(), "Symbol Modifier Timeout", "Symbol Input Field", OPTIONAL, Integer.class, CLIENT_PROPERTY.SymbolModifierTimeout.getDefaultValue(), new IPropertyValidator() {
				private static final long serialVersionUID = 20170320145413001L;
				public String validate(Config pConfig)
				{
					// Stricter than the telnet timeout check, because zero is rejected too: 0 and
					// -5 yield the message, while 1 and the default 1000 pass.
					return (pConfig.getIntValue() <= 0) ? "Value should be greater than zero." : null;
				}
			}, null, false) );
	}
	
	/**
	 * Message cache group with one String entry. Its provider offers ALL, SOME and NONE in that
	 * order, not sorted, and the default ALL is the first choice.
	 */
	private static Collection<PropertyConfiguration> getMessageCachePropertyConfigurations()
	{
		List<PropertyConfiguration> messageCachePropertyConfigurations = new ArrayList<>();
	
		PropertyConfiguration FIX_MSG_CACHE = new PropertyConfiguration(CLIENT_PROPERTY.FIX_MSG_CACHE.getKey(), null, "Message Cache", OPTIONAL, String.class, CLIENT_PROPERTY.FIX_MSG_CACHE.getDefaultValue(), null,
				new ValueProvider() 
				{ 
					private static final long serialVersionUID = 1L;
					public List<?> getValue() 
					{
						return Arrays.asList("ALL", "SOME", "NONE"); 
					}
					public boolean isSortable() 
					{ 
						return false; 
					}
		}, true);
		messageCachePropertyConfigurations.add(FIX_MSG_CACHE);
		
		return messageCachePropertyConfigurations;
	}
	
	/**
	 * Descriptors with a null category. Apart from the adapter name, none has a type or default.
	 * The adapter name is the only required entry, and its default is a fully qualified class name
	 * from DEFAULT_VALUES.
	 */
	private static Collection<PropertyConfiguration> getUncategorizedPropertyConfigurations()
	{
		List<PropertyConfiguration> uncategorizedConfigurations = new ArrayList<>();
	
		PropertyConfiguration QUOTE_FEED1Quote_SourceQADAPTER_NAME = new PropertyConfiguration(CLIENT_PROPERTY.QUOTE_FEED1Quote_SourceQADAPTER_NAME.getKey(), null, null, REQUIRED, String.class,  CLIENT_PROPERTY.QUOTE_FEED1Quote_SourceQADAPTER_NAME.getDefaultValue());
	
		PropertyConfiguration LEVEL2 = new PropertyConfiguration(CLIENT_PROPERTY.LEVEL2.getKey(), null, null, OPTIONAL); 
		PropertyConfiguration LEVEL2_QUOTE_ADAPTER = new PropertyConfiguration(CLIENT_PROPERTY.LEVEL2_QUOTE_ADAPTER.getKey(), null, null, OPTIONAL); 
		PropertyConfiguration MINIMUM_ACCEPTED_FIX_UDF = new PropertyConfiguration(CLIENT_PROPERTY.MINIMUM_ACCEPTED_FIX_UDF.getKey(), null, null, OPTIONAL); 
		PropertyConfiguration QUOTE_FEED_TIMEOUT = new PropertyConfiguration(CLIENT_PROPERTY.QUOTE_FEED_TIMEOUT.getKey(), null, null, OPTIONAL); 
		PropertyConfiguration QUOTE_FEED1AdapterKey = new PropertyConfiguration(CLIENT_PROPERTY.QUOTE_FEED1AdapterKey.getKey(), null, null, OPTIONAL);  
		PropertyConfiguration QUOTE_FEED1FIDInterpreter = new PropertyConfiguration(CLIENT_PROPERTY.QUOTE_FEED1FIDInterpreter.getKey(), null, null, OPTIONAL); 
		PropertyConfiguration QUOTE_FEED1Fields = new PropertyConfiguration(CLIENT_PROPERTY.QUOTE_FEED1Fields.getKey(), null, null, OPTIONAL); 
		PropertyConfiguration QUOTE_FEED1FUTURES_TRADING = new PropertyConfiguration(CLIENT_PROPERTY.QUOTE_FEED1FUTURES_TRADING.getKey(), null, null, OPTIONAL); 
		PropertyConfiguration QUOTE_FEED1LEVEL2_QUOTE_ADAPTER = new PropertyConfiguration(CLIENT_PROPERTY.QUOTE_FEED1LEVEL2_QUOTE_ADAPTER.getKey(), null, null, OPTIONAL);  
		PropertyConfiguration QUOTE_FEED1MessageTimeWindow = new PropertyConfiguration(CLIENT_PROPERTY.QUOTE_FEED1MessageTimeWindow.getKey(), null, null, OPTIONAL);  
		PropertyConfiguration QUOTE_FEED1QUOTE_SERVER = new PropertyConfiguration(CLIENT_PROPERTY.QUOTE_FEED1QUOTE_SERVER.getKey(), null, null, OPTIONAL);  
		PropertyConfiguration QUOTE_FEED1QUOTE_SERVER_HOST = new PropertyConfiguration(CLIENT_PROPERTY.QUOTE_FEED1QUOTE_SERVER_HOST.getKey(), null, null, OPTIONAL);  
		PropertyConfiguration QUOTE_FEED1QUOTE_SERVER_PORT = new PropertyConfiguration(CLIENT_PROPERTY.QUOTE_FEED1QUOTE_SERVER_PORT.getKey(), null, null, OPTIONAL);  
		PropertyConfiguration QUOTE_FEED1QuoteServer_PASSWD = new PropertyConfiguration(CLIENT_PROPERTY.QUOTE_FEED1QuoteServer_PASSWD.getKey(), null, null, OPTIONAL);  
		QUOTE_FEED1QuoteServer_PASSWD.setObfuscate(true);
		QUOTE_FEED1QuoteServer_PASSWD.addCustomProperty(ConfigDescription.CUSTOM_PROPERTY.DONT_ENCRYPT_PASSWORD.getKey(), OPTIONAL);
		PropertyConfiguration QUOTE_FEED1QuoteServer_USERID = new PropertyConfiguration(CLIENT_PROPERTY.QUOTE_FEED1QuoteServer_USERID.getKey(), null, null, OPTIONAL);  
		PropertyConfiguration QUOTE_FEED1Root = new PropertyConfiguration(CLIENT_PROPERTY.QUOTE_FEED1Root.getKey(), null, null, OPTIONAL);  
		PropertyConfiguration QUOTE_FEED1SIZE_FACTOR = new PropertyConfiguration(CLIENT_PROPERTY.QUOTE_FEED1SIZE_FACTOR.getKey(), null, null, OPTIONAL);  
		PropertyConfiguration QUOTE_FEED1SMF_VERIFY = new PropertyConfiguration(CLIENT_PROPERTY.QUOTE_FEED1SMF_VERIFY.getKey(), null, null, OPTIONAL);  
		PropertyConfiguration QUOTE_SERVER = new PropertyConfiguration(CLIENT_PROPERTY.QUOTE_SERVER.getKey(), null, null, OPTIONAL);
		PropertyConfiguration QUOTE_SERVER_CLASS = new PropertyConfiguration(CLIENT_PROPERTY.QUOTE_SERVER_CLASS.getKey(), null, null, OPTIONAL);
		PropertyConfiguration QUOTE_SERVER_PORT = new PropertyConfiguration(CLIENT_PROPERTY.QUOTE_SERVER_PORT.getKey(), null, null, OPTIONAL);
		
		// The insertion order differs slightly from the declaration order, which has no effect
		// once the list is merged into the HashSet.
		uncategorizedConfigurations.add(QUOTE_FEED1Quote_SourceQADAPTER_NAME);
		uncategorizedConfigurations.add(LEVEL2_QUOTE_ADAPTER);
		uncategorizedConfigurations.add(LEVEL2);
		uncategorizedConfigurations.add(MINIMUM_ACCEPTED_FIX_UDF);
		uncategorizedConfigurations.add(QUOTE_FEED_TIMEOUT);
		uncategorizedConfigurations.add(QUOTE_FEED1AdapterKey);
		uncategorizedConfigurations.add(QUOTE_FEED1FIDInterpreter);
		uncategorizedConfigurations.add(QUOTE_FEED1Fields);
		uncategorizedConfigurations.add(QUOTE_FEED1FUTURES_TRADING);
		uncategorizedConfigurations.add(QUOTE_FEED1MessageTimeWindow);
		uncategorizedConfigurations.add(QUOTE_FEED1QUOTE_SERVER);
		uncategorizedConfigurations.add(QUOTE_FEED1QUOTE_SERVER_HOST);
		uncategorizedConfigurations.add(QUOTE_FEED1QUOTE_SERVER_PORT);
		uncategorizedConfigurations.add(QUOTE_FEED1LEVEL2_QUOTE_ADAPTER);
		uncategorizedConfigurations.add(QUOTE_FEED1QuoteServer_PASSWD);
		uncategorizedConfigurations.add(QUOTE_FEED1QuoteServer_USERID);
		uncategorizedConfigurations.add(QUOTE_FEED1Root);
		uncategorizedConfigurations.add(QUOTE_FEED1SIZE_FACTOR);
		uncategorizedConfigurations.add(QUOTE_FEED1SMF_VERIFY);
		uncategorizedConfigurations.add(QUOTE_SERVER);
		uncategorizedConfigurations.add(QUOTE_SERVER_CLASS);
		uncategorizedConfigurations.add(QUOTE_SERVER_PORT);		
		
		return uncategorizedConfigurations;
	}
	
	/**
	 * Builds the time-zone choice entry with setters rather than one long constructor. The result
	 * holds a String value that is not system-wide and may take only values from a provider. That
	 * provider maps each zone ID to a readable label showing the zone's raw offset from GMT.
	 */
	private static  PropertyConfiguration buildClientTimeZoneConfiguration() 
	 {
		 // One formatter is created per build and captured by the provider below, which reuses it
		 // on every getValueMap call. "HH" is the 24-hour field, so a 13-hour offset formats as
		 // 13:00 rather than 01:00.
		 DateFormat fmt = new SimpleDateFormat("HH:mm");
		 // Formatting in UTC is what turns an offset in milliseconds into clock text: new
		 // Date(18000000) reads 05:00 in UTC, whereas in any other zone that zone's own offset
		 // would be added to the time shown.
		 fmt.setTimeZone(TimeZone.getTimeZone("UTC"));
		 
		 // The four-argument constructor sets no type or default. The key "TimeZone" is also
		 // passed as the second argument, and the type is set further down.
		 PropertyConfiguration propConfig= new PropertyConfiguration(CLIENT_PROPERTY.TIMEZONE.getKey(), CLIENT_PROPERTY.TIMEZONE.getKey(), "Client Basic", false /*Required Property */);
		 
		 // Extends AbstractValueProvider and supplies a map instead of a list. The map is rebuilt
		 // from TimeZone.getAvailableIDs on every call, so it follows the zone data of the running
		 // JVM.
		 ValueProvider dateTimeValues = new AbstractValueProvider() {
		
			private static final long serialVersionUID = 1L;

			@Override
			public boolean isSortable()
			{
				return true;
			}
			
			@Override	
			public TwoWayMap<Serializable, String> getValueMap()
			{
				TwoWayMap<Serializable, String> valueMap = new TwoWayMap<>();
				for (String timeZone : TimeZone.getAvailableIDs()) 
				{
					// Keys are the zone IDs and values are the labels built by
					// getTimeZoneDisplayName with the shared formatter.
					valueMap.put(timeZone, getTimeZoneDisplayName(timeZone, fmt));
				}
				
				// An empty key with an empty label is added after all real zones. The empty
				// string, which is also the TIMEZONE enum default, is therefore among the
				// provider's keys.
				valueMap.put("", "");
				return valueMap;
			}
		};
		
		propConfig.setValueProvider(dateTimeValues);
		propConfig.setSystemWideProperty(false);
		propConfig.setType(String.class);
		propConfig.setAllowOnlyProviderValues(true);
		propConfig.setDescription("Set the time zone for the aldavio client where the user resides.");
		return propConfig;
	 }
	 
	 /**
	  * Builds a label of the form ID (display name) (GMT±HH:mm). For example, America/New_York has
	  * a raw offset of -18000000 ms: the sign branch writes "-", the absolute value formats as
	  * 05:00, and in an English locale the result is "America/New_York (Eastern Standard Time)
	  * (GMT-05:00)". Asia/Kolkata, at +19800000 ms, becomes GMT+05:30.
	  */
	 private static String getTimeZoneDisplayName(String timeZone, DateFormat fmt)
	 {
		 // getTimeZone returns GMT for an unknown ID, but this method's only caller passes IDs
		 // taken from getAvailableIDs.
		 TimeZone tz = TimeZone.getTimeZone(timeZone);
		 StringBuilder timeZoneStr = new StringBuilder();
		 // The no-argument getDisplayName uses the default locale and the standard-time long name,
		 // so the label does not change with daylight saving.
		 timeZoneStr.append(timeZone).append(" (").append(tz.getDisplayName()).append(") ");
		 timeZoneStr.append("(GMT");
		 // The raw offset ignores daylight saving, so a zone's label shows its standard offset all
		 // year. A zero offset, as for UTC, takes the else branch and prints GMT+00:00.
		 if (tz.getRawOffset() < 0)
		 {
			 timeZoneStr.append("-");
		 }
		 else 
		 {
			 timeZoneStr.append("+");
		 }
		 // Math.abs removes the sign already written. Formatting that many milliseconds after the
		 // epoch in UTC yields exactly the offset's hours and minutes, so -18000000 prints as
		 // 05:00.
		 timeZoneStr.append(fmt.format(new Date(Math.abs(tz.getRawOffset()))));
		 timeZoneStr.append(")");
		 return timeZoneStr.toString();
	 }
}
