/*
 * Serves as a process-wide singleton that answers lookups about quote adapters, built lazily from
 * the adapter list held by SplitSymbolHolder. Each lookup has its own synchronized cache:
 * destination names, provider keys, Properties by destination (the Dest attribute) and by provider
 * (the key attribute), and a destination-to-provider map reversed from Quote2DestinationInfo. A
 * cache is filled on the first call that finds it empty and is not refreshed after that, so an
 * adapter added later stays invisible once the cache holds any entry. getDestinationByProvider
 * uses no cache and copies a Destination from ZConnection's remote table.
 */
package com.brirador.sahara.quotefeed.split;

import com.brirador.sahara.communicator.ZConnection;
import com.brirador.server.Destination;
import com.brirador.utils.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.Vector;

/**
 * Utility class for retrieving information about destinations and providers
 *
 */
public class SplitInformationManager implements ISplitInformationManager {
	
	private final SplitSymbolHolder splitHolder = SplitSymbolHolder.getInstance();
	/**
	 * Cache of Dest attribute values in adapter order; it is a list, so two adapters with the same
	 * Dest both appear.
	 */
	private final List<String> destinationNames = 
		Collections.synchronizedList(new ArrayList<String>(20));
	/**
	 * Reverse of Quote2DestinationInfo's provider-to-destination entries, filled only by
	 * getProviderByDestination.
	 */
	private final Map<String, String> destToProviderMap = 
		Collections.synchronizedMap(new HashMap<String, String>(20));
	private final List<String> allProviderNames = 
		Collections.synchronizedList(new ArrayList<String>(20));
	private final Map<String, Properties> attributesByDestinationMap =
		Collections.synchronizedMap(new HashMap<String, Properties>());
	private final Map<String, Properties> attributesByProviderMap =
		Collections.synchronizedMap(new HashMap<String, Properties>());
	static final String CLASS = "SplitInformationManager";
	
	/**
	 * Created when the class loads; the private constructor keeps this the only instance.
	 */
	private static final ISplitInformationManager instance = new SplitInformationManager();
	
	
	public static ISplitInformationManager getInstance(){
		return instance;
	}
	
	private SplitInformationManager(){
		
	}
	
	/**
	 * Attribute names read from adapter Properties; KEY gives the provider and DEST the
	 * destination used as cache keys in the lookups below.
	 */
	public class Constants {
		public static final String DEST = "Dest";
		public static final String INSTITUTION_TYPE = "InstitutionType";
		public static final String SUPPORTS_PARTIALS = "SUPPORTS_ORDERS_FOR_PARTIAL_QUANTITIES";
		public static final String BLOTTER_SHORT_MMID = "BLOTTER_SHORT_MMID";
		public static final String BLOTTER_MMID = "BLOTTER_MMID";
		public static final String SEND_INDICATIVE_QUOTE = "SEND_INDICATIVE_QUOTE";
		public static final String QUOTE_TO_DEST = "Quote2Dest";
		public static final String QUOTE_SOURCE_QADAPTER_NAME = "Quote_SourceQADAPTER_NAME";
		public static final String MINIMUM_LOT_SIZE = "MIN_LOT_SIZE";
		public static final String TRANSACT_COST = "TRANSACTION_COST";
		public static final String SUPPORTS_SIMULTANEOUS_ORDERS = "SUPPORTS_SIMULTANEOUS_ORDERS";
		public static final String SUPPORTS_LIMIT_ORDERS = "SUPPORTS_LIMIT_ORDERS";
		// Unique name of the quote provider
		public static final String KEY = "key";
		public static final String IS_STREAMING_SUPPORTED = "IS_STREAMING_SUPPORTED";
		public static final String IS_RFQ_SUPPORTED = "IS_RFQ_SUPPORTED";
		public static final String IS_SWAP_SUPPORTED = "IS_SWAP_SUPPORTED";
		public static final String IS_EVEN_SWAP_SUPPORTED = "IS_EVEN_SWAP_SUPPORTED";
		public static final String IS_UNEVEN_SWAP_SUPPORTED = "IS_UNEVEN_SWAP_SUPPORTED";
		
		public static final String TENORS = "Tenors";
		
		public static final String SUPPORTS_TERM_TRADING = "SUPPORTS_TERM_TRADING";
		
		public static final String SUPPORT_FORWARD_OUTRIGHT = "SUPPORT_FORWARD_OUTRIGHT";
		
		public static final int CROSSED_ORDER_UDF = -621;
		
		public static final String SUPPORT_POST = "SUPPORT_POST";
	}
	
	/**
	 * Pairs an adapter attribute name with a text default, e.g. IsRFQSupported reads
	 * IS_RFQ_SUPPORTED with default false, while IsStreamingSupported defaults to true.
	 */
	public enum PROPERTY{
		
		IsRFQSupported(Constants.IS_RFQ_SUPPORTED,"false"),
		IsStreamingSupported(Constants.IS_STREAMING_SUPPORTED,"true"),
		IsSwapSupported(Constants.IS_SWAP_SUPPORTED,"false"),
		IsEvenSwapSupported(Constants.IS_EVEN_SWAP_SUPPORTED, "true"),
		IsUnevenSwapSupported(Constants.IS_UNEVEN_SWAP_SUPPORTED, "false"),
		IsPostSupported(Constants.SUPPORT_POST,"true"),
		IsForwardSupported(Constants.SUPPORT_FORWARD_OUTRIGHT,"false"),
		IsContraSupported(Constants.SUPPORTS_TERM_TRADING,"true");
		
		private final String key;
		private final String defaultValue;
		
