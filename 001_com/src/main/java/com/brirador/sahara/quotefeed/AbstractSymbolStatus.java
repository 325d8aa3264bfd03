package com.brirador.sahara.quotefeed;

import com.brirador.base.Basket;
import com.brirador.base.IQuantity;
import com.brirador.base.Quant;
import com.brirador.base.TicketContainer;
import com.brirador.utils.SymbolPreferences;

import java.io.Serializable;
import java.util.Vector;

/**
 * This class works as a container for different symbol statuses. The
 * complete status of a particular status includes the price information,
 * customer, account, strategy, the combined total quantity, matched
 * quantities and commited quantities.
 */
public abstract class AbstractSymbolStatus implements TicketContainer, Serializable
{
  private static final long serialVersionUID = 0;
  protected IQuantity totalShares; // sum total
  protected String symbol; //ticker symbol
  protected int buysell;
  protected IQuantity executedShares; //sum of all exec shares
  protected double execMV; //sum of all trade execution prices.
  /**
   * Transient, so it is null after deserialization until setQuote is called. Until then every
   * quote-based getter throws.
   */
  protected transient Quote quote; // latest quote
  protected String customer;
  protected String account;
  protected String strategy;
  protected String id; // (internal) id for storing the status
  private double sentBid;
  private double sentAsk;
  private int sentBidSize;
  private int sentAskSize;
  protected double strikePrice;
  protected int status;

  /**
   * Every field starts empty or zero so getters never return null on a new status. Quote starts as
   * a new Quote so price getters work before setQuote.
   */
  protected AbstractSymbolStatus()
  {
    totalShares = Quant.createZeroQuantity();
    symbol = "";
    /* account and customer dont have valid values to begin with. */
    customer = "";
    account = "";
    strategy = "";
    id = "";
    sentBid = 0.0;
    sentAsk = 0.0;
    sentBidSize = 0;
    sentAskSize = 0;
    executedShares = Quant.createZeroQuantity();
    execMV = 0.0;
    strikePrice = 0.0;
    status = 0;
    quote = new Quote();
  }

  /**
   * This method returns the symbol for this particular status.
   *
   * @return Returns the symbol for this SymbolStatus.
   */
  public String getSymbol()
  {
    return symbol;
  }

  /**
   * This method can be used to set a new symbol for this Symbol Status.
   * The symbol preferences are applied to the given symbol.
   *
   * @param _symbol the new symbol.
   */
  public void setSymbol(String _symbol)
  {
    // The stored symbol can differ from the argument once preferences are applied.
    symbol = SymbolPreferences.applyPreference(_symbol);
  }

  /**
   * Returns the total number of shares associated with this status.
   *
   * @return Returns the TotalShares.
   */
  public long getTotalShares()
  {
    return totalShares.longValue();
  }

  public double getTotalQuantity()
  {
    return totalShares.doubleValue();
  }


  /**
   * Commited shares makes no sense for contra orders, but is required
   * here to maintain a uniform interface for both Quotefirm and contra
   * tickets.
   *
   * @return Returns the CommitedShares.
   */
  public abstract long getCommitedShares();

  public abstract double getCommitedQuantity();

  /**
   * Returns the total number of shares executed for this status.
   *
   * @return Returns the executedShares for this SymbolStatus.
   */
  public long getExecShares()
  {
    return executedShares.longValue();
  }

  public double getExecQuantity()
  {
    return executedShares.doubleValue();
  }

  /**
   * This method returns the market value of all the trades
   * associated with this Symbol Status, adjusted by the quote's
   * multiplier and exchange rate.
   *
   * @return the market value of all the trades associated with this
   * Symbol Status.
   */
  public double getExecMV()
  {
    // Example: execMV 5000, multiplier 100 and exchange rate 1.0 give 500000.
    return execMV * quote.getMultiplier() * quote.getExchangeRate();
  }

  /**
   * This method sets the Strike Price for this status.
   *
   * @param price the strike price.
   */
  public void setStrikePrice(double price)
  {
    strikePrice = price;
  }

  /**
   * This method returns the Strike Price for this status.
   *
   * @return Returns the Strike Price for this status.
   */
  public double getStrikePrice()
  {
    return strikePrice;
  }

  /**
   * This method returns the ask that was provided.
   *
   * @return the ask price for this category
   */
  public double getSentAsk()
  {
    return sentAsk;
  }

  /**
   * This method returns the size that was provided with ask.
   *
   * @return the ask size for this category
   */
  public int getSentAskSize()
  {
    return sentAskSize;
  }

  /**
   * This method returns the bid that was provided.
   *
   * @return the bid price for this category
   */
  public double getSentBid()
  {
    return sentBid;
  }

  /**
   * This method returns the bid size that was provided with bid.
   *
   * @return the bid size for this category.
   */
  public int getSentBidSize()
  {
    return sentBidSize;
  }

