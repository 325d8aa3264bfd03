package com.brirador.sahara.quotefeed.testfeed;

import com.brirador.sahara.quotefeed.level2.Level2Data;
import com.brirador.sahara.quotefeed.level2.Level2Quote;
import com.brirador.sahara.quotefeed.level2.OrderedQuoteList;

import java.util.Map;

/**
 * This class holds data and stores it in an array.
 */
public class VariableRateOrderedQuoteList implements OrderedQuoteList
{
	/**
	 * The list starts empty, so getSize is 0 and lookups return null until the first update.
	 */
	private Level2Quote level2Quotes[] = new Level2Quote[0];
	
	public synchronized void clear()
	{
		this.level2Quotes = new Level2Quote[0];
	}
	
	public synchronized void update(Level2Quote[] level2Quotes)
	{
		 // The caller's array is stored, not copied, so later writes to it show up in this list.
		 this.level2Quotes = level2Quotes;
	}
	
	/**
	 * Does nothing, there are no color indexes used in this implementation.
	 */
	public void determineColorIndexes()
	{
		
	}
	
	/**
	 * does nothing
	 */
	public void refreshData()
	{
		
	}
	
	/**
	 * Always returns 0.
	 */
	public synchronized int getMaxColorIndex()
	{
		return 0;
	}
	
	/**
	 * Returns the quote by market source and market maker.
	 */
	public synchronized Level2Quote getQuote(String marketSource, String marketMaker)
	{
		for (int i=0; i<level2Quotes.length; i++)
		{
			// Both arguments must be non-null, since equals is called on them. A null market
			// source or maker in a stored quote simply does not match.
			if (marketSource.equals(level2Quotes[i].getMarketSource()) &&
					marketMaker.equals(level2Quotes[i].getMarketMaker()))
			{
				return level2Quotes[i];
			}
		}
		
		return null;
	}
	
	/**
	 * Returns the first encountered quote by marketSource.
	 */
	public synchronized Level2Quote getQuote(String marketSource)
	{
		for (int i=0; i<level2Quotes.length; i++)
		{
			if (marketSource.equals(level2Quotes[i].getMarketSource()))
			{
				return level2Quotes[i];
			}
		}
		
		return null;
	}
	
	/**
	 * does nothing.
	 */
	public void removeQuote(String marketSource, String marketMaker)
	{
		
	}
	
	/**
	 * does nothing
	 */
	public void removeQuote(String marketMaker)
	{
		
	}
	
	/**
	 * does nothing
	 */
	public void updateQuote(String symbol, Level2Data[] data)
	{
		
	}
	
	/**
	 * does nothing
	 */
	public void updateQuote(String marketSource, String marketMakerID, String symbol, double priceLevel, double size, Map optionalData)
	{
		
	}
	
	/**
	 * does nothing
	 */
	public void updateQuote(String marketSource, String marketMakerID, String symbol, double priceLevel, double size)
	{
		
	}
	
	/**
	 * does nothing
	 */
	public void reOrderBook(String bookMMarketMakerId, Double bookMPrice, boolean bookMpriceChanged)
	{
		
	}
	
	public synchronized Level2Quote getRow(int row)
	{
		// The row must be in 0..getSize()-1, otherwise an ArrayIndexOutOfBoundsException is
		// thrown.
		return level2Quotes[row];
	}
	
	/**
	 * Returns the total number of quotes.
	 */
	public synchronized int getSize()
	{
		return level2Quotes.length;
	}
	
	public synchronized Object getValueAt(int rowIndex, int columnIndex)
	{
		Level2Quote quote = getRow(rowIndex);
		
		if (quote != null)
		{
			// Column 0 is the market maker, 1 the price as a Double and 2 the size as an Integer.
			// Any other index returns null.
			switch(columnIndex)
			{
			case 0:
				return quote.getMarketMaker();
			case 1:
				return new Double(quote.getPrice());
			case 2:
				return new Integer(quote.getSize());
			}
		}
		
		return null;
	}
	
	public synchronized Level2Quote[] toArray()
	{
		// The field is null only after update(null).
		if (level2Quotes == null)
		{
			return new Level2Quote[0];
		}
		else
		{
			return level2Quotes;
		}
	}
	
	public synchronized Object clone()
	{
		try
		{
			return super.clone();
		}
		catch(CloneNotSupportedException e)
		{
			return null;
		}
	}
}
