package com.brirador.basketserver;

import com.brirador.server.Destination;
import com.brirador.utils.IDataSource;
import com.brirador.zclasses.ProfileList;
import com.brirador.zclasses.ProfileTable;
import com.brirador.zclasses.RemoteTable;
import com.brirador.zclasses.UserProfile;
import com.aldavio.clientstartup.BasketServerDescriptor;
import com.aldavio.utils.rmi.RMIUtil;

import java.rmi.RemoteException;
import java.rmi.registry.Registry;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

/**
 * User session that connects to a remote UserSession via RMI.
 */
public class ClientSideUserSession
        implements IDataSource
{
    /**
     * Current remote session, or null when not connected or after a RemoteException; every method
     * reconnects lazily through ensureConnection.
     */
    private IDataSource remoteUserSession;
    private List<BasketServerDescriptor> basketServerDescriptors;
    /**
     * Index of the server the next connection attempt uses; it wraps to 0 after the last
     * descriptor.
     */
    private int remoteURLIndex;

    /**
     * Instantiates the user session with the servers to connect to.
     * 
     * @param basketServerDescriptors List of server descriptors.
     */
    public ClientSideUserSession(List<BasketServerDescriptor> basketServerDescriptors)
    {
        this.basketServerDescriptors = basketServerDescriptors;
    }

    /**
     * If not currently connected to a server, this will make the connection.
     * The next call after a dropped connection or a failed lookup moves on to the next server.
     * 
     * @throws Exception If connection fails.
     */
    private synchronized void ensureConnection()
            throws Exception
    {
        if (remoteUserSession == null)
        {
            // Throws on an empty descriptor list.
            BasketServerDescriptor bsd = basketServerDescriptors.get(remoteURLIndex);

            // Moves on before the lookup, e.g. with two servers 0, 1, 0, so reconnecting after a
            // drop or a failed lookup picks the next server.
            if (++remoteURLIndex == basketServerDescriptors.size())
                remoteURLIndex = 0;

            Registry registry = RMIUtil.getRegistry(bsd.getHost(), bsd.getPort());
            remoteUserSession = (IDataSource) registry.lookup("RemoteUserSession");
        }
    }

    /**
     * Configures the remote user session.
     * @param info Configuration info.
     * @throws Exception Passes on user info failure.
     */
    public void config(String info)
            throws Exception
    {
        IDataSource source = null;

        try
        {
            synchronized (this)
            {
                ensureConnection();
                // Copied under the lock so the remote call itself runs unlocked and a slow server
                // does not stall other threads.
                source = remoteUserSession;
            }

            // Only a RemoteException drops the connection; any other exception passes through and
            // the connection is kept.
            source.config(info);
        }
        catch (RemoteException e)
        {
            synchronized (this)
            {
                // Cleared only if no other thread has already replaced the failed session with a
                // new one.
                if (remoteUserSession == source)
                    remoteUserSession = null;
            }

            // Not retried on another server; the caller gets the RemoteException and the next call
            // reconnects.
            throw e;
        }
    }

    /**
     * Gets the Vector representing account information.
     * 
     * @param compId Identifier to look up.
     * @return Vector representing the account information.
     * @throws Exception Passes on user info failure.
     */
    public Vector getAccountInfo(String compId)
            throws Exception
    {
        IDataSource source = null;

        try
        {
            synchronized (this)
            {
                ensureConnection();
                // Each call locks only to read or open the connection, so calls from several
                // threads can be in flight on one remote session at once.
                source = remoteUserSession;
            }

            return source.getAccountInfo(compId);
        }
        catch (RemoteException e)
        {
            synchronized (this)
            {
                if (remoteUserSession == source)
                    remoteUserSession = null;
            }

            throw e;
        }
    }

    /**
     * Gets an array of Destinations.
     * 
     * @return An array of Destinations.
     * @throws Exception Passes on user info failure.
     */
    public Destination[] getDestinations()
            throws Exception
    {
        IDataSource source = null;

        try
        {
            synchronized (this)
            {
                ensureConnection();
                source = remoteUserSession;
            }

            return source.getDestinations();
        }
        catch (RemoteException e)
        {
            synchronized (this)
            {
                // If another thread reconnected meanwhile, its connection is left alone and only
                // this call's failure is reported.
                if (remoteUserSession == source)
                    remoteUserSession = null;
            }

            throw e;
        }
    }

    /**
     * Gets an array of Destinations for the given user.
     * 
     * @param destId User Id.
     * @return An array of Destinations.
     * @throws Exception Passes on user info failure.
     */
    public Destination[] getDestinations(String destId)
            throws Exception
    {
        IDataSource source = null;

        try
        {
            synchronized (this)
            {
                ensureConnection();
                source = remoteUserSession;
            }

            return source.getDestinations(destId);
        }
        catch (RemoteException e)
        {
            synchronized (this)
            {
                if (remoteUserSession == source)
                    remoteUserSession = null;
            }

            throw e;
        }
    }

    /**
     * Gets the error message from the server side.
     * 
     * @return Error message.
     * @throws Exception Passes on user info failure.
     */
    public String getErrMsg()
            throws Exception
    {
        IDataSource source = null;

        try
        {
            synchronized (this)
            {
                ensureConnection();
                source = remoteUserSession;
            }

            return source.getErrMsg();
        }
        catch (RemoteException e)
        {
            synchronized (this)
            {
                if (remoteUserSession == source)
                    remoteUserSession = null;
            }

            throw e;
        }
    }

    /**
     * Requests the user's groups from the remote session.
     * 
     * @throws Exception Passes on user info failure.
     */
    public void getGroups()
            throws Exception
    {
        IDataSource source = null;

        try
        {
            synchronized (this)
            {
                ensureConnection();
                source = remoteUserSession;
            }

            source.getGroups();
        }
        catch (RemoteException e)
        {
            synchronized (this)
            {
                if (remoteUserSession == source)
                    remoteUserSession = null;
            }

            throw e;
        }
    }

    /**
     * Gets the ProfileTable for a user.
     * 
     * @param destId User Id.
     * @return User's ProfileTable.
     * @throws Exception Passes on user info failure.
     */
    public ProfileTable getProfileTable(String destId)
            throws Exception
    {
        IDataSource source = null;

        try
        {
            synchronized (this)
            {
                ensureConnection();
                source = remoteUserSession;
            }

            return source.getProfileTable(destId);
        }
        catch (RemoteException e)
        {
            synchronized (this)
            {
                if (remoteUserSession == source)
                    remoteUserSession = null;
            }

            throw e;
        }
    }

    /**
     * Gets a user's RemoteTable.
     * 
     * @param compId User Id.
     * @return User's RemoteTable.
     * @throws Exception Passes on user info failure.
     */
    public RemoteTable getRemoteTable(String compId)
            throws Exception
    {
        IDataSource source = null;

        try
        {
            synchronized (this)
            {
                ensureConnection();
                source = remoteUserSession;
            }

            return source.getRemoteTable(compId);
        }
        catch (RemoteException e)
        {
            synchronized (this)
            {
                if (remoteUserSession == source)
                    remoteUserSession = null;
            }

            throw e;
        }
    }

    /**
     * Gets the users that share the same group as the given identifier.
     * 
     * @param userId Identifier to look up.
     * @return Array of Strings representing the users that share the
     *         same group.
     * @throws Exception Passes on user info failure.
     */
    public String[] getSharedUsers(String userId)
            throws Exception
    {
        IDataSource source = null;

        try
        {
            synchronized (this)
            {
                ensureConnection();
                source = remoteUserSession;
            }

            return source.getSharedUsers(userId);
        }
        catch (RemoteException e)
        {
            synchronized (this)
            {
                if (remoteUserSession == source)
                    remoteUserSession = null;
            }

            throw e;
        }
    }

    /**
     * Prepares a UserProfile on the server.
     * 
     * @param upIN UserProfile to prepare.
     * @return The prepared UserProfile.
     * @throws Exception When user info retrieval fails
     */
    public UserProfile prepareUserProfile(UserProfile upIN)
            throws Exception
    {
        IDataSource source = null;

        try
        {
            synchronized (this)
            {
                ensureConnection();
                source = remoteUserSession;
            }

            return source.prepareUserProfile(upIN);
        }
        catch (RemoteException e)
        {
            synchronized (this)
            {
                if (remoteUserSession == source)
                    remoteUserSession = null;
            }

            throw e;
        }
    }

    /**
     * Saves a ProfileTable.
     * 
     * @param destId Profile name.
     * @param compId Remote table Id.
     * @param pList Profile list to save.
     * @throws Exception Passes on user info failure.
     */
    public void setProfileTable(String destId, String compId, ProfileList pList)
            throws Exception
    {
        IDataSource source = null;

        try
        {
            synchronized (this)
            {
                ensureConnection();
                source = remoteUserSession;
            }

            // A failed save is not retried on the next server; the caller decides whether to
            // repeat it.
            source.setProfileTable(destId, compId, pList);
        }
        catch (RemoteException e)
        {
            synchronized (this)
            {
                if (remoteUserSession == source)
                    remoteUserSession = null;
            }

            throw e;
        }
    }

    /**
     * Saves a RemoteTable.
     * 
     * @param destId Remote table Id.
     * @param remoteTable RemoteTable to save.
     * @throws Exception Passes on user info failure.
     */
    public void setRemoteTable(String destId, RemoteTable remoteTable)
            throws Exception
    {
        IDataSource source = null;

        try
        {
            synchronized (this)
            {
                ensureConnection();
                source = remoteUserSession;
            }

            // As with setProfileTable there is no retry here, and the next call of any method
            // connects to the next server.
            source.setRemoteTable(destId, remoteTable);
        }
        catch (RemoteException e)
        {
            synchronized (this)
            {
                if (remoteUserSession == source)
                    remoteUserSession = null;
            }

            throw e;
        }
    }

    /**
     * Gets the prefix for unique window values.
     * 
     * @param userId User Id.
     * @return The prefix for unique window values.
     * @throws Exception Passes on user info failure.
     */
    public String getUniqueValuePrefix(String userId)
            throws Exception
    {
        IDataSource source = null;

        try
        {
            synchronized (this)
            {
                ensureConnection();
                source = remoteUserSession;
            }

            return source.getUniqueValuePrefix(userId);
        }
        catch (RemoteException e)
        {
            synchronized (this)
            {
                if (remoteUserSession == source)
                    remoteUserSession = null;
            }

            throw e;
        }
    }

    /**
     * Deletes the customer account info associated with the subId and compId.
     * 
     * @param subId User Id.
     * @param compId Company Id.
     * @param customer Customer.
     * @param account Customer account.
     * @throws Exception Passes on user info failure.
     */
    public void deleteCustomerAccountInfo(String subId, String compId, String customer, String account)
            throws Exception
    {
        IDataSource source = null;

        try
        {
            synchronized (this)
            {
                ensureConnection();
                source = remoteUserSession;
            }
            
            // The delete is sent once; on a RemoteException the caller cannot tell from here
            // whether the server applied it.
            source.deleteCustomerAccountInfo(subId, compId, customer, account);
        }
        catch (RemoteException e)
        {
            synchronized (this)
            {
                if (remoteUserSession == source)
                    remoteUserSession = null;
            }

            throw e;
        }
    }

    /**
     * Gets the valid values for customer account information.
     * @param subId User Id.
     * @param compId Company Id.
     * @return The customer accounts.
     * @throws Exception Passes on user info failure.
     */
    public HashMap getCustomerAccounts(String subId, String compId)
            throws Exception
    {
        IDataSource source = null;

        try
        {
            synchronized (this)
            {
                ensureConnection();
                source = remoteUserSession;
            }

            return source.getCustomerAccounts(subId, compId);
        }
        catch (RemoteException e)
        {
            synchronized (this)
            {
                if (remoteUserSession == source)
                    remoteUserSession = null;
            }

            throw e;
        }
    }

    /**
     * Saves the customer account info.
     * @param subId User Id.
     * @param compId Company Id.
     * @param customer Customer.
     * @param account Customer account.
     * @throws Exception Passes on user info failure.
     */
    public void saveCustomerAccountInfo(String subId, String compId, String customer, String account)
            throws Exception
    {
        IDataSource source = null;

        try
        {
            synchronized (this)
            {
                ensureConnection();
                source = remoteUserSession;
            }

            // Sent once; a RemoteException is rethrown after the connection is dropped, with no
            // retry.
            source.saveCustomerAccountInfo(subId, compId, customer, account);
        }
        catch (RemoteException e)
        {
            synchronized (this)
            {
                if (remoteUserSession == source)
                    remoteUserSession = null;
            }

            throw e;
        }
    }
}
