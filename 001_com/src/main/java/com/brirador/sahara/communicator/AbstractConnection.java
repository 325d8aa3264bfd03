/*
 * Forms the shared base of a trading client connection, wiring a process-wide set of message
 * stores, a basket server link, the trade database, a quote feed and a FIX connection loaded by
 * class name. A caller typically runs connectServices to create the notifier, SecurityMaster and
 * TranslatorManager, then initialize to open the user session, then initUserProfile, and then
 * getConnection or a startConnInitializeTargets overload, which fills the RemoteTable, loads
 * translators and ends in connectToFix. Methods that need the FIX connection block in
 * waitForFixConnectionLoad until connectToFix publishes it under FIX_CONNECTION_LOAD_MONITOR.
 * Status controllers registered before that point are buffered and handed over in the connection
 * config. Subclasses supply the processIncoming and processOutgoing handlers, which also receive
 * the rejects built locally by rejectOrder, rejectReplace and rejectCancel.
 */
package com.brirador.sahara.communicator;

import com.brirador.base.Allocation;
import com.brirador.base.MessageBinder;
import com.brirador.base.Ticket;
import com.brirador.basketserver.ClientAlreadyConnectedException;
import com.brirador.basketserver.ClientSideConnection;
import com.brirador.basketserver.ClocksOutOfSyncException;
import com.brirador.basketserver.IClientSideProtocolDriver;
import com.brirador.main.ResourceValidator;
import com.brirador.main.Version;
import com.brirador.message.AllocationAck;
import com.brirador.message.BidRequest;
import com.brirador.message.BidResponse;
import com.brirador.message.CancelReject;
import com.brirador.message.CustomMessage;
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
import com.brirador.message.SettlementInstructions;
import com.brirador.message.TicketMessage;
import com.brirador.message.ZOrder;
import com.brirador.neuron.client.IOrderTranslator;
import com.brirador.neuron.client.ThreadFactory;
import com.brirador.sahara.quotefeed.IQuoteAdapter;
import com.brirador.sahara.quotefeed.QuoteAdapterFactory;
import com.brirador.sahara.quotefeed.QuoteFeedStatusController;
import com.brirador.sahara.quotefeed.QuoteManager;
import com.brirador.server.CompIDPair;
import com.brirador.server.Destination;
import com.brirador.server.FixConnectionConfig;
import com.brirador.server.FixEngineException;
import com.brirador.server.IFixConnection;
import com.brirador.server.IFixStatusController;
import com.brirador.transaction.TransactionManager;
import com.brirador.utils.AllocationCollection;
import com.brirador.utils.BasketCollection;
import com.brirador.utils.Cache;
import com.brirador.utils.FixEngineStateInfo;
import com.brirador.utils.IDBServerAdapter;
import com.brirador.utils.IDataSource;
import com.brirador.utils.IMessageMonitor;
import com.brirador.utils.Log;
import com.brirador.utils.MessageListener;
import com.brirador.utils.OrderListCollection;
import com.brirador.utils.PositionCollection;
import com.brirador.utils.SecurityMaster;
import com.brirador.utils.StringUtils;
import com.brirador.utils.TicketCollection;
import com.brirador.utils.db.SessionFactory;
import com.brirador.utils.format.Dates;
import com.brirador.utils.iois.IndicationCollection;
import com.brirador.utils.jms.JMSSource;
import com.brirador.utils.properties.PropertyFile;
import com.brirador.utils.resourcebundle.ResourceBundleUtility;
import com.brirador.utils.unsolicitedfills.IUnsolicitedMessageCollection;
import com.brirador.utils.unsolicitedfills.UnsolicitedMessageCollection;
import com.brirador.zclasses.DBTradingFactory;
import com.brirador.zclasses.ProfileTable;
import com.brirador.zclasses.RemoteTable;
import com.brirador.zclasses.UserProfile;
import com.aldavio.exception.FixEngineError;
import com.aldavio.plugin.TranslatorManager;

import java.awt.Component;
import java.security.ProtectionDomain;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.Vector;

import javax.jms.JMSSecurityException;

/**
 * Subclasses implement the abstract process methods, and connectToFix passes this object to the
 * FIX connection config as its message processor, so the same instance both sets up the connection
 * and handles its traffic.
 */
public abstract class AbstractConnection implements IMessageMonitor, IMessageProcessor {
	
	/**
	 * Used as the log source name by the reject helpers near the end of the class.
	 */
	protected static String className = "AbstractConnection";

	/**
	 * Supplies the status texts, such as the trade database and basket server notices, that
	 * connectServices passes to ThreadFactory.messageNotify.
	 */
	protected static ResourceBundleUtility resourceBundleUtility = ResourceBundleUtility.getInstance("connection");

	/**
	 * Stays null until connectToFix finishes init successfully and is reset to null if init
	 * throws; readers that must see a loaded connection go through waitForFixConnectionLoad or
	 * isFixConnectionLoaded, which read it under FIX_CONNECTION_LOAD_MONITOR.
	 */
	protected IFixConnection fixConnection;

	// Shared collections, created lazily by their getters.
	protected volatile static BasketCollection basketStore;
	protected volatile static TicketCollection outboundTicketStore;
	protected volatile static TicketCollection inboundTicketStore;
	protected volatile static PositionCollection positionCollection;
	protected volatile static IndicationCollection indicationStore;
	protected volatile static OrderListCollection outboundOrderListCollection;
	protected volatile static OrderListCollection inboundOrderListCollection;
	protected volatile static AllocationCollection outboundAllocationCollection;
	protected volatile static AllocationCollection inboundAllocationCollection;

	/** Text of rejects created locally when there is an issue with the FIX Engine. */
	public static final String INTERNAL_REJECT_REASON = "This reject is due to Corvane detecting an issue with the FIX Engine such as the connection to the FIX Engine being down.";

	/**
	 * Published by connectDataBase only after the order caches are loaded; getTradeStore connects
	 * on demand while it is still null.
	 */
	protected IDBServerAdapter dconn;
	protected volatile static IUnsolicitedMessageCollection unsolicitedMessageStore;
	
	/**
	 * Created in connectServices unless trade monitor mode is ON; blockMessages and
	 * unblockMessages call it directly, so they require it to exist.
	 */
	protected MessageNotifier messageNotifier;

	/**
	 * Starts as the empty string and is not reassigned in this class; getKey returns it.
	 */
	private String keyCode = "";
	/**
	 * Stored by initUserProfile and read by getConnection, connectDataBase and connectToFix, so
	 * those see no user until initUserProfile has run with a non-null profile.
	 */
	private UserProfile userProfile;
	/**
	 * Opened by initialize; supplies the profile table, account info, destinations and the unique
	 * prefix used as the FIX connection ID.
	 */
	private IDataSource userSession;

	private boolean enable_monitor = true;

	/**
	 * profiletable is loaded per sub ID in initUserProfile, while remotetable is replaced by a
	 * fresh RemoteTable on each startConnInitializeTargets call.
	 */
	protected ProfileTable profiletable;
	protected RemoteTable remotetable;

	/**
	 * setProperties forces this back to true whatever the property file says.
	 */
	protected boolean saveIncoming = true;
	/**
	 * Static and set only by initializeQuoteAdapter, and only when a quote adapter factory could
	 * be built and the process is not in trade monitor mode.
	 */
	private static QuoteManager quoteManager;
	private QuoteAdapterFactory quoteAdapterFactory;
	private static SecurityMaster securityMaster;	
	/**
	 * Starts at ALL; parseFixMsgCache overwrites it only when one of the property file flags is
	 * set.
	 */
	private int fixMsgCache = FIX_MSG_CACHE.ALL;
	/**
	 * Both inbound flags default to true and are reloaded from the property file by setProperties.
	 */
	protected boolean acceptInboundOrders = true;
	protected boolean acceptInboundIOIs	= true;

