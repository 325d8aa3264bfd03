/*
 * Describes how an order is priced on each replace count. Parallel arrays indexed by that count
 * pick a base price source and an increment, and getOrderPrice combines them with a symbol's live
 * quote. A custom IOrderPrice can be loaded by class name for the user-specified option. validate
 * checks that the arrays are non-empty and equal in length; the pricing methods index them by
 * replaceCount without a bounds check of their own.
 */
package com.brirador.neuron.algorithm.vwap;

import com.brirador.base.BasketSymbolStatus;
import com.brirador.base.WaveData;
import com.brirador.sahara.quotefeed.Quote;
import com.brirador.utils.Log;
import com.brirador.utils.properties.PropertyFile;

import java.io.Serializable;

public class ExecutionStrategy implements Serializable
{
    /**
     * Fixed so stored instances still deserialize after recompiling, as long as the fields stay
     * compatible.
     */
    private static final long serialVersionUID = 0L;
    
    private String name;

    /**
     * Entries must all be positive, and validate requires priceOptions to hold at least one more
     * entry than this array.
     */
    private int[] replaceTimes;
    /**
     * priceOptions, priceIncrementOptions and priceIncrementValues are parallel: entry i applies
     * to replace count i.
     */
    private int[] priceOptions;
    private int[] priceIncrementOptions;
    private double[] priceIncrementValues;

    private String orderPriceClass=null;
    /**
     * Built from orderPriceClass by setOrderPriceClass; IOrderPrice extends Serializable, so it
     * can be serialized with the strategy.
     */
    private IOrderPrice orderPrice=null;

    
    private int roundingOption=WaveData.ROUND_NEAR;
    private int cancelTime=0;
    
    public interface PRICE_OPTIONS
    {
        public static final int SAME=1;
        public static final int OPPOSITE=2;
        public static final int MID_MKT=3;
        public static final int MARKET=4;
        public static final int LAST_TRADE=5;
        public static final int CURRENT_LIMIT=6;
        public static final int STRIKE=7;
        public static final int USER_SPECIFIED=8;
    }

    public interface PRICE_INCREMENT_OPTIONS
    {
        public static final int ABSOLUTE=1;
        public static final int PERCENT_OF_SPREAD=2;
    }

    /**
     * @return Returns the name.
     */
    public String getName()
    {
        return name;
    }
    /**
     * @param name The name to set.
     */
    public void setName(String name)
    {
        this.name = name;
    }
    /**
     * @return Returns the replaceTimes.
     */
    public int[] getReplaceTimes()
    {
        // Returns the stored array itself, so a caller writing into it changes this strategy.
        return replaceTimes;
    }
    /**
     * @param replaceTimes The replaceTimes to set.
     */
    public void setReplaceTimes(int[] replaceTimes)
    {
        this.replaceTimes = replaceTimes;
    }
    /**
     * @return Returns the priceOptions.
     */
    public int[] getPriceOptions()
    {
        return priceOptions;
    }
    /**
     * @param priceOptions The priceOptions to set.
     */
    public void setPriceOptions(int[] priceOptions)
    {
        this.priceOptions = priceOptions;
    }
    /**
     * @return Returns the priceIncrementOptions.
     */
    public int[] getPriceIncrementOptions()
    {
        return priceIncrementOptions;
    }
    /**
     * @param priceIncrementOptions The priceIncrementOptions to set.
     */
    public void setPriceIncrementOptions(int[] priceIncrementOptions)
    {
        this.priceIncrementOptions = priceIncrementOptions;
    }
    /**
     * @return Returns the priceIncrementValues.
     */
    public double[] getPriceIncrementValues()
    {
        return priceIncrementValues;
    }
    
    public void setCancelTime(int ctime)
    {
        cancelTime=ctime;
    }
    
    public int getCancelTime()
    {
        return cancelTime;
    }
    /**
     * Builds the class by reflection from package com.brirador.config.orderprice. It needs a public
     * no-arg constructor and must implement IOrderPrice. Any load or cast failure is logged and
     * rethrown with the cause's message. A blank name leaves orderPrice as it was.
     */
    public void setOrderPriceClass(String oproc) throws Throwable
    {
        // The name is stored before loading, so it stays set even when the load then throws.
        orderPriceClass=oproc.trim();
        if (orderPriceClass!=null&&orderPriceClass.length()>0)
        {
            try
            {
                orderPrice=(IOrderPrice)Class.forName("com.brirador.config.orderprice."+orderPriceClass).newInstance();
            }
            catch (Exception e)
            {
                Log.emergency("ExecutionStrategy","setOrderPriceClass",e);
                throw new Throwable("Error loading Order Price Class:"+e.getMessage());
            }
        }
    }
    public String getOrderPriceClass()
    {
        return orderPriceClass;
    }
    public IOrderPrice getOrderPrice()
    {
        return orderPrice;
    }
     /**
     * @param priceIncrementValues The priceIncrementValues to set.
     */
    public void setPriceIncrementValues(double[] priceIncrementValues)
    {
        this.priceIncrementValues = priceIncrementValues;
    }

    public void setRoundingOption(int value)
    {
       roundingOption=value;
    }

