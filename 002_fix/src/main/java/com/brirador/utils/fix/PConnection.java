/*
 * Holds one shared context that logs in with a fixed guest profile, loads properties, starts the
 * static ZConnection and its notifier, and manages a local FIX connection. start (through
 * isValidLogin) and initialize each open the login and user database sessions before configuring
 * and starting ZConnection. initFixConnection separately opens a JDBC connection, loads
 * RemoteTable destinations and builds a FIX connection whose message processor accepts every
 * message. Built FIX connections are cached under a class-host-port key, and disconnectFromFix
 * relies on the table and connection set up by initFixConnection.
 */
package com.brirador.utils.fix;

import com.brirador.base.Allocation;
import com.brirador.message.BidRequest;
import com.brirador.message.BidResponse;
import com.brirador.message.CancelReject;
import com.brirador.message.DKTrade;
import com.brirador.message.Execution;
import com.brirador.message.IOI;
import com.brirador.message.ListCancelRequest;
import com.brirador.message.ListExecute;
import com.brirador.message.ListStatus;
import com.brirador.message.ListStatusRequest;
import com.brirador.message.ListStrikePrice;
import com.brirador.message.Message;
import com.brirador.message.OrderCancel;
import com.brirador.message.OrderList;
import com.brirador.message.OrderReplace;
import com.brirador.message.OrderStatus;
import com.brirador.message.RejectMessage;
import com.brirador.message.ZOrder;
import com.brirador.sahara.communicator.IMessageProcessor;
import com.brirador.sahara.communicator.ZConnection;
import com.brirador.server.CompIDPair;
import com.brirador.server.Destination;
import com.brirador.server.FixConnectionConfig;
import com.brirador.server.FixEngineException;
import com.brirador.server.IFixConnection;
import com.brirador.utils.ErrorMessages;
import com.brirador.utils.FixEngineStateInfo;
import com.brirador.utils.IDataSource;
import com.brirador.utils.Log;
import com.brirador.utils.TicketCollection;
import com.brirador.utils.TicketCollectionListener;
import com.brirador.utils.db.SessionFactory;
import com.brirador.utils.properties.PropertyFile;
import com.brirador.zclasses.RemoteTable;
import com.brirador.zclasses.UserProfile;

import java.net.InetAddress;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

public class PConnection {
	/**
	 * Shared by every method that drives the ZConnection; it is only set by isValidLogin or
	 * initialize, so connectToFix needs one of them to have run first.
	 */
	private static ZConnection zconn;
	/**
	 * Created eagerly when the class loads; the private constructor leaves getInstance as the only
	 * way in.
	 */
	private static PConnection pconn = new PConnection();
	private boolean isStarted;
	private Connection connection;
	private RemoteTable remoteTable;
	private IFixConnection fixConnection;
	/**
	 * Maps "className host port" keys to built IFixConnection objects, so the same endpoint is
	 * never built twice.
	 */
	private Map fixConnectionMap = new HashMap();
	
	private PConnection() {

	}
	
	public static PConnection getInstance() {
		return pconn;
	}
	
	/**
	 * Any Throwable from the login and startup sequence is printed and rethrown as a plain
	 * Exception that carries only its message; isStarted is set only if no exception escapes.
	 */
	public void start(String propertyFileName) throws Exception {
		try {	
			isValidLogin(propertyFileName);
		} catch (Throwable t) {
		    t.printStackTrace();
			throw new Exception("unable to start connection: " + t.getMessage());
		}
		isStarted = true;
	}

	private void initLoginSession() throws Exception {
		String driver   = System.getProperty("DB_Driver");
		String url      = System.getProperty("DB_URL");
		String user     = System.getProperty("DB_LoginUser");
		String password = System.getProperty("DB_LoginPassword");
		
		// Reads its settings from JVM system properties, so DB_Driver, DB_URL, DB_LoginUser and
		// DB_LoginPassword must be set before any login path runs.
		SessionFactory.initLoginSession(driver, url, user, password);
	}
		
