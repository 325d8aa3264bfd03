/*
 * Holds the pairs settings as one lazily created shared instance, loaded once from the config
 * store by merging the GLOBAL properties with the current user's, where user values win. Getters
 * and setters read and change only the in-memory fields; saveToGlobal or saveToUser writes the
 * current state back under the matching id. Two factory methods instantiate the configured
 * listener and constraints classes by name, falling back to the default classes when no name is
 * set or creation fails.
 */
package com.brirador.pair.pairexpress;

import com.brirador.sahara.communicator.ZConnection;
import com.brirador.utils.Log;
import com.brirador.utils.properties.ConfigUtilFactory;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

/**
 * This class offers access to the properties loaded for pairs.
 * It loads the global config and the user's config.
 * All properties defined in user config override the corresponding properties defined in global config.
 */
public class PairsConfig {
	/**
	 * Load and save both pass this type and name, so they address the same stored object.
	 */
	private static final String CONFIG_TYPE = "Pairs";
	private static final String CONFIG_NAME = "Pairs";
	/**
	 * saveProperties writes under the same keys init reads, so saved output can be loaded back.
	 */
	private static final String PAIRS_ENTRY_GUI_KEY = "EntryGUI";
	private static final String PAIRS_SPREAD_KEY = "Spread";
	private static final String PAIRS_ALGO_KEY = "Algorithm";
	private static final String PAIRS_EXCHANGE_RATE_KEY = "ExchangeRateSource";
	private static final String PAIRS_DATA_UPDATE_LISTENER_KEY = "DataUpdateListener";
	private static final String PAIRS_LOADER_KEY = "PairLoader";
	private static final String PAIRS_MAX_REJECTS_RETRY_KEY = "MaxRejectsRetry";
	private static final String PAIRS_MAX_FX_REJECTS_RETRY_KEY = "MaxFXRejectsRetry";
	private static final String PAIRS_ON_FX_QUOTE_EVT_KEY = "ActOnHedgeFXQuoteEvent";
	private static final String PAIRS_CUSTOM_CONSTRAINTS_KEY = "CustomConstraints";
	/**
	 * Intended values for ExchangeRateSource; the stored string is not checked against them.
	 */
	public static final String PAIRS_EXCHANGE_RATE_FX = "FX";
	public static final String PAIRS_EXCHANGE_RATE_SMF = "SMF";
	public static final String PAIRS_EXCHANGE_RATE_QUOTE_RATES = "QUOTE_RATES";
	
	private static String CLASS_NAME = PairsConfig.class.getSimpleName( );
	/**
	 * Spreads are stored as "name=class" pairs joined by commas, e.g. "A=x.Y,B=x.Z" parses into
	 * {A→x.Y, B→x.Z}.
	 */
	private static String PAIRS_SEPARATOR = ",";
	private static String KEY_VALUE_SEPARATOR = "=";
	
	private static PairsConfig pairsConfig;
	
	private String entryGUI;
	private Map<String, String> spreadsMap;
	private String algorithm;
	private String exchangeRateSource;
	private String pairUpdateListenerPath;
	private String pairLoader;
	private String customConstraintsName;
	/**
	 * clear restores these same defaults, so the two places must stay in sync.
	 */
	private int maxRejectsRetry = 3;
	private int maxFXRejectsRetry = 50;
	private boolean actOnFxQuoteEvt = false;
	
	private PairsConfig(){
		init();
	}
	
	/**
	 * Synchronized so concurrent first calls create only one instance; nothing here reloads it
	 * afterwards.
	 */
	public synchronized static PairsConfig getPairsConfig(){
		if (pairsConfig != null) return pairsConfig;
		
		pairsConfig = new PairsConfig();
		return pairsConfig;
	}
	
