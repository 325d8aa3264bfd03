/*
 * Builds two lookup maps from the user's application properties. Each property key is taken as an
 * Aldavio FID and its trimmed value as the provider FID, stored under the default security key,
 * and a reverse map leads from provider FID back to Aldavio FID. The constructor builds the maps,
 * then registers for server messages; a clearCache message empties the properties cache and
 * notifies the one change listener. Callers get the live map objects, which initialiseFidMap
 * clears and refills in place.
 */
package com.brirador.sahara.quotefeed.fidmap;

import com.brirador.basketserver.ClientSideProcessor;
import com.brirador.sahara.communicator.ZConnection;
import com.brirador.utils.Log;
import com.brirador.utils.ObjectListener;
import com.brirador.utils.StringUtils;
import com.aldavio.plugin.applicationproperties.ApplicationProperties;

import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

/**
 * This class reads the mapping between Aldavio FIDs and provider FIDs from the application properties.
 *
 */
public class ApplicationPropertyConfigReader implements IFidMapDataSource {

    /**
     * Resolved once when the class loads; if no user profile exists then, initialiseFidMap leaves
     * both maps empty.
     */
    protected static final String USER_ID = ZConnection.getInstance().getUserProfile() != null ? ZConnection.getInstance().getUserProfile().getUserId() : null;

    /**
     * Application property ID that stores the Aldavio FIDs and provider FIDs mapping
     */
    public static final String FIDMAP_APP_ID = "FidMapper";

    /**
     * Map that is used by this class to map Aldavio FIDs to provider FIDs.
     */
    protected Map<String, SecurityKeyToFidMap> aldavioToProviderFidMap = new ConcurrentHashMap<String, SecurityKeyToFidMap>();

    /**
     * Map that is used by this class to map provider FIDs to Aldavio FIDs.
     */
    protected Map<String, SecurityKeyToFidMap> providerToAldavioFidMap = new ConcurrentHashMap<String, SecurityKeyToFidMap>();

    private IFidMapChangeListener fidMapChangeListener;

    /**
     * Package-private; DefaultFIDMapper.createFidMapDataSource creates it.
     */
    ApplicationPropertyConfigReader() throws Throwable{
        initialise();
    }

    public Map<String, SecurityKeyToFidMap> getAldavioToProviderMap() {
        return aldavioToProviderFidMap;
    }

    public Map<String, SecurityKeyToFidMap> getProviderToAldavioMap() {
        return providerToAldavioFidMap;
    }


    protected void initialise() throws Throwable {
        initialiseFidMap();
        setApplicationPropertiesListener();
    }

