package com.aldavio.io;

import com.brirador.basketserver.ClientSideConnection;
import com.brirador.basketserver.IClientSideProtocolDriver;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * Gives access to an object the basket server keeps in its RegistrySource. In the process that
 * holds the object it is the object itself; elsewhere it is a proxy whose every call travels as a
 * RemoteCall through the client's basket-server protocol driver.
 */
public final class RemoteObjectSource {

    private RemoteObjectSource() {
    }

    public static <T> T getRemoteObject(String key, Class<T> type) {
        Object local = RegistrySource.getRegistry().get(key);
        if (local != null) {
            return type.cast(local);
        }
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class[] { type },
                new RemoteInvocationHandler(key)));
    }

    /**
     * Sends each interface call to the server and hands back its value or rethrows what it threw;
     * equals, hashCode and toString are answered locally.
     */
    private static class RemoteInvocationHandler implements InvocationHandler {

        private final String key;

        RemoteInvocationHandler(String key) {
            this.key = key;
        }

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            if (method.getDeclaringClass() == Object.class) {
                if ("equals".equals(method.getName())) {
                    return proxy == args[0];
                }
                if ("hashCode".equals(method.getName())) {
                    return System.identityHashCode(proxy);
                }
                return "RemoteObject[" + key + "]";
            }
            RemoteResult result = getDriver().executeRemoteCall(
                    new RemoteCall(key, method.getName(), method.getParameterTypes(), args));
            if (result == null) {
                return null;
            }
            if (result.getThrowable() != null) {
                throw result.getThrowable();
            }
            return result.getValue();
        }

        private static IClientSideProtocolDriver getDriver() throws Throwable {
            ClientSideConnection.setup();
            return ClientSideConnection.getInstance().getProtocolDriver();
        }
    }
}