	private void prepareUserSession(UserProfile up) throws Exception {
		// Stores the profile's database password as a system property before the user session
		// opens; the session then connects as DB_User, not the login user.
		System.setProperty("DB_Password", up.getDbPassword());
		SessionFactory.initUserSession(
			System.getProperty("DB_Driver"), 
			System.getProperty("DB_URL"), 
			System.getProperty("DB_User"), 
			up.getDbPassword()
		);
		IDataSource userSession = SessionFactory.getUserSession();
		// The user session has to exist before the profile is prepared on it, which is why
		// getUserSession follows initUserSession.
		userSession.prepareUserProfile(up);
	}
	
	/**
	 * Takes its properties from the current PropertyFile rather than a named file, then overrides
	 * host, port, feed, connection class and output settings with fixed values.
	 */
	public void initialize() throws Exception {
		initLoginSession();
				
		String user = "guest";
		String password = "password";
		// A null profile shows an error and returns quietly, leaving ZConnection uninitialised.
		UserProfile up = UserProfile.getUserProfile(user, password);
		if (up == null) {
			ErrorMessages.showErrorByKey("neuronapp.invalid_user");
			return;
		}
		prepareUserSession(up);
		zconn=ZConnection.getInstance();		
		Properties localProps = PropertyFile.getInstance().getProperties();
		localProps.put("FIX_MSG_CACHE", "NONE");
		localProps.put("QUOTE_FEED1Quote_SourceQADAPTER_NAME", "com.brirador.sahara.quotefeed.testfeed.RandomQuoteFeed2");
		localProps.put("FIX_HOST", InetAddress.getLocalHost().getHostAddress());
		localProps.put("FIX_PORT", "9890");
		localProps.put("FIX_CON_CLASSNAME", "com.brirador.server.JavSocketFixConnection");
		localProps.put("TRADEMONITOR", "OFF");
		localProps.setProperty("SAVE_STDOUT", "false");
		localProps.setProperty("SAVE_STDERR", "false");
		localProps.setProperty("STDOUT", "on");
		localProps.setProperty("BasketServer_PROTOCOL", "com.brirador.basketserver.ClientSideInProcDriver");
		localProps.setProperty("BasketServer_MODE","NONE");
		// The overrides take effect only once they are passed back to init; setProperties is then
		// called so ZConnection sees the updated values.
		PropertyFile.getInstance().init(localProps);

		ZConnection.getInstance().setProperties();	
		zconn.initialize();
		zconn.initUserProfile(up);
		try {
			zconn.connectDataBase();
		} catch (Throwable t) {
			// Only the message of the original Throwable is kept; its type and stack are lost to
			// callers.
			throw new Exception(t.getMessage());
		}
		// The notifier is started last, after the database connection and targets are ready.
		zconn.startConnInitializeTargets(zconn.getUserProfile());
	    zconn.getNotifier().start();
	}
	
	private boolean isValidLogin(String propertyFileName) throws Throwable {
		initLoginSession();
		
		String user = "guest";
		String password = "password";
		UserProfile up = UserProfile.getUserProfile(user, password);
		if (up == null) {
			ErrorMessages.showErrorByKey("neuronapp.invalid_user");
			return false;
		}
		
		prepareUserSession(up);
		
		// Loads the named file first and then overrides FIX_MSG_CACHE, so the file can never turn
		// message caching on.
		PropertyFile.getInstance().init(propertyFileName);
		Properties localProps = PropertyFile.getInstance().getProperties();
		
		//no message caching
		localProps.put("FIX_MSG_CACHE", "NONE");
		PropertyFile.getInstance().init(localProps);
				
		ZConnection.getInstance().setProperties();	
		zconn=ZConnection.getInstance();
		zconn.initialize();		
		zconn.initUserProfile(up);
		zconn.connectDataBase();
		zconn.startConnInitializeTargets(zconn.getUserProfile());
	    zconn.getNotifier().start();
		
		return true;
	}

	/**
	 * This method and the three static methods below it only delegate to ZConnection's ticket
	 * stores and work without an instance.
	 */
	public static void AddOutboundTicketCollectionListener(TicketCollectionListener tcl) {
		ZConnection.getTicketStore().addListener(tcl);
	}
	
