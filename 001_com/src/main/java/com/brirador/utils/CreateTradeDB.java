/*
 * Builds a trade database over a JDBC connection: it loads the JDBC-ODBC bridge driver, connects
 * to the named data source, runs a fixed list of CREATE TABLE and seed INSERT statements, then a
 * list of CREATE INDEX statements, and closes the connection. All of this runs inside the
 * constructor, in that order, because the indexes name columns of tables that must already exist.
 * Helper methods build the SQL text into two parallel ArrayLists, one holding statements and one
 * holding console labels. The executing methods walk both lists together, so each label is printed
 * just before its statement runs. Errors are printed to the console rather than thrown, and a
 * failed connection becomes null, which each later step in the constructor handles without
 * throwing. Two further methods create named statements that increment and read the ID counter
 * rows, plus an insert statement for order-cancel messages.
 */
package com.brirador.utils;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Iterator;

/** 
 Creates the trade database: its tables, indexes and initial ID rows.
 @see com.brirador.utils.Log
 */

	
public class CreateTradeDB
{
	/**
	 * The prefix is joined directly to DBName in CreateDB to form the connection URL; with the
	 * default name the URL becomes "jdbc:odbc:TradeDB", so DBName is the name of an ODBC data
	 * source rather than a file path.
	 */
	private String prefixDBURL = "jdbc:odbc:";
	private String connectStr = "";
	/**
	 * Loaded reflectively by CreateDB; loading a JDBC driver class is what registers it with
	 * DriverManager, which must happen before getConnection can resolve the "jdbc:odbc:" URL.
	 */
	private String driverName = "sun.jdbc.odbc.JdbcOdbcDriver";
	/**
	 * Assigned only in CreateDB, from the constructor argument or the "TradeDB" default, and used
	 * both to build the URL and in the success message.
	 */
	private String DBName;


	/** 
     Connects to the database, creates the tables and indexes and closes the connection.
     @param name of the database; "TradeDB" when null or empty
     */
	public CreateTradeDB(String name)
	{

	// A null connection comes back here if the driver cannot be loaded or the data source cannot
	// be opened; the next three calls still run, but each one either catches the resulting failure
	// or returns early on null.
	Connection c = CreateDB(name);
	// Tables must be created before indexes. The boolean returned by CreateTables is ignored, so
	// index creation is still attempted after a table statement fails; any index whose table was
	// skipped then prints its own FAILED line.
	CreateTables(c);
	CreateIndexes(c);

	// The connection is local to the constructor and is closed here, so the object holds no open
	// database resource once construction finishes.
	shutDownDB(c);
	}
	
	/**
	 * Closes the connection made by CreateDB and reports the outcome on one console line; a close
	 * failure is printed and swallowed rather than thrown to the constructor.
	 */
	private void shutDownDB(Connection conn) 
	{
	// CreateDB returns null on any failure, so this guard skips closing when no connection was
	// opened.
	if (conn == null)
	return;
	try 
	{
	// Uses print rather than println so the outcome (" Success" or " FAILED!!!!!!!!") finishes the
	// same console line.
	System.out.print("Shutting Down DB");
	conn.close();
	System.out.println(" Success");
	} 
	catch (SQLException se) 
	{
		System.out.println(" FAILED!!!!!!!!");
		se.printStackTrace();
	}
	}

		/**
		 * Resolves the database name, loads the driver and opens a connection, returning null
		 * instead of throwing on any failure so the constructor can continue through its remaining
		 * steps.
		 */
		private Connection CreateDB(String name)
		{
			// Both null and the empty string fall back to "TradeDB"; any other value, including
			// one made only of spaces, is used as given.
			if((name == null) || (name.equals("")))
			DBName = "TradeDB";
			else DBName = name;

		    try 
			{
			  System.out.println("before getting connection");
			
              // Class.forName triggers the driver's static registration with DriverManager;
              // newInstance also builds an instance, which is then dropped.
              Class.forName(driverName).newInstance();
     		  System.out.println("Loaded the cloudscape JDBC driver. Hello, World!");				
				

	          // Builds the URL as prefix plus name, for example "jdbc:odbc:" + "Trades" gives
	          // "jdbc:odbc:Trades".
	          StringBuffer DBURLBuffer = new StringBuffer();
			  DBURLBuffer.append(prefixDBURL);
			  DBURLBuffer.append(DBName);
				
			  // DriverManager picks the registered driver that accepts this URL; a missing or
			  // misconfigured data source ends up in the catch below.
			  Connection conn = DriverManager.getConnection(DBURLBuffer.toString());

			  System.out.println("Created and connected to database " + DBName);
			  return conn;
			} 
			catch (Throwable e) 
			{
			// Catching Throwable covers ClassNotFoundException from the driver load, SQLException
			// from the connect, and errors as well; each is printed, and the method returns null.
			System.out.println("exception thrown");
			e.printStackTrace();
			return null;
			}
		}
		/**
		 * Runs every CREATE INDEX statement from initializeIndexes on one Statement. Unlike
		 * CreateTables, it carries on after a failed index, so one bad index does not stop the
		 * others.
		 */
		private void CreateIndexes(Connection conn)
		{

			ArrayList tableIndexes = new ArrayList();	
			ArrayList indexComments = new ArrayList();	

			// The two lists are filled in matching order: element n of indexComments labels
			// element n of tableIndexes.
			initializeIndexes(tableIndexes,indexComments);
			Statement st = null;
			try
			{
			// With a null connection, createStatement throws NullPointerException, which this
			// catch also handles; the method then returns, and the outer finally sees st as null
			// and skips closing.
			try
			{
				st  = conn.createStatement();
			}
			catch (Exception e)
			{
				e.printStackTrace();
				return;
			}
			// The two iterators advance together, with one next() on each per pass, so the lists
			// must be the same length; a shorter label list would make icomments.next() throw
			// NoSuchElementException.
			Iterator i = tableIndexes.iterator();
			Iterator icomments = indexComments.iterator();
     	   while (i.hasNext()) 
           {
            // The try sits inside the loop, so an SQLException from one index is printed and the
            // loop moves on to the next one.
            try 
		   	{
    		// The label is printed before execute so that a failure trace appears right after the
    		// name of the index that caused it.
    		System.out.print((String)icomments.next());
	        st.execute((String)i.next());
		    System.out.println(" Success");
			} 
			catch (SQLException se) 
			{
			System.out.println("FAILED!!!!!!!!");
			se.printStackTrace();
    		} 
   
          }
			}
		finally 
		{
		    // The finally runs on both the normal exit and the early return, so the Statement is
		    // closed whenever one was created; a failure to close is passed to Log.error rather
		    // than thrown.
		    if (st != null) 
			{
    		try 
			{
				st.close();
			} 
			catch (Exception ec) 
			{
				Log.error(getClass().getName(),"CreateIndexes - closing Statement",ec);
			}
			}
		}
	}

		/**
		 * Runs every statement from initializeStatComments on one Statement: the table creates
		 * first, then the seed inserts. It returns false on the first failure and true only if
		 * every statement ran.
		 */
		private boolean CreateTables(Connection conn)
		{
			boolean status;
			// status is never changed afterwards; failures leave the method through the return
			// false paths, so true here means every statement succeeded.
			status = true;
			ArrayList tableStatements = new ArrayList();	
			ArrayList tableComments = new ArrayList();	

			// Fills statements and labels in matching order, so the seed INSERTs for the ID and
			// state tables come after the CREATE TABLE statements they need.
			initializeStatComments(tableStatements,tableComments);
			Statement st = null;
			try
			{
			// A null connection fails here through a NullPointerException and returns false before
			// any SQL runs.
			try
			{
				st  = conn.createStatement();
			}
			catch (Exception e)
			{
				e.printStackTrace();
				return false;
			}
			Iterator i = tableStatements.iterator();
			Iterator icomments = tableComments.iterator();
     	   // Labels and statements advance in lockstep, as in CreateIndexes, so both lists must
     	   // keep the same length.
     	   while (i.hasNext()) 
           {
            try 
		   	{
    		System.out.print((String)icomments.next());
	        st.execute((String)i.next());
		    System.out.println(" Success");
			} 
			catch (SQLException se) 
			{
			System.out.println("FAILED!!!!!!!!");
			se.printStackTrace();
			// Returning here skips every remaining statement, including the seed inserts at the
			// end of the list. For example, on a second run against an existing database the first
			// CREATE TABLE fails and nothing else in the list is attempted; the finally below
			// still closes the Statement.
			return false;
    		} 
   
          }
			}
		finally 
		{
		    if (st != null) 
			{
    		try 
			{
				st.close();
			} 
			catch (Exception ec) 
			{
				Log.error(getClass().getName(),"CreateTables - closing Statement",ec);
			}
			}
		}		
			// Reached only when the loop completes without an SQLException, so the value is always
			// true here.
			return status;
		}

