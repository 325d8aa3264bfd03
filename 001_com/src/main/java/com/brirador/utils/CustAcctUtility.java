package com.brirador.utils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Properties;
import java.util.StringTokenizer;

/**
 * Utility to load the customer account information
 */
public class CustAcctUtility {

	//Global variables used for connecting to the database.
	private Connection con;
	private String IP = "";	
	private String SID = "";
	private String SEPARATOR = "";
	private String user = "indigo";
	private String password;
	private String filename = null;
	private String inputFileName = "";
	private PreparedStatement batchUpdateStmt = null;
	
	//Example:
	//java com.brirador.utils.CustAcctUtility inputFilename propertiesfilenamewithpath password

	/**
	 * @param args input file name, properties file name and password
	 */
	public static void main(String args[]) {
		CustAcctUtility custAcctUtility1 = new CustAcctUtility();
		if (args.length != 3) {
			System.out.println("Invalid number of arguments");
			System.out.println("Usage: java com.brirador.utils.CustAcctUtility inputFilename propertiesfilenamewithpath password");
			System.out.println("Note: Data should be comma separated with" +
					"values for subid,compid,customer & account");
			return;
		}
		custAcctUtility1.setup(args[0], args[1],args[2]);
		custAcctUtility1.runUtility();
	}

	/**
	 * Order matters here. The properties set IP, SID and SEPARATOR before the connection is
	 * opened, and the statement can only be prepared once a connection exists. A failure while
	 * loading properties or connecting ends the JVM with status -1.
	 */
	public void setup(String inputFileName, String propFilename, String password) {
		this.inputFileName = inputFileName;
		this.filename = propFilename;
		this.password = password;
		loadPropertiesFile();
		connectDB();
		createStatement();
	}

	/**
	 * Overloaded version without password
	 */ 
	public void setup(String inputFileName, String propFilename){
		setup(inputFileName,propFilename,null);
	}
	
	/**
	 * Main execution block that reads input file and initiates further action
	 */
	public void runUtility() {
				
		try{
			// A missing or unreadable input file ends the JVM with status -1.
			try (RandomAccessFile raf = new RandomAccessFile(inputFileName,"r")) {
				
				String nextLine = null;
				// The table is emptied before any line is read, so each run replaces all rows
				// instead of adding to them.
				this.clearCustomerAccounts();
				int ctr = 0;
				int rec = 0;
				StringTokenizer st = null;
				//NOTE: DB's need to be set up with a schema and user account
				//prior to running this utility.

				while((nextLine = raf.readLine()) != null) {
					// StringTokenizer treats every character of SEPARATOR as a delimiter and
					// merges adjacent ones, so an empty field is dropped: "a,,b,c" gives 3 tokens
					// and the line is rejected.
					st = new StringTokenizer(nextLine, this.SEPARATOR);
					// ctr counts every physical line, blank ones included, so the line numbers
					// reported in errors match the file.
					ctr++;

					if (nextLine.length() == 0) {
						continue;	
					}

					// input record must contain 4 tokens
					if (st.countTokens() != 4) {
						// raw input recordcount is the location where the record
						// has occurred in the input so that it can be  easily fixed
						System.out.println("Error: Line# " + ctr + " is not formatted correctly, skipping");
						continue;
					}			

					try {
						// Stores the customer accountid in the database
						batchUpdateStmt.setString(1, st.nextToken().trim());
						batchUpdateStmt.setString(2, st.nextToken().trim());
						batchUpdateStmt.setString(3, st.nextToken().trim());
						batchUpdateStmt.setString(4, st.nextToken().trim());
						batchUpdateStmt.execute();

					}
					catch (SQLException e) {
						// ORA-00001: unique constraint violation
						String str = e.getMessage();
						if (str.startsWith("ORA-00001:")) {
							continue;
						}
						System.out.println("Error: Line# " + ctr + " could not be saved, skipping");
						e.printStackTrace();
						continue;
					}
					rec++;
				}  // while there is more data

				try{
					batchUpdateStmt.executeBatch();
					//
					// report the total number of added records 
					//
					System.out.println("#Records added:" + rec );
				}
				catch (SQLException e) {
					System.out.println("Error: Saving customer accounts to the db");
					e.printStackTrace();
				}		
			}	
		}
		catch (FileNotFoundException e){
			System.out.println(inputFileName + "   File not found!");
			System.exit(-1);
		}
		catch (IOException e){
			System.out.println(inputFileName + "   File is Invalid!");
			System.exit(-1);			
		}

		// close the database connections
		this.closeDB();
	}

