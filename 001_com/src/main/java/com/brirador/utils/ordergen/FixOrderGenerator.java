/*
 * Reads raw FIX message strings and sends them over an IFixConnection, either typed at a console
 * or in batch from a pluggable string generator. main loads the property file, then init connects
 * to the FIX engine with this instance registered as the message processor and picks a mode from
 * the MODE property. In COMMANDLINE mode a listener thread reads standard input and dispatches
 * "send" and "exit" commands; otherwise the generator class named by MSG_GEN_CLASS_NAME is loaded
 * and main calls sendAutomatedMessages, which sends each string and then sleeps. Orders take
 * ClOrdIDs from one counter shared by both send paths, incoming messages are echoed to standard
 * output, and the outgoing hooks return true.
 */
package com.brirador.utils.ordergen;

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
import com.brirador.server.CompIDPair;
import com.brirador.server.FixConnectionConfig;
import com.brirador.server.FixEngineException;
import com.brirador.server.IFixConnection;
import com.brirador.utils.FixEngineStateInfo;
import com.brirador.utils.Log;
import com.brirador.utils.properties.PropertyFile;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

/** FixOrderGenerator is a simple program to read fix<br>
 *	messages from a file or the command line and send them to a FIX gateway.<br>
 */
public class FixOrderGenerator implements IMessageProcessor
{
    public static final String FIX_MSG_FILE           = "FIX_MSG_FILE";
    public static final String MODE                   = "MODE";
    public static final String COMMANDLINE            = "COMMANDLINE";
    public static final String STATIC_DELAY           = "STATIC_DELAY";
    public static final String RANDOM_DELAY           = "RANDOM_DELAY";
    public static final String DELAY                  = "DELAY";
    public static final String MIN_DELAY              = "MIN_DELAY";
    public static final String DELAY_RANGE            = "DELAY_RANGE";
    public static final String MSG_GEN_CLASS_NAME     = "MSG_GEN_CLASS_NAME";
    public static final String LOCAL_COMPID           = "LOCAL_COMPID";
    public static final String REMOTE_COMPID          = "REMOTE_COMPID";
    public static final String ORDERGEN_LOG_DIR       = "ORDERGEN_LOG_DIR";

    public static final String COMMAND_SEND           = "send";
    public static final String COMMAND_EXIT           = "exit";

    public static final String COM_ARG_SINGLE_MESSAGE = "message";
    public static final String COM_ARG_MESSAGE_FILE   = "file";

    public static final int    INDEX_COMMAND          = 0;
    public static final int    INDEX_SUBCOMMAND       = 1;

    /**
     * Volatile because terminate and the exit command write it while the listener thread reads it;
     * the loop only sees the change after its blocking readLine returns.
     */
    private volatile boolean   listen                 = true;
    /**
     * Selects how nextDelay computes the pause: randomDelay uses delayRange, otherwise staticDelay
     * is used; both are milliseconds passed to Thread.sleep.
     */
    private boolean            randomDelay;
    private boolean            commandLineMode;
    private int                staticDelay;
    private int                delayRange;
    // ClOrdID counter, seeded with the system time and incremented for
    // every order sent.
    private long               msgIdCounter   = System.currentTimeMillis();
    /**
     * Set only in batch mode; stays null in command-line mode, which getNextFixString checks for.
     */
    private IRawFixStringGenerator stringGenerator;

    private IFixConnection     fixConnection;
    private BufferedReader     stdReader;
    private PrintWriter        stdWriter;

    public FixOrderGenerator()
    {
    	this(System.in, System.out);
    }

    public FixOrderGenerator(InputStream inStream, OutputStream outStream)
    {
    	stdReader = new BufferedReader(new InputStreamReader(inStream));
    	// Autoflush is on, so each println goes straight through the buffered stream and console
    	// replies appear at once.
    	stdWriter = new PrintWriter(new BufferedOutputStream(outStream), true);
    }