	public static void RemoveOutboundTicketCollectionListener(TicketCollectionListener tcl) {
		ZConnection.getTicketStore().removeListener(tcl);
	}
	
	public static void setOutboundTicketStore(List ticketList){
		TicketCollection outboundTicketStore = ZConnection.getTicketStore();
		outboundTicketStore.add(ticketList);
	}
	
	public static void setInboundTicketStore(List ticketList){
		TicketCollection inboundTicketStore = ZConnection.getInboundTicketStore();
		inboundTicketStore.add(ticketList);
    }
	

	/**
	 * Replaces PropertyFile contents with a new set holding only the FIX host, port, connection
	 * class, feed adapter and cache settings, so any earlier properties are no longer visible
	 * through it.
	 */
	public void initFixConnection() throws Exception {
		String driver   = System.getProperty("DB_Driver");
		String url      = System.getProperty("DB_URL");
		String user     = "indigo";
		String password = "<db-password>";
		
		System.out.println("driver: " + driver);
		System.out.println("url: " + url);
		System.out.println("user: " + user);
		System.out.println("password: ****");
		
		Properties localProps = new Properties();
		localProps.put("FIX_MSG_CACHE", "NONE");
		localProps.put("QUOTE_FEED1Quote_SourceQADAPTER_NAME", "com.brirador.sahara.quotefeed.testfeed.RandomQuoteFeed2");
		localProps.put("FIX_HOST", InetAddress.getLocalHost().getHostAddress());
		localProps.put("FIX_PORT", "9890");
		localProps.put("FIX_CON_CLASSNAME", "com.brirador.server.JavSocketFixConnection");
		PropertyFile.getInstance().init(localProps);
		 
		// Loading the driver class by name registers it with DriverManager before the connection
		// is requested.
		Class.forName(driver).newInstance();
		// Any previous JDBC connection is closed before it is replaced, so calling this again does
		// not leave the old one open.
		if (connection != null) {
			connection.close();
		}
		connection = DriverManager.getConnection( url, user, password);
		// The remote table must be loaded before buildLocalFixConnection, which reads its comp ID
		// pairs as the valid IDs.
		remoteTable = builRemoteTableAll();
		
		
		buildLocalFixConnection();
		
	}
	
	public RemoteTable getRemoteTable() {
		return remoteTable;
	}
	
	public IFixConnection getFixConnection() {
		return fixConnection;
	}
	
	/**
	 * Maps null to "" and trims everything else, so a null column and an empty one give the same
	 * Destination field.
	 */
	private String asString(String string) {
		if(string == null) {
			return "";
		}
		return string.trim();
	}
	
