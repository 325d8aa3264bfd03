/*
 * Client side of a level-2 session over a TCP socket. It sends text commands framed by STX and
 * ETX, and reads each requested quote book back as a serialized object. connect opens the socket,
 * marks the link UP, wakes threads blocked in getQuoteBook and re-sends a watch for every symbol
 * in symbolList. An IO failure while sending or reading marks the link DOWN and starts one
 * background thread that retries connect until it succeeds. The watch and unwatch message builders
 * also update symbolList as they run.
 */
package com.brirador.sahara.quotefeed.level2;

import com.brirador.utils.Log;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.net.Socket;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Properties;

public class Level2ClientSession implements ILevel2ServerSession{
private String ipAddress;
private int port;
private Socket socket;
private BufferedOutputStream outStream;
private ObjectInputStream objInStream;
private String className = "Level2ClientSession";
	private Properties props;

	/**
	 * Symbols watched so far. createWatchMessage appends to it and createUnwatchMessage removes
	 * from it; the ArrayList allows duplicates, and remove drops only the first match.
	 */
	ArrayList symbolList = new ArrayList();
	private boolean isRegistered(String symbol) {
		return symbolList.contains(symbol);
	}
	private void addSymbol(String symbol) {
		symbolList.add(symbol);
	}
	private void removeSymbol(String symbol) {
		symbolList.remove(symbol);
	}
	
