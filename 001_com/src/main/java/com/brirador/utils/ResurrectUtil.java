package com.brirador.utils;

import com.brirador.base.Basket;
import com.brirador.base.BasketSymbolStatus;
import com.brirador.base.Ticket;
import com.brirador.base.Wave;
import com.brirador.base.WaveSymbolStatus;
import com.brirador.message.CancelReject;
import com.brirador.message.Execution;
import com.brirador.message.Message;
import com.brirador.message.OrderCancel;
import com.brirador.message.OrderReplace;
import com.brirador.message.OrderStatus;
import com.brirador.message.ZOrder;
import com.brirador.sahara.communicator.ZConnection;
import com.brirador.utils.properties.PropertyFile;
import com.brirador.zclasses.DBTradingSource;

import java.io.BufferedInputStream;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.RandomAccessFile;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

/**
 * Reads a FIX log file, converts the FIX messages found in it into
 * tickets and stores them under a basket in the database.
 * 
 * MyCompID and MySubID in the property file identify the user the
 * resurrected basket is stored for.
 */

public class ResurrectUtil {
   
    /**
     * Byte offset in the log file where the next tail() resumes.
     */
    private  long      m_prevFileLength = 0;
    private  boolean   m_firstTime = true;
    private  int       m_InitialLogSize = 0;
    private  Timer     m_TimerObject = null;
    // identify the user the basket is created for
    private  String    MyCompID  = null;
    private  String    MySubID   = null;

    private  String    m_LogFilename      = null;
    private  String    m_LogFileLocation  =  null;
    private  String    m_LogRefreshTime   = null;
    private  String    m_LogDBDriver		= null;
    private  String    m_LogUserDB		= null;
    private  String    m_LogDBUserName	= null;
    private  String    m_LogDBPassword	= null;	
    private  boolean   m_isComIdFilterSet = false;
    
    private static PrintWriter m_printWriter=null;
   
    // property file
    private  String filename = null;
    
    // day of month of the current log file
    public  static int date;
    
    public  Basket indexBasket = null;
    
    // maps ClOrdID to ticket ID
    public  HashMap clordID_ticketID_map = null;
   
    
    public  HashMap ticketID_TicketMap = null;
    
    // This map maintains ClordID to Basket map 
    public  HashMap clordID_Basketmap = null;
    
    public  HashMap ticketID_Wavemap = null;
    
    public  Vector  vecSymbols = null;
    
    /**
     * The fixed basket ID from which every wave ID and symbol status ID here is built.
     */
    public  final String BASKETID = "ZOMBIEBASKET";
   
    public DBTradingSource dbts = null;

    public ZConnection _zconn = null;
   
    
    
    
    
    private static PrintWriter getPrintWriter() { 
	
    	PrintWriter printwriter = null;
    
		try
		{
			printwriter = new PrintWriter(new BufferedWriter(new FileWriter(new File("TailLog.log"))));
		}catch(Exception e){;}
	
		return printwriter;
	
    }
    
    /**
     * This function is intended to initialize the various instance variables such as 
     * the m_LogFilename which is nothing but the logfilelocation + the name of the fix 
     * log file. 
     *
     */
    private synchronized void initializeAndStart() {
    	
    	// get the name of the logfile based on the date
    	m_LogFilename = m_LogFileLocation + getDateFileString();
    	
    	m_firstTime = true;
    		    	
	}
    /**
     * After this function is called the data from the property file is loaded. 
     *
     */
    public void loadPropertyFile() {
    	
    	Properties prop = new Properties();
    	// If the property file cannot be read, the process exits with status 1.
    	try {
	    
	    try(BufferedInputStream bis = new BufferedInputStream(new FileInputStream(filename))){
				prop.load(bis);
		    }
     
	    } catch (IOException e) { 
            e.printStackTrace();
    	     System.exit(1);
    	     
    	  }
	
    	
    	
    	
		try
		{
			// Missing keys are only reported on the console; loading continues.
			m_LogFileLocation=prop.getProperty("LogFileLocation");
			if (m_LogFileLocation==null)
			{
			    System.out.println("LogFileLocation is Found ..Exiting");
		
			}else{
				System.out.println("FileLocation= "+m_LogFileLocation);
		    }
			
		
			// The default driver is used when the key is missing.
			m_LogDBDriver=prop.getProperty("LogDBDriver","oracle.jdbc.driver.OracleDriver");
			if (m_LogDBDriver==null)
			{
		   	   System.out.println("LogDBDriver is Not Found ..Exiting");
		
			}
			
			m_LogUserDB=prop.getProperty("LogUserDB");
			if (m_LogUserDB==null)
			{
			   System.out.println("LogUserDB is Not Found ..Exiting");
			   
			}
				
			m_LogDBUserName=prop.getProperty("LogDBUserName");
			if (m_LogDBUserName==null)
			{
			    System.out.println("LogDBUserName is Not Found ..Exiting");
			 
			}
			m_LogDBPassword=prop.getProperty("LogDBPassword");
			if (m_LogDBPassword==null)
			{
			   System.out.println("LogDBPassword is Not Found ..Exiting");
			  
			}
		
			MyCompID = prop.getProperty("MyCompID");
    	    if ( MyCompID == null ) {
    	        System.out.println("MyCompID is not found..");
    	    }
    	    
    	    MySubID = prop.getProperty("MySubID");
    	    if ( MySubID == null ) {
    	        System.out.println("MySubID is not found...");
    	    }
    	    
    	     
		  
		}catch(Exception e)
		{
			e.printStackTrace();
		}
    
    }
   
    
    /**
     * The aim of this function is to take a string of Fix protocol and extract out  
     * a field and return a string of the field that was requested. 
     * @param tempString
     * @param strTag
     * @return
     */
    private String getValueForTag(String tempString,String strTag) {
		// This function returns a string of the requested tag

		StringBuffer strBuff = new StringBuffer(tempString);
	     

		int tagIndex = strBuff.indexOf(strTag);
       
        // Only the first three characters of the token are cut off, which fits the two-digit tags
        // used here: "11=ABC" gives "ABC". The tag is expected at position 0, because every caller
        // first checks startsWith for the same tag.
        return strBuff.substring(tagIndex + 3 );
    }
    
