/*
 * Runs SocketProxy.main in daemon threads as a TCP relay from a local port to a destination host
 * and port, and checks it with real loopback sockets. freePort picks a port by binding port 0 and
 * releasing it, and connect retries because the proxy may not be listening yet. One test relays
 * through a server that answers each byte with that byte plus one. The other shows that a client
 * who finds the destination down is closed, and that the next client is relayed once the
 * destination listens. Both tests give the proxy an empty stdin, already at end of stream, and
 * restore the real stdin afterwards.
 */
package com.brirador.utils;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import org.junit.Test;

public class SocketProxyTest {

    private static int freePort() throws Exception {
        try (ServerSocket probe = new ServerSocket(0)) {
            return probe.getLocalPort();
        }
    }

    private static Thread daemon(Runnable body) {
        Thread t = new Thread(body);
        t.setDaemon(true);
        t.start();
        return t;
    }

    private static Socket connect(int port) throws Exception {
        Socket socket = null;
        // 100 tries with 50 ms pauses give the proxy about five seconds to start listening. If it
        // never does, null is returned.
        for (int i = 0; i < 100 && socket == null; i++) {
            try {
                socket = new Socket("127.0.0.1", port);
            } catch (java.net.ConnectException notYet) {
                Thread.sleep(50);
            }
        }
        return socket;
    }

    @Test(timeout = 20000)
    public void relaysBytesBothWaysAndKeepsLinksWhenStdinIsClosed() throws Exception {
        final ServerSocket echo = new ServerSocket(0, 5, InetAddress.getLoopbackAddress());
        daemon(() -> {
            try (Socket s = echo.accept()) {
                InputStream in = s.getInputStream();
                OutputStream out = s.getOutputStream();
                int b;
                while ((b = in.read()) >= 0) {
                    // Each byte is returned plus one, so a reply proves it passed through this
                    // server rather than coming straight back from the proxy.
                    out.write(b + 1);
                }
            } catch (Exception e) {
                // the test reads what arrived
            }
        });
        final int proxyPort = freePort();
        InputStream stdin = System.in;
        System.setIn(new ByteArrayInputStream(new byte[0]));
        try {
            daemon(() -> {
                try {
                    SocketProxy.main(new String[] {String.valueOf(proxyPort), "127.0.0.1", String.valueOf(echo.getLocalPort())});
                } catch (Throwable t) {
                    // the proxy runs until the JVM ends
                }
            });
            Socket client = connect(proxyPort);
            Thread.sleep(300); // stdin is at EOF: the link must stay up all the same
            client.getOutputStream().write(new byte[] {1, 2, 3});
            InputStream in = client.getInputStream();
            // The bytes 1, 2, 3 come back as 2, 3, 4.
            assertEquals(2, in.read());
            assertEquals(3, in.read());
            assertEquals(4, in.read());
            client.close();
        } finally {
            System.setIn(stdin);
        }
    }

    @Test(timeout = 20000)
    public void aClientThatFindsTheDestinationDownIsClosedAndTheNextIsServed() throws Exception {
        final int destinationPort = freePort();
        final int proxyPort = freePort();
        InputStream stdin = System.in;
        System.setIn(new ByteArrayInputStream(new byte[0]));
        try {
            daemon(() -> {
                try {
                    SocketProxy.main(new String[] {String.valueOf(proxyPort), "127.0.0.1", String.valueOf(destinationPort)});
                } catch (Throwable t) {
                    // the proxy runs until the JVM ends
                }
            });
            Socket first = connect(proxyPort);
            // -1 is end of stream, meaning the proxy closed this client.
            assertEquals(-1, first.getInputStream().read()); // nothing listens at the destination yet
            first.close();

            // The destination now listens on the port that was free before. The second client
            // makes the proxy connect to it, and that connection is accepted as relayed.
            try (ServerSocket destination = new ServerSocket(destinationPort, 5, InetAddress.getLoopbackAddress());
                 Socket second = new Socket("127.0.0.1", proxyPort);
                 Socket relayed = destination.accept()) {
                // A byte written by the destination reaches the client, which shows the relay also
                // works from destination to client.
                relayed.getOutputStream().write(7);
                assertEquals(7, second.getInputStream().read());
            }
        } finally {
            System.setIn(stdin);
        }
    }
}
