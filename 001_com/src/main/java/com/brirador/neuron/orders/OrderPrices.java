package com.brirador.neuron.orders;

import com.brirador.base.BasketException;
import com.brirador.base.BasketSymbolStatus;
import com.brirador.base.Position;
import com.brirador.base.TickRuleFactory;
import com.brirador.base.WaveData;
import com.brirador.sahara.quotefeed.Quote;
import com.brirador.utils.Fields;
import com.brirador.utils.Log;
import com.brirador.utils.PriceStrategy;
import com.aldavio.exception.BasketError;

/**
 * The utility class that is used for price calculations like getting the price from quote,
 * getting formatted price based on the tick size for symbol etc..
 *
 */
public class OrderPrices 
{

   static double getRawPrice(Quote q, int priceType) 
   {
      // Price types 18 to 22 read fields of the quote. Any other value is logged and yields 0.0,
      // not an exception.
      switch (priceType) 
      {
         case WaveData.PRICE_BID:      return q.getBid();
         case WaveData.PRICE_ASK:      return q.getAsk();
         case WaveData.PRICE_LAST:      return q.getLast();
         case WaveData.PRICE_MID_MARKET:      return q.getMidMarket();
         case WaveData.PRICE_PRIOR_CLOSE:      return q.getPriorClose();
         default:
				Log.error(OrderPrices.class.getName(), "getPrice(Quote)", "Unknown type: " + priceType);
      }
      return 0.0;
   }


    /**
    * gets the raw price.
     * @param bss basket symbol status
     * @param priceType price type
      * @param priceStrategy price strategy
     * @return raw price
     */
    private static double getRawPrice(BasketSymbolStatus bss, int priceType,PriceStrategy priceStrategy)
    {
        switch (priceType)
        {
            case WaveData.PRICE_STRIKE :
                return bss.getStrikePrice();
            case WaveData.PRICE_STRATEGY:
                if (priceStrategy == null)
                {
                    throw new BasketException(BasketError.no_price_strategy_specified_error);
                }
                // The strategy holds the symbol it is given, so it must be set before getPrice. A
                // strategy shared between callers ends up holding the last one set.
                priceStrategy.setBSS(bss);
                return priceStrategy.getPrice();
            case WaveData.PRICE_USER :
                return bss.getUserPrice();
            default:
                // Types not handled above, including unknown ones, fall through to the quote
                // lookup and can therefore quietly give 0.0.
                return getRawPrice(bss.getQuote(), priceType);
        }
    }

    /**
     * gets the raw price.
      * @param position position
     * @param priceType  price type
     * @param priceStrategy price strategy
     * @return raw price
     */
    private static double getRawPrice(Position position, int priceType,PriceStrategy priceStrategy) 
    {
        switch (priceType)
        {
            case WaveData.PRICE_STRATEGY:
                if (priceStrategy == null)
                {
                    throw new BasketException(BasketError.no_price_strategy_specified_error);
                }
                priceStrategy.setPosition(position);
                return priceStrategy.getPrice();
            default:
                return getRawPrice(position.getQuote(), priceType);
        }
    }

    /**
     *
     * @param pos position
     * @param userValue user value
     * @param priceType  price type
     * @param priceStrategy price strategy
     * @return price
     */
    public static double getFormattedPrice(Position pos, double userValue, int priceType, PriceStrategy priceStrategy)
    {
        // Delta type 36 adds userValue to the raw price unchanged.
        return getFormattedPrice(pos, WaveData.PRICEDELTA_TYPE_ABS, userValue, priceType, priceStrategy);
    }


    /**
     *
     * @param pos pos
     * @param priceDeltaType delta type
     * @param userValue value
     * @param priceType price type
     * @param priceStrategy price strategy
     * @return formatted price
     */
   public static double getFormattedPrice(Position pos, int priceDeltaType, double userValue, int priceType,PriceStrategy priceStrategy) 
   {
      double price  = 0.0;

      // 36 adds userValue as an absolute amount, 37 scales by userValue hundredths of a percent
      // (raw 50.00 with 20 gives 50.10), and 38 adds userValue ticks.
      if(priceDeltaType  == WaveData.PRICEDELTA_TYPE_ABS)
      {
         price = getRawPrice(pos, priceType, priceStrategy) + userValue;
      } 
      else if(priceDeltaType  == WaveData.PRICEDELTA_TYPE_BPS)
      {
         price = getRawPrice(pos, priceType,priceStrategy) 
                        * (1 + (0.0001 * userValue));
      }
         else if(priceDeltaType == WaveData.PRICEDELTA_TYPE_TKS)
         {
       	   double rawPrc =getRawPrice(pos, priceType,priceStrategy);
       	   // The tick size is taken at the raw price, not at the adjusted one. Example: raw 50.00,
       	   // tick 0.01, userValue -3 gives 49.97.
       	   price = rawPrc 
           + (userValue  * TickRuleFactory.getTickRule().getTickSize(rawPrc, pos.getSymbol()));
         }
         else
         {
        	 // Any other delta type uses the raw price without adjustment
        	 price = getRawPrice(pos, priceType, priceStrategy);
         }
      // Only this Position variant rounds to tick size; the getPrice methods return unrounded
      // prices.
      return Fields.formatPriceToTicksize(price, pos.getSymbol());
   }