    /**
     * This function takes a string (representing a fix message) 
     * from the fix log and parses it and converts it into
     * a internal representation using its MessageHelper Object
     * @param str
     * @return
     */
    private MessageHelper parseStringToMessage(String str) {
     
     MessageHelper msgHelper = null;
 	
    
     //lets just check if the string have sending or received in it
     
     StringBuffer strBuf1 = new StringBuffer(str);
     boolean isItSending = false;

     // Lines without "Sending data" or "Received data" are not FIX traffic and give null. If both
     // appear, "Sending data" wins.
     int indexSending = (strBuf1.indexOf("Sending data"));
     int indexReceived = (strBuf1.indexOf("Received data"));
   
     if(indexSending != -1){
     	isItSending = true;
     }
     else if(indexReceived != -1)
     {
     		isItSending = false;
     }     
     else 
     {
            return msgHelper;
     }
     
     
     // The FIX message is the text between the first '[' and the first ']' on the line. A line
     // lacking either gives null.
     int index1	= strBuf1.indexOf("[");
     int index2  = strBuf1.indexOf("]");
    
     if (index1 == -1 || index2 == -1)
     {
    	 return msgHelper;
     }
     
     
     
     
     String fixMessageStr	= strBuf1.substring(index1+1,index2);
     
     
     MessageHelper msgHelperObject = null;
     
     msgHelperObject  = tokenizeTheFixMessage(fixMessageStr, isItSending);       
    
     return msgHelperObject;  
    	
    }
    /**
     * This takes an entire FIX message string and tokenizes the 
     * message populates the fields that we need 
     * 
     * The SOH character is used as the field delimiter. 
     * 
     * @param fixMessageStr - The entire FIX message String
     * @param isItSending - specifies if it sending or receiving a FIX msg
     * @return
     */
    private MessageHelper tokenizeTheFixMessage(String fixMessageStr, boolean isItSending)   {
    	
    	MessageHelper msgHelperObject = new MessageHelper();
        // SOH (0x01) separates FIX fields. Empty fields are skipped by StringTokenizer.
        StringTokenizer st = new StringTokenizer(fixMessageStr,"\001");
          
       
        Vector vec = new Vector(st.countTokens());
        while (st.hasMoreTokens())
		{
			vec.add(st.nextToken());
		}
       	String tempString="";
    	for (int i=0; i< vec.size(); i++){
    		tempString = (String) vec.elementAt(i);
    		
    		if(tempString.startsWith("35=")){
    			msgHelperObject.messageTypeString = getValueForTag(tempString, "35=");
    		}
    		else if (tempString.startsWith("11=")){
    			msgHelperObject.clordIdString = getValueForTag(tempString, "11=");        			
    		}else if (tempString.startsWith("17=")){
    			msgHelperObject.execIdString = getValueForTag(tempString, "17=");        			
    		}else if (tempString.startsWith("52=")){
    			msgHelperObject.sendingTimeString = getValueForTag(tempString, "52=");
    		}else if (tempString.startsWith("49=")){
    			msgHelperObject.sendercompIdString = getValueForTag(tempString, "49=");
    		}else if (tempString.startsWith("56=")){
    			msgHelperObject.targetcompIdString = getValueForTag(tempString, "56=");
    		}else if (tempString.startsWith("50=")){
    			msgHelperObject.sendersubIdString = getValueForTag(tempString, "50=");
    		}else if (tempString.startsWith("57=")){
    			msgHelperObject.targetsubIdString = getValueForTag(tempString, "57=");
    		}else if (tempString.startsWith("34=")){
    			try
    			{
    				int msgSeqNoValue = Integer.parseInt(getValueForTag(tempString,"34="));
    				msgHelperObject.msgSeqNo = msgSeqNoValue;
    			}catch(Exception e){
    				e.printStackTrace();
    			}
    		}else if (tempString.startsWith("41=")){
    			msgHelperObject.origClordID = getValueForTag(tempString, "41=");
    		}else if (tempString.startsWith("55=")){
    			msgHelperObject.symbol = getValueForTag(tempString, "55=");
    		}
    		
     	}	
    		
    			
    	msgHelperObject.fixMsgString = fixMessageStr;
    		
    	// Now that we have extracted fix fields from the incoming fix Message
    	// set up the message -> ticketID and ticketID -> ticket map
    	
    	char msgType = msgHelperObject.messageTypeString.charAt(0);
    	String ticketID = null;
    	
    	// This switch is used to populate the ticketID and clordID attributes of the MessageHelper object
    	// and also if its sending or receiving  
    	switch(msgType){
    		// The ticket ID is SenderCompID + "." + ClOrdID, for example "ABC.42". A repeated
    		// ClOrdID overwrites the earlier mapping.
    		case 'D': // order
    		                             
    				if(isItSending){
    					msgHelperObject.isItOutBound = true;
    					ticketID = msgHelperObject.sendercompIdString + "." + msgHelperObject.clordIdString;
    					clordID_ticketID_map.put(msgHelperObject.clordIdString,ticketID);
    					msgHelperObject.ticketID = ticketID;
    				}
    				else{
    					msgHelperObject.isItOutBound = false;
    					ticketID = msgHelperObject.sendercompIdString + "." + msgHelperObject.clordIdString;
    					clordID_ticketID_map.put(msgHelperObject.clordIdString,ticketID);
    					msgHelperObject.ticketID = ticketID;
    					
    				}
    				break;
    		
    		// Cancel and replace take the ticket ID of the order named in OrigClOrdID (41). They
    		// then map their own ClOrdID to that ticket, so later reports quoting the new ClOrdID
    		// still find it. The original order must have been read earlier in the log, or the
    		// lookup gives null and the message is dropped at the end of this method.
    		case 'F' : // order cancel
				
				if(isItSending){
					msgHelperObject.isItOutBound = true;
					ticketID = (String)clordID_ticketID_map.get(msgHelperObject.origClordID);
					msgHelperObject.ticketID = ticketID;
					clordID_ticketID_map.put(msgHelperObject.clordIdString,ticketID);
					
				}
				else{
					msgHelperObject.isItOutBound = false;
					ticketID = (String)clordID_ticketID_map.get(msgHelperObject.origClordID);
					msgHelperObject.ticketID = ticketID;
					clordID_ticketID_map.put(msgHelperObject.clordIdString,ticketID);
					
				}
				break;
    			
    		case 'G': // order replace
			    if(isItSending){
					msgHelperObject.isItOutBound = true;
					ticketID = (String)clordID_ticketID_map.get(msgHelperObject.origClordID);
					msgHelperObject.ticketID = ticketID;
					clordID_ticketID_map.put(msgHelperObject.clordIdString,ticketID);
					
				}
				else{
					msgHelperObject.isItOutBound = false;
					ticketID = (String)clordID_ticketID_map.get(msgHelperObject.origClordID);
					msgHelperObject.ticketID = ticketID;
					clordID_ticketID_map.put(msgHelperObject.clordIdString,ticketID);
					
				}
    			break;
    		
    		// A status request is matched by its own ClOrdID and adds no new mapping.
    		case 'H' : // order status using the clorderID
					if(isItSending){
						msgHelperObject.isItOutBound = true;
						ticketID = (String)clordID_ticketID_map.get(msgHelperObject.clordIdString);
						msgHelperObject.ticketID = ticketID;
						
					}
					else{
						msgHelperObject.isItOutBound = false;
						ticketID = (String)clordID_ticketID_map.get(msgHelperObject.clordIdString);
						msgHelperObject.ticketID = ticketID;
						
					}
				    break;
				
    		// For execution reports and cancel rejects, isItOutBound is the opposite of
    		// isItSending. For orders, cancels, replaces and status requests it equals
    		// isItSending.
    		case '8' : // execution report 
    		
    				  if(isItSending){
    					 	msgHelperObject.isItOutBound = false;
    					 	ticketID = (String)clordID_ticketID_map.get(msgHelperObject.clordIdString);
							msgHelperObject.ticketID = ticketID;
							
    				 }
    				 else{
    				 	msgHelperObject.isItOutBound = true;
    				 	ticketID = (String)clordID_ticketID_map.get(msgHelperObject.clordIdString);
						msgHelperObject.ticketID = ticketID;
						
					}
					break;
    		
    		case '9' : // orderCancel reject
    		
    				if(isItSending){
					 	msgHelperObject.isItOutBound = false;
					 	ticketID = (String)clordID_ticketID_map.get(msgHelperObject.clordIdString);
						msgHelperObject.ticketID = ticketID;
						
    				 }
    				 else{
    				 	msgHelperObject.isItOutBound = true;
    				 	ticketID = (String)clordID_ticketID_map.get(msgHelperObject.clordIdString);
						msgHelperObject.ticketID = ticketID;
						
    				 }
					break;
			default:
					break;
			
		}
    	
    	// Messages whose ticket cannot be resolved are dropped, including every type not handled
    	// by the switch above.
    	if(msgHelperObject.ticketID == null)
		{ 
		   msgHelperObject = null;				
		}
    	
		return msgHelperObject;											
    }
    
    
    
