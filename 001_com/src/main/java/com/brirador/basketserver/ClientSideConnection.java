/*
 * Builds one process-wide client-side protocol driver and hands it out. The driver class comes
 * from the BasketServer protocol property and is created directly or through a factory. The driver
 * is then initialised with a map of the current user's subid and compid. setup must succeed before
 * getInstance or getProtocolDriver can be used.
 */
package com.brirador.basketserver;

import com.brirador.sahara.communicator.ZConnection;
import com.brirador.utils.Log;
import com.brirador.utils.properties.PropertyFile;
import com.brirador.zclasses.UserProfile;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * This class is a singleton factory for access the communication between the Client's process and the BasketServer's. The class
 * to instantiate and return is specified by using the property
 * 
 * BasketServer_PROTOCOL.
 * 
 */
public final class ClientSideConnection
{
    private static ClientSideConnection singleton;
    private IClientSideProtocolDriver protocolDriver;
    private Map clientID;

    private ClientSideConnection() throws Throwable
    {
        String protocolClassName = PropertyFile.getInstance().getBasketServerProtocolClassName();
        
        // When the property names either of these two server-side drivers, the client side uses
        // ClientSideInProcDriver instead.
        if( "com.brirador.basketserver.ServerSideInProcDriver".equals( protocolClassName ) ||
            // JMS RMI uses the client side in-process driver.
            "com.brirador.basketserver.ServerSideJMSRMIDriver".equals(protocolClassName) )
            protocolClassName = "com.brirador.basketserver.ClientSideInProcDriver";
        
        // The equals checks above don't fail on null, so a missing property reaches this check,
        // and so do blank or whitespace-only names.
        if(protocolClassName == null || protocolClassName.trim().length() == 0)
        {
            throw new RuntimeException("Missing property BasketServer_PROTOCOL.");
        }
        
        Class protocolClass = Class.forName(protocolClassName);
        // The class may be a driver, built through its no-argument constructor, or a factory whose
        // newInstance returns the driver; any other type is rejected.
        if(IClientSideProtocolDriver.class.isAssignableFrom(protocolClass))
        {
            protocolDriver = (IClientSideProtocolDriver) protocolClass.newInstance();            
        }
        else if(IClientSideProtocolDriverFactory.class.isAssignableFrom(protocolClass))
        {
            protocolDriver = ((IClientSideProtocolDriverFactory) protocolClass.newInstance()).newInstance();
        }
        else
        {
            throw new RuntimeException("Invalid type specified for client side protocol driver.");
        }
        
        UserProfile userProfile = ZConnection.getInstance().getUserProfile();
        // The map is synchronized and passed to the driver's init as the client identity.
        this.clientID = Collections.synchronizedMap( new HashMap() );
        clientID.put("subid",userProfile.getSubId());
        clientID.put("compid",userProfile.getCompId());

        protocolDriver.init(clientID);
    }
    
    /**
     * The first call creates the instance under the class lock, and later calls do nothing. A
     * failure is logged and rethrown and leaves singleton null, so setup can be called again.
     */
    public static synchronized void setup() throws Throwable
    {
        try
        {
            if (singleton == null)
            {
                singleton = new ClientSideConnection();
            }
        } 
        catch (Throwable t)
        {
            Log.error("ClientSideConnection", "setup", t);
            throw t;
        }
    }
    
    /**
     * Throws until setup has succeeded at least once.
     */
    public static synchronized ClientSideConnection getInstance()
    {
        if (singleton == null)
        {
            throw new RuntimeException("ClientSideConnection.setup() must be invoked prior to calling this method.");
        }
        return singleton;
    }
    
    public IClientSideProtocolDriver getProtocolDriver()
    {
        return protocolDriver;
    }
}
