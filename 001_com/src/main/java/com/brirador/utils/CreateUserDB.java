package com.brirador.utils;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * Creates a Cloudscape database and the tables UserInfo, RemoteTable and Properties in it.
 */
public class CreateUserDB {
	
	private String prefixDBURL = "jdbc:cloudscape:";
	private String DBName;

	/**
	 * Constructor method that creates the user DB
	 * if it does not exist
	 *
	 * Tables created are:
	 * UserInfo, RemoteTable and Properties
	 */
	public CreateUserDB(String name) {
		Connection c = CreateDB(name);
		if (c != null) {
			CreateTables(c);
			shutDownDB(c);
		}
	}
	/**
	 * Shuts down a  DB.
	 * @param conn The Connection to close
	 */		
	private void shutDownDB(Connection conn)  {
		try {
			System.out.print("Shutting Down DB");
			conn.close();

			// This URL names no database, so the shutdown applies to the whole Cloudscape system
			// and not only to DBName.
			StringBuffer sb = new StringBuffer(prefixDBURL);
			sb.append(";shutdown=true");

			// use the driver to shut down the database
			DriverManager.getConnection(sb.toString());

		}    		
		catch (SQLException se) {
			System.out.println(" Success");
		}
	}			

	/**
	 * Creates a DB.
	 * @param name The name of the DB to create
	 * @return Connection The ConnectionTo the db
	 */	
	private Connection CreateDB(String name) {
		// A null or empty name falls back to the database name UserDB.
		if (name == null || name.equals("")) {
			DBName = "UserDB";
		}
		else 	DBName = name;
		try {
			//Load cloudscape jdbc driver
			Class.forName("COM.cloudscape.core.JDBCDriver").newInstance();
			System.out.println("Loaded the cloudscape JDBC driver. Hello, World!");

			StringBuffer DBURLBuffer = new StringBuffer();
			DBURLBuffer.append(prefixDBURL);
			DBURLBuffer.append(DBName);
			// With create=true the driver creates the database if it is absent and otherwise just
			// connects to it. For example, the name Users gives jdbc:cloudscape:Users;create=true.
			DBURLBuffer.append(";create=true");

			Connection conn = DriverManager.getConnection(DBURLBuffer.toString());

			System.out.println("Created and connected to database " + DBName);
			return conn;
		} 
		catch (Throwable e) 
		{
			System.out.println("exception thrown");

			e.printStackTrace();
			return null;
		}// end catch

	}//end createDB
	
	/**
	 * Creates Tables in the DB.
	 * @param conn The Connection To the db
	 * @return boolean	success	
	 */	
	private boolean CreateTables(Connection conn){
		boolean status = true;
		
		// The two lists run in parallel: the n-th comment is printed just before the n-th
		// statement runs, so entries must be added to both in pairs.
		ArrayList TABLE_STATEMENTS = new ArrayList();
		ArrayList TABLE_COMMENTS = new ArrayList();

		initializeStatComments(TABLE_STATEMENTS, TABLE_COMMENTS);
		
		Statement st = null;
		// The finally below closes the statement on every return path, including the early ones.
		try {
			//create table statements
			try {
				st = conn.createStatement();
			}
			catch (Exception e) {
				e.printStackTrace();
				return false;
			}

			// The loop stops at the first statement that fails. Tables created before it remain,
			// and those after it are not created. On a database that already has UserInfo, the
			// first CREATE TABLE fails and nothing more runs.
			for (Iterator i = TABLE_STATEMENTS.iterator(), icomments = TABLE_COMMENTS.iterator(); i.hasNext(); )
			{
				try {
					System.out.print((String)icomments.next());
					st.execute((String)i.next());	
					System.out.println(" Success");
					}
				catch (SQLException se) {
					System.out.println("FAILED!!!!!!!!");
					se.printStackTrace();
					return false;
				}
			}
			return true;
		}
		finally {
			if (st != null) try { st.close(); } catch (Exception ec) { Log.error(getClass().getName(), "CreateTables - closing Statement", ec); }
		}
	}//end create table

	/**
	 * Initializes statements and comments for the creation of tables in the DB.
	 * @param statements The array in which the statements will be stored
	 * @param comments The array in which the comments will be stored
	 */	
	