    @SuppressWarnings("unchecked")
    protected void initialiseFidMap() throws Throwable {
        // Clearing in place keeps the map references already handed out by the getters pointing at
        // the current data.
        aldavioToProviderFidMap.clear();
        providerToAldavioFidMap.clear();

        if (USER_ID == null) {
            Log.notice(getClass().getName(), "initialiseFidMap()", "Not loading fid mapping as User profile is not set");
            return;
        }
        Map serverSettings = ApplicationProperties.getInstance().getEffectiveData(USER_ID);
        if (serverSettings != null && serverSettings.containsKey(FIDMAP_APP_ID)) {
            // Each key is cast to String and treated as an Aldavio FID, with its value as the
            // provider FID.
            Properties fidMappings = (Properties)serverSettings.get(FIDMAP_APP_ID);
            Iterator iterator = fidMappings.keySet().iterator();
            while (iterator.hasNext()) {
                String fidKey = (String)iterator.next();
                String configValue = fidMappings.getProperty(fidKey);
                // For example the entry VWAP = " PRV_VWAP " gives VWAP -> {default: PRV_VWAP} here
                // and PRV_VWAP -> {default: VWAP} in the reverse map; a blank value yields null
                // and the key is skipped.
                SecurityKeyToFidMap securityGroupFidMap = getSecurityKeyFidMap(configValue);
                if (securityGroupFidMap != null) {
                    aldavioToProviderFidMap.put(fidKey, securityGroupFidMap);
                    SecurityKeyToFidMap fidMap = null;
                    for (SecurityKey securityKey : securityGroupFidMap.getSecurityKeys()) {
                        String providerFid = securityGroupFidMap.getFid(securityKey);
                        // Two Aldavio FIDs naming one provider FID share this reverse entry; the
                        // second add under the same key is only logged, so whichever the
                        // properties iterate first wins.
                        fidMap = providerToAldavioFidMap.get(providerFid);
                        if (fidMap == null) {
                            fidMap = new SecurityKeyToFidMap();
                            providerToAldavioFidMap.put(providerFid, fidMap);
                        }
                        fidMap.add(securityKey, fidKey);
                    }
                } else {
                    Log.notice(getClass().getName(), "initialiseFidMap", "SecurityKeyToFidMap could not be built for the key " + fidKey + " as the value is not defined.");
                }
            }
            // Copy the non-default security keys of the Aldavio FID into the reverse map of its default mapping
            for (String providerFid : providerToAldavioFidMap.keySet()) {
                SecurityKeyToFidMap providerToAldavioMap = providerToAldavioFidMap.get(providerFid);
                for (SecurityKey key : providerToAldavioMap.getSecurityKeys()) {
                    if (key.equals(SecurityKey.DEFAULT_KEY)) {
                        String aldavioFid = providerToAldavioMap.getFid(key);
                        SecurityKeyToFidMap aldavioToProviderMap = aldavioToProviderFidMap.get(aldavioFid);
                        // getSecurityKeyFidMap here stores only DEFAULT_KEY, so key2 is always the
                        // default key and nothing is added unless a subclass returns maps with
                        // more keys; keys already in the reverse entry are never replaced.
                        for (SecurityKey key2 : aldavioToProviderMap.getSecurityKeys()) {
                            if (!key2.equals(SecurityKey.DEFAULT_KEY) && !providerToAldavioMap.containsKey(key2)) {
                                providerToAldavioMap.add(key2, providerFid);
                            }
                        }
                    }
                }
            }
            Log.debug(getClass().getName(), "initialiseMap()", "Aldavio to provider fid mapping : " + aldavioToProviderFidMap.toString());
        } else {
            Log.debug(getClass().getName(), "initialiseFidMap()", "No fid mappings found");
        }
    }

    protected SecurityKeyToFidMap getSecurityKeyFidMap(String configValue) throws Exception {
        SecurityKeyToFidMap securityGroupFidMap = null;
        // Null or whitespace-only values give null after a notice.
        if (!StringUtils.isNullOrWhitespace(configValue)) {
            securityGroupFidMap = new SecurityKeyToFidMap();
            securityGroupFidMap.add(SecurityKey.DEFAULT_KEY, configValue.trim());
        } else {
            Log.notice(getClass().getName(), "getSecurityKeyFidMap", "The value field cannot be blank for mapped fid");
        }
        return securityGroupFidMap;
    }

    private void setApplicationPropertiesListener() {
        ClientSideProcessor.getInstance().addObjectListener(new ObjectListener() {
            public void handleObject(Object object) {
                if (object instanceof Map) {
                    try {
                        Map map = (Map)object;
                        // Messages whose source, target or value differ are ignored; one missing
                        // these keys throws, and the catch below logs it.
                        if (map.get("source").equals("ApplicationProperties") && map.get("target").equals("ApplicationProperties") && map.get("value").equals("clearCache")) {
                            ApplicationProperties.getInstance().clearCache();
                            // Only the properties cache is cleared here; rebuilding the maps is
                            // left to the listener, so with none registered nothing else changes.
                            if (fidMapChangeListener != null) {
                                fidMapChangeListener.refreshFidMap();
                            }
                        }
                    } catch (Throwable e) {
                        Log.notice(getClass().getName(), "handleObject()", "Error in initialising fid map " + e);
                    }
                }
            }
        });
    }

    public void addFidMapChangeListner(IFidMapChangeListener fidMapChangeListener) {
        // Holds a single listener; a later call replaces the earlier one.
        this.fidMapChangeListener = fidMapChangeListener;
    }

}
