package com.brirador.ccw.generic.util;

import com.brirador.sahara.communicator.ZConnection;
import com.brirador.utils.Log;
import com.brirador.zclasses.UserProfile;
import com.aldavio.plugin.applicationproperties.ApplicationProperties;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;

/**
 * The routing options of the logged-in user, from the application properties, application
 * "ROUTING_OPTIONS":
 * <ul>
 * <li>BROKER_ALGORITHM.&lt;name&gt; = destination: a broker algorithm and the destination its
 * orders go to;</li>
 * <li>ALDAVIO_ALGO_SUFFIX, BROKER_ALGO_SUFFIX: what is appended to an algorithm's or a broker
 * algorithm's name to display it as a destination (default "-A" and "-B").</li>
 * </ul>
 * The values are read on each call, so a cleared application-properties cache shows at once.
 */
public final class RoutingOptionsConfigManager {

    private static final String APP_ID = "ROUTING_OPTIONS";
    private static final String BROKER_ALGORITHM_PREFIX = "BROKER_ALGORITHM.";
    private static final String ALDAVIO_ALGO_SUFFIX = "ALDAVIO_ALGO_SUFFIX";
    private static final String BROKER_ALGO_SUFFIX = "BROKER_ALGO_SUFFIX";

    private static final RoutingOptionsConfigManager INSTANCE = new RoutingOptionsConfigManager();

    private RoutingOptionsConfigManager() {
    }

    public static RoutingOptionsConfigManager getInstance() {
        return INSTANCE;
    }

    /** The broker algorithm names, sorted. */
    public List<String> getBrokerAlgorithmNames() {
        return new ArrayList<String>(getBrokerAlgorithms().keySet());
    }

    /** The broker algorithm names with the broker algorithm suffix, sorted by name. */
    public List<String> getBrokerAlgorithmDisplayNames() {
        String suffix = getBrokerAlgoSuffix();
        List<String> displayNames = new ArrayList<String>();
        for (String name : getBrokerAlgorithms().keySet()) {
            displayNames.add(name + suffix);
        }
        return displayNames;
    }

    /** The destination of a broker algorithm, or null for an unknown one. */
    public String getBrokerAlgorithmDestination(String brokerAlgorithm) {
        return getBrokerAlgorithms().get(brokerAlgorithm);
    }

    public String getAldavioAlgoSuffix() {
        return getOptions().getProperty(ALDAVIO_ALGO_SUFFIX, "-A");
    }

    public String getBrokerAlgoSuffix() {
        return getOptions().getProperty(BROKER_ALGO_SUFFIX, "-B");
    }

    /** Broker algorithm name to destination, sorted by name. */
    private Map<String, String> getBrokerAlgorithms() {
        Properties options = getOptions();
        Map<String, String> brokerAlgorithms = new TreeMap<String, String>();
        for (String key : options.stringPropertyNames()) {
            if (key.startsWith(BROKER_ALGORITHM_PREFIX)) {
                brokerAlgorithms.put(key.substring(BROKER_ALGORITHM_PREFIX.length()), options.getProperty(key).trim());
            }
        }
        return brokerAlgorithms;
    }

    /**
     * The user's routing options (GLOBAL ones when no user is logged in); empty if there are none or
     * they cannot be read.
     */
    private Properties getOptions() {
        try {
            UserProfile userProfile = ZConnection.getInstance().getUserProfile();
            String userId = userProfile == null ? "GLOBAL" : userProfile.getSubId();
            Map<?, ?> appProperties = ApplicationProperties.getInstance().getEffectiveData(userId);
            Properties options = appProperties == null ? null : (Properties) appProperties.get(APP_ID);
            if (options != null) {
                return options;
            }
        } catch (Exception e) {
            Log.error(RoutingOptionsConfigManager.class.getName(), "getOptions", "Unable to read the routing options", e);
        }
        return new Properties();
    }
}
