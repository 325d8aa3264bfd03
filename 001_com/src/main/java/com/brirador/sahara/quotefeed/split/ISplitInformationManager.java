/*
 * Lookups between providers, destination names and their properties in both directions, plus
 * listings of all providers and destination names, and per-destination user-defined values.
 */
package com.brirador.sahara.quotefeed.split;

import com.brirador.server.Destination;

import java.util.List;
import java.util.Properties;

public interface ISplitInformationManager {
	
	public String getProviderByDestination(String destinationName);
	
	public Destination getDestinationByProvider(String providerName);
	
	public List<String> getAllProviders();
	
	public List<String> getAllDestinationNames();
	
	public Properties getPropertyByProvider(String providerName);
	
	public Properties getPropertyByDestination(String destinationName);
	
	public String getUserDefinedProperty(String destName, String key);

}