	private void init(){
		try{
			// Any exception here, including the user lookup, lands in the catch below and leaves
			// every field at its default.
			String userID = ZConnection.getInstance().getUserProfile().getUserId();
			Properties userProp = (Properties) ConfigUtilFactory.getDefaultInstance().loadObject(userID, CONFIG_TYPE, CONFIG_NAME);
			Properties globalProp = (Properties) ConfigUtilFactory.getDefaultInstance().loadObject("GLOBAL", CONFIG_TYPE, CONFIG_NAME);
			
			// The user layer overrides the global one via putAll; if only user properties exist
			// they are used alone, and if neither exists nothing is read.
			if (userProp!=null && globalProp!=null){
				globalProp.putAll(userProp);
				userProp = globalProp;
			}else if (globalProp!=null){
				userProp = globalProp;
			}
			
			String value=null;
			if (userProp != null){
				Log.info(CLASS_NAME, "constructor", "properties to use: "+userProp);
				// Each key is applied only when non-empty, so a blank value keeps the default.
				value = userProp.getProperty(PAIRS_ENTRY_GUI_KEY);
				if (value != null && value.length() > 0) {
					entryGUI = value;
				}
				
				value = userProp.getProperty(PAIRS_SPREAD_KEY);
				if (value != null && value.length() > 0){
					// The map is created only when the key is present, so getPairsSpreads can
					// return null.
					spreadsMap = new HashMap<String, String>();
					String[] tokens = value.split(PAIRS_SEPARATOR);
					for (String token : tokens){
						// A token without "=" makes pair[1] throw; the catch then stops reading,
						// so keys after Spread keep their defaults.
						String[] pair = token.split(KEY_VALUE_SEPARATOR);
						spreadsMap.put(pair[0], pair[1]);
					}
				}
				
				value = userProp.getProperty(PAIRS_ALGO_KEY);
				if (value != null && value.length() > 0) {
					algorithm = value;
				}

				value = userProp.getProperty(PAIRS_EXCHANGE_RATE_KEY);
				if (value != null && value.length() > 0) {
					exchangeRateSource = value;
				}
				
				value = userProp.getProperty(PAIRS_DATA_UPDATE_LISTENER_KEY);
				if (value != null && value.length() > 0) {
					pairUpdateListenerPath = value;
				}
				
				value = userProp.getProperty(PAIRS_LOADER_KEY);
				if (value != null && value.length() > 0) {
					pairLoader = value;
				}

				value = userProp.getProperty(PAIRS_MAX_REJECTS_RETRY_KEY);
				if (value != null && value.length() > 0) {
					// A non-numeric value throws NumberFormatException, caught below, and the
					// remaining keys are left unread.
					maxRejectsRetry = Integer.parseInt(value);
				}
				
				value = userProp.getProperty(PAIRS_MAX_FX_REJECTS_RETRY_KEY);
				if (value != null && value.length() > 0) {
					maxFXRejectsRetry = Integer.parseInt(value);
				}

				value = userProp.getProperty(PAIRS_ON_FX_QUOTE_EVT_KEY);
				if (value != null && value.length() > 0) {
					// parseBoolean yields true only for "true" in any case; any other text gives
					// false.
					actOnFxQuoteEvt = Boolean.parseBoolean(value);
				}

				value = userProp.getProperty(PAIRS_CUSTOM_CONSTRAINTS_KEY);
				if (value != null && value.length() > 0) {
					customConstraintsName = value;
				}
			}
		}catch(Exception e){
			// Fields assigned before the failure keep their loaded values.
			Log.error(CLASS_NAME,"constructor","Error loading configuration from application properties");
		}
	}
	
	/**
	 * Resets all settings to their defaults.
	 */
	public void clear(){
		// Resets memory only; the stored config is unchanged until a save.
		entryGUI = null;
		spreadsMap = null;
		algorithm = null;
		exchangeRateSource = null;
		pairUpdateListenerPath = null;
		pairLoader = null;
		customConstraintsName = null;
		maxRejectsRetry = 3;
		maxFXRejectsRetry = 50;
		actOnFxQuoteEvt = false;
	}
	
	public String getPairsEntryGUIName(){
		return entryGUI;
	}
	
