package com.brirador.main;

import com.brirador.base.Allocation;
import com.brirador.base.Quant;
import com.brirador.base.Ticket;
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
import com.brirador.message.MarketDataRequest;
import com.brirador.message.Message;
import com.brirador.message.OrderCancel;
import com.brirador.message.OrderList;
import com.brirador.message.OrderReplace;
import com.brirador.message.OrderStatus;
import com.brirador.message.QuoteCancel;
import com.brirador.message.QuoteRequest;
import com.brirador.message.RejectMessage;
import com.brirador.message.SettlementInstructions;
import com.brirador.message.ZOrder;
import com.brirador.sahara.communicator.IMessageProcessor;
import com.brirador.sahara.quotefeed.IQuoteAdapter;
import com.brirador.sahara.quotefeed.Quote;
import com.brirador.sahara.quotefeed.QuoteAdapterFactory;
import com.brirador.sahara.quotefeed.QuoteFeedStatusController;
import com.brirador.sahara.quotefeed.QuoteManager;
import com.brirador.sahara.quotefeed.TickerListener;
import com.brirador.server.CompIDPair;
import com.brirador.server.FixConnectionConfig;
import com.brirador.server.FixEngineException;
import com.brirador.server.IFixConnection;
import com.brirador.server.MessageSequenceNumberTable;
import com.brirador.utils.DynamicClassLoader;
import com.brirador.utils.DynamicCompiler;
import com.brirador.utils.FixEngineStateInfo;
import com.brirador.utils.Log;
import com.brirador.utils.QuoteProvider;
import com.brirador.utils.QuoteQueue;
import com.brirador.utils.format.Dates;
import com.brirador.utils.properties.PropertyFile;
import com.aldavio.base.AldavioProcess;
import com.aldavio.exception.FixEngineError;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.Set;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

public class BasicDecision implements IDecision, IMessageProcessor {
    private static String className = BasicDecision.class.getSimpleName();
	protected IFixConnection fixConnection;

	private QuoteAdapterFactory quoteAdapterFactory;
	private QuoteQueue quoteQueue;
	private String connectionID = "simulator";
	private long uniqueID = 0;
	private final String ALL_COMP_IDS = "All";
	private String compID = ALL_COMP_IDS;
	private List compIDList = new ArrayList();
	/**
	 * Hashtable of zTickets, indexed by client order id.
	 */
	public Hashtable ticketTable = new Hashtable();

	/**
	 * Hashtable of list of zTickets, indexed by symbol
	 */
	public Hashtable symbolTable = new Hashtable();
	
	protected Set<CompIDPair> targetSet = new HashSet();
	Thread shutdownThread;
	private RandomAccessFile messageSequenceFile;
	
	private static String configFileName = "sim.config";
	private static String tmpFileName = "temp.config";

	public BasicDecision() {

		try {
			PropertyFile property = PropertyFile.getInstance();
			connectionID = property.getProperty("SIMULATOR_CONNECTION_ID",
					"simulator");
			messageSequenceFile = new RandomAccessFile(configFileName, "rw");
		} catch (IOException ex) {
			throw (new RuntimeException(ex));
		}

		initUniqueID();
		getCompIDs();
		quoteQueue = new QuoteQueue(this);
		quoteQueue.start();
		startQuoteFeed();
		startMessageProcessor();
		start();
	}

	@Override
	public void start() {
		try {
			PropertyFile propertyFile = PropertyFile.getInstance();
			String fixConnectionClassName = propertyFile.getFixConnectionClassName();
			fixConnection = (IFixConnection) Class.forName(fixConnectionClassName).newInstance();
			FixConnectionConfig fixConnectionConfig = new FixConnectionConfig();
			fixConnectionConfig.setProperties(propertyFile.getProperties());
			fixConnectionConfig.setHost(propertyFile.getFixHost());
			fixConnectionConfig.setPort(propertyFile.getFixPort());
			getMessageSequenceNumbers();
			fixConnectionConfig.setValidCompIDs(targetSet);
			fixConnectionConfig.setConnectionID(connectionID);
			fixConnectionConfig.setMessageProcessor(this);
			fixConnectionConfig.setConnectionStatusListener(FixEngineStateInfo.getInstance());
			fixConnection.init(fixConnectionConfig);
			Log.notice(className, "start", "Simulator " + getClass().getName() + " started successfuly at " + new Date());
			addShutdownHook();
		} catch (Exception e) {
			Log.alert(className, "start", e);
			System.exit(0);
		}
	}

	public void stop() {
		//do nothing
	}

	@Override
	public void sendMessage(String rawString, String execID,
			String targetCompID) {
		Message msg = Message.contructMessageObject(rawString);
		try {
			fixConnection.sendMessage(msg);
		} catch (FixEngineException e) {
			com.brirador.utils.Log.error(className, "sendMessage", e);
		}
	}

	@Override
	public boolean startQuoteFeed() {
		boolean rv = false;
		try {
			quoteAdapterFactory = new QuoteAdapterFactory();
			quoteAdapterFactory.setQuoteAdapter(getAdapterClassName(PropertyFile
					.getInstance().getProperties()), PropertyFile.getInstance()
					.getProperties());
			QuoteManager.getInstance().init(this.quoteAdapterFactory);
			IQuoteAdapter adapter = QuoteManager.getInstance().getQuoteAdapter();
			QuoteFeedStatusController quoteFeedStatusController = QuoteFeedStatusController
					.getInstance();
			long quoteFeedStatusPeriod = PropertyFile.getInstance()
					.getQuoteFeedStatusPeriod();

			if (!adapter.isAlive()) {
				quoteFeedStatusController
						.startConnectionMonitorTimer(quoteFeedStatusPeriod);
			} else {
				rv = true;
			}
		} catch (Exception e) {
			Log.alert(className, "startQuoteFeed", e);
		}

		return rv;
	}

	protected String getAdapterClassName(Properties props) {
		String adapterClassName = null;
		Set propTitles = props.keySet();
		Iterator i = propTitles.iterator();

		while (i.hasNext()) {
			String curTitle = (String) i.next();

			if (curTitle.endsWith("QADAPTER_NAME")) {
				adapterClassName = props.getProperty(curTitle);
			}
		}

		return adapterClassName;
	}
	
	@Override
	public void registerSymbol(String symbol, TickerListener tl) {
		if (QuoteManager.getInstance().isAlive()) {
			QuoteProvider.addTickerListener(symbol, tl);
		} else {
			Log.error(className, "registerSymbol", "Unable to register '" + symbol + "'. Quote feed is down.");
		}
    }
	
	@Override
	public void registerSymbols(String[] symbols, TickerListener tl) {
		if (QuoteManager.getInstance().isAlive()) {
			QuoteProvider.addTickerListener(symbols, tl);
		} else {
			Log.error(className, "registerSymbols", "Unable to register symbols. Quote feed is down.");
		}
    }

