package com.brirador.neuron.orders;

import com.brirador.base.BasketException;
import com.brirador.base.BasketSymbolStatus;
import com.brirador.base.Position;
import com.brirador.base.Quant;
import com.brirador.base.Security;
import com.brirador.base.WaveData;
import com.brirador.utils.Log;
import com.brirador.utils.QuantityStrategy;
import com.brirador.utils.SecurityMaster;
import com.aldavio.exception.BasketError;

/**
 * OrderQuantities class is used to calculate the various quantity related information  like getting the lot size,
 * rounding the value of given quantity etc..
 */
public class OrderQuantities {

   public static long getLotSize(String symbol) 
   {
	   Security sec = SecurityMaster.getInstance().getSecurity(symbol);
      if(sec == null)
      {
         // Symbols unknown to SecurityMaster are treated as having a 100-share lot.
         return 100;
      }
      return sec.getLotSize();
   }

    /**
     * Gets the rounding depending on the type of rounding
     * @param bss basket symbol status
     * @param roundingType The rounding type to be used for rounding.
     * @param quantity quantity
     * @return rounding depending on the type of rounding
     */
    public static double getRoundedQuantity(BasketSymbolStatus bss, int roundingType, double quantity)
    {
        switch (roundingType)
        {
            // Type 17 goes to the odd-lot manager; roundQtyToLotSize has no case for it and would
            // log and return 0.0.
            case WaveData.ROUND_ODD_LOTS :
                return OddLotsQtyRoundingManager.getInstance().getRoundedQty(bss, quantity);
            default:
                return roundQtyToLotSize(bss.getSymbol(), roundingType, quantity);
        }
    }

    /**
     * @param symbol symbol
     * @param roundingType rounding type
     * @param quantity quantitiy
     * @return rounding
     */
    public static double getRoundedQuantity(String symbol, int roundingType, double quantity)
    {
        switch (roundingType)
        {
            case WaveData.ROUND_ODD_LOTS :
                return OddLotsQtyRoundingManager.getInstance().getRoundedQty(symbol, quantity);
            default:
                return roundQtyToLotSize(symbol, roundingType, quantity);
        }
    }


    /**
     * Returns the rounding depending on the type of rounding
     * @param symbol -
     * @param roundingType -
     * @param quantity -
     * @return rounding 
     */
    private static double roundQtyToLotSize(String symbol, int roundingType, double quantity)
    {
       long lotsize = getLotSize(symbol);

       // Java's % keeps the dividend's sign. For -250 with lot 100, mod is -50, and type 16 gives
       // -200, rounding toward zero.
       double mod = quantity%lotsize;
       switch (roundingType) 
       {
          case WaveData.ROUND_NEAR:
             // Tolerant comparison here, while type 15 below tests mod == 0.0 exactly.
             if(Quant.equals(mod, 0.0))
             {
                return quantity;
             }
             // An exact half lot rounds down. Lot 100: 250 gives 200, 251 gives 300. Type 15
             // always rounds up to a whole lot; type 16 always rounds down.
             return ((mod > ((double)lotsize)/2) ? (quantity-mod+lotsize) : (quantity-mod));
          case WaveData.ROUND_UP:
             return ((mod == 0.0)?quantity:(quantity-mod+lotsize));
          case WaveData.ROUND_DOWN:
             return quantity-mod;
          default:
             Log.error(OrderQuantities.class.getName(), "getRoundedQty", "Unknown type: "+ roundingType);
       }

       // Unknown rounding types are logged and yield 0.0, not the input quantity.
       return 0.0;
    }

    /**
     * This method gets the rounded quantity given the quantity and symbol .
     * @param symbol -
     * @param roundingType -
     * @param quantity -
     * @return rounded quantity 
     * */
   public static long getRounded(String symbol, int roundingType, long quantity) 
   {
      long lotsize = getLotSize(symbol);
      return roundToLotSize(lotsize, roundingType, quantity);
   }

    /**
     * This method gets the rounded quantity for the default lot size of 100.
     * @param roundingType -
     * @param quantity -
     * @return rounded quantity 
     * */
    public static long getRounded(int roundingType, long quantity)
    {
        // Uses a fixed lot of 100, whatever the symbol.
        return roundToLotSize(100L, roundingType, quantity);
    }


    /**
     * This method gets the rounded quantity given the quantity and lot size .
     * @param lotsize -
     * @param roundingType -
     * @param quantity -
     * @return rounded quantity 
     * */
    private static long roundToLotSize(long lotsize, int roundingType, long quantity)
    {
       long mod = quantity%lotsize;
       switch (roundingType) 
       {
          case WaveData.ROUND_NEAR:
             if(mod == 0)
             {
                return quantity;
             }
             return  ((((double)mod) > lotsize/2) ? (quantity-mod+lotsize) : (quantity-mod));
          case WaveData.ROUND_UP:
             return mod == 0 ? quantity : (quantity - mod + lotsize);
          case WaveData.ROUND_DOWN:
             return quantity - mod;
          // In the long variants, odd-lot rounding leaves the quantity unchanged and does not
          // consult OddLotsQtyRoundingManager.
          case WaveData.ROUND_ODD_LOTS:
              return quantity;
          default:
             Log.error(OrderQuantities.class.getName(), "getRounded", "Unknown type: "+ roundingType);
       }

       return 0;
    }