    /**
     * Takes the MessageHelper objects and adds the messages they carry
     * to the matching Ticket objects. 
     * @param msgHelper
     */
    public void processFixToSystemMessage(MessageHelper msgHelper)  {
    	
    	
    	// A repeated order for a known ticket ID is ignored, so the first order message seen
    	// creates the ticket. Symbols are collected once each, in the order first seen.
    	if(msgHelper.messageTypeString.equals("D"))
    	{
    		ZOrder ordermessage = new	ZOrder(msgHelper.fixMsgString,"\001");
    		if(!(ticketID_TicketMap.containsKey(msgHelper.ticketID)))
    		{
    			ordermessage.TicketID = msgHelper.ticketID;
    			Ticket t = new Ticket(ordermessage);
    			t.setID(msgHelper.ticketID);
    			if(t == null) 
				{  
				        System.out.println("--Ticket is created is NULL--" );
        		}
        		
    			ticketID_TicketMap.put(msgHelper.ticketID,t);
    			
    			if(!vecSymbols.contains(t.getSymbol())){
    				vecSymbols.add(t.getSymbol());
    			}
    			    			
    		}
    	}
    	else if (msgHelper.messageTypeString.equals("F"))
    	{
    		OrderCancel ordercancelmessage = new OrderCancel(msgHelper.fixMsgString,"\001");
    		if(!(ticketID_TicketMap.containsKey(msgHelper.ticketID))) 
			{ }
        	// The ticket is found through the cancel's own ClOrdID, which tokenizeTheFixMessage
        	// mapped to the original order's ticket.
        	Ticket tick = (Ticket)(ticketID_TicketMap.get((String)clordID_ticketID_map.get(msgHelper.clordIdString)));
            if(tick == null) 
			{  
                    System.out.println("---tick is null in ordercancel tickID"  +  msgHelper.ticketID);
    		}
    		
    		tick.addMessage(ordercancelmessage);
    	}
    	else if (msgHelper.messageTypeString.equals("G"))
    	{
    		OrderReplace orderreplacemessage = new OrderReplace(msgHelper.fixMsgString,"\001");
			// carry the ticket ID onto the replace
			orderreplacemessage.TicketID=msgHelper.ticketID;
    		
    		if(!(ticketID_TicketMap.containsKey(msgHelper.ticketID))) 
        	{ }
    	
    		Ticket tick = (Ticket)(ticketID_TicketMap.get(msgHelper.ticketID));
    		
    		tick.addMessage(orderreplacemessage);
    	}
    	else if(msgHelper.messageTypeString.equals("H"))
    	{
			OrderStatus orderstatusmessage = new OrderStatus(msgHelper.fixMsgString,"\001");
			// carry the ticket ID onto the order status
			orderstatusmessage.TicketID=msgHelper.ticketID;
			
			if(!(ticketID_TicketMap.containsKey(msgHelper.ticketID))) 
			{ }
        		    		
    		Ticket tick = (Ticket)(ticketID_TicketMap.get(msgHelper.ticketID));
    		tick.addMessage(orderstatusmessage);
    	}
    	else if(msgHelper.messageTypeString.equals("8"))
    	{
			Execution executionmessage = new Execution(msgHelper.fixMsgString,"\001");
    		 
    	 	 
    	 	if(!(ticketID_TicketMap.containsKey(msgHelper.ticketID))) 
			{ }
			
			Ticket tick = (Ticket)(ticketID_TicketMap.get(msgHelper.ticketID));
    		tick.addExecution(executionmessage);
    	}
    	else if(msgHelper.messageTypeString.equals("9"))
    	{
			CancelReject ordercancelrejectmessage = new CancelReject(msgHelper.fixMsgString,"\001");
    		  
    		if(!(ticketID_TicketMap.containsKey(msgHelper.ticketID))) 
			{ }
			
			Ticket tick = (Ticket)(ticketID_TicketMap.get(msgHelper.ticketID));
    		tick.addCancelReject(ordercancelrejectmessage);
   		}
   	  
    }

   
    /**
     * Schedules a daily switch to the next day's log file at 00:10.
     *
     */
    private void setUpTimer() {
		
		TimerTask task = new TimerTask() {
			public void run() {
				// The offset is reset before the file name changes, so the new day's file is read
				// from its start.
				m_prevFileLength = 0;
				initializeAndStart();
			}
		};

		// get the date and time for the first timer schedule
		Calendar calendar = Calendar.getInstance();
		// With the lenient default Calendar, hour 24 rolls over to 00 of the next day. The first
		// run is therefore at 00:10 tomorrow, and every 86,400,000 ms (24 hours) after that.
		calendar.set(Calendar.HOUR_OF_DAY, 24); // 24 hour clock
		calendar.set(Calendar.MINUTE, 10);
		calendar.set(Calendar.SECOND, 0);
		Date startTime = calendar.getTime();

		// now initialized our timer and set it on its way, repeating once a day
		m_TimerObject.schedule(task, startTime, 86400000L);

	}
	