	public synchronized void handleNewOrder(ZOrder zo, boolean accept) {
		if (accept) {
			sendAcknowledgement(zo);
		} else {
			sendReject(zo);
		}
	}

	@Override
    public void handleIndication(IOI ioi) {
    }
	
	@Override
    public void handleReject(RejectMessage rm) {
    }
	
	@Override
	public void handleOrder(ZOrder zo) {
	}

	@Override
	public void handleOrderCancelRequest(OrderCancel oc) {
	}

	@Override
	public void handleOrderReplaceRequest(OrderReplace or) {
	}

	@Override
	public void handleOrderStatusRequest(OrderStatus os) {
	}
	
	@Override
	public void handleExecution(Execution ex) {
	}

	@Override
    public void handleOrderCancelReject(CancelReject cr) {
    }
	
	@Override
    public void handleTicket(Ticket t) {
    }
	
	@Override
    public void handleOrderList(OrderList list) {
    }
	
	@Override
    public void handleAllocation(Allocation allocation) {
    }
	
	@Override
    public void onQuoteEvent(Quote quote) {
        Vector clonedTickets;
        Vector v = (Vector)symbolTable.get(quote.getSymbol());

        if ((v == null) || (v.size() == 0)) {
            return;
        } else {
	        clonedTickets = (Vector)v.clone();
        }
        
        int size = clonedTickets.size();
        
        for (int i=0; i<size; i++) {
	        Ticket t = (Ticket)clonedTickets.get(i);
	        
	        if (t != null) {
	        	processOrder(t, quote);
	        }
        }
    }
	
	@Override
	public void onSpecialActionEvent(Quote quote) {
	}

	public synchronized void processOrder(Ticket t, Quote q) {
	}
	
	public synchronized void processOrderReplaceRequest(OrderReplace or) {
		Ticket t = (Ticket)ticketTable.get(or.getClOrdID());

		if (t == null) {
			return;
		}

		/*
		 * zQty increase     -> reject
		 * qty <= cumqty     -> reject
		 */

		if (Quant.greater(or.getOrderQuantity(), t.getOrderQuantity())) {
			sendCancelReject(or, "Increase in order qty is not allowed");
		} else if (Quant.lessEquals(or.getOrderQuantity(), t.getCumQuantity())) {
			sendCancelReject(or, "Decrease in order qty less than exec qty is not allowed");
		} else {
			sendOrderReplaceAcceptance(or);
		}
	}

	public synchronized  void processOrderCancelRequest(OrderCancel oc) {
		Ticket t = (Ticket)ticketTable.get(oc.getClOrdID());

		if (t == null) {
			return;
		}

		if (t.isCompleted()) {
			sendCancelReject(oc, "Too Late To Cancel");
		} else {
			sendOrderCancelAcceptance(oc);
		}
	}
	
	private Object lock = new Object();
	List messages = new ArrayList();
	Thread messageProcessor;
	private void startMessageProcessor() {
		messageProcessor = new Thread(new Runnable() {
			public void run() {
				String s = null;
				while (true) {
					synchronized (lock) {
						try {
							if (!messages.isEmpty()) {
								s = (String) messages.remove(0); 
							} else {
								lock.wait();
							}
						} catch (Exception t) {
						}
					}
					try {
						if (s != null) {
							fireEvent(s);
							s = null;
						}
					} catch (Exception t) {
						Log.error(className, "startMessageProcessor", t);
					}
				}
			}			
		});
		
		messageProcessor.start();
	}

	protected void fireEvent(String rawString) {
		int offset = rawString.indexOf("\u0001" + "35=") + 4;
		char msgType = rawString.charAt(offset);

		switch (msgType) {
		case 'D':  // new order request
			ZOrder order = new ZOrder(rawString, "\u0001");
			if (isValid(order)) {
				processIncomingOrder(order);
			}
			
			break;

			case 'F':  // order cancel request
			OrderCancel orderCancel = new OrderCancel(rawString, "\u0001");
			if (isValid(orderCancel)) {
				processIncomingOrderCancel(orderCancel);
			}
			
			break;
			
			case 'G':  // order replace request
			OrderReplace orderReplace = new OrderReplace(rawString, "\u0001");
			if (isValid(orderReplace)) {
				processIncomingOrderReplace(orderReplace);
			}
			
			break;
			
			case 'H':  // order status request
			OrderStatus orderStatus = new OrderStatus(rawString, "\u0001");
			if (isValid(orderStatus)) {
				processIncomingOrderStatus(orderStatus);
			}
			
			break;
			
			case 'R':  // quote request
            QuoteRequest quoteRequest = new QuoteRequest(rawString, "\u0001");

            if (isValid(quoteRequest)) {
                processIncomingQuoteRequest(quoteRequest);
            }

            break;
            
            case 'V':  // market data request
                MarketDataRequest marketDataRequest = new MarketDataRequest(rawString, "\u0001");

                if (isValid(marketDataRequest)) {
                    processIncomingMarketDataRequest(marketDataRequest);
                }

                break;
            case 'Z':  // quote cancel
            	QuoteCancel quoteCancel = new QuoteCancel(rawString, "\u0001");

                if (isValid(quoteCancel)) {
                    processIncomingQuoteCancelRequest(quoteCancel);
                }

                break;
                
			case 'J':  // allocation
			Allocation allocation = new Allocation(rawString, "\u0001", true);
			if (isValid(allocation)) {
				processIncomingAllocation(allocation);
			}
			
			break;
			
			default:
                break;
		}
	}
	
	@Override
	public void handleIncomingMessageObject(String rawString) {
		synchronized (lock) {
			messages.add(rawString);
			lock.notifyAll();
		}
	}

	@Override
	public boolean processIncomingCancelReject(CancelReject cr) {
		return false;
	}

	@Override
	public boolean processIncomingExecution(Execution exec) {
		return false;
	}

	@Override
	public boolean processIncomingIOI(IOI ioi) {
		return false;
	}

	@Override
	public synchronized boolean processIncomingOrder(ZOrder order) {
		setMessageSequenceNumber(order.getTargetCompID(), order.getSenderCompID(), order.getMsgRecordNumber());
		Ticket t = new Ticket(order) {
			@Override
			public boolean equals(Object obj) {
				return (obj == this);
			}
		};
		ticketTable.put(order.getClOrdID(), t);
		addOrder(t.getSymbol(), t);
		handleOrder(order);
		return true;
	}
	
	public boolean processIncomingMarketDataRequest(MarketDataRequest marketDataRequest) {
		return true;
	}
	
	public boolean processIncomingQuoteRequest(QuoteRequest quoteRequest) {
		return true;
	}
	