	public String getPairLoaderName(){
		return pairLoader;
	}
	
	public String getPairsExchangeRateSource(){
		return exchangeRateSource;
	}
	
	/**
	 * Returns the pairs spreads in a Map.
	 * Map<Spread Key Name, Spread classpath>
	 */
	public Map<String, String> getPairsSpreads(){
		// Returns the internal map itself, so caller changes affect what is later saved.
		return spreadsMap;
	}
	
	public String getPairsAlgorithm(){
		return algorithm;
	}
	
	public int getMaxRejectsRetry(){
		return maxRejectsRetry;
	}
	
	public int getMaxFXRejectsRetry(){
		return maxFXRejectsRetry;
	}
	
	public boolean actOnFXQuoteEvt(){
		return actOnFxQuoteEvt;
	}
	
	/**
	 * Creates an instance of the classpath defined by PAIRS_DATA_UPDATE_LISTENER_KEY;
	 * If it is not defined in configuration properties or if any types of error occured when 
	 * instanciating the object from the classpath, creates a PairEventListener.
	 */
	public PairEventListener createPairsUpdateListener(){
		PairEventListener pairUpdateListener;
		try{
			// A null or empty name returns the default listener without reflection.
			if (pairUpdateListenerPath == null || pairUpdateListenerPath.length() == 0)
				return new PairEventListener();
				
			// The named class needs an accessible no-arg constructor and must be a
			// PairEventListener, otherwise the cast or creation throws and the default is used.
			Class c = Class.forName(pairUpdateListenerPath);
			pairUpdateListener = (PairEventListener)c.newInstance();
			
		}catch(Exception e){
			Log.error(CLASS_NAME, "createPairsUpdateListener", "Error when trying to create an instance of PairUpdateListener.", e);
			pairUpdateListener = new PairEventListener();
		}
		return pairUpdateListener;
	}
	
	/**
     * 	Creates an instance of customConstraints from classpath
     */
    public CustomConstraints createPairsCustomConstraint(){
    	CustomConstraints customConstraints;
		try{
			// Same fallback rules as createPairsUpdateListener: no name or any failure yields a
			// plain CustomConstraints.
			if (customConstraintsName == null ||  customConstraintsName.length() == 0)
				return new CustomConstraints();
			Class c = Class.forName(customConstraintsName);
			customConstraints = (CustomConstraints)c.newInstance();
		}catch(Exception e){
			Log.error(CLASS_NAME, "createPairsCustomConstraint", "Error when trying to create an instance of CustomConstraints.", e);
			customConstraints = new CustomConstraints();
		}
		return customConstraints;
	}
	
	public void setPairsEntryGUIName(String sEntryGUI){
		entryGUI = sEntryGUI;
	}
	
	public void setPairLoaderName(String sLoaderName){
		pairLoader = sLoaderName;
	}
	
	public void setPairsExchangeRateSource(String sExchangeRateSource){
		exchangeRateSource = sExchangeRateSource;
	}
	/**
	 * Sets the classpath of the update listener.
	 * If className is <code>null</code> or empty, the default PairEventListener will be used.
	 */
	public void setPairsUpdateListener(String className){
		pairUpdateListenerPath = className;
	}

	public void setCustomConstraintsName(String className){
		customConstraintsName = className;
	}
	
	/**
	 * Adds all the spreads in map to the set of current spreads.
	 * Existing spreads with the same name are replaced.
	 */
	public void addAllPairsSpreads(Map<String, String> spreads){
		// The map is created on first add so adds work after clear or when no spreads were loaded.
		if (spreadsMap == null) spreadsMap = new HashMap<String, String>();
		spreadsMap.putAll(spreads);
	}
	
	/**
	 * Adds the spread to the set of spreads. Returns the classpath previously
	 * stored under this spread name, or null if there was none.
	 */
	public String addPairsSpread(String spreadName, String spreadClass){
		if (spreadsMap == null) spreadsMap = new HashMap<String, String>();
		return spreadsMap.put(spreadName, spreadClass);
	}
	