	/**
	 * Reads the FIX log file from the last position read and adds
	 * the FIX messages in it to the tickets. 
	 *
	 */
	public void tail(){
		
	
		try(RandomAccessFile raf = new RandomAccessFile(m_LogFilename,"r")){
			
				// Nothing is read unless the file has grown since the last call. The first call
				// reads from offset 0 without seeking.
				if( raf.length() > m_prevFileLength ) {
				// seek from the previous point in the file
					if( m_firstTime ) 
					{		
					   
						m_firstTime = false;
					}
					else 
						raf.seek(m_prevFileLength);
					String nextLine = null;
					// RandomAccessFile.readLine maps each byte to one char and does no charset
					// decoding. That is enough for the ASCII tags and SOH delimiters parsed here.
					nextLine = raf.readLine();
					
					int ctr = 0;
					while(nextLine!=null){
						
						MessageHelper messageHelperObj = parseStringToMessage(nextLine);
						
						if(messageHelperObj != null){							
							if(m_isComIdFilterSet) { 
							    if (!messageHelperObj.shouldBeFiltered){
								    processFixToSystemMessage (messageHelperObj);
								    ctr++;
								}
							}
							else{ 
								processFixToSystemMessage(messageHelperObj);
							    ctr += 1;
							}
						}
						// ctr counts processed messages, not lines. After every 1001 messages the
						// position is recorded and the thread pauses for one second.
						if (ctr> 1000) {
							m_prevFileLength = raf.getFilePointer();
							Thread.sleep(1000);
							ctr=0;
						}
						nextLine = raf.readLine();
					}
					
						
					// After the read reaches end of file, the whole current length is recorded,
					// and the next call resumes from there.
					m_prevFileLength = raf.length();
				}
		
		}catch(Exception e) { 
			e.printStackTrace(); 
		}
		
		
		
	}

