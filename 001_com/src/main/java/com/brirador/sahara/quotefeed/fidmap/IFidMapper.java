package com.brirador.sahara.quotefeed.fidmap;

import com.brirador.base.Security;

/**
 * This interface is used to manage the conversion between Aldavio FIDs and provider FIDs.
 *
 */
public interface IFidMapper {

    /**
     * This method is used to convert a provider FID to Aldavio FID
     *
     * @param security the security
     * @param providerFID FID from provider
     * @return the aldavio FID
     */
    public String getAldavioFID(Security security, String providerFID);

    /**
     * This method is used to convert a aldavio FID to provider FID
     *
     * @param security the security
     * @param aldavioFID FID used internally by Aldavio
     * @return the provider FID
     */
    public String getProviderFID(Security security, String aldavioFID);

    /**
     * This method is used to convert a set of aldavio FIDs to provider FIDs
     *
     * @param security the security
     * @param aldavioFIDs FIDs used internally by Aldavio
     * @return the provider FIDs
     */
    public String[] getProviderFIDs(Security security, String[] aldavioFIDs);

}