    private void init(PropertyFile propFile) throws Exception
    {
    	String localCompID 	= propFile.getProperty(LOCAL_COMPID);
    	String remoteCompID = propFile.getProperty(REMOTE_COMPID);

    	Set<CompIDPair> validCompIDs = new HashSet<CompIDPair>();
    	// Only one session pair is accepted, built from the LOCAL_COMPID and REMOTE_COMPID
    	// properties.
    	validCompIDs.add(new CompIDPair(localCompID, remoteCompID));

        // Connect to the FixEngine
        connectToFix(propFile, validCompIDs);

        if (propFile.getProperty(MODE).equals(COMMANDLINE))
        {
        	commandLineMode = true;
        	randomDelay = false;
        	// Created from main's non-daemon thread, so this listener keeps the JVM running after
        	// main returns in command-line mode.
        	Thread thread = new Thread()
        	{
        		public void run()
        		{
        			writeln("Starting in Command Line mode.");
        			writeln("Starting command listener thread.");
        			while (listen)
        			{
        				try
        				{
        					String s = stdReader.readLine();
        					if (s == null) break;	// end of standard input
        					processCommandLineInput(s);
        				}
        				catch(Exception e)
        				{
        					// Exceptions are logged and the loop goes on, so one bad input line
        					// does not stop the listener.
        					Log.logException(Log.ERROR, e);
        				}
        			}
        			writeln("Exiting command listener thread.");
        		}
        	};

        	thread.start();
        }
        else
        {
        	commandLineMode = false;
	        // If MODE matches neither delay mode, both flags stay false and staticDelay keeps its
	        // default of 0, so batch messages are sent with no pause.
	        if (propFile.getProperty(MODE).equals(STATIC_DELAY))
	        {
	            System.out.println("starting orderGenerator in fixed delay mode:  delay = " + propFile.getProperty(DELAY));
	            staticDelay = Integer.parseInt(propFile.getProperty(DELAY));
	            randomDelay = false;
	        }

	        if (propFile.getProperty(MODE).equals(RANDOM_DELAY))
	        {
	            System.out.println("starting orderGenerator in random delay mode:  minDelay = " + propFile.getProperty(MIN_DELAY)
	                                + " delayRange = " + propFile.getProperty(DELAY_RANGE));
	            // Only DELAY_RANGE is parsed here; nextDelay draws from zero up to this value.
	            delayRange = Integer.parseInt(propFile.getProperty(DELAY_RANGE));
	            randomDelay = true;
	        }

	        // Run In Batch Mode
	        String filePath     = propFile.getProperty(FIX_MSG_FILE);
	        String genClassName = propFile.getProperty(MSG_GEN_CLASS_NAME);
	        Class genClass = Class.forName(genClassName);
	        // The class must have a public no-argument constructor and implement
	        // IRawFixStringGenerator; otherwise the exception propagates to main, which logs it
	        // and exits.
	        stringGenerator = (IRawFixStringGenerator) genClass.newInstance();
	        // The FIX_MSG_FILE path is handed to the generator as its source object.
	        stringGenerator.init(filePath);
        }
    }

    public boolean isCommandLineMode()
    {
    	return commandLineMode;
    }

    public void connectToFix(PropertyFile propFile, Set<CompIDPair> validCompIDs) throws Exception
    {
        Class fixConClass   = Class.forName(propFile.getFixConnectionClassName());
        // The connection class is also chosen by name from the property file and needs a public
        // no-argument constructor.
        fixConnection       = (IFixConnection)fixConClass.newInstance();
        FixConnectionConfig fixConnectionConfig   = new FixConnectionConfig();

        fixConnectionConfig.setProperties(propFile.getProperties());
        fixConnectionConfig.setHost(propFile.getFixHost());
        fixConnectionConfig.setPort(propFile.getFixPort());
        fixConnectionConfig.setValidCompIDs(validCompIDs);
        // Registering this instance routes incoming messages to the processIncoming callbacks
        // below.
        fixConnectionConfig.setMessageProcessor(this);
        fixConnectionConfig.setConnectionStatusListener(FixEngineStateInfo.getInstance());

        // Called last, once every setting on the config is in place.
        fixConnection.init(fixConnectionConfig);
    }

    public void terminate()
    {
    	listen = false;
    }

