package com.aldavio.io;

import com.brirador.utils.WireMethod;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * A method call on an object the basket server keeps in its RegistrySource, sent by a client
 * through IClientSideProtocolDriver.executeRemoteCall. It is a WireMethod whose name is the
 * registry key of the object.
 */
public class RemoteCall extends WireMethod {

    private static final long serialVersionUID = 1L;

    /**
     * What the server answers when the registry holds nothing under the key (ResultIterator
     * recognises this text).
     */
    static final String NO_OBJECT_MESSAGE = "No remote object registered with specified ID.";

    public RemoteCall(String key, String methodName, Class[] parameterTypes, Object[] args) {
        super(key, methodName, parameterTypes, args);
    }

    /**
     * Runs the call on the object registered under the key in this process's RegistrySource; the
     * receiving side of the protocol driver calls this. What the method throws is put in the
     * result, not thrown.
     */
    public RemoteResult execute() {
        Object target = RegistrySource.getRegistry().get(name);
        if (target == null) {
            return new RemoteResult(null, new RuntimeException(NO_OBJECT_MESSAGE));
        }
        try {
            Method m = target.getClass().getMethod(method, parmType);
            // the registered class need not be public, its interface method is
            m.setAccessible(true);
            return new RemoteResult(m.invoke(target, args), null);
        } catch (InvocationTargetException e) {
            return new RemoteResult(null, e.getTargetException());
        } catch (Exception e) {
            return new RemoteResult(null, e);
        }
    }
}
