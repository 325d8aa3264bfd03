package com.aldavio.shutdown.client;

import java.rmi.Remote;
import java.util.Map;

/**
 * All Remote Shutdown interfaces will extend this interface.
 * This interface extends Remote so that implementations can be exported over RMI.
 */
public interface IShutdown extends Remote {

    /**
     * String used to put the shutdown process to rmi registry
     */
    final public static String SHUTDOWN_OBJECT_NAME = "AldavioRemoteObject_Shutdown";


    /**
     * Every method of a Remote interface must declare RemoteException; declaring Exception covers
     * it.
     */
    public String shutdown() throws Exception;

    /**
     * Subclasses of AbstractShutdownProcess inherit a version of this that does nothing.
     */
    public void publishShutDownMessage(final Map<String, Object> messageToSend) throws Exception;

}