	/**
	 * Reads RemoteTable rows by column position: 1 to 4, 8 and 10 to 16. Any exception is logged
	 * and rethrown unchecked. Only the statement is closed here.
	 */
	public RemoteTable builRemoteTableAll() {
		RemoteTable rt = new RemoteTable();
		
		Statement stmt = null;
		ResultSet rs = null;
		try {
			stmt = connection.createStatement();
            String query = "select * from RemoteTable";
            rs = stmt.executeQuery(query);
            
			// Columns 5 to 7 and 9 are skipped; each remaining column is read by position, so the
			// statement depends on the table's column order.
			while ( rs.next() ) {
				int    id                    = rs.getInt   (1);
				String destinationName       = asString(rs.getString(2));
				String subId                 = asString(rs.getString(3));
				String compId                = asString(rs.getString(4));
				String exDestination         = asString(rs.getString(8));
				String translatorClass       = asString(rs.getString(10));
				
				String onBehalfOfCompId      = asString(rs.getString(11));
				String orderReplaceAccepted  = asString(rs.getString(12));
				String deliverToCompId       = asString(rs.getString(13));
				String fixAccount   = asString(rs.getString(14));
				String senderCompId = asString(rs.getString(15));
				String orderDirection = asString(rs.getString(16));
				
				Destination dest =new Destination(
						id, 
						destinationName, 
						subId, 
						compId, 
						exDestination, 
						translatorClass,
						onBehalfOfCompId,
						!"N".equalsIgnoreCase(orderReplaceAccepted),
						deliverToCompId,
						fixAccount,
						senderCompId,
						orderDirection,
						false
				);
				
				rt.add( dest );
			}
		} catch (Exception e) {
			  Log.error(PConnection.class.getName(), "builRemoteTableAll", "Exception ocurred , Reason:", e);
			  // The logged exception is wrapped unchecked, so callers such as initFixConnection
			  // see a RuntimeException rather than SQLException.
			  throw new RuntimeException(e);
		} finally {
            // close resources
            if (stmt != null)
			   try {
			       // Closing the statement also closes its ResultSet under JDBC rules; a failure
			       // while closing is ignored.
			       stmt.close();
			   } catch (SQLException e) {} // ignore
		}
		
		return rt; 
	}
	
	
	/**
	 * Every incoming and outgoing handler returns true without doing anything, and rejectMessage
	 * and handleIncomingMessageObject do nothing; buildLocalFixConnection gives one to each new
	 * FIX connection.
	 */
	private static class DummyMessageProcessor implements IMessageProcessor{
        public void handleIncomingMessageObject(String s)
        {
        }
        public boolean processIncomingCancelReject(CancelReject msg){return true;}
        public boolean processIncomingExecution(Execution msg){return true;}
        public boolean processIncomingIOI(IOI msg){return true;}
        public boolean processIncomingOrder(ZOrder msg){return true;}
        public boolean processIncomingOrderCancel(OrderCancel msg){return true;}
        public boolean processIncomingOrderReplace(OrderReplace msg){return true;}
        public boolean processIncomingOrderStatus(OrderStatus msg){return true;}
        public boolean processIncomingReject(RejectMessage msg){return true;}
        public boolean processIncomingOrderList(OrderList msg) { return true;}
        public boolean processIncomingAllocation(Allocation msg) { return true;}
        
        public boolean processOutgoingCancelReject(CancelReject msg) throws FixEngineException {return true;}
        public boolean processOutgoingExecution(Execution msg) throws FixEngineException {return true;}
        public boolean processOutgoingIOI(IOI msg) throws FixEngineException {return true;}
        public boolean processOutgoingOrder(ZOrder msg) throws FixEngineException {return true;}
        public boolean processOutgoingOrderCancel(OrderCancel msg) throws FixEngineException {return true;}
        public boolean processOutgoingOrderReplace(OrderReplace msg) throws FixEngineException {return true;}
        public boolean processOutgoingOrderStatus(OrderStatus msg) throws FixEngineException {return true;}
        public boolean processOutgoingReject(RejectMessage msg) throws FixEngineException {return true;}
        public boolean processOutgoingOrderList(OrderList msg) throws FixEngineException { return true;}
        public boolean processOutgoingAllocation(Allocation msg) throws FixEngineException { return true;}
        
        public void rejectMessage(Message msg) throws FixEngineException {}
        
        public boolean processIncomingDKTrade(DKTrade dkTrade) { return true;}
        public boolean processIncomingListCancelRequest(ListCancelRequest lcr) { return true;}
        public boolean processIncomingListExecute(ListExecute le) { return true;}
        public boolean processIncomingListStatus(ListStatus ls) { return true;}
        public boolean processIncomingListStatusRequest(ListStatusRequest lsr) { return true;}
        public boolean processIncomingListStrikePrice(ListStrikePrice lsp) { return true;}
        public boolean processOutgoingDKTrade(DKTrade dkTrade) throws FixEngineException { return true;}
        public boolean processOutgoingListCancelRequest(ListCancelRequest lcr) throws FixEngineException { return true;}
        public boolean processOutgoingListExecute(ListExecute le) throws FixEngineException { return true;}
        public boolean processOutgoingListStatus(ListStatus ls) throws FixEngineException { return true;}
        public boolean processOutgoingListStatusRequest(ListStatusRequest lsr) throws FixEngineException { return true;}
        public boolean processOutgoingListStrikePrice(ListStrikePrice lsp) throws FixEngineException { return true;}
        
