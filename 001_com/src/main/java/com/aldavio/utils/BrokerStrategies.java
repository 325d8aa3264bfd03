/*
 * Maps order destinations to broker algo strategies read from a comma-separated config file, then
 * answers per-message lookups against that map. init reads the file into a static map keyed by
 * upper-cased destination, and each entry holds an algo name, an integer algo tag and a table from
 * strategy tag to strategy value. At lookup, the message's destination picks the entry, the
 * user-defined field numbered by the algo tag picks the strategy tag, and that tag picks the
 * value. Before init, or when nothing matches, both lookups return an empty string.
 */
package com.aldavio.utils;

import com.brirador.message.Message;
import com.brirador.utils.Log;
import com.brirador.utils.properties.PropertyFile;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.HashMap;
import java.util.Map;

/**
 * In order to use this class-
 * Create a file called STRATEGYFILE.NAME as defined in interface below
 * and put in the conf folder.
 * The format of the file should be as follows:
 * 
 * #ALGO NAME,ALGO TAG,STRATEGY TAG,STRATEGY VALUE,BROKER
 * #LIQUIBOOK,9578,LiquibookTag,LiquibookValue,TESTDESTINATION
 * #VWAP,12345,VolumeWright,VolumeMaximum,TESTDESTINATION2
 * #VWAP,12345,VolunmeWeight,VolumeMinimum,TESTDESTINATION2
 * 
 * may have more than one strategy value for an algo
 * may have one strategy value per algo
 * This class allows multiple strategies of multiple algos to be mapped to multiple destinatons
 * 
 * Usage: 
 * init() to load the mapping in memory.
 * decorateMessageForBrokerAlgos to add strategy value and algo name to the message.
 *   
 */
public class BrokerStrategies {

	private static final String classname = "BrokerStrategies";
	
	/**
	 * Null until init runs; every init call replaces it with a fresh map, so entries from an
	 * earlier load do not survive a reload.
	 */
	private static Map<String, BrokerStrategy> brokerStrategiesCollection = null;
	
	public static void init() {
		loadBrokerStrategiesData();
	}
	
	public static String getStrategyValue(Message message) {
		String strategyValue = "";
		BrokerStrategy brokerStrategy = getBrokerStrategy(message);
		if (brokerStrategy != null) {
			// The algo tag is used as a user-defined field number; that field's content is the
			// strategy tag, and an unknown tag gives an empty string from getStrategy.
			String strategyTag = message.getUserDefinedField(brokerStrategy.algoTag);
			strategyValue = brokerStrategy.getStrategy(strategyTag);
		}
		return strategyValue;
	}

	public static String getAlgoName(Message message) {
		String algoName = "";
		BrokerStrategy brokerStrategy = getBrokerStrategy(message);
		if (brokerStrategy != null) {
			algoName = brokerStrategy.algoName;
		}
		return algoName;
	}
	
	private static BrokerStrategy getBrokerStrategy(Message message) {
		if (brokerStrategiesCollection != null) {
			// Upper-cased to match the keys, which the loader upper-cases along with the whole
			// line.
			return brokerStrategiesCollection.get(message.getDestinationName().toUpperCase());
		}
		return null;
	}
	
	private static void loadBrokerStrategiesData() {
		// The map is created before the file is opened, so a missing or unreadable file leaves an
		// empty map rather than null, and lookups then return empty strings.
		brokerStrategiesCollection = new HashMap<String, BrokerStrategy>(); 
		BufferedReader in = null;
		try {
			in = new BufferedReader(new FileReader(STRATEGYFILE.NAME));
			String line = "";
			int count = 0;
			while ( (line = in.readLine()) != null) {
				// The counter rises for every line read, blanks and comments included, so logged
				// numbers match line numbers in the file.
				Log.notice(classname, "loadBrokerStrategiesFromFile", "Processing line "+ ++count + " " + line);
				try {
					processBrokerStrategy(line);
				} catch (Exception e) {
					// A bad line, such as one whose algo tag is not an integer, is logged and
					// skipped without stopping the rest of the file.
					Log.notice(classname, "loadBrokerStrategiesFromFile", "Skipping line " + count, e);
				}
			}
		} catch (Exception e) {
			Log.notice(classname, "loadBrokerStrategiesFromFile", "Unable to load broker strategies data from file", e);
		}
		if (in != null) {
			try {
				in.close();
			} catch (Exception e) {
			}
		}
	}
	
