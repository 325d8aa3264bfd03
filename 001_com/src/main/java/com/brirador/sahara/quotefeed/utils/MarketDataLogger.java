/*
 * Writes quotes as comma-separated lines to a file in the client log directory, through one lazily
 * created instance. The constructor opens the file, then writes a header row, and each later
 * logData call builds one line in the shared buffer and flushes it at once. When
 * QuoteManager.logTrades() is true, a quote is written only if its volume has risen since the last
 * quote logged for that symbol, which quoteMap tracks per symbol; otherwise every quote is
 * written. Write errors are logged and the line is dropped.
 */
package com.brirador.sahara.quotefeed.utils;

import com.brirador.sahara.quotefeed.Quote;
import com.brirador.sahara.quotefeed.QuoteManager;
import com.brirador.utils.Log;
import com.brirador.utils.properties.PropertyFile;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Logs all quotes and trades 
 * to a file for later analysis.
 */
public class MarketDataLogger
{
	//single instance
	private static MarketDataLogger logger;
	
	//last logged volume per symbol
	private Map quoteMap = Collections.synchronizedMap(new HashMap());
	
	private MarketDataLogger()
	{
		// createWriter must run before writeHeader because the header goes through writer; if the
		// file cannot be opened, writer stays null and the header and every later line end in the
		// error log instead.
		createWriter();
		writeHeader();
	}
	
	/**
	 * single instance method.
	 */
	public static synchronized MarketDataLogger getInstance()
	{
		if (logger == null)
			logger = new MarketDataLogger();
		return logger;
	}
	
	/**
	 * returns true if a trade and stores the 
	 * trade volume in the map.
	 */
	private long prevVol = 0;
	/**
	 * Example: a first quote with volume 0 returns false and stores nothing; volume 1000 stores
	 * 1000 and returns true; 1000 again returns false; 1200 stores 1200 and returns true. A drop
	 * to 500 returns false and keeps 1000, so that symbol is skipped until its volume passes 1000.
	 */
	private boolean isTrade(Quote q)
	{
		if (quoteMap.containsKey(q.getSymbol()))
		{
			prevVol = ((Long)quoteMap.get(q.getSymbol())).longValue();
			if ( q.getVolume() > prevVol )
			{
				quoteMap.put(q.getSymbol(), new Long(q.getVolume()));
				return true;
			}
		}
		else
		{
			if (q.getVolume() > 0)
			{
				quoteMap.put(q.getSymbol(), new Long(q.getVolume()));
				return true;
			} 
			else
			{
				return false;
			}
		}
		return false;
	}
	
	//write the trade data to a file
	private StringBuffer sb = new StringBuffer();
	private BufferedWriter writer;
	
	private void writeHeader()
	{
		sb.setLength(0);
		
		// Column order must match the append order in logData; asksize comes before ask in both.
		sb.append("time,");
		sb.append("millis,");
		sb.append("symbol,");
		sb.append("bid,");
		sb.append("bidsize,");
		sb.append("asksize,");
		sb.append("ask,");
		sb.append("last,");
		sb.append("lastsize,");
		sb.append("volume,");
		sb.append("open,");
		sb.append("high,");
		sb.append("low,");
		sb.append("close");

		try
		{
			writer.write(sb.toString());
			writer.write("\n");
			writer.flush();
		}
		catch(Exception e)
		{
			Log.error(getClass().getName(), "writeHeader", "error writing header to the file, "+e.getMessage() );
		}
	}
	
	/**
	 * logs the data to a file.
	 */
	public synchronized void logData(Quote q)
	{
		//check trades
		if (QuoteManager.logTrades())
		{
			//do check, ignore if not a trade
			if (!isTrade(q))
				return;
		}
		
		try
		{
			// The buffer is shared with writeHeader and reset for each line; logData is
			// synchronized, so only one line is built at a time.
			sb.setLength(0);
			sb.append( getPrintTime() );
			sb.append(",");
			sb.append( System.currentTimeMillis() );
			sb.append(",");
			sb.append( q.getSymbol() );
			sb.append(",");
			sb.append( q.getBid() );
			sb.append(",");
			sb.append( q.getBidSize() );
			sb.append(",");
			sb.append( q.getAskSize() );
			sb.append(",");
			sb.append( q.getAsk() );
			sb.append(",");
			sb.append( q.getLast() );
			sb.append(",");
			sb.append( q.getLastSize() );
			sb.append(",");
			sb.append( q.getVolume() );
			sb.append(",");
			sb.append( q.getOpen() );
			sb.append(",");
			sb.append( q.getDayHigh() );
			sb.append(",");
			sb.append( q.getDayLow() );
			sb.append(",");
			sb.append( q.getPriorClose() );
			writer.write(sb.toString());
			writer.write("\n");
			writer.flush();
			
		}
		catch(Exception e)
		{
			// The message holds whatever part of the line was built before the failure.
			Log.error(getClass().getName(), "logData", "error logging market data:"+sb+", "+e.getMessage());
		}
	}
	
	/**
	 * create the writer.
	 *
	 */
	protected void createWriter()
	{
		String fileName = getFileName();
		
		try 
		{
			writer = new BufferedWriter(new FileWriter(fileName));
		} 
		catch (IOException e) 
		{
			Log.error(getClass().getName(), "createWriter", e);
			try 
			{
				if (writer != null)
					writer.close();
			} 
			catch (IOException e1) {}
		}
		catch (Exception e)
		{
			Log.error(getClass().getName(), "createWriter", e);			
		}
	}
	
	/**
	 * The file name is the creation time down to the second followed by ".trd", and FileWriter
	 * replaces a file with the same name.
	 */
	private SimpleDateFormat FILE_NAME_FORMAT = new SimpleDateFormat("yyyyMMddHHmmss");
	private SimpleDateFormat TRADE_TIME_FORMAT = new SimpleDateFormat("yyyy/MM/dd-HH:mm:ss.SSS");
	private Calendar cal = Calendar.getInstance();
	
	/**
	 * creates the time stamp for the trade, down to milliseconds.
	 */
	private String getPrintTime()
	{
		cal.setTimeInMillis(System.currentTimeMillis());
		return TRADE_TIME_FORMAT.format(cal.getTime());
	}
	
	/**
	 * returns the file name for the log file. 
	 * uses the client log dir.
	 */
	private String getFileName()
	{
		cal.setTimeInMillis(System.currentTimeMillis());
		
		StringBuffer fName = new StringBuffer();
		fName.append(PropertyFile.getInstance().getClientLogDir());
		fName.append(File.separator);
		fName.append(FILE_NAME_FORMAT.format(cal.getTime()));
		fName.append(".trd");
		
		return fName.toString();
	}
	
	public static void main(String[] args)
	{
	}
}
