package com.brirador.sahara.quotefeed.testfeed;

import com.brirador.base.Security;
import com.brirador.sahara.quotefeed.Quote;
import com.brirador.sahara.quotefeed.level2.AbstractLevel2QuoteAdapter;
import com.brirador.sahara.quotefeed.level2.Level2Quote;
import com.brirador.sahara.quotefeed.level2.OrderedQuoteBook;
import com.brirador.sahara.quotefeed.level2.OrderedQuoteList;
import com.brirador.utils.Log;
import com.brirador.utils.QuoteProvider;
import com.brirador.utils.SecurityMaster;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * This class simulates a level 2 quote provider.
 * 
 * Things to note:
 * 
 * 1) Only one market maker is returned
 * 
 * 2) The quote is derived from the Quote object for the
 * specified ticker.
 */
public class VariableRateLevel2Adapter extends AbstractLevel2QuoteAdapter
{
	private Map orderedQuoteBookMap = Collections.synchronizedMap(new HashMap());
	
	/**
	 * Only logs; no connection is made.
	 */
	public synchronized void connect(Properties props) throws Exception
	{
		Log.notice("VariableRateLevel2Adapter", "connect", "Initializing variable rate level 2 quote driver.");
	}
	
	/**
	 * Only logs; there is no connection to close.
	 */
	public synchronized void disconnect() throws Exception
	{
		Log.notice("VariableRateLevel2Adapter", "connect", "Shutting down variable rate level 2 quote driver.");
	}
	
	/**
	 * This implementation gets the Quote for 
	 * the symbol and updates the BID and ASK quote lists.
	 * Returns null if the symbol is not registered.
	 */
	public OrderedQuoteBook getQuoteBook(String symbol)
	{
		// Unregistered symbols return null here, before any quote is fetched.
		OrderedQuoteBook orderedQuoteBook = (OrderedQuoteBook) orderedQuoteBookMap.get(symbol);
		if (orderedQuoteBook == null)
		{
			return null;
		}
		
		// The SecurityMaster symbol, when found, is used only to fetch the quote. The map key
		// stays the caller's symbol.
		Security security = SecurityMaster.getInstance().getSecurity(symbol );
		if (security != null)
			symbol = security.getSymbol();
		
		Quote q = QuoteProvider.getQuote(symbol);
		
		// These casts hold only when the book's lists come from createOrderQuoteList below.
		updateQuoteList(q, Level2Quote.BID, (VariableRateOrderedQuoteList) orderedQuoteBook.getBidList());
		updateQuoteList(q, Level2Quote.ASK, (VariableRateOrderedQuoteList) orderedQuoteBook.getAskList());
		
		return orderedQuoteBook;
	}
	
	/**
	 * this method takes a Quote and transforms it into a Level2 type
	 * depending on the type (BID or ASK).
	 */
	private void updateQuoteList(Quote q, int type, VariableRateOrderedQuoteList quoteList)
	{
		// Every call replaces the list's contents with this one quote, so each side always holds
		// exactly one row from "MM0".
		Level2Quote quotes[] = new Level2Quote[1];
		Level2Quote quote = new Level2Quote();
		quotes[0] = quote;
		
		quote.setMarketSource("VARIABLE");
		quote.setMarketMaker("MM0");
		quote.setSymbol(q.getSymbol());
		quote.setType(type);
		if (type == Level2Quote.BID)
		{
			quote.setPrice(q.getBid());
			quote.setSize(q.getBidSize());
		}
		else
		{
			quote.setPrice(q.getAsk());
			quote.setSize(q.getAskSize());
		}
		
		quoteList.update(quotes);
	}
	
	public void register(String[] symbols) throws Exception
	{
		for (int i=0; i<symbols.length; i++)
		{
			// Registering a symbol again replaces its book with a new, empty one.
			orderedQuoteBookMap.put(symbols[i], new OrderedQuoteBook(symbols[i], this));
		}
	}
	
	public void unregister(String[] symbols) throws Exception
	{
		for (int i=0; i<symbols.length; i++)
		{
			orderedQuoteBookMap.remove(symbols[i]);
		}
	}
	
	/**
	 * Return a VariableRateOrderedQuoteList.
	 */
	public OrderedQuoteList createOrderQuoteList(Comparator comparator, int type)
	{
		// The comparator and type are ignored. A list that holds a single quote needs no ordering.
		return new VariableRateOrderedQuoteList();
	}
}