	public boolean processIncomingQuoteCancelRequest(QuoteCancel quoteCancel) {
		return true;
	}

	@Override
    public boolean processIncomingOrderCancel(OrderCancel oc) {
    	setMessageSequenceNumber(oc.getTargetCompID(), oc.getSenderCompID(), oc.getMsgRecordNumber());
		Ticket t = (Ticket)ticketTable.get(oc.getOrigClOrdID());
		
		if (t != null) {
	    	ticketTable.put(oc.getClOrdID(), t);
			t.addOrderCancel(oc);
			handleOrderCancelRequest(oc);
		}

		return true;
	}
   
	@Override
    public boolean processIncomingOrderReplace(OrderReplace or) {
    	setMessageSequenceNumber(or.getTargetCompID(), or.getSenderCompID(), or.getMsgRecordNumber());
		Ticket t = (Ticket)ticketTable.get(or.getOrigClOrdID());

		if (t != null) {
	    	ticketTable.put(or.getClOrdID(), t);
			t.addOrderReplace(or);
			handleOrderReplaceRequest(or);
		}

		return true;
	}

	@Override
    public boolean processIncomingOrderStatus(OrderStatus os) {
    	setMessageSequenceNumber(os.getTargetCompID(), os.getSenderCompID(), os.getMsgRecordNumber());
		Ticket t = (Ticket)ticketTable.get(os.getClOrdID());

		if (t != null) {
	    	ticketTable.put(os.getClOrdID(), t);
			t.addOrderStatus(os);
			handleOrderStatusRequest(os);
		}

		return true;
	}

	@Override
    public boolean processIncomingReject(RejectMessage reject) {
		return false;
	}

	@Override
    public boolean processIncomingOrderList(OrderList ol) {
		return false;
	}
    
	@Override
    public boolean processIncomingAllocation(Allocation alloc) {
		return false;
	}
	
    @Override
    public boolean processOutgoingCancelReject(CancelReject cr) throws FixEngineException {
    	return fixConnection.sendMessage(cr);
    }
    
    @Override
    public boolean processOutgoingExecution(Execution exec) throws FixEngineException {
    	return fixConnection.sendMessage(exec);
    }
    
    @Override
    public boolean processOutgoingIOI(IOI ioi) throws FixEngineException {
    	return fixConnection.sendMessage(ioi);
    }
    
    @Override
    public boolean processOutgoingOrder(ZOrder zorder) throws FixEngineException {
    	return fixConnection.sendMessage(zorder);
    }
    
    @Override
    public boolean processOutgoingOrderCancel(OrderCancel oc) throws FixEngineException {
    	return fixConnection.sendMessage(oc);
    }
    
    @Override
    public boolean processOutgoingOrderReplace(OrderReplace or) throws FixEngineException {
    	return fixConnection.sendMessage(or);
    }
    
    @Override
    public boolean processOutgoingOrderStatus(OrderStatus os) throws FixEngineException {
    	return fixConnection.sendMessage(os);
    }
    
    @Override
    public boolean processOutgoingReject(RejectMessage reject) throws FixEngineException {
    	return fixConnection.sendMessage(reject);
    }
    
    @Override
    public boolean processOutgoingOrderList(OrderList ol) throws FixEngineException {
    	return fixConnection.sendMessage(ol);
    }
    
    @Override
    public boolean processOutgoingAllocation(Allocation alloc) throws FixEngineException {
    	return fixConnection.sendMessage(alloc);
    }

	@Override
    public void rejectMessage(Message message) throws FixEngineException {
	    throw new FixEngineException(FixEngineError.fix_engine_connection_error);
    }
	
	public static void main(String[] args) throws IOException {
		String filename = "sim.properties";

		if (args.length > 0) {
			filename = args[0];
		}
		
		PropertyFile.getInstance().init(filename);
		
		com.aldavio.base.AldavioProcess.getInstance().setProcessCode(
				com.aldavio.base.AldavioProcess.ProcessCode.SIMULATOR);
		
		// Default config file from the workspace dir, overridden by the second argument if given
		configFileName = PropertyFile.getInstance().getWorkspaceDir()
				+ File.separator + "sim" + File.separator + "sim.config";
		
		if ( (args.length > 1) && (args[1] != null) && (args[1].length() > 0) ) {
			configFileName = args[1];
		}
		
		tmpFileName = PropertyFile.getInstance().getWorkspaceDir()
				+ File.separator + "sim" + File.separator + "temp.config";
		
		String simulatorLogDir = PropertyFile.getInstance().getDataDir()
				+ File.separator + "logs" + File.separator + "simulator";
		
		try {
			File f = new File(simulatorLogDir);
			
			if (! (f.exists() && f.isDirectory()) ) {
				f.mkdirs();
			}
			
		} catch (Exception e) {
			System.out.println(simulatorLogDir + " cannot be created.");
			e.printStackTrace();
			
			try {
				Thread.sleep(15000);
			} catch (Exception e1) { }
			
			System.exit(0);
		}

		Log.init(simulatorLogDir);
		Log.notice("BasicDecision", "main", "Java VM version = " + System.getProperty("java.vm.version"));
		
		String host = PropertyFile.getInstance().getProperty("FIX_HOST");
		String port = PropertyFile.getInstance().getProperty("FIX_PORT");
		
		if ( (host == null) || (port == null) || (host.length() == 0) || (port.length() == 0) ){
			System.out.println("FIX_HOST/FIX_PORT is not valid, please check the " + filename);
			Log.error("BasicDecision", "main", "FIX_HOST/FIX_PORT is not valid, please check the " + filename);
			System.exit(0);
		}
		
		String simName = PropertyFile.getInstance().getSimulatorClassName();
		String simClasspathDir = System.getProperty("sim.classpath.dir");

		// if no sim.classpath.dir provided load the class from the classpath
		if (simClasspathDir == null) {
			try {
				Class.forName(simName).newInstance();
			} catch (Exception e) {
				Log.error(className, "main", "ERROR: Unable to load " + simName, e);
				System.exit(0);
			}
		}
		
		// else compile and load the simulator dynamically
		
		else {
			// clear the security manager before compiling and loading
			System.setSecurityManager(null);
			
			String sourceFile = null;
			try {
				sourceFile = simClasspathDir + File.separator + simName.replace('.', File.separatorChar) + ".java";
				compileAlgorithm(sourceFile, simClasspathDir);
			} catch (Exception e) {
				Log.error(className, "main", "ERROR: Unable to compile "  + sourceFile, e);
				System.exit(0);
			}
		
			try {
				DynamicClassLoader.loadClass(simName, simClasspathDir).newInstance();
			} catch (Exception e) {
				Log.error(className, "main", "ERROR: Unable to load " + simName, e);
				System.exit(0);
			}
			
			JFrame frame = new JFrame("Simulator");

	        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
	        frame.setSize(250,150);

	        frame.getContentPane().add(new JLabel("Close this window to exit simulator.", SwingConstants.CENTER));
	        frame.setVisible(true);
		}
		
	}