    /**
     * gets the percentage quantity of a basket symbol status object
     * @param userInput user input
     * @param quantity quantity
     * @return percentage quantity of a basket symbol status object
     */
   private static long getPctQtyInLong(double userInput, double quantity) 
   {
      return round((quantity * userInput)/100.0);
   }


    /**
     * This method rounds the quantity
     * @param val quantity as a value
     * @return rounded quantity
     */
    private static long round(double val)
    {
         // Rounds half up for positive values: 2.5 gives 3, 2.4 gives 2. Negative values truncate
         // toward zero, and the next line turns them into 0, so the result is never negative.
         val = ((val-(long)val) >= 0.5)? (double)((long)val + 1) : (long)val;
         return (val > 0.0 ? (long)val : 0);
    }

    /**
     * Gets the quantity
     * @param execOption execution option
     * @param pctOf percentage
     * @param quantity quantity
     * @param bss basket symbol object
     * @param totalValue total value
     * @param qtyStrategy quantity strategy
     * @return quantity
     */
   public static long getQuantity(int execOption, int pctOf, double quantity, BasketSymbolStatus bss, 
									double totalValue, QuantityStrategy qtyStrategy) 
   {
      switch (execOption) 
      {
         case WaveData.EXEC_OPT_QUANTITY:
               // Truncates rather than rounds: 99.9 gives 99.
               return (long) quantity;
         case WaveData.EXEC_OPT_PERCENT:
            return round(calculatePctOfQty(bss, quantity, pctOf));
         case WaveData.EXEC_OPT_PERCENT_BRING_TO:
            // Percent of total quantity minus executed and leaves. Total 1000, quantity 50, exec
            // 200, leaves 100 gives 200. A negative result becomes 0 through round.
            return round(((((quantity * bss.getTotalQuantity())/100) 
                                          - bss.getExecQuantity()) - bss.getLeavesQuantity()));
         case WaveData.EXEC_OPT_PERCENT_USERQTY:
            return getPctQtyInLong(bss.getUserQty(), quantity);
         case WaveData.EXEC_OPT_$AMOUNT:
            return  round((quantity * bss.getTotalQuantity())/totalValue);
         case WaveData.EXEC_OPT_QTY_STRATEGY:
            if (qtyStrategy == null)
            {
               throw new BasketException(BasketError.no_quantity_strategy_set_error);
            }
            qtyStrategy.setBSS(bss);
            // Type 30 uses the strategy's value as a quantity; type 31 treats it as a percentage
            // of quantity.
            return qtyStrategy.getQuantity();
         case WaveData.EXEC_OPT_PERCENT_QTY_STRATEGY:
            if (qtyStrategy == null)
            {
               throw new BasketException(BasketError.no_quantity_strategy_set_error);
            }
            qtyStrategy.setBSS(bss);
            return getPctQtyInLong(qtyStrategy.getQuantity(), quantity);
         case WaveData.EXEC_OPT_USERQTY:
            return bss.getUserQty();
      }
		// Reached only when no case matches; the unknown option is logged and 0 is returned.
		Log.error(OrderQuantities.class.getName(), "getQuantity", "Unknown exec option: " +execOption);
      return 0;
   }

    /**
     * gets the percentage quantity as a double
     * @param userInput user input
     * @param quantity quantity
     * @return percentage quantity as a double
     */
   private static double getPctQtyInDbl(double userInput, double quantity) 
   {
      return  (quantity * userInput)/100.0;
   }


    /**
     * calculates the percentage of quantity
     * @param bss basket symbol status
     * @param perct perct
     * @param pctOf percentage of
     * @return quantity
     */
   private static double calculatePctOfQty(BasketSymbolStatus bss, double perct, int pctOf) 
   {
      switch (pctOf) {
         case WaveData.PERCENT_OF_ORIGINAL:
            return getPctQtyInDbl(bss.getTotalQuantity(), perct);
         case WaveData.PERCENT_OF_OPEN:
            return getPctQtyInDbl(bss.getOpenQuantity(), perct);
         case WaveData.PERCENT_OF_LEAVES:
            return getPctQtyInDbl(bss.getLeavesQuantity(), perct);
         case WaveData.PERCENT_OF_EXECUTED:
            return getPctQtyInDbl(bss.getExecQuantity(), perct);
         case WaveData.PERCENT_OF_SENT:
            return getPctQtyInDbl(bss.getCommitedQuantity(), perct);
         default:  
			Log.error(OrderQuantities.class.getName(), "calculatePctOfQty", "Unknown % option: " + pctOf);
      }
      return 0.0;
   }