  /**
   * This method updates the ask price used for this category.
   *
   * @param p the ask price used for current status.
   */
  public void setSentAsk(double p)
  {
    sentAsk = p;
  }

  /**
   * This method updates the ask size used for this category.
   *
   * @param qty the ask size used for current status.
   */
  public void setSentAskSize(int qty)
  {
    sentAskSize = qty;
  }

  /**
   * This method updates the bid price used for this category.
   *
   * @param p the bid price used for current status.
   */
  public void setSentBid(double p)
  {
    sentBid = p;
  }

  /**
   * Copies the current quote values into the sent fields. Later quote changes do not alter them
   * until this is called again.
   */
  public void setBidAndAsk()
  {
    setSentAsk(quote.getAsk());
    setSentBid(quote.getBid());
    setSentAskSize(quote.getAskSize());
    setSentBidSize(quote.getBidSize());
  }

  /**
   * This method updates the bid size used for this category.
   *
   * @param qty the bid size used for current status.
   */
  public void setSentBidSize(int qty)
  {
    sentBidSize = qty;
  }

  /**
   * This method sets the quote to what is passed as a parameter.
   *
   * @param q quote to be associated to this objects quote.
   */
  public void setQuote(Quote q)
  {
    // Passing null makes getBid, getAsk, getLast, getExecMV and getZero throw.
    quote = q;
  }

  /**
   * Returns the complete identifier for this status.
   *
   * @return Returns the <code>String</code> representing the complete ID for
   *         current SymbolStatus.
   */
  public String getID()
  {
    return id;
  }

  /**
   * This method returns the average price for executed shares of this group.
   *
   * @return the average price for shares involved in this group.
   */
  public double getAvgPrice()
  {
      if (isContra()) { //this is contra order
          return execMV == 0 ? 0d : executedShares.doubleValue()/execMV;
      }
      else {
        // Quant.equals is used so a zero executed quantity returns 0 instead of dividing by it.
        // Example: execMV 1500 over 100 shares gives 15.
        return Quant.equals(executedShares.doubleValue(),0)  ? 0 : execMV / executedShares.doubleValue();
      }
  }

  protected abstract boolean isContra();

  /**
   * Returns the customer for current
   * <code>SymbolStatus</code>.
   *
   * @return Returns the customer for current <code>SymbolStatus</code>.
   */
  public String getCustomer()
  {
    return customer;
  }

  /**
   * Returns the account for current
   * <code>SymbolStatus</code>.
   *
   * @return Returns the account for current <code>SymbolStatus</code>.
   */
  public String getAccount()
  {
    return account;
  }

  /**
   * Returns the strategy for current
   * <code>SymbolStatus</code>.
   *
   * @return Returns the strategy for current <code>SymbolStatus</code>.
   */
  public String getStrategy()
  {
    return strategy;
  }

  /**
   * Sets the identifier for current
   * <code>SymbolStatus</code>.
   *
   * @param _id The id to set.
   */
  public void setID(String _id)
  {
    id = _id;
  }

  /**
   * Sets the allowed customer for current
   * <code>SymbolStatus</code>.
   *
   * @param _customer The customer to set.
   */
  public void setCustomer(String _customer)
  {
    customer = _customer;
  }

  /**
   * Sets the allowed account for current
   * <code>SymbolStatus</code>.
   *
   * @param _account The account to set.
   */
  public void setAccount(String _account)
  {
    account = _account;
  }

  /**
   * Sets the allowed strategy for current
   * <code>SymbolStatus</code>.
   *
   * @param _strategy The strategy to set.
   */
  public void setStrategy(String _strategy)
  {
    strategy = _strategy;
  }
  
  public abstract long getLeavesShares();

  public abstract double getLeavesQuantity();

  public abstract double getLeavesMV();

  /**
   * This method returns the latest known price of the security associated
   * with this status.
   *
   * @return the latest price of currenct symbol.
   */
  public double getLast()
  {
    return quote.getLast();
  }

  public abstract void setExecutedShares(double shares);

  /**
   * Adds the given price to the executed market value.
   */
  public void setExecMV(double price)
  {
    // Accumulates rather than replaces. Calls with 10.0 and 12.5 leave execMV at 22.5. The lock
    // makes concurrent calls to this method add one at a time.
    synchronized (executedShares)
    {
      execMV += price;
    }
  }

  public Quote getQuote()
  {
    return quote;
  }

  public double getBid()
  {
    return quote.getBid();
  }

  public double getAsk()
  {
    return quote.getAsk();
  }

  public int getStatus()
  {
    return status;
  }

  public abstract Basket getBasket();
  public abstract String getSide();
  public abstract Vector getTickets();
  
  /**
   * Returns "*" when the quote reports zero, otherwise an empty string.
   */
  public String getZero(){
      return (getQuote().isZero()?"*":"");
  }
}