	private static void compileAlgorithm(String fileName, String directory) throws Exception {
		String classPath = DynamicCompiler.getClasspath();

		String errorMsg = DynamicCompiler.compile(fileName, classPath, directory);

		if (errorMsg != null) {
			throw new Exception("Compilation Error: \n" + errorMsg);
		}
	}

    private boolean isValid(Message m) {
        if (!compID.equals(ALL_COMP_IDS) && !compIDList.contains(m.getSenderCompID())) {
            return false;
        }

        return true;
    }

    private void getCompIDs() {
		PropertyFile property = PropertyFile.getInstance();
    	compID = property.getSimulatorCompID(ALL_COMP_IDS);
    	Log.notice(className, "getCompIDs", "Valid CompIDs:" + compID);
    	
    	if (!compID.equals(ALL_COMP_IDS)) {
    		String[] tokens = compID.trim().split("\\s*,\\s*");
    		compIDList = Arrays.asList(tokens); 
    	}
    }

    /**
     * Add an order ticket to the symbol table and register for quotes on its symbol.
     *
     * @param symbol the stock symbol.
     * @param ticket an order ticket.
     */
    public synchronized void addOrder(String symbol, Ticket ticket) {
    	Vector v = (Vector)symbolTable.get(symbol);

    	if (v == null) {
            v = new Vector();
            symbolTable.put(symbol, v);
    	}

    	v.addElement(ticket);
        registerSymbol(symbol, quoteQueue);
    }
    
    private void initUniqueID() {
    	uniqueID = System.currentTimeMillis();
    }
    
    private long nextUniqueID() {
    	return ++uniqueID;
    }

    /**
     * Find the ticket for a FIX message object.
     *
     * @param o a FIX message object.
     * @return a ticket, or null if none is found.
     */
    public synchronized Ticket getTicketForObject(Object o) {

    	if (o instanceof Message) {
    		Message message = (Message)o;
        	return getTicketForMessage(message);

    	}

    	return (Ticket)null;
    }

    /**
     * Find the ticket for the FIX message.
     *
     * @param message a FIX message.
     * @return a ticket.
     */
    public synchronized Ticket getTicketForMessage(Message message) {
    	if (message instanceof ZOrder) {
			ZOrder zo = (ZOrder)message;
        	return (Ticket)ticketTable.get(zo.getClOrdID());
		}  else if (message instanceof OrderStatus) {
			OrderStatus os = (OrderStatus)message;
			return (Ticket)ticketTable.get(os.getClOrdID());
		} else if (message instanceof OrderReplace) {
			OrderReplace or = (OrderReplace)message;
	    	return (Ticket)ticketTable.get(or.getClOrdID());
		} else if (message instanceof OrderCancel) {
			OrderCancel oc = (OrderCancel)message;
	    	return (Ticket)ticketTable.get(oc.getClOrdID());
		} 
    	
    	return (Ticket)null;
    }
    

    /**
     * Remove this ticket from the symbol table.
     *
     * @param t the ticket.
     */
    public synchronized void cleanup(Ticket t) {
    	cleanup(t.getSymbol(), t);
    }

    /**
     * Remove this ticket from the symbol table.
     */
    public synchronized void cleanup(String symbol, Ticket t) {

    	removeFromSymbolTable(symbol, t);

    }

    private synchronized void removeFromSymbolTable(String symbol, Ticket t) {
    	Vector v = (Vector)symbolTable.get(symbol);

    	if (v != null) {
    		v.remove(t);

    		if (v.isEmpty()) {
    			symbolTable.remove(symbol);

    			if (QuoteManager.getInstance().isAlive()) {
    			    QuoteProvider.removeTickerListener(symbol, quoteQueue);
    			}
    		}
    	}
    }

    private synchronized void removeFromTicketTable(Ticket t) {
    	if (t == null) {
    		return;
    	}

		synchronized(ticketTable) {
    		Iterator iterator = ticketTable.keySet().iterator();

    		while( iterator.hasNext() ) {
    			if (t == ticketTable.get(iterator.next())) {
            	    iterator.remove();
    			}
    		}
		}
    }

    public synchronized void removeTicket(Ticket t) {
    	removeFromTicketTable(t);
    }

    public final String getTime() {
    	return com.brirador.utils.format.Dates.getFixUtcTimestamp();
    }
    
    public synchronized void onCompleteFillEvent(ZOrder order) {
    	ticketTable.remove(order.getClOrdID());
    }
    

    // Utility methods
    private synchronized Execution setHeader(Execution exec, Message msg) {
    	exec.SenderCompID = msg.TargetCompID;
    	exec.TargetCompID = msg.SenderCompID;
    	exec.SenderSubID = msg.TargetSubID;
    	exec.TargetSubID = msg.SenderSubID;
    	
        exec.setDeliverToCompID(msg.getOnBehalfOfCompID());
        exec.setDeliverToSubID(msg.getOnBehalfOfSubID());
        
    	exec.setSendingTime(getTime());
    	
    	return exec;
    }

    
    public synchronized Execution createExecution(ZOrder msg) {
        final Execution exec = new Execution();
        
        setHeader(exec, msg);
        exec.setOrderID(msg.getClOrdID());
        exec.ExecID = Long.toString(nextUniqueID());
        exec.ClOrdID = msg.getClOrdID();
        exec.ClientID = msg.ClientID;
        exec.ExecBroker = msg.ExecBroker;
        exec.ExecTransType = Execution.EXEC_TRANS_TYPE.NEW;
        
        exec.Account = msg.Account;
		exec.Symbol = msg.Symbol;
		exec.SymbolSfx = msg.SymbolSfx;
		exec.SecurityID = msg.SecurityID;
		exec.IDSource = msg.IDSource;
		exec.SecurityType = msg.SecurityType;
		exec.MaturityMonthYear = msg.MaturityMonthYear;
		exec.MaturityDay = msg.MaturityDay;
		exec.PutOrCall = msg.PutOrCall;
		exec.StrikePrice = msg.StrikePrice;
		exec.OptAttribute = msg.OptAttribute;
		exec.SecurityExchange = msg.SecurityExchange;
		exec.Issuer = msg.Issuer;
		exec.SecurityDesc = msg.SecurityDesc;
		
		exec.Side = msg.Side;
		exec.setOrderQty(msg.getOrderQuantity());
		exec.OrdType = msg.OrdType;
		exec.Price = msg.Price;
		exec.StopPx = msg.StopPx;
		exec.PegDifference = msg.PegDifference;
		exec.Currency = msg.Currency;
		exec.TimeInForce = msg.TimeInForce;
		exec.ExpireTime = msg.ExpireTime;
		exec.ExecInst = msg.ExecInst;  	
		exec.Rule80A = msg.Rule80A;
		exec.TransactTime = getTime();
        exec.setMinQuantity(msg.getMinQuantity());
        
        return exec;
    }
    
