package com.aldavio.io;

import com.brirador.utils.WireMethod;

/**
 * A method call on an object the basket server keeps in its RegistrySource, sent by a client
 * through IClientSideProtocolDriver.executeRemoteCall. It is a WireMethod whose name is the
 * registry key of the object; the server runs it and answers with a RemoteResult.
 */
public class RemoteCall extends WireMethod {

    private static final long serialVersionUID = 1L;

    public RemoteCall(String key, String methodName, Class[] parameterTypes, Object[] args) {
        super(key, methodName, parameterTypes, args);
    }
}