	private static void processBrokerStrategy(String line) throws Exception {
		// Upper-casing the whole line also upper-cases strategy tags and values, so every stored
		// key and value is upper case.
		line = line.trim().toUpperCase();
		if (line.equals("") || line.startsWith("#")) {
			return;
		}
		String[] tokens = line.split(",");
		// Lines with fewer than four comma-separated fields are dropped without a log entry.
		if (invalidTokens(tokens)) {
			return;
		}
		String algoName = tokens[STRATEGYFILE.COL_ALGONAME].trim();
		int algoTag = Integer.parseInt(tokens[STRATEGYFILE.COL_ALGOTAG].trim());
		String strategyTag = tokens[STRATEGYFILE.COL_STRATEGYTAG].trim();
		String strategyValue = tokens[STRATEGYFILE.COL_STRATEGYVALUE].trim();
		// With only four fields the algo name doubles as the destination: "vwap,12345,w,min"
		// becomes key "VWAP" with strategy W mapped to MIN.
		String destination = algoName;
		if ( tokens.length >= 5 && tokens[STRATEGYFILE.COL_DESTINATION] != null) {
			destination = tokens[STRATEGYFILE.COL_DESTINATION].trim();
		}
		BrokerStrategy brokerStrategy = null;
		// For a destination seen before, the algo name and tag from its first line are kept and
		// later lines only add strategy pairs; a repeated strategy tag overwrites the earlier
		// value.
		if (brokerStrategiesCollection.containsKey(destination)) {
			brokerStrategy = brokerStrategiesCollection.get(destination);
		} else {
			brokerStrategy = new BrokerStrategy(algoName, algoTag);
		}
		brokerStrategy.addStrategy(strategyTag, strategyValue);
		brokerStrategiesCollection.put(destination, brokerStrategy);
	}
	
	private static boolean invalidTokens(String[] tokens) {
		return (tokens == null || tokens.length < 4
				|| tokens[STRATEGYFILE.COL_ALGONAME] == null 
				|| tokens[STRATEGYFILE.COL_ALGOTAG] == null
				|| tokens[STRATEGYFILE.COL_STRATEGYTAG] == null
				|| tokens[STRATEGYFILE.COL_STRATEGYVALUE] == null);
	}
	
	static class BrokerStrategy {
		String algoName;
		int algoTag;
		Map<String, String> strategyMap;
		BrokerStrategy(String algoName, int algoTag) {
			strategyMap = new HashMap<String, String>();
			this.algoName = algoName;
			this.algoTag = algoTag;
		}
		void addStrategy(String strategyTag, String strategyValue) {
			strategyMap.put(strategyTag, strategyValue);
		}
		String getStrategy(String strategyTag) {
			String strategy = strategyMap.get(strategyTag); 
			return strategy == null ? "" : strategy;
		}
	}
	
	interface STRATEGYFILE {
		static final int COL_ALGONAME = 0;
		static final int COL_ALGOTAG = 1;
		static final int COL_STRATEGYTAG = 2;
		static final int COL_STRATEGYVALUE = 3;
		static final int COL_DESTINATION = 4;
		/**
		 * Resolved once, when the interface is first initialised, to conf/StrategyMapping.txt
		 * under the property file's root directory.
		 */
		String NAME = PropertyFile.getInstance().getRootDir() + File.separator + "conf" + File.separator + "StrategyMapping.txt";
	}
}
