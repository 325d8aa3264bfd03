/*
 * Exports every row of OUTBOUND_TICKETTBL from an Oracle database to OutbTicketTblExportInfo.csv
 * in the working directory. The constructor first reads IP and SID from dbProperties.txt and then
 * opens a JDBC thin connection, so the database must be reachable when the object is built. main
 * takes the password as its only argument, runs printTable, and closes the writer and connection
 * in a finally block. printTable writes a header line and then one comma-joined line per row
 * through writeToFile, which shares one lazily created writer.
 */
package com.brirador.utils;

import java.io.BufferedInputStream;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Properties;

/**
 * This class is for printing the entire Outbound_TickTbl table to file.
 */
public class OutboundTickTableUtility
{
	private Connection con;
	/**
	 * Host and database SID; loadPropertiesFile fills them before connectDB builds the URL from
	 * them.
	 */
	private String IP = "";
	private String SID = "";
	private String user = "indigo";
	private String password;
	private String filename = "dbProperties.txt";
	/**
	 * Created on first write by writeToFile or printTable; only main closes it.
	 */
	private PrintWriter printWriter = null;

	public OutboundTickTableUtility(String password)
	{
		this.password = password;
		// Properties must load before connecting, because the connection URL is built from IP and
		// SID.
		loadPropertiesFile();
		connectDB();
	}

	public OutboundTickTableUtility()
	{
		// Passes a null password through to the connection attempt.
		this(null);
	}

	public static void main(String[] args)
	{
		// Exactly one argument is accepted; anything else prints usage and exits without
		// connecting.
		if(args.length != 1)
		{
			System.out.println("Invalid number of arguments");
			System.out.println("Usage: java OutboundTickTableUtility password");
			return;
		}
		OutboundTickTableUtility outboundTickTableUtility = new OutboundTickTableUtility(args[0]);
		try
		{
			outboundTickTableUtility.printTable();
		}
		finally
		{
			// Runs even when printTable returns early or swallows an error, so the connection is
			// always released.
			if(outboundTickTableUtility.printWriter != null) outboundTickTableUtility.printWriter.close();
			try { if(outboundTickTableUtility.con != null) outboundTickTableUtility.con.close(); }
			catch(Exception e){Log.error(OutboundTickTableUtility.class.getName(), "main ", e);}
		}

	}

	/**
	 * Reads dbProperties.txt from the working directory. A missing or unreadable file ends the JVM
	 * with exit status 1. Keys that are absent fall back to the given defaults, and user is always
	 * reset to "indigo".
	 */
	public void loadPropertiesFile()
	{
		Properties prop = new Properties();
		try
		{
			prop = new Properties();
			try (BufferedInputStream in = new BufferedInputStream(new FileInputStream(new File(filename))))
			{
				prop.load(in);
			}
		}
		catch(FileNotFoundException e)
		{
			System.out.println(filename + "   File not found!");
			System.exit(1);
		}
		catch(IOException e)
		{
			System.out.println(filename + "   File is Invalid!");
			System.exit(1);
		}

		// Absent keys take the defaults, giving "PAPA" and "PTS".
		IP = prop.getProperty("IP", "PAPA");
		SID = prop.getProperty("SID", "PTS");
		user = "indigo";
	}

	public void connectDB()
	{
		// With the default properties the URL is jdbc:oracle:thin:@PAPA:1521:PTS. Any failure is
		// rethrown as a RuntimeException, so the constructor fails and no object is returned.
		try
		{
			// step1 load the driver class
			Class.forName("oracle.jdbc.driver.OracleDriver").newInstance();
			// step2 create  the connection object
			con = DriverManager.getConnection("jdbc:oracle:thin:@" + IP + ":1521:" + SID, user, password);

		}
		catch(Exception e)
		{
			System.out.println("Error while connecting to database: ");
			e.printStackTrace();
			throw new RuntimeException("Error while connecting to database", e);
		}
	}
	
	public void writeToFile(String strLog)
    {
        if (printWriter == null)
        {
            printWriter = getPrintWriter();
        }      
        printWriter.write(strLog+"\n");
        // Flushing after every line puts each row on disk as soon as it is written, instead of
        // only when the writer closes.
        printWriter.flush();
    }

   /**
    * GEt the print writer
    * 
    * @return PrintWriter, to write the log detail in file
    */
   private PrintWriter getPrintWriter()
   {
       try
       {
           // FileWriter without the append flag truncates an existing file of this name, so each
           // run replaces the previous export.
           return new PrintWriter(new BufferedWriter(new FileWriter(new File("OutbTicketTblExportInfo.csv"))));
       }
       catch (Exception e)
       {
           System.out.println("Error while creating the output file: ");
           e.printStackTrace();
       }
       // Returns null when the file cannot be created; printTable checks for this before writing
       // anything.
       return null;
   }
	   
	
	public void printTable()
	{
		Statement stmt = null;
		ResultSet rs = null;
		try
		{
			if(printWriter == null) printWriter = getPrintWriter();
			// Stops before querying when the output file could not be opened.
			if(printWriter == null) return;
			StringBuffer sb = new StringBuffer();
			sb.delete(0, sb.length());
			sb.append("WAVEID");
			sb.append(",TICKETID");
			sb.append(",GLOBALTICKETID");
			sb.append(",CANELREQUESTED");
			sb.append(",RELACEREQUESTED");
			sb.append(",PARTIALREPLACEREQUESTED");
			sb.append(",COMPID");
			sb.append(",SUBID");
			sb.append(",TICKETTYPE");
			sb.append(",CURRENTDEST");
			sb.append(",NEWDEST");
			sb.append(",ORDERREROUTED");
			sb.append(",NEWORDERID");
			// The header names 13 columns, matching the 13 values read by position from each row
			// below.
			writeToFile(sb.toString());				 
			stmt = con.createStatement();
			String sql = "SELECT * FROM OUTBOUND_TICKETTBL";
			rs = stmt.executeQuery(sql);

			while(rs.next())
			{
				sb.delete(0, sb.length());
				// Values are taken by column position 1 to 13 of SELECT *; a SQL NULL is appended
				// as the text "null".
				sb.append(rs.getString(1));				
				sb.append("," + rs.getString(2));
				sb.append("," + rs.getString(3));
				sb.append("," + rs.getString(4));
				sb.append("," + rs.getString(5));
				sb.append("," + rs.getString(6));
				sb.append("," + rs.getString(7));
				sb.append("," + rs.getString(8));
				sb.append("," + rs.getString(9));
				sb.append("," + rs.getString(10));
				sb.append("," + rs.getString(11));
				sb.append("," + rs.getString(12));
				sb.append("," + rs.getString(13));
				writeToFile(sb.toString());				 
			}

		}
		catch(Exception e)
		{
			// Errors are printed and swallowed, so main still reaches its cleanup.
			System.out.println("Error while reading record from the database: ");
			e.printStackTrace();
		}
		finally
		{
			// The result set is closed before its statement, and each close has its own try so one
			// failure does not skip the other.
			try { if(rs != null) rs.close(); }
			catch(Exception e){Log.error(getClass().getName(), "printTable ", e);}

			try { if(stmt != null) stmt.close(); }
			catch(Exception e){Log.error(getClass().getName(), "printTable ", e);}
		}
	}

}