    /**
    *	Send a sequence of messages to the Fix engine.
    *	The sequence is provided via a StringGenerator interface.
    */
    public void sendAutomatedMessages()
    {
    	// If there is some data left to send, send it.
    	while (stringGenerator.hasNext())
    	{
    		// hasNext is checked before each send, and the pause follows every message, the last
    		// one included.
    		sendNextMessage();
    		// inter-message delay...
    		try
    		{
    			Thread.sleep(nextDelay());
    		}
    		catch (Exception e)
    		{
    			// An interrupted or failed sleep is printed and the loop carries on with the next
    			// message.
    			e.printStackTrace();
    		}
    	}
    }

    private void processCommandLineInput(String input)
    {
    	input = input.trim();
    	// Tokens are split on single spaces, so message text for "send message" must contain none;
    	// two spaces in a row give an empty token, and an empty line gives one empty token, which
    	// is reported as an invalid command.
    	String[] commandTokens = input.split(" ");
    	// command is the first token
    	if (commandTokens[INDEX_COMMAND].equalsIgnoreCase(COMMAND_EXIT))
    	{
    		listen = false;
    		writeln("Exiting...");
    		// Ends the whole JVM, including the FIX connection's threads, without calling close.
    		System.exit(0);
    	}
    	else if (commandTokens[INDEX_COMMAND].equalsIgnoreCase(COMMAND_SEND))
    	{
    		processSendCommand(commandTokens);
    	}
    	else
    	{
    		writeln("'" + input + "' is not a valid command.");
    	}
    }

    private void processSendCommand(String[] cmdTokens)
    {
    	FileRawFixStringGenerator fixGen = null;
    	// For example "send file orders.txt" yields three tokens; anything past the third token is
    	// ignored.
    	if (cmdTokens.length >= 3)
    	{
        	// Two separate checks: a third token that is neither "message" nor "file" passes the
        	// length test but sends and prints nothing.
        	if (cmdTokens[INDEX_SUBCOMMAND].equalsIgnoreCase(COM_ARG_SINGLE_MESSAGE))
        	{
        		writeln("SENDING MESSAGE " + cmdTokens[2]);
        		// if the command was "send message <message>"
        		sendMessage(cmdTokens[2]);
        	}

        	if (cmdTokens[INDEX_SUBCOMMAND].equalsIgnoreCase(COM_ARG_MESSAGE_FILE))
        	{
        		String filePath = cmdTokens[2];
        		writeln("SENDING FILE " + filePath);
	        	try
	        	{
		        	// send messages contained in the given file
		        	fixGen = new FileRawFixStringGenerator();
		        	fixGen.init(filePath);

		        	// sendMessage catches its own exceptions, so a string that fails to parse or
		        	// send is logged and the rest of the file is still sent.
		        	while(fixGen.hasNext())
		        	{
		        		String message = fixGen.nextFixString();
		        		writeln("SENDING MESSAGE " + message);
		        		sendMessage(message);
		        	}
	        	}
	        	catch(Exception e)
	        	{
					Log.logException(Log.ERROR, e);
	        	}
	        	finally
	        	{
	        		// Closes the file reader whether or not sending finished.
	        		fixGen.close();
	        	}
        	}
    	}
    	else
    	{
    		writeln("Invalid command syntax. Command usage: send [message <message-text>] | [file <file-name>]");
    	}
    }

    private long nextDelay()
    {
        if (randomDelay)
            return (int)(Math.random() * delayRange);
        return staticDelay;
    }

    /**
	* Create a message object from the raw FIX string and send it over the
	* FIX connection. Orders get a fresh ClOrdID before sending.
	*/
    public void sendMessage(String fixMessage)
    {
    	try
    	{
    		System.out.println("message = " + fixMessage);
    	    // The raw string decides the message type; only ZOrder instances have their ClOrdID
    	    // replaced.
    	    Message msg = Message.contructMessageObject(fixMessage);
    		// Give each order a fresh ClOrdID from the counter.
    		if (msg instanceof ZOrder)
    			((ZOrder)msg).setClOrdID(""+(msgIdCounter += 1));

    		fixConnection.sendMessage(msg);
    	}
    	catch (Exception e)
    	{
            Log.logException(Log.ERROR, e);
    	}
    }

