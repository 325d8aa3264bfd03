/*
 * Command-line TCP relay that listens on a port, opens a matching connection to a fixed
 * destination for each client, and copies bytes both ways on two threads per session. A separate
 * stdin reader closes one randomly chosen client connection whenever a line is entered. Static
 * fields hold the settings parsed from the three arguments. They also hold the list of open client
 * sockets, which the accept loop, the copy threads and the stdin reader all share.
 */
package com.brirador.utils;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;

public class SocketProxy
{
	private static String destinationHost;
	private static int destinationPort;
	private static int sourcePort;
	
	private static List socketList = Collections.synchronizedList(new LinkedList());
	private static Random random;

	/**
	 * Copies one byte per read and write until read returns -1. An IOException, such as from a
	 * socket closed elsewhere, propagates to the calling thread.
	 */
	public static void moveSourceToDestination(InputStream source, OutputStream destination) throws Throwable
	{
		int b;
		while ((b = source.read()) >= 0)
		{
			destination.write(b);
		}
		System.out.println("  SOURCE: EOF");
	}
	
	/**
	 * Only client sockets are listed, so only the source is removed. Both closes swallow errors,
	 * which lets both copy threads call this for the same session.
	 */
	private static void closeSession(Socket source, Socket destination)
	{
		socketList.remove(source);
		try { source.close(); } catch (Throwable t) {}
		try { destination.close(); } catch (Throwable t) {}
	}
	
	public static void moveDestinationToSource(InputStream destination, OutputStream source) throws Throwable
	{
		int b;
		while ((b = destination.read()) >= 0)
		{
			source.write(b);
		}
		System.out.println("  DESTINATION: EOF");
	}
	
	public static void main(String[] args) throws Throwable
	{
		// Exactly three arguments are required, such as 8080 somehost 9090; a port string that is
		// not an integer makes parseInt throw.
		if (args.length != 3)
		{
			System.out.println("Args: [listening port] [destination ip] [destination port]");
			System.exit(1);
		}
		
		sourcePort = Integer.parseInt(args[0]);
		destinationHost = args[1];
		destinationPort = Integer.parseInt(args[2]);

		ServerSocket serverSocket = new ServerSocket(sourcePort);
		
		random = new Random();
		// Each line read from stdin closes one randomly chosen accepted connection
		new Thread()
		{
			public void run()
			{
				BufferedReader br = new BufferedReader(new InputStreamReader(System.in));
				while (true)
				{
					try
					{
						if (br.readLine() == null)
						{
							return;	// stdin closed: nothing will ask for a kill
						}
						synchronized (socketList)
						{
							if (socketList.size() == 0)
							{
								System.out.println("No sockets to kill.");
								continue;
							}
							// Choosing and removing happen under the list lock, so with three
							// sockets nextInt(3) gives 0 to 2 and that element is still present
							// when removed. Closing it makes that session's copy threads fail, and
							// they then close the session.
							int element = random.nextInt(socketList.size());
							System.out.println("Killing socket " + element + "...");
							if (socketList.size() == 0)
							{
							
								continue;
							}
							Socket socket = (Socket)socketList.remove(element);
							socket.close();
						}
					}
					catch (Throwable t)
					{}
				}
			}
		}.start();
		
		while (true)
		{
			final Socket sourceSocket = serverSocket.accept();
			// The client is listed before the destination connect. If that connect throws, the
			// client is unlisted and closed, and the loop goes on.
			socketList.add(sourceSocket);
			System.out.println("Connection accepted: " + socketList.size());
			
			final Socket destinationSocket;
			try
			{
				destinationSocket = new Socket(destinationHost, destinationPort);
			}
			catch (Throwable t)
			{
				System.out.println("  Destination connect failed.");
				socketList.remove(sourceSocket);
				try { sourceSocket.close(); } catch (Throwable t2) {}
				continue;
			}
	
			final InputStream SOURCE_INPUT_STREAM = sourceSocket.getInputStream();
			final InputStream DESTINATION_INPUT_STREAM = destinationSocket.getInputStream();
			
			final OutputStream SOURCE_OUTPUT_STREAM = sourceSocket.getOutputStream();
			final OutputStream DESTINATION_OUTPUT_STREAM = destinationSocket.getOutputStream();
			
			new Thread()
			{
				public void run()
				{
					try
					{
						moveSourceToDestination(SOURCE_INPUT_STREAM, DESTINATION_OUTPUT_STREAM);
						// The client's end of stream is passed on; the session is closed when the
						// destination closes its side.
						destinationSocket.shutdownOutput();
					}
					catch (Throwable t)
					{
						System.out.print("  moveSourceToDestination thread died!");
						closeSession(sourceSocket, destinationSocket);
					}
				}
			}.start();
			
			// This direction always ends the session in finally, whether the destination closed
			// normally or the copy failed.
			new Thread()
			{
				public void run()
				{
					try
					{
						moveDestinationToSource(DESTINATION_INPUT_STREAM, SOURCE_OUTPUT_STREAM);
					}
					catch (Throwable t)
					{
						System.out.print("  moveDestinationToSource thread died!");
					}
					finally
					{
						closeSession(sourceSocket, destinationSocket);
					}
				}
			}.start();
		}
	}
}