    private synchronized Execution createExecution(OrderReplace msg,
            boolean useOrignalID) {
        final Execution exec = new Execution();
        
        setHeader(exec, msg);
        exec.setOrderID(msg.getClOrdID());
        exec.ExecID = Long.toString(nextUniqueID());
        exec.ClOrdID = msg.getClOrdID();
        exec.OrigClOrdID = useOrignalID ? msg.getOrigClOrdID() : msg.getClOrdID();
        exec.ExecTransType = Execution.EXEC_TRANS_TYPE.NEW;
        
        exec.Account = msg.Account;
		exec.Symbol = msg.Symbol;
		exec.SymbolSfx = msg.SymbolSfx;
		exec.SecurityID = msg.SecurityID;
		exec.IDSource = msg.IDSource;
		exec.SecurityType = msg.SecurityType;
		exec.MaturityMonthYear = msg.MaturityMonthYear;
		exec.MaturityDay = msg.MaturityDay;
		exec.PutOrCall = msg.PutOrCall;
		exec.StrikePrice = msg.StrikePrice;
		exec.OptAttribute = msg.OptAttribute;
		exec.SecurityExchange = msg.SecurityExchange;
		exec.Issuer = msg.Issuer;
		exec.SecurityDesc = msg.SecurityDesc;
		
		exec.Side = msg.Side;
		exec.setOrderQty(msg.getOrderQuantity());
		exec.OrdType = msg.OrdType;
		exec.Price = msg.Price;
		exec.StopPx = msg.StopPx;
		exec.PegDifference = msg.PegDifference;
		exec.Currency = msg.Currency;
		exec.TimeInForce = msg.TimeInForce;
		exec.ExpireTime = msg.ExpireTime;
		exec.ExecInst = msg.ExecInst;  	
		exec.Rule80A = msg.Rule80A;
		exec.TransactTime = getTime();
        exec.setMinQuantity(msg.getMinQuantity());
        
        return exec;
    }

    public synchronized Execution createExecution(OrderReplace msg) {
        return createExecution(msg, true);
    }

    public synchronized Execution createExecution(OrderCancel msg) {
        final Execution exec = new Execution();

        Ticket t = (Ticket)ticketTable.get(msg.getOrigClOrdID());

        if (t == null) {
            return null;
        }

        setHeader(exec, msg);
        exec.setOrderID(msg.getClOrdID());
        exec.ExecID = Long.toString(nextUniqueID());
        exec.ClOrdID = msg.getClOrdID();
        exec.OrigClOrdID = msg.getOrigClOrdID();
        exec.ExecTransType = Execution.EXEC_TRANS_TYPE.NEW;
        
        exec.Account = msg.Account;
		exec.Symbol = msg.Symbol;
		exec.SymbolSfx = msg.SymbolSfx;
		exec.SecurityID = msg.SecurityID;
		exec.IDSource = msg.IDSource;
		exec.SecurityType = msg.SecurityType;
		exec.MaturityMonthYear = msg.MaturityMonthYear;
		exec.MaturityDay = msg.MaturityDay;
		exec.PutOrCall = msg.PutOrCall;
		exec.StrikePrice = msg.StrikePrice;
		exec.OptAttribute = msg.OptAttribute;
		exec.SecurityExchange = msg.SecurityExchange;
		exec.Issuer = msg.Issuer;
		exec.SecurityDesc = msg.SecurityDesc;
		
		exec.Side = msg.Side;
		exec.setOrderQty(msg.getOrderQuantity());
		exec.OrdType = t.getOrder().OrdType;
		exec.Price = t.getOrder().Price;
		exec.StopPx = t.getOrder().StopPx;
		exec.PegDifference = t.getOrder().PegDifference;
		exec.Currency = t.getOrder().Currency;
		exec.TimeInForce = t.getOrder().TimeInForce;
		exec.ExpireTime = t.getOrder().ExpireTime;
		exec.ExecInst = t.getOrder().ExecInst;
		exec.Rule80A = t.getOrder().Rule80A;
		exec.TransactTime = getTime();
        exec.setMinQuantity(t.getOrder().getMinQuantity());
        
        return exec;
    }

    public synchronized Execution createExecution(OrderReplace msg,
            String ordStatus) {
        final Execution exec = createExecution(msg);

        exec.ExecType = ordStatus;
        exec.OrdStatus = ordStatus;

        return exec;
    }

    public synchronized Execution createExecution(ZOrder msg,
            String ordStatus) {
        final Execution exec = createExecution(msg);

        exec.ExecType = ordStatus;
        exec.OrdStatus = ordStatus;

        if (ordStatus.equals(Ticket.STATUS.NEW)) {
        	exec.setCumQty(0);
        	exec.AvgPx = 0;
        	exec.setLastShares(0);
        	exec.LastPx = 0;
        	exec.setLeavesQty(exec.getOrderQuantity());
        } else if (ordStatus.equals(Ticket.STATUS.PARTIAL_FILL)) {
        	if (Quant.greater(msg.getOrderQuantity(), 1000)) {
	            exec.setCumQty(1000);
	            exec.setLastShares(1000);
	            exec.LastPx = Math.random() * 100;
	        	exec.setLeavesQty(exec.getOrderQuantity() - exec.getCumQty());
        	} else {
	            exec.setCumQty(msg.getOrderQuantity());
	            exec.setLastShares(msg.getOrderQuantity());
	            exec.LastPx = Math.random() * 100;
	        	exec.setLeavesQty(0);
        	}            

            exec.AvgPx = exec.LastPx;
        }

        return exec;
    }

    public synchronized void sendAcknowledgement(ZOrder order) {
        try {
            Ticket t = (Ticket)ticketTable.get(order.getClOrdID());

            if (t == null) {
                return;
            }

            // This is the acceptance
            Execution exec = createExecution(order, Ticket.STATUS.NEW);
            exec.TicketID = t.getID();
            t.addExecution(exec);                        
            
            processOutgoingExecution(exec);
        } catch (Exception e) {
        	Log.error(className, "sendAcknowledgement(ZOrder)", e);
        }
    }