		/**
		 * Adds CREATE INDEX statements and console labels to the two caller-supplied lists in
		 * matching order; it appends to the lists without clearing them first.
		 */
		public void initializeIndexes(ArrayList tableIndexes, ArrayList indexComments)
		{	
			// Outbound indexes start with SenderSubID and inbound indexes with TargetSubID,
			// followed by the message's own ID column and then TicketID, so lookups filtered by
			// sub-ID first can use the index.
			tableIndexes.add("CREATE INDEX IX_OUT_ZORDER ON OUTBOUND_ZOrderTbl(SenderSubID,ID, TicketID)");	
			tableIndexes.add("CREATE INDEX IX_IN_ZORDER ON INBOUND_ZOrderTbl(TargetSubID,ID, TicketID)");	
			tableIndexes.add("CREATE INDEX IX_OUT_ORDERSTATUS ON OUTBOUND_OrderStatusTbl(SenderSubID,OrderID, TicketID)");	
			tableIndexes.add("CREATE INDEX IX_IN_ORDERSTATUS ON INBOUND_OrderStatusTbl(TargetSubID,OrderID, TicketID)");	
			tableIndexes.add("CREATE INDEX IX_OUT_ORDERCANCEL ON OUTBOUND_OrderCancelTbl(SenderSubID,OrderID, TicketID)");	
			tableIndexes.add("CREATE INDEX IX_IN_ORDERCANCEL ON INBOUND_OrderCancelTbl(TargetSubID,OrderID, TicketID)");	
			tableIndexes.add("CREATE INDEX IX_OUT_ORDERREPLACE ON OUTBOUND_OrderReplaceTbl(SenderSubID,OrderID, TicketID)");	
			tableIndexes.add("CREATE INDEX IX_IN_ORDERREPLACE ON INBOUND_OrderReplaceTbl(TargetSubID,OrderID, TicketID)");	
			tableIndexes.add("CREATE INDEX IX_OUT_EXECUTION ON OUTBOUND_ExecTbl(SenderSubID,ExecID, TicketID)");	
			tableIndexes.add("CREATE INDEX IX_IN_EXECUTION ON INBOUND_ExecTbl(TargetSubID,ExecID, TicketID)");	
			// The IOI indexes stop at IOIid because the IOI tables built in initializeStatComments
			// have no TicketID column.
			tableIndexes.add("CREATE INDEX IX_OUT_IOI ON OUTBOUND_IOITbl(SenderSubID,IOIid)");	
			tableIndexes.add("CREATE INDEX IX_IN_IOI ON INBOUND_IOITbl (TargetSubID,IOIid)");	
			tableIndexes.add("CREATE INDEX IX_OUT_CANCELREJECT ON OUTBOUND_CancelRejectTbl(SenderSubID,OrderID, TicketID)");	
			tableIndexes.add("CREATE INDEX IX_IN_CANCELREJECT ON INBOUND_CancelRejectTbl (TargetSubID,OrderID, TicketID)");	

			// Labels are added in the same order as the index statements above; reordering one
			// list without the other would print the wrong name before each index.
			indexComments.add("Creating Indexes for OutBound ZOrder Table ");	
			indexComments.add("Creating Indexes for InBound ZOrder Table ");	
			indexComments.add("Creating Indexes for OutBound OrderStatus Table ");	
			indexComments.add("Creating Indexes for InBound OrderStatus Table ");	
			indexComments.add("Creating Indexes for OutBound OrderCancel Table ");	
			indexComments.add("Creating Indexes for InBound OrderCancel Table ");	
			indexComments.add("Creating Indexes for OutBound OrderReplace Table ");	
			indexComments.add("Creating Indexes for InBound OrderReplace Table ");
			indexComments.add("Creating Indexes for OutBound Execution Table ");
			indexComments.add("Creating Indexes for InBound Execution Table ");
			indexComments.add("Creating Indexes for OutBound IOI Table ");
			indexComments.add("Creating Indexes for InBound IOI Table ");
			indexComments.add("Creating Indexes for OutBound CancelReject Table ");
			indexComments.add("Creating Indexes for InBound CancelReject Table ");
		}