	/**
	 * Set by initClientSideConnection; the multiuser branch of
	 * startConnInitializeTargets(UserProfile) reads customer accounts and destinations through it.
	 */
	private IClientSideProtocolDriver clientSideDriver;
	private Properties jndiProperties;

	/**
	 * Volatile because getResourceValidator publishes it through double-checked locking; that
	 * locking uses AbstractConnection.class, so creation is serialized across all instances even
	 * though the field belongs to one instance.
	 */
	private volatile ResourceValidator resourceValidator;

	/**
	 * Null until connectServices runs; every translate method and both startConnInitializeTargets
	 * overloads dereference it.
	 */
	private TranslatorManager translatorManager = null;

	/**
	 * Holds the ClOrdID and ticket ID mappings that connectDataBase and addInboundExecTickets fill
	 * and that isAValidMessage queries.
	 */
	protected TicketIDMapper idMapper = TicketIDMapper.getInstance();

	/**
	 * Guards the handover of fixConnection: connectToFix assigns and initializes the connection
	 * while holding it and calls notifyAll at the end, and status controller registration takes
	 * the same lock so it cannot interleave with loading.
	 */
	private final Object FIX_CONNECTION_LOAD_MONITOR = new Object();
    
    /**
     * Blocks the caller until connectToFix has published a connection; the while loop re-checks
     * after every wake-up, and an interrupt is swallowed so the wait simply resumes, which means
     * the call never returns if connectToFix never succeeds.
     */
    void waitForFixConnectionLoad() {
        synchronized (FIX_CONNECTION_LOAD_MONITOR) {
            while (fixConnection == null) {
                try {
                    FIX_CONNECTION_LOAD_MONITOR.wait();
                } catch (InterruptedException ex) {
                    // CONTINUE
                }
            }
        }
    }

	/**
	 * All setup happens in the later lifecycle calls, so a new instance has no session, profile,
	 * tables or FIX connection.
	 */
	protected AbstractConnection() {
	}

	public int getFixMsgCache() {
		return fixMsgCache;
	}

	/**
	 * Starts at UP and changes only through setDBConnectionStatus; this class never sets it to
	 * DOWN itself.
	 */
	private int dbConnectionStatus = DB_CONNECTION_STATUS.UP;

	public int getDBConnectionStatus() {
		return dbConnectionStatus;
	}

	/**
	 * Caching levels for FIX messages.
	 */
	public interface FIX_MSG_CACHE {
		/**
		 * Plain int constants kept in an interface; parseFixMsgCache assigns one of these three to
		 * fixMsgCache.
		 */
		public int ALL = 0;
		public int SOME = 1;
		public int NONE = 2;
	}

	/**
	 * Enum for the DB connection status
	 */
	public interface DB_CONNECTION_STATUS {
		/**
		 * Values stored by setDBConnectionStatus and returned by getDBConnectionStatus.
		 */
		public int DOWN = 0;
		public int UP = 1;
	}

	/**
	 * Buffers status controllers registered before the FIX connection exists; connectToFix copies
	 * every entry into the connection config, and because the key is the CompIDPair, registering
	 * the same pair twice keeps only the later controller.
	 */
	private Map<CompIDPair, IFixStatusController> fixStatusControllers = Collections.synchronizedMap(new HashMap<>());

	/**
	 * Holding the load monitor makes the choice atomic with loading: either the connection already
	 * exists and gets the controller directly, or the controller goes into the buffer before
	 * connectToFix copies the buffer under the same lock, so no registration is dropped in
	 * between.
	 */
	void addStatusController(CompIDPair compIDPair, IFixStatusController statusController) {
        synchronized (FIX_CONNECTION_LOAD_MONITOR) {
            if (isFixConnectionLoaded()) {
                fixConnection.addStatusController(compIDPair, statusController);
            } else {
			    fixStatusControllers.put(compIDPair, statusController);
            }
        }
	}
	
	/**
	 * Wraps the two CompIDs into a CompIDPair so both overloads share one key form.
	 */
	void addStatusController(String localCompID, String remoteCompID, IFixStatusController statusController ) {
	    addStatusController(new CompIDPair(localCompID, remoteCompID), statusController);
	}
	
	/**
	 * Removes from the live connection once it is loaded, otherwise from the pre-load buffer.
	 */
	void removeStatusController(CompIDPair compIDPair) {
        if (isFixConnectionLoaded()) {
            fixConnection.removeStatusController(compIDPair);
        } else {
		    fixStatusControllers.remove(compIDPair);
        }
	}
	
	void removeStatusController(String localCompID, String remoteCompID) {
	    removeStatusController(new CompIDPair(localCompID, remoteCompID));
	}

	/**
	 * Set the status code of the database connection.
	 * 
	 * @param statusCode
	 */
	public void setDBConnectionStatus(int statusCode) {
		dbConnectionStatus = statusCode;
	}
	
	/**
	 * Create the SecurityMaster, MessageNotifier and TranslatorManager, & connect to the BasketServer.
	 */
	public void connectServices() throws Exception {		   
		String method = "connectServices";
		
		// A failure while building the notifier is only logged, so SecurityMaster, basket server
		// and translator setup still go ahead; the notifier thread is started only in RMI trade
		// monitor mode and is otherwise created but not started here.
		try {
			if (!PropertyFile.getInstance().isTradeMonitorMode_ON()) {
				if (PropertyFile.getInstance().isTradeMonitorMode_RMI()) {
					messageNotifier = new MessageNotifier(this,MessageBinder.getInstance());
					messageNotifier.start();
				}
				else {
					messageNotifier = new MessageNotifier(this,MessageBinder.getInstance());				
				}
			}
		} catch (Exception e) {
			Log.error(getClass().getName(),method,e);
		} 
		
		Log.notice(getClass().getName(),method,"Attempting to create SecurityMaster");
		
		ThreadFactory.messageNotify(resourceBundleUtility.getMessage("status.trade_db"));		
	    // Stored in a static field, so every instance returns this same SecurityMaster from
	    // getSecurityMaster.
	    securityMaster = SecurityMaster.getInstance();
		
		Log.notice(getClass().getName(),method,"Created SecurityMaster");

		// Trade Monitor mode does not interface with BasketServer
		if (!PropertyFile.getInstance().isTradeMonitor() && !PropertyFile.getInstance().isServer()) {
			Log.notice(getClass().getName(),method,"Attempting to connect to BasketServer");
			ThreadFactory.messageNotify(resourceBundleUtility.getMessage("status.basket_server")); 
			// Returns only after the basket server connect succeeds; it retries other failures
			// once a second without limit, so startup can block here.
			connectToBasketServer();	
			Log.notice(getClass().getName(),method,"Connected to BasketServer");
		}
		
		// Load the translator manager.
		Log.notice(getClass().getName(),"initializeTranslatorManager","Initializing Translator Manager");
		// Must be set before any startConnInitializeTargets call, because those call
		// loadTranslators on it.
		translatorManager = TranslatorManager.getInstance();
		Log.notice(getClass().getName(),"initializeTranslatorManager","Translator manager initialization done.");
	}

