package com.aldavio.shutdown.service;

import com.aldavio.shutdown.client.IShutdown;
import com.aldavio.shutdown.util.ClientIPValidator;

import java.rmi.server.ServerNotActiveException;
import java.rmi.server.UnicastRemoteObject;
import java.util.Map;

/**
 * Base for shutdown endpoints; subclasses call isClientAllowed() before acting on a remote
 * request.
 */
public abstract class AbstractShutdownProcess implements IShutdown {


    /**
     * Holds the same string as the key of ShutDownConstant.VALID_CLIENT_IPS.
     */
    public static final String VALID_CLIENT_IPS_KEY = "VALID_CLIENT_IPS";

    /**
     * Calls made outside an RMI invocation are always allowed; remote callers need a non-empty
     * host found in the valid-IP list.
     */
    public boolean isClientAllowed() {
        String clientIp = null;
        try {
            clientIp = UnicastRemoteObject.getClientHost();
        } catch (ServerNotActiveException ex) {
            // Not inside a remote call, so the invocation is running locally.
            return true;
        }

        // if the host address is null or if it is empty, then don't let him in.
        if (clientIp == null || clientIp.length() == 0) {
            return false;
        }

        return ClientIPValidator.isClientIpAddressValid(clientIp);
    }

    /**
     * Empty here; subclasses override it to publish messages.
     */
    public void publishShutDownMessage(final Map<String, Object> messageToSend) throws Exception {

    }
}
