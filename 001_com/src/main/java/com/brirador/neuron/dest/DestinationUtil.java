/*
 * Classifies and converts the destination strings shown to users: standard firm destinations, an
 * optional PAPER entry, algorithms shown in brackets or with an algorithm suffix, and broker
 * algorithms shown with a broker suffix. The lists come from the remote table, PTSManager and
 * RoutingOptionsConfigManager. populateOrderBean uses the classification checks to set an order's
 * destination type and name. init loads the optional filter class named in the property file;
 * getFilterInstance then creates a new filter from it on each call, or falls back to a filter that
 * accepts every destination. A rank-based comparator orders display names by kind, and
 * translateEnvValue resolves environment patterns through a lazily created config manager.
 */
package com.brirador.neuron.dest;

import com.brirador.ccw.generic.util.RoutingOptionsConfigManager;
import com.brirador.main.PTSManager;
import com.brirador.neuron.orders.OrderBean;
import com.brirador.sahara.communicator.ZConnection;
import com.brirador.utils.Log;
import com.brirador.utils.StringUtils;
import com.brirador.utils.properties.PropertyFile;
import com.brirador.zclasses.RemoteTable;
import com.aldavio.configuration.ConfigManagerFactory;
import com.aldavio.configuration.EnvPropertiesConfigManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/** Provide useful methods related to destinations.
 */
public class DestinationUtil {
	private static final String CLASSNAME = "DestinationUtil";
	private static final String ALGORITHM_DISPLAY_OPEN = "[";
	private static final String ALGORITHM_DISPLAY_CLOSE = "]";
    /**
     * Shared fallback returned whenever no filter class is loaded or it cannot be instantiated.
     */
    private static final IFilter NO_FILTER = new NoFilter();
    private static final String CLASS_NAME = DestinationUtil.class.getName();
    
    /**
     * Created on first use by translateEnvValue and reused after that.
     */
    public static EnvPropertiesConfigManager envManager = null;
	
	private static List standardList;
    private static Class filterClass;
	private static Comparator displayComparator;
	
	private DestinationUtil() {}
	
	/**
	 * Until this runs, filterClass is null and getFilterInstance returns NO_FILTER. The method is
	 * synchronized so two callers cannot interleave the two assignments.
	 */
	public static synchronized void init() {
		standardList = createStandardList();
        filterClass = loadFilterClass();
	}
	
	/**
	 * Queries the remote table again on every call, so the result reflects the current firms
	 * rather than the list cached by init.
	 */
	public static List getStandardList() {
		return createStandardList();
	}
		
	private static List createStandardList() {
        RemoteTable remoteTable = ZConnection.getInstance().getRemoteTable();
        String[] dests = remoteTable.getUnHideFirms();
		Arrays.sort(dests,String.CASE_INSENSITIVE_ORDER);
		ArrayList destList = new ArrayList(Arrays.asList(dests));
        if (PropertyFile.getInstance().isPaperDestination()) {
            // PAPER is appended after the sort, so it always comes last whatever its spelling
            // order.
            destList.add("PAPER");
        }
		return Collections.unmodifiableList(destList);
	}
		
	/**
	 * Example: with names VWAP and twap and the flag false, the entries become [VWAP] and [twap],
	 * and the case-insensitive sort gives [twap], [VWAP]. The returned list is modifiable.
	 */
	public static List getAlgorithmList(boolean includeSuffixForAlgoDisplayNames) {
		ArrayList destList = new ArrayList();
		String[] algoNames = PTSManager.getAvailableDestinationAlgorithms();
		for (int i = 0; i < algoNames.length; i++) {						
			destList.add(getAlgorithmDisplay(algoNames[i] , includeSuffixForAlgoDisplayNames));
		}
		Collections.sort(destList,String.CASE_INSENSITIVE_ORDER);
		return destList;
	}
	public static List getAlgorithmList() {
		return getAlgorithmList(false);
	}
	
	public static List getBrokerAlgorithmList() {
		RoutingOptionsConfigManager rcm = RoutingOptionsConfigManager.getInstance();
		return rcm.getBrokerAlgorithmDisplayNames();
	}
	

	// it has the real algo names not the Display Names.
	public static List getAlgorithmListWithoutSuffix() {
		String[] algoNames = PTSManager.getAvailableDestinationAlgorithms();
		return new ArrayList(Arrays.asList(algoNames));
	}
	
	/**
	 * Each call returns a new filter instance; neither setConfig nor init is called on it here.
	 */
	public static IFilter getFilterInstance() {
        if (filterClass == null)
            return (NO_FILTER);
	
        try {
            IFilter filter = (IFilter)filterClass.newInstance();
            return (filter);
        } catch (InstantiationException ie) {
            Log.logException(Log.ERROR, ie);
            return (NO_FILTER);
        } catch (IllegalAccessException iae) {
            Log.logException(Log.ERROR, iae);
            return (NO_FILTER);
        }
    }
    