    /**
	* Build an order from the next string of the string generator, give it a
	* fresh ClOrdID and send it over the FIX connection.
	*/
    public void sendNextMessage()
    {
        try
        {
            String rawFixString = getNextFixString();
            // Strings from the generator are cast to ZOrder; any other message type throws
            // ClassCastException, which the catch below logs, and that string is skipped.
            ZOrder order  = (ZOrder) Message.contructMessageObject(rawFixString);
            // Give each order a fresh ClOrdID from the counter.
            order.setClOrdID(""+(msgIdCounter += 1));
            order.print();

            // The order is printed before sending, so the console shows the ClOrdID that went out.
            fixConnection.sendMessage(order);
        }
        catch (Exception e)
        {
            Log.logException(Log.ERROR, e);
        }
    }

    private String getNextFixString()
    {
      if (stringGenerator != null)
      {
        return stringGenerator.nextFixString();
      }
      else
      {
        // Logged as critical and null is returned in place of a string.
        Log.critical(getClass().getName(), "getNextFixString", "the StringGenerator has not been specified");
        return null;
      }
    }

    private String getSendingTime()
    {
        String timeStamp = "";
        // A new formatter on each call, using the default time zone, e.g. "yyyyMMdd-HH:mm:ss"
        // shape; errors give an empty string.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd-HH:mm:ss");
        try
        {
            timeStamp = formatter.format(new Date());
        }
        catch (Exception e)
        {
          Log.logException(Log.ERROR, e);
        }

      return timeStamp;
    }

    private void writeln(String s)
    {
    	stdWriter.println(s);
    }

    /**
     *     IMessageProcessor Implementation
     */

    @Override
    public void handleIncomingMessageObject(String rawString)
    {
        // Raw incoming strings are only echoed; the typed callbacks below handle parsed messages.
        System.out.println("handling message: " + rawString);
    }

	@Override
	public boolean processIncomingCancelReject(CancelReject cr)
	{
		System.out.println("recieved CancelReject");
		cr.print();
		return true;
	}

	@Override
	public boolean processIncomingExecution(Execution exec)
	{
		System.out.println("recieved Execution");
		exec.print();
		return true;
	}

	@Override
	public boolean processIncomingIOI(IOI ioi)
	{
		System.out.println("recieved IOI");
		System.out.println(ioi.toString());
		return true;
	}

	@Override
	public boolean processIncomingOrder(ZOrder zorder)
	{
		System.out.println("recieved ZOrder");
		zorder.print();
		return true;
	}

	@Override
	public boolean processIncomingOrderCancel(OrderCancel oc)
	{
		System.out.println("recieved OrderCancel");
		oc.print();
		return true;
	}

	@Override
	public boolean processIncomingOrderReplace(OrderReplace or)
	{
		System.out.println("recieved OrderReplace");
		or.print();
		return true;
	}

	@Override
	public boolean processIncomingOrderStatus(OrderStatus os)
	{
		System.out.println("received OrderStatus");
		os.print();
		return true;
	}

	@Override
	public boolean processIncomingReject(RejectMessage reject)
	{
		System.out.println("received RejectMessage");
		System.out.println(reject);
		return true;
	}

	@Override
	public boolean processIncomingOrderList(OrderList ol)
	{
		System.out.println("received OrderList");
		System.out.println(ol);
		return true;
	}

	@Override
	public boolean processIncomingAllocation(Allocation alloc)
	{
		System.out.println("received Allocation");
		System.out.println(alloc);
		return true;
	}

	@Override
	public boolean processOutgoingCancelReject(CancelReject cr) throws FixEngineException
	{
		return true;
	}

	@Override
	public boolean processOutgoingExecution(Execution exec) throws FixEngineException
	{
		return true;
	}

	@Override
	public boolean processOutgoingIOI(IOI ioi) throws FixEngineException
	{
		return true;
	}

	@Override
	public boolean processOutgoingOrder(ZOrder zorder) throws FixEngineException
	{
		return true;
	}

	@Override
	public boolean processOutgoingOrderCancel(OrderCancel oc) throws FixEngineException
	{
		return true;
	}

	@Override
	public boolean processOutgoingOrderReplace(OrderReplace or) throws FixEngineException
	{
		return true;
	}

	@Override
	public boolean processOutgoingOrderStatus(OrderStatus os) throws FixEngineException
	{
		return true;
	}