	public boolean getIsComIdFilterSet() {
		return m_isComIdFilterSet;
	}
	
	
	
	/**
	 * Initialize all the maps and the instance variables 
	 * needed for re-starting the trade
	 */
	public void setup(String propfilename, String zorbafile)
	{
	   
		// load property file
		filename = propfilename;
		// map to store ticketID, ticket mapping
		ticketID_TicketMap = new HashMap();
		
		// map to store clOrdID, ticketID
		clordID_ticketID_map = new HashMap();
		
		// map ticketID and waves
		ticketID_Wavemap = new HashMap();
		// map the cordid and the baskets
		clordID_Basketmap = new HashMap();
		// load the property file 
		loadPropertyFile();
		
		
		// this vector stores all of the symbols
		vecSymbols = new Vector();
		
		// Must exist before setUpTimer schedules on it. new Timer() starts a non-daemon thread.
		m_TimerObject = new java.util.Timer();
		
		// Runs after loadPropertyFile, because the log file name is built from LogFileLocation.
		try {
			initializeAndStart();
			setUpTimer();
		}catch(Exception e){ 
			e.printStackTrace();
		 }
	
		
		 System.out.println("loading properties ");
     
        try
        {
        	
            // args[1] of main. The database source and the connection below depend on it, so they
            // are created only after it loads.
            PropertyFile.getInstance().init(zorbafile);
            System.out.println("loaded properties ");
            dbts = new DBTradingSource();
            System.out.println("Connected to DB");
            _zconn = ZConnection.getInstance();
            _zconn.setProperties();
            
        }catch (IOException e)
        {
            e.printStackTrace();
        	
        }catch (Throwable e)
        {
            e.printStackTrace();
        } 
       
		
	}
	
	/**
	 * Function that Builds the important Hashmap used for Resurrecting the trade 
	 * using the baskets that are currently in the database
	 *
	 */
	public void populateMaps(){
		
		// Index baskets are added before regular ones. Every map below keeps the first entry it
		// sees, so for a shared ClOrdID the index basket wins. Tickets already read from the log
		// keep their entry in ticketID_TicketMap over the database copy with the same ID.
		HashMap bMap = dbts.getAllBaskets(MySubID);
        Vector regBaskets = (Vector) bMap.get("baskets");
        Vector indexBaskets = (Vector) bMap.get("indexes");
        Vector baskets = new Vector();
        for (int indexBasketIndex = 0; indexBasketIndex < indexBaskets.size(); indexBasketIndex++)         
        {
        	baskets.add(indexBaskets.get(indexBasketIndex));
        }
        for (int regBasketIndex = 0; regBasketIndex < regBaskets.size(); regBasketIndex++)         
        {
        	baskets.add(regBaskets.get(regBasketIndex));
        }
        System.out.println("baskets size = " + baskets.size());
        if (baskets.size() <= 0)
        {
        }  
        else
        {
        	boolean messageCacheOn = ZConnection.getInstance().getFixMsgCache() == 0;
            int length = baskets.size();
            for (int i=0; i<length; i++)
            {               
                // Baskets are hydrated only when the message cache is off. A cache value of 0
                // means the cache is on.
                if (!messageCacheOn) 
                {
                    ((Basket) baskets.get(i)).hydrate();
                }
                List tickets = ((Basket)baskets.get(i)).getTickets();
                
                int n = tickets.size();
                for(int j=0; j< n; j++){
               		Ticket t = (Ticket)tickets.get(j);
                    Wave w = (Wave) t.getParent();
                    if(!(clordID_Basketmap.containsKey(t.getClOrdID()))) clordID_Basketmap.put(t.getClOrdID(),(Basket) baskets.get(i));
                    if(!(clordID_ticketID_map.containsKey(t.getClOrdID()))) clordID_ticketID_map.put((t.getClOrdID()),(t.getID()));
                    if(!(ticketID_TicketMap.containsKey(t.getID()))) ticketID_TicketMap.put(t.getID(),t);
                    if(!(ticketID_Wavemap.containsKey(t.getID()))) ticketID_Wavemap.put(t.getID(),w);                       
                }
             }
         }
	}
	