		private PROPERTY(String key, String value){
			this.key = key;
			this.defaultValue = value;
		}
		
		public String getKey(){
			return this.key;
		}
		
		public String getDefaultValue(){
			return this.defaultValue;
		}
	}
	

	
	public List<String> getAllDestinationNames(){
		synchronized(destinationNames){
			// Filled only when empty: if no adapter has a Dest attribute the list stays empty, and
			// the adapters are scanned again, with the warnings logged again, on every call.
			if(destinationNames.size() == 0){
				Vector<AdapterHolder> adapters = splitHolder.getAdList();
				for(AdapterHolder adapterHolder : adapters){
					String destAttr = adapterHolder.getProp().getProperty(Constants.DEST);
					if(destAttr != null){
						destinationNames.add(destAttr);
					}else{
						Log.warning(CLASS, "getAllDestinationNames", Constants.DEST + " attribute not found for " + adapterHolder.getName());
					}
				}
			}
			// Returns a copy, so callers can neither change the cache nor see it change while they
			// iterate.
			return new ArrayList<String>(destinationNames);
		}
	}
	
	public List<String> getAllProviders(){
		synchronized(allProviderNames){
			// Same lazy fill as getAllDestinationNames, keyed on the provider's key attribute
			// instead of Dest.
			if(this.allProviderNames.size() == 0){
				Vector<AdapterHolder> adapters = splitHolder.getAdList();
				for(AdapterHolder adapterHolder : adapters){
					String key = adapterHolder.getProp().getProperty(Constants.KEY);
					if(key != null){
						allProviderNames.add(key);
					}else{
						Log.warning(CLASS, "getAllProviders", Constants.KEY + " attribute not found for " + adapterHolder.getName());
					}
				}
			}
			return new ArrayList<String>(allProviderNames);
		}
	}
	
	public Properties getPropertyByDestination(String name){
		synchronized(attributesByDestinationMap){
			if(attributesByDestinationMap.size() == 0){
				Vector<AdapterHolder> list = splitHolder.getAdList();
				for(AdapterHolder adapterHolder : list){
					String destAttr = adapterHolder.getProp().getProperty(Constants.DEST);
					if(destAttr != null){
						Properties adapterProp = adapterHolder.getProp();
						// If two adapters share a Dest value, the later one in the adapter list
						// replaces the earlier one.
						attributesByDestinationMap.put(destAttr, adapterProp);
					}else{
						Log.warning(CLASS, "getPropertyByDestination", Constants.DEST + " attribute not found for " + adapterHolder.getName());
					}
				}
			}
			
			Properties destProperties = attributesByDestinationMap.get(name);
			// An unknown name yields a new empty Properties rather than null, so callers can call
			// getProperty on the result directly.
			if(destProperties == null){
				destProperties = new Properties();
			}
			return destProperties;
		}
	}
	
	public Properties getPropertyByProvider(String provider){
		synchronized(attributesByProviderMap){
			if(attributesByProviderMap.size() == 0){
				Vector<AdapterHolder> list = splitHolder.getAdList();
				for(AdapterHolder adapterHolder : list){
					String key = adapterHolder.getProp().getProperty(Constants.KEY);
					if(key != null){
						attributesByProviderMap.put(key, adapterHolder.getProp());
					}else{
						Log.warning(CLASS, "getPropertyByProvider", Constants.KEY + " attribute not found for " + adapterHolder.getName());
					}
				}
			}
			// An unknown provider also yields an empty Properties.
			Properties providerProperties = attributesByProviderMap.get(provider);
			if(providerProperties == null){
				providerProperties = new Properties();
			}
			return providerProperties;
		}
	}
	
	public String getProviderByDestination(String dest){
		synchronized(destToProviderMap){
			if(destToProviderMap.size() == 0){
				// Quote2DestinationInfo maps provider to destination; build the reverse lookup
				Set<Map.Entry<String, String>> set = Quote2DestinationInfo.getMap();
				for(Map.Entry<String, String> entry : set){
					// When several providers share one destination, the entry the set yields last
					// wins.
					destToProviderMap.put(entry.getValue(), entry.getKey());
				}
			}
			// Returns null for a destination with no provider, unlike the Properties lookups.
			return destToProviderMap.get(dest);
		}
	}
	
	public Destination getDestinationByProvider(String name){
		// Looks up the provider name in ZConnection's remote table on every call; the table is
		// expected to hold an entry for name, as its getters are called without a check.
		Destination dest = ZConnection.getInstance().getRemoteTable().getDestination(name);
		
		// Builds a new Destination from the found one's fields, so the caller gets its own object;
		// the type argument is fixed at 1 rather than taken from the source.
		Destination destCopy = new Destination(
				1, 	// type
				dest.getDestinationName(), // name
				dest.getSubId(), // subId
				dest.getCompId(), // compId
				dest.getExDestination(), // exDestination
				dest.getTranslatorClass(), // translatorClass
				dest.getOnBehalfOfCompId(),	// OBO
				dest.supportsOrderReplace(),
				dest.getDeliverToCompId() // deliverToCompId
				,dest.getAccount(), dest.getSenderCompID(),
				dest.getDirection(), dest.isQueuingEnabled()
				, dest.getGroupName(),dest.isHide() );
		
		return destCopy;
	}
	
	public String getUserDefinedProperty(String providerName, String key){
		String value = this.getPropertyByProvider(providerName).getProperty(key);
		// A missing key and an unknown provider both give an empty string, so callers cannot tell
		// an absent attribute from an empty one.
		value = value == null? "" : value;
		return value;
	}
	
}
