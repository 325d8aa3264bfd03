/*
 * Builds an ordered set of PropertyConfiguration descriptors for settings that apply across the
 * whole system, held by one shared object. Each descriptor takes its key and default from the
 * SYSTEMWIDE_PROPERTY enum, which reads its defaults from the DEFAULT_VALUES constants, so
 * changing a default means editing DEFAULT_VALUES only. getInstance returns the shared object, and
 * the first getPropertyConfigurations call fills its set by appending per-group lists in a fixed
 * order. Each descriptor carries a group label, a required flag, a value class and a default.
 * Later calls return that same set without rebuilding it.
 */
package com.brirador.utils.properties.configuration;

import com.aldavio.configuration.ConfigDescription;
import com.aldavio.configuration.ValueProvider;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class SystemWidePropertyConfigurations implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * Readable names for the boolean required-flag argument of the PropertyConfiguration
	 * constructor; every descriptor built here passes one of them, and REQUIRED is used only for
	 * the two password entries in the Security Master and Trade Monitor Basic groups.
	 */
	private final boolean OPTIONAL = false;
	private final boolean REQUIRED = true;
	
	/**
	 * Static, so it is not part of an instance's serialized form; it stays null until the first
	 * getInstance call creates it.
	 */
	private static SystemWidePropertyConfigurations instance;
	
	/**
	 * Null until the first getPropertyConfigurations call, then a LinkedHashSet whose iteration
	 * order follows the order of the addAll calls in populateSystemwidePropertyConfigurations.
	 * Serializing an instance writes this set, so its elements must be serializable at that point.
	 */
	private Set<PropertyConfiguration> propertyConfigurations;
	
	/**
	 * The first call creates the object and stores it in instance; every later call returns that
	 * stored object, so all callers share one set of descriptors.
	 */
	public static SystemWidePropertyConfigurations getInstance() {
		if (instance == null) {
			instance = new SystemWidePropertyConfigurations();
		}
		return instance;
	}
	/**
	 * The null check makes the build run on the first call only. The field itself is returned, not
	 * a copy, so an element added or removed by one caller is seen by every later caller, and
	 * nothing here ever rebuilds the set.
	 */
	public Set<PropertyConfiguration> getPropertyConfigurations() {
		if (propertyConfigurations == null) {
			populateSystemwidePropertyConfigurations();
		}
		return propertyConfigurations;
	}
	
	private void populateSystemwidePropertyConfigurations() {
		// A LinkedHashSet keeps insertion order, and an element equal, by PropertyConfiguration's
		// equals and hashCode, to one already present is dropped instead of being stored twice.
		propertyConfigurations = new LinkedHashSet<PropertyConfiguration>();
		// The order of these calls is the order consumers iterate: the five Basket entries come
		// first, starting with ALWAYS_CREATE_BASKET_ON_SINGLE_ORDER, and ALLOW_DYNAMIC_COMPILATION
		// comes last. A new group needs both its own method and an addAll call here.
		propertyConfigurations.addAll(getBasketGeneralPropertyConfigurations());
		propertyConfigurations.addAll(getBasketServerPropertyConfigurations());
		propertyConfigurations.addAll(getMessageHandlingPropertyConfigurations());
		propertyConfigurations.addAll(getPricesPropertyConfigurations());
		propertyConfigurations.addAll(getQuantityDecimalizationPropertyConfigurations());
		propertyConfigurations.addAll(getSMFPropertyConfigurations());
		propertyConfigurations.addAll(getSymbolsFormatPropertyConfigurations());
		// Trade Monitor Basic is appended before Logs, so the TradeDBPwd entry precedes
		// ST_LOG_HEX_THREAD_ID in the set even though the Logs method is declared first.
		propertyConfigurations.addAll(getTradeMonitorBasicPropertyConfigurations());
		propertyConfigurations.addAll(getLogsPropertyConfigurations());
		propertyConfigurations.addAll(getJMSSecondaryTopicPropertyConfigurations());
		propertyConfigurations.addAll(getAlgorithmPropertyConfigurations());
		propertyConfigurations.addAll(getDynamicCompilationPropertyConfigurations());
	}
	
	/**
	 * Interface fields are implicitly public static final. The Integer fields are autoboxed from
	 * int literals, for example MAX_BASKETID_LENGTH becomes Integer 90. The enum below is the only
	 * reader here, so each default lives in exactly one place.
	 */
	public static interface DEFAULT_VALUES {
		public boolean ALWAYS_CREATE_BASKET_ON_SINGLE_ORDER = false;
		public boolean BSS_AUTOINCREASE_SHARES = false;
		public boolean CREATE_INBOUND_TICKET_ON_BASKET_LOAD = false;
		public boolean ENABLE_SYMBOL_FORMATTING = true;
		public Integer MAX_BASKETID_LENGTH = 90;
		public boolean FORMAT_PRICE_BASED_ON_SIDE = false;
		public boolean FORMAT_PRICE_TO_TICKSIZE = true;
		public boolean INTERN_STRINGS = true;
		public String FIX_MSG_CACHE = "ALL"; //Possible options: ALL, SOME. NONE
		public boolean AUTO_ACK = true;
		public boolean AUTO_ACK_CANCEL_REPLACE = true; 
		public boolean AUTO_ACK_ORDER_STATUS = true;
		public boolean ALLOW_ZERO_NEGATIVE_PRICE = false;
		public Integer AVG_PRICE_DECIMALS = 6;
		public Integer LIMIT_PRICE_DECIMALS = 6;
		public Integer QUANTITY_DECIMAL = 2;
		public boolean USE_DECIMAL_QUANTITY = false;
		public Integer SMF_DEFAULT_SEC_TYPE = 1;
		public boolean SMF_VERIFY = true;
		public boolean TICKRULE_ENABLED = false;
		public boolean IS_CASE_SENSITIVE = false;
		public boolean ST_LOG_HEX_THREAD_ID = false;
		public String SMFDBPwd = "SMFPASS";
		public String TradeDBPwd = "$$TradeDBPwd$$";
		public boolean USE_SECONDARY_TOPIC =false;
		public boolean ALLOW_DYNAMIC_COMPILATION = true;
		/**
		 * The two literals are joined at compile time into one comma-separated String of four
		 * names. The descriptor registers it with String.class as a single value, so splitting it
		 * into names is left to whoever reads the setting.
		 */
		public String GLOBAL_SINGLETON_ALGORITHMS = "GenericOrderHandler," +
				"Archiver,AutoRoutingStartup,AutoAllocatorStartup";
	}
	
	/**
	 * Pairs each setting's lookup key with its default. The default is held as Object, so boolean
	 * constants arrive boxed as Boolean and Integer constants as Integer. Readers must cast to the
	 * value class registered for the matching descriptor, for example Integer for
	 * AVG_PRICE_DECIMALS.
	 */
	public static enum SYSTEMWIDE_PROPERTY {
		ALWAYS_CREATE_BASKET_ON_SINGLE_ORDER	("ALWAYS_CREATE_BASKET_ON_SINGLE_ORDER", DEFAULT_VALUES.ALWAYS_CREATE_BASKET_ON_SINGLE_ORDER),
		BSS_AUTOINCREASE_SHARES					("BSS_AUTOINCREASE_SHARES", DEFAULT_VALUES.BSS_AUTOINCREASE_SHARES),
		CREATE_INBOUND_TICKET_ON_BASKET_LOAD	("CREATE_INBOUND_TICKET_ON_BASKET_LOAD", DEFAULT_VALUES.CREATE_INBOUND_TICKET_ON_BASKET_LOAD),
		ENABLE_SYMBOL_FORMATTING				("ENABLE_SYMBOL_FORMATTING", DEFAULT_VALUES.ENABLE_SYMBOL_FORMATTING),
		MAX_BASKETID_LENGTH						("MAX_BASKETID_LENGTH", DEFAULT_VALUES.MAX_BASKETID_LENGTH),
		FORMAT_PRICE_BASED_ON_SIDE				("FORMAT_PRICE_BASED_ON_SIDE", DEFAULT_VALUES.FORMAT_PRICE_BASED_ON_SIDE),
		FORMAT_PRICE_TO_TICKSIZE				("FORMAT_PRICE_TO_TICKSIZE", DEFAULT_VALUES.FORMAT_PRICE_TO_TICKSIZE),
		INTERN_STRINGS							("INTERN_STRINGS", DEFAULT_VALUES.INTERN_STRINGS),
		FIX_MSG_CACHE							("FIX_MSG_CACHE", DEFAULT_VALUES.FIX_MSG_CACHE),
		AUTO_ACK								("AUTO_ACK", DEFAULT_VALUES.AUTO_ACK),
		AUTO_ACK_CANCEL_REPLACE					("AUTO_ACK_CANCEL_REPLACE", DEFAULT_VALUES.AUTO_ACK_CANCEL_REPLACE),
		AUTO_ACK_ORDER_STATUS					("AUTO_ACK_ORDER_STATUS", DEFAULT_VALUES.AUTO_ACK_ORDER_STATUS),
		ALLOW_ZERO_NEGATIVE_PRICE				("ALLOW_ZERO_NEGATIVE_PRICE", DEFAULT_VALUES.ALLOW_ZERO_NEGATIVE_PRICE),
		AVG_PRICE_DECIMALS						("AVG_PRICE_DECIMALS", DEFAULT_VALUES.AVG_PRICE_DECIMALS),
		LIMIT_PRICE_DECIMALS					("LIMIT_PRICE_DECIMALS", DEFAULT_VALUES.LIMIT_PRICE_DECIMALS),
		QUANTITY_DECIMAL						("QUANTITY_DECIMAL", DEFAULT_VALUES.QUANTITY_DECIMAL),
		USE_DECIMAL_QUANTITY					("USE_DECIMAL_QUANTITY", DEFAULT_VALUES.USE_DECIMAL_QUANTITY),
		SMF_DEFAULT_SEC_TYPE					("SMF_DEFAULT_SEC_TYPE", DEFAULT_VALUES.SMF_DEFAULT_SEC_TYPE),
		SMF_VERIFY								("SMF_VERIFY", DEFAULT_VALUES.SMF_VERIFY),
		TICKRULE_ENABLED						("TICKRULE_ENABLED", DEFAULT_VALUES.TICKRULE_ENABLED),
		IS_CASE_SENSITIVE						("IS_CASE_SENSITIVE", DEFAULT_VALUES.IS_CASE_SENSITIVE),
		ST_LOG_HEX_THREAD_ID					("ST_LOG_HEX_THREAD_ID", DEFAULT_VALUES.ST_LOG_HEX_THREAD_ID),
		SMFDBPwd								("SMFDBPwd", DEFAULT_VALUES.SMFDBPwd),
		TradeDBPwd								("TradeDBPwd", DEFAULT_VALUES.TradeDBPwd),
		USE_SECONDARY_TOPIC						("USE_SECONDARY_TOPIC", DEFAULT_VALUES.USE_SECONDARY_TOPIC),
		/**
		 * This is the only constant whose key differs from its name: the key is
		 * "GLOBAL_SINGLETON_ALGORITHMS". SYSTEMWIDE_PROPERTY.valueOf with that key throws
		 * IllegalArgumentException, so match on getKey() when going from a stored key back to a
		 * constant.
		 */
		GLOBAL_SINGLETON						("GLOBAL_SINGLETON_ALGORITHMS", DEFAULT_VALUES.GLOBAL_SINGLETON_ALGORITHMS),
	    ALLOW_DYNAMIC_COMPILATION				("ALLOW_DYNAMIC_COMPILATION", DEFAULT_VALUES.ALLOW_DYNAMIC_COMPILATION);
		
		
		private String key; 
		/**
		 * Stays null only when the one-argument constructor is used; every constant listed above
		 * goes through the two-argument constructor, so each has a non-null default.
		 */
		private Object defaultValue;
		
		private SYSTEMWIDE_PROPERTY(String key) {
			this.key = key;
		}
		
		private SYSTEMWIDE_PROPERTY(String key, Object defaultValue) {
			this.key = key;
			this.defaultValue = defaultValue;
		}

		public String getKey() {
			return key;
		}

		public Object getDefaultValue() {
			return defaultValue;
		}
	}
	
	/**
	 * Builds the five "Basket" descriptors. Each constructor call passes, in order, the enum key,
	 * null, the group label, the required flag, the value class and the enum default. Each
	 * descriptor is then flagged as system-wide before being added to the list.
	 */
	private Collection<PropertyConfiguration>  getBasketGeneralPropertyConfigurations() {
		List<PropertyConfiguration> basketConfigurations = new ArrayList<PropertyConfiguration>();
		final PropertyConfiguration ALWAYS_CREATE_BASKET_ON_SINGLE_ORDER = new PropertyConfiguration(SYSTEMWIDE_PROPERTY.ALWAYS_CREATE_BASKET_ON_SINGLE_ORDER.getKey(), null, "Basket", OPTIONAL, Boolean.class, SYSTEMWIDE_PROPERTY.ALWAYS_CREATE_BASKET_ON_SINGLE_ORDER.getDefaultValue());
		ALWAYS_CREATE_BASKET_ON_SINGLE_ORDER.setSystemWideProperty(true);
		final PropertyConfiguration BSS_AUTOINCREASE_SHARES = new PropertyConfiguration(SYSTEMWIDE_PROPERTY.BSS_AUTOINCREASE_SHARES.getKey(), null, "Basket", OPTIONAL, Boolean.class, SYSTEMWIDE_PROPERTY.BSS_AUTOINCREASE_SHARES.getDefaultValue());
		BSS_AUTOINCREASE_SHARES.setSystemWideProperty(true);
		final PropertyConfiguration CREATE_INBOUND_TICKET_ON_BASKET_LOAD = new PropertyConfiguration(SYSTEMWIDE_PROPERTY.CREATE_INBOUND_TICKET_ON_BASKET_LOAD.getKey(), null, "Basket", OPTIONAL, Boolean.class, SYSTEMWIDE_PROPERTY.CREATE_INBOUND_TICKET_ON_BASKET_LOAD.getDefaultValue());
		CREATE_INBOUND_TICKET_ON_BASKET_LOAD.setSystemWideProperty(true);
		final PropertyConfiguration ENABLE_SYMBOL_FORMATTING = new PropertyConfiguration(SYSTEMWIDE_PROPERTY.ENABLE_SYMBOL_FORMATTING.getKey(), null, "Basket", OPTIONAL, Boolean.class, SYSTEMWIDE_PROPERTY.ENABLE_SYMBOL_FORMATTING.getDefaultValue());
		ENABLE_SYMBOL_FORMATTING.setSystemWideProperty(true);
		// MAX_BASKETID_LENGTH is the group's only Integer entry. Its default of 90 comes from
		// DEFAULT_VALUES, so the class passed here must match the boxed default's type.
		final PropertyConfiguration MAX_BASKETID_LENGTH = new PropertyConfiguration(SYSTEMWIDE_PROPERTY.MAX_BASKETID_LENGTH.getKey(), null, "Basket", OPTIONAL, Integer.class, SYSTEMWIDE_PROPERTY.MAX_BASKETID_LENGTH.getDefaultValue());
		MAX_BASKETID_LENGTH.setSystemWideProperty(true);
		
		basketConfigurations.add(ALWAYS_CREATE_BASKET_ON_SINGLE_ORDER);
		basketConfigurations.add(BSS_AUTOINCREASE_SHARES);
		basketConfigurations.add(CREATE_INBOUND_TICKET_ON_BASKET_LOAD);
		basketConfigurations.add(ENABLE_SYMBOL_FORMATTING);
		basketConfigurations.add(MAX_BASKETID_LENGTH);
		
		return basketConfigurations;
	}
	
	/**
	 * Builds the three "Basket Server Basic" Boolean descriptors, each optional and flagged
	 * system-wide. List order decides their order within the final set.
	 */
	private Collection<PropertyConfiguration>  getBasketServerPropertyConfigurations() {
		List<PropertyConfiguration> basketServerConfigurations = new ArrayList<PropertyConfiguration>();
		final PropertyConfiguration FORMAT_PRICE_BASED_ON_SIDE = new PropertyConfiguration(SYSTEMWIDE_PROPERTY.FORMAT_PRICE_BASED_ON_SIDE.getKey(), null, "Basket Server Basic", OPTIONAL, Boolean.class, SYSTEMWIDE_PROPERTY.FORMAT_PRICE_BASED_ON_SIDE.getDefaultValue());
		FORMAT_PRICE_BASED_ON_SIDE.setSystemWideProperty(true);
		final PropertyConfiguration FORMAT_PRICE_TO_TICKSIZE = new PropertyConfiguration(SYSTEMWIDE_PROPERTY.FORMAT_PRICE_TO_TICKSIZE.getKey(), null, "Basket Server Basic", OPTIONAL, Boolean.class, SYSTEMWIDE_PROPERTY.FORMAT_PRICE_TO_TICKSIZE.getDefaultValue());
		FORMAT_PRICE_TO_TICKSIZE.setSystemWideProperty(true);
		final PropertyConfiguration INTERN_STRINGS = new PropertyConfiguration(SYSTEMWIDE_PROPERTY.INTERN_STRINGS.getKey(), null, "Basket Server Basic", OPTIONAL, Boolean.class, SYSTEMWIDE_PROPERTY.INTERN_STRINGS.getDefaultValue());
		INTERN_STRINGS.setSystemWideProperty(true);
		
		basketServerConfigurations.add(FORMAT_PRICE_BASED_ON_SIDE);
		basketServerConfigurations.add(FORMAT_PRICE_TO_TICKSIZE);
		basketServerConfigurations.add(INTERN_STRINGS);
		
		return basketServerConfigurations;
	}
	
	@SuppressWarnings("unused")
	private Collection<PropertyConfiguration>  getFixEnginePropertyConfigurations() {
		List<PropertyConfiguration> fixengineConfigurations = new ArrayList<PropertyConfiguration>();
		final PropertyConfiguration FIX_MSG_CACHE = new PropertyConfiguration(SYSTEMWIDE_PROPERTY.FIX_MSG_CACHE.getKey(), null, "Fix Engine", OPTIONAL, String.class, SYSTEMWIDE_PROPERTY.FIX_MSG_CACHE.getDefaultValue(), null, new ValueProvider(){

			private static final long serialVersionUID = 1L;

			public List<?> getValue() {
				return Arrays.asList("ALL", "SOME", "NONE");
			}

			public boolean isSortable() {
				return false;
			}
		}, true);
		FIX_MSG_CACHE.setSystemWideProperty(true);
		
		fixengineConfigurations.add(FIX_MSG_CACHE);
		
		return fixengineConfigurations;
	}
	
	/**
	 * Builds the three "Message Handling" Boolean descriptors. All three default to true through
	 * DEFAULT_VALUES and are flagged system-wide.
	 */
	private Collection<PropertyConfiguration>  getMessageHandlingPropertyConfigurations() {
		List<PropertyConfiguration> messageHandlingConfigurations = new ArrayList<PropertyConfiguration>();
		final PropertyConfiguration AUTO_ACK = new PropertyConfiguration(SYSTEMWIDE_PROPERTY.AUTO_ACK.getKey(), null, "Message Handling", OPTIONAL, Boolean.class, SYSTEMWIDE_PROPERTY.AUTO_ACK.getDefaultValue());
		AUTO_ACK.setSystemWideProperty(true);
		final PropertyConfiguration AUTO_ACK_CANCEL_REPLACE = new PropertyConfiguration(SYSTEMWIDE_PROPERTY.AUTO_ACK_CANCEL_REPLACE.getKey(), null, "Message Handling", OPTIONAL, Boolean.class, SYSTEMWIDE_PROPERTY.AUTO_ACK_CANCEL_REPLACE.getDefaultValue());
		AUTO_ACK_CANCEL_REPLACE.setSystemWideProperty(true);
		final PropertyConfiguration AUTO_ACK_ORDER_STATUS = new PropertyConfiguration(SYSTEMWIDE_PROPERTY.AUTO_ACK_ORDER_STATUS.getKey(), null, "Message Handling", OPTIONAL, Boolean.class, SYSTEMWIDE_PROPERTY.AUTO_ACK_ORDER_STATUS.getDefaultValue());
		AUTO_ACK_ORDER_STATUS.setSystemWideProperty(true);
		
		messageHandlingConfigurations.add(AUTO_ACK);
		messageHandlingConfigurations.add(AUTO_ACK_CANCEL_REPLACE);
		messageHandlingConfigurations.add(AUTO_ACK_ORDER_STATUS);
		
		return messageHandlingConfigurations;
	}
	
	/**
	 * Builds the "Prices" group: one Boolean flag defaulting to false and two Integer decimal
	 * counts each defaulting to 6.
	 */
	private Collection<PropertyConfiguration>  getPricesPropertyConfigurations() {
		List<PropertyConfiguration> pricesConfigurations = new ArrayList<PropertyConfiguration>();
		final PropertyConfiguration ALLOW_ZERO_NEGATIVE_PRICE = new PropertyConfiguration(SYSTEMWIDE_PROPERTY.ALLOW_ZERO_NEGATIVE_PRICE.getKey(), null, "Prices", OPTIONAL, Boolean.class, SYSTEMWIDE_PROPERTY.ALLOW_ZERO_NEGATIVE_PRICE.getDefaultValue());
		ALLOW_ZERO_NEGATIVE_PRICE.setSystemWideProperty(true);
		final PropertyConfiguration AVG_PRICE_DECIMALS = new PropertyConfiguration(SYSTEMWIDE_PROPERTY.AVG_PRICE_DECIMALS.getKey(), null, "Prices", OPTIONAL, Integer.class, SYSTEMWIDE_PROPERTY.AVG_PRICE_DECIMALS.getDefaultValue());
		AVG_PRICE_DECIMALS.setSystemWideProperty(true);
		final PropertyConfiguration LIMIT_PRICE_DECIMALS = new PropertyConfiguration(SYSTEMWIDE_PROPERTY.LIMIT_PRICE_DECIMALS.getKey(), null, "Prices", OPTIONAL, Integer.class, SYSTEMWIDE_PROPERTY.LIMIT_PRICE_DECIMALS.getDefaultValue());
		LIMIT_PRICE_DECIMALS.setSystemWideProperty(true);
		
		pricesConfigurations.add(ALLOW_ZERO_NEGATIVE_PRICE);
		pricesConfigurations.add(AVG_PRICE_DECIMALS);
		pricesConfigurations.add(LIMIT_PRICE_DECIMALS);
		
		return pricesConfigurations;
	}
	
	/**
	 * Builds the "Quantity Decimalization" group: an Integer defaulting to 2 and a Boolean
	 * defaulting to false, each flagged system-wide.
	 */
	private Collection<PropertyConfiguration>  getQuantityDecimalizationPropertyConfigurations() {
		List<PropertyConfiguration> quantityDecimalizationConfigurations = new ArrayList<PropertyConfiguration>();
		final PropertyConfiguration QUANTITY_DECIMAL = new PropertyConfiguration(SYSTEMWIDE_PROPERTY.QUANTITY_DECIMAL.getKey(), null, "Quantity Decimalization", OPTIONAL, Integer.class, SYSTEMWIDE_PROPERTY.QUANTITY_DECIMAL.getDefaultValue());
		QUANTITY_DECIMAL.setSystemWideProperty(true);
		final PropertyConfiguration USE_DECIMAL_QUANTITY = new PropertyConfiguration(SYSTEMWIDE_PROPERTY.USE_DECIMAL_QUANTITY.getKey(), null, "Quantity Decimalization", OPTIONAL, Boolean.class, SYSTEMWIDE_PROPERTY.USE_DECIMAL_QUANTITY.getDefaultValue());
		USE_DECIMAL_QUANTITY.setSystemWideProperty(true);
		
		quantityDecimalizationConfigurations.add(QUANTITY_DECIMAL);
		quantityDecimalizationConfigurations.add(USE_DECIMAL_QUANTITY);
		return quantityDecimalizationConfigurations;
	}
	
	/**
	 * Builds the "Security Master" group: three optional descriptors flagged system-wide, followed
	 * by one required String descriptor appended last.
	 */
	private Collection<PropertyConfiguration>  getSMFPropertyConfigurations() {
		List<PropertyConfiguration> smfConfigurations = new ArrayList<PropertyConfiguration>();
		final PropertyConfiguration SMF_DEFAULT_SEC_TYPE = new PropertyConfiguration(SYSTEMWIDE_PROPERTY.SMF_DEFAULT_SEC_TYPE.getKey(), null, "Security Master", OPTIONAL, Integer.class, SYSTEMWIDE_PROPERTY.SMF_DEFAULT_SEC_TYPE.getDefaultValue());
		SMF_DEFAULT_SEC_TYPE.setSystemWideProperty(true);
		final PropertyConfiguration SMF_VERIFY = new PropertyConfiguration(SYSTEMWIDE_PROPERTY.SMF_VERIFY.getKey(), null, "Security Master", OPTIONAL, Boolean.class, SYSTEMWIDE_PROPERTY.SMF_VERIFY.getDefaultValue());
		SMF_VERIFY.setSystemWideProperty(true);
		final PropertyConfiguration TICKRULE_ENABLED = new PropertyConfiguration(SYSTEMWIDE_PROPERTY.TICKRULE_ENABLED.getKey(), null, "Security Master", OPTIONAL, Boolean.class, SYSTEMWIDE_PROPERTY.TICKRULE_ENABLED.getDefaultValue());
		TICKRULE_ENABLED.setSystemWideProperty(true);
		
		// Unlike the three entries above, this one is built with REQUIRED and the String value
		// class; its default still comes from DEFAULT_VALUES.
		final PropertyConfiguration SMFDBPwd = new PropertyConfiguration(SYSTEMWIDE_PROPERTY.SMFDBPwd.getKey(), null, "Security Master", REQUIRED, String.class, SYSTEMWIDE_PROPERTY.SMFDBPwd.getDefaultValue());
		SMFDBPwd.setObfuscate(true);
		// Stores a custom property under the key supplied by
		// ConfigDescription.CUSTOM_PROPERTY.DONT_ENCRYPT_PASSWORD, with the value Boolean false.
		SMFDBPwd.addCustomProperty(ConfigDescription.CUSTOM_PROPERTY.DONT_ENCRYPT_PASSWORD.getKey(), false);
		
		smfConfigurations.add(SMF_DEFAULT_SEC_TYPE);
		smfConfigurations.add(SMF_VERIFY);
		smfConfigurations.add(TICKRULE_ENABLED);
		smfConfigurations.add(SMFDBPwd);
		return smfConfigurations;
	}
	
	/**
	 * Builds the single "Symbols Format" Boolean descriptor, defaulting to false and flagged
	 * system-wide.
	 */
	private Collection<PropertyConfiguration>  getSymbolsFormatPropertyConfigurations() {
		List<PropertyConfiguration> symbolsFormatConfigurations = new ArrayList<PropertyConfiguration>();
		final PropertyConfiguration IS_CASE_SENSITIVE = new PropertyConfiguration(SYSTEMWIDE_PROPERTY.IS_CASE_SENSITIVE.getKey(), null, "Symbols Format", OPTIONAL, Boolean.class, SYSTEMWIDE_PROPERTY.IS_CASE_SENSITIVE.getDefaultValue());
		IS_CASE_SENSITIVE.setSystemWideProperty(true);
		
		symbolsFormatConfigurations.add(IS_CASE_SENSITIVE);
		return symbolsFormatConfigurations;
	}
	
	/**
	 * Builds the single "Logs" Boolean descriptor, defaulting to false.
	 */
	private Collection<PropertyConfiguration>  getLogsPropertyConfigurations() {
		List<PropertyConfiguration> logConfigurations = new ArrayList<PropertyConfiguration>();
		final PropertyConfiguration ST_LOG_HEX_THREAD_ID = new PropertyConfiguration(SYSTEMWIDE_PROPERTY.ST_LOG_HEX_THREAD_ID.getKey(), null, "Logs", OPTIONAL, Boolean.class, SYSTEMWIDE_PROPERTY.ST_LOG_HEX_THREAD_ID.getDefaultValue());
		
		logConfigurations.add(ST_LOG_HEX_THREAD_ID);
		return logConfigurations;
		
	}
	
	/**
	 * Builds the "Trade Monitor Basic" group: one required String descriptor carrying two custom
	 * properties, flagged system-wide before it is added.
	 */
	private Collection<PropertyConfiguration>  getTradeMonitorBasicPropertyConfigurations() {
		List<PropertyConfiguration> tradeMonitorBasicConfigurations = new ArrayList<PropertyConfiguration>();
		final PropertyConfiguration TradeDBPwd = new PropertyConfiguration(SYSTEMWIDE_PROPERTY.TradeDBPwd.getKey(), null, "Trade Monitor Basic", REQUIRED, String.class, SYSTEMWIDE_PROPERTY.TradeDBPwd.getDefaultValue());
		TradeDBPwd.setObfuscate(true);
		TradeDBPwd.addCustomProperty(ConfigDescription.CUSTOM_PROPERTY.DONT_ENCRYPT_PASSWORD.getKey(), false);
		// As a Java regular expression, this pattern matches any string that contains "$$" at two
		// separate positions. The default "$$TradeDBPwd$$" matches because both outer ".*" parts
		// may be empty. A value with only one "$$" does not match.
		TradeDBPwd.addCustomProperty(ConfigDescription.CUSTOM_PROPERTY.INTELLIGENT_MASKING_PATTERN.getKey(), ".*\\$\\$.*\\$\\$.*");
		TradeDBPwd.setSystemWideProperty(true);
		
		tradeMonitorBasicConfigurations.add(TradeDBPwd);
		return tradeMonitorBasicConfigurations;
	}
	
