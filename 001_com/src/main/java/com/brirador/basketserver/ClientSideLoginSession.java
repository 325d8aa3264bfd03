package com.brirador.basketserver;

import com.brirador.utils.Log;
import com.brirador.utils.db.ILoginSession;
import com.brirador.zclasses.UserProfile;
import com.aldavio.clientstartup.BasketServerDescriptor;
import com.aldavio.utils.rmi.RMIUtil;

import java.rmi.RemoteException;
import java.rmi.registry.Registry;
import java.util.List;

/**
 * Login session that connects to a remote LoginSession via RMI.
 */
public class ClientSideLoginSession
        implements ILoginSession
{
    private ILoginSession remoteLoginSession;
    private List<BasketServerDescriptor> basketServerDescriptors;
    /**
     * Index of the server the next connection attempt uses; starts at 0 and wraps around the
     * descriptor list.
     */
    private int remoteURLIndex;
    private static String version = "1.2-07/12/2010";

    /**
     * Instantiates the login session with the servers to connect to.
     * 
     * @param basketServerDescriptors List of server descriptors.
     */
    public ClientSideLoginSession(List<BasketServerDescriptor> basketServerDescriptors)
    {
        this.basketServerDescriptors = basketServerDescriptors;
    }

    /**
     * If not currently connected to a server, this will make the connection.
     * The next call after a dropped connection moves on to the next server.
     * 
     * @throws Exception If connection fails.
     */
    private synchronized void ensureConnection()
            throws Exception
    {
        if (remoteLoginSession == null)
        {
            // An empty descriptor list makes this get throw. If the registry or lookup fails, the
            // index is not advanced, so the next call retries the same server.
            BasketServerDescriptor bsd = basketServerDescriptors.get(remoteURLIndex);
            Registry registry = RMIUtil.getRegistry(bsd.getHost(), bsd.getPort());
            remoteLoginSession = (ILoginSession) registry.lookup("RemoteLoginSession");

            // Advances only after a successful lookup. With three servers the index runs 0, 1, 2,
            // 0, so a dropped connection is replaced by the next server in the list.
            if (++remoteURLIndex == basketServerDescriptors.size())
                remoteURLIndex = 0;
        }
    }

    /**
     * Logs the user into the system.
     * 
     * @param userID Identifier of the user.
     * @param pword Password.
     * @return UserProfile of the user.
     * @throws Exception Passes on user info failure.
     */
    public UserProfile login(String userID, String pword)
            throws Exception
    {
        Log.info(getClass().getName(), "queryKeymaster", "Version = " + version);
        ILoginSession session = null;

        try
        {
            synchronized (this)
            {
                ensureConnection();
                // The reference is copied under the lock so the remote call runs outside it and
                // does not block other threads.
                session = remoteLoginSession;
            }

            return session.login(userID, pword);
        }
        catch (RemoteException e)
        {
            synchronized (this)
            {
                // Only clear the connection if it is still the one that failed; another thread may
                // already have reconnected, and that connection must be kept.
                if (remoteLoginSession == session)
                    remoteLoginSession = null;
            }

            throw e;
        }
    }

    /**
     * Gets the UserProfile from the server.
     * 
     * @param login User ID.
     * @param password Password.
     * @return UserProfile of the user.
     * @throws Exception Passes on user info failure.
     */
    public UserProfile getUserProfile(String login, String password)
            throws Exception
    {
        Log.info(getClass().getName(), "queryKeymaster", "Version = " + version);
        ILoginSession session = null;

        try
        {
            synchronized (this)
            {
                ensureConnection();
                session = remoteLoginSession;
            }

            return session.getUserProfile(login, password);
        }
        catch (RemoteException e)
        {
            synchronized (this)
            {
                if (remoteLoginSession == session)
                    remoteLoginSession = null;
            }

            throw e;
        }
    }

    /**
     * Gets the UserProfile from the server.
     * 
     * @param login ID of the user.
     * @return UserProfile of the user.
     * @throws Exception Passes on userInfo failure.
     */
    public UserProfile getUserProfile(String login)
            throws Exception
    {
        Log.info(getClass().getName(), "queryKeymaster", "Version = " + version);
        ILoginSession session = null;

        try
        {
            synchronized (this)
            {
                ensureConnection();
                session = remoteLoginSession;
            }

            return session.getUserProfile(login);
        }
        catch (RemoteException e)
        {
            synchronized (this)
            {
                if (remoteLoginSession == session)
                    remoteLoginSession = null;
            }

            throw e;
        }
    }
}
