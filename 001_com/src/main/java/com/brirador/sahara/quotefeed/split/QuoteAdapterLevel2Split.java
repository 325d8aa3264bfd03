/*
 * Routes level 2 subscriptions and book requests for a symbol to the set of adapters that the
 * shared SplitSymbolHolder returns for it. When that set is empty, the work goes instead to the
 * single level 2 adapter of the quote adapter resolved from the symbol. For book requests that
 * span several adapters, it copies every bid and ask quote from each adapter's book, tags the
 * market maker with its market source, and merges the copies into one new book. FX quote requests
 * go to the adapters the holder returns for each request. Ids of two-leg requests are kept between
 * register and unregister, so that their merged books are built with swap lists.
 */
package com.brirador.sahara.quotefeed.split;

import com.brirador.base.Security;
import com.brirador.sahara.quotefeed.AbstractQuoteAdapter;
import com.brirador.sahara.quotefeed.fx.AbstractFXQuoteRequest;
import com.brirador.sahara.quotefeed.level2.AbstractLevel2QuoteAdapter;
import com.brirador.sahara.quotefeed.level2.DefaultOrderedQuoteListImpl;
import com.brirador.sahara.quotefeed.level2.FxSwapOrderedQuoteList;
import com.brirador.sahara.quotefeed.level2.ILevel2QuoteAdapter;
import com.brirador.sahara.quotefeed.level2.Level2Quote;
import com.brirador.sahara.quotefeed.level2.OrderedQuoteBook;
import com.brirador.sahara.quotefeed.level2.OrderedQuoteList;
import com.brirador.sahara.quotefeed.level2.SwapLevel2Quote;
import com.brirador.utils.Log;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Properties;
import java.util.Set;

public class QuoteAdapterLevel2Split extends AbstractLevel2QuoteAdapter
{
  private static final String CLASS_NAME = "QuoteAdapterLevel2Split";
  /**
   * Shared singleton that decides, per symbol or request and per action, which adapters take part
   * in a split.
   */
  private SplitSymbolHolder splitSymbolHolder;
  /**
   * Request ids of registered two-leg requests, read by createSplitQuoteBook. register keeps
   * duplicates out, and unregister removes the entry.
   */
  private List<String> fxSwapRfqRequestIds;

  public QuoteAdapterLevel2Split()
  {
    this.splitSymbolHolder = SplitSymbolHolder.getInstance();
    this.fxSwapRfqRequestIds = new ArrayList<String>();
  }

  public OrderedQuoteList createOrderQuoteList(Comparator c, int type)
  {
    return new DefaultOrderedQuoteListImpl(c, type);
  }


  public void connect(Properties props) throws Exception
  {

  }

  public void disconnect() throws Exception
  {

  }

  /**
   * An empty adapter set means no split is defined, so the symbol falls back to one adapter. In
   * the fallback path an exception propagates and stops the remaining symbols. In the split path
   * each adapter's failure is only logged.
   */
  public void register(String[] symbols) throws Exception
  {
    for (String symbol : symbols)
    {
      Set<AbstractLevel2QuoteAdapter> level2QuoteAdapters = this.splitSymbolHolder.getLevelTwoAdapters(symbol, SplitSymbolHolder.Action.REGISTER);
      // The holder is expected to return a set and not null; a null here would throw before any
      // fallback.
      if (level2QuoteAdapters.size() == 0)
      {
        AbstractQuoteAdapter quoteAdapter = SplitSymbolHolder.getAdapterFromSymbol(symbol);
        ILevel2QuoteAdapter level2Adapter = null;
        if (quoteAdapter != null)
          level2Adapter = quoteAdapter.getLevel2QuoteAdapter();
        if (level2Adapter == null)
        {
          // A symbol with no resolvable adapter is logged and skipped rather than failing the
          // whole batch.
          Log.error(CLASS_NAME, " register(String[] ", "No Level2Adapter found for Symbol = " + symbol);
          continue;
        }
        level2Adapter.register(new String[] { symbol });
      }
      else
      {
        for (AbstractLevel2QuoteAdapter level2QuoteAdapter : level2QuoteAdapters)
        {
          try
          {
            level2QuoteAdapter.register(new String[] { symbol });
          }
          catch (Exception ex)
          {
            Log.error(CLASS_NAME, " register(String[]) ", " Exception while trying to register symbol : " + symbol + level2QuoteAdapter.getClass().getName(), ex);
          }
        }
      }
    }
  }

