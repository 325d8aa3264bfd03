/*
 * Lazily builds two lookups from the configured remote destinations: destination name to
 * Destination, and comp id to destination name. Either getter triggers the build when its map is
 * still null.
 */
package com.brirador.sahara.quotefeed.split;

import com.brirador.server.Destination;
import com.brirador.utils.Log;
import com.brirador.utils.properties.ConfigUtil;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DestinationInfo {

	private static volatile HashMap<String, Destination> destMap;

	private static volatile HashMap<String, String> targetComp2marketSouce;
	
	private static void setDestinationMap() {
		List<Destination> dests = new ArrayList<>();
		try {
			ConfigUtil configUtil = ConfigUtil.getDefaultInstance();
			String[] destList = configUtil.getRemoteDestinations();
			for (String destName : destList) {
				Destination destination = configUtil.getDestinationByName(destName);
				dests.add(destination);
			}
		} catch (SQLException e) {
			// On a database error the maps are still built from the destinations read so far,
			// possibly none. The getters then return null for those keys instead of retrying.
			Log.error("DestinationInfo", "setDestinationMap", e);
		}
		HashMap<String, String> compMap = new HashMap<String, String>();
		HashMap<String, Destination> nameMap = new HashMap<String, Destination>();
		for (int i = 0; i < dests.size(); i++) {
			Destination destination = dests.get(i);
			if (destination != null) {
				nameMap.put(destination.getDestinationName(), destination);
				// When two destinations share a comp id, the map keeps the name of the later one.
				compMap.put(destination.getCompId(), destination.getDestinationName());
			} else {
				Log.error("DestinationInfo", "setDestinationMap", "Destination found to be null:: " +  dests);
			}
		}
		// Both maps are filled locally and published only when complete, so readers see either
		// null or a finished map.
		targetComp2marketSouce = compMap;
		destMap = nameMap;
	}
	
	@Deprecated
	public static Destination getDestinationMap(String destinationName) {
		if (destMap == null)
			setDestinationMap();
		return destMap.get(destinationName);
	}
	
	@Deprecated
	public static String getMarketSouceByTargetCompID(String targetCompID) {
		if (targetComp2marketSouce == null)
			setDestinationMap();
		return targetComp2marketSouce.get(targetCompID);
	}

}
