package com.brirador.sahara.quotefeed.fidmap;

import com.brirador.base.Security;
import com.brirador.utils.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * This class is used to manage the conversion between Aldavio FIDs and provider FIDs.
 *
 */
public class DefaultFIDMapper implements IFidMapper, IFidMapChangeListener {

    protected IFidMapDataSource fidMapDataSource;

    /**
     * Map that is used by this class to map Aldavio FIDs to provider FIDs.
     */
    protected Map<String, SecurityKeyToFidMap> aldavioToProviderFidMap = null;

    /**
     * Map that is used by this class to map provider FIDs to Aldavio FIDs.
     */
    protected Map<String, SecurityKeyToFidMap> providerToAldavioFidMap = null;

    /**
     * Any failure building the source leaves both maps empty, so every lookup returns its input
     * FID unchanged.
     */
    public DefaultFIDMapper() {
        Log.notice(getClass().getName(), "DefaultFIDMapper()", "Initialising FID mapper");
        try {
            fidMapDataSource = createFidMapDataSource();
            fidMapDataSource.addFidMapChangeListner(this);
            // With ApplicationPropertyConfigReader these are its own map objects, so a rebuild
            // there shows here without reassignment.
            aldavioToProviderFidMap = fidMapDataSource.getAldavioToProviderMap();
            providerToAldavioFidMap = fidMapDataSource.getProviderToAldavioMap();

        } catch (Throwable t) {
            //We want to catch Throwable so that incase this goes wrong the system still uses the original fids.
            aldavioToProviderFidMap = Collections.emptyMap();
            providerToAldavioFidMap = Collections.emptyMap();
            Log.error(getClass().getName(), "DefaultFIDMapper()", "There was an error in initialising the fid map.Fid map will not be used ", t);
        }

    }

    /**
     * Override point for another source; a null return ends in the catch and empty maps.
     */
    protected IFidMapDataSource createFidMapDataSource() throws Throwable {
        return new ApplicationPropertyConfigReader();
    }

    /**
     * This method is used to convert a provider FID to Aldavio FID
     *
     * @param security the security
     * @param providerFID FID from provider
     * @return the aldavio FID
     */
    public String getAldavioFID(Security security, String providerFID) {
        // Falls back to the provider FID itself when nothing is mapped; an unmapped "BID" returns
        // "BID".
        SecurityKeyToFidMap securityKeyToFidMap = providerToAldavioFidMap.get(providerFID);
        if (securityKeyToFidMap != null) {
            SecurityKey securityGroupKey = getSecurityKey(security);
            String mappedFid = securityKeyToFidMap.getFid(securityGroupKey);
            if (mappedFid != null) {
                return mappedFid;
            }
        }
        return providerFID;
    }

    /**
     * This method is used to convert a aldavio FID to provider FID
     *
     * @param security the security
     * @param aldavioFID FID used internally by Aldavio
     * @return the provider FID
     */
    public String getProviderFID(Security security, String aldavioFID) {
        // Falls back to the given FID when there is no mapping for it or for the key.
        SecurityKeyToFidMap securityKeyToFidMap = aldavioToProviderFidMap.get(aldavioFID);
        if (securityKeyToFidMap != null) {
            SecurityKey securityGroupKey = getSecurityKey(security);
            String mappedFid = securityKeyToFidMap.getFid(securityGroupKey);
            if (mappedFid != null) {
                return mappedFid;
            }
        }
        return aldavioFID;
    }

    /**
     * This method is used to convert a set of aldavio FIDs to provider FIDs
     *
     * @param security the security
     * @param aldavioFIDs FIDs used internally by Aldavio
     * @return the provider FIDs
     */
    public String[] getProviderFIDs(Security security, String[] aldavioFIDs) {
        // Output keeps input order and length; unmapped FIDs pass through unchanged.
        List<String> providerFIDs = new ArrayList<String>();
        for (String aldavioFID : aldavioFIDs) {
            providerFIDs.add(getProviderFID(security, aldavioFID));
        }
        return providerFIDs.toArray(new String[providerFIDs.size()]);
    }


    /**
     * Every security resolves to the default key here, so mappings never vary by type or exchange
     * unless a subclass overrides this.
     */
    protected SecurityKey getSecurityKey(Security security) {
        return SecurityKey.DEFAULT_KEY;
    }

    /**
     * security must not be null.
     */
    protected String getExchange(Security security) {
        return security.getExchange();
    }

    public void refreshFidMap() {

    }
}
