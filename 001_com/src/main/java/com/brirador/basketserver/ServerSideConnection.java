/*
 * Holds one process-wide IServerSideProtocolDriver whose implementation class is named by the
 * BasketServer protocol property. The driver is built on the first call to setup or
 * getProtocolDriver, both synchronized on the class, and later calls reuse it.
 */
package com.brirador.basketserver;

import com.brirador.utils.Log;
import com.brirador.utils.properties.PropertyFile;

public final class ServerSideConnection {
    
    private IServerSideProtocolDriver protocolDriver;

    private static ServerSideConnection singleton;
    
    /**
     * Resolves the property to a class, loads it by reflection and accepts either a driver or a
     * factory that produces one; any other type, or a blank name, aborts construction with an
     * exception.
     */
    private ServerSideConnection() throws Throwable {
        String protocolClassName = PropertyFile.getInstance().getBasketServerProtocolClassName();
        // The in-process client-side driver name is rewritten to its server-side counterpart
        // before the class is loaded, so configuring the client name still yields a server driver.
        if("com.brirador.basketserver.ClientSideInProcDriver".equals(protocolClassName))
        	// force to use ServerSideInProc instead of ClientSideInProc
    	    protocolClassName = "com.brirador.basketserver.ServerSideInProcDriver";
        
        if(protocolClassName == null || protocolClassName.trim().length() == 0)
            throw new RuntimeException("Missing property BasketServer_PROTOCOL.");
        Object clientSideObject = Class.forName(protocolClassName).newInstance();
        // A driver class is used directly, while a factory class is asked for a driver through its
        // newInstance method.
        if(clientSideObject instanceof IServerSideProtocolDriver)
        	protocolDriver = (IServerSideProtocolDriver) Class.forName(protocolClassName).newInstance();
        else if(clientSideObject instanceof IServerSideProtocolDriverFactory)
        	protocolDriver = ((IServerSideProtocolDriverFactory)clientSideObject).newInstance();
        else 
        	throw new RuntimeException("Invalid type specified for server side protocol driver.");
    }
    
    public synchronized static void setup() throws Throwable {
        if(singleton == null) {
            singleton = new ServerSideConnection();
        }
    }
    
    /**
     * On a construction failure the error is logged and null is returned, and singleton stays
     * null, so the next call tries to build the connection again.
     */
    public synchronized static IServerSideProtocolDriver getProtocolDriver() {
        if(singleton == null) {
            try {
                singleton = new ServerSideConnection();
            } catch(Throwable t) {
                Log.alert("ServerSideConnection", "getProtocolDriver", t);
                return null;
            }
        }
        return singleton.protocolDriver;
    }
}
