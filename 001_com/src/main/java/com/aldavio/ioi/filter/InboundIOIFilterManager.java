/*
 * Holds IOI filter settings for each inbound destination, plus a "match on existing symbol" flag,
 * read from the "/Inbound IOI Filter Configuration" config. getInstance creates the singleton
 * under a static lock, registers a save listener and then loads the stored config. Each save
 * rebuilds the whole map from the saved configs, so no stale rows survive. Lookups in the map take
 * the lock, while the volatile flag is read without it.
 */
package com.aldavio.ioi.filter;

import com.brirador.utils.Log;
import com.aldavio.config.ConfigDescriptorConstants.InboundIOIFilterConfigDescriptor.AllowIOIType;
import com.aldavio.configuration.Config;
import com.aldavio.configuration.ConfigManagerFactory;
import com.aldavio.configuration.event.ConfigListener;
import com.aldavio.configuration.event.ConfigListenerAdapter;
import com.aldavio.configuration.event.SaveConfigEvent;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InboundIOIFilterManager {

    private final String className = this.getClass().getName();
    private ConfigListener listener;
    /**
     * Keyed by inbound destination name; only populateConfigMap changes it, and only under the
     * lock.
     */
    private Map<String, IOIFilterConfigBean> ioiConfigMap = new HashMap<String, IOIFilterConfigBean>();
    /**
     * Volatile so isMatchOnExistingSymbol can read it without the lock.
     */
    private volatile boolean isMatchOnExistingSymbol = false;

    // Locking object
    private static final Object lock = new Object();

    private static InboundIOIFilterManager instance;

    private InboundIOIFilterManager()
    {
    }

    public static InboundIOIFilterManager getInstance() {
        // The listener's callback takes the same lock, so a save that arrives during the initial
        // load waits until the load finishes.
        synchronized (lock) {
            if (instance == null) {
                instance = new InboundIOIFilterManager();
                instance.addListener();
                instance.getConfigsFromDB();
            }
            return instance;
        }
    }

    private void addListener()
    {
        if ( listener != null ) {
            return ;
        }
        listener = new ConfigListenerAdapter() {

            private static final long serialVersionUID = 1L;

            public void configSaved(SaveConfigEvent saveEvent) {
                synchronized (lock) {
                    // populateConfigMap needs the lock here because it clears the map and refills
                    // it in steps.
                    populateConfigMap(saveEvent.getConfigs());
                }
            }
        };
        try {
            ConfigManagerFactory.getInstance().getConfigManager().addConfigListener("/Inbound IOI Filter Configuration", listener);
        }
        catch (Exception e) {
            Log.error(className, "addListener", "Exception occurred while registering ConfigListener to Config Manager");
        }
    }

    private void populateConfigMap(Collection<Config> configCollection) {

        // Clearing first drops destinations that are no longer in the table. With several configs
        // in the collection, the map ends up holding the rows of all of them.
        ioiConfigMap.clear();
        for (Config configInCollection : configCollection) {
            List<Config> configList = configInCollection.getChildren();
            for (Config config : configList)
            {
                if ("Define available actions for the particular Inbound Destination".equals(config.getKey())) {
                    // The table entry's value is itself a Config, and each of its children is one
                    // destination row with three named cells.
                    Config tableConfig = (Config) config.getValue();
                    if (tableConfig != null) {
                        for (Config destinationConfig : tableConfig.getChildren()) {

                            Config inboundDestConfig = destinationConfig.getChild("Inbound Destination");
                            String inboundDestValue = (String) inboundDestConfig.getValue();

                            Config ioiFilterConfig = destinationConfig.getChild("Allow IOI Type");
                            String ioiFilterValue = (String) ioiFilterConfig.getValue();

                            Config actionableConfig = destinationConfig.getChild("Actionable IOI");
                            Boolean actionableValue = (Boolean) actionableConfig.getValue();

                            // Rows are read in order, so if two rows share a destination name, the
                            // later row's settings replace the earlier one's.
                            IOIFilterConfigBean ioiConfig = new IOIFilterConfigBean(getAllowIOIType(ioiFilterValue), actionableValue);
                            ioiConfigMap.put(inboundDestValue, ioiConfig);
                        }
                    }
                }
                else if ("Match on existing symbol".equals(config.getKey())) {
                    // The flag changes only when this key is present, so a save without it keeps
                    // the previous value.
                    isMatchOnExistingSymbol = config.getBooleanValue();
                }
            }
        }
    }

    /**
     * Scans the enum constants in declaration order and returns the first whose display name
     * equals the text exactly. If none matches, or the text is null, it returns null.
     */
    private AllowIOIType getAllowIOIType(String displayName) {
        AllowIOIType returnValue = null;
        AllowIOIType[] allowIOITypeArray = AllowIOIType.values();
        for (AllowIOIType allowIOIType : allowIOITypeArray) {
            if (allowIOIType.getDisplayName().equals(displayName)) {
                returnValue = allowIOIType;
                break;
            }
        }
        return returnValue;
    }

    private void getConfigsFromDB()
    {
        try
        {
            // If loading fails, the error is logged and the map stays empty or holds only the rows
            // read before the failure.
            populateConfigMap(ConfigManagerFactory.getInstance().getConfigManager().loadConfigs("/Inbound IOI Filter Configuration"));
        }
        catch(Exception e)
        {
            Log.error(className, "getValue", "Error fetching Inbound IOI filter configurations : " + e.getMessage(), e);
        }
    }

    /**
     * Returns null for a destination that has no row in the current config.
     */
    public IOIFilterConfigBean getIOIFilterConfigBean(String inboundDestination) {
        synchronized (lock) {
            return ioiConfigMap.get(inboundDestination);
        }
    }

    public boolean isMatchOnExistingSymbol() {
        return isMatchOnExistingSymbol;
    }


}
