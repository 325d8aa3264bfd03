package com.aldavio.utils.rmi;

import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;

/**
 * RMI helpers.
 */
public final class RMIUtil {

    private RMIUtil() {
    }

    /**
     * A reference to the RMI registry at host:port; no connection is made until it is used.
     */
    public static Registry getRegistry(String host, int port) throws RemoteException {
        return LocateRegistry.getRegistry(host, port);
    }
}
