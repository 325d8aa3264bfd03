/*
 * Holds the live market state of one symbol (last trade, bid and ask with sizes and exchanges,
 * volume, day prices) plus reference data copied from a Security by populateFromSecurity. Price
 * setters scale their input by priceMultiplier when called. The last, bid and ask setters also
 * record a tick direction by comparing against the previous value, using a tolerance derived from
 * the tick size. The market-data setters have String overloads that ignore unparsable text and
 * leave the field as it was. Extra feed fields are kept as strings in a synchronized map and read
 * back as a number, a price or text.
 */
package com.brirador.sahara.quotefeed;

import com.brirador.base.IPTSData;
import com.brirador.base.Security;
import com.brirador.utils.Fields;
import com.brirador.utils.StringUtils;

import java.io.Serializable;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class Quote
  implements Serializable, Cloneable, IPTSData
{
  private static final long serialVersionUID = 0L;
  /**
   * Tolerance for tick-direction comparisons; setTickSize lowers it to the tick size when that is
   * smaller, then shrinks it by a billionth of itself.
   */
  private double epsilon = 1.0E-004D;

  private String symbol = "";

  private double last = 0.0D;
  private String lastExchange = "";
  private long volume = 0L;

  private double bid = 0.0D; 
  private int bidSize = 0;
  private int lastSize = 0;
  private String bidExchange = "";

  private double ask = 0.0D; 
  private int askSize = 0;
  private String askExchange = "";

  private double prClose = 0.0D; 

  private double dayLow = 0.0D; 
  private double dayHigh = 0.0D; 
  private double open = 0.0D; 

  private String sector = "";
  private String industry = "";

  /**
   * Extra feed fields keyed by field ID with string values; the map guards single calls, so
   * compound steps (check-then-put, key copy, clone) lock on it explicitly.
   */
  private Map fieldMap = Collections.synchronizedMap(new HashMap());
  private String currency = "";
  private double exchangeRate = 1.0D;
  private double multiplier = 1.0D;
  private double tickSize = 0.01D;
  /**
   * Applied to incoming prices at set time; values already stored are not rescaled when it
   * changes, so it must be set before prices arrive to affect them.
   */
  private double priceMultiplier = 1.0D;
  private int lotSize=100;
  private String displayName = "";
  private int exchangeRateMode = EXCHANGE_RATE.REALTIME;
  private int type = TYPE.QUOTE;
  /**
   * Directions are UP, FLAT or DOWN and are set only by the last, bid and ask setters.
   */
  private int lastDirection = TICK.FLAT;
  private int bidDirection = TICK.FLAT;
  private int askDirection = TICK.FLAT;

  public static final String STALE_STATUS = "StaleStatus";
  public static final int BID = 0;
  public static final int ASK = 1;
  public static final int LAST = 2;
  public static final int MID_MARKET = 3;
  public static final int PRIOR_CLOSE = 4;

  public static final int BID_SIZE = 6;
  public static final int ASK_SIZE = 7;
  public static final int DAY_LOW = 8;
  public static final int DAY_HIGH = 9;
  public static final int OPEN = 10;

  public interface TYPE
  {
    public static final int QUOTE = 1;
    public static final int TRADE = 2;
  }

  public interface TICK
  {
    public static final int UP = 1;
    public static final int FLAT = 0;
    public static final int DOWN = -1;
  }

  public interface EXCHANGE_RATE
  {
    public static final int STATIC = 1;
    public static final int REALTIME = 2;
  }

  public Quote(String symbol)
  {
    this.symbol = symbol;
  }

  public Quote()
  {
  }

  public void print()
  {
    StringBuffer sb = new StringBuffer();
    sb.append("|Symbol=");
    sb.append(this.symbol);
    sb.append("|Last=");
    sb.append(this.last);
    sb.append("|Volume=");
    sb.append(this.volume);
    sb.append("|Bid=");
    sb.append(this.bid);
    sb.append("|BidSize=");
    sb.append(this.bidSize);
    sb.append("|Ask=");
    sb.append(this.ask);
    sb.append("|AskSize=");
    sb.append(this.askSize);
    sb.append("|PrClose=");
    sb.append(this.prClose);
    sb.append("|Open=");
    sb.append(this.open);
    sb.append("|DayLow=");
    sb.append(this.dayLow);
    sb.append("|DayHigh=");
    sb.append(this.dayHigh);
    System.out.println(sb.toString());
  }

  /**
   * The direction compares stored scaled values; e.g. multiplier 0.01, previous last 1.50, input
   * 151 gives 1.51 and UP.
   */
  public void setLast(double last)
  {
    double newLast = last * this.priceMultiplier;
    int tickDir = calcTickDirection(this.last, newLast);
    this.lastDirection = tickDir;
    this.last = newLast;
  }

  public void setLast(String last)
  {
    try
    {
      // Unparsable text throws NumberFormatException, which is swallowed, so last and its
      // direction stay unchanged.
      setLast(Double.parseDouble(last));
    } catch (NumberFormatException e) {
    }
  }

  public void setVolume(long volume) {
    this.volume = volume;
  }

  public void setVolume(String volume) {
    try {
      this.volume = Long.parseLong(volume);
    } catch (NumberFormatException e) {
    }
  }

  /**
   * A zero bid is ignored here, so a feed sending 0 keeps the previous bid; only clearBidFields
   * can zero it.
   */
  public void setBid(double bid) {
    setBid(bid, true);
  }

  /**
   * checkForZero false lets clearing write 0, which against a positive old bid records DOWN.
   */
  private void setBid(double bid, boolean checkForZero) {
    if ((!checkForZero) || 
        (bid != 0.0D))
    {
      double newBid = bid * this.priceMultiplier;
      int tickDir = calcTickDirection(this.bid, newBid);
      this.bidDirection = tickDir;
      this.bid = newBid;
    }
  }

  public void setBid(String bid)
  {
    try
    {
      double bid2 = Double.parseDouble(bid);
      setBid(bid2);
    } catch (NumberFormatException e) {
    }
  }

  /**
   * Same zero rule as setBid; clearAskFields is the way to zero the ask.
   */
  public void setAsk(double ask) {
    setAsk(ask, true);
  }

  private void setAsk(double ask, boolean checkForZero) {
    if ((!checkForZero) || 
        (ask != 0.0D))
    {
      double newAsk = ask * this.priceMultiplier;
      int tickDir = calcTickDirection(this.ask, newAsk);
      this.askDirection = tickDir;
      this.ask = newAsk;
    }
  }

  public void setAsk(String ask)
  {
    try
    {
      double ask2 = Double.parseDouble(ask);
      setAsk(ask2);
    } catch (NumberFormatException e) {
    }
  }

  public void setBidSize(int bidSize) {
    this.bidSize = bidSize;
  }

  public void setBidSize(String bidSize) {
    try {
      this.bidSize = Integer.parseInt(bidSize);
    } catch (NumberFormatException e) {
    }
  }

  public void setAskSize(int askSize) {
    this.askSize = askSize;
  }

  public void setAskSize(String askSize) {
    try {
      this.askSize = Integer.parseInt(askSize);
    } catch (NumberFormatException e) {
    }
  }

  public void setLastSize(int lastSize) { this.lastSize = lastSize;
  }

  public void setLastSize(String lastSize)
  {
    try {
      this.lastSize = Integer.parseInt(lastSize);
    } catch (NumberFormatException e) {
    }
  }

  /**
   * Prior close, day low, day high and open are scaled by priceMultiplier but get no tick
   * direction.
   */
  public void setPriorClose(double prClose) {
    this.prClose = (prClose * this.priceMultiplier);
  }

  public void setPriorClose(String prClose) { try {
      this.prClose = (Double.parseDouble(prClose) * this.priceMultiplier);
    } catch (NumberFormatException e) {
    }
  }

  /**
   * Only the first non-blank sector is kept; later calls are ignored unless the current value is
   * null or whitespace, though populateFromSecurity writes the field directly.
   */
  public void setSector(String sector) {
    if (StringUtils.isNullOrWhitespace(this.sector)) {
      this.sector = sector;
    }
  }

  public void setIndustry(String industry) { if (StringUtils.isNullOrWhitespace(this.industry)) {
      this.industry = industry;
    }
  }

  public void setDayLow(double dayLow) {
    this.dayLow = (dayLow * this.priceMultiplier);
  }

  public void setDayLow(String dayLow) { try {
      this.dayLow = (Double.parseDouble(dayLow) * this.priceMultiplier);
    } catch (NumberFormatException e) {
    }
  }

  public void setDayHigh(double dayHigh) {
    this.dayHigh = (dayHigh * this.priceMultiplier);
  }

  public void setDayHigh(String dayHigh) { try {
      this.dayHigh = (Double.parseDouble(dayHigh) * this.priceMultiplier);
    } catch (NumberFormatException e) {
    }
  }

  public void setOpen(double open) {
    this.open = (open * this.priceMultiplier);
  }

  public void setOpen(String open) { try {
      this.open = (Double.parseDouble(open) * this.priceMultiplier);
    } catch (NumberFormatException e) {
    }
  }

  public void setAskExchange(String askExchange) {
    this.askExchange = askExchange;
  }

  public void setBidExchange(String bidExchange) {
    this.bidExchange = bidExchange;
  }

  public void setLastExchange(String lastExchange) {
    this.lastExchange = lastExchange;
  }

  /**
   * Non-positive values are ignored, keeping the previous multiplier (1.0 by default).
   */
  public void setPriceMultiplier(double pm) {
    if (pm > 0.0D) {
      this.priceMultiplier = pm;
    }
  }

  public void setTickSize(double ts) {
    if (ts > 0.0D) {
      this.tickSize = ts;

      // Example: tick 0.01 keeps epsilon at 1.0E-4, tick 0.00001 lowers it to 0.00001; epsilon
      // never rises, so a later larger tick size does not restore it.
      this.epsilon = (this.tickSize < this.epsilon ? this.tickSize : this.epsilon);

      // Shrinking slightly makes a move of exactly one tick exceed epsilon, so it counts as UP or
      // DOWN instead of FLAT.
      this.epsilon -= this.epsilon * Math.pow(10.0D, -9.0D);
    }
  }

  public void setLotSize(int ls) {
    // Zero is accepted; negative lot sizes are ignored.
    if (ls >= 0) {
      this.lotSize = ls;
    }
  }

  public void setExchangeRateMode(int erm) {
    this.exchangeRateMode = erm;
  }

  public void setType(int type) {
    this.type = type;
  }

  /**
   * First non-blank currency wins, as with sector.
   */
  public void setCurrency(String currency) {
    if (StringUtils.isNullOrWhitespace(this.currency))
      this.currency = currency;
  }

  public void setExchangeRate(double exchangeRate) {
    if (exchangeRate > 0.0D)
      this.exchangeRate = exchangeRate;
  }

  public void setMultiplier(double multiplier) {
    if (multiplier > 0.0D)
      this.multiplier = multiplier;
  }

  public void setDisplayName(String displayName) {
    // Only whitespace-free emptiness counts here, so a whitespace-only display name is kept.
    if (StringUtils.isNullOrEmpty(this.displayName))
      this.displayName = displayName;
  }

  public String getSector() {
    return this.sector;
  }

  public String getIndustry() {
    return this.industry;
  }

  public double getLast() {
    return this.last;
  }

  public double getAsk() {
    return this.ask;
  }

  public double getBid() {
    return this.bid;
  }

  public int getAskSize() {
    return this.askSize;
  }

  public int getBidSize() {
    return this.bidSize;
  }

  public int getLastSize() {
    return this.lastSize;
  }

  public long getVolume() {
    return this.volume;
  }

  public double getPriorClose() {
    return this.prClose;
  }

  public double getMidMarket()
  {
    // Example: bid 10.00 and ask 10.02 average to 10.01 before formatting; with one side still
    // zero the result is half the other side.
    return Fields.formatPriceToDefaultDecimals((this.ask + this.bid) / 2.0D);
  }

  public String getSymbol() {
    return this.symbol;
  }

  public double getDayLow() {
    return this.dayLow;
  }

  public double getDayHigh() {
    return this.dayHigh;
  }

  public double getOpen() {
    return this.open;
  }

  public void setValue(String fieldID, String value) {
    this.fieldMap.put(fieldID, value);
  }

  /**
   * The placeholder is the string "null", which getAsText returns as is and the numeric getters
   * turn into 0.
   */
  public void addField(String fieldID) {
    synchronized (this.fieldMap) {
      if (!this.fieldMap.containsKey(fieldID))
        this.fieldMap.put(fieldID, "null");
    }
  }

  public boolean containsField(String fieldID) {
    return this.fieldMap.containsKey(fieldID);
  }

  /**
   * Returns null, not an empty array, when no fields exist.
   */
  public String[] getAllFields() {
    synchronized (this.fieldMap) {
      if (this.fieldMap.size() == 0)
      {
        return null;
      }
      return (String[])this.fieldMap.keySet().toArray(new String[0]);
    }
  }

  /**
   * A missing field makes parseDouble receive null and throw NullPointerException; that and
   * unparsable text both yield 0.
   */
  public double getAsNumber(String fieldID)
  {
    try {
      return Double.parseDouble((String)this.fieldMap.get(fieldID));
    } catch (NumberFormatException ne) {
      return 0.0D; } catch (NullPointerException e) {
      return 0.0D;
    }
  }

  /**
   * Unlike getAsNumber, scales by the current priceMultiplier at read time; e.g. "250" with
   * multiplier 0.01 returns 2.5, while failures return 0.
   */
  public double getAsPrice(String fieldID) {
    double price = 0.0D;
    try {
      price = Double.parseDouble((String)this.fieldMap.get(fieldID));
    }
    catch (NumberFormatException ne) {
      return 0.0D; } catch (NullPointerException e) {
      return 0.0D;
    }
    return price * this.priceMultiplier;
  }

  public String getAsText(String fieldID)
  {
    String str = (String)this.fieldMap.get(fieldID);
    // Missing fields read as "0", matching the numeric getters' default.
    return str == null ? "0" : str;
  }

  public Quote copy() {
    return (Quote)clone();
  }

  /**
   * Shallow copy taken under the quote's lock, then a fresh synchronized map so the copy's
   * setValue calls do not affect this quote.
   */
  public Object clone() {
    Quote quote = null;
    try {
      synchronized (this) {
        quote = (Quote)super.clone();
      }
      synchronized (this.fieldMap) {
        quote.fieldMap = Collections.synchronizedMap(new HashMap(this.fieldMap));
      }
    }
    catch (CloneNotSupportedException e)
    {
    }
    return quote;
  }

  public String getCurrency() {
    return this.currency;
  }

  public double getExchangeRate() {
    return this.exchangeRate;
  }

  public int getType() {
    return this.type;
  }

  public double getMultiplier() {
    return this.multiplier;
  }

  public double getPriceMultiplier() {
    return this.priceMultiplier;
  }

  public double getTickSize() {
    return this.tickSize;
  }

  public int getLotSize() {
    return this.lotSize;
  }

  public String getAskExchange() {
    return this.askExchange;
  }

  public String getBidExchange() {
    return this.bidExchange;
  }

  public String getLastExchange() {
    return this.lastExchange;
  }

  public String getDisplayName() {
    return this.displayName;
  }

  public short getPTSDataType()
  {
    return IPTSData.QUOTE;
  }

  /**
   * Identity is the symbol alone, so quotes for one symbol with different prices are equal.
   */
  public int hashCode() {
    return this.symbol.hashCode();
  }

  public boolean equals(Object obj) {
    // The exact-class check means a subclass instance never equals a Quote.
    if (!(obj == null) && obj.getClass() == Quote.class) {
      Quote quote = (Quote)obj;

      return this.symbol.equals(quote.symbol);
    }
    return false;
  }

  public boolean isZero()
  {
    // True when any of ask, bid or last is still zero, e.g. before the first trade.
    return (getAsk() == 0.0D) || (getBid() == 0.0D) || (getLast() == 0.0D);
  }

  public int getAskDirection() {
    return this.askDirection;
  }

  public int getBidDirection() {
    return this.bidDirection;
  }

  public int getLastDirection() {
    return this.lastDirection;
  }

  private int calcTickDirection(double oldPx, double newPx)
  {
    // A non-positive old price always gives FLAT, so the first update after construction or
    // clearing is FLAT; with epsilon 1.0E-4, 10.00 to 10.00005 is FLAT and 10.00 to 10.01 is UP.
    if ((oldPx > 0.0D) && (Math.abs(newPx - oldPx) > this.epsilon)) {
      if (newPx > oldPx)
        return TICK.UP;
      if (newPx < oldPx) {
        return TICK.DOWN;
      }
    }
    return TICK.FLAT;
  }

  /**
   * Returns true only if the ask or ask size was non-zero, so the result tells whether anything
   * was cleared.
   */
  public boolean clearAskFields() {
    boolean change = false;
    if (getAsk() != 0.0D) {
      setAsk(0.0D, false);
      change = true;
    }
    if (getAskSize() != 0) {
      setAskSize(0);
      change = true;
    }
    return change;
  }

  public boolean clearBidFields() {
    boolean change = false;
    if (getBid() != 0.0D) {
      setBid(0.0D, false);
      change = true;
    }
    if (getBidSize() != 0) {
      setBidSize(0);
      change = true;
    }
    return change;
  }

  public boolean isStale() {
    // Reads the same key as STALE_STATUS; Y, YES or true in any case means stale, anything else or
    // a missing field means not stale.
    String status = (String)this.fieldMap.get("StaleStatus");

    if ((status != null) && 
      (status.equalsIgnoreCase("Y") || status.equalsIgnoreCase("YES") || status.equalsIgnoreCase("true")))
    {
      return true;
    }

    return false;
  }

  /**
   * Sector, industry and display name are copied only when non-blank, overwriting directly and
   * bypassing the first-value-wins setters; currency is assigned unconditionally. The numeric
   * values go through setters, so non-positive ones (negative for lot size) are ignored.
   */
  protected void populateFromSecurity(Security security) {
    if (!StringUtils.isNullOrWhitespace(security.getSector())) {
      this.sector = security.getSector();
    }
    if (!StringUtils.isNullOrWhitespace(security.getIndustry())) {
      this.industry = security.getIndustry();
    }
    setMultiplier(security.getMultiplier());
    setExchangeRate(security.getExchangeRate());
    setTickSize(security.getSmfTickSize());
    setPriceMultiplier(security.getPriceMultiplier());
    this.currency = security.getCurrency();
    setLotSize(security.getLotSize());
    if (!StringUtils.isNullOrWhitespace(security.getDisplayName()))
      this.displayName = security.getDisplayName();
  }
}