	/**
	 * Create instance of QuoteAdapterFactory and initialize the QuoteManager with it.
	 */
	public void initializeQuoteAdapter() {
	    // A failure building the factory is logged and leaves the factory null, which skips the
	    // QuoteManager setup below entirely instead of stopping startup.
	    ThreadFactory.messageNotify("Connecting to Quote Server...");
    	    try {
			this.quoteAdapterFactory = new QuoteAdapterFactory();
		} catch (Exception e) {
			Log.error("ZConnection", "connect", e);
			quoteAdapterFactory = null;
		}
    	    
        // Trade Monitor mode does not need the QuoteManager
    	if (!PropertyFile.getInstance().isTradeMonitor() && quoteAdapterFactory != null) {
    	    	String method = "connectServices";
	        
    	    	Log.notice(getClass().getName(),method,"Initializing quote manager...");
	        quoteManager = QuoteManager.getInstance();
	        // The QuoteManager is a singleton, so init here configures the quote source for the
	        // whole process.
	        quoteManager.init(this.quoteAdapterFactory);
	        Log.notice(getClass().getName(),method,"Quote manager initialization done.");
	
	        // Log the class name used to load quotes.
	        IQuoteAdapter adapter = quoteManager.getQuoteAdapter();
	        Log.notice(getClass().getName(),method,"Loaded quote adapter " + adapter.getClass().getName());
	
	        // Start monitoring the quote feed connection.
	        QuoteFeedStatusController.getInstance().startConnectionMonitorTimer(PropertyFile.getInstance().getQuoteFeedStatusPeriod());
    	}
	}

	/**
	 * Synchronized on this instance, though it only returns the Cache singleton.
	 */
	public synchronized Cache getCache() {
		return Cache.getInstance();
	}

	/**
	 * Must run before initUserProfile, getAccountInfo and startConnInitializeTargets, which all
	 * read userSession.
	 */
	public void initialize() {
		String method = "initialize";
		// Open the user session and load its groups.
		try {
		    userSession = SessionFactory.getUserSession();
		    userSession.getGroups();

		} catch (Exception e) {
			Log.error(getClass().getName(),method,e);
			// A failed user session stops the JVM with a non-zero exit status.
			System.exit(1);
		}

	}

	/**
	 * Null until initUserProfile runs, so the customer account methods below throw
	 * NullPointerException if called earlier.
	 */
	private ICustomerAccounts customerAccounts = null;

	public Map getCustomerAccounts() {
		return customerAccounts.getCustomerAccounts();
	}

	public Vector getAccountsForCustomer(String customer) {
		return customerAccounts.getAccountsForCustomer(customer);
	}

	public void addCustomerAccount(String customer, String account) throws Exception {
		customerAccounts.addCustomerAccount(customer, account);
	}

	public void removeCustomerAccount(String customer, String account) throws Exception {
		customerAccounts.removeCustomerAccount(customer, account);
	}

	public void removeCustomer(String customer) throws Exception {
		customerAccounts.removeCustomer(customer);
	}

	/**
	 * Connects on first use; any Throwable from connectDataBase is logged and rethrown as a
	 * RuntimeException, and since dconn stays null after a failure, the next call tries again.
	 */
	public IDBServerAdapter getTradeStore() {

		if (dconn == null) {
			try {
				connectDataBase();
			} catch (Throwable t) {
				Log.logException(Log.ERROR, t);
				throw new RuntimeException(t);		
			}	
		}

		return dconn;
	}

	public RemoteTable getRemoteTable() {
		return remotetable;
	}

	public ProfileTable getProfileTable() {
		return profiletable;
	}

	public boolean isMonitorEnabled() {
		return enable_monitor;
	}

	public void enableMonitor() {
		enable_monitor = true;
	}

	public void disableMonitor() {
		enable_monitor = false;
	}

	/**
	 * Reads settings from the PropertyFile and sets the according class variables.
	 */
	public void setProperties() {
		PropertyFile pf = PropertyFile.getInstance();
		parseFixMsgCache();
	       acceptInboundOrders = pf.acceptInboundOrders();
	       acceptInboundIOIs = pf.acceptInboundIOIs();
		saveIncoming = true;
	}
	
	/**
	 * Determine caching behavior of FIX messages from the PropertyFile setting (ALL, SOME or NONE).  Default is cache ALL messages.
	 */
	private void parseFixMsgCache() {
		if (PropertyFile.getInstance().isFixMessageCache_SOME())
			fixMsgCache = FIX_MSG_CACHE.SOME;
		else 
		if (PropertyFile.getInstance().isFixMessageCache_NONE())
			fixMsgCache = FIX_MSG_CACHE.NONE;
		else 
		if (PropertyFile.getInstance().isFixMessageCache_ALL())
			fixMsgCache = FIX_MSG_CACHE.ALL;
	}

	public void setJNDIProperties(Properties _jndiProperties) {
		jndiProperties = _jndiProperties;
	}

	public Properties getJNDIProperties() {
		return jndiProperties;
	}

	/**
	 * Returns the property file's Properties object, not the JNDI properties held in
	 * jndiProperties.
	 */
	public Properties getProperties() {
		return PropertyFile.getInstance().getProperties();
	}

	public String getKey() {
		return keyCode;
	}

	/**
	 * Built with this instance at construction and replaceable through setDestinationConnections;
	 * both checkDestinationConnected overloads go through it.
	 */
	private DestinationConnections destinations = new DestinationConnections(this);

	/**
	 * Check if the destination is connected.
	 * 
	 * @param destination
	 * @param doit
	 */
	public boolean checkDestinationConnected(String destination, boolean doit) {
		// Passes a null parent component, so no parent is supplied to the DestinationConnections
		// check.
		return checkDestinationConnected(destination, doit, null);
	}

	/**
	 * Check if the destination is connected.
	 * 
	 * @param destination
	 * @param doit
	 * @param parent
	 */
	public boolean checkDestinationConnected(String destination, boolean doit, Component parent) {
		return destinations.checkDestinationConnected(destination, doit, parent);
	}
	
    /**
     *  Check if that session is connected.  Because there can be multiple destinations for a session, get that
     *  "Sender CompID" and "CompID" to the check is done properly.
     *  
     * @param localCompID
     * @param remoteCompID
     * @param acknowledge
     * @param parent
     * @return true if that session is connected
     */
    public boolean checkSessionConnected( final String localCompID, final String remoteCompID, final boolean acknowledge, final Component parent ) {
        
        Set<String> destinationNames = remotetable.getDestinationNames( localCompID, remoteCompID );
        if ( destinationNames.size() == 0 ) {
            return false;
        }
        String destinationName = destinationNames.iterator().next();
        return checkDestinationConnected( destinationName, acknowledge, parent );
        
    }

	/**
	 * Connect a FIX session to the destination.
	 * 
	 * @param senderCompId
	 * @param targetCompId
	 */
	public void connectID(String senderCompId, String targetCompId) throws FixEngineException {
		// Blocks until the FIX connection is loaded before asking it to connect the target.
		waitForFixConnectionLoad();
		fixConnection.connectTarget(senderCompId, targetCompId);
	}

	/**
	 * Start the FIX connection and initialize targets in the RemoteTable.
	 */
	public void getConnection() {
		// Uses the profile stored by initUserProfile. Any Throwable, including one from a missing
		// profile, is logged and rethrown unchecked, so the caller sees the failure.
		try {
			startConnInitializeTargets(userProfile);
		} catch (Throwable t) {

			Log.error(getClass().getName(), "getConnection", t);
			throw new RuntimeException(t);

		}
	}

	/**
	 * Delegates to the user session opened by initialize.
	 */
	public Vector getAccountInfo(String idString) throws Exception {

		return userSession.getAccountInfo(idString);

	}

	/**
	 * UserProfile is assigned and the user's account is setup and copied into memory/cache.
	 */
	public void initUserProfile(UserProfile up) throws Exception {
		// A null profile skips storing it and loading the profile table, but customerAccounts is
		// still created below.
		if (up != null) {
			userProfile = up;
			up.logUserProfileInfo();
			profiletable = userSession.getProfileTable(up.getSubId());		
		}		
		// The factory receives this connection, so the chosen implementation can call back into
		// it.
		customerAccounts = CustomerAccountsImplFactory.getCustomerAccountsImpl(this);				
	}

