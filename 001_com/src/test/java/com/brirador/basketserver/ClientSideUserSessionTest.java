/*
 * Checks that the client session passes over a basket server with nothing listening and reaches
 * the next one in its list. Two free ports are taken and released, and an RMI registry is started
 * on the second only. A proxy session that answers every call with "ok" is bound there under
 * RemoteUserSession. The first call fails with a RemoteException, and the second succeeds.
 */
package com.brirador.basketserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.ServerSocket;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.UnicastRemoteObject;
import java.util.Arrays;

import org.junit.Test;

import com.aldavio.clientstartup.BasketServerDescriptor;
import com.brirador.utils.IDataSource;

/**
 * The client side of the user session: it looks up the remote session in the RMI registry of one
 * of the listed basket servers.
 */
public class ClientSideUserSessionTest {

    @Test(timeout = 30000)
    public void aServerThatIsDownIsPassedOverForTheNextOne() throws Exception {
        // Makes the exported stub advertise the loopback address, so the client's calls reach it
        // on this host.
        System.setProperty("java.rmi.server.hostname", "127.0.0.1");
        IDataSource session = (IDataSource) Proxy.newProxyInstance(IDataSource.class.getClassLoader(),
                new Class[] {IDataSource.class}, new InvocationHandler() {
                    public Object invoke(Object proxy, Method method, Object[] args) {
                        return "ok";
                    }
                });
        // Port 0 asks the system for free ports; once both are closed, the first has no listener
        // and the second is reused for the registry.
        ServerSocket first = new ServerSocket(0);
        ServerSocket second = new ServerSocket(0);
        int down = first.getLocalPort();
        int up = second.getLocalPort();
        first.close();
        second.close();
        Registry registry = LocateRegistry.createRegistry(up);
        try {
            // Exporting on port 0 lets RMI choose the port the session object listens on.
            registry.bind("RemoteUserSession", UnicastRemoteObject.exportObject(session, 0));
            ClientSideUserSession client = new ClientSideUserSession(Arrays.asList(
                    new BasketServerDescriptor("127.0.0.1", down), new BasketServerDescriptor("127.0.0.1", up)));
            try {
                client.getErrMsg();
                fail("the first server is down");
            } catch (RemoteException expected) {
            }
            assertEquals("ok", client.getErrMsg());
        } finally {
            // Forced unexport releases both the session and the registry even if calls are
            // pending, so they do not outlive the test.
            UnicastRemoteObject.unexportObject(session, true);
            UnicastRemoteObject.unexportObject(registry, true);
        }
    }
}