		/**
		 * Adds CREATE TABLE statements, then three seed INSERTs, to the caller's lists, each
		 * paired with a console label at the same position. One StringBuffer is reused for every
		 * statement.
		 */
		public void initializeStatComments(ArrayList statements, ArrayList comments)
		{

			// The first statement's text starts in the constructor; each later statement starts
			// with sb.delete and then an append of its CREATE TABLE header.
			StringBuffer sb = new StringBuffer("CREATE TABLE OUTBOUND_ZOrderTbl (");

		// In the ZOrder tables ID is nullable and ClOrdID is required; most other message tables
		// here declare ID NOT NULL.
		sb.append("ID varchar (30) NULL,");
		sb.append("ClOrdID varchar (30) NOT NULL,");
		sb.append("ClientID varchar (15) NULL ,");
		sb.append("ExecBroker varchar (15) NULL ,");
		sb.append("Account varchar (15) NULL ,");
		sb.append("SettlmntTyp char (1) NULL ,");
		sb.append("FutSettDate varchar (8) NULL ,");
		sb.append("HandlInst char (1) NOT NULL ,");
		sb.append("ExecInst varchar (50) NULL ,");
		sb.append("MinQty int NULL ,");
		sb.append("MaxFloor int NULL ,");
		sb.append("ExDestination varchar (2) NULL ,");
		sb.append("ProcessCode char (1) NULL ,");		
		sb.append("Symbol varchar (15) NOT NULL ,");
		sb.append("SymbolSfx varchar (10) NULL ,");
		sb.append("SecurityID varchar (15) NULL ,");
		sb.append("IDSource varchar (3) NULL ,");
		sb.append("SecurityType varchar (3) NULL ,");
		sb.append("MaturityMonthYear varchar (7) NULL ,");
		sb.append("MaturityDay varchar (2) NULL ,");
		sb.append("PutOrCall int NULL ,");
		sb.append("StrikePrice float NULL ,");
		sb.append("OptAttribute varchar (10) NULL ,");
		sb.append("SecurityExchange varchar (5) NULL ,");
		sb.append("Issuer varchar (50) NOT NULL ,");
		sb.append("SecurityDesc varchar (20) NULL ,");
		sb.append("PrevClosePx float NULL ,");
		sb.append("Side char (1) NOT NULL ,");
		sb.append("LocateReqd char (1) NULL ,");
		sb.append("OrderQty int NOT NULL ,");
		sb.append("CashOrderQty float NULL,");
		sb.append("OrdType char (1) NOT NULL ,");
		sb.append("Price float NULL ,");
		sb.append("StopPx float NULL ,");
		sb.append("OrdCurrency char (3) NULL ,");
		sb.append("TimeInForce char (1) NULL ,");
		sb.append("ExpireTime varchar (17) NULL ,");
		sb.append("Commission float NULL ,");
		sb.append("CommType char (1) NULL ,");
		sb.append("Rule80A char (1) NULL ,");		
		sb.append("ForexReq char (1) NULL ,");		
		sb.append("SettlCurrency varchar (3) NULL ,");		
		sb.append("OrderText varchar (255) NULL ,");

		// These columns come after OrderText and are repeated in the same order in both
		// ORDERREPLACE tables.
		sb.append("FutSettDate2 varchar (15) NULL,");		
		sb.append("OrderQty2 float NULL,");		
		sb.append("OpenClose varchar (20) NULL,");		
		sb.append("CoveredOrUncovered int NULL,");		
		sb.append("CustomerOrFirm int NULL,");		
		sb.append("MaxShow int NULL,");		
		sb.append("PegDifference float NULL,");		
			
		// The CompID columns are required in every message table, while the SubID columns are
		// nullable even though the indexes start with them.
		sb.append("TargetCompID varchar (15) NOT NULL ,");
		sb.append("SenderCompID varchar (15) NOT NULL ,");
		sb.append("TargetSubID varchar (15) NULL ,");
		sb.append("SenderSubID varchar (15) NULL ,");		
		sb.append("SendingTime varchar (30) NULL ,");
		sb.append("SendingDate varchar (30) NULL ,");
		sb.append("TicketID varchar (15) NULL ,");		
		// Transmit is a required int here and in most message tables; in the ORDERREPLACE tables
		// it is nullable.
		sb.append("Transmit int NOT NULL, ");		
		sb.append("IOIid int NULL ,");		
		sb.append("QuoteID varchar (15) NULL");		
		sb.append(")");
			// toString copies the current text into a new String, so clearing the buffer
			// afterwards does not change the statement already stored in the list.
			statements.add(sb.toString());
			comments.add("Creating OUTBOUND_ZOrderTbl");

		// Empties the buffer so the next CREATE TABLE does not get appended to the text of the
		// previous one.
		sb.delete(0,sb.length());

		// Same columns in the same order as the outbound table, but OrdCurrency, CommType and
		// Rule80A are varchar here where the outbound table uses char.
		sb.append("CREATE TABLE INBOUND_ZOrderTbl (");

		sb.append("ID varchar (30) NULL,");
		sb.append("ClOrdID varchar (30) NOT NULL,");
		sb.append("ClientID varchar (15) NULL ,");
		sb.append("ExecBroker varchar (15) NULL ,");
		sb.append("Account varchar (15) NULL ,");
		sb.append("SettlmntTyp char (1) NULL ,");
		sb.append("FutSettDate varchar (8) NULL ,");
		sb.append("HandlInst char (1) NOT NULL ,");
		sb.append("ExecInst varchar (50) NULL ,");
		sb.append("MinQty int NULL ,");
		sb.append("MaxFloor int NULL ,");
		sb.append("ExDestination varchar (2) NULL ,");
		sb.append("ProcessCode char (1) NULL ,");		
		sb.append("Symbol varchar (15) NOT NULL ,");
		sb.append("SymbolSfx varchar (10) NULL ,");
		sb.append("SecurityID varchar (15) NULL ,");
		sb.append("IDSource varchar (3) NULL ,");
		sb.append("SecurityType varchar (3) NULL ,");
		sb.append("MaturityMonthYear varchar (7) NULL ,");
		sb.append("MaturityDay varchar (2) NULL ,");
		sb.append("PutOrCall int NULL ,");
		sb.append("StrikePrice float NULL ,");
		sb.append("OptAttribute varchar (10) NULL ,");
		sb.append("SecurityExchange varchar (5) NULL ,");
		sb.append("Issuer varchar (50) NOT NULL ,");
		sb.append("SecurityDesc varchar (20) NULL ,");
		sb.append("PrevClosePx float NULL ,");
		sb.append("Side char (1) NOT NULL ,");
		sb.append("LocateReqd char (1) NULL ,");
		sb.append("OrderQty int NOT NULL ,");
		sb.append("CashOrderQty float NULL,");
		sb.append("OrdType char (1) NOT NULL ,");
		sb.append("Price float NULL ,");
		sb.append("StopPx float NULL ,");
		sb.append("OrdCurrency varchar (3) NULL ,");
		sb.append("TimeInForce char (1) NULL ,");
		sb.append("ExpireTime varchar (17) NULL ,");
		sb.append("Commission float NULL ,");
		sb.append("CommType varchar (1) NULL ,");
		sb.append("Rule80A varchar (1) NULL ,");		
		sb.append("ForexReq char (1) NULL ,");		
		sb.append("SettlCurrency varchar (3) NULL ,");		
		sb.append("OrderText varchar (255) NULL ,");

		sb.append("FutSettDate2 varchar (15) NULL,");		
		sb.append("OrderQty2 float NULL,");		
		sb.append("OpenClose varchar (20) NULL,");		
		sb.append("CoveredOrUncovered int NULL,");		
		sb.append("CustomerOrFirm int NULL,");		
		sb.append("MaxShow int NULL,");		
		sb.append("PegDifference float NULL,");		
			
		sb.append("TargetCompID varchar (15) NOT NULL ,");
		sb.append("SenderCompID varchar (15) NOT NULL ,");
		sb.append("TargetSubID varchar (15) NULL ,");
		sb.append("SenderSubID varchar (15) NULL ,");		
		sb.append("SendingTime varchar (30) NULL ,");
		sb.append("SendingDate varchar (30) NULL ,");
		sb.append("TicketID varchar (15) NULL ,");		
		sb.append("Transmit int NOT NULL, ");		
		sb.append("IOIid int NULL ,");		
		sb.append("QuoteID varchar (15) NULL");		
		sb.append(")");
			statements.add(sb.toString());
			comments.add("Creating INBOUND_ZOrderTbl");

			
			sb.delete(0,sb.length());

			// Order status rows require ID, ClOrdID, Symbol, Side, both CompIDs, TicketID and
			// Transmit; TicketID is varchar(30) here, compared with varchar(15) in the ZOrder
			// tables.
			sb.append("CREATE TABLE OUTBOUND_OrderStatusTbl (");
			
			sb.append("ID varchar (30) NOT NULL,");
			sb.append("OrderID varchar (30) NULL,");
			sb.append("ClOrdID varchar (30) NOT NULL ,");
			sb.append("ClientID varchar (15) NULL ,");
			sb.append("ExecBroker varchar (15) NULL ,");		
			sb.append("Symbol varchar (15) NOT NULL ,");
			sb.append("SymbolSfx varchar (10) NULL ,");
			sb.append("SecurityID varchar (15) NULL ,");
			sb.append("IDSource varchar (3) NULL ,");
			sb.append("SecurityType varchar (3) NULL ,");
			sb.append("MaturityMonthYear varchar (7) NULL ,");
			sb.append("MaturityDay varchar (2) NULL ,");
			sb.append("PutOrCall int NULL ,");
			sb.append("StrikePrice float NULL ,");
			sb.append("OptAttribute varchar (10) NULL ,");
			sb.append("SecurityExchange varchar (5) NULL ,");
			sb.append("Issuer varchar (50)  NULL ,");
			sb.append("SecurityDesc varchar (20) NULL ,");
			sb.append("Side char (1) NOT NULL ,");
			sb.append("TargetCompID varchar (15) NOT NULL ,");
			sb.append("SenderCompID varchar (15) NOT NULL ,");		
			sb.append("TargetSubID varchar (15) NULL ,");
			sb.append("SenderSubID varchar (15) NULL, ");		
			sb.append("SendingDate varchar (30) NULL,");
			sb.append("SendingTime varchar (30) NULL,");
			sb.append("TicketID varchar (30) NOT NULL,");
			sb.append("Transmit int NOT NULL");
			sb.append(")");
			statements.add(sb.toString());
			comments.add("Creating OUTBOUND_OrderStatusTbl Table");

			sb.delete(0,sb.length());
			sb.append("CREATE TABLE INBOUND_OrderStatusTbl (");
			
			sb.append("ID varchar (30) NOT NULL,");
			sb.append("OrderID varchar (30) NULL,");
			sb.append("ClOrdID varchar (30) NOT NULL ,");
			sb.append("ClientID varchar (15) NULL ,");
			sb.append("ExecBroker varchar (15) NULL ,");
			sb.append("Symbol varchar (15) NOT NULL ,");
			sb.append("SymbolSfx varchar (10) NULL ,");
			sb.append("SecurityID varchar (15) NULL ,");
			sb.append("IDSource varchar (3) NULL ,");
			sb.append("SecurityType varchar (3) NULL ,");
			sb.append("MaturityMonthYear varchar (7) NULL ,");
			sb.append("MaturityDay varchar (2) NULL ,");
			sb.append("PutOrCall int NULL ,");
			sb.append("StrikePrice float NULL ,");
			sb.append("OptAttribute varchar (10) NULL ,");
			sb.append("SecurityExchange varchar (5) NULL ,");
			sb.append("Issuer varchar (50)  NULL ,");
			sb.append("SecurityDesc varchar (20) NULL ,");
			sb.append("Side char (1) NOT NULL ,");
			sb.append("TargetCompID varchar (15) NOT NULL ,");
			sb.append("SenderCompID varchar (15) NOT NULL ,");		
			sb.append("TargetSubID varchar (15) NULL ,");
			sb.append("SenderSubID varchar (15) NULL, ");		
			sb.append("SendingDate varchar (30) NULL,");
			sb.append("SendingTime varchar (30) NULL,");
			sb.append("TicketID varchar (30) NOT NULL,");
			sb.append("Transmit int NOT NULL");
			sb.append(")");
			statements.add(sb.toString());
			comments.add("Creating INBOUND_OrderStatusTbl Table");

			
			sb.delete(0,sb.length());			
		// A cancel row requires both OrigClOrdID and ClOrdID, together with the Symbol, Side,
		// CompID and Transmit columns shared with the other message tables.
		sb.append("CREATE TABLE OUTBOUND_OrderCancelTbl (");
		sb.append("ID varchar (30) NOT NULL ,");
		sb.append("OrigClOrdID varchar (30) NOT NULL ,");
		sb.append("OrderID varchar (30)  NULL ,");
		sb.append("ClOrdID varchar (30) NOT NULL ,");
		sb.append("ListID varchar (15)  NULL ,");
		sb.append("ClientID varchar (15)  NULL ,");
		sb.append("ExecBroker varchar (15)  NULL ,");
		sb.append("Symbol varchar (15) NOT NULL ,");
		sb.append("SymbolSfx varchar (10)  NULL ,");
		sb.append("SecurityID varchar (15)  NULL ,");
		sb.append("IDSource varchar (3)  NULL ,");
		// SecurityType has no NULL or NOT NULL clause, unlike the columns around it, so its
		// nullability is whatever the database applies by default.
		sb.append("SecurityType varchar (10) ,");
		sb.append("MaturityMonthYear varchar (15)  NULL,");
		sb.append("MaturityDay varchar (2)  NULL,");
		sb.append("PutOrCall int NULL,");
		sb.append("StrikePrice float NULL,");
		sb.append("OptAttribute varchar (10)  NULL,");
		sb.append("SecurityExchange varchar (20)  NULL,");
		sb.append("Issuer varchar (50)  NULL ,");
		sb.append("SecurityDesc varchar (20)  NULL ,");
		sb.append("Side char (1) NOT NULL ,");
		sb.append("OrderQty int  NULL ,");
		sb.append("CashOrderQty float   NULL,");
		sb.append("OrderCancelText varchar (255)  NULL ,");
		sb.append("TargetCompID varchar (15) NOT NULL ,");
		sb.append("SenderCompID varchar (15) NOT NULL ,");
		sb.append("TargetSubID varchar (15) NULL ,");
		sb.append("SenderSubID varchar (15) NULL ,");
		sb.append("SendingTime varchar (30)  NULL ,");
		sb.append("SendingDate varchar (30)  NULL ,");
		sb.append("CxlType char (1) NULL,");
		sb.append("TicketID varchar (15)  NULL ,");
		sb.append("Transmit int NOT NULL");
		sb.append(")");
			statements.add(sb.toString());
			comments.add("Creating OUTTBOUND_OrderCancelTable");

			
			sb.delete(0,sb.length());
		sb.append("CREATE TABLE INBOUND_OrderCancelTbl (");
		sb.append("ID varchar (30) NOT NULL ,");
		sb.append("OrigClOrdID varchar (30) NOT NULL ,");
		sb.append("OrderID varchar (30)  NULL ,");
		sb.append("ClOrdID varchar (30) NOT NULL ,");
		sb.append("ListID varchar (15)  NULL ,");
		sb.append("ClientID varchar (15)  NULL ,");
		sb.append("ExecBroker varchar (15)  NULL ,");
		sb.append("Symbol varchar (15) NOT NULL ,");
		sb.append("SymbolSfx varchar (10)  NULL ,");
		sb.append("SecurityID varchar (15)  NULL ,");
		sb.append("IDSource varchar (3)  NULL ,");
		sb.append("SecurityType varchar (10) ,");
		sb.append("MaturityMonthYear varchar (15)  NULL,");
		sb.append("MaturityDay varchar (2)  NULL,");
		sb.append("PutOrCall int NULL,");
		sb.append("StrikePrice float NULL,");
		sb.append("OptAttribute varchar (10)  NULL,");
		sb.append("SecurityExchange varchar (20)  NULL,");
		sb.append("Issuer varchar (50)  NULL ,");
		sb.append("SecurityDesc varchar (20)  NULL ,");
		sb.append("Side char (1) NOT NULL ,");
		sb.append("OrderQty int  NULL ,");
		sb.append("CashOrderQty float   NULL,");
		sb.append("OrderCancelText varchar (255)  NULL ,");
		sb.append("TargetCompID varchar (15) NOT NULL ,");
		sb.append("SenderCompID varchar (15) NOT NULL ,");
		sb.append("TargetSubID varchar (15) NULL ,");
		sb.append("SenderSubID varchar (15) NULL ,");
		sb.append("SendingTime varchar (30)  NULL ,");
		sb.append("SendingDate varchar (30)  NULL ,");
		sb.append("CxlType char (1) NULL,");
		sb.append("TicketID varchar (15)  NULL ,");
		sb.append("Transmit int NOT NULL");
		sb.append(")");
			statements.add(sb.toString());
			comments.add("Creating INBOUND_OrderCancelTable");

			
			
			sb.delete(0,sb.length());
// In the execution tables ExecID is required, and so are the fill figures LastShares, LastPx,
// LeavesQty, CumQty and AvgPx, so every inserted execution must carry them.
sb.append("CREATE TABLE OUTBOUND_ExecTbl (");

sb.append("ID varchar (30) NOT NULL ,");
sb.append("OrderID varchar (30) NOT NULL ,");
sb.append("SecondaryOrderID varchar (30) NULL,");
sb.append("ClOrdID varchar (30) NULL ,");
sb.append("OrigClOrdID varchar (30) NULL,");
sb.append("ClientID varchar (15) NULL ,");
sb.append("ExecBroker varchar (15) NULL ,");
sb.append("ListID varchar (15) NULL ,");
sb.append("ExecID varchar (30) NOT NULL ,");

sb.append("ExecTransType varchar (1) NOT NULL ,");
sb.append("ExecRefID varchar (30) NULL ,");
sb.append("ExecType varchar (10) NOT NULL,");

sb.append("OrdStatus varchar (1) NOT NULL ,");
sb.append("OrdRejReason int NULL ,");
sb.append("Account varchar (15) NULL ,");
sb.append("SettlmntTyp varchar (1) NULL ,");
sb.append("FutSettDate varchar (8) NULL ,");
sb.append("Symbol varchar (15) NOT NULL ,");
sb.append("SymbolSfx varchar (10) NULL ,");
sb.append("SecurityID varchar (15) NULL ,");
sb.append("IDSource varchar (3) NULL ,");
sb.append("SecurityType varchar (10) NULL,");
sb.append("MaturityMonthYear varchar (15) NULL,");
sb.append("MaturityDay varchar (2) NULL,");
sb.append("PutOrCall int NULL,");
sb.append("StrikePrice float NULL,");
sb.append("OptAttribute varchar (6) NULL,");
sb.append("SecurityExchange varchar (20) NULL,");
sb.append("Issuer varchar (50) NULL ,");
sb.append("SecurityDesc varchar (20) NULL ,");
sb.append("Side char (1) NOT NULL ,");
sb.append("OrderQty int NOT NULL ,");
sb.append("OrdType char (1) NULL ,");
sb.append("Price float NULL ,");
sb.append("StopPx float NULL ,");
sb.append("PegDifference float NULL,");
sb.append("ExecCurrency varchar (3) NULL ,");
sb.append("TimeInForce char (1) NULL ,");
sb.append("ExpireTime varchar (17) NULL ,");
// ExecInst is char(50) here but varchar(50) in the inbound table; a char column stores values
// padded to the full width.
sb.append("ExecInst char (50) NULL ,");
sb.append("Rule80A varchar (1) NULL ,");
sb.append("LastShares int NOT NULL ,");
sb.append("LastPx float NOT NULL ,");
sb.append("LastSpotRate float NULL,");
sb.append("LastForwardPoints float NULL,");
sb.append("LastMkt char (3) NULL ,");
sb.append("LastCapacity char (1) NULL ,");
sb.append("LeavesQty int NOT NULL,");
sb.append("CumQty int NOT NULL ,");
sb.append("AvgPx float NOT NULL ,");
sb.append("TradeDate varchar (17) NULL ,");
sb.append("TransactTime varchar (17) NULL ,");
sb.append("ReportToExch varchar (1) NULL ,");
sb.append("Commission float NULL ,");
sb.append("CommType char (1) NULL ,");
sb.append("SettlCurrAmt float NULL ,");
sb.append("SettlCurrency varchar (3) NULL ,");
sb.append("SettlCurrFxRate float NULL,");
sb.append("SettlCurrFxRateCalc char (1),");
sb.append("ExecText varchar (255) NULL ,");
sb.append("TargetCompID varchar (15) NOT NULL ,");
sb.append("SenderCompID varchar (15) NOT NULL ,");
sb.append("TargetSubID varchar (15) NULL ,");
sb.append("SenderSubID varchar (15) NULL ,");
// The outbound execution table allows 20 characters for SendingTime and SendingDate, while the
// inbound table below allows 30.
sb.append("SendingTime varchar (20) NULL ,");
sb.append("SendingDate varchar (20) NULL ,");
sb.append("TicketID varchar (15) NULL ,");
sb.append("Transmit int NOT NULL");

sb.append(")");
		statements.add(sb.toString());
		comments.add("Creating OUTBOUND_Executions Table");

			
		sb.delete(0,sb.length());

sb.append("CREATE TABLE INBOUND_ExecTbl (");

sb.append("ID varchar (30) NOT NULL ,");
sb.append("OrderID varchar (30) NOT NULL ,");
sb.append("SecondaryOrderID varchar (30) NULL,");
sb.append("ClOrdID varchar (30) NULL ,");
sb.append("OrigClOrdID varchar (30) NULL,");
sb.append("ClientID varchar (15) NULL ,");
sb.append("ExecBroker varchar (15) NULL ,");
sb.append("ListID varchar (15) NULL ,");
sb.append("ExecID varchar (30) NOT NULL ,");

// ExecTransType and OrdStatus are char(1) here where the outbound table uses varchar(1); both hold
// one character.
sb.append("ExecTransType char (1) NOT NULL ,");
sb.append("ExecRefID varchar (30) NULL ,");
sb.append("ExecType varchar (10) NOT NULL,");

sb.append("OrdStatus char (1) NOT NULL ,");
sb.append("OrdRejReason int NULL ,");
sb.append("Account varchar (15) NULL ,");
sb.append("SettlmntTyp varchar (1) NULL ,");
sb.append("FutSettDate varchar (8) NULL ,");
sb.append("Symbol varchar (15) NOT NULL ,");
sb.append("SymbolSfx varchar (10) NULL ,");
sb.append("SecurityID varchar (15) NULL ,");
sb.append("IDSource varchar (3) NULL ,");
sb.append("SecurityType varchar (10) NULL,");
sb.append("MaturityMonthYear varchar (15) NULL,");
sb.append("MaturityDay varchar (2) NULL,");
sb.append("PutOrCall int NULL,");
sb.append("StrikePrice float NULL,");
sb.append("OptAttribute varchar (6) NULL,");
sb.append("SecurityExchange varchar (20) NULL,");
sb.append("Issuer varchar (50) NULL ,");
sb.append("SecurityDesc varchar (20) NULL ,");
sb.append("Side char (1) NOT NULL ,");
sb.append("OrderQty int NOT NULL ,");
sb.append("OrdType char (1) NULL ,");
sb.append("Price float NULL ,");
sb.append("StopPx float NULL ,");
sb.append("PegDifference float NULL,");
sb.append("ExecCurrency varchar (3) NULL ,");
sb.append("TimeInForce char (1) NULL ,");
sb.append("ExpireTime varchar (17) NULL ,");
sb.append("ExecInst varchar (50) NULL ,");
sb.append("Rule80A char (1) NULL ,");
sb.append("LastShares int NOT NULL ,");
sb.append("LastPx float NOT NULL ,");
sb.append("LastSpotRate float NULL,");
sb.append("LastForwardPoints float NULL,");
sb.append("LastMkt varchar (3) NULL ,");
sb.append("LastCapacity char (1) NULL ,");
sb.append("LeavesQty int NOT NULL,");
sb.append("CumQty int NOT NULL ,");
sb.append("AvgPx float NOT NULL ,");
sb.append("TradeDate varchar (17) NULL ,");
sb.append("TransactTime varchar (17) NULL ,");
sb.append("ReportToExch char (1) NULL ,");
sb.append("Commission float NULL ,");
sb.append("CommType char (1) NULL ,");
sb.append("SettlCurrAmt float NULL ,");
sb.append("SettlCurrency varchar (3) NULL ,");
sb.append("SettlCurrFxRate float NULL,");
sb.append("SettlCurrFxRateCalc char (1),");
sb.append("ExecText varchar (255) NULL ,");
sb.append("TargetCompID varchar (15) NOT NULL ,");
sb.append("SenderCompID varchar (15) NOT NULL ,");
sb.append("TargetSubID varchar (15) NULL ,");
sb.append("SenderSubID varchar (15) NULL ,");
sb.append("SendingTime varchar (30) NULL ,");
sb.append("SendingDate varchar (30) NULL ,");
sb.append("TicketID varchar (15) NULL ,");
sb.append("Transmit int NOT NULL");

sb.append(")");
		statements.add(sb.toString());
		comments.add("Creating INBOUND_Executions Table");


		sb.delete(0,sb.length());
// The IOI statements embed "\n" after most columns; SQL treats a line break as whitespace, so it
// changes only how the text looks, not how it parses.
sb.append("CREATE TABLE OUTBOUND_IOITbl (\n");

sb.append("ID varchar (30) NOT NULL ,\n");
// IOIid is varchar(20) here, while the ZOrder tables store IOIid as int.
sb.append("IOIid varchar (20) NOT NULL ,\n");
sb.append("IOITransType char (1) NOT NULL ,\n");
sb.append("IOIRefID varchar (30) NULL ,\n");
sb.append("Symbol varchar (5) NOT NULL ,\n");
sb.append("SymbolSfx varchar (5) NULL,\n");
sb.append("SecurityID varchar (10) NULL ,\n");
sb.append("IDSource varchar (5) NULL ,\n");
sb.append("SecurityType varchar (10) NULL,\n");
sb.append("MaturityMonthYear varchar (15) NULL,\n");
sb.append("MaturityDay varchar (2) NULL,\n");
sb.append("PutOrCall int NULL,\n");
sb.append("StrikePrice float NULL,\n");
sb.append("OptAttribute varchar (6) NULL,\n");
sb.append("SecurityExchange varchar (20) NULL,\n");
sb.append("Issuer varchar (50) NULL ,\n");
sb.append("SecurityDesc varchar (20) NULL ,\n");
sb.append("Side char (1) NOT NULL ,\n");
// IOIShares and Price are stored as text in the IOI tables, unlike the numeric quantity and price
// columns in the order tables.
sb.append("IOIShares varchar (10) NOT NULL ,\n");
sb.append("Price varchar (11) NULL ,\n");
sb.append("IOICurrency varchar (3) NULL ,\n");
sb.append("ValidUntilTime varchar (20) NULL ,\n");
sb.append("IOIQltyInd varchar (1) NULL ,\n");
sb.append("IOIOthSvc varchar (6) NULL ,\n");
sb.append("IOINaturalFlag char (1) NULL ,\n");
sb.append("IOIQualifier varchar (20) NULL ,\n");
sb.append("IOIText varchar (255) NULL ,\n");
sb.append("TransactTime varchar (20) NULL,\n");
sb.append("URLLink varchar (255) NULL,\n");

sb.append("TargetCompID varchar (15) NOT NULL ,");
sb.append("SenderCompID varchar (15) NOT NULL ,");
sb.append("TargetSubID varchar (15) NULL ,");
sb.append("SenderSubID varchar (15) NULL ,");
sb.append("SendingDate varchar (20) NULL ,\n");
sb.append("SendingTime varchar (20) NULL ,\n");

// The IOI tables have no TicketID column, which matches the IOI indexes that leave it out.
sb.append("Transmit int NOT NULL ");
sb.append(")");
		statements.add(sb.toString());
		comments.add("Creating OUTBOUND_IOI Table");

		sb.delete(0,sb.length());
sb.append("CREATE TABLE INBOUND_IOITbl (\n");

sb.append("ID varchar (30) NOT NULL ,\n");
sb.append("IOIid varchar (20) NOT NULL ,\n");
sb.append("IOITransType varchar (1) NOT NULL ,\n");
sb.append("IOIRefID varchar (30) NULL ,\n");
sb.append("Symbol varchar (5) NOT NULL ,\n");
sb.append("SymbolSfx varchar (5) NULL,\n");
sb.append("SecurityID varchar (10) NULL ,\n");
sb.append("IDSource varchar (5) NULL ,\n");
sb.append("SecurityType varchar (10) NULL,\n");
sb.append("MaturityMonthYear varchar (15) NULL,\n");
sb.append("MaturityDay varchar (2) NULL,\n");
sb.append("PutOrCall int NULL,\n");
sb.append("StrikePrice float NULL,\n");
sb.append("OptAttribute varchar (6) NULL,\n");
sb.append("SecurityExchange varchar (20) NULL,\n");
sb.append("Issuer varchar (50) NULL ,\n");
sb.append("SecurityDesc varchar (20) NULL ,\n");
sb.append("Side char (1) NOT NULL ,\n");
sb.append("IOIShares varchar (10) NOT NULL ,\n");
sb.append("Price varchar (11) NULL ,\n");
sb.append("IOICurrency varchar (3) NULL ,\n");
sb.append("ValidUntilTime varchar (20) NULL ,\n");
sb.append("IOIQltyInd char (1) NULL ,\n");
sb.append("IOIOthSvc varchar (6) NULL ,\n");
sb.append("IOINaturalFlag char (1) NULL ,\n");
sb.append("IOIQualifier varchar (20) NULL ,\n");
sb.append("IOIText varchar (255) NULL ,\n");
sb.append("TransactTime varchar (20) NULL,\n");
sb.append("URLLink varchar (255) NULL,\n");

sb.append("TargetCompID varchar (15) NOT NULL ,");
sb.append("SenderCompID varchar (15) NOT NULL ,");
sb.append("TargetSubID varchar (15) NULL ,");
sb.append("SenderSubID varchar (15) NULL ,");
sb.append("SendingDate varchar (20) NULL ,\n");
sb.append("SendingTime varchar (20) NULL ,\n");
sb.append("Transmit int NOT NULL ");
sb.append(")");
		statements.add(sb.toString());
		comments.add("Creating INBOUND_IOI Table");

		sb.delete(0,sb.length());

// Cancel-reject rows require OrderID, ClOrdID, OrigClOrdID and OrdStatus; CanReJText holds at most
// 20 characters.
sb.append("CREATE TABLE OUTBOUND_CANCELREJECTTbl (");

sb.append("ID varchar (30) NOT NULL,");
sb.append("OrderID varchar (20) NOT NULL,");
sb.append("SecondaryOrderID varchar (20) NULL,");
sb.append("ClOrdID varchar (20) NOT NULL,");
sb.append("OrigClOrdID varchar (20) NOT NULL,");
sb.append("OrdStatus char (1) NOT NULL,");
sb.append("ClientID varchar (20) NULL,");
sb.append("ExecBroker varchar (20) NULL,");
sb.append("ListID varchar (20) NULL,");
sb.append("CxlRejReason int NULL,");
sb.append("CanReJText varchar (20) NULL,");
sb.append("TargetCompID varchar (15) NOT NULL,");
sb.append("SenderCompID varchar (15) NOT NULL,");
sb.append("TargetSubID varchar (15) NULL,");
sb.append("SenderSubID varchar (15) NULL,");
sb.append("SendingDate varchar (20) NULL,");
sb.append("SendingTime varchar (20) NULL,");
sb.append("TicketID varchar (20) NOT NULL,");
sb.append("Transmit int NOT NULL");

sb.append(")");		statements.add(sb.toString());
		comments.add("Creating OUTBOUND_Cancel Reject Table");

		sb.delete(0,sb.length());

sb.append("CREATE TABLE INBOUND_CANCELREJECTTbl (");

sb.append("ID varchar (30) NOT NULL,");
// Same columns as the outbound cancel-reject table; the extra spaces and "\n" only change the
// whitespace in the SQL text.
sb.append("OrderID varchar (20) NOT NULL, ");
sb.append("SecondaryOrderID varchar (20) NULL, ");
sb.append("ClOrdID varchar (20) NOT NULL, ");
sb.append("OrigClOrdID varchar (20) NOT NULL, ");
sb.append("OrdStatus char (1) NOT NULL, ");
sb.append("ClientID varchar (20) NULL, ");
sb.append("ExecBroker varchar (20) NULL, \n");
sb.append("ListID varchar (20) NULL, ");
sb.append("CxlRejReason int NULL, ");
sb.append("CanReJText varchar (20) NULL, ");
sb.append("TargetCompID varchar (15) NOT NULL ,\n");
sb.append("SenderCompID varchar (15) NOT NULL ,");
sb.append("TargetSubID varchar (15) NULL ,");
sb.append("SenderSubID varchar (15) NULL ,");
sb.append("SendingDate varchar (20) NULL, ");
sb.append("SendingTime varchar (20) NULL, ");
sb.append("TicketID varchar (20) NOT NULL, ");
sb.append("Transmit int NOT NULL ");

sb.append(")");		statements.add(sb.toString());
		comments.add("Creating INBOUND_Cancel Reject Table");

		sb.delete(0,sb.length());							
// ID and OrderID are nullable here, and Transmit is nullable below, whereas most message tables
// require them; OrigClOrdID, ClOrdID, HandlInst, Symbol, Side and both CompIDs are required.
sb.append("CREATE TABLE OUTBOUND_ORDERREPLACETbl (");
sb.append("ID varchar (30) NULL,");
sb.append("OrderID varchar (20) NULL,");
sb.append("ClientID varchar (20) NULL,");
sb.append("ExecBroker varchar (20) NULL,");
sb.append("OrigClOrdID varchar (20) NOT NULL,");
sb.append("ClOrdID varchar (20) NOT NULL,");
sb.append("ListID varchar (20) NULL,");
sb.append("Account varchar (20) NULL,");
sb.append("SettlmntTyp varchar (20) NULL,");
sb.append("FutSettDate varchar (20) NULL,");
sb.append("HandlInst varchar (20) NOT NULL,");
sb.append("ExecInst varchar (20) NULL,");
sb.append("MinQty int NULL,");
sb.append("MaxFloor int NULL,");
sb.append("ExDestination varchar (20) NULL,");
sb.append("Symbol varchar (5) NOT NULL,");
sb.append("SymbolSfx varchar (20) NULL,");
sb.append("SecurityID varchar (20) NULL,");
sb.append("IDSource varchar (20) NULL,");
sb.append("SecurityType varchar (10) NULL,\n");
sb.append("MaturityMonthYear varchar (15) NULL,\n");
sb.append("MaturityDay varchar (2) NULL,\n");
sb.append("PutOrCall int NULL,\n");
sb.append("StrikePrice float NULL,\n");
sb.append("OptAttribute varchar (6) NULL,\n");
sb.append("SecurityExchange varchar (20) NULL,\n");
sb.append("Issuer varchar (20) NULL,");
sb.append("SecurityDesc varchar (20) NULL, ");
sb.append("Side char (1) NOT NULL, ");
sb.append("OrderQty int NULL,");
sb.append("CashOrderQty float NULL,");
sb.append("OrdType char (1) NULL,");
sb.append("Price float NULL, ");
sb.append("StopPx float NULL, ");
sb.append("PegDifference float NULL,");
sb.append("ReplaceCurrency varchar (5) NULL, ");
sb.append("TimeInForce char (1) NULL, ");
sb.append("ExpireTime char (1) NULL, ");
sb.append("Commission float NULL, ");
sb.append("CommType varchar (20) NULL, ");
sb.append("Rule80A varchar (20) NULL, ");
sb.append("ForexReq varchar (20) NULL, ");
sb.append("SettlCurrency varchar (20) NULL, ");
sb.append("ReplaceText varchar (20) NULL, ");
// These columns repeat the ZOrder tables' set from FutSettDate2 through MaxShow, in the same order
// but without PegDifference, which appears earlier in this table.
sb.append("FutSettDate2 varchar (15) NULL,");		
sb.append("OrderQty2 float NULL,");		
sb.append("OpenClose varchar (20) NULL,");		
sb.append("CoveredOrUncovered int NULL,");		
sb.append("CustomerOrFirm int NULL,");		
sb.append("MaxShow int NULL,");		
sb.append("LocateReqd char (1) NULL,");
sb.append("TargetCompID varchar (15) NOT NULL ,");
sb.append("SenderCompID varchar (15) NOT NULL ,");
sb.append("TargetSubID varchar (15) NULL ,");
sb.append("SenderSubID varchar (15) NULL ,");
sb.append("SendingDate varchar (20) NULL, ");
sb.append("SendingTime varchar (20) NULL,");
sb.append("TicketID varchar (20) NULL, ");
sb.append("Transmit int NULL");

sb.append(")");		statements.add(sb.toString());
		comments.add("Creating OUTBOUND_CancelReplace Table");
		
		sb.delete(0,sb.length());		
// Mirrors the outbound replace table column for column; only ExpireTime differs in type
// (varchar(1) here, char(1) there), plus some embedded line breaks.
sb.append("CREATE TABLE INBOUND_ORDERREPLACETbl (");
sb.append("ID varchar (30) NULL,");
sb.append("OrderID varchar (20) NULL,");
sb.append("ClientID varchar (20) NULL,");
sb.append("ExecBroker varchar (20) NULL,");
sb.append("OrigClOrdID varchar (20) NOT NULL,");
sb.append("ClOrdID varchar (20) NOT NULL,");
sb.append("ListID varchar (20) NULL,");
sb.append("Account varchar (20) NULL,");
sb.append("SettlmntTyp varchar (20) NULL,");
sb.append("FutSettDate varchar (20) NULL,");
sb.append("HandlInst varchar (20) NOT NULL,");
sb.append("ExecInst varchar (20) NULL,");
sb.append("MinQty int NULL,");
sb.append("MaxFloor int NULL,");
sb.append("ExDestination varchar (20) NULL,");
sb.append("Symbol varchar (5) NOT NULL,");
sb.append("SymbolSfx varchar (20) NULL,");
sb.append("SecurityID varchar (20) NULL,");
sb.append("IDSource varchar (20) NULL,");
sb.append("SecurityType varchar (10) NULL,\n");
sb.append("MaturityMonthYear varchar (15) NULL,\n");
sb.append("MaturityDay varchar (2) NULL,\n");
sb.append("PutOrCall int NULL,\n");
sb.append("StrikePrice float NULL,\n");
sb.append("OptAttribute varchar (6) NULL,\n");
sb.append("SecurityExchange varchar (20) NULL,\n");
sb.append("Issuer varchar (20) NULL,");
sb.append("SecurityDesc varchar (20) NULL, ");
sb.append("Side char (1) NOT NULL, ");
sb.append("OrderQty int NULL,");
sb.append("CashOrderQty float NULL,");
sb.append("OrdType char (1) NULL,");
sb.append("Price float NULL, ");
sb.append("StopPx float NULL, ");
sb.append("PegDifference float NULL,");
sb.append("ReplaceCurrency varchar (5) NULL, ");
sb.append("TimeInForce char (1) NULL, ");
sb.append("ExpireTime varchar (1) NULL, \n");
sb.append("Commission float NULL, ");
sb.append("CommType varchar (20) NULL, ");
sb.append("Rule80A varchar (20) NULL, ");
sb.append("ForexReq varchar (20) NULL, ");
sb.append("SettlCurrency varchar (20) NULL, ");
sb.append("ReplaceText varchar (20) NULL, ");
sb.append("FutSettDate2 varchar (15) NULL,");		
sb.append("OrderQty2 float NULL,");		
sb.append("OpenClose varchar (20) NULL,");		
sb.append("CoveredOrUncovered int NULL,");		
sb.append("CustomerOrFirm int NULL,");		
sb.append("MaxShow int NULL,");		
sb.append("LocateReqd char (1) NULL,");
sb.append("TargetCompID varchar (15) NOT NULL ,\n");
sb.append("SenderCompID varchar (15) NOT NULL ,");
sb.append("TargetSubID varchar (15) NULL ,");
sb.append("SenderSubID varchar (15) NULL ,");
sb.append("SendingDate varchar (20) NULL, ");
sb.append("SendingTime varchar (20) NULL,");
sb.append("TicketID varchar (20) NULL, ");
sb.append("Transmit int NULL");

sb.append(")");		statements.add(sb.toString());
		comments.add("Creating INBOUND_CancelReplace Table");

		sb.delete(0,sb.length());

// Basket symbol status rows carry no routing or ticket columns; only Symbol and BuySell are
// required, and BuySell is an int where the message tables use a char Side.
sb.append("CREATE TABLE OUTBOUND_BASKETSYMBOLSTATUSTbl (");

sb.append("CommitedShares int NULL,");
sb.append("StrikePrice float NULL,");
sb.append("OpenShares int NULL,");
sb.append("StoppedShares int NULL,");
sb.append("BasketID varchar (25) NULL,");
sb.append("TotalShares int NULL,");
sb.append("Symbol varchar (5) NOT NULL,");
sb.append("BuySell int NOT NULL,");
sb.append("ExecutedShares int NULL,");
sb.append("LeavesShares int NULL, ");
sb.append("Group1 varchar (50) NULL,");
sb.append("Group2 varchar (50) NULL");

sb.append(")");		statements.add(sb.toString());
		comments.add("Creating OUTBOUND_Basket Symbol Status Table");

		sb.delete(0,sb.length());
		
sb.append("CREATE TABLE INBOUND_BASKETSYMBOLSTATUSTbl (");

sb.append("CommitedShares int NULL,");
sb.append("StrikePrice float NULL,");
sb.append("OpenShares int NULL,");
sb.append("StoppedShares int NULL,");
sb.append("BasketID varchar (25) NULL,");
sb.append("TotalShares int NULL,");
sb.append("Symbol varchar (5) NOT NULL,");
sb.append("BuySell int NOT NULL,");
sb.append("ExecutedShares int NULL,");
sb.append("LeavesShares int NULL, ");
sb.append("Group1 varchar (50) NULL,");
sb.append("Group2 varchar (50) NULL");

sb.append(")");		statements.add(sb.toString());
		comments.add("Creating INBOUND_Basket Symbol Status Table");

		sb.delete(0,sb.length());
		
// Basket rows require BasketID, UserID and Side; Side is varchar(50) here, wider than the char(1)
// Side of the message tables.
sb.append("CREATE TABLE OUTBOUND_BASKETTbl (");
sb.append("BasketID varchar (25) NOT  NULL,");
sb.append("UserID varchar (50) NOT NULL,");
sb.append("Side varchar (50) NOT NULL,");
sb.append("CompID varchar(50) NULL,");
sb.append("SubID varchar (50) NULL,");
sb.append("CustomerName varchar (50) NULL,");
sb.append("Strategy varchar (50) NULL,");
sb.append("AccountNO varchar (50) NULL");
sb.append(")");		statements.add(sb.toString());
		comments.add("Creating OUTBOUND_Basket Table");
		  
		sb.delete(0,sb.length());
		
sb.append("CREATE TABLE INBOUND_BASKETTbl (");
sb.append("BasketID varchar (25) NOT  NULL,");
sb.append("UserID varchar (50) NOT NULL,");
sb.append("Side varchar (50) NOT NULL,");
sb.append("CompID varchar(50) NULL,");
sb.append("SubID varchar (50) NULL,");
sb.append("CustomerName varchar (50) NULL,");
sb.append("Strategy varchar (50) NULL,");
sb.append("AccountNO varchar (50) NULL");
sb.append(")");		statements.add(sb.toString());
		comments.add("Creating INBOUND_Basket Table");

		sb.delete(0,sb.length());
		
// Every column in the wave symbol status tables is nullable, so a row can be inserted with any
// subset of values.
sb.append("CREATE TABLE OUTBOUND_WAVESYMBOLSTATUSTbl (");
sb.append("TotalShares int NULL,");
sb.append("Symbol varchar (15)  NULL,");
sb.append("BuySell int NULL,");
sb.append("Volume int NULL,");	
sb.append("ExecutedShares int  NULL,");	
sb.append("LeavesShares int  NULL,");		
sb.append("WaveID varchar (30) NULL,");
sb.append("SentBid float NULL,");
sb.append("SentAsk float NULL,");
sb.append("SentBidSize int NULL,");
sb.append("SentAskSize int NULL");
sb.append(")");		statements.add(sb.toString());
		comments.add("Creating OUTBOUND_Wave Symbol Status Table");
		
		sb.delete(0,sb.length());
		
sb.append("CREATE TABLE INBOUND_WAVESYMBOLSTATUSTbl (");
sb.append("TotalShares int NULL,");
sb.append("Symbol varchar (15)  NULL,");
sb.append("BuySell int NULL,");
sb.append("Volume int NULL,");	
sb.append("ExecutedShares int  NULL,");	
sb.append("LeavesShares int  NULL,");		
sb.append("WaveID varchar (30) NULL,");
sb.append("SentBid float NULL,");
sb.append("SentAsk float NULL,");
sb.append("SentBidSize int NULL,");
sb.append("SentAskSize int NULL");
sb.append(")");		statements.add(sb.toString());
		comments.add("Creating INBOUND_Wave Symbol Status Table");
		
		sb.delete(0,sb.length());
		
// The wave tables hold BasketID and WaveID pairs, and the ticket table below holds WaveID and
// TicketID pairs, so shared column names connect baskets to waves and waves to tickets; only an
// outbound ticket table is created.
sb.append("CREATE TABLE OUTBOUND_WAVETbl (");
sb.append("BasketID varchar (30) NULL,");
sb.append("WaveID varchar (25) NULL");
sb.append(")");		statements.add(sb.toString());
		comments.add("Creating OUTBOUND_Wave Table");
		
		sb.delete(0,sb.length());
		
sb.append("CREATE TABLE INBOUND_WAVETbl (");
sb.append("BasketID varchar (30)  NULL,");
sb.append("WaveID varchar (25) NULL");
sb.append(")");		statements.add(sb.toString());
		comments.add("Creating INBOUND_Wave Table");
		

		sb.delete(0,sb.length());
		
sb.append("CREATE TABLE OUTBOUND_TICKETTbl (");
sb.append("WaveID varchar (25)  NULL,");
sb.append("TicketID varchar (25) NULL");
sb.append(")");		statements.add(sb.toString());
		comments.add("Creating OUTBOUND_Ticket Table");

		sb.delete(0,sb.length());
		// A counter table: the seed insert near the end of this method stores ColumnID 1 with
		// Order_ID 0, and CreateStoredProcedureForID's statements read and increment the row where
		// ColumnID = 1.
		sb.append("CREATE TABLE OrderIDTbl (");
		sb.append("ColumnID int NOT NULL,");	
		sb.append("Order_ID int NOT NULL");
		sb.append(")");
		statements.add(sb.toString());
		comments.add("Creating OrderIDTbl Table");

		sb.delete(0,sb.length());
		// Same single-row counter layout as OrderIDTbl, seeded later with ColumnID 1 and
		// Execution_ID 0.
		sb.append("CREATE TABLE ExecutionIDTbl (");
		sb.append("ColumnID int NOT NULL,");	
		sb.append("Execution_ID int NOT NULL");
		sb.append(")");
		statements.add(sb.toString());
		comments.add("Creating ExecutionIDTbl Table");
		

		sb.delete(0,sb.length());
		// Also seeded with one row, ColumnID 1 and isProperlySaved 0; reading that flag is left to
		// code outside this class.
		sb.append("CREATE TABLE TradeMonitorStateTbl (");
		sb.append("ColumnID int NOT NULL,");	
		sb.append("isProperlySaved int NOT NULL");
		sb.append(")");
		statements.add(sb.toString());
		comments.add("Creating TradeMonitorStateTbl Table");
		

		sb.delete(0,sb.length());
		// Unlike the counter tables, TicketIDTbl gets no seed row, so it starts empty; all three
		// of its columns are required.
		sb.append("CREATE TABLE TicketIDTbl (");
		sb.append("TicketID varchar(30) NOT NULL,");	
		sb.append("CompID varchar(25) NOT NULL,");	
		sb.append("ClOrdID varchar(10) NOT NULL");
		sb.append(")");
		statements.add(sb.toString());
		comments.add("Creating TicketIDTbl Table");

		// PositionTable
		sb.delete(0,sb.length());
		
// The inbound position table is added before the outbound one, the reverse of the order used for
// the other table pairs; the two have identical, all-nullable columns.
sb.append("CREATE TABLE INBOUND_POSITIONTbl (");
sb.append("PositionID varchar (25) NULL,");
sb.append("Symbol varchar (10) NULL,");
sb.append("Side varchar (5) NULL,");
sb.append("OrderQty int NULL,");
sb.append("SubID varchar (20) NULL,");
sb.append("CompID varchar (20) NULL");
sb.append(")");
statements.add(sb.toString());
comments.add("Creating INBOUND_POSITION Table");

sb.delete(0,sb.length());		
sb.append("CREATE TABLE OUTBOUND_POSITIONTbl (");
sb.append("PositionID varchar (25) NULL,");
sb.append("Symbol varchar (10) NULL,");
sb.append("Side varchar (5) NULL,");
sb.append("OrderQty int NULL,");
sb.append("SubID varchar (20) NULL,");
sb.append("CompID varchar (20) NULL");
sb.append(")");
statements.add(sb.toString());
comments.add("Creating OUTBOUND_POSITION Table");
		  
		sb.delete(0,sb.length());
		// The seed inserts come after every CREATE TABLE because CreateTables runs the list in
		// order and stops at the first failure; a row is inserted only if all table creates before
		// it succeeded. For example, the stored row (1, 0) means ColumnID 1 with a counter value
		// of 0.
		sb.append("Insert into OrderIDTbl values (1, 0)");
		statements.add(sb.toString());
		comments.add("initialising Order ID  Table");



		sb.delete(0,sb.length());
		sb.append("Insert into ExecutionIDTbl values (1, 0)");
		statements.add(sb.toString());
		comments.add("initialising Execution ID Table");


		sb.delete(0,sb.length());
		// Seeds the state row with isProperlySaved 0, keyed like the counter rows by ColumnID 1.
		sb.append("Insert into TradeMonitorStateTbl values (1, 0)");
		statements.add(sb.toString());
		comments.add("initialising TradeMonitorStateTbl Table");


		}
		/**
		 * Creates four named statements that work on the single seeded counter rows. After the
		 * seed (1, 0), running Update_OrderID and then get_OrderID returns 1, and repeating the
		 * pair returns 2. The same holds for the execution counter.
		 */
		private boolean CreateStoredProcedureForID(Connection conn)
		{
			boolean status;
			status = true;
			Statement st = null;
			try
			{
				// All four statements share one try, so the first failure skips the rest; an
				// already existing name, for example, would stop the remaining definitions.
				st  = conn.createStatement();
				// Both counter statements filter on ColumnID = 1, so they depend on the row
				// inserted by initializeStatComments; without that row the update changes nothing
				// and the select returns no rows.
				st.execute("CREATE STATEMENT Update_OrderID AS UPDATE OrderIDTbl SET Order_ID = Order_ID + 1 where ColumnID = 1");
				st.execute("CREATE STATEMENT get_OrderID AS SELECT Order_ID FROM OrderIDTbl where ColumnID = 1");
				st.execute("CREATE STATEMENT Update_ExecutionID AS UPDATE ExecutionIDTbl SET Execution_ID = Execution_ID + 1 where ColumnID = 1");
				st.execute("CREATE STATEMENT get_ExecutionID AS SELECT Execution_ID FROM ExecutionIDTbl  where ColumnID = 1");

				System.out.println("Stored Procedures are created for getting unique IDs");

			}
			catch (Exception e)
			{
				e.printStackTrace();
				return false;
			}
			finally {
				// Closing happens in finally so the Statement is released on the failure return as
				// well; a close error goes to Log.error rather than changing the returned status.
				if (st != null)
				{
					try {
						st.close();
					} catch (Exception ec) {
						
						Log.error(getClass().getName(),"CreateStoredProcedureForID - closing Statement",ec);
					}
				}
			}
			return status;
		}