	public UserProfile getUserProfile() {
		return userProfile;
	}

	/**
	 * Connect to the tradestore database.
	 */
	public void connectDataBase() throws Throwable {

		// In single user mode the inbound order cache (true) and the outbound order cache (false)
		// are both loaded into idMapper before dconn is assigned, so getTradeStore never hands out
		// the adapter before the caches are in place; with no profile the sub ID passed is null.
		Log.notice("AbstractConnection", "connectDataBase", "Trying to connect to db");
		IDBServerAdapter adapter = DBTradingFactory.serverDB();
		String subId = null;
		if (userProfile != null)
			subId = userProfile.getSubId();

		if (!PropertyFile.getInstance().isBasketServerMode_MULTIUSER()) {
			Log.notice("AbstractConnection", "connectDataBase", "loading OrderCache");
			idMapper.addInboundOrderTicketID(adapter.getOrderCache(subId, true));
			idMapper.addOutboundOrderTicketID(adapter.getOrderCache(subId, false));
		}
		dconn = adapter;

		Log.notice("AbstractConnection", "connectDataBase", "Connected to DB");		
	}
	
		
	public void addInboundExecTickets(List tickets ) {
					// Only tickets whose isOutbound is false are registered; each element must be
					// a Ticket or the cast throws ClassCastException.
					int j = tickets.size();
					for (int i = 0; i < j; i++) {
						Ticket t = (Ticket) tickets.get(i);
						if (!t.isOutbound())
							idMapper.addInboundOrderExecTicketID(t);
					}			
	}

	/**
	 * Returns the MessageNotifier.
	 */
	public MessageNotifier getNotifier() {
		return messageNotifier;
	}

	/**
	 * Attempt to connect to the BasketServer
	 */
	private void connectToBasketServer() throws Exception {
		// Clock sync, already-connected and JMS security failures are rethrown at once because
		// retrying cannot help; any other Throwable is logged and retried after one second, and an
		// interrupt during that sleep is ignored.
		boolean successful = false;
		do {
			try {
				initClientSideConnection();
				successful = true;
			} catch (ClocksOutOfSyncException c) {
				throw c;
			} catch (ClientAlreadyConnectedException clientAlreadyConnectedException) {
				throw clientAlreadyConnectedException;
			} catch (JMSSecurityException e) {
			    throw e;
			} catch (Throwable t) {
				Log.error("AbstractConnection", "connectToBasketServer", t);
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
				}
			}
		} while (!successful);