        public boolean processIncomingBidRequest(BidRequest bidRequest) { return true;}
        public boolean processIncomingBidResponse(BidResponse bidResponse) { return true;}
        public boolean processOutgoingBidRequest(BidRequest bidRequest) throws FixEngineException { return true;}
        public boolean processOutgoingBidResponse(BidResponse bidResponse) throws FixEngineException { return true;}
    }

	public void connectToFix()  throws Throwable {
	
	    // If a FIX connection for the current key was already built here, this returns without
	    // asking ZConnection to connect.
	    Object o = fixConnectionMap.get(getFixKey());
	    if (o != null) {
    	    return;
    	}
		zconn.connectToFix();
	}

    private String getFixKey() {
        String host = PropertyFile.getInstance().getFixHost(); // w/o sub ids
        int port = PropertyFile.getInstance().getFixPort();
        String fixConnectionClassName = PropertyFile.getInstance().getFixConnectionClassName();
        // Must use the same format as the key in buildLocalFixConnection, or the cache lookup in
        // connectToFix would miss; for the settings in initFixConnection it is the connection
        // class name, the local host address and 9890, joined by single spaces.
        return fixConnectionClassName + " " + host + " " + port;
    }

	
	public boolean buildLocalFixConnection() {
		
	    String key = null;
    	try
	    {
	        String host = PropertyFile.getInstance().getFixHost(); // w/o sub ids
	        int port = PropertyFile.getInstance().getFixPort();
	        String fixConnectionClassName = PropertyFile.getInstance().getFixConnectionClassName();
	        key = fixConnectionClassName + " " + host + " " + port;
	        
	        Object o = fixConnectionMap.get(key);
	        // if already in use, do not overwrite
	        if (o != null) {
	        	// A cached connection is reused as is, without being configured again against the
	        	// current remote table.
	        	this.fixConnection = (IFixConnection )o;
	        } else {
	        	// The class named by the property is instantiated by reflection; on failure
	        	// this.fixConnection keeps its previous value.
	        	this.fixConnection = (IFixConnection)Class.forName(fixConnectionClassName).newInstance();
	        	PropertyFile propertyFile = PropertyFile.getInstance();     
	        	
	        	FixConnectionConfig fixConnectionConfig = new FixConnectionConfig();
	        	fixConnectionConfig.setProperties(propertyFile.getProperties());
	        	fixConnectionConfig.setHost(propertyFile.getFixHost());
	        	fixConnectionConfig.setPort(propertyFile.getFixPort());
	        	// Requires remoteTable to be built already, otherwise this line throws
	        	// NullPointerException.
	        	fixConnectionConfig.setValidCompIDs(remoteTable.getCompIDPairs());
	        	fixConnectionConfig.setMessageProcessor(new DummyMessageProcessor());
	        	fixConnectionConfig.setConnectionStatusListener(FixEngineStateInfo.getInstance()); 
	        	fixConnection.init(fixConnectionConfig);
	        	// Cached only after init returns, so a connection whose init throws is never
	        	// reused.
	        	fixConnectionMap.put(key, fixConnection);
	        	
	        }    
	    } catch(InstantiationException e) {
	        // Reflection failures are only logged, under the name connectToFix.
	        Log.alert(getClass().getName(),"connectToFix",e);
	    } catch(IllegalAccessException e) {
	        Log.alert(getClass().getName(),"connectToFix",e);
	    } catch(ClassNotFoundException e) {
	        Log.alert(getClass().getName(),"connectToFix",e);
	    }
   
		// Returns true on every path, including after a reflection failure.
		return true;
	}
	
	public void disconnectFromFix(){
	    // Needs remoteTable and fixConnection to be set, as after initFixConnection.
	    for (CompIDPair compIDPair : remoteTable.getCompIDPairs()) {
	        try {
	            fixConnection.endOfDay(compIDPair.getLocalCompID(), compIDPair.getRemoteCompID());
	        } catch(Throwable t) {
	            Log.error(getClass().getName(),"disconnectFromFix",t);
	        }
	    }
	    if (connection != null) {
	        try {
	            connection.close();
	        } catch (SQLException e) {} // ignore
	        // Cleared even if close failed, so a later initFixConnection opens a fresh connection.
	        connection = null;
	    }
	}

}