	private Object lock = new Object();
	/**
	 * Starts false, which equals CON_STATUS.DOWN, so getQuoteBook blocks until the first
	 * successful connect.
	 */
	private volatile boolean connectionStatus;

public void connect(Properties props) throws Exception{
	this.props = props;
	ipAddress = props.getProperty("SERVER_HOST", "127.0.0.1");
	// A non-numeric SERVER_PORT throws NumberFormatException here, outside the try, so it escapes
	// without logging or a status change.
	port = Integer.parseInt(props.getProperty("SERVER_PORT", "1001"));
	System.out.println("Ipaddress, port:" + ipAddress + "," + port);

  try {
	closeSocket();
	socket = new Socket(ipAddress, port);
	outStream = new BufferedOutputStream(socket.getOutputStream());
	// The ObjectInputStream constructor reads the stream header, so it blocks until the server has
	// written one.
	objInStream = new ObjectInputStream( socket.getInputStream());
	// Only classes under com.brirador and java packages can be deserialized; "!*" rejects every
	// other class.
	objInStream.setObjectInputFilter(ObjectInputFilter.Config.createFilter("com.brirador.**;java.**;!*"));
	// Status is set UP before notifyAll so that woken waiters leave their loop. Symbols are
	// re-watched only after outStream exists.
	connectionStatus = CON_STATUS.UP;
	synchronized(lock) {
		lock.notifyAll();
	}
	reRegisterSymbols();
  } catch ( Exception e) {
    // On failure the status is reset to DOWN and the exception is rethrown; ReconnectThread relies
    // on that throw to sleep and retry.
    Log.error(className, "connect(Properties)", e);
	closeSocket();
	connectionStatus = CON_STATUS.DOWN;
    throw e;
  }
}

public void disconnect() {
  endSession();
}

public OrderedQuoteBook getQuoteBook(String aSymbol) {
  try {
	synchronized(lock) {
		// A loop rather than an if, so a wakeup passes only once the status really reads UP.
		while (connectionStatus == CON_STATUS.DOWN) {
			lock.wait();
		}
	}
	String message = createRequestMessage(aSymbol);
	sendMessage(message);
	// The reply is simply the next object on the stream, so requests and replies are paired only
	// by order.
	return (OrderedQuoteBook )objInStream.readObject();
  } catch (SocketException e) {
	// SocketException and other IOExceptions, including the InvalidClassException raised when the
	// input filter rejects a class, mark the link DOWN and start a reconnect.
	Log.error(className, "getQuoteBook(String)", e);
	connectionStatus = CON_STATUS.DOWN;
	startReconnectThread();
	return null;
  } catch (IOException ex) {
	Log.error(className, "getQuoteBook(String)", ex);
	connectionStatus = CON_STATUS.DOWN;
	startReconnectThread();
	return null;
  }catch(Exception ee){
	// Other failures, such as a ClassCastException or an interrupted wait, return null and leave
	// the status alone.
	Log.error(className, "getQuoteBook(String)", ee);
	return null;
  }
}

public void register(String[] symbols) {
  // The symbols join symbolList while the message is built, even if sending then fails, so they
  // are watched again on the next connect.
  sendMessage(createWatchMessage(symbols));
}

public void unregister(String[] symbols) {
  sendMessage(createUnwatchMessage(symbols));
}

private final long RECONNECT_INTERVAL = 5000;
private volatile boolean reconnecting;
	private Thread reconnectThread;

private class ReconnectThread extends Thread {
	public void run() {
		// Only the thread last started by startReconnectThread runs the retry loop.
		if (reconnectThread != this) {
			return;
		}
		// On success, connect sets UP and re-registers the symbols, which ends this loop.
		while(connectionStatus != CON_STATUS.UP) {
			try {
				connect(props);
			}catch(Exception e) {
				try {
					sleep(RECONNECT_INTERVAL);
				}catch(InterruptedException ie) {}
			}
		}
		reconnecting = false;
	}
}

interface CON_STATUS {
	boolean UP = true;
	boolean DOWN = false;
}

/**
 * Synchronized so that two failing callers cannot both see reconnecting as false and start two
 * threads.
 */
private synchronized void startReconnectThread() {
	if (reconnecting) {
		return;
	}
	reconnecting = true;
	reconnectThread = new ReconnectThread();
	reconnectThread.start();
}

private void stopReconnectThread() {
	reconnectThread = null;
}

private void reRegisterSymbols() {
	String []symbols = (String [])(symbolList.toArray(new String[0]));
	if (symbols != null  && symbols.length > 0 ) {
		// createWatchMessage adds every symbol again, so start from an empty list
		symbolList.clear();
		register(symbols);
	}
}

protected void sendMessage(String message) {
	Log.info(className, "sendMessage", message);
	try {
		outStream.write(message.getBytes());
		outStream.flush();
	} catch (SocketException e) {
		Log.error(className, "sendMessage(String)", "could not send message to Level2Server : " + e);
		connectionStatus = CON_STATUS.DOWN;
		startReconnectThread();
	} catch (IOException ex) {
		Log.error(className, "sendMessage(String)", "could not send message to Level2Server : " + ex);
		connectionStatus = CON_STATUS.DOWN;
		startReconnectThread();
	}catch(Exception ee){
		// Anything else, such as a NullPointerException when connect never opened outStream, is
		// only logged and leaves the status unchanged.
		Log.error(className, "sendMessage(String)", "could not send message to Level2Server : " + ee);
	}
}

/**
 * Example: symbol IBM gives STX, then REQUEST={IBM}, then ETX, with STX and ETX being the control
 * characters defined in ILevel2QuoteAdapter.
 */
protected String createRequestMessage(String symbol) {
	StringBuffer sb = new StringBuffer();
	sb.append(ILevel2QuoteAdapter.STX).append(ILevel2QuoteAdapter.REQUEST_COMMAND);
	sb.append(ILevel2QuoteAdapter.EQUALS).append(ILevel2QuoteAdapter.OPEN_BRACKET);
	sb.append(symbol);
	sb.append(ILevel2QuoteAdapter.CLOSE_BRACKET).append(ILevel2QuoteAdapter.ETX);
	return sb.toString();
}

/**
 * Example: {A, B} gives STX WATCH={A;B} ETX and adds A and B to symbolList; an empty array still
 * sends WATCH={}.
 */
protected String createWatchMessage(String[]symbols) {
	StringBuffer sb = new StringBuffer();
	sb.append(ILevel2QuoteAdapter.STX).append(ILevel2QuoteAdapter.WATCH_COMMAND);
	sb.append(ILevel2QuoteAdapter.EQUALS).append(ILevel2QuoteAdapter.OPEN_BRACKET);
	for(int i =0; i < symbols.length; i++){
		if(i == 0)
			sb.append(symbols[i]);
		else{
			sb.append(ILevel2QuoteAdapter.BLOCK_SEPERATOR);
			sb.append(symbols[i]);
		}
		addSymbol(symbols[i]);
	}
	sb.append(ILevel2QuoteAdapter.CLOSE_BRACKET).append(ILevel2QuoteAdapter.ETX);
	return sb.toString();
}


/**
 * Same framing as the watch message but with UNWATCH, and each symbol is dropped from symbolList.
 */
protected String createUnwatchMessage(String[]symbols) {
	StringBuffer sb = new StringBuffer();
	sb.append(ILevel2QuoteAdapter.STX).append(ILevel2QuoteAdapter.UNWATCH_COMMAND);
	sb.append(ILevel2QuoteAdapter.EQUALS).append(ILevel2QuoteAdapter.OPEN_BRACKET);

	for(int i =0; i < symbols.length; i++){
		if(i == 0)
			sb.append(symbols[i]);
		else{
			sb.append(ILevel2QuoteAdapter.BLOCK_SEPERATOR);
			sb.append(symbols[i]);
		}
		removeSymbol(symbols[i]);
	}
	sb.append(ILevel2QuoteAdapter.CLOSE_BRACKET).append(ILevel2QuoteAdapter.ETX);
	return sb.toString();
}

protected String createCloseConnectionMessage() {
	StringBuffer sb = new StringBuffer();
	sb.append(ILevel2QuoteAdapter.STX).append(ILevel2QuoteAdapter.CLOSE_CONN_COMMAND);
	sb.append(ILevel2QuoteAdapter.EQUALS).append(ILevel2QuoteAdapter.ETX);
	return sb.toString();
}

private void endSession() {
  sendMessage(createCloseConnectionMessage());
  closeConnection();
}

/**
 * If any close fails, the failure is logged and the closes after it are skipped.
 */
private void closeConnection() {
  try {
	outStream.close();
	objInStream.close();
	socket.close();
  } catch ( Exception ee) {
    Log.error(className, "run", "error closing socket, ignoring");
  }
}

private void closeSocket() {
  if (socket != null) {
	try {
		socket.close();
	} catch (IOException e) {
		Log.error(className, "closeSocket", "error closing socket, ignoring");
	}
  }
}
public void register(String[] symbols, SymbolParameters registerParameters) throws Exception {
	register(symbols);		
}

public void unregister(String[] symbols, SymbolParameters registerParameters) throws Exception {
	unregister(symbols);
	
}

public OrderedQuoteBook getQuoteBook(String aSymbol, SymbolParameters symbolParameters ) {
	return getQuoteBook(aSymbol);
}

public boolean supportsLevel2() {
	return true;
}

public boolean supportsNYSEOpenBook() {
	return false;
}

public boolean supportsRegional() {
	return false;
}

}
