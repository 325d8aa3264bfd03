/*
 * Holds one entry of a quote repeating group as a table that maps tag-number strings to their
 * values. read fills the table from a token array, and the getters look up single tags and convert
 * numbers on demand. Numeric getters return NaN, or -1 for the int getter, when a tag is absent or
 * blank, and as the fallback for a value FormatUtil cannot parse.
 */
package com.brirador.message;

import com.brirador.utils.Log;
import com.brirador.utils.StringUtils;
import com.brirador.utils.format.FormatUtil;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Used to extract and process a FIX repeating group (QuoteEntry)
 */
public class QuoteEntry {
	
	/**
	 * Stays null until read or the copy constructor assigns it. Any getter called before then
	 * throws NullPointerException.
	 */
	Hashtable hash = null;
	
	public QuoteEntry()
	{
	}
	
	public QuoteEntry( QuoteEntry qe )
	{
		// Shares the other entry's table instead of copying it. A later read on either entry gives
		// only that entry a new table.
		hash = qe.hash;
	}
		
	public String getQuoteEntryID()
	{
		return (String)hash.get("299");
	}
	
	public double getBidPx()
	{
		String str = (String)hash.get("132");
		return parseDouble(str);
	}
	
	public double getOfferPx()
	{
		String str = (String)hash.get("133");
		return parseDouble(str);
	}
	
	public double getBidSize()
	{
		String str = (String)hash.get("134");
		return parseDouble(str);
	}
	
	public double getOfferSize()
	{
		String str = (String)hash.get("135");
		return parseDouble(str);
	}
	
	public double getBidSpotRate()
	{
		String str = (String)hash.get("188");
		return parseDouble(str);
	}
	
	public double getOfferSpotRate()
	{
		String str = (String)hash.get("190");
		return parseDouble(str);
	}
	
	public double getBidForwardPoints()
	{
		String str = (String)hash.get("189");
		return parseDouble(str);
	}
	
	public double getOfferForwardPoints()
	{
		String str = (String)hash.get("191");
		return parseDouble(str);
	}
	public double getMidPx()
	{
		String str = (String)hash.get("631");
		return parseDouble(str);
	}
	
	public double getMidYield()
	{
		String str = (String)hash.get("633");
		return parseDouble(str);
	}

	public double getOfferYield()
	{
		String str = (String)hash.get("634");
		return parseDouble(str);
	}

	public double getBidForwardPoints2()
	{
		String str = (String)hash.get("642");
		return parseDouble(str);
	}

	public double getOfferForwardPoints2()
	{
		String str = (String)hash.get("643");
		return parseDouble(str);
	}
	
	public double getBidYield()
	{
		String str = (String)hash.get("632");
		return parseDouble(str);
	}
	
	public String getFutSettDate()
	{
		return (String)hash.get("64");
	}

	public String getOrdType()
	{
		return (String)hash.get("40");
	}

	public String getTradingSessionID()
	{
		return (String)hash.get("336");
	}

	public String getTradingSessionSubID()
	{
		return (String)hash.get("625");
	}
	
	public String getTransactTimeD()
	{
		return (String)hash.get("60");
	}
	
	public String getCurrency()
	{
		return (String)hash.get("15");
	}

	public String getSymbol()
	{
		return (String)hash.get("55");
	}
	
	public String getBookingType()
	{
		return (String)hash.get("775");
	}
	
	public String getSettlDate2()
	{
		return (String)hash.get("193"); 
	}
	
	public int getOrderQty2()
	{
		String str = (String)hash.get("192");
		return parseInt(str);
	}
	
	public String getValidUntilTime()
	{
		return (String)hash.get("62");
	}
	
	public String getOrderCapacity()
	{
		return (String)hash.get("528");
	}
	
	public String getOrderRestrictions()
	{
		return (String)hash.get("529");
	}
	
	public void write(StringBuffer sb)
	{
		// Appends Hashtable's own text form, such as {132=1.5, 299=A}, not FIX tag=value text.
		sb.append(hash.toString());
	}

	/**
	 * Collects tags from offset until a tag repeats or tag 10 appears. In either case the entry
	 * adds itself to vec and the index of that token is returned. For tokens "299=A", "132=1",
	 * "299=B" at offset 0, it returns 2 with two tags stored, so the next entry can start there.
	 * When the array runs out first, it returns arr.length without adding itself to vec.
	 */
	public int read(String[] arr,int offset, Vector vec)
	{
		String Value = null;
		String key = null;
		int tagNo = 0;
		int tagCnt = 0;
		int loop;
		
		// Each call starts with a fresh table, so entries from earlier reads are not merged in.
		hash = new Hashtable();
		
		for( loop=offset; loop < arr.length; loop++ )
		{

			String onefield = arr[loop];
	
			int tagNoIndex = onefield.indexOf('=');
			// Tokens without '=' are skipped without logging.
			if( tagNoIndex != -1 )
			{

				try
				{
					key = onefield.substring(0,tagNoIndex);
					tagNo = Integer.parseInt(key);
					Value = StringUtils.intern(onefield.substring(tagNoIndex + 1));
					// a repeated tag starts the next entry
					if( hash.get(key) != null )
					{
						if( hash.size() > 0 )
							vec.add(this);
						break;
					}
					// The tag-10 token is stored here before the switch returns on it.
					hash.put(key,Value);
				}
				catch (Exception e)
				{
					Log.error(getClass().getName(), "Error in setFields for tag:" + tagNo, e);
					continue;
				}
				
				switch (tagNo)
				{
					case  10:
						if( hash.size() > 0 )
							vec.add(this);
						return loop;
						
					default:
						tagCnt++;
					
				}	
			}
		}	

		return loop;
	}

	private double parseDouble(String str)
	{
		// NaN never equals itself, so callers must test the result with Double.isNaN.
		if( StringUtils.isNullOrWhitespace(str) )
			return Double.NaN;
		else
			return FormatUtil.parseDouble(str, Double.NaN);
	}

	private int parseInt(String str)
	{
		if( StringUtils.isNullOrWhitespace(str) )
			return -1;
		else
			return FormatUtil.parseInt(str, -1);
	}
}