/**
 * Builds the single "JMS" Boolean descriptor, defaulting to false and flagged system-wide.
 */
private Collection<PropertyConfiguration>  getJMSSecondaryTopicPropertyConfigurations() {
	    List<PropertyConfiguration> jmsTopicConfigurations = new ArrayList<PropertyConfiguration>();
		final PropertyConfiguration USE_SECONDARY_TOPIC = new PropertyConfiguration(SYSTEMWIDE_PROPERTY.USE_SECONDARY_TOPIC.getKey(), null, "JMS", OPTIONAL, Boolean.class, SYSTEMWIDE_PROPERTY.USE_SECONDARY_TOPIC.getDefaultValue());
		USE_SECONDARY_TOPIC.setSystemWideProperty(true);
		
		jmsTopicConfigurations.add(USE_SECONDARY_TOPIC);
		return jmsTopicConfigurations;
	}

	/**
	 * Builds the "Algorithms General" descriptor. It uses the enum constant GLOBAL_SINGLETON,
	 * whose key is "GLOBAL_SINGLETON_ALGORITHMS", and registers the comma-separated default as a
	 * single String.
	 */
	private Collection<PropertyConfiguration> getAlgorithmPropertyConfigurations() {
		List<PropertyConfiguration> algorithmConfigs = new ArrayList<PropertyConfiguration>();
		final PropertyConfiguration GLOBAL_SINGLETON = new PropertyConfiguration
				(
						SYSTEMWIDE_PROPERTY.GLOBAL_SINGLETON.getKey(), 
						null, 
						"Algorithms General", 
						OPTIONAL, 
						String.class, 
						SYSTEMWIDE_PROPERTY.GLOBAL_SINGLETON.getDefaultValue()
				);
		GLOBAL_SINGLETON.setSystemWideProperty(true);
		
		algorithmConfigs.add(GLOBAL_SINGLETON);
		return algorithmConfigs;
	}

	/**
	 * Builds the "Dynamic Compilation" group. The local variable is named USE_DYNAMIC_COMPILATION,
	 * but it registers the ALLOW_DYNAMIC_COMPILATION key with a Boolean default of true. Its
	 * addAll call comes last, so this entry is the final element of the set.
	 */
	private Collection<PropertyConfiguration> getDynamicCompilationPropertyConfigurations() {
		List<PropertyConfiguration> dynamicCompilationList = new ArrayList<PropertyConfiguration>();
		
		final PropertyConfiguration USE_DYNAMIC_COMPILATION = new PropertyConfiguration
				(
						SYSTEMWIDE_PROPERTY.ALLOW_DYNAMIC_COMPILATION.getKey(), 
						null, 
						"Dynamic Compilation", 
						OPTIONAL, 
						Boolean.class, 
						SYSTEMWIDE_PROPERTY.ALLOW_DYNAMIC_COMPILATION.getDefaultValue()
				);
		USE_DYNAMIC_COMPILATION.setSystemWideProperty(true);
		
		dynamicCompilationList.add(USE_DYNAMIC_COMPILATION);
		
		return dynamicCompilationList;
	}
}
