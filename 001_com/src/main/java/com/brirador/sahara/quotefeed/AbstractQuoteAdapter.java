/*
 * Base for quote adapters: subclasses supply connection, liveness, reconnect and security
 * registration, while the base answers quote and ticker lookups through the QuoteManager taken in
 * the constructor. The field-ID and exchange variants of register drop those extra arguments and
 * call the subclass's plain register. The point-value, level 2, chart, query, option, source,
 * refresh and stop methods throw UnsupportedOperationException unless overridden.
 * hasHistoricalData and hasLevel2Data return false, getHistoricQueryFactory returns null and
 * getQuerySupport an empty set, so callers can check those before asking for such data.
 */
package com.brirador.sahara.quotefeed;

import com.brirador.base.Option;
import com.brirador.base.Security;
import com.brirador.neuron.gui.charts.HistoricQueryFactory;
import com.brirador.sahara.quotefeed.level2.ILevel2QuoteAdapter;
import com.brirador.sahara.quotefeed.level2.OrderedQuoteBook;
import com.brirador.sahara.quotefeed.query.DataType;
import com.brirador.sahara.quotefeed.query.QueryResultListener;
import com.brirador.sahara.quotefeed.query.QueryType;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

public abstract class AbstractQuoteAdapter implements IQuoteAdapter
{
  public boolean securityMasterEnabled = false;
  /**
   * Set once from the shared QuoteManager; every ticker lookup below goes through it.
   */
  private final transient QuoteManager QUOTE_MANAGER;

  public AbstractQuoteAdapter()
  {
    QUOTE_MANAGER = QuoteManager.getInstance();
  }

  /**
   * Null when the manager has no ticker for the symbol; synchronized on the adapter, so this,
   * fireQuoteUpdated and getTicker never overlap on one adapter.
   */
  public synchronized Quote getQuote(String tickerSymbol)
  {
    final Ticker T = QUOTE_MANAGER.getTickerWithTickerSymbol(tickerSymbol);
    if (T != null) return T.getQuote();

    return null;
  }

  /**
   * Does nothing by default; subclasses that need set-up properties override it.
   */
  public void init(Properties prop)
  {
  }

  public synchronized void fireQuoteUpdated(String tickerSymbol)
  {
    final Ticker T = QUOTE_MANAGER.getTickerWithTickerSymbol(tickerSymbol);
    // An unknown symbol is ignored without error.
    if (T != null) T.fireQuoteUpdated();
  }

  public synchronized Ticker getTicker(String tickerSymbol)
  {
    return QUOTE_MANAGER.getTickerWithTickerSymbol(tickerSymbol);
  }

  /**
   * Subclasses must implement these; the field-ID and exchange overloads below route to the
   * register methods.
   */
  public abstract void register(Security security) throws Exception;

  public abstract void register(Security[] securities) throws Exception;

  public abstract void unregister(Security security) throws Exception;

  public abstract void unregister(Security[] securities) throws Exception;

  public abstract void connect(Properties properties) throws Exception;

  public abstract boolean isAlive();

  public abstract void reConnect() throws Exception;

  /**
   * Throws unless a subclass overrides it.
   */
  public void stop() throws Exception
  {
    throw new UnsupportedOperationException("Method stop() not yet implemented.");
  }

  public void register(Security security, String[] fieldIDs) throws Exception
  {
    // fieldIDs is discarded, so register(sec, new String[]{"BID"}) behaves exactly like
    // register(sec).
    register(security);
  }

  public void register(Security security, String[] fieldIDs, String exchange) throws Exception
  {
    // Both fieldIDs and exchange are discarded.
    register(security);
  }

  public void register(Security[] security, String[] fieldIDs) throws Exception
  {
    register(security);
  }

  public void register(Security[] security, String[] fieldIDs, String exchange) throws Exception
  {
    register(security);
  }

  public double getBid(Security security) throws Exception
  {
    // The single-value getters throw by default; an adapter overrides the ones it can answer.
    throw new UnsupportedOperationException("Method getBid() not yet implemented.");
  }

  public double getAsk(Security security) throws Exception
  {
    throw new UnsupportedOperationException("Method getAsk() not yet implemented.");
  }

