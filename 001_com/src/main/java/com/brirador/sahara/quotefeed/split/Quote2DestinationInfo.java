/*
 * Process-wide static map from a quote source to a destination name; setting a source again
 * replaces its destination.
 */
package com.brirador.sahara.quotefeed.split;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class Quote2DestinationInfo {
	private static HashMap<String, String> quote2destinationMap = new HashMap<>();
	
	public static void setDestination(String quoteSource, String destinationName) {
		quote2destinationMap.put(quoteSource, destinationName);
	}
	
	public static String getDestination(String quoteSource) {
		// Returns null for a source that was never set.
		return quote2destinationMap.get(quoteSource);
	}

	// Returns the entries of a copy, so callers cannot change the map
	public static Set<Map.Entry<String, String>> getMap( ) {
		Map<String, String> map = new HashMap<>();
		map.putAll(quote2destinationMap);
		// Calling setValue on a returned entry alters only the copy.
		return map.entrySet();
	}
}