    /**
     * The single trial instantiation moves any construction failure to load time. Each of the
     * three failures is logged and yields null, which sends later callers to NO_FILTER.
     */
    private static Class loadFilterClass() {
        String className = PropertyFile.getInstance().getDestinationFilterClass();

        if (StringUtils.isNullOrWhitespace(className)) {
            Log.debug(CLASSNAME, "initImpl", "No destination filter specified.");
            return (null);            
        }
        
        Log.debug(CLASSNAME, "initImpl", "Attempting to load destination filter: "
            + className);
        
        try {
            Class filterClass = Class.forName(className);
            // instantiate once to verify the class can be created
            filterClass.newInstance();
            Log.debug(CLASSNAME, "initImpl", "Destination filter loaded.");
            return (filterClass);
        } catch (InstantiationException ie) {
            Log.logException(Log.ERROR, ie);
            return (null);
        } catch (IllegalAccessException iae) {
            Log.logException(Log.ERROR, iae);
            return (null);
        } catch (ClassNotFoundException cnfe) {
            Log.logException(Log.ERROR, cnfe);
            return (null);
        }
    }
    
    /** A <code>NoFilter</code> accepts every destination and has no defined
    comparator. */
    private static class NoFilter implements IFilter {
        public void init(IFilterConfig filterConfig) {
        }
        public boolean accept(String destinationName) {
            return (true);
        }
        public Comparator getComparator() {
            return (null);
        }
    }

	/**
	 * Creates one comparator on first use and reuses it afterwards.
	 */
	static Comparator getDisplayComparator() {
		if (displayComparator == null) {
			displayComparator = new DisplayComparator();
		}
		return displayComparator;
	}
	
	/**
	 * Rebuilds the standard list, and so queries the remote table, on every check.
	 */
	public static boolean isStandard(String displayName) {
		return (getStandardList().contains(displayName));
	}
	
	/**
	 * Matches either the suffixed display name or the bare broker algorithm name.
	 */
	public static boolean isBrokerAlgorithm(String displayName) {
		RoutingOptionsConfigManager dcm = RoutingOptionsConfigManager.getInstance();
		return (dcm.getBrokerAlgorithmDisplayNames().contains(displayName) ||
				dcm.getBrokerAlgorithmNames().contains(displayName));
	}
	
	/**
	 * Decoration is stripped before the lookup, so "[X]", X plus the algorithm suffix, and a bare
	 * X all count as algorithms when X is loaded.
	 */
	public static boolean isAlgorithm(String displayName) {
		String realName = getDestinationOrAlgoName(displayName);
		//get aldavio algo names
		Collection allDestAlgos = PTSManager.getLoadedAlgorithms(1, 0);
		return allDestAlgos.contains(realName);
	}

	/**
	 * The suffix test comes first, so a bracketed name that also ends with the suffix loses only
	 * the suffix. Example: "[VWAP]" becomes "VWAP", while a name with only an opening bracket is
	 * returned unchanged.
	 */
	public static String getDestinationOrAlgoName(String displayName) {
		String realName =  displayName;
		String suffix = RoutingOptionsConfigManager.getInstance().getAldavioAlgoSuffix();
		if (displayName.endsWith(suffix)) {
			realName = displayName.substring(0 , displayName.length() - suffix.length());	
		} else if (displayName.startsWith(ALGORITHM_DISPLAY_OPEN) &&
				displayName.endsWith(ALGORITHM_DISPLAY_CLOSE)){
			realName = displayName.substring(1, displayName.length() - 1);
		}
		return realName;
	}
	
	public static boolean isAldavioAlgorithm(String displayName) {
		return (isAlgorithm(displayName));
	}

	public static String getAlgorithmDisplay(String algorithmName) {
		return getAlgorithmDisplay(algorithmName, false);
	}

	/**
	 * The flag picks the suffix form or the bracket form; getDestinationOrAlgoName reverses either
	 * one.
	 */
	public static String getAlgorithmDisplay(String algorithmName, boolean includeSuffixForAlgoDisplayNames) {
		return (includeSuffixForAlgoDisplayNames ? 
				algorithmName + RoutingOptionsConfigManager.getInstance().getAldavioAlgoSuffix() 
				: ALGORITHM_DISPLAY_OPEN + algorithmName + ALGORITHM_DISPLAY_CLOSE);
	}
	
	public static String getBrokerAlgorithmDisplay(String brokerAlgoName) {
		return (brokerAlgoName + RoutingOptionsConfigManager.getInstance().getBrokerAlgoSuffix());
	}