    /**
     * gets the calculated quantity as a double
     * @param bss basket symbol status
     * @param quantity quantity
     * @param execOption exec option
     * @param pctOf pctOF
     * @param totalValue total vale
     * @param qtyStrategy quantity strategy
     * @return quantity
     */
   public static double getCalculatedQuantity(BasketSymbolStatus bss, double quantity, int execOption, 
		   											int pctOf, double totalValue, QuantityStrategy qtyStrategy) 
   {
      switch (execOption) 
      {
         case WaveData.EXEC_OPT_QUANTITY:
            // The double variants do not clamp, so case 1 here can return a negative quantity.
            return  quantity;
         case WaveData.EXEC_OPT_PERCENT:
            return calculatePctOfQty(bss, quantity, pctOf);

         case WaveData.EXEC_OPT_PERCENT_BRING_TO:
            return    ((((quantity * bss.getTotalQuantity())/100.0) 
                                          - bss.getExecQuantity()) - bss.getLeavesQuantity()); 
         case WaveData.EXEC_OPT_PERCENT_USERQTY:
            return   getPctQtyInDbl(bss.getUserQuantity(), quantity);
         case WaveData.EXEC_OPT_USERQTY:
            return bss.getUserQuantity();
         case WaveData.EXEC_OPT_$AMOUNT:
            return  (quantity * bss.getTotalQuantity())/totalValue;
         case WaveData.EXEC_OPT_QTY_STRATEGY:
            if (qtyStrategy == null)
            {
               throw new BasketException(BasketError.no_quantity_strategy_set_error);
            }
            qtyStrategy.setBSS(bss);
            return qtyStrategy.getQuantity();
         case WaveData.EXEC_OPT_PERCENT_QTY_STRATEGY:
            if (qtyStrategy == null)
            {
               throw new BasketException(BasketError.no_quantity_strategy_set_error);
            }
            qtyStrategy.setBSS(bss);
            return getPctQtyInDbl(qtyStrategy.getQuantity(), quantity);
      }
		Log.error(OrderQuantities.class.getName(), "getCalculatedQuantity", "Unknown exec option: " + execOption);
      return 0.0;
   }

    /**
     * gets quantity
     * @param execOption exec option
     * @param pctOf pctof
     * @param quantity quantity
     * @param position position
     * @param numSymbols no. of symbols
     * @param qtyStrategy quantity strategy
     * @return quantity
     */
   public static long getQuantity(int execOption, int pctOf, double quantity, Position position, 
		   					int numSymbols, QuantityStrategy qtyStrategy)
   {
      switch (execOption) 
      {
         case WaveData.EXEC_OPT_QUANTITY:
               return  (long) quantity;
         case WaveData.EXEC_OPT_PERCENT:
            switch (pctOf) 
            {
               case WaveData.PERCENT_OF_OPEN_POS:
               {
                  return getPctQtyInLong(Math.abs(position.getOpeningPosition()), quantity);
               }
               case WaveData.PERCENT_OF_CURR_POS:
                  return getPctQtyInLong(Math.abs(position.getCurrentPosition()), quantity);
               default:  
					Log.error(OrderQuantities.class.getName(), "getQuantity", "Unknown % option: " + pctOf);
					// Returns at once, so an unknown percent option never falls through into case
					// 28.
					return 0;
            }
         case WaveData.EXEC_OPT_$AMOUNT:
            // Notional split evenly over symbols, then truncated. 100000 at a last price of 50
            // across 4 symbols gives 500.
            return (long)(quantity / position.getQuote().getLast()/ numSymbols);
         case WaveData.EXEC_OPT_PERCENT_QTY_STRATEGY:
            if (qtyStrategy == null)
            {
               throw new BasketException(BasketError.no_quantity_strategy_set_error);
            }
            qtyStrategy.setPosition(position);
            return getPctQtyInLong(qtyStrategy.getQuantity(), quantity);
      }
		Log.error(OrderQuantities.class.getName(), "getQuantity", "Unknown exec option: " + execOption);
      return 0;
   }

    /**
     * gets rounded quantity
     * @param execOption exec option
     * @param pctOf pctof
     * @param quantity quantity
     * @param position position
      * @param roundingType rounding type
     * @param numSymbols no. of symbols
     * @param qtyStrategy quantity strategy
     * @return rounded quantity
     */
   public static long getRoundedQuantity(int execOption, int pctOf, double quantity, Position position, 
		   										int roundingType, int numSymbols, QuantityStrategy qtyStrategy) 
   {
      // Rounds with the fixed 100 lot, not the symbol's lot size.
      return getRounded(roundingType, getQuantity(execOption, pctOf, quantity, position, numSymbols, qtyStrategy));
   }

}
