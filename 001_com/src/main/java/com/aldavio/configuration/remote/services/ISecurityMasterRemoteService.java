package com.aldavio.configuration.remote.services;

/**
 * The security master of the app server, as a web start or applet client reaches it.
 */
public interface ISecurityMasterRemoteService {

    /**
     * Sends a security master request to the app server.
     *
     * @return the app server's answer
     */
    Object invokeSecurityMaster(Object request) throws Exception;
}