    public int getRoundingOption()
    {
        return roundingOption;
    }

    public String getOrderType(int replaceCount)
    {
        // MARKET is the only option that yields the market type; every other option, including
        // unknown values, gives a limit order.
        if (priceOptions[replaceCount] == PRICE_OPTIONS.MARKET)
            return "1"; //Market
        else
            return "2"; //Limit
        
    }
    
    public double getOrderPrice(boolean buySide,BasketSymbolStatus bss,double last_limit_price,int replaceCount) 
    {
        //get Price
        double askbid=0.0;
        double priceDelta=0.0;
        // An option with no case here, such as MARKET, leaves askbid at 0.0.
        switch (priceOptions[replaceCount])
        {
            case PRICE_OPTIONS.SAME:
                // SAME joins the order's own side of the book, the bid for a buy and the ask for a
                // sell; OPPOSITE below takes the other side.
                askbid=(buySide)?bss.getQuote().getBid():bss.getQuote().getAsk();
                break;
            case PRICE_OPTIONS.OPPOSITE:
                askbid=(buySide)?bss.getQuote().getAsk():bss.getQuote().getBid();
                break;
            case PRICE_OPTIONS.MID_MKT:
                askbid=bss.getQuote().getMidMarket();
                break;
            case PRICE_OPTIONS.LAST_TRADE:
                askbid=bss.getQuote().getLast();
                break;
            case PRICE_OPTIONS.CURRENT_LIMIT:
                askbid=last_limit_price;
                break;
            case PRICE_OPTIONS.STRIKE:
                askbid=bss.getStrikePrice();
                break;
            case PRICE_OPTIONS.USER_SPECIFIED:
                // With no class loaded, this option leaves the base price at 0.0.
                if (orderPrice!=null)
                    askbid=orderPrice.getOrderPrice(buySide,bss,last_limit_price,replaceCount);
                break;

        }

        // A non-positive base price is returned as is, with no increment, unless the property file
        // allows zero or negative prices.
        if (askbid>0.0||PropertyFile.getInstance().allowZeroNegativePrice())
        {
            priceDelta=getPriceDelta(askbid,bss.getQuote(),replaceCount);
            // The increment is added for buys and subtracted for sells, moving the price toward
            // the other side: a buy at ask 10.05 with an absolute 0.01 increment gives 10.06.
            return (buySide)?askbid+priceDelta:askbid-priceDelta;
        }
        else
            return askbid;
        
    }

    private double getPriceDelta(double askbid,Quote quote,int replaceCount)
    {
       // An increment option other than the two handled gives no increment.
       double priceDelta=0.0;
        if (priceIncrementOptions[replaceCount]==PRICE_INCREMENT_OPTIONS.ABSOLUTE)
        {
            priceDelta=priceIncrementValues[replaceCount];
        }
        else if (priceIncrementOptions[replaceCount]==PRICE_INCREMENT_OPTIONS.PERCENT_OF_SPREAD)
        {
        
            // The value is a percent of the spread: bid 10.00, ask 10.10 and value 50 give 0.10 ×
            // 50 × 0.01 = 0.05; a locked or crossed quote gives no increment.
            double spread=quote.getAsk()-quote.getBid();
            if (spread>0.0)
                priceDelta=spread*priceIncrementValues[replaceCount]*0.01;
        }
        
       return priceDelta;
        
    }

    public void validate() throws Exception
     {
         // Checks run in order and the first failure is thrown; all three pricing arrays must be
         // non-empty and equal in length.
         if (name==null||name.length()==0)
            throw new Exception("Name is not set for Exeution Strategy");
        else if (priceOptions==null ||priceOptions.length==0)
            throw new Exception("Invalid Price Options");
        else if (priceIncrementOptions==null||priceIncrementOptions.length==0)
            throw new Exception("Invalid Price Increment Options");
        else if (priceIncrementValues==null||priceIncrementValues.length==0)
            throw new Exception("Invalid Price Increment Values");
         else if (priceOptions.length!=priceIncrementOptions.length)
            throw new Exception("No of PirceOptions & PriceIncrementOptions are not same");
        else if (priceIncrementOptions.length!=priceIncrementValues.length)
            throw new Exception("No of PriceIncrementOptions & PriceIncrementValues are not same");
            
         if (replaceTimes!=null)
         {
             // priceOptions must be longer than replaceTimes, so two replace times need at least
             // three price options.
             if (priceOptions.length<=replaceTimes.length)
                throw new Exception("Pricing Options are not set for replaces");
             int max=replaceTimes.length;
             for (int i=0;i<max;i++)
             {
                 if (replaceTimes[i]<=0)
                    throw new Exception("Invalid ReplaceTime for Replace #: "+(i+1));
             }
         }
         int max=priceOptions.length;
         for (int i=0;i<max;i++)
         {
             // Any USER_SPECIFIED entry requires setOrderPriceClass to have been called first.
             if ((priceOptions[i]==PRICE_OPTIONS.USER_SPECIFIED)&&(orderPriceClass==null))
                 throw new Exception("Order Price class is not set");
         }
        
     }
    
}
