/*
 * Implements the quote adapter contract with empty operations. Connect, register, unregister,
 * query and stop all return without doing anything. Lookups return null, or zero for numbers, and
 * it claims to be alive and to have level 2 data. Its level 2 adapter is a single static
 * NullLevel2, which likewise does nothing and returns null for quote books and ordered lists.
 */
package com.brirador.sahara.quotefeed.fx;

import com.brirador.base.Security;
import com.brirador.neuron.gui.charts.HistoricQueryFactory;
import com.brirador.sahara.quotefeed.AbstractQuoteAdapter;
import com.brirador.sahara.quotefeed.IQuoteStatusListener;
import com.brirador.sahara.quotefeed.level2.AbstractLevel2QuoteAdapter;
import com.brirador.sahara.quotefeed.level2.ILevel2QuoteAdapter;
import com.brirador.sahara.quotefeed.level2.OrderedQuoteBook;
import com.brirador.sahara.quotefeed.level2.OrderedQuoteList;
import com.brirador.sahara.quotefeed.query.DataType;
import com.brirador.sahara.quotefeed.query.QueryResultListener;
import com.brirador.sahara.quotefeed.query.QueryType;

import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

/**
 * Quote adapter that does nothing; it only reports itself alive and hands out
 * an empty level 2 adapter.
 */
public class SplitNull extends AbstractQuoteAdapter 
{
  /**
   * Shared by every SplitNull instance, so every call to getLevel2QuoteAdapter returns this same
   * object.
   */
  static NullLevel2 lev2 = new NullLevel2();
  
  public void reConnect() throws Exception {
  }

  public void executeQuery(DataType dType, QueryType qType, List selectFields, Map whereFields, QueryResultListener resultListener) throws Exception {
  }

  /**
   * Every field reads as 0, whatever the security or field id.
   */
  public double getAsNumber(Security security, String fieldId) throws Exception {
    return 0;
  }

  public String getAsText(Security security, String fieldId) throws Exception {
    return null;
  }

  public HistoricQueryFactory getHistoricQueryFactory() {
    return null;
  }

  /**
   * Returns no book, even though hasLevel2Data reports true. Callers need to handle a null book.
   */
  public OrderedQuoteBook getLevel2(String exchSymbol) throws Exception {
    return null;
  }

  public ILevel2QuoteAdapter getLevel2QuoteAdapter() throws Exception {
    return lev2;
  }

  public Map getLiveChart(Properties props) throws Exception {
    return null;
  }

  /**
   * Null rather than an empty set, so callers must check for null before iterating.
   */
  public Set getQuerySupport() {
    return null;
  }

  public boolean hasHistoricalData() {
    return false;
  }

  public boolean hasLevel2Data() {
    // Reports level 2 support so that callers go on to getLevel2QuoteAdapter, which returns the
    // empty NullLevel2.
    return true;
  }

  public boolean isAlive() {
    // Always alive, whether or not connect or stop has been called.
    return true;
  }

  public void connect(Properties props) throws Exception {
  }

  public void refresh() throws Exception {
  }

  public void register(Security security) throws Exception {
  }

  public void register(Security security, String[] fieldIds) throws Exception 
  {
  }

  public void register(Security[] secArray) throws Exception 
  {
  }

  public void register(final Security[] secArray, final String[] fieldIds) throws Exception 
  {
  }
    

  public void setQuoteStatusListener(IQuoteStatusListener statusListener) {
  }

  public void stop() throws Exception {
  }

  public void unregister(Security security) throws Exception {
  }

  public void unregister(Security[] secArray) throws Exception {
  }

  public void unregister(QueryResultListener resultListener) throws Exception {
  }
  
  /**
   * Level 2 adapter whose methods do nothing. Connect, disconnect, register and unregister are
   * empty, and its factory and lookup methods return null.
   */
  static class NullLevel2 extends AbstractLevel2QuoteAdapter {

    /**
     * No ordered list is built, whatever comparator and direction are given.
     */
    public OrderedQuoteList createOrderQuoteList(Comparator comparator, int sortingDirection) {
      return null;
    }

    public void connect(Properties props) throws Exception {
    }

    public void disconnect() throws Exception {}

    /**
     * Returns null for every symbol, since nothing is ever registered or stored.
     */
    public OrderedQuoteBook getQuoteBook(String exchSymbol) {
      return null;
    }

    public void register(String[] exchSymbols) throws Exception {
    }

    public void unregister(String[] exchSymbols) throws Exception 
    {
    }
  }
}
