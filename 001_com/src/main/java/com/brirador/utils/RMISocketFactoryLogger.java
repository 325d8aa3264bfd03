package com.brirador.utils;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.rmi.server.RMISocketFactory;

/**
 * Socket factory for RMI that writes a debug log line for each client or server socket it creates.
 */
public class RMISocketFactoryLogger extends RMISocketFactory{
   /**
    * Creates and logs a client socket connection to a specified host and port.
    * @param host - the host the socket should be created for.
    * @param port - the port that the socket should be created for.
    * @return a socket instance for the client.
    */
   public Socket createSocket(String host, int port) throws IOException{
      Log.debug("RMISocketFactoryLogger", "createSocket", "Creating RMI socket to host : " + host + " on port " + port + ".");
      return new Socket(host,port);
   }
   /**
    * Creates and logs a server socket.
    * @param port - the port that the socket should be created for.
    * @return a server socket instance.
    */
   public ServerSocket createServerSocket(int port) throws IOException{
      ServerSocket serverSocket = new ServerSocket(port);
      // Logs after binding so getLocalPort shows the real port; with port 0 the system picks a
      // free one that the argument alone would not show.
      Log.debug("RMISocketFactoryLogger", "createServerSocket", "Creating RMI ServerSocket on port " + serverSocket.getLocalPort() + ".");
      return serverSocket;
   }
}
