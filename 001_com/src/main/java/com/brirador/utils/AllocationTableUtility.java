/*
 * Exports one day's rows of the allocation account table to a timestamped CSV file. The
 * constructor loads connection settings from a properties file and opens a JDBC connection.
 * printTable then splits the yyyymmdd date string, opens the report writer, and writes a header
 * plus one line per matching row. Its finally block closes the result set, statement, writer and
 * connection and clears con and printWriter, so a second printTable call reconnects first.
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
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Calendar;
import java.util.Properties;

public class AllocationTableUtility
{
	private Connection con ;
	private String IP="";
	private String SID="";
	private String user="appuser";
	private String password;
	/**
	 * Read relative to the working directory; only the IP and SID keys are used from it.
	 */
	private String filename="dbProperties.txt";
	private PrintWriter printWriter = null;
	private String destDir = null;
	/**
	 * Raw yyyymmdd input; parseDate splits it into year, month and date, which printTable reorders
	 * for the query bounds.
	 */
	private String dateString = null;
	private String month = "";
	private String year = "";
	private String date = "";

	/**
	 * The properties must load before connectDB, which builds the URL from IP and SID. A failed
	 * connection is printed and thrown, so no export runs without one.
	 */
	public AllocationTableUtility(String destDir,String dateString,String pw)
	{
		password = pw;
		this.destDir=destDir;
		this.dateString=dateString;
		loadPropertiesFile();
		connectDB();
	}

	public AllocationTableUtility(String destDir,String dateString)
	{
		this(destDir,dateString,null);
	}
	
	/**
	 * Expects exactly three arguments: destination directory, date in yyyymmdd form and database
	 * password; any other count prints usage and returns without connecting.
	 */
	public static void main(String[] args)
	{
		if(args.length!= 3)
		{
			System.out.println("Invalid number of arguments");
			System.out.println("Usage: java AllocationTableUtility [ReportingDirectoryName as \\\\ip\\DirectoryNameWithPathFromShareName]  dateString  e.g 20030317 in yyyymmdd format password");
			return;
		}
		
		String destDir = null;
		String dateString = null;
		
		if(args.length >= 2)
		{
			destDir=args[0];
			dateString=args[1];
		}
		
		AllocationTableUtility allocationUtility=new AllocationTableUtility(destDir,dateString,args[2]);
		allocationUtility.printTable();
	}
	
	/**
	 * The name comes from the current local time, not from dateString. For example, filename
	 * "AllocationTblExp" at 17 March 2003 09:05:07 with no destDir gives
	 * ".//AllocationTblExp2003-03-17090507.csv", with date and time joined without a separator.
	 */
	public String getFileForReport(String destDir,String filename)
	{
		Calendar cal=Calendar.getInstance();	
		String year=""+cal.get(Calendar.YEAR);
		int mon = cal.get(Calendar.MONTH)+1;
		String month =mon<10?"0"+mon:(""+mon);
		String day=cal.get(Calendar.DATE)<10?("0"+cal.get(Calendar.DATE)):(""+cal.get(Calendar.DATE));
		String hour=cal.get(Calendar.HOUR_OF_DAY)<10?("0"+cal.get(Calendar.HOUR_OF_DAY)):(""+cal.get(Calendar.HOUR_OF_DAY));
		String minute=cal.get(Calendar.MINUTE)<10?("0"+cal.get(Calendar.MINUTE)):(""+cal.get(Calendar.MINUTE));
		String second=cal.get(Calendar.SECOND)<10?("0"+cal.get(Calendar.SECOND)):(""+cal.get(Calendar.SECOND));	
			
		if(destDir == null || destDir.equals(""))
		{
			String root = ("."+File.separator);
			return root+File.separator+filename+year+"-"+month+"-"+day+hour+minute+second+".csv";
		}	
		else
		{
			// Creates the destination directory if it is absent; mkdir makes only the final path
			// element and its result is not checked.
			new File(""+destDir).mkdir();
			String root =( ""+destDir+File.separator);
			return root+File.separator+filename+year+"-"+month+"-"+day+hour+minute+second+".csv";		
		}
	}	
	
	/**
	 * Any load failure ends the JVM with status 1. Missing IP or SID keys fall back to the
	 * defaults, and user is always reset.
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
		catch (FileNotFoundException e) 
		{
			System.out.println(filename+"   File not found!");
			System.exit(1);
		} 
		catch (IOException e) 
		{
			System.out.println(filename+"   File is Invalid!");
			System.exit(1);
		}
		
		IP = prop.getProperty("IP","dbhost.example"); 
		SID =  prop.getProperty("SID","PTS");
		user = "appuser";	
	}
	
	public void parseDate()
	{
		if(dateString.length()!= 8)
		{
			System.out.println("Date entered is not correct");
		}		
		// For "20030317", year is "2003", month "03" and date "17"; the length check above only
		// prints a message and does not stop this split.
		month = dateString.substring(4,6);
		year = dateString.substring(0,4);
		date = dateString.substring(6);
		System.out.println("dateString: " + dateString);
	}	
	
	public void connectDB()
	{
		try
		{
			// Loads the Oracle thin driver by name so it is registered with DriverManager before
			// the URL, built as IP:1521:SID, is resolved.
			Class.forName("oracle.jdbc.driver.OracleDriver").newInstance();
		
			con = DriverManager.getConnection("jdbc:oracle:thin:@"+IP+":1521:"+SID,
				user,
				password);

		}
		catch(Exception e)
		{
			System.out.println("Error while connecting to database: ");
			e.printStackTrace();
			throw new RuntimeException("Error while connecting to database", e);
		}	
			
	}
	
	/**
	 * Opens the report lazily on first write and flushes after every line, so rows already written
	 * stay in the file if a later step fails.
	 */
	public  void writeToFile(String strLog)
	{
		if(printWriter == null)
		{
			printWriter = getPrintWriter();
		}
		printWriter.write(strLog+"\n");
		printWriter.flush();
	}

	private PrintWriter getPrintWriter()
	{
		try
		{
			return new PrintWriter(new BufferedWriter(new FileWriter(new File(getFileForReport(destDir,"AllocationTblExp")))));
		}
		catch(Exception e)
		{
			System.out.println("Error while opening report file: ");
			e.printStackTrace();
			return null;
		}		
	}	
	
	public void printTable()
	{
		PreparedStatement stmt = null;
		ResultSet rs = null;
		
		try
		{
			if(con == null) connectDB();
			parseDate();
			// The writer may already be open from an earlier writeToFile call; if it cannot be
			// opened the method returns, and the finally block still closes the connection.
			if(printWriter == null) printWriter = getPrintWriter();
			if(printWriter == null) return;
			
			// Header columns match the SELECT order one to one; each row column is appended via
			// string concatenation, so a SQL NULL is written as the text "null".
			StringBuffer sb = new StringBuffer();
			sb.delete(0,sb.length());	
			sb.append("SUBID");
			sb.append(",BASKETID");
			sb.append(",SYMBOL");
			sb.append(",SIDE");
			sb.append(",ACCOUNTNAME");
			sb.append(",SHARES");
			sb.append(",PRICE");
			sb.append(",ALLOCATION_TIME");
			sb.append(",COMMISSION");
			writeToFile(sb.toString());
			
			// The bounds are text comparisons on MMDDYYYYHH24MISS and are inclusive.
			// "03172003000000" to "03172003235959" matches the whole of that day.
			String sql = "SELECT SUBID,BASKETID,SYMBOL,SIDE,ACCOUNTNAME,SHARES, PRICE ,TO_CHAR(ALLOCATION_TIME,'MMDDYYYYHH24MISS'),COMMISSION  FROM ALLOCATIONACCOUNTTBL WHERE to_char(ALLOCATION_TIME,'MMDDYYYYHH24MISS') >= ? AND to_char(ALLOCATION_TIME,'MMDDYYYYHH24MISS') <= ?";
			stmt=con.prepareStatement(sql);
			// Reorders the parsed parts into the MMDDYYYY prefix that the TO_CHAR format produces,
			// then pads the start and end of the day.
			stmt.setString(1, month+date+year+"000000");
			stmt.setString(2, month+date+year+"235959");
			rs=stmt.executeQuery();		
			
			 while(rs.next())
			 {
			 	sb.delete(0,sb.length());
			 	sb.append(""+rs.getString(1));
			 	sb.append(","+rs.getString(2));
			 	sb.append(","+rs.getString(3));
			 	sb.append(","+rs.getString(4));
			 	sb.append(","+rs.getString(5));
			 	sb.append(","+rs.getString(6));
			 	sb.append(","+rs.getString(7));
			 	sb.append(","+rs.getString(8));
			 	sb.append(","+rs.getString(9));			 	
			 	writeToFile(sb.toString());
			 }			
			
		}
		catch(Exception e)
		{
			System.out.println("Error while reading record from the database: ");
			e.printStackTrace();
		}
		finally
		{
			// Each resource is closed in its own try, so a failure closing one still lets the
			// others close; close errors are logged, not thrown.
			try
			{
				if (rs != null)	rs.close();
			}
			catch(Exception e)
			{
				Log.error(getClass().getName(), "printTable ", e) ;	
			}
			try
			{
				if (stmt != null) stmt.close();
			}
			catch(Exception e)
			{
				Log.error(getClass().getName(), "printTable ", e) ;	
			} 
			if (printWriter != null)
			{
				printWriter.close();
				printWriter = null;
			}
			try
			{
				if (con != null) con.close();
			}
			catch(Exception e)
			{
				Log.error(getClass().getName(), "printTable ", e) ;
			}
			// Cleared even when close fails, so the next printTable call opens a fresh connection.
			con = null;
		}
	}
}
