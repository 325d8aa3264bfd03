package com.aldavio.configuration.remote.commons;

import com.aldavio.configuration.remote.services.ISecurityMasterRemoteService;
import com.aldavio.library.util.ServletUtil;
import com.brirador.web.servlet.config.WebStartConfigUtilCommunicationDriver;

import java.io.Serializable;

/**
 * Gives the services of the app server to a web start or applet client. A request is posted, as a
 * serialized object, to the app server's servlet at /aldavio/SecurityMaster on the web server
 * named by the HTTP_PROTOCOL, WEB_SERVER_HOST and WEB_SERVER_PORT properties (as for the config
 * servlet); the answer comes back the same way.
 */
public class RemoteServiceFactory {

    private static final String SECURITY_MASTER_SERVLET_LOCATION = "/aldavio/SecurityMaster";
    private static final RemoteServiceFactory INSTANCE = new RemoteServiceFactory();

    private RemoteServiceFactory() {
    }

    public static RemoteServiceFactory getInstance() {
        return INSTANCE;
    }

    public ISecurityMasterRemoteService getRemoteService() {
        final String url = new WebStartConfigUtilCommunicationDriver().getAppletBaseUrl() + SECURITY_MASTER_SERVLET_LOCATION;
        return new ISecurityMasterRemoteService() {
            public Object invokeSecurityMaster(Object request) throws Exception {
                if (!(request instanceof Serializable)) {
                    throw new IllegalArgumentException("A security master request must be serializable: " + request);
                }
                return ServletUtil.postAndRetrieveObjects(url, (Serializable) request);
            }
        };
    }
}