	/**
	 * accepts a Vector of ticket that had been resurrected from the FIX log. Tickets 
	 * already known from the database are attached to their existing wave and basket 
	 * and removed from the vector.
	 * @param vec_Tickets
	 * @return
	 */
	public Vector checkForExistingElements(Vector vec_Tickets){
	
		Ticket tick;
		Wave wave;
		Basket basket;
		
		for(int b=0; b<vec_Tickets.size(); b++){
			
			tick = (Ticket)vec_Tickets.get(b);
			if(ticketID_Wavemap.containsKey(tick.getID()))
			{
				wave = (Wave)ticketID_Wavemap.get(tick.getID());
				// The wave is found by ticket ID but the basket by ClOrdID, so both maps must hold
				// the ticket for it to be attached.
				basket = (Basket)clordID_Basketmap.get(tick.getClOrdID());
				
				
				tick.setParent(wave);                    
		        wave.updateParent(tick);
		        basket.updateParent(tick);
		        
				// The index is stepped back after removal so the element that shifts into this
				// slot is not skipped. The vector passed in is changed in place and returned.
				vec_Tickets.remove(b);
				b--;			
			} 
			
		}
		return vec_Tickets;
	}
	/**
	 * Called after tail(); builds a basket with one wave per side from the
	 * tickets read, saves it to the database and exits.
	 *
	 */
	