  public double getLast(Security security) throws Exception
  {
    throw new UnsupportedOperationException("Method getLast() not yet implemented.");
  }

  public long getVolume(Security security) throws Exception
  {
    throw new UnsupportedOperationException("Method getVolume() not yet implemented.");
  }

  public double getAsNumber(Security security, String dataType) throws Exception
  {
    throw new UnsupportedOperationException("Method getAsNumber() not yet implemented.");
  }

  public String getAsText(Security security, String dataType) throws Exception
  {
    throw new UnsupportedOperationException("Method getAsText() not yet implemented.");
  }

  public int getBidSize(Security security) throws Exception
  {
    throw new UnsupportedOperationException("Method getBidSize() not yet implemented.");
  }

  public int getAskSize(Security security) throws Exception
  {
    throw new UnsupportedOperationException("Method getAskSize() not yet implemented.");
  }

  public double getDayLow(Security security) throws Exception
  {
    throw new UnsupportedOperationException("Method getDayLow() not yet implemented.");
  }

  public double getDayHigh(Security security) throws Exception
  {
    throw new UnsupportedOperationException("Method getDayHigh() not yet implemented.");
  }

  public double getOpen(Security security) throws Exception
  {
    throw new UnsupportedOperationException("Method getOpen() not yet implemented.");
  }

  public double getPriorClose(Security security) throws Exception
  {
    throw new UnsupportedOperationException("Method getPriorClose() not yet implemented.");
  }

  public OrderedQuoteBook getLevel2(String symbol) throws Exception
  {
    // Throws by default, in line with hasLevel2Data returning false.
    throw new UnsupportedOperationException("Method getLevel2() not yet implemented.");
  }

  public boolean hasHistoricalData()
  {
    // False matches getHistoricQueryFactory returning null.
    return false;
  }

  public HistoricQueryFactory getHistoricQueryFactory()
  {
    return null;
  }

  public Map getLiveChart(Properties properties) throws Exception
  {
    throw new UnsupportedOperationException("Method getLiveChart() not yet implemented.");
  }

  public boolean hasLevel2Data()
  {
    return false;
  }

  public ILevel2QuoteAdapter getLevel2QuoteAdapter() throws Exception
  {
    throw new UnsupportedOperationException("Method getLevel2QuoteAdapter() not yet implemented.");
  }

  public void refresh() throws Exception
  {
    throw new UnsupportedOperationException("Method refresh() not yet implemented.");
  }

  /**
   * The listener is discarded unless a subclass overrides this.
   */
  public void setQuoteStatusListener(IQuoteStatusListener quoteStatusListener)
  {
  }


  public Set getQuerySupport()
  {
    // A new empty set on each call; the unmodifiable wrapper makes add throw
    // UnsupportedOperationException.
    return Collections.unmodifiableSet(Collections.synchronizedSet(new HashSet()));
  }
  
  public void executeQuery(DataType dataType, QueryType queryType, List selectFields, Map whereFields, QueryResultListener queryResultListener) throws Exception
  {
    // Throws by default, in line with the empty query-support set.
    throw new UnsupportedOperationException();
  }
  
  public void unregister(QueryResultListener queryResultListener) throws Exception
  {
    throw new UnsupportedOperationException();
  }

  public Set<Option> getOptionsByUnderlying(String underlyingSymbol, String exchangeName) throws Exception
  {
    // The option methods throw unless overridden.
    throw new UnsupportedOperationException("Method getOptionsByUnderlying() not yet implemented.");
  }

  public void registerOptionsByUnderlying(String underlyingSymbol, String exchangeName) throws Exception
  {
    throw new UnsupportedOperationException("Method registerOptionsByUnderlying() not yet implemented.");
  }

  public void unregisterOptionsByUnderlying(String underlyingSymbol, String exchangeName) throws Exception
  {
    throw new UnsupportedOperationException("Method unregisterOptionsByUnderlying() not yet implemented.");
  }

  public Set<String> getSources() throws Exception
  {
    // getSources and processSymbols throw unless overridden.
    throw new UnsupportedOperationException();
  }

  public void processSymbols(String pSourceId, MessageProcessor pProcessor) throws Exception
  {
    throw new UnsupportedOperationException();
  }
}
