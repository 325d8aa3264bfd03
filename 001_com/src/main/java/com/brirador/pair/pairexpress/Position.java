/*
 * Holds the settings for one leg of a Pair and converts its targets into share counts. update
 * copies either the leg-one or the leg-two fields from PairData, depending on leg. When the pair's
 * target type is quantity, the targets are used as shares. Otherwise they are treated as cash and
 * divided by the leg's mid price, converted to the dealt currency by the pair's fxConverter. The
 * expected-price methods blend the value already executed with the mid price for the shares still
 * to trade.
 */
package com.brirador.pair.pairexpress;

import com.brirador.base.BasketSymbolStatus;
import com.brirador.sahara.quotefeed.Quote;

public class Position {

  private Pair pair;
  public Position(Pair pair){
    this.pair = pair;
  }

  /**
   * Leg numbers and target-type codes compared against leg and pair.getTargetType().
   */
  public static int ONE = 1;
  public static int TWO = 2;
  public static int TARGET_TYPE_CASH = 1;
  public static int TARGET_TYPE_QUANTITY = 2;

  protected String  symbol;
  /**
   * Only ONE is tested, so any other value is treated as the second leg.
   */
  protected int     leg;
  protected long    quantityUnhedgedMax;
  protected double  lastPrice_buy;
  protected double  lastPrice_sell;
  protected boolean allowOddLot = true;
  protected long    minHedgeOrderQty;
  protected long    targetQuantity;
  protected String  currency;
  protected double  currentBidPrice;
  protected double  currentOfferPrice;
  protected long    sharesUnhedged;
  protected double  calculatedOrderPrice;
  protected double  volumeCap;

	public String getSymbol(){
    return symbol;
  }

  /**
   * With a cash target of 10000 and a converted mid of 25, the result is round(10000 / 25) = 400
   * shares. A mid that is zero or negative returns 0.
   */
  public long getSharesUnhedgedMax()
  {
    if(pair.getTargetType() == TARGET_TYPE_QUANTITY)
    {
      return quantityUnhedgedMax;
    }

    Quote q = pair.getQuote(symbol);
    if(q.getMidMarket() > 0)
    {
      double pxInBase;
      if (leg == ONE)
      {
          pxInBase = pair.fxConverter.convertFirstCurPxToDealtCur(q.getMidMarket(), CurrencyConverter.QuoteType.MidMarket, pair.debugTrace);
      }
      else
      {
          pxInBase = pair.fxConverter.convertSecondCurPxToDealtCur(q.getMidMarket(), CurrencyConverter.QuoteType.MidMarket, pair.debugTrace);
      }
      return Math.round(quantityUnhedgedMax / pxInBase);
    }
    else
    {
      return 0;
    }
  }

  public long getTargetQuantity()
  {
    return targetQuantity;
  }

  public long getQuantityUnhedgedMax()
  {
    return quantityUnhedgedMax;
  }

  public String getCurrency(){
    return currency;
  }

  /**
   * Uses the same conversion as getSharesUnhedgedMax but applies it to targetQuantity. For
   * example, a cash target of 5000 with a converted mid of 12.5 gives 400 shares, and a quantity
   * target is returned unchanged.
   */
  public long getMaxShares() {
    if(pair.getTargetType() == TARGET_TYPE_QUANTITY)
    {
      return targetQuantity;
    }
    else
    {
      Quote q = pair.getQuote(symbol);
      if(q.getMidMarket()>0){
        double pxInBase;
        if (leg == ONE)
        {
            pxInBase = pair.fxConverter.convertFirstCurPxToDealtCur(q.getMidMarket(), CurrencyConverter.QuoteType.MidMarket, pair.debugTrace);
        }
        else
        {
            pxInBase = pair.fxConverter.convertSecondCurPxToDealtCur(q.getMidMarket(), CurrencyConverter.QuoteType.MidMarket, pair.debugTrace);
        }
        return Math.round(targetQuantity / pxInBase);
      }
      else
      {
        return 0;
      }
    }
  }

  public void update(PairData data){
    updateFields(data);
  }

  /**
   * Copies the _1 fields of the data when leg is ONE and the _2 fields otherwise.
   */
  private void updateFields(PairData data){
      if (leg == ONE){
        this.volumeCap      = data.vol_cap_1;
        this.quantityUnhedgedMax = data.max_quantity_unhedged_1;
        this.targetQuantity = data.target1;
        this.currency = data.currency1;
        this.allowOddLot = data.allowOddLotOnSymbol1;
        this.minHedgeOrderQty = data.minHedgeOrderQty1;
      }
      else{
        this.volumeCap      = data.vol_cap_2;
        this.quantityUnhedgedMax = data.max_quantity_unhedged_2;
        this.targetQuantity = data.target2;
        this.currency = data.currency2;
        this.allowOddLot = data.allowOddLotOnSymbol2;
        this.minHedgeOrderQty = data.minHedgeOrderQty2;
      }
  }

  public double getCurrentBidPrice()
  {
    return currentBidPrice;
  }

  public double getCurrentOfferPrice()
  {
    return currentOfferPrice;
  }

  /**
   * The average price over the full target is the executed buy value plus the remaining shares
   * valued at mid. For example, with 1000 max shares, 400 executed for a value of 4000 and a mid
   * of 10.5: (4000 + 600 × 10.5) / 1000 = 10.3. Returns 0 when there are no max shares.
   */
  public double getBuyExpectedPrice()
  {
    long maxShares = getMaxShares();
    if ( maxShares > 0 )
    {
      BasketSymbolStatus bss = pair.getBasket().getSymbol (symbol);
      return  (bss.getBuyExecutedValue () + ( maxShares - bss.getBuyExecShares() ) *
      bss.getQuote().getMidMarket() ) / maxShares ;
    }
    return 0.0;

  }

  /**
   * Uses the same formula as getBuyExpectedPrice, but with the sell-side executed value and
   * shares.
   */
  public double getSellExpectedPrice()
  {
    long maxShares = getMaxShares();
    if ( maxShares > 0 )
    {
      BasketSymbolStatus bss = pair.getBasket().getSymbol (symbol);
      return  (bss.getSellExecutedValue () + ( maxShares - bss.getSellExecShares() ) *
      bss.getQuote().getMidMarket() ) / maxShares ;
    }
    return 0.0;
  }

  public long getSharesUnhedged()
  {
    return sharesUnhedged;
  }

  public double getCalculatedOrderPrice()
  {
    return calculatedOrderPrice;
  }

  public double getVolumeCap()
  {
    return volumeCap;
  }
}
