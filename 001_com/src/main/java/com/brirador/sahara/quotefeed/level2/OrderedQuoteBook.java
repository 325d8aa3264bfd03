/*
 * Keeps one symbol's level2 book as a bid list and an ask list, each an OrderedQuoteList built
 * with the opposite PriceComparator setting. Updates and clears go to the matching side while
 * holding the book's monitor, the same monitor that writeSelf2Stream, clone and the counter
 * methods take. Optional GUI filters can be run over both sides, and a counter counts up and wraps
 * back to zero.
 */
package com.brirador.sahara.quotefeed.level2;

import com.brirador.sahara.quotefeed.level2.gui.Level2GuiFilter;

import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class OrderedQuoteBook implements Serializable, Cloneable {
  String symbol;
  OrderedQuoteList bidList;
  OrderedQuoteList askList;
  /**
   * Level2GuiFilter instances, applied in the order they were added.
   */
  List filters = new ArrayList();
  boolean isOrderBook;

  long counter = 0L;

  /**
   * Lists come from OrderedQuoteListFactory, which asks QuoteManager's adapter first and falls
   * back to the default implementation.
   */
  public OrderedQuoteBook(String symbol) {
    this.symbol = symbol;
    bidList = OrderedQuoteListFactory.createOrderQuoteList(
        symbol,
        new PriceComparator(false),
        Level2Quote.BID);

    askList = OrderedQuoteListFactory.createOrderQuoteList(
        symbol,
        new PriceComparator(true),
        Level2Quote.ASK);
  }

  /**
   * Bypasses the factory and uses the given adapter; a null adapter throws a NullPointerException
   * here.
   */
  public OrderedQuoteBook(String symbol, ILevel2QuoteAdapter level2QuoteAdapter) {
    this.symbol = symbol;
    bidList = level2QuoteAdapter.createOrderQuoteList(
        new PriceComparator(false),
        Level2Quote.BID);

    askList = level2QuoteAdapter.createOrderQuoteList(
        new PriceComparator(true),
        Level2Quote.ASK);
  }


  /**
   * The int size widens to the double size that OrderedQuoteList takes.
   */
  public synchronized void updateAskQuote(String marketSource, String marketMaker, String symbol,
                                          double price, int size) {
    askList.updateQuote(marketSource, marketMaker, symbol,
                        price, size);
  }

  public synchronized void updateAskQuote(String marketSource, String marketMaker, String symbol,
                                          double price, int size, Map otherData) {
    askList.updateQuote(marketSource, marketMaker, symbol,
                        price, size, otherData);
  }

  public synchronized void updateBidQuote(String marketSource, String marketMaker, String symbol,
                                          double price, int size) {
    bidList.updateQuote(marketSource, marketMaker, symbol,
                        price, size);
  }

  public synchronized void updateBidQuote(String marketSource, String marketMaker, String symbol,
                                          double price, int size, Map otherData) {
    bidList.updateQuote(marketSource, marketMaker, symbol,
                        price, size, otherData);
  }

  /**
   * Hands the whole array to the list in one call, under the book's monitor.
   */
  public synchronized void updateAskQuote(
    String symbol,
    Level2Data[] data) {

    askList.updateQuote(symbol, data);
  }

  public synchronized void updateBidQuote(
    String symbol,
    Level2Data[] data) {

    bidList.updateQuote(symbol, data);
  }

  public boolean isOrderBook() {
    return isOrderBook;
  }

  public void setOrderBook(boolean isOrderBook) {
    this.isOrderBook = isOrderBook;
  }

  public OrderedQuoteList getBidList() {
    return bidList;
  }

  public OrderedQuoteList getAskList() {
    return askList;
  }

  public OrderedQuoteList getQuoteList(int type) {
    // Only ASK selects the ask list; BID or any other value, say 5, returns the bid list.
    return type == Level2Quote.ASK ? getAskList() : getBidList();
  }

  public synchronized void clearBidBook() {
    bidList.clear();
  }

  public synchronized void clearAskBook() {
    askList.clear();
  }

  public void removeBid(String marketMaker) {
    bidList.removeQuote(marketMaker);
  }

  public void removeAsk(String marketMaker) {
    askList.removeQuote(marketMaker);
  }

  public void removeQuote(String marketMaker) {
    bidList.removeQuote(marketMaker);
    askList.removeQuote(marketMaker);
  }

  public String toString() {
    StringBuffer sb = new StringBuffer();
    // Quotes are appended back to back, with no separator after each header count.
    sb.append("***********BID**************** " + bidList.getSize());
    Level2Quote bids[] = bidList.toArray();
    for (int i = 0; i < bids.length; i++) {
      sb.append(bids[i].toString());
    }

    sb.append("***********ASK**************** " + askList.getSize());
    Level2Quote asks[] = askList.toArray();
    for (int i = 0; i < asks.length; i++) {
      sb.append(asks[i].toString());
    }

    return sb.toString();
  }

  public String getSymbol() {
    return symbol;
  }

  public void setSymbol(String symbol) {
    this.symbol = symbol;
  }

  public void setAskBook(OrderedQuoteList askList) {
    this.askList = askList;
  }

  public void setBidBook(OrderedQuoteList bidList) {
    this.bidList = bidList;
  }

  public void determineColorIndexs() {
    bidList.determineColorIndexes();
    askList.determineColorIndexes();
  }

  /**
   * The ask side is filtered before the bid side; each side runs every filter in list order.
   */
  public void filterBook() {
    filterAskQuotes();
    filterBidQuotes();

  }

  public void filterAskQuotes() {
    if (filters.size() > 0) {
      Iterator i = filters.iterator();
      while (i.hasNext()) {
        ( (Level2GuiFilter) i.next()).filterList(askList);
      }
    }
  }

  public void filterBidQuotes() {
    if (filters.size() > 0) {
      Iterator i = filters.iterator();
      while (i.hasNext()) {
        ( (Level2GuiFilter) i.next()).filterList(bidList);
      }
    }
  }

  public void addFilter(Level2GuiFilter filter) {
    filters.add(filter);
  }

  public void removeFilter(Level2GuiFilter filter) {
    filters.remove(filter);
  }

  public synchronized Object clone() {
    // The constructor runs the list factory again, and those fresh lists are then replaced by
    // clones of this book's lists.
    OrderedQuoteBook clone = new OrderedQuoteBook(this.getSymbol());
    clone.askList = (OrderedQuoteList) askList.clone();
    clone.bidList = (OrderedQuoteList) bidList.clone();
    // Filter objects are shared with this book, not copied; isOrderBook and counter are not
    // carried over, so the clone starts at false and 0.
    clone.filters.addAll(filters);
    return clone;
  }

  /**
   * Resetting the stream before writeUnshared writes the book and its lists anew rather than as
   * back-references, so repeated writes on one stream carry current state. Synchronized, so the
   * synchronized update methods can't run during
   * the write.
   */
  public synchronized void writeSelf2Stream(ObjectOutputStream objOutStream) throws
      IOException {
    objOutStream.reset();
    objOutStream.writeUnshared(this);
    objOutStream.flush();
  }

  public long getCounter() {
    return counter;
  }

  public synchronized long upCounter() {
    counter++;
    // Wraps early: from Long.MAX_VALUE - 2 the increment gives MAX - 1, which exceeds the bound,
    // so 0 is returned; the largest value ever returned is MAX - 2.
    if (counter > Long.MAX_VALUE - 2) {
      counter = 0L;
    }

    return counter;
  }

  public synchronized long resetCounter() {
    counter = 0L;

    return counter;
  }
}