    public synchronized void sendCancelReject(OrderCancel oc, String rejReason) {
        try {
            Ticket ticket = (Ticket)ticketTable.get(oc.getOrigClOrdID());

            if (ticket == null) {
                return;
            }

            CancelReject canRej = new CancelReject(ticket);
            canRej.setClOrdID(oc.getClOrdID());
            canRej.Status = "8";
            canRej.TicketID = ticket.getID();
            canRej.SendingTime = getTime();
            canRej.Text = rejReason;
            canRej.setDeliverToCompID(oc.getOnBehalfOfCompID());
            canRej.setDeliverToSubID(oc.getOnBehalfOfSubID());

            if (Quant.equals(ticket.getCumQuantity(), 0)) {
                ticket.setStatus(Ticket.STATUS.NEW);
            } else if (Quant.equals(ticket.getCumQuantity(), ticket.getOrderQuantity())) {
                ticket.setStatus(Ticket.STATUS.FILLED);
            } else {
                ticket.setStatus(Ticket.STATUS.PARTIAL_FILL);
            }

            ticket.addCancelReject(canRej);
            processOutgoingCancelReject(canRej);
        } catch (Exception e) {
        	Log.error(className, "sendCancelReject(OrderCancel, String)", e);
        }
    }

    public synchronized void sendCancelReject(OrderReplace or, String rejReason) {
        try {
            Ticket ticket = (Ticket)ticketTable.get(or.getOrigClOrdID());

            if (ticket == null) {
                return;
            }

            CancelReject canRej = new CancelReject(ticket);
            canRej.setClOrdID(or.getClOrdID());
            canRej.Status = "8";
            canRej.TicketID = ticket.getID();
            canRej.Text = rejReason;
            canRej.SendingTime = getTime();
            canRej.setDeliverToCompID(or.getOnBehalfOfCompID());
            canRej.setDeliverToSubID(or.getOnBehalfOfSubID());

            if (Quant.equals(ticket.getCumQuantity(), 0)) {
                ticket.setStatus(Ticket.STATUS.NEW);
            } else if (Quant.equals(ticket.getCumQuantity(), ticket.getOrderQuantity())) {
                ticket.setStatus(Ticket.STATUS.FILLED);
            } else {
                ticket.setStatus(Ticket.STATUS.PARTIAL_FILL);
            }

            ticket.addCancelReject(canRej);
            processOutgoingCancelReject(canRej);
        } catch (Exception e) {
        	Log.error(className, "sendCancelReject(OrderReplace, String)", e);
        }
    }

    public synchronized void sendCompleteFill(Ticket t, double price) {
    	if (!ticketTable.containsValue(t)) {
    		return;
    	}

        sendFill(t, t.getOrderQuantity() - t.getCumQuantity(), price);
    }

    public synchronized void sendCompleteFill(ZOrder order, double price) {
        String key = order.getClOrdID();
        Ticket t = (Ticket)ticketTable.get(key);

        if (t == null) {
            return;
        }

        sendFill(order, t.getOrderQuantity() - t.getCumQuantity(), price);
    }
    
    protected synchronized void sendExecution(Execution exec) {
        try {
            processOutgoingExecution(exec);
        } catch (Exception e) {
        	Log.error(className, "sendExecution(Execution)", e);
        }
    }
    
    public synchronized void sendFill(Ticket t, double shares, double price) {
    	boolean removeTicket = false;
    	
    	try {
	    	if (!ticketTable.containsValue(t)) {
	    		return;
	    	}

            Execution exec = null;
            OrderReplace ordRep = t.getLatestOrderReplace();
            
            if (ordRep != null) {
                exec = createExecution(ordRep, false);
            } else {
                exec = createExecution(t.getOrder());
            }

	        if (Quant.greater(t.getCumQuantity() + shares, t.getOrderQuantity())) {
	            exec.setLastShares(t.getOrderQuantity() - t.getCumQuantity());
	        } else {
	            exec.setLastShares(shares);
	        }
	
	        exec.LastPx = price;
	        exec.setCumQty(exec.getLastQuantity() + t.getCumQuantity());
	        exec.AvgPx = ((exec.LastPx * exec.getLastQuantity()) +
	            (t.getCumQuantity() * t.getAvgPx())) / exec.getCumQty();
	
	        if (Quant.equals(exec.getCumQty(), t.getOrderQuantity())) {
	            exec.OrdStatus = Ticket.STATUS.FILLED;
	        	removeTicket = true;
	        } else {
	            exec.OrdStatus = Ticket.STATUS.PARTIAL_FILL;
	        }
	
	        exec.setLeavesQty(t.getOrderQuantity() - exec.getCumQty());
	        exec.ExecType = exec.OrdStatus;
	        exec.setOrderQty(t.getOrderQuantity());
	        exec.OrdType = t.getOrdType();
	        exec.Price = t.getOrderPrice();
	        exec.StopPx = t.getStopPx();
	
	        exec.TicketID = t.getID();
	        t.addExecution(exec);
	
	        processOutgoingExecution(exec);
	
	        if (removeTicket) {
	        	removeFromSymbolTable(t.getSymbol(), t);
	        	removeFromTicketTable(t);
	        }
    	} catch (Exception e) {
    		Log.error(className, "sendFill(Ticket, long, double)", e);
    	}
    }
    
    public synchronized void sendFill(ZOrder order, double shares, double price) {
        Ticket t = (Ticket)ticketTable.get(order.getClOrdID());

        if (t == null) {
            return;
        }

        sendFill(t, shares, price);
    }

    public synchronized void sendOrderCancelAcceptance(OrderCancel oc) {
        try {
        	Ticket t = (Ticket)ticketTable.get(oc.getClOrdID());
        	
        	if (t == null) {
        		return;
        	}
        	
        	Execution exec = createExecution(oc);
            exec.OrdStatus = Ticket.STATUS.CANCELLED;
            exec.ExecType = Execution.EXECTYPE.CANCELLED;
            exec.setOrderQty(t.getOrderQuantity());
            exec.OrdType = t.getOrdType();
            exec.Price = t.getOrderPrice();
            exec.setLastShares(0);
            exec.LastPx = 0;
            exec.setCumQty(t.getCumQuantity());
            exec.AvgPx = t.getAvgPx();
            exec.setLeavesQty(0);
            exec.TicketID = t.getID();

            t.addExecution(exec);
            removeFromSymbolTable(t.getSymbol(), t);
            removeFromTicketTable(t);
            processOutgoingExecution(exec);
        } catch (Exception e) {
        	Log.error(className, "sendOrderCancelAcceptance(OrderCancel)", e);
        }
    }

