/*
 * Benchmarks how fast orders can be handed to a FIX connection. The constructor first lets an
 * optional properties file rewrite the public static defaults, then builds and initializes one
 * connection. It then loops forever, building a fresh batch of ORDER_COUNT orders and timing only
 * the loop of sendMessage calls. connectToFixEngine and createOrders read the static fields, so
 * loadProperties must run before them. Incoming messages, rejects and status changes are only
 * printed, and every other processor hook returns false.
 */
package com.brirador.server;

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
import com.brirador.utils.Log;
import com.brirador.utils.format.Dates;
import com.brirador.utils.properties.PropertyFile;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.util.HashSet;
import java.util.Properties;
import java.util.Set;


/*
 *  Performance test that connects to a FIX engine and repeatedly sends a batch
 *  of orders, printing how long each batch takes to send.
 */
public class RoutePerformanceTest
{
	/**
	 * Sets the batch size and the array length in createOrders. Zero gives an empty batch with a
	 * near-zero time. A negative value makes the array allocation throw
	 * NegativeArraySizeException.
	 */
	public static int ORDER_COUNT								= 100000;
	
	/**
	 * Fully qualified class name that connectToFixEngine instantiates reflectively.
	 */
	public static String FIX_DRIVER 					= "com.brirador.sahara.server.javelin.AppiaFixConnection";
	public static String LOCAL_COMP_ID 				= "INDIGOT";
	public static String REMOTE_COMP_ID 			= "AURORASELL";
	public static boolean ENABLE_QUEUE 				= false;
	
	public static String FIX_HOST 						= "localhost";
	public static int FIX_PORT  							= 7200;
	public static String USER_ID 							= "test";
	public static String LOG_DIRECTORY				= "C:\\TradeApp\\data\\logs\\test";

	/**
	 * Never returns normally: after connecting it stays in the send loop. Any exception from
	 * loading, connecting or sending propagates out to main. A null path skips loading and keeps
	 * the static defaults.
	 */
	public RoutePerformanceTest(final String args) throws Throwable
	{
		// Load properties from file.		
		if (args != null)
		{
			System.out.println("Loading properties.");
			loadProperties(args);
		}
		
		System.out.println("Connecting to FIX engine.");
		IFixConnection fixConnection = connectToFixEngine();
		
		// No exit condition; the loop ends only when the process stops or a call inside it throws.
		while (true)
		{
			// Create orders.
			System.out.println("Creating orders.");
			// Orders are built before startTime is read, so object creation is excluded from the
			// measured time.
			ZOrder[] orders = createOrders();
		
			// Send orders and time the batch.
			System.out.println("Sending orders.");
			// Converts nanoTime differences to seconds.
			long frequency = 1000000000L;	// System.nanoTime() ticks per second
			long startTime = System.nanoTime();
			
			for (int i = 0 ; i < orders.length; i++)
			{
				// The measured span covers only the time for these calls to return, one order
				// after another on this thread.
				fixConnection.sendMessage(orders[i]);
			}
			
			long endTime = System.nanoTime();	
			
			// For example, 250,000,000 ns elapsed divided by 1,000,000,000 prints 0.25 seconds.
			double elapseSeconds = (double)(endTime - startTime) / frequency;
			System.out.println("Elapse time: " + elapseSeconds + " seconds.");
		}
	}
	
	/**
	 * Each key overrides its field only when present, and absent keys leave the current value. A
	 * missing file throws, and try-with-resources closes the stream in either case. A non-numeric
	 * ORDER_COUNT or FIX_PORT throws NumberFormatException.
	 */
	private void loadProperties(String configFile) throws Throwable
	{
		Properties prop = new Properties();
		
		try (BufferedInputStream bis = new BufferedInputStream(new FileInputStream(configFile)))
		{					
			prop.load(bis);				
		}

		// Overrides everything, if set.
		if (prop.containsKey("FIX_DRIVER"))
		{
			FIX_DRIVER = prop.getProperty("FIX_DRIVER");
		}
		
		// Override counts
		if (prop.containsKey("ORDER_COUNT"))
		{
			ORDER_COUNT = Integer.parseInt(prop.getProperty("ORDER_COUNT"));
		}
		
		// Account
		// Overrides everything, if set.
		if (prop.containsKey("LOCAL_COMP_ID"))
		{
			LOCAL_COMP_ID = prop.getProperty("LOCAL_COMP_ID");
		}

		if (prop.containsKey("REMOTE_COMP_ID"))
		{
			REMOTE_COMP_ID = prop.getProperty("REMOTE_COMP_ID");
		}

		if (prop.containsKey("ENABLE_QUEUE"))
		{
			// Any value other than "true" in any letter case, such as "yes", sets the flag to
			// false.
			ENABLE_QUEUE = "true".equalsIgnoreCase(prop.getProperty("ENABLE_QUEUE"));
		}
		
		// Connection properties
		// Overrides everything, if set.
		if (prop.containsKey("FIX_HOST"))
		{
			FIX_HOST = prop.getProperty("FIX_HOST");
		}
		
		if (prop.containsKey("FIX_PORT"))
		{
			FIX_PORT = Integer.parseInt(prop.getProperty("FIX_PORT"));
		}
		
		if (prop.containsKey("USER_ID"))
		{
			USER_ID = prop.getProperty("USER_ID");
		}		
		
		if (prop.containsKey("LOG_DIRECTORY"))
		{
			LOG_DIRECTORY = prop.getProperty("LOG_DIRECTORY");
		}
	}
	