	public void loadPropertiesFile() {
		// Load in the properties.
		Properties prop = new Properties();
		BufferedInputStream bis = null;
		try{
			prop = new Properties();
			bis = new BufferedInputStream(new FileInputStream( new File(filename)));
			prop.load(bis);				
		}
		catch (FileNotFoundException e){
			System.out.println(filename + "   File not found!");
			System.exit(-1);
		}
		catch (IOException e){
			System.out.println(filename + "   File is Invalid!");
			System.exit(-1);			
		}
		finally{
			if(bis!=null){
				try{
					bis.close();
				}
				catch(IOException e){
					Log.error(getClass().getName(), "loadPropertiesFile", e);
				}
			}
		}

		// These defaults apply when a key is missing: host PAPA, SID PTS and a comma separator.
		IP 	= prop.getProperty("IP","PAPA");
		SID	= prop.getProperty("SID", "PTS");
		SEPARATOR = prop.getProperty("SEPARATOR", ",");
		user = "indigo";
	}

	private void connectDB() {
		try {
			// Load the driver
			Class.forName("oracle.jdbc.driver.OracleDriver").newInstance();	
			// This builds a thin-driver URL on port 1521; with the defaults it is
			// jdbc:oracle:thin:@PAPA:1521:PTS.
			this.con = DriverManager.getConnection ("jdbc:oracle:thin:@"+IP+":1521:"+SID, user, password);
		}
		catch (Exception e){
			System.out.println("Error while connecting to database: ");
			e.printStackTrace();
			System.exit(-1);
		}
	}

	/**
	 * Create SQL statement with prepared execution capability
	 */
	private void createStatement() {
		try{
			batchUpdateStmt = con.prepareStatement("insert into customer_account_tbl values (?,?,?,?)");
		}
		catch (SQLException e) {
			System.out.println("Error in creating the SQL statement");
			e.printStackTrace();
			System.exit(-1);
		}
	}

	/**
	 * Close a database connection
	 */
	private void closeDB() {
		try {
			if (this.con != null) {
				con.close();
			}
		}
		catch (SQLException e) {
			//Ignore this;
		}

		try {
			if (this.batchUpdateStmt != null) {
				batchUpdateStmt.close();
			}
		}		
		catch (SQLException e) {
			Log.error(getClass().getName(), "closeDB", e);
		}		
	}


	/**
	 * Clear the Customer Account data from the database.
	 */
	private void clearCustomerAccounts() {
		Statement stmt = null;
		try
		{
			stmt = con.createStatement();
			stmt.execute("DELETE FROM CUSTOMER_ACCOUNT_TBL");
		}
		catch(Exception e)
		{
			System.out.println("Error in clearing the Customer Accounts table");
			e.printStackTrace();
			System.exit(-1);
		}
		finally {
			if(stmt!=null)
					try{stmt.close();}
					catch(Exception ec){Log.error(getClass().getName(), "clearCustomerAccounts - closing Statement", ec);}
		}					
	}


	/** 
	 * This method will add a record to the customer accounts database.
	 */
	public void addRecord(String subID, String compID, String customer, String account) 
	{
		// This method prepares and closes its own statement on each call, separate from
		// batchUpdateStmt. Errors are printed, not thrown.
		PreparedStatement stmt = null;
		try
		{
			//Create the insert statement
			String sql = "INSERT INTO CUSTOMER_ACCOUNT_TBL (SUBID,COMPID,CUSTOMER,ACCOUNT) VALUES (?,?,?,?)";
			stmt = con.prepareStatement(sql);
			stmt.setString(1, subID);
			stmt.setString(2, compID);
			stmt.setString(3, customer);
			stmt.setString(4, account);
			stmt.execute();
		}
		catch(Exception e)
		{
			System.out.println("Error while adding record to the database: ");
			e.printStackTrace();
		}
		finally {
			if(stmt!=null)
					try{stmt.close();}
					catch(Exception ec){Log.error(getClass().getName(), "addRecord - closing Statement", ec);}
		}			
	}
}