    public synchronized void sendOrderCancelAcceptance(ZOrder zo) {
        try {
        	Ticket t = (Ticket)ticketTable.get(zo.getClOrdID());
        	
        	if (t == null) {
        		return;
        	}
        	
        	Execution exec = createExecution(zo);
        	exec.OrigClOrdID = zo.getClOrdID();
            exec.OrdStatus = Ticket.STATUS.CANCELLED;
            exec.ExecType = Execution.EXECTYPE.CANCELLED;
            exec.setOrderQty(t.getOrderQuantity());
            exec.OrdType = t.getOrdType();
            exec.Price = t.getOrderPrice();
            exec.setLastShares(0);
            exec.LastPx = 0;
            exec.setCumQty(t.getCumQuantity());
            exec.AvgPx = t.getAvgPx();
            exec.setLeavesQty(0);
            exec.TicketID = t.getID();

            t.addExecution(exec);
            removeFromSymbolTable(t.getSymbol(), t);
            removeFromTicketTable(t);
            processOutgoingExecution(exec);
        } catch (Exception e) {
        	Log.error(className, "sendOrderCancelAcceptance(ZOrder)", e);
        }
    }

    public synchronized void sendOrderReject(ZOrder order) {
    	Log.notice(className, "sendOrderReject", "sending reject for order " + order.getClOrdID()
    												+ ":" + order.getSymbol() + "," + order.getMsgSeqNo());
        try {
        	Message rejectMessage = new RejectMessage();
        	((RejectMessage)rejectMessage).setRefSeqNo(order.getMsgSeqNo()+"");
        	((RejectMessage)rejectMessage).setText("TEST");
        	rejectMessage.SenderCompID = order.TargetCompID;
        	rejectMessage.TargetCompID = order.SenderCompID;
        			
            processOutgoingReject((RejectMessage)rejectMessage);
        } catch (Exception e) {
        	Log.error(className, "sendOrderReject", e);
        }
    }
        
    public synchronized void sendOrderReplaceAcceptance(OrderReplace or) {
        try {
            Ticket t = (Ticket)ticketTable.get(or.getClOrdID());

            if (t == null) {
                return;
            }

            Execution exec = createExecution(or);
            exec.OrdStatus = Ticket.STATUS.REPLACED;
            exec.ExecType = Execution.EXECTYPE.REPLACED;

            // Order quantity is less than the cumulative quantity
            if (Quant.less(or.getOrderQuantity(), t.getCumQuantity())) {
                // Ignore this order. ZQty has to be at least the cumulative quantity.
                return;
            }

            exec.setLastShares(0);
            exec.LastPx = 0;
            exec.LastMkt = "";
            exec.setCumQty(t.getCumQuantity());
            exec.AvgPx = t.getAvgPx();
            exec.setLeavesQty(or.getOrderQuantity() - t.getCumQuantity());
            exec.TicketID = t.getID();

            t.setOrderQty(or.getOrderQuantity());
            t.setPrice(or.Price);
            t.setOrderType(or.OrdType);
            t.setClOrdID(exec.ClOrdID);

            t.addExecution(exec);            
            processOutgoingExecution(exec);
        } catch (Exception e) {
        	Log.error(className, "sendOrderReplaceAcceptance(OrderReplace)", e);
        }
    }

    public synchronized void sendOrderStatus(OrderStatus os) {
        try {
            Ticket t = (Ticket)ticketTable.get(os.getClOrdID());

            if (t == null) {
                return;
            }

            Execution exec = createExecution(t.getOrder());
            exec.ExecTransType = Execution.EXEC_TRANS_TYPE.STATUS;
            exec.OrdStatus = t.getStatus();
            exec.ExecType = t.getStatus();
            exec.setOrderQty(t.getOrderQuantity());
            exec.OrdType = t.getOrdType();
            exec.setLastShares(t.getLastQuantity());
            exec.LastPx = t.getLastPx();
            exec.LastMkt = "";
            exec.setCumQty(t.getCumQuantity());
            exec.AvgPx = t.getAvgPx();
            exec.setLeavesQty(t.getOrderQuantity() - t.getCumQuantity());
            exec.TicketID = t.getID();
            t.addOrderStatus(os);            
            t.addExecution(exec);
            processOutgoingExecution(exec);
        } catch (Exception e) {
        	Log.error(className, "sendOrderStatus(OrderStatus)", e);
        }
    }
            
    public synchronized void sendOrderStoppedMessage(ZOrder order,
            long sharesTobeFilled) {
        try {
            Ticket t = (Ticket)ticketTable.get(order.getClOrdID());

            if (t == null) {
                return;
            }

            Execution exec = createExecution(order);
            exec.OrdStatus = Ticket.STATUS.STOPPED;
            exec.ExecType = Execution.EXECTYPE.STOPPED;
            exec.setLastShares(sharesTobeFilled);
            exec.LastPx = 0;
            exec.setCumQty(0);
            exec.AvgPx = 0;
            exec.setLeavesQty(order.getOrderQuantity());
            
            t.addExecution(exec);
            processOutgoingExecution(exec);
        } catch (Exception e) {
        	Log.error(className, "sendOrderStoppedMessage( ZOrder, long)", e);
        }
    }

    public synchronized void sendPendingCancel(OrderCancel cancel) {
        try {
            Ticket t = (Ticket)ticketTable.get(cancel.getClOrdID());

            if (t == null) {
                return;
            }

            Execution exec = createExecution(cancel);
            exec.OrdStatus = t.getStatus();
            exec.ExecType = Execution.EXECTYPE.PENDING_CR;
            exec.setLastShares(0);
            exec.LastPx = 0;
            exec.setCumQty(t.getCumQuantity());
            exec.AvgPx = t.getAvgPx();
            exec.setLeavesQty(cancel.getOrderQuantity());

            t.addExecution(exec);
            processOutgoingExecution(exec);
        } catch (Exception e) {
        	Log.error(className, "sendPendingCancel(OrderCancel)", e);
        }
    }
    
    public synchronized void sendPendingReplace(OrderReplace replace) {
        try {
            Ticket t = (Ticket)ticketTable.get(replace.getClOrdID());

            if (t == null) {
                return;
            }

            Execution exec = createExecution(replace);
            exec.OrdStatus = t.getStatus();
            exec.ExecType = Execution.EXECTYPE.PENDING_CR;
            exec.setLastShares(0);
            exec.LastPx = 0;
            exec.setCumQty(t.getCumQuantity());
            exec.AvgPx = t.getAvgPx();
            exec.setLeavesQty(replace.getOrderQuantity());

            t.addExecution(exec);
            processOutgoingExecution(exec);
        } catch (Exception e) {
        	Log.error(className, "sendPendingReplace(OrderReplace)", e);
        }
    }
        
