/*
 * Checks who may call the app server's shutdown over RMI. AppServerShutDownProcess is exported
 * with a server socket bound to loopback and a client socket factory that binds the caller's side
 * to a chosen local address, so the server sees the call arrive from that address. A caller on an
 * address of this host, or one listed in VALID_CLIENT_IPS, gets null back. Other callers get a
 * refusal message. The object is unexported after each test so the next test can export it again.
 */
package com.aldavio.shutdown.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.IOException;
import java.io.Serializable;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.rmi.server.RMIClientSocketFactory;
import java.rmi.server.RMIServerSocketFactory;
import java.rmi.server.UnicastRemoteObject;
import java.util.Properties;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

import com.aldavio.shutdown.client.IShutdown;
import com.brirador.utils.properties.PropertyFile;

/**
 * The app server's shutdown endpoint exported over RMI on the loopback interface, called from
 * loopback addresses.
 */
public class AppServerShutDownProcessTest {

    /** Connects to the exported object from the given local address. */
    static class FromAddress implements RMIClientSocketFactory, Serializable {
        /**
         * RMI sends the client socket factory to the caller along with the stub, which is why the
         * class is Serializable.
         */
        private static final long serialVersionUID = 1L;
        private final String localAddress;

        FromAddress(String localAddress) {
            this.localAddress = localAddress;
        }

        public Socket createSocket(String host, int port) throws IOException {
            // Ignores the host in the stub and connects to loopback on the exported port, binding
            // the local end to localAddress. That address must be one the machine can bind.
            return new Socket(InetAddress.getLoopbackAddress(), port, InetAddress.getByName(localAddress), 0);
        }
    }

    private final AppServerShutDownProcess process = new AppServerShutDownProcess();

    @BeforeClass
    public static void loopback() {
        System.setProperty("java.rmi.server.hostname", "127.0.0.1");
    }

    @After
    public void unexport() throws Exception {
        // The true argument unexports even if calls are still in progress, so the next export of
        // the same object does not fail.
        UnicastRemoteObject.unexportObject(process, true);
    }

    private String shutdownFrom(String callerAddress, String validClientIps) throws Exception {
        Properties p = new Properties();
        // With null, VALID_CLIENT_IPS stays unset and only the host's own addresses are allowed.
        if (validClientIps != null) {
            p.setProperty("VALID_CLIENT_IPS", validClientIps);
        }
        PropertyFile.getInstance().init(p);
        RMIServerSocketFactory loopbackOnly = new RMIServerSocketFactory() {
            public ServerSocket createServerSocket(int port) throws IOException {
                // Backlog of 50, listening only on the loopback interface.
                return new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
            }
        };
        // Port 0 lets RMI pick a free port.
        IShutdown stub = (IShutdown) UnicastRemoteObject.exportObject(process, 0, new FromAddress(callerAddress),
                loopbackOnly);
        return stub.shutdown();
    }

    @Test(timeout = 30000)
    public void aCallerOnAnAddressOfThisHostIsAllowed() throws Exception {
        assertNull(shutdownFrom("127.0.0.1", null));
    }

    @Test(timeout = 30000)
    public void aCallerOnAnotherAddressIsRefused() throws Exception {
        assertEquals("Not Authorized to Intiate Shutdown Process", shutdownFrom("127.0.0.2", null));
    }

    @Test(timeout = 30000)
    public void aCallerListedInValidClientIpsIsAllowed() throws Exception {
        assertNull(shutdownFrom("127.0.0.2", "10.0.0.9, 127.0.0.2"));
    }
}
