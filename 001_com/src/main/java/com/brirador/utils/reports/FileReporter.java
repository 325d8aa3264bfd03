/*
 * Writes a buffer's whole text to the named file, replacing any existing content, through a
 * buffered PrintWriter that is flushed and then closed in finally. Any exception raised while
 * opening or writing is logged at CRITICAL level and is not passed on to the caller.
 */
package com.brirador.utils.reports;

import com.brirador.utils.Log;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

/**
 * This class is used to generically write report to a specific file
 */

public class FileReporter 
{
  public static final String EOL = System.getProperty("line.separator");

  public static void writeReport(String file, StringBuffer strBuffer) throws IOException
  {
    PrintWriter out = null;
    try 
    {		
      // FileWriter creates or truncates the file; its constructor is where an I/O failure can
      // arise.
      out = new PrintWriter(new BufferedWriter(new FileWriter(file)));		

      out.print(strBuffer.toString());
      out.flush();		
    } 
    catch(Exception e) 
    {			
      Log.logException(Log.CRITICAL, "Error in writing report to file: ", e);
    } 
    finally 
    {
      if (out != null)
        out.close();
    }	
  }
}