	/**
	 * Removes the spread from the set of spreads. Returns the class path of the removed spreads. 
	 * Returns null if there is no more spreads or if this key did not contains any value.
	 */
	public String removePairsSpread(String spreadName){
		if (spreadsMap != null){
			return spreadsMap.remove(spreadName);
		}
		return null;
	}
	
	public void setPairsAlgorithm(String algorithm){
		this.algorithm = algorithm;
	}
	
	public void setMaxRejectsRetry(int max){
		maxRejectsRetry = max;
	}
	
	public void setMaxFXRejectsRetry(int max){
		maxFXRejectsRetry = max;
	}
	
	public void setActOnFxQuoteEvt(boolean enable){
		actOnFxQuoteEvt = enable;
	}
	
	public void saveToGlobal(){
		// "GLOBAL" is the same id init reads as the base layer.
		saveProperties("GLOBAL");
	}
	
	public void saveToUser() {
		// Saved under the current user's id, these values override global ones on the next load.
		String userID = ZConnection.getInstance().getUserProfile().getUserId();
		saveProperties(userID);
	}
	
	private void saveProperties(String userID){
		Properties prop = new Properties();
		// Null and empty fields are omitted, so on reload those keys fall back to the global layer
		// or defaults; the numeric and boolean settings are always written.
		setPropertyIfNotNull(prop, PAIRS_ENTRY_GUI_KEY, entryGUI);
		setPropertyIfNotNull(prop, PAIRS_ALGO_KEY, algorithm);
		setPropertyIfNotNull(prop, PAIRS_EXCHANGE_RATE_KEY, exchangeRateSource);
		setPropertyIfNotNull(prop, PAIRS_DATA_UPDATE_LISTENER_KEY, pairUpdateListenerPath);
		setPropertyIfNotNull(prop, PAIRS_CUSTOM_CONSTRAINTS_KEY, customConstraintsName);
		setPropertyIfNotNull(prop, PAIRS_LOADER_KEY, pairLoader);
		setPropertyIfNotNull(prop, PAIRS_MAX_REJECTS_RETRY_KEY, Integer.toString(maxRejectsRetry));
		setPropertyIfNotNull(prop, PAIRS_MAX_FX_REJECTS_RETRY_KEY, Integer.toString(maxFXRejectsRetry));
		setPropertyIfNotNull(prop, PAIRS_ON_FX_QUOTE_EVT_KEY, Boolean.toString(actOnFxQuoteEvt));		
		
		StringBuffer buffer = new StringBuffer();
		// With a null map no Spread key is written; an empty map gives an empty buffer, which
		// setPropertyIfNotNull skips. Example: {A=x.Y} builds "A=x.Y," and the trailing comma is
		// removed.
		if (spreadsMap != null){
			Map.Entry<String, String> entry;
			Iterator<Map.Entry<String, String>> it = spreadsMap.entrySet().iterator();
			while(it.hasNext()){
				entry = it.next();
				buffer.append(entry.getKey()).append(KEY_VALUE_SEPARATOR).append(entry.getValue()).append(PAIRS_SEPARATOR);
			}
			// drop the trailing separator
			if (buffer.length() > 0) buffer.deleteCharAt(buffer.length()-1);
			setPropertyIfNotNull(prop, PAIRS_SPREAD_KEY, buffer.toString());
		}
		
		try{
			ConfigUtilFactory.getDefaultInstance().saveObject(userID, CONFIG_TYPE, CONFIG_NAME, prop);
		}catch(Exception e){
			// Failures are only logged; callers are not told the save did not happen.
			Log.error(CLASS_NAME, "saveProperties", "Error saving Pairs properties to Config", e);
		}
	}
	
	private void setPropertyIfNotNull(Properties prop, String key, String value){
		// Guards against null because Properties, being a Hashtable, rejects null values; empty
		// strings are skipped too.
		if (value != null && value.length() > 0) prop.setProperty(key, value);
	}
}