	/**
	 * Null, empty and whitespace-only input is returned as given instead of being parsed.
	 */
	public static String getAlgorithmName(String algorithmDisplay) {
		if (org.apache.commons.lang.StringUtils.isBlank(algorithmDisplay)) {
			return algorithmDisplay;
		}
		return getDestinationOrAlgoName(algorithmDisplay);
	}

	public static String getBrokerAlgorithmName(String brokerAlgoDisplay) {
		if (org.apache.commons.lang.StringUtils.isNotBlank(brokerAlgoDisplay)) {
			// If the suffix occurs anywhere in the name, the last suffix-length characters are
			// cut. Otherwise the input is returned unchanged.
			int suffixIndex = brokerAlgoDisplay.indexOf(RoutingOptionsConfigManager.getInstance().getBrokerAlgoSuffix());
			if (suffixIndex != -1) {
				int endIndex = brokerAlgoDisplay.length() - RoutingOptionsConfigManager.getInstance().getBrokerAlgoSuffix().length();
				return brokerAlgoDisplay.substring(0, endIndex);
			}
		}
		return brokerAlgoDisplay;
	}
	
	public static String getBrokerAlgorithmDestination(String brokerAlgo) {
		return RoutingOptionsConfigManager.getInstance().getBrokerAlgorithmDestination(brokerAlgo);
	}
	
	public static void populateOrderBean(OrderBean orderBean, String destDisplay) {
		// The checks run in order: standard, then broker algorithm, then algorithm. A name in the
		// standard list is therefore treated as standard even if it is also a broker algorithm. A
		// name that matches none of them leaves the bean untouched.
		if (DestinationUtil.isStandard(destDisplay)) {
			orderBean.setDestinationType("Specific");
			orderBean.setDestinationName(destDisplay);
		} else if (DestinationUtil.isBrokerAlgorithm(destDisplay)) {
			// name is broker algo -> get destination
			orderBean.setDestinationType("Specific");
			// A broker algorithm is sent as a Specific destination: its name is resolved to the
			// destination configured for it.
			String brokerAlgo = DestinationUtil.getBrokerAlgorithmName(destDisplay);
			String destName = DestinationUtil.getBrokerAlgorithmDestination(brokerAlgo);
			orderBean.setDestinationName(destName);		
		} else if (DestinationUtil.isAlgorithm(destDisplay)) {
			orderBean.setDestinationType("Algorithm");
			orderBean.setAlgorithmName(DestinationUtil.getAlgorithmName(destDisplay));	
		} else {
			Log.warning(CLASSNAME, "populateOrderBean", "Unable to populate the OrderBean with Destination type and name " +
					"as we can't classify the destination");
		}
	}
    
	/**
	 * Sorts standard destinations first, then PAPER, then algorithms, then broker algorithms.
	 * Names of the same rank are compared case-insensitively.
	 */
	private static class DisplayComparator implements Comparator {
		private static final int RANK_STANDARD = 0;
		private static final int RANK_PAPER = 100;
		private static final int RANK_ALGORITHM = 200;
		private static final int RANK_BROKER_ALGORITHM = 300;
		
		public int compare(Object o1, Object o2) {
			String s1 = null;
			String s2 = null;
			s1 = (String)o1;
			s2 = (String)o2;
			
			int rank1 = rank(s1);
			int rank2 = rank(s2);
			
			if (rank1 < rank2) {
				return (-1);				
			} else if (rank1 > rank2) {
				return (1);
			} else {
				return (s1.compareToIgnoreCase(s2));
			}
		}
		
		private static int rank(String s) {
			// The algorithm suffix is tested before the broker suffix. Any name that ends with
			// neither suffix and is not PAPER ranks as standard.
			if (s.endsWith(RoutingOptionsConfigManager.getInstance().getAldavioAlgoSuffix())) {
				return (RANK_ALGORITHM);
			}
			
			if (s.endsWith(RoutingOptionsConfigManager.getInstance().getBrokerAlgoSuffix())) {
		        return (RANK_BROKER_ALGORITHM);
		    }
			
			if ("PAPER".equals(s)) {
				return (RANK_PAPER);	
			}
			return (RANK_STANDARD);
		}
	}
    
	public static String translateEnvValue(Object propWithEnvPattern) {
	    try {
	        // If creation fails, the error is logged and envManager stays null, so the next call
	        // tries again.
	        if (envManager == null) {
	            envManager = new EnvPropertiesConfigManager(ConfigManagerFactory.getInstance().getConfigManager());
	        }
	    } catch (Exception e1) {
	        Log.error(CLASS_NAME, "getEnvPropConfigMmgr", "Unable to create instance of EnvPropertiesConfigManager", e1);
	    }
	    
	    // Without a manager, the value is returned as its plain string form, with no patterns
	    // resolved.
	    if (envManager == null) {
	        return propWithEnvPattern.toString();
	    }
	    return envManager.getEnvConfiguredValue(propWithEnvPattern.toString());
	}

}