	public void initializeStatComments(ArrayList statements, ArrayList comments)  {
		//UserInfo
		StringBuffer sb = new StringBuffer("CREATE TABLE UserInfo (");
			
		sb.append("FirstName char (30) NULL,");
		sb.append("LastName char (30) NOT NULL,");
		sb.append("SubID char (15) NOT NULL ,");		
		sb.append("CompID char (15) NOT NULL ,");
		sb.append("Side char (15) NULL ,");
		sb.append("Password char (10) NOT NULL");					
		sb.append(")");
		// Each table adds exactly one statement and one comment, which keeps both lists the same
		// length.
		statements.add(sb.toString());
		comments.add("Creating UserInfo");

		//RemoteTable
		sb.delete(0, sb.length());
		// The buffer is emptied and reused for each table, so the previous table's text must be
		// added to the list before this point.
		sb.append("CREATE TABLE RemoteTable (");
		sb.append("SubID char (30) NULL,");		
		sb.append("CompID char (30) NOT NULL,");
		sb.append("RemoteTableID char (51) NULL");			
		sb.append(")");	

		statements.add(sb.toString());
		comments.add("Creating RemoteTable");	

		//Properties table
		sb.delete(0, sb.length());
		sb.append("CREATE TABLE Properties (");
		sb.append("Name char (30) NOT NULL,");
		sb.append("Value char (70) NOT NULL");
		sb.append(")");
		statements.add(sb.toString());
		comments.add("Creating Properties");

	}//end initialize statements and comments
	
	/**
	 * Method that creates SP in the cloudscapeDB
	 * 
	 * @return boolean status
	 */	
	private boolean CreateStoredProcedures(Connection conn)
	{
		boolean status = true;

		ArrayList procedureStatements = new ArrayList();
		ArrayList procedureComments = new ArrayList();

		initializeStoredProcedures(procedureStatements, procedureComments);
		
		Statement st;
		try {
			st = conn.createStatement();
			}
		catch (Exception e) {
			e.printStackTrace();
			return false;
		}

		for (Iterator i = procedureStatements.iterator(), icomments = procedureComments.iterator();
			i.hasNext(); )
		{
			try {
				System.out.print((String)icomments.next());
				st.execute((String)i.next());	
				System.out.println(" Success");
				}
			catch (SQLException se) {
				System.out.println("FAILED!!!!!!!!");
				se.printStackTrace();
				return false;
			}
			finally {
        		if (st != null) try { st.close(); } catch (Exception e) { Log.error(getClass().getName(), "CreateStoredProcedures", e); }
    		}

		}
		return true;
	}//end create StoredProcedures


	/**
	 * Initializes statements and comments for the creation of Stored Procedures in the DB.
	 * @param statements The array in which the statements will be stored
	 * @param comments The array in which the comments will be stored
	 */	
	//Fill Arraylists with SP name, and actual code
	private void initializeStoredProcedures(ArrayList statements, ArrayList comments) 
	{
		StringBuffer sb = new StringBuffer("CREATE STATEMENT saveOrderCancel "); 
		sb.append("(");
		sb.append("@ID int = NULL ,");
		sb.append("@OrigClOrdID char (30) = NULL ,");
		sb.append("@OrderID char (30) = NULL ,");
		sb.append("@ClOrdID char (30) = NULL ,");
		sb.append("@ListID char (15) = NULL ,");
		sb.append("@ClientID char (15) = NULL ,"); 	//client account
		sb.append("@ExecBroker char (15) = NULL ,"); 	//executing firm
		sb.append("@Symbol char (15) = NULL ,");
		sb.append("@SymbolSfx char (10) = NULL ,");
		sb.append("@SecurityID char (15) = NULL ,");
		sb.append("@IDSource char (3) = NULL ,");
		sb.append("@SecurityType char (6) ,");
		sb.append("@MaturityMonthYear char (20) = NULL,");
		sb.append("@MaturityDay char (2) = NULL,");
		sb.append("@PutOrCall char (1) = NULL,");
		sb.append("@StrikePrice float = NULL,");
		sb.append("@OptAttribute char (10) = NULL,");
		sb.append("@SecurityExchange char (20) = NULL,");
		sb.append("@Issuer char (50) = NULL ,");
		sb.append("@SecurityDesc char (20) = NULL ,"); 
		sb.append("@Side char (1) = NULL ,"); 
		sb.append("@OrderQty int = NULL ,");
		sb.append("@CashOrderQty float =  NULL,");
		sb.append("@OrderCancelText char (255) = NULL ,");
		sb.append("@TargetCompID char (15) = NULL ,");		
		sb.append("@SenderCompID char (15) = NULL ,");		
		sb.append("@TargetSubID char (15) = NULL ,");		
		sb.append("@SenderSubID char (15) = NULL ,");		
		sb.append("@SendingTime char (20) = NULL ,");
		sb.append("@SendingDate char (20) = NULL ,");
		sb.append("@CxlType char (1) = NULL,");
		sb.append("@TicketID char (15) = NULL ,");
		sb.append("@Transmit char (1) = NULL");
		
		sb.append(")");

		sb.append("AS");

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

		statements.add(sb.toString());
		comments.add("creating saveOrderCancel");
	}//end create initialize SP	

}
