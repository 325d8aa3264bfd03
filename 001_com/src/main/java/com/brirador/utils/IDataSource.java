package com.brirador.utils;

import com.brirador.server.Destination;
import com.brirador.zclasses.ProfileList;
import com.brirador.zclasses.ProfileTable;
import com.brirador.zclasses.RemoteTable;
import com.brirador.zclasses.UserProfile;

import java.rmi.Remote;
import java.util.HashMap;
import java.util.Vector;

/**
 *
 * <p>Description: Defines interface for data source between client and server.
 * Server implements this interface and makes it available through RMI.
 * Client class uses RemoteDataSource as a bridge between client and server. </p>
 *
 */
public interface IDataSource extends Remote {
    /**
     * This is an RMI Remote interface. Every method declares Exception, which covers
     * RemoteException, so callers must handle any checked exception.
     */
    public RemoteTable getRemoteTable(String broker) throws Exception;
    public UserProfile prepareUserProfile(UserProfile userProfile) throws Exception;
    public void setRemoteTable(String broker, RemoteTable remoteTable) throws Exception;
    public ProfileTable getProfileTable(String clientName) throws Exception;
    public void setProfileTable(String clientName, String name, ProfileList profileList) throws Exception;
    public Vector getAccountInfo(String exchange) throws Exception;
    public void config(String clientName) throws Exception; // config info after log in
    public String getErrMsg() throws Exception;
    /**
     * The no-argument overload takes no broker; the other narrows the destinations to one broker.
     */
    public Destination[] getDestinations() throws Exception;
    public Destination[] getDestinations(String broker) throws Exception;
    /**
     * getGroups returns nothing, so any result must be read through other calls.
     */
    public void getGroups() throws Exception;

    public String[] getSharedUsers(String broker) throws Exception;
    public String getUniqueValuePrefix(String broker) throws Exception;
    public HashMap getCustomerAccounts(String broker, String layoutName) throws Exception;
    /**
     * The last parameter is named oldaccount here but account in the delete call, though both take
     * a String in the same position.
     */
    public void saveCustomerAccountInfo(String broker, String layoutName, String uicolumn, String oldaccount) throws Exception;
    public void deleteCustomerAccountInfo(String broker, String layoutName, String uicolumn, String account) throws Exception;
}