  /**
   * The whole per-symbol body sits inside the try, so one failing adapter skips the remaining
   * adapters for that symbol but not the later symbols.
   */
  public void unregister(String[] symbols) throws Exception
  {
    for (String symbol : symbols)
    {
      try
      {
        Set<AbstractLevel2QuoteAdapter> level2QuoteAdapters = this.splitSymbolHolder.getLevelTwoAdapters(symbol, SplitSymbolHolder.Action.UNREGISTER);
        if (level2QuoteAdapters.size() == 0)
        {
          AbstractQuoteAdapter quoteAdapter = SplitSymbolHolder.getAdapterFromSymbol(symbol);
          ILevel2QuoteAdapter level2Adapter = null;
          if (quoteAdapter != null)
            level2Adapter = quoteAdapter.getLevel2QuoteAdapter();
          if (level2Adapter == null)
          {
            Log.error(CLASS_NAME, " unregister(String[] ", "No Level2Adapter found for Symbol = " + symbol);
            continue;
          }
          level2Adapter.unregister(new String[] { symbol });
        }
        else
        {
          for (AbstractLevel2QuoteAdapter level2QuoteAdapter : level2QuoteAdapters)
          {
            level2QuoteAdapter.unregister(new String[] { symbol });
          }
        }
      }
      catch (Exception ex)
      {
        Log.error(getClass().getName(), " unregister(String[] ", "Exception while trying to unregister symbol = " + symbol, ex);
      }
    }
  }