		/**
		 * Runs the statements built by initializeStoredProcedures. Unlike CreateTables, it keeps
		 * going after a failure and records it in status, so it returns false if any statement
		 * failed and true only if all succeeded.
		 */
		private boolean CreateStoredProcedures(Connection conn)
		{
			boolean status;
			status = true;
			ArrayList procedureStatements = new ArrayList();	
			ArrayList procedureComments = new ArrayList();	

			// Fills the statement and label lists in matching order, which the lockstep iteration
			// below depends on.
			initializeStoredProcedures(procedureStatements,procedureComments);
			Statement st = null;
			try
			{
			try
			{
				// A null connection throws here and the method returns false without running any
				// statement.
				st  = conn.createStatement();
			}
			catch (Exception e)
			{
				e.printStackTrace();
				return false;
			}
			Iterator i = procedureStatements.iterator();
			Iterator icomments = procedureComments.iterator();
     	   while (i.hasNext()) 
           {
            try 
		   	{
    		System.out.print((String)icomments.next());
	        st.execute((String)i.next());
		    System.out.println(" Success");
			} 
			catch (SQLException se) 
			{
			System.out.println("FAILED!!!!!!!!");
			se.printStackTrace();
			// Marks the failure but lets the loop continue with the next statement, so one failed
			// definition does not block the others.
			status = false;
    		} 
   
          }
			}
		finally 
		{
		    if (st != null) 
			{
    		try 
			{
				st.close();
			} 
			catch (Exception ec) 
			{
				Log.error(getClass().getName(),"CreateStoredProcedures - closing Statement",ec);
			}
			}
		}		
			return status;
		}
		
		