	public  void resurrectTrades(){
		
		// Now I have the trades , but in order to go ahead, 
		// I need a basket maintained . So I start with the following steps
		
		// set up the basket which is meant the indexBasket 
		
		populateMaps();
		
		indexBasket = new Basket();
 		indexBasket.setID(BASKETID);
        indexBasket.setUserID(MySubID);
		indexBasket.setSide("1");        
	    indexBasket.setCompID(MyCompID);
	    indexBasket.setSubID(MySubID);
	    indexBasket.setCustomerName("ZombieCustomer");
	    indexBasket.setStrategy("ZombieStrat");
	    indexBasket.setAccountNO("Z1");
	    
	    indexBasket.dateLoaded = "05/02/2003";
	    indexBasket.timeLoaded = "11:13:44";
	      
	    // Have to check the most common values of the fix field 
	    indexBasket.setBasketType("2");                                 //basketType		
        indexBasket.setDecimals(5);
        indexBasket.setCommision("");
        indexBasket.setCommisionType("per share");
        indexBasket.setBillingType("Agency");
        indexBasket.setProgramTradCode("");
        indexBasket.setIndexLevelCal("");
        indexBasket.setUnsolicited(false);
        indexBasket.setAgency(false);
        indexBasket.setTaxId("");
        indexBasket.setCashLimit(-1L);
        indexBasket.setIndexSymbol("");
        indexBasket.setCommoditySymbol("");
        indexBasket.setWeightingIndex(0);
        indexBasket.setWeightingPriceIndex(0);
        indexBasket.setDeltaNumbers(1); // assuming only one delta
        indexBasket.setDivisor(1.0);
        indexBasket.setAccountDescription("ZombieAc");
	     
  	    // Sides are collected before existing tickets are removed. A side whose tickets all went
  	    // to existing waves still gets a wave with no tickets and no symbols, and that wave is
  	    // still saved.
  	    Vector vec_sides = new Vector();
  	    Iterator iter;
  	    
  	   
  	    Vector vec_Tickets = new Vector();
  	    
  	    
        //------- start the code required to convert from fix message to the internal equivalent -------------------------------------//
  	
  	    // Get all tickets from the ticketID_Map and do a check for existing records in the vec_Tickets structure
  	   
  	    iter = ticketID_TicketMap.keySet().iterator();
  	    
  	    while(iter.hasNext()){
  	    	
  	    	Ticket ticket = (Ticket)ticketID_TicketMap.get(iter.next());
	        if(!(vec_sides.contains(ticket.getSide()))){
			    vec_sides.addElement(ticket.getSide());
		    }
		    
  	    	vec_Tickets.addElement(ticket);
  	    }
  	   
  	    vec_Tickets  = checkForExistingElements(vec_Tickets);
  	   
        
        // Symbols come only from order messages read from the log. A symbol whose tickets were all
        // removed as existing keeps a total quantity of 0.
        String[] symbolArray = new String[vecSymbols.size()];
        
        for(int i=0; i< vecSymbols.size(); i++){
        	symbolArray[i] = (String)vecSymbols.get(i);
        }
        
        
        // basketSymbolStatus
        // the size of the basketsymbol same as the size of symbol array
        BasketSymbolStatus[] bssArray  = new BasketSymbolStatus[symbolArray.length];
        
       
        double shares = 0;
        double strikeprice =0;
        
        
        // initialize all the basketSymbolstatus objects
        for(int i = 0; i< bssArray.length; i++){
        	
            bssArray[i] = new BasketSymbolStatus(indexBasket, MySubID);
            
            bssArray[i].setBasketID(BASKETID);
            
            bssArray[i].setSymbol(symbolArray[i]);
            
            bssArray[i].setCountry("USA");
            bssArray[i].setCurrency("USD");
            bssArray[i].setSector("ZombieSector");
            bssArray[i].setIndustry("ZombieIndustry");
            bssArray[i].setUserDefinedField1("");
            bssArray[i].setUserDefinedField2("");
            bssArray[i].setWeight((float)0.0);
            
            bssArray[i].setUserGroup(MySubID);
            bssArray[i].setCustomer(indexBasket.getCustomerName());
            bssArray[i].setAccount(indexBasket.getAccountNO());
            bssArray[i].setStrategy(indexBasket.getStrategy());
            bssArray[i].setWeightingIndex(indexBasket.getWeightingIndex());
            bssArray[i].setStrikePrice(strikeprice);
            
            if(bssArray[i] == null){
             System.out.println("bssArray[" + i + "] is null" );
            }
            // loop to get symbol quantity 
           	
            for(int b=0; b<vec_Tickets.size(); b++){
            	
            	Ticket tick = (Ticket)vec_Tickets.get(b);
            	if(tick== null) {
            	    System.out.println("Ticket is null in vec_Tickets" );
            	}
            	if(tick.getSymbol().equals(bssArray[i].getSymbol())) {
            		shares = (bssArray[i].getTotalQuantity()  + tick.getOrderQuantity());
            		bssArray[i].setTotalQuantity(shares);
            	}
            	
            }
            bssArray[i].setQuantityOutStanding(bssArray[i].getTotalQuantity());
            indexBasket.addSymbol(bssArray[i]);
        }
        

        
        // create waves	
        
        
        // loop for different sides
       
        int num_sides = vec_sides.size();
        for(int j = 0; j< num_sides; j++){
           
           
            String side =  (String)vec_sides.get(j);
            
            double orderqty = 0.0;
            int id = j;
            Vector tempTickVec = new Vector();
           
            for(int k = 0; k < vec_Tickets.size(); k++){
            	
            	Ticket t = (Ticket)vec_Tickets.get(k);
              
           	    if(side.equals(t.getSide())){
           	    	// The wave ID is BASKETID + ".0000" + side position + 1, so the first side
           	    	// gives "ZOMBIEBASKET.00001". The padding does not adapt, so a tenth side
           	    	// gives "ZOMBIEBASKET.000010". Line 956 builds the same string, and the two
           	    	// must stay equal.
           	    	t.setWaveID(BASKETID + ".0000" + (id+1));
            			
            		tempTickVec.addElement(t);
            		orderqty += t.getOrderQuantity();
            	}
           	}
            for(int q = 0; q < tempTickVec.size(); q++) {
            	Ticket ticket = (Ticket) tempTickVec.get(q);
            }
            
           
            Wave wave = new Wave(indexBasket, BASKETID + ".0000" + (id+1) );
            wave.setBasketID(BASKETID);
            
            wave.setNoOfBaskets(1.0);
            wave.setNoOfDeltas(1); // same as indexBasket.getDeltas()
            wave.setSide(side);
            
            WaveSymbolStatus  wss = null;
            
            double totalshares = 0;
            	for(int  p = 0; p < tempTickVec.size(); p++) {
            	    
            	    wss = new WaveSymbolStatus();
            	  
            	    wss.setSymbol(((Ticket)tempTickVec.get(p)).getSymbol());
                    totalshares += ((Ticket)tempTickVec.get(p)).getOrderQuantity();
            	    // Every symbol entry of a wave gets the quantity of its own ticket. One entry
            	    // is added per ticket, so a symbol traded twice on a side appears twice.
            	    wss.setTotalQuantity(((Ticket)tempTickVec.get(p)).getOrderQuantity());
            	    wss.setID(((Ticket)tempTickVec.get(p)).getWaveID());
            	    wss.setCustomer(indexBasket.getCustomerName());
            	    wss.setAccount(((Ticket)tempTickVec.get(p)).getOrder().Account);
            	    wss.setStrategy(indexBasket.getStrategy());
            	    
                    wave.addSymbol(wss);
            	}
            
            indexBasket.addWave(wave);
            Vector tickMessages = new Vector();
            // for each ticket within the wave
            double totsharesOnWave = 0;
           	for(int z=0; z < tempTickVec.size(); z++) {
            	Ticket t = (Ticket)tempTickVec.get(z);
            	wave.addTicket(t);
            	totsharesOnWave += t.getOrderQuantity();
				t.setParent(wave);
				wave.updateParent(t);
				indexBasket.updateParent(t);
				
				// store the ticket's messages, skipping those of type 1
				tickMessages = t.getChildren();
                
                for(int messageIndex = 0; messageIndex < tickMessages.size(); messageIndex++){
                 	
               	 		Message mesg = (Message)tickMessages.get(messageIndex);
               	 		// Messages of type 1 are not saved; every other child message of the
               	 		// ticket is.
               	 		if(mesg.getType()!=  Message.ORDER){
               	 			dbts.saveMessage(false, mesg, mesg.getType());
               	 		}
                 }
             	
            }
            
             Vector waves = indexBasket.getWaves();
			
			int size = waves.size();
			for(int waveIndex = 0; waveIndex < size; waveIndex++)
			{
				Wave wave1 = (Wave) waves.get(waveIndex);
			}
			
			// Each wave is saved once its side is finished. The basket is saved only after all
			// sides.
			dbts.saveWave(wave,true);
         }
        //-------End of the basket construction ---------------------//
        
        
      
        dbts.saveBasket(indexBasket);
        System.out.println("saved basket");
		// Exits the process. This also ends the non-daemon timer thread started in setup(), which
		// would otherwise keep the JVM alive.
		System.exit(0);
		
			    
	}