  /**
   * The mode picks which book each adapter is asked for. Without a split, the adapter's own book
   * is returned as is. With a split, a freshly built merged book is returned. The result is null
   * when no adapter is found or when any exception occurs.
   */
  private OrderedQuoteBook getQuoteBook(String requestID, String symbol, Level2Quote.QUOTE_MODE mode)
  {
    String marketMaker = null;
    String marketSource = null;
    OrderedQuoteBook individualBook = null;
    OrderedQuoteBook aggregatedQuoteBook = null;
    Level2Quote l2quote = null;
    try
    {
      Set<AbstractLevel2QuoteAdapter> level2QuoteAdapters = this.splitSymbolHolder.getLevelTwoAdapters(symbol, SplitSymbolHolder.Action.GET_QUOTE_BOOK);
      if (level2QuoteAdapters.size() == 0) // No split has been defined
      {
        AbstractQuoteAdapter quoteAdapter = SplitSymbolHolder.getAdapterFromSymbol(symbol);
        AbstractLevel2QuoteAdapter level2Adapter = null;
        if (quoteAdapter != null)
        {
          // The cast to the abstract class is needed for the book getters. A ClassCastException is
          // caught below, and the method then returns null.
          level2Adapter = (AbstractLevel2QuoteAdapter) quoteAdapter.getLevel2QuoteAdapter();
        }
        if (level2Adapter == null)
        {
          // No level 2 adapter available for this symbol.
          return null;
        }
        if (mode == Level2Quote.QUOTE_MODE.INDICATIVE)
          return level2Adapter.getIndicativeQuoteBook(symbol);
        else if (mode == Level2Quote.QUOTE_MODE.RFQ)
          return level2Adapter.getRFQBook(requestID, symbol);
        else
          return level2Adapter.getQuoteBook(symbol);
      }
      // For REGULAR and INDICATIVE calls requestID is null, so the book gets swap lists only in
      // RFQ mode for a recorded swap id.
      aggregatedQuoteBook = this.createSplitQuoteBook(symbol, requestID);
      for (AbstractLevel2QuoteAdapter level2Adapter : level2QuoteAdapters)
      {
        if (level2Adapter != null)
        {
          if (mode == Level2Quote.QUOTE_MODE.INDICATIVE)
            individualBook = level2Adapter.getIndicativeQuoteBook(symbol);
          else if (mode == Level2Quote.QUOTE_MODE.RFQ)
            individualBook = level2Adapter.getRFQBook(requestID, symbol);
          else
            individualBook = level2Adapter.getQuoteBook(symbol);
          // An adapter that has no book for the symbol adds nothing to the merge.
          if (individualBook == null)
            continue;
          OrderedQuoteList list = individualBook.getAskList();
          Level2Quote[] arr = list.toArray();
          for (int listloop = 0; listloop < arr.length; listloop++)
          {
            l2quote = arr[listloop];
            if (l2quote != null)
            {
              // Copying keeps the market maker rewrite below from changing the quote held in the
              // adapter's own book.
              l2quote = l2quote.copy();
              marketMaker = l2quote.getMarketMaker();
              marketSource = l2quote.getMarketSource();
              // With source "LP1" and maker "BANK", the name becomes "LP1:BANK", or "LP1?:BANK" in
              // indicative mode. A maker "LP1X" already starts with "LP1" and is left unchanged. A
              // null source makes startsWith throw, which ends in a null result.
              if ((marketMaker != null) && (!marketMaker.startsWith(marketSource)))
              {
                if (mode == Level2Quote.QUOTE_MODE.INDICATIVE)
                  marketMaker = l2quote.getMarketSource() + "?:" + marketMaker;
                else
                  marketMaker = l2quote.getMarketSource() + ":" + marketMaker;
              }
              OrderedQuoteList _list = aggregatedQuoteBook.getAskList();
              l2quote.setMarketMaker(marketMaker);
              updateQuote(_list, l2quote);
            }
          }
          // CReate Bidlist
          list = individualBook.getBidList();
          arr = list.toArray();
          for (int listloop = 0; listloop < arr.length; listloop++)
          {
            l2quote = arr[listloop];
            if (l2quote != null)
            {
              l2quote = l2quote.copy();
              marketMaker = l2quote.getMarketMaker();
              marketSource = l2quote.getMarketSource();
              if ((marketMaker != null) && (!marketMaker.startsWith(marketSource)))
              {
                if (mode == Level2Quote.QUOTE_MODE.INDICATIVE)
                  marketMaker = l2quote.getMarketSource() + "?:" + marketMaker;
                else
                  marketMaker = l2quote.getMarketSource() + ":" + marketMaker;
              }
              OrderedQuoteList _list = aggregatedQuoteBook.getBidList();
              l2quote.setMarketMaker(marketMaker);
              updateQuote(_list, l2quote);
            }
          }
        }
      }
    }
    catch (Exception ex)
    {
      // Any failure discards the partly merged book.
      Log.error(getClass().getName(), "getQuoteBook ", "Exception while getting quotebook for " + requestID, ex);
      return null;
    }
    return aggregatedQuoteBook;
  }

  /**
   * Swap-aware lists are used only when the request id was recorded by register. Otherwise the
   * book keeps the lists its constructor creates.
   */
  private OrderedQuoteBook createSplitQuoteBook(String symbol, String requestId)
  {
    OrderedQuoteBook dummyBook = new OrderedQuoteBook(symbol);
    if (this.fxSwapRfqRequestIds.contains(requestId))
    {
      OrderedQuoteList bidList = new FxSwapOrderedQuoteList(Level2Quote.BID);
      OrderedQuoteList askList = new FxSwapOrderedQuoteList(Level2Quote.ASK);
      dummyBook.setBidBook(bidList);
      dummyBook.setAskBook(askList);
    }
    return dummyBook;
  }