    public synchronized void sendReject(ZOrder order) {
        try {
            Ticket t = (Ticket)ticketTable.get(order.getClOrdID());

            if (t == null) {
                return;
            }

            Execution exec = createExecution(order);
            exec.ExecTransType = Execution.EXEC_TRANS_TYPE.NEW;
            exec.OrdStatus = Ticket.STATUS.REJECTED;
            exec.ExecType = Execution.EXECTYPE.REJECTED;
            exec.setLastShares(0);
            exec.LastPx = 0;
            exec.setCumQty(0);
            exec.AvgPx = 0;

            t.addExecution(exec);
            removeFromSymbolTable(t.getSymbol(), t);
            removeFromTicketTable(t);
            processOutgoingExecution(exec);
        } catch (Exception e) {
        	Log.error(className, "", e);
        }
    }
    
    private void addShutdownHook() {
    	shutdownThread = new Thread(new Runnable() {
    		public void run() {
    			stop();
    		}
    	});    	
    	Runtime.getRuntime().addShutdownHook(shutdownThread);
    }
    
    private void saveMessageSequenceNumbers() {
    	try {
			messageSequenceFile.seek(0);
			byte[] clear = new byte[(int)messageSequenceFile.length()];
			messageSequenceFile.write(clear);
			messageSequenceFile.seek(0);
			MessageSequenceNumberTable msnt = MessageSequenceNumberTable.getInstance();
			Iterator i = msnt.iterator();
			messageSequenceFile.writeBytes("#LOCALCOMPID, REMOTECOMPID, MESSAGESEQNO");
			messageSequenceFile.writeBytes(System.getProperty("line.separator"));

			while (i.hasNext() ) {
				MessageSequenceNumberTable.Row row = (MessageSequenceNumberTable.Row)i.next();
				String rowString = row.getLocalCompID() + "," + row.getRemoteCompID() + "," + row.getMsgSeqNo();
				messageSequenceFile.writeBytes(rowString);
				messageSequenceFile.writeBytes(System.getProperty("line.separator"));
			}
    	} catch (Exception e) {
    		Log.error(className, "saveMessageSequenceNumbers", "Unable to write message sequence numbers to config file", e);
    	}
    }	

	private void getMessageSequenceNumbers() {
		MessageSequenceNumberTable msnt = MessageSequenceNumberTable.getInstance();
		File configFile = new File(configFileName);
		File tmpFile = new File(tmpFileName);
		BufferedReader reader = null;

		try {
			if (configFile.length() > 0) {	// the constructor has already created an empty sim.config
				reader = new BufferedReader(new FileReader(configFile));
			} else if (tmpFile.exists()){
				reader = new BufferedReader(new FileReader(tmpFile));
			} else {
				return;
			}

			String line = null;
			StringBuffer sb = new StringBuffer("----SequenceNumbers----\n");
			line = reader.readLine();
			sb.append(line);

			while ((line = reader.readLine()) != null) {
				sb.append("\n");
				sb.append(line);
				String tokens[] = line.split(",");

				if (tokens.length >= 3) {
					int seqNo = 0;
					
					try {
						seqNo = Integer.parseInt(tokens[2].trim());
					} catch (NumberFormatException e) {
						e.printStackTrace();
					}

					msnt.setMessageSequenceNumber(tokens[0].trim(), tokens[1].trim(), seqNo);
					targetSet.add(new CompIDPair(tokens[0].trim(), tokens[1].trim()));
				} else {
					Log.error(className, "getMessageSequenceNumbers",
							"No enought details in the config file " + configFileName);
				}
			}

			Log.notice(className, "getMessageSequenceNumbers", sb.toString());
			System.out.println("Targets:" + targetSet);
			Log.notice(className, "getMessageSequenceNumbers", "Targets: " + targetSet);
		} catch (Exception e) {
			Log.error(className, "getSessionDetails", "Unable to load any session details from file", e);
		} finally {
			try {
				if (reader != null) {
					reader.close();
				}
			} catch (Exception e) {

			}
		}
	}

	protected void setMessageSequenceNumber(String localCompID, String targetCompID, int seqNo) {
		MessageSequenceNumberTable msnt = MessageSequenceNumberTable.getInstance();
		msnt.setMessageSequenceNumber(localCompID, targetCompID, seqNo);
		saveMessageSequenceNumbers();
	}

	@Override
	public boolean processIncomingDKTrade(DKTrade dkTrade) {
		return false;
	}

	@Override
	public boolean processIncomingListCancelRequest(ListCancelRequest lcr) {
		return false;
	}

	@Override
	public boolean processIncomingListExecute(ListExecute le) {
		return false;
	}
	
	@Override
	public boolean processIncomingListStatus(ListStatus ls) {
		return false;
	}

	@Override
	public boolean processIncomingListStatusRequest(ListStatusRequest lsr) {
		return false;
	}
	
	@Override
	public boolean processIncomingListStrikePrice(ListStrikePrice lsp) {
		return false;
	}
	
	@Override
    public boolean processOutgoingDKTrade(DKTrade dkTrade) throws FixEngineException {
		return false;
	}
	
	@Override
    public boolean processOutgoingListCancelRequest(ListCancelRequest lcr) throws FixEngineException {
		return false;
	}

	@Override
    public boolean processOutgoingListExecute(ListExecute le) throws FixEngineException {
		return false;
	}

	@Override
    public boolean processOutgoingListStatus(ListStatus ls) throws FixEngineException {
		return false;
	}

	@Override
    public boolean processOutgoingListStatusRequest(ListStatusRequest lsr) throws FixEngineException {
		return false;
	}

	@Override
    public boolean processOutgoingListStrikePrice(ListStrikePrice lsp) throws FixEngineException {
		return false;
	}

	@Override
	public void handleDKTrade(DKTrade dkTrade) {
	}
	
	@Override
	public void handleListExecute(ListExecute le) {
	}

	@Override
	public void handleListStatus(ListStatus ls) {
	}

	@Override
	public void handleListStatusRequest(ListStatusRequest lsr) {
	}
	
	@Override
	public void handleListStrikePrice(ListStrikePrice lsp) {
	}

	@Override
	public boolean processOutgoingBidResponse(BidResponse bidResponse) throws FixEngineException {
		return false;
	}

	@Override
	public boolean processIncomingBidRequest(BidRequest bidRequest) {
		return false;
	}

	@Override
	public boolean processIncomingBidResponse(BidResponse bidResponse) {
		return false;
	}

	@Override
	public void handleBidRequest(BidRequest bidRequest) {
	}

	@Override
	public void handleBidResponse(BidResponse bidResponse) {
	}

	@Override
	public void handleCustomMessage(CustomMessage customMsg) {
	}

	@Override
	public void handleListCancelRequest(ListCancelRequest lcr) {
	}

	@Override
	public boolean processOutgoingBidRequest(BidRequest bidRequest) throws FixEngineException {
		return false;
	}

	@Override
	public void handleAllocationAck(AllocationAck allocationAck) {
	}

	@Override
	public void handleSettlementInstructions(SettlementInstructions instructions) {
	}
}
