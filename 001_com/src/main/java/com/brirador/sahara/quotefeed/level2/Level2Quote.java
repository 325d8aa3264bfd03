/*
 * Holds one level2 book entry: market maker, source, symbol, price, size, bid/ask side, tier, time
 * and quote mode, plus a free-form field map and a list of legs. Constructors and copy() build
 * entries from raw values, a Level2Data record or another quote; both copying paths give the new
 * quote its own field map but start it with no legs. Field-map accessors return defaults instead
 * of failing on a missing key, and toString renders a pipe-separated line for logging.
 */
package com.brirador.sahara.quotefeed.level2;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class Level2Quote implements Serializable {
  private static final long serialVersionUID = 2849164707526663525L;

  /**
   * Stored by ordinal in quoteType, so the order REGULAR=0, INDICATIVE=1, RFQ=2 is part of the
   * stored value; reordering changes what existing ints mean.
   */
  public enum QUOTE_MODE {
    REGULAR, INDICATIVE, RFQ
  }

  /**
   * ASK is 0 and BID is 1; for use with GUIs &
   * tablemodels that show bids in left column and asks in
   * right column.
   */
  public static int ASK = 0;
  public static int BID = 1;

  public static final int UPDATE = 0;
  public static final int REPLACE = 1;
  public static final int REMOVE_BY_MM = 2;
  public static final int REMOVE_BY_MS = 3;
  public static final int REMOVE_BY_PRICE = 4;
  public static final int STARTBOOK = 8;
  public static final int CLEARBOOK = 9;
  public static final int CLEARBIDS = 10;
  public static final int CLEARASKS = 11;
  public static final int RE_REGISTER = 12;
  public static final int CLIENT_MESSAGE = 13;

  // INDICATIVE_FLAG marks an indicative update or removal
  public static final int INDICATIVE_FLAG = -1;

  // CONTRA_FLAG marks a contra update or removal
  public static final int CONTRA_FLAG = -2;

  /**
   * Negative like the two flags above, so none of them collides with the non-negative message
   * constants.
   */
  public static final int RFQ_FLAG = -3;

  public static final String MARKET_MAKER_LABEL = "MARKET_MAKER_LABEL";
  public static final String QUOTE_ID = "QuoteID";
  public static final String QUOTE_REQUEST_ID = "QuoteReqID";

  private int msgType = 1;
  private String marketMaker;
  private String symbol;
  private String marketSource; // name of source of quote
  private double price;
  private int type; // tells us whether the quote is a bid or ask
  private double size;
  /**
   * -1 means no tier assigned yet; getColorIndex and setColorIndex read and write this same field.
   */
  private int tierIndex = -1;
  private long time = 0;
  private int quoteType = QUOTE_MODE.REGULAR.ordinal();

  /**
   * Values are usually Strings from setValue, but setObject can store any object, while getAsText
   * and getAsNumber cast to String.
   */
  private HashMap<String, Object> fieldMap = new HashMap<String, Object>(); // hashmap of string key, string data

  private Vector<ILevel2QuoteLeg> legs = new Vector<ILevel2QuoteLeg>();

  public Level2Quote() {
  }

  public Level2Quote(Level2Quote l2) {
    this.marketMaker = l2.marketMaker;
    this.symbol = l2.symbol;
    this.marketSource = l2.marketSource;
    this.price = l2.price;
    this.size = l2.size;
    this.type = l2.type;
    this.tierIndex = l2.tierIndex;
    this.time = l2.time;
    this.quoteType = l2.quoteType;

    this.msgType = l2.msgType;

    // The copy gets its own map, so later puts on it don't touch the original; the values
    // themselves are shared, and legs are not copied.
    this.fieldMap = new HashMap<String, Object>(l2.fieldMap);
  }

  public Level2Quote(
      String marketSource,
      String marketMaker) {

    this.marketSource = marketSource;
    this.marketMaker = marketMaker;
  }

  public Level2Quote(
      String marketSource,
      String marketMaker,
      String symbol) {

    this.marketSource = marketSource;
    this.marketMaker = marketMaker;
    this.symbol = symbol;
  }

  public Level2Quote(String marketSource,
                     String marketMaker,
                     String symbol,
                     int type, int qtype) {
    this(marketSource, marketMaker, symbol);
    this.type = type;
    this.quoteType = qtype;
  }

  /**
   * Takes source, market maker and symbol from the record; price, size and time stay at their
   * defaults.
   */
  public Level2Quote(Level2Data l2, int type, int qtype) {
    this.marketSource = l2.getSource();
    this.marketMaker = l2.getMarketMaker();
    this.symbol = l2.getSymbol();
    this.type = type;
    this.quoteType = qtype;
  }

  public Level2Quote(Level2Data l2, int type) {
    this(l2, type, QUOTE_MODE.REGULAR.ordinal());
  }

  public Level2Quote(String sym, int qtype) {
    this.symbol = sym;
    this.quoteType = qtype;
  }

  public void setObject(String key, Object o) {
    fieldMap.put(key, o);
  }

  public Object getObject(String key) {
    return fieldMap.get(key);
  }

  public void setValue(String fieldID, String value) {
    fieldMap.put(fieldID, value);
  }

  public String getAsText(String fieldID) {
    String str = (String) fieldMap.get(fieldID);
    // A missing key or null value gives "0" rather than null, so callers can render the result
    // directly.
    return str == null ? "0" : str;
  }

  public double getAsNumber(String fieldID) {
    // Example: "12.5" returns 12.5; a missing key or "abc" returns 0, so a real zero and a bad
    // value look alike.
    if (!fieldMap.containsKey(fieldID)) {
      return 0;
    }

    try {
      return Double.parseDouble((String) fieldMap.get(fieldID));
    }
    catch (NumberFormatException nfe) {
      return 0;
    }
  }

  public boolean containsField(String fieldID) {
    return fieldMap.containsKey(fieldID);
  }

  public void addFields(Map data) {
    fieldMap.putAll(data);
  }

  public String getMarketMaker() {
    return marketMaker;
  }

  public double getPrice() {
    return price;
  }

  public int getSize() {
    // Rounds the double quantity half up: 99.5 gives 100 and 99.4 gives 99; getQuantity returns
    // the unrounded value.
    return (int) Math.round(size);
  }

  public double getQuantity() {
    return size;
  }

  public int getType() {
    return type;
  }

  public void setMarketMaker(String marketMaker) {
    this.marketMaker = marketMaker;
  }

  public void setPrice(double price) {
    this.price = price;
  }

  public void setSize(double size) {
    this.size = size;
  }

  public void setType(int type) {
    this.type = type;
  }

  public String getSymbol() {
    return symbol;
  }

  public void setSymbol(String symbol) {
    this.symbol = symbol;
  }

  /**
   * 12-hour clock with AM/PM; toString passes the long time, which is formatted as milliseconds
   * since the epoch in the default time zone.
   */
  static SimpleDateFormat dtFormat = new SimpleDateFormat("hh:mm:ss a");

  public String toString() {
    // Any type other than 0 prints as Bid.
    return "Symbol=" + getSymbol() +
        "|MarketMaker=" + getMarketMaker() +
        "|Source=" + getMarketSource() +
        "|Price=" + getPrice() +
        "|Size=" + getQuantity() +
        "|QType=" + getQuoteType() +
        "|Type=" + (getType() == 0 ? "Ask" : "Bid") +
        "|Time=" + dtFormat.format(getTime());
  }

  public int getTierIndex() {
    return tierIndex;
  }

  public void setTierIndex(int tierIndex) {
    this.tierIndex = tierIndex;
  }

  public String getMarketSource() {
    return marketSource;
  }

  public void setMarketSource(String marketSource) {
    this.marketSource = marketSource;
  }

  /**
   * Returns the live map, so a caller's changes change this quote.
   */
  public HashMap getFieldMap() {
    return fieldMap;
  }

  public int getColorIndex() {
    return getTierIndex();
  }

  public void setColorIndex(int colorIndex) {
    setTierIndex(colorIndex);
  }

  public long getTime() {
    return time;
  }

  public void setTime(long time) {
    this.time = time;
  }

  public int getQuoteType() {
    return quoteType;
  }

  public void setQuoteType(int quoteType) {
    this.quoteType = quoteType;
  }

  public int getMsgType() {
    return msgType;
  }

  public void setMsgType(int msgType) {
    this.msgType = msgType;
  }

  public List<ILevel2QuoteLeg> getLegs() {
    return legs;
  }

  public void addLegs(ILevel2QuoteLeg leg) {
    // The leg number is the leg's position: the first added leg gets 0, the second 1.
    leg.setLegNumber(legs.size());
    legs.add(leg);
  }

  public Level2Quote copy() {
    Level2Quote newl2quote = new Level2Quote(this.getMarketSource(),
                                             this.getMarketMaker(),
                                             this.getSymbol());

    newl2quote.setPrice(this.getPrice());
    newl2quote.setSize(this.getQuantity());
    newl2quote.setType(this.getType());
    newl2quote.setTierIndex(this.getTierIndex());
    newl2quote.setTime(this.getTime());
    newl2quote.setQuoteType(this.getQuoteType());
    newl2quote.setMsgType(this.getMsgType());

    // Fields go via putAll into the new quote's fresh map, and its leg list stays empty.
    newl2quote.addFields(this.getFieldMap());

    return newl2quote;
  }

}
