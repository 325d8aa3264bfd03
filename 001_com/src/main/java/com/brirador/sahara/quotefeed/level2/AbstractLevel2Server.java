/*
 * Base for level-2 socket servers: a subclass configures itself in startUp from Properties, and
 * awaitClientConnections gives every accepted client its own ClientSocketListenerThread, all
 * sharing one session.
 */
package com.brirador.sahara.quotefeed.level2;

import com.brirador.utils.Log;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Properties;

public abstract class AbstractLevel2Server {

    protected String className="AbstractLevel2Server";

    public AbstractLevel2Server() {

    }

    public abstract void startUp(Properties props);

    String awaitClientConnectionsMethod="awaitClientConnections(ServerSocket)";
    /**
     * Blocks the calling thread for good. The loop ends only when accept throws, and that
     * IOException propagates to the caller. Handing each socket to its own thread leaves accept
     * free for the next client.
     */
    protected void awaitClientConnections(ServerSocket servSocket, ILevel2ServerSession session) throws IOException {
        while (true) {
            Log.debug(className,awaitClientConnectionsMethod, "Waiting for client connection");
            Socket socket = servSocket.accept();//waiting for connect
            // client connected, let's spawn handling thread
            ClientSocketListenerThread slThread =
                new ClientSocketListenerThread(socket, session);
            slThread.start();
            Log.debug(className,awaitClientConnectionsMethod, "client connected, Handling thread dispatched");
        }
    }

}