	private IFixConnection connectToFixEngine() throws Throwable
	{
		// The named class needs an accessible no-argument constructor. A class that does not
		// implement IFixConnection fails here with ClassCastException.
		IFixConnection fixConnection = (IFixConnection) Class.forName(FIX_DRIVER).newInstance();
		FixConnectionConfig fixConnectionConfig = new FixConnectionConfig();
		
		// Host and port go through the PropertyFile singleton as strings and are read back from
		// it, so the config sees the values after PropertyFile has processed them.
		Properties properties = new Properties();
		properties.put("FIX_HOST", FIX_HOST);
		properties.put("FIX_PORT", Integer.toString(FIX_PORT));
		properties.put("SAVE_STDOUT", "FALSE");
		properties.put("SAVE_STDERR", "FALSE");
		
		PropertyFile propertyFile = PropertyFile.getInstance();
		propertyFile.init(properties);
		// Logging is initialized before the connection is created in init.
		Log.init(LOG_DIRECTORY);

		fixConnectionConfig.setProperties(propertyFile.getProperties());
		fixConnectionConfig.setHost(propertyFile.getFixHost());
		fixConnectionConfig.setPort(propertyFile.getFixPort());
		
		// Holds exactly one local/remote pair, the same pair the session and every order use.
		Set<CompIDPair> validCompIDs = new HashSet<CompIDPair>();
		validCompIDs.add(new CompIDPair(LOCAL_COMP_ID, REMOTE_COMP_ID));
		fixConnectionConfig.setValidCompIDs(validCompIDs);

		// Session specific
		FixConnectionConfig.Session session = fixConnectionConfig.new Session();
		session.setLocalCompId(LOCAL_COMP_ID);
		session.setRemoteCompId(REMOTE_COMP_ID);
		session.setQueueInFixEngine(ENABLE_QUEUE);
		fixConnectionConfig.addSession(session);        
		
		// Anonymous processor in which only handleIncomingMessageObject and rejectMessage do
		// visible work, and each prints its argument.
		fixConnectionConfig.setMessageProcessor(new IMessageProcessor()
		{       	        	
			@Override
			public void handleIncomingMessageObject(String rawString)
			{
				System.out.println("Incoming: " + rawString);
			}

			@Override
			public boolean processIncomingAllocation(Allocation alloc) { return false; }
			@Override
			public boolean processIncomingCancelReject(CancelReject cr) { return false; }
			@Override
			public boolean processIncomingExecution(Execution exec) { return false; }
			@Override
			public boolean processIncomingIOI(IOI ioi) { return false; }
			
			@Override
			public boolean processIncomingOrder(ZOrder zorder) { return false; }
			@Override
			public boolean processIncomingOrderCancel(OrderCancel oc) { return false; }
			@Override
			public boolean processIncomingOrderList(OrderList ol) { return false; }
			@Override
			public boolean processIncomingOrderReplace(OrderReplace or) { return false; }
			@Override
			public boolean processIncomingOrderStatus(OrderStatus os) { return false; }
			
			@Override
			public boolean processIncomingReject(RejectMessage reject) { return false; }
			@Override
			public boolean processOutgoingAllocation(Allocation alloc) throws FixEngineException { return false; }
			@Override
			public boolean processOutgoingCancelReject(CancelReject cr) throws FixEngineException { return false; }
			@Override
			public boolean processOutgoingExecution(Execution exec) throws FixEngineException { return false; }
			@Override
			public boolean processOutgoingIOI(IOI ioi) throws FixEngineException { return false; }
			
			@Override
			public boolean processOutgoingOrder(ZOrder zorder) throws FixEngineException { return false; }
			@Override
			public boolean processOutgoingOrderCancel(OrderCancel oc)
					throws FixEngineException { return false; }
			@Override
			public boolean processOutgoingOrderList(OrderList ol) throws FixEngineException { return false; }
			@Override
			public boolean processOutgoingOrderReplace(OrderReplace or) throws FixEngineException { return false; }
			@Override
			public boolean processOutgoingOrderStatus(OrderStatus os) throws FixEngineException { return false; }
			
			@Override
			public boolean processOutgoingReject(RejectMessage reject) throws FixEngineException { return false; }
			@Override
			public void rejectMessage(Message message) throws FixEngineException
			{
				System.out.println("Rejected: " + message);
			}
			@Override
			public boolean processIncomingDKTrade(DKTrade dkTrade) { return false; }
			@Override
			public boolean processIncomingListCancelRequest(ListCancelRequest lcr) { return false; }
			@Override
			public boolean processIncomingListExecute(ListExecute le) { return false; }
			@Override
			public boolean processIncomingListStatus(ListStatus ls) { return false; }
			@Override
			public boolean processIncomingListStatusRequest(ListStatusRequest lsr) { return false; }
			@Override
			public boolean processIncomingListStrikePrice(ListStrikePrice lsp) { return false; }
			@Override
			public boolean processOutgoingDKTrade(DKTrade dkTrade) throws FixEngineException { return false; }
			@Override
			public boolean processOutgoingListCancelRequest(ListCancelRequest lcr) throws FixEngineException { return false; }
			@Override
			public boolean processOutgoingListExecute(ListExecute le) throws FixEngineException { return false; }
			@Override
			public boolean processOutgoingListStatus(ListStatus ls) throws FixEngineException { return false; }
			@Override
			public boolean processOutgoingListStatusRequest(ListStatusRequest lsr) throws FixEngineException { return false; }
			@Override
			public boolean processOutgoingListStrikePrice(ListStrikePrice lsp) throws FixEngineException { return false; }

			@Override
			public boolean processIncomingBidRequest(BidRequest bidRequest) { return false; }
			@Override
			public boolean processIncomingBidResponse(BidResponse bidResponse) { return false; }
			@Override
			public boolean processOutgoingBidRequest(BidRequest bidRequest) throws FixEngineException { return false; }
			@Override
			public boolean processOutgoingBidResponse(BidResponse bidResponse) throws FixEngineException { return false; }});
    
        fixConnectionConfig.setConnectionID(USER_ID);
        // Prints every connection status change the driver reports.
        fixConnectionConfig.setConnectionStatusListener((fixConnectionStatus) ->
        {
			System.out.println(fixConnectionStatus);
        });

        // Called last so the connection receives a fully populated config.
        fixConnection.init(fixConnectionConfig);
        
        return fixConnection;
	}
	