	public static void main(String[] args){
				
		// args[0] is the property file read by loadPropertyFile; args[1] goes to
		// PropertyFile.init.
		if(args.length < 2)
		{
			System.out.println("Usage: Need a property file as parameter");
			return;
		}	
		

		ResurrectUtil t = new ResurrectUtil();
		t.setup(args[0],args[1]);
		// tail() runs once and reads the current day's file up to its end before resurrectTrades()
		// saves the result.
		t.tail();
		try {
			t.resurrectTrades();
		} catch (RuntimeException e) {
			// e.g. no database connection: exit, which also ends the timers started in setup()
			e.printStackTrace();
			System.exit(1);
		}

	   	return;
	}
			
	
	
	
	// utility functions -----------------------------------------------------------------------------//
	
	public String getDateFileString() {
	    
	    Calendar cal = Calendar.getInstance();
	    int year = cal.get(Calendar.YEAR);
	    // Calendar months run from 0 to 11. Month and day are zero-padded, so the name always has
	    // the form CyyyyMMdd.log.
	    int mon = cal.get(Calendar.MONTH)+1; //range is from 0 -> 11 
	    String month = mon < 10 ? "0"+mon: ""+mon;
	    String day =   cal.get(Calendar.DATE) < 10 ? "0"+cal.get(Calendar.DATE):""+cal.get(Calendar.DATE);
	    
	    // Side effect: the static date is set to the day of month of the name just built.
	    date = cal.get(Calendar.DATE);
	    return  "C" + year + month + day + ".log";
	    
	}
	
	public void printTicket(Ticket ticket){
		System.out.println("----------------------------------------------");
		System.out.println("ticket.getAvgPx()=" + ticket.getAvgPx());
		System.out.println("ticket.getClOrdID()=" + ticket.getClOrdID());
		System.out.println("ticket.getDoubleCumQty()=" + ticket.getCumQuantity());
		System.out.println("ticket.getCurDestination()=" + ticket.getCurDestination());
		System.out.println("ticket.getID()=" + ticket.getID());
		System.out.println("ticket.getLastPx()=" + ticket.getLastPx());
		System.out.println("ticket.getDoubleLastShares()=" + ticket.getLastQuantity());
		System.out.println("ticket.getOrderID()=" + ticket.getOrderID());
		System.out.println("ticket.getOrderPrice()=" + ticket.getOrderPrice());
		System.out.println("ticket.getOrderQty()=" + ticket.getOrderQuantity());
		System.out.println("ticket.getParent()=" + ticket.getParent());
		System.out.println("ticket.getPrice()=" + ticket.getPrice());
		System.out.println("ticket.getSenderCompID()=" + ticket.getSenderCompID());
		System.out.println("ticket.getSenderSubID()=" + ticket.getSenderSubID());
		System.out.println("ticket.getSendingTime()=" + ticket.getSendingTime());
		System.out.println("ticket.getSide()=" + ticket.getSide());
		System.out.println("ticket.getStatus()=" + ticket.getStatus());
		System.out.println("ticket.getSide()=" + ticket.getSide());
		System.out.println("ticket.getSymbol()" + ticket.getSymbol());
		System.out.println("ticket.getTargetCompID()=" + ticket.getTargetCompID());
		System.out.println("ticket.getTargetSubID()=" + ticket.getTargetSubID());
		System.out.println("ticket.getTotalPrice()=" + ticket.getTotalPrice());
		System.out.println("---------------------------------------------------\n");
	}
		
//----------------- end of utility function --------------------------------------------//		

}