    /**
     *
     * @param bss basket symbol  status
     * @param priceType price type
     * @return formatted price
     */
    public static double getFormattedPrice(BasketSymbolStatus bss, int priceType)
    {
        String symbol      = bss.getSymbol();
        // No strategy is passed, so priceType 32 always throws here.
        double price       = getRawPrice(bss,priceType,null);
        // Rounding depends on the basket side, unlike the Position variant, which ignores side.
        return Fields.formatPriceToTickSizeBasedOnSide(price, symbol, bss.getBasket().getSide());
    }

    /**
     * gets the price as per the price type.
     * @param bss basket symbol status
     * @param userValue user value
     * @param priceType price type
     * @param priceStrategy price strategy
     * @return price
     * @throws BasketException basket exception
     */
    public static double getPrice(BasketSymbolStatus bss, double userValue, int priceType, PriceStrategy priceStrategy) throws BasketException
    {
        return getPrice(bss, WaveData.PRICEDELTA_TYPE_ABS, userValue, priceType, priceStrategy);
    }

    /**
     *
     * @param bss basket symbol status
     * @param priceDeltaType delta type
     * @param userValue value
     * @param priceType price type
     * @param priceStrategy price strategy
     * @return price
     * @throws BasketException basket exception
     */
    public static double getPrice(BasketSymbolStatus bss, int priceDeltaType, double userValue, int priceType, PriceStrategy priceStrategy) throws BasketException
    {
        // Same delta rules as getFormattedPrice for positions, but the result is not rounded to a
        // tick.
        if(priceDeltaType  == WaveData.PRICEDELTA_TYPE_ABS)
        {
            return getRawPrice(bss, priceType, priceStrategy) + userValue;
        }
        else if(priceDeltaType  == WaveData.PRICEDELTA_TYPE_BPS)
        {
            return getRawPrice(bss, priceType,priceStrategy)
                    * (1 + (0.0001 * userValue));
        }
        else if(priceDeltaType == WaveData.PRICEDELTA_TYPE_TKS)
        {
            double rawPrc =getRawPrice(bss, priceType,priceStrategy);
            return rawPrc + (userValue  * TickRuleFactory.getTickRule().getTickSize(rawPrc, bss.getSymbol()));
        }
        else
        {
            // Any other delta type uses the raw price without adjustment
            return getRawPrice(bss, priceType, priceStrategy);
        }
    }

    /**
     * gets price
     * @param bss basket symbol status object
     * @param priceType price type
     * @param priceStrategy price strategy
     * @return price
     * @throws BasketException basket exception
     */
    public static double getPrice(BasketSymbolStatus bss, int priceType, PriceStrategy priceStrategy) throws BasketException
    {
        return getRawPrice(bss,priceType, priceStrategy);
    }

    /**
     * gets price adjusted by the price delta
     * @param symbol symbol
     * @param price price
     * @param value value
     * @param priceDeltaType delta type
     * @return price
     */
   public static double getPrice(String symbol, double price, double value, int priceDeltaType) 
   {
      return price + getPriceDelta(symbol, price, value, priceDeltaType);
   }

    /**
     *
     * @param bss basket symbol status
     * @param pegDelta delta
     * @param priceDeltaType delta type
     * @return delta
     */
   public static double getPegDelta(BasketSymbolStatus bss, double pegDelta, int priceDeltaType)
   {
      switch(priceDeltaType)
      {
         case WaveData.PRICEDELTA_TYPE_ABS:
            return pegDelta;
         case WaveData.PRICEDELTA_TYPE_BPS:
            // Returns a fraction of a price, not a price amount: 25 gives 0.0025. Case 37 of
            // getPriceDelta multiplies by the price instead.
            return 0.0001 *  pegDelta;
         case WaveData.PRICEDELTA_TYPE_TKS:
            // The tick size comes from the last trade price, so the quote must have a last price.
            return pegDelta *  TickRuleFactory.getTickRule().getTickSize(bss.getQuote().getLast(), bss.getSymbol());
         default:
            return 0;
      }
   }

    /**
     *
     * @param symbol symbol
     * @param price price
     * @param priceDelta delta
     * @param priceDeltaType delta type
     * @return delta
     */
   public static double getPriceDelta(String symbol, double price, double priceDelta, int priceDeltaType) 
   {
      switch (priceDeltaType) 
      {
         case WaveData.PRICEDELTA_TYPE_ABS:
            return priceDelta;
         case WaveData.PRICEDELTA_TYPE_BPS:
            // 0.0001 * delta * price: delta 20 on price 50.00 gives 0.10.
            return 0.0001  * priceDelta * price;
         case WaveData.PRICEDELTA_TYPE_TKS:
            return priceDelta *  TickRuleFactory.getTickRule().getTickSize(price, symbol);
         default:  
      }
      return 0;
   }
}