	/**
	 * Each call builds a new array, so every batch carries its own ClOrdIDs.
	 */
	private ZOrder[] createOrders()
	{
		ZOrder[] orders = new ZOrder[ORDER_COUNT];
		// Read once per batch so all orders in it share one ClOrdID prefix.
		long timeInMillis = System.currentTimeMillis();
		int length = orders.length;
		for (int i = 0; i < length; i++)
		{
			orders[i] = new ZOrder();
			orders[i].Side = "1";
			orders[i].setOrderQty(100.0);
			orders[i].OrdType = "1";
			// Symbols run AA1, AA2 and so on up to AA followed by ORDER_COUNT.
			orders[i].Symbol = "AA" + (i + 1);
			// With timeInMillis 5000 and i equal to 0, the order gets ClOrdID 5000_1.
			orders[i].setClOrdID(timeInMillis + "_" + (i + 1));
			orders[i].HandlInst = "2";
			// Fetched per order, so later orders in a batch may carry later timestamps.
			orders[i].SendingTime = Dates.getFixUtcTimestamp();
			// Target and sender match the session's remote and local comp IDs.
			orders[i].TargetCompID = REMOTE_COMP_ID;
			orders[i].SenderCompID = LOCAL_COMP_ID;
		}
		
		return orders;
	}
	
	public static void main(String[] args) throws Throwable
	{
		// The config file is optional; without it the defaults are used.
		new RoutePerformanceTest(args.length > 0 ? args[0] : null);
	}

}