		/**
		 * Builds a single named statement that takes one parameter per order-cancel column and
		 * inserts them as one row, and adds it with its label to the caller's lists.
		 */
		private void initializeStoredProcedures(ArrayList statements, ArrayList comments)
		{
			// Creating stored procedure for Order Cancel Messages	
			
			StringBuffer sb = new StringBuffer("CREATE STATEMENT saveOrderCancel ");

			sb.append("(");
			// Every parameter except SecurityType has a NULL default, so a call may leave most of
			// them out and the matching values are inserted as NULL.
			sb.append("@ID int = NULL ,");
			sb.append("@OrigClOrdID varchar (30) = NULL ,");
			sb.append("@OrderID varchar (30) = NULL ,");
			sb.append("@ClOrdID varchar (30) = NULL ,");
			sb.append("@ListID varchar (15) = NULL ,");
			sb.append("@ClientID varchar (15) = NULL ,");
			sb.append("@ExecBroker varchar (15) = NULL ,");
			sb.append("@Symbol varchar (15) = NULL ,");
			sb.append("@SymbolSfx varchar (10) = NULL ,");
			sb.append("@SecurityID varchar (15) = NULL ,");
			sb.append("@IDSource varchar (3) = NULL ,");
			sb.append("@SecurityType varchar (6) ,");
			sb.append("@MaturityMonthYear varchar (20) = NULL,");
			sb.append("@MaturityDay varchar (2) = NULL,");
			sb.append("@PutOrCall char (1) = NULL,");
			sb.append("@StrikePrice float = NULL,");
			sb.append("@OptAttribute varchar (10) = NULL,");
			sb.append("@SecurityExchange varchar (20) = NULL,");
			sb.append("@Issuer varchar (50) = NULL ,");
			sb.append("@SecurityDesc varchar (20) = NULL ,");
			sb.append("@Side char (1) = NULL ,");
			sb.append("@OrderQty int = NULL ,");
			sb.append("@CashOrderQty float =  NULL,");								
			sb.append("@OrderCancelText varchar (255) = NULL ,");
			sb.append("@TargetCompID varchar (15) = NULL ,");
			sb.append("@SenderCompID varchar (15) = NULL ,");
			sb.append("@TargetSubID varchar (15) = NULL ,");
			sb.append("@SenderSubID varchar (15) = NULL ,");
			sb.append("@SendingTime varchar (20) = NULL ,");
			sb.append("@SendingDate varchar (20) = NULL ,");
			sb.append("@CxlType char (1) = NULL,");
			sb.append("@TicketID varchar (15) = NULL ,");
			sb.append("@Transmit char (1) = NULL");

			sb.append(")");
		
			sb.append("AS");
			// The VALUES list is positional, with no column list, so the parameter order must
			// match the column order of the target table exactly; adding or moving a column in the
			// table means editing this list as well.
			sb.append("insert into OrderCancelTbl");
			sb.append("values (@ID, @OrigClOrdID, @OrderID, @ClOrdID, @ListID,");
			sb.append("@ClientID, @ExecBroker, @Symbol,");
			sb.append("@SymbolSfx, @SecurityID, @IDSource,");
			sb.append("@SecurityType, @MaturityMonthYear, @MaturityDay, ");
			sb.append("@PutOrCall, @StrikePrice, @OptAttribute, @SecurityExchange,");
			sb.append("@Issuer, @SecurityDesc, @Side, @OrderQty, @CashOrderQty, @OrderCancelText,");
			sb.append("@TargetCompID,  @SenderCompID, @TargetSubID, @SenderSubID,");
			sb.append("@SendingTime, @SendingDate, @CxlType,");
			sb.append("@TicketID, @Transmit)");
			// Only this one statement is added, so the list handed to CreateStoredProcedures holds
			// exactly one entry and one label.
			statements.add(sb.toString());
			comments.add("creating saveOrderCancel");
		}
}