  /**
   * Dispatches on the runtime list type. Swap lists require SwapLevel2Quote instances, so a plain
   * quote would throw ClassCastException. A list of any other type drops the quote silently.
   */
  private void updateQuote(OrderedQuoteList quoteList, Level2Quote level2Quote)
  {
    if (quoteList instanceof DefaultOrderedQuoteListImpl)
      ((DefaultOrderedQuoteListImpl) quoteList).updateQuote(level2Quote);
    else if (quoteList instanceof FxSwapOrderedQuoteList)
      ((FxSwapOrderedQuoteList) quoteList).updateQuote((SwapLevel2Quote) level2Quote);
  }

  public OrderedQuoteBook getQuoteBook(String symbol)
  {
    return getQuoteBook(null, symbol, Level2Quote.QUOTE_MODE.REGULAR);
  }

  public OrderedQuoteBook getIndicativeQuoteBook(String symbol)
  {
    return getQuoteBook(null, symbol, Level2Quote.QUOTE_MODE.INDICATIVE);
  }

  /**
   * The spot symbol is used for adapter lookup, and the id selects the RFQ book in each adapter.
   */
  public OrderedQuoteBook getRFQBook(String id, String spotSymbol)
  {
    return getQuoteBook(id, spotSymbol, Level2Quote.QUOTE_MODE.RFQ);
  }

  /**
   * Each adapter receives its own copy of the request. There is no fallback here: an empty adapter
   * set leaves the request registered nowhere.
   */
  public void register(AbstractFXQuoteRequest[] requests) throws Exception
  {
    for (AbstractFXQuoteRequest request : requests)
    {
      Set<AbstractLevel2QuoteAdapter> level2QuoteAdapters = this.splitSymbolHolder.getLevelTwoQuoteAdapters(request);
      for (AbstractLevel2QuoteAdapter level2QuoteAdapter : level2QuoteAdapters)
      {
        try
        {
          level2QuoteAdapter.register(new AbstractFXQuoteRequest[] { request.copy() });
          // The id is recorded only after an adapter accepted the request, and only once.
          if (isSwap(request) && !this.fxSwapRfqRequestIds.contains(request.getRequestID()))
            this.fxSwapRfqRequestIds.add(request.getRequestID());
        }
        catch (Exception ex)
        {
          Log.error(CLASS_NAME, "register(AbstractFXQuoteRequest[]", " Exception while registering request : " + request, ex);
        }
      }
    }
  }

  private boolean isSwap(AbstractFXQuoteRequest request)
  {
    // Exactly two legs is what classifies a request as a swap; one leg or three legs does not
    // count.
    return request.getRequestLegs().size() == 2;
  }

  /**
   * Maps securities to symbols in the same order and reuses the string path. A null element throws
   * before anything is registered.
   */
  public void register(Security[] secs) throws Exception
  {
    String[] symbols = new String[secs.length];
    for (int loop = 0; loop < secs.length; loop++)
    {
      symbols[loop] = secs[loop].getSymbol();
    }
    register(symbols);
  }

  public void unregister(Security[] secs) throws Exception
  {
    String[] symbols = new String[secs.length];
    for (int loop = 0; loop < secs.length; loop++)
    {
      symbols[loop] = secs[loop].getSymbol();
    }
    unregister(symbols);
  }

  /**
   * Mirrors request registration, logging each adapter's failure and moving on to the next
   * adapter.
   */
  public void unregister(AbstractFXQuoteRequest[] requests) throws Exception
  {
    for (AbstractFXQuoteRequest request : requests)
    {
      Set<AbstractLevel2QuoteAdapter> level2QuoteAdapters = this.splitSymbolHolder.getLevelTwoQuoteAdapters(request);
      for (AbstractLevel2QuoteAdapter level2QuoteAdapter : level2QuoteAdapters)
      {
        try
        {
          level2QuoteAdapter.unregister(new AbstractFXQuoteRequest[] { request.copy() });
        }
        catch (Exception ex)
        {
          Log.error(getClass().getName(), " unregister(AbstractFXQuoteRequest[]", "Exception while unregistering request : " + request, ex);
        }
      }
      // The id is dropped even if some adapters failed to unregister. List.remove removes only the
      // first match, which is enough because register never stores duplicates.
      this.fxSwapRfqRequestIds.remove(request.getRequestID());
    }
  }
}