	@Override
	public boolean processOutgoingReject(RejectMessage reject) throws FixEngineException
	{
		return true;
	}

	@Override
	public boolean processOutgoingOrderList(OrderList ol) throws FixEngineException
	{
		return true;
	}

	@Override
	public boolean processOutgoingAllocation(Allocation alloc) throws FixEngineException
	{
		return true;
	}

	@Override
	public void rejectMessage(Message message) throws FixEngineException
	{
	}

	/**
     * The main method for running this Class.
     * Usage: FixOrderGenerator <propertyFile>
     */
    public static void main( String args[])
    {
    	FixOrderGenerator gen = null;
        try
        {
            // Without a property file path the program prints usage and exits with -1.
            if (args.length < 1) {
                System.out.println("Usage: FixOrderGenerator <propertyFile>\n\t propertyFile - path to the properties file");
                System.exit(-1);
            }

            String propPath = args[0];
            PropertyFile propFile = null;
            try {
                // PropertyFile is a shared instance; init loads the given path into it before any
                // other setup reads it.
                propFile = PropertyFile.getInstance();
                propFile.init(propPath);
            } catch (IOException e) {
                e.printStackTrace();
                System.err.println("Unable to open properties file: " + propPath);
                System.exit(-1);
            }

            // The log is set up before the generator is built, so failures in init are written to
            // ORDERGEN_LOG_DIR.
            Log.init(propFile.getProperty(ORDERGEN_LOG_DIR));
            gen = new FixOrderGenerator();
            gen.init(propFile);
            // In command-line mode main returns here and the listener thread does the work.
            if (!gen.isCommandLineMode()) gen.sendAutomatedMessages();	// batch mode: send the file
        }
        catch( java.lang.Throwable t )
        {
          Log.logException( Log.ERROR, "Unable to start FixOrderGenerator.", t );
          System.exit( -1 );
        }
    }

	/**
	 * Closing the reader and writer also closes the wrapped streams, which are System.in and
	 * System.out under the default constructor.
	 */
	public void close()
	{

		if (stdReader != null)
		{
			try
			{
				stdReader.close();
			}
			catch (IOException e)
			{
				Log.error(getClass().getName(), "close", e);
			}
		}

		if (stdWriter != null)
		{
			stdWriter.close();
		}
	}

	@Override
	public boolean processIncomingDKTrade(DKTrade dkTrade)
	{
		return true;
	}

	@Override
	public boolean processIncomingListCancelRequest(ListCancelRequest lcr)
	{
		return true;
	}

	@Override
	public boolean processIncomingListExecute(ListExecute le)
	{
		return true;
	}

	@Override
	public boolean processIncomingListStatus(ListStatus ls)
	{
		return true;
	}

	@Override
	public boolean processIncomingListStatusRequest(ListStatusRequest lsr)
	{
		return true;
	}

	@Override
	public boolean processIncomingListStrikePrice(ListStrikePrice lsp)
	{
		return true;
	}

	@Override
	public boolean processOutgoingDKTrade(DKTrade dkTrade) throws FixEngineException
	{
		return true;
	}

	@Override
	public boolean processOutgoingListCancelRequest(ListCancelRequest lcr) throws FixEngineException
	{
		return true;
	}

	@Override
	public boolean processOutgoingListExecute(ListExecute le) throws FixEngineException
	{
		return true;
	}

	@Override
	public boolean processOutgoingListStatus(ListStatus ls) throws FixEngineException
	{
		return true;
	}

	@Override
	public boolean processOutgoingListStatusRequest(ListStatusRequest lsr) throws FixEngineException
	{
		return true;
	}

	@Override
	public boolean processOutgoingListStrikePrice(ListStrikePrice lsp) throws FixEngineException
	{
		return true;
	}

	@Override
	public boolean processIncomingBidRequest(BidRequest bidRequest)
	{
		return true;
	}

	@Override
	public boolean processIncomingBidResponse(BidResponse bidResponse)
	{
		return true;
	}

	@Override
	public boolean processOutgoingBidRequest(BidRequest bidRequest) throws FixEngineException
	{
		return true;
	}

	@Override
	public boolean processOutgoingBidResponse(BidResponse bidResponse) throws FixEngineException
	{
		return true;
	}
}