		try {
			// In multiuser mode JMSSource is told it may start messaging only after the basket
			// server connection exists; a failure there is wrapped in a checked Exception.
			if (PropertyFile.getInstance().isBasketServerMode_MULTIUSER()) {
				JMSSource.getInstance().readyToSendAndReceiveMessages();
			}
		} catch (Throwable t) {
			Log.error(getClass().getName(), "connectToBasketServer", t);
			throw new Exception(t);
		}
	}

	/**
	 * Connect to the basket server.
	 */
	public void initClientSideConnection() throws Throwable {
		// setup must precede getInstance; the driver is stored before connect, so
		// getClientSideConnection returns it even when connect throws.
		ClientSideConnection.setup();
		clientSideDriver = ClientSideConnection.getInstance().getProtocolDriver();
		clientSideDriver.connect();
	}

	/**
	 * Returns the client side protocol driver for the BasketServer.
	 */
	public IClientSideProtocolDriver getClientSideConnection() {
		return clientSideDriver;
	}

	/**
	 * Blocks until the FIX connection is loaded, then lets it fill a fresh two-element array for
	 * the session identified by the two CompIDs.
	 */
	public int[] getMessageSeqNo(String senderCompId, String targetCompId) throws FixEngineException {
	    waitForFixConnectionLoad();
		int[] msgseqno = new int[2];
		fixConnection.getMessageSeqNo(senderCompId, targetCompId, msgseqno);
		return msgseqno;
	}

	/**
	 * Both sequence number setters wait for the FIX connection and then delegate to it for the
	 * given session.
	 */
	public void setInboundMessageSeqNo(String senderCompId, String targetCompId, int inbound) throws FixEngineException {
	    waitForFixConnectionLoad();
		fixConnection.setInboundMessageSeqNo(senderCompId, targetCompId, inbound);
	}

	public void setOutboundMessageSeqNo(String senderCompId, String targetCompId, int outbound) throws FixEngineException {
	    waitForFixConnectionLoad();
		fixConnection.setOutboundMessageSeqNo(senderCompId, targetCompId, outbound);
	}

	/**
	 * Runs end of day for the session.
	 */
	public void endOfDay(String senderCompId, String targetCompId) throws FixEngineException {
	    // Waits for the FIX connection even in multiuser mode, where the end of day itself is run
	    // through the basket server driver.
	    waitForFixConnectionLoad();

		// In single user mode run end of day on the local FIX Engine and clean up the trade store.
		if (!PropertyFile.getInstance().isBasketServerMode_MULTIUSER()) {
			fixConnection.endOfDay(senderCompId, targetCompId);
			// The trade store cleanup runs only after the FIX engine end of day returned normally;
			// getTradeStore may open the database connection here.
			getTradeStore().endOfDayDBCleanUp(senderCompId, targetCompId);
		// In multiuser mode the BasketServer runs the end of day.
		} else {
			try {
				ClientSideConnection.getInstance().getProtocolDriver().endOfDay(senderCompId, targetCompId);
			} catch (Throwable e) {
			    Log.error("AbstractConnection", "endOfDay", e);
				// Any failure from the basket server driver is logged and rethrown with the
				// end_of_day_error code.
				throw new FixEngineException(FixEngineError.end_of_day_error, e);
			}
		}
	}

	/**
	 * Registers a listener with the MessageBinder.
	 */
	public void addMessageListener(MessageListener m) {
		// Registration goes to the process-wide MessageBinder singleton, so the listener is not
		// tied to this connection instance.
		MessageBinder.getInstance().addMessageListener(m);
	}
			
	public void removeMessageListener(MessageListener m) {
		MessageBinder.getInstance().removeMessageListener(m);
	}	

	/**
	 * Determines if the Destination name passed in supports Order Replace.
	 * 
	 * @param DestinationName
	 */
	public boolean supportsOrderReplace( String DestinationName ) {
		// Reads the RemoteTable, which is null until a startConnInitializeTargets overload has
		// run.
		return remotetable.supportsOrderReplace( DestinationName );
	}
	
	/**
	 * Blocks and unblocks the messages of a basket.
	 */
	@Override
	public void blockMessages(String basketID) {
		// Delegates to the MessageNotifier created in connectServices; with no notifier both block
		// calls throw NullPointerException.
		messageNotifier.blockBasketMessages(basketID);
	}

	@Override
	public void unblockMessages(String basketID) {
		messageNotifier.unblockBasketMessages(basketID);
	}
	
	/**
	 * Returns the product version.
	 */
	public String getVersion() {
		return Version.VERSION;
	}

	/**
	 * Returns the outbound ticket store; the null check is repeated inside the class lock so two
	 * threads racing here create only one collection.
	 */
	public static TicketCollection getTicketStore() {
		if (outboundTicketStore == null) {
			synchronized(AbstractConnection.class) {
				if (outboundTicketStore == null)  
					outboundTicketStore = TicketCollection.getSynchronized(new TicketCollection());
			}
		}
		return outboundTicketStore;
	}

	/**
	 * Inbound counterpart of getTicketStore, created by the same double-checked pattern.
	 */
	public static TicketCollection getInboundTicketStore() {
		if (inboundTicketStore == null) {
			synchronized(AbstractConnection.class) {
				if (inboundTicketStore == null)
					inboundTicketStore = TicketCollection.getSynchronized(new TicketCollection());
			}
		}
		return inboundTicketStore;
	}

	/**
	 * Position store shared by all instances, created once on first use.
	 */
	public static PositionCollection getPositionCollection() {
		if (positionCollection == null) {
			synchronized(AbstractConnection.class) {
				if (positionCollection == null)
					positionCollection = PositionCollection.getSynchronized(new PositionCollection());
			}
		}
		return positionCollection;
	}

	/**
	 * Uses a synchronized static method instead of double-checked locking; both lock on
	 * AbstractConnection.class, so it also excludes the other lazy getters.
	 */
	public synchronized static BasketCollection getBasketStore() {
		if (basketStore == null)
			basketStore = BasketCollection.getSynchronized(new BasketCollection());

		return basketStore;
	}

	/**
	 * IOI store shared by all instances, created once on first use.
	 */
	public static IndicationCollection getIndicationStore() {
		if (indicationStore == null) {
			synchronized(AbstractConnection.class) {
				if (indicationStore == null)
					indicationStore = IndicationCollection.getSynchronized(new IndicationCollection());
			}
		}
		return indicationStore;
	}

	/**
	 * Returns the ResourceValidator, creating it and acquiring its data on first use.
	 */
	public ResourceValidator getResourceValidator() {

		// The validator is built and its data acquired in a local variable and only then assigned
		// to the volatile field, so no other thread can obtain one whose data is still being
		// loaded.
		if (resourceValidator == null) {
			synchronized(AbstractConnection.class) {
				if (resourceValidator == null) {
					ResourceValidator validator = new ResourceValidator();
					validator.acquireData();
					resourceValidator = validator;
					Log.notice("AbstractConnection", "getResourceValidator", resourceValidator.toString());
				}
			}
		}
		return resourceValidator;
	}

	/**
	 * Returns the TransactionManager singleton; nothing is stored on this class.
	 */
	public static TransactionManager getTransactionManager() {
		return TransactionManager.getInstance();
	}

	public SecurityMaster getSecurityMaster() {
		return securityMaster;
	}
	
	/**
	 * Load the customer accounts and the destinations this user may access into the RemoteTable, then connect to FIX.
	 */
	public void startConnInitializeTargets(UserProfile userProfile) throws Exception { 
		// Requires a non-null profile, since its user ID is read for the first log line.
		String method = "startConn....(UserProfile)";

		Log.notice(getClass().getName(), method, userProfile.getUserId() + " is attempting to register");

		HashMap customerAccountMap = null;

		remotetable = new RemoteTable();

		Destination[] destinations = null;
		if (PropertyFile.getInstance().isBasketServerMode_MULTIUSER()) {
			try {
				// In multiuser mode the basket server driver supplies the customer account map and
				// this user's destinations; any Throwable in this block is logged and not
				// rethrown.
				customerAccountMap = (HashMap) clientSideDriver.getCustomerAccounts(userProfile.getSubId(), userProfile.getCompId());	
				
				Log.notice("AbstractConnection", "getCustomerAccounts", "=>=> CUSTOMER ACCOUNT MAP:");				
				// Each entry is logged as the customer key followed by its Vector of accounts, so
				// a customer C1 with accounts A1 and A2 logs as "  C1 => [ A1 A2 ]".
				for (Object e : customerAccountMap.entrySet()) {						
					Map.Entry entry = (Map.Entry)e;					
					StringBuilder sb = new StringBuilder();					
					sb.append("  ");					
					sb.append((String)entry.getKey());					
					sb.append(" => [ ");							
					for (Object account : (Vector)entry.getValue()) {						
						sb.append((String)account + " ");					
					}					
					sb.append("]");					
					Log.notice("AbstractConnection", "getCustomerAccounts", sb.toString());
				}

				remotetable.setCustomerAccounts(customerAccountMap);

				// Get the destinations for this user.
				List l = clientSideDriver.getDestinations(userProfile.getUserId());				
				// The driver returns a List, which is converted to the array form the RemoteTable
				// loop and loadTranslators expect.
				destinations = (Destination[])l.toArray(new Destination[l.size()]);				
				
				StringBuilder sb = new StringBuilder();				
				sb.append(userProfile.getUserId()).append(" => [ ");								
				for (Destination destination: destinations) {					
					sb.append(destination.getDestinationName()).append(" ");				
				}				
				sb.append("]");
				
				Log.notice("AbstractConnection", "getCustomerAccounts", "=>=> DESTINATIONS " + sb.toString());
			} catch (Throwable t) {
				Log.error("AbstractConnection", "getCustomerAccounts", "Unable to get customer accounts ", t);
			}

		} else {
			// Single user mode reads the same data from the local database session, filtering
			// destinations by user ID.
			customerAccountMap = SessionFactory.getUserSession().getCustomerAccounts(userProfile.getSubId(), userProfile.getCompId());
			remotetable.setCustomerAccounts(customerAccountMap);	
			destinations = userSession.getDestinations(userProfile.getUserId());
		}

		// Every destination loaded above goes into the new RemoteTable, which connectToFix later
		// reads for CompID pairs and sessions.
		for (int i = 0; i < destinations.length; i++) 
			remotetable.add(destinations[i]);

		Log.notice(getClass().getName(), method,"Successfully loaded destinations to remotetable");

		// Load the translators for the destinations.
		translatorManager.loadTranslators(destinations);

		// Initialize the customer accounts
		customerAccounts.initialize();

		// Runs last, after the RemoteTable, translators and customer accounts are ready, because
		// the FIX config is built from the RemoteTable.
		connectToFix();

		Log.notice("AbstractConnection", "startConnInitializeTargets", remotetable.toString());
	}	

	/**
	 * Returns the file part of the code source location of the given class, or null when there is
	 * no protection domain, no code source, or an exception is raised while reading them.
	 */
	public static String getCS(Class classz) {
		String fileName = null;

		try {
			ProtectionDomain pd = classz.getProtectionDomain();
			if (pd != null) {
				if (pd.getCodeSource() != null) {
					fileName = pd.getCodeSource().getLocation().getFile();
				}
			}
		} catch (Exception e) {
			Log.logException(Log.WARNING, e);
			fileName = null;
		}

		return fileName;
	}

	/**
	 * Same as the three-argument overload with connectToFix true.
	 */
	public void startConnInitializeTargets(String[] subid, String compid) throws Exception { 		
	    startConnInitializeTargets(subid, compid, true);		
	}

	/**
	 * Merges the customer accounts of all given sub IDs into one map with putAll, so when two sub
	 * IDs list the same customer the later one's account list replaces the earlier one's;
	 * destinations come from getDestinations with no user filter, and connectToFix false loads
	 * tables and translators without opening FIX.
	 */
	public void startConnInitializeTargets( String[] subid, String compid, boolean connectToFix ) throws Exception {		
		String method = "startConn....(" + Arrays.toString(subid) + ", " + compid + ")";
		
		Log.notice(getClass().getName(), method, Arrays.toString(subid) + " is attempting to register");

		HashMap customerAccountMap = new HashMap();
		
		for (int i = 0, length = subid.length; i < length; i++) {		
			customerAccountMap.putAll(SessionFactory.getUserSession().getCustomerAccounts(subid[i], compid));
		}

		remotetable = new RemoteTable();
		remotetable.setCustomerAccounts(customerAccountMap);

		Destination[] destinations = userSession.getDestinations();				
		for (int i = 0, length = destinations.length; i < length; i++) {
			remotetable.add(destinations[i]);			
		}
		
		Log.notice(getClass().getName(), method,"Successfully loaded destinations to remotetable");

		// Load the translators for the destinations.
		translatorManager.loadTranslators(destinations);


		// Initialize the customer accounts
		customerAccounts.initialize();
		
		//	 Connect to FIX.
		if ( connectToFix ) {
		    connectToFix();		
		}

		Log.notice("AbstractConnection", "startConnInitializeTargets", remotetable.toString());		
		
	}
	
    /**
     * Turns every inbound and then every outbound destination into a config session whose local
     * CompID is the destination's sender CompID, whose remote CompID is its CompID and whose
     * queuing flag is copied from it.
     */
    private void addSessions( FixConnectionConfig config ) {
        Collection<Destination> sessions = remotetable.getInboundDestinations();
        Iterator<Destination> sessionIter = sessions.iterator();
        while ( sessionIter.hasNext() ) {
            Destination destination = sessionIter.next();
            FixConnectionConfig.Session session = config.new Session();
            session.setLocalCompId( destination.getSenderCompID() );
            session.setRemoteCompId( destination.getCompId() );
            session.setQueueInFixEngine( destination.isQueuingEnabled() );
            config.addSession( session );
        }
        sessions = remotetable.getOutboundDestinations();
        sessionIter = sessions.iterator();
        while ( sessionIter.hasNext() ) {
            Destination destination = sessionIter.next();
            FixConnectionConfig.Session session = config.new Session();
            session.setLocalCompId( destination.getSenderCompID() );
            session.setRemoteCompId( destination.getCompId() );
            session.setQueueInFixEngine( destination.isQueuingEnabled() );
            config.addSession( session );
        }
    }

	/**
	 * Create the FIX connection of the class specified in PropertyFile.getFixConnectionClassName() and inform it of the destinations.
	 */
	public void connectToFix(boolean initMsgSeqNumberTable) throws ClassNotFoundException, IllegalAccessException, InstantiationException {
		
	    // The message sequence number table is initialized through the trade store before the
	    // connection object exists, which may connect the database on the way.
	    if (initMsgSeqNumberTable) {			
		  getTradeStore().initializeMessageSequenceNumberTable();		
	    }
		String fixConnectionClassName = PropertyFile.getInstance().getFixConnectionClassName();
		if (fixConnectionClassName != null) {
			fixConnectionClassName = fixConnectionClassName.trim();
			// Listed older driver class names are replaced by their current classes with a
			// warning, so old property files still load a connection class.
			if ("com.brirador.server.JavSocketFixConnection".equals(fixConnectionClassName)
					|| "com.brirador.sahara.server.javelin.CoppeliaFixConnection".equals(fixConnectionClassName)) {
				fixConnectionClassName = "com.brirador.sahara.server.javelin.AppiaFixConnection";
				Log.warning("AbstractConnection", "connectToFix",
						"Fix driver class specified is obsolete. Using \"com.brirador.sahara.server.javelin.AppiaFixConnection\" instead.");
			} else if ("com.brirador.sahara.server.cameron.CamSocketFixConnection".equals(fixConnectionClassName)) {
				fixConnectionClassName = "com.brirador.sahara.server.cameron.CameronFixConnection";
				Log.warning("AbstractConnection", "connectToFix",
						"Fix driver class specified as obsolete \"com.brirador.sahara.server.cameron.CamSocketFixConnection\". Using \"com.brirador.sahara.server.cameron.CameronFixConnection\" instead.");
			}
		}
		String connectionID = null;
		try {
		    // Any Throwable, including one from a profile that was never set, is logged and leaves
		    // connectionID null so the fallback below applies.
		    connectionID = userSession.getUniqueValuePrefix(userProfile.getUserId());
		} catch (Throwable t) {
		    Log.notice("AbstractConnection", "connectToFix", t);
		}
		if (StringUtils.isNullOrEmpty(connectionID)) {
		    // With no prefix, the first configured basket server host becomes the connection ID.
		    connectionID = PropertyFile.getInstance().getBasketServerHosts()[0];
		}
		Log.notice("AbstractConnection", "connectToFix", "connectionID = {0}", connectionID);
		
		synchronized (FIX_CONNECTION_LOAD_MONITOR) {
	        // Assigned while the load monitor is held; waiting threads must reacquire the monitor
	        // after the block ends, so through the monitor they only see the connection once init
	        // has succeeded.
	        fixConnection = (IFixConnection) Class.forName(fixConnectionClassName).newInstance();
	        PropertyFile propertyFile = PropertyFile.getInstance();
	        FixConnectionConfig fixConnectionConfig = new FixConnectionConfig();
	        fixConnectionConfig.setProperties(propertyFile.getProperties());
	        fixConnectionConfig.setHost(propertyFile.getFixHost());
	        fixConnectionConfig.setPort(propertyFile.getFixPort());
	        fixConnectionConfig.setValidCompIDs(remotetable.getCompIDPairs());
	        // Controllers buffered by addStatusController are copied here under the same lock, so
	        // all registrations made before the load reach the new connection.
	        fixConnectionConfig.getStatusControllers().putAll(fixStatusControllers);
	        addSessions(fixConnectionConfig);
            // The connection receives this object as its message processor and FixEngineStateInfo
            // as its connection status listener.
            fixConnectionConfig.setMessageProcessor(this);
            fixConnectionConfig.setConnectionID(connectionID);
            fixConnectionConfig.setConnectionStatusListener(FixEngineStateInfo.getInstance());
            try {
                fixConnection.init(fixConnectionConfig);
            } catch (RuntimeException | Error e) {
                // On a runtime exception or error the field goes back to null so
                // isFixConnectionLoaded stays false and waiting threads keep waiting, and the
                // failure propagates to the caller.
                fixConnection = null;
                throw e;
            }
            // Wakes every thread blocked in waitForFixConnectionLoad, and only after init has
            // succeeded.
            FIX_CONNECTION_LOAD_MONITOR.notifyAll();
		}
	}

    /**
     * Reads the field under the load monitor, so a connection still inside init is reported as not
     * loaded.
     */
    boolean isFixConnectionLoaded() {
        boolean loaded;
        synchronized (FIX_CONNECTION_LOAD_MONITOR) {
            loaded = fixConnection != null;
        }
        return loaded;
    }
	
    /**
     * Same as connectToFix(true), so the sequence number table is always initialized first.
     */
    public void connectToFix() throws ClassNotFoundException, IllegalAccessException, InstantiationException {
        connectToFix(true);
    }
	
	/**
	 * Returns true if the ClOrdID belongs to a known outbound order, false otherwise.
	 * 
	 * @param clordid
	 */
	public boolean isAValidMessage(String clordid) {
		// Only the outbound order mappings are consulted, so a ClOrdID known only as an inbound
		// order gives false.
		return idMapper.getOutboundOrderTicketID(clordid) != null;
	}

	/**
	 * Returns the IOrderTranslator for the destinationName provided.
	 */
	public IOrderTranslator getOutboundOrderTranslator(String destinationName) {
		// This and every translate method below delegate to the TranslatorManager created in
		// connectServices and filled by loadTranslators, so they need both calls to have run.
		return translatorManager.getOutboundOrderTranslator(destinationName);
	}

	public IOrderTranslator getInboundOrderTranslator(String destinationName) {
		return translatorManager.getInboundOrderTranslator(destinationName);
	}

	/**
	 * Translates outgoing IOIs.
	 */
	public TicketMessage translateOutgoingIOI(IOI ioi) {
		return translatorManager.translateOutgoingIOI(ioi);
	}

	public TicketMessage translateOutgoingZOrder(ZOrder ord) {
		return translatorManager.translateOutgoingZOrder(ord);
	}

	public TicketMessage translateOutgoingOrderReplace(OrderReplace ordRep) {
		return translatorManager.translateOutgoingOrderReplace(ordRep);
	}

	public TicketMessage translateOutgoingOrderCancel(OrderCancel ordCan) {
		return translatorManager.translateOutgoingOrderCancel(ordCan);
	}	

	public TicketMessage translateOutgoingOrderStatus(OrderStatus ordStat) {
		return translatorManager.translateOutgoingOrderStatus(ordStat);
	}	

	public TicketMessage translateOutgoingDKTrade(DKTrade dkTrade) {
		return translatorManager.translateOutgoingDKTrade(dkTrade);
	}

	public OrderList translateOutgoingOrderList(OrderList ol, String destName) {
		return translatorManager.translateOutgoingOrderList(ol, destName);	
	}

	public SettlementInstructions translateOutgoingSettlementInstructions(SettlementInstructions instructions) {
		return translatorManager.translateOutgoingSettlementInstructions(instructions);		
	}

	public BidResponse translateOutgoingBidResponse(BidResponse bidResponse) {
		return translatorManager.translateOutgoingBidResponse(bidResponse);				
	}

	public Allocation translateOutgoingAllocation(Allocation allocation) {
		return translatorManager.translateOutgoingAllocation(allocation);						
	}

	public AllocationAck translateOutgoingAllocationAck(AllocationAck ack) {
		return translatorManager.translateOutgoingAllocationAck(ack);		
	}

	public BidRequest translateOutgoingBidRequest(BidRequest bidRequest) {
		return translatorManager.translateOutgoingBidRequest( bidRequest);
	}

	public CustomMessage translateOutgoingCustomMessage(CustomMessage customMsg) {
		return translatorManager.translateOutgoingCustomMessage(customMsg);
	}

	public ListCancelRequest translateOutgoingListCancelRequest(ListCancelRequest lcr) {
		return translatorManager.translateOutgoingListCancelRequest(lcr);
	}

	public ListExecute translateOutgoingListExecute(ListExecute listExecute) {
		return translatorManager.translateOutgoingListExecute(listExecute);
	}

	public ListStatus translateOutgoingListStatus(ListStatus listStatus) {
		return translatorManager.translateOutgoingListStatus(listStatus);
	}

	public ListStatusRequest translateOutgoingListStatusRequest(ListStatusRequest lsr) {
		return translatorManager.translateOutgoingListStatusRequest(lsr);
	}

	public ListStrikePrice translateOutgoingListStrikePrice(ListStrikePrice lsr) {
		return translatorManager.translateOutgoingListStrikePrice(lsr);
	}

	/**
	 * Translates an incoming Execution.
	 */
	public TicketMessage translateIncomingExecution(Execution exec) {
		return translatorManager.translateIncomingExecution(exec);
	}

	public TicketMessage translateIncomingCancelReject(CancelReject canRej) {
		return translatorManager.translateIncomingCancelReject(canRej);
	}	

	public TicketMessage translateIncomingIOI(IOI ioi) {
		return translatorManager.translateIncomingIOI(ioi);		
	}

	public TicketMessage translateIncomingZOrder(ZOrder ord) {
		return translatorManager.translateIncomingZOrder(ord);
	}

	public ListCancelRequest translateIncomingListCancelRequest(ListCancelRequest msg) {
		return translatorManager.translateIncomingListCancelRequest(msg);
	}

	public ListExecute translateIncomingListExecute(ListExecute msg) {
		return translatorManager.translateIncomingListExecute(msg);
	}

	public ListStatus translateIncomingListStatus(ListStatus msg) {
		return translatorManager.translateIncomingListStatus(msg);
	}

	public ListStatusRequest translateIncomingListStatusRequest(ListStatusRequest msg) {
		return translatorManager.translateIncomingListStatusRequest(msg);
	}

	public ListStrikePrice translateIncomingListStrikePrice(ListStrikePrice msg) {
		return translatorManager.translateIncomingListStrikePrice(msg);
	}

	public BidResponse translateIncomingBidResponse(BidResponse msg) {
		return translatorManager.translateIncomingBidResponse(msg);
	}

	public Allocation translateIncomingAllocation(Allocation allocation) {
		return translatorManager.translateIncomingAllocation(allocation);						
	}

	public AllocationAck translateIncomingAllocationAck(AllocationAck ack) {
		return translatorManager.translateIncomingAllocationAck(ack);		
	}

	public BidRequest translateIncomingBidRequest(BidRequest msg) {
		return translatorManager.translateIncomingBidRequest(msg);
	}

	public CustomMessage translateIncomingCustomMessage(CustomMessage msg) {
		return translatorManager.translateIncomingCustomMessage(msg);
	}

	public OrderList translateIncomingOrderList(OrderList msg) {
		return translatorManager.translateIncomingOrderList(msg);
	}

	public SettlementInstructions translateIncomingSettlementInstructions(SettlementInstructions instructions) {
		return translatorManager.translateIncomingSettlementInstructions(instructions);		
	}

	public TicketMessage translateIncomingOrderReplace(OrderReplace ordRep) {
		return translatorManager.translateIncomingOrderReplace(ordRep);
	}

	public TicketMessage translateIncomingOrderCancel(OrderCancel ordCan) {
		return translatorManager.translateIncomingOrderCancel(ordCan);
	}	

	public TicketMessage translateIncomingOrderStatus(OrderStatus ordStat) {
		return translatorManager.translateIncomingOrderStatus(ordStat);
	}

	public TicketMessage translateIncomingDKTrade(DKTrade dkTrade) {
		return translatorManager.translateIncomingDKTrade(dkTrade);
	}

	public TicketMessage translateOutgoingExecution(Execution exec) {
		return translatorManager.translateOutgoingExecution(exec);
	}

	public TicketMessage translateOutgoingCancelReject(CancelReject canRej) {
		return translatorManager.translateOutgoingCancelReject(canRej);
	}	
	
	/**
	 * Besides traffic from the FIX connection, these incoming handlers also receive the executions
	 * and cancel rejects built locally by rejectOrder, rejectReplace and rejectCancel.
	 */
	@Override
	public abstract boolean processIncomingCancelReject(CancelReject message);

	@Override
	public abstract boolean processIncomingExecution(Execution message);

	@Override
	public abstract boolean processIncomingIOI(IOI message);

	@Override
	public abstract boolean processIncomingOrder(ZOrder message);

	@Override
	public abstract boolean processIncomingOrderCancel(OrderCancel message);

	@Override
	public abstract boolean processIncomingOrderReplace(OrderReplace message);

	@Override
	public abstract boolean processIncomingOrderStatus(OrderStatus message);

	@Override
	public abstract boolean processIncomingReject(RejectMessage message);

	@Override
	public abstract boolean processIncomingOrderList(OrderList message);

	@Override
	public abstract boolean processIncomingAllocation(Allocation message);

	@Override
	public abstract boolean processOutgoingCancelReject(CancelReject message) throws FixEngineException;

	@Override
	public abstract boolean processOutgoingExecution(Execution message) throws FixEngineException;

	@Override
	public abstract boolean processOutgoingIOI(IOI message) throws FixEngineException;

	@Override
	public abstract boolean processOutgoingOrder(ZOrder message) throws FixEngineException;

	@Override
	public abstract boolean processOutgoingOrderCancel(OrderCancel message) throws FixEngineException;

	@Override
	public abstract boolean processOutgoingOrderReplace(OrderReplace message) throws FixEngineException;

	@Override
	public abstract boolean processOutgoingOrderStatus(OrderStatus messagge) throws FixEngineException;

	@Override
	public abstract boolean processOutgoingReject(RejectMessage message) throws FixEngineException;

	@Override
	public abstract boolean processOutgoingOrderList(OrderList message) throws FixEngineException;

	@Override
	public abstract boolean processOutgoingAllocation(Allocation message) throws FixEngineException;

	/**
	 * Blocks until the FIX connection exists, so it never returns null.
	 */
	public IFixConnection getFixConnection() {
	    waitForFixConnectionLoad();
	    return fixConnection;
	}

    @Override
    public void rejectMessage(Message message) throws FixEngineException {
        // 1 = order, 3 = order cancel, 7 = order replace
        switch (message.getType()) {
        case Message.ORDER:
            rejectOrder((ZOrder) message);
            break;
        case Message.ORDERCANCEL:
            rejectCancel((OrderCancel) message);
            break;
        case Message.ORDERREPLACE:
            rejectReplace((OrderReplace) message);
            break;
        default:
            throw new FixEngineException(FixEngineError.fix_engine_connection_error);
        }
    }

    public void rejectOrder(ZOrder order) throws FixEngineException {

        Ticket ticket = null;
        // The ticket is looked up in the outbound or the inbound store according to the order's
        // direction; when no ticket matches, nothing is created and the method returns quietly.
        if (order.getDirection() == Message.Direction.OUTBOUND) {
            ticket = getTicketStore().get(order.getTicketID());
        } else {
            ticket = getInboundTicketStore().get(order.getTicketID());
        }

        if (ticket != null) {
            Log.notice(className, "rejectOrder", String.format("Adding paper order reject to ticket %s.", ticket.getID()));
            try {
                Execution exec = ticket.createOrderReject(INTERNAL_REJECT_REASON);
                // The routing fields are swapped so the reject reads as a reply to the ticket's
                // sender: its sender sub ID is the ticket's target CompID, its sender CompID is
                // the fixed value "PAPER", and its target sub ID and CompID are the ticket's
                // sender values.
                exec.SenderSubID = ticket.getTargetCompID();
                exec.SenderCompID = "PAPER";
                exec.TargetSubID = ticket.getSenderSubID();
                exec.TargetCompID = ticket.getSenderCompID();
                exec.SendingTime = Dates.getFixUtcTimestamp();
                // The reject is fed to the subclass handler as if it had arrived from the engine;
                // the boolean result is not used.
                processIncomingExecution(exec);
            } catch (Exception e) {
                // Failures in building or handling the reject are wrapped with the
                // create_execution_error code.
                throw new FixEngineException(FixEngineError.create_execution_error, e);
            }
        }
    }

    public void rejectReplace(OrderReplace replace) throws FixEngineException {
        Ticket ticket = null;
        // Same direction-based lookup as rejectOrder; the reject is built from the replace request
        // itself and carries INTERNAL_REJECT_REASON as its text.
        if (replace.getDirection() == Message.Direction.OUTBOUND) {
            ticket = getTicketStore().get(replace.getTicketID());
        } else {
            ticket = getInboundTicketStore().get(replace.getTicketID());
        }
        if (ticket != null) {
            Log.notice(className, "rejectReplace", String.format("Adding paper replace reject to ticket %s.", ticket.getID()));
            try {
                CancelReject reject = ticket.createCancelReject(replace);
                reject.Text = INTERNAL_REJECT_REASON;
                reject.SenderSubID = ticket.getTargetCompID();
                reject.SenderCompID = "PAPER";
                reject.TargetSubID = ticket.getSenderSubID();
                reject.TargetCompID = ticket.getSenderCompID();
                // Handed to the subclass cancel reject handler; any failure in building or
                // handling is wrapped with create_cancel_reject_error.
                processIncomingCancelReject(reject);
            } catch (Exception e) {
                throw new FixEngineException(FixEngineError.create_cancel_reject_error, e);
            }
        }
    }

    public void rejectCancel(OrderCancel cancel) throws FixEngineException {
        Ticket ticket = null;
        // Mirrors rejectReplace, building the cancel reject from the cancel request and routing it
        // back with the same swapped CompIDs.
        if (cancel.getDirection() == Message.Direction.OUTBOUND) {
            ticket = getTicketStore().get(cancel.getTicketID());
        } else {
            ticket = getInboundTicketStore().get(cancel.getTicketID());
        }
        if (ticket != null) {
            Log.notice(className, "rejectCancel", String.format("Adding paper cancel reject to ticket %s.", ticket.getID()));
            try {
                CancelReject reject = ticket.createCancelReject(cancel);
                reject.Text = INTERNAL_REJECT_REASON;
                reject.SenderSubID = ticket.getTargetCompID();
                reject.SenderCompID = "PAPER";
                reject.TargetSubID = ticket.getSenderSubID();
                reject.TargetCompID = ticket.getSenderCompID();
                processIncomingCancelReject(reject);
            } catch (Exception e) {
                throw new FixEngineException(FixEngineError.create_cancel_reject_error, e);
            }
        }
    }

	/**
	 * Returns the OrderListCollection for outbound orders.
	 */
	public static OrderListCollection getOutboundOrderListCollection() {
		// Outbound order lists share one collection across instances, created once under the class
		// lock.
		if (outboundOrderListCollection == null) {
			synchronized(AbstractConnection.class) {
				if (outboundOrderListCollection == null)
					outboundOrderListCollection = OrderListCollection.getSynchronized(new OrderListCollection());
			}
		}
		return outboundOrderListCollection;
	}

	/**
	 * Returns the OrderListCollection for inbound orders.
	 */
	public static OrderListCollection getInboundOrderListCollection() {
		// Inbound counterpart, created by the same double-checked pattern.
		if (inboundOrderListCollection == null) {
			synchronized(AbstractConnection.class) {
				if (inboundOrderListCollection == null)
					inboundOrderListCollection = OrderListCollection.getSynchronized(new OrderListCollection());
			}
		}
		return inboundOrderListCollection;		
	}

	public static AllocationCollection getInboundAllocationCollection() {
		// Inbound allocations share one collection across instances, created once on first use.
		if (inboundAllocationCollection == null) {
			synchronized(AbstractConnection.class) {
				if (inboundAllocationCollection == null)
					inboundAllocationCollection = AllocationCollection.getSynchronized(new AllocationCollection());
			}
		}
		return inboundAllocationCollection;   
	}

	public static AllocationCollection getOutboundAllocationCollection() {
		// Outbound allocations share one collection across instances, created once on first use.
		if (outboundAllocationCollection == null) {
			synchronized(AbstractConnection.class) {
				if (outboundAllocationCollection == null)
					outboundAllocationCollection = AllocationCollection.getSynchronized(new AllocationCollection());
			}
		}
		return outboundAllocationCollection;
	}

	public static IUnsolicitedMessageCollection getUnsolicitedMessageStore() {
		// Unsolicited message store shared by all instances, created once on first use.
		if (unsolicitedMessageStore == null) {
			synchronized(AbstractConnection.class) {
				if (unsolicitedMessageStore == null)
					unsolicitedMessageStore = UnsolicitedMessageCollection.getSynchronized(new UnsolicitedMessageCollection());
			}
		}
		return unsolicitedMessageStore;
	}

	/**
	 * Returns the DestinationConnections object.
	 */
	public DestinationConnections getDestinationConnections() {
		return destinations;
	}

	/**
	 * Sets the DestinationConnections object.
	 */
	public void setDestinationConnections(DestinationConnections destinationConnections) {
		// Replaces the object that both checkDestinationConnected overloads use from then on.
		destinations = destinationConnections;
	}

}
