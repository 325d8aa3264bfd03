/*
 * Exports the DESTNAME, COMPID and SUBID columns of REMOTETABLE from an Oracle database into a
 * comma-separated report file. The constructor first reads the host IP and SID from
 * dbProperties.txt and then opens the JDBC connection, so both must succeed before printTable
 * runs. printTable writes a header and one line per row through writeToFile, which opens the
 * timestamped report file on first use. close releases the writer and the connection.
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
import java.util.Calendar;
import java.util.Properties;

public class RemoteTableUtility {

	private Connection con;
	private String IP="";
	private String SID="";
	private String user="indigo";
	private String password;
	private String filename="dbProperties.txt";
	private PrintWriter printWriter=null;
	private String destDir =null;
	
	
	public RemoteTableUtility(String dir){
		this(dir, null);
	}
	
	public RemoteTableUtility(String dir, String pass){
		destDir = dir;
		password = pass;
		loadPropertiesFile();
		connectDB();
	}
	
	public void close() {
		if(printWriter != null) 
			printWriter.close();
		if(con != null) {
			try{
				con.close();
			}catch(Exception e) {
				Log.error(this.getClass().getName(), "close",e);
			}
		}
	}
	
	public static void main(String[] args) {
		// Exactly two arguments are required: the report directory and the database password.
		if(args.length != 2) {
			System.out.println("Invalid number of arguments");
			System.out.println("Usage: java RemoteTableUtility [ReportingDirectoryName as \\\\ip\\DirectoryNameWithPathFromShareName] password");
			return;
		}
		String destDir = null;
		if(args.length >= 1)
			destDir = args[0];		
		RemoteTableUtility remoteUtility = new RemoteTableUtility(destDir,args[1]);
		remoteUtility.printTable();
		
		remoteUtility.close();
	}
	
	/**
	 * Builds root/filename + year-MM-DD + hour, minute and second. Month and day are zero-padded
	 * but the time parts are not, so 9:05:07 adds "957". A null or empty destDir writes into the
	 * current directory.
	 */
	public String getFileForReport(String destDir, String filename){
		Calendar cal = Calendar.getInstance();
		
		String year = cal.get(Calendar.YEAR)+"";
		
		int mon         = cal.get(Calendar.MONTH);
		String month   = (mon + 1) < 10 ?("0" + (mon+1)):(""+(mon+1));
			
		//Get the day of the month
		String day      = (cal.get(Calendar.DAY_OF_MONTH)<10)?("0"+cal.get(Calendar.DAY_OF_MONTH)):(""+cal.get(Calendar.DAY_OF_MONTH));

		//Get the hour of the day
		String hour     = cal.get(Calendar.HOUR_OF_DAY) + "";
		String minute   = cal.get(Calendar.MINUTE)+"";
		String second   = cal.get(Calendar.SECOND)+"";
		
		String root = null;
		if(destDir == null || destDir.equals("")) {
		    root = ".";
		}else {
			File fileHandle = new File(destDir);
			// Creates only the last directory level; a directory that already exists is left as it
			// is.
			fileHandle.mkdir();
			root = destDir;	// File.separator is added below
		}
		return root + File.separator + filename + year+"-"+month+"-"+day
				 +hour+minute+second+".csv";
	}
	
	/**
	 * A missing or unreadable file ends the program with exit status 1. The user is always reset
	 * to "indigo".
	 */
	public void loadPropertiesFile() {
		Properties prop = new Properties();
		prop = new Properties();

		// The properties file is looked up relative to the working directory.
		try (BufferedInputStream bis = new BufferedInputStream(new FileInputStream(new File(filename)))) {
			prop.load(bis);
		}
		catch(FileNotFoundException e) {
			System.out.println(filename+"   File not found!");
			System.exit(1);
		}
		catch(IOException e) {
			System.out.println(filename+"   File is Invalid!");
			System.exit(1);
		}

		// Keys missing from the file fall back to the defaults given here.
		IP   = prop.getProperty("IP",   "PAPA");
		SID  = prop.getProperty("SID",  "PTS");
		user = "indigo";
	}
	
	public void connectDB()
	{		
		try{
			// Builds a thin-driver URL on port 1521 from IP and SID. Any failure is rethrown
			// unchecked, so the constructor fails too.
			Class.forName( "oracle.jdbc.driver.OracleDriver" ).newInstance();		
			con = DriverManager.getConnection("jdbc:oracle:thin:@" + IP + ":1521:" + SID, user, password);
		}
		catch(Exception e){
			System.out.println("Error while connecting to database: ");
			e.printStackTrace();
			throw new RuntimeException("Error while connecting to database", e);
		}

	}
 
	
	
	/**
	 * Appends one line with a newline and flushes at once, so rows written before a later failure
	 * stay in the file.
	 */
	public void writeToFile(String strLog){
		
		if( printWriter == null )
			printWriter = getPrintWriter();
		
		printWriter.write(strLog+"\n");
		
		printWriter.flush();		
	}
	/**
	 * A failure to open the file becomes a RuntimeException.
	 */
	private PrintWriter getPrintWriter()
	{
		try{
			return new PrintWriter(new BufferedWriter(new FileWriter(
					new File(getFileForReport(destDir, "DestinationExp")))));			
		}
		catch(Exception ex){
			throw new RuntimeException("Unable to open report file", ex);
		}
	}
		
	public void printTable() {
		
		Statement stmt = null;
		ResultSet rs   = null;		
		
        try {
        	
    		StringBuffer sb = new StringBuffer();
			
			sb.delete(0,sb.length());			
			sb.append("DESTINATIONNAME");
			sb.append(",COMPID");
			sb.append(",SUBID");     	
			
			writeToFile(sb.toString());
			
			stmt = con.createStatement();
			
			String sql = "SELECT DESTNAME,COMPID,SUBID FROM REMOTETABLE";
			rs = stmt.executeQuery(sql);
			while(rs.next()){				
				sb.delete(0,sb.length());			
				sb.append(rs.getString("DESTNAME"));
				sb.append(","+rs.getString("COMPID"));
				sb.append(","+rs.getString("SUBID"));     		
				     	
				writeToFile(sb.toString());
			}
        }
        catch(Exception e){
        	// A query error is printed and ends the export; the finally block still closes the
        	// result set and the statement.
        	System.out.println("Error while reading record from the database: ");
			e.printStackTrace();
			return; 
		}
		finally{
			// Each close is tried on its own, so a failure on the result set does not leave the
			// statement open.
			try {
				if( rs != null ) rs.close();
			} catch (Exception e) {
				Log.error(this.getClass().getName(), "printTable ",e);
			}
			try {
				if( stmt != null ) stmt.close();
			} catch (Exception e) {
				Log.error(this.getClass().getName(), "printTable ",e);
			}
			
		}
    
	}
};
