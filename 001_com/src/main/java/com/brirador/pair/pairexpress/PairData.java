/*
 * Holds the configuration of a two-symbol spread trade in public fields and converts it to and
 * from one comma-separated text row whose columns follow COLUMN_HEADINGS. parsePairData reads the
 * tokens strictly in column order. It turns each into a field, throws an Exception with a readable
 * message on bad values, and checks cross-field rules once the initiate sides and size option are
 * known. toString writes the fields back in the same order, so its output can be parsed again. The
 * get/set overloads copy matching fields into and out of Position, Spread and Strategy objects.
 * User-defined fields live in a synchronized map, and static helpers map option labels to integer
 * codes and a time of day to epoch milliseconds.
 */
package com.brirador.pair.pairexpress;

import com.brirador.neuron.algorithm.vwap.ExecutionStrategy;
import com.brirador.pair.IPairManager;
import com.brirador.pair.PairManager;
import com.brirador.utils.SymbolPreferences;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.StringTokenizer;

/**
 * The configuration fields are public and are filled by the parser or the set overloads. udfMap is
 * the only private state, and every access to it locks on the map itself.
 */
public class PairData implements Serializable
{
    /**
     * Column order is the contract shared by parsePairData, which consumes tokens in this
     * sequence, and toString, which emits them in the same sequence. Adding or moving a column
     * means changing both methods together.
     */
    public static final String COLUMN_HEADINGS =
            "Hold,BasketID,Customer,Account,Strategy,Destination1,Destination2,"+
            "Symbol1,Currency1,"+
            "Symbol2,Currency2,TargetType,Target1,Target2,"+
            "Max Unhedged1,"+
            "Max Unhedged2,"+
            "Base Currency,"+
            "SpreadType,"+
            "SpreadName,"+
            "Ratio,"+
            "Constant,"+
            "BuySpread Active, BuySpread,"+
            "SellSpread Active,SellSpread,"+
            "BeginTime Active,BeginTime,"+
            "EndTime Active,EndTime,"+
            "Initiate OrderSize,Initiate Qty,Min OrderQty,Max OrderQty,"+
            "Initiate OrderPrice,Threshold Type,Threshold Value,"+
            "Buy Initiate With,Sell Initiate With,"+
            "Hedge Qty Option, Hedge Ratio, "+
            "Order Strategy,Sell Short, Odd Lot On Symbol1, Odd Lot On Symbol2, "+
            "Min Hedge OrderQty1, Min Hedge OrderQty2, "+
            "HedgeFX, FX Symbol1, FX Symbol2, FX Destination, Vol Cap1, "+
            "Vol Cap2,"+
            "UDF Fields";

    /**
     * In each array only index 0 is matched by name in the parse helpers; any other text,
     * including the index 1 label or a typo, maps to the second code.
     */
    public static final String SpreadTypeOptions[] = {"Absolute","Percent"};
    public static final String ThresholdS[] = {"Absolute","Percent"};
    public static final String TargetTypeOptions[] = {"Quantity","Cash"};

    /**
     * Leg 1 starts the trade when the forward side initiates with BUY or BOTH, or the reverse side
     * initiates with SELL or BOTH. A flag left null because its side is inactive counts as no.
     */
    private static boolean isSymbol1InitialLeg(PairData pairData) {
        if(pairData.forward_InitiateBuy!=null && pairData.forward_InitiateBuy.equals(Initiate.YES)) {
            return true;
        }
        if(pairData.reverse_InitiateSell!=null && pairData.reverse_InitiateSell.equals(Initiate.YES)) {
            return true;
        }
        return false;
    }

    /**
     * Mirror of isSymbol1InitialLeg: leg 2 starts the trade when the forward side initiates with
     * SELL or BOTH, or the reverse side with BUY or BOTH.
     */
    private static boolean isSymbol2InitialLeg(PairData pairData) {
        if(pairData.forward_InitiateSell!=null && pairData.forward_InitiateSell.equals(Initiate.YES)) {
            return true;
        }
        if(pairData.reverse_InitiateBuy!=null && pairData.reverse_InitiateBuy.equals(Initiate.YES)) {
            return true;
        }
        return false;
    }

    /**
     * Parsed with Boolean.valueOf, so only the text "true" in any case sets it; anything else
     * leaves it false.
     */
    public boolean hold = false;
    public String basketID;
    public String customer;
    public String account;
    public String strategy;

    public String symbol_1;
    public String symbol_2;

    /**
     * Per-leg caps that parsePairData checks against the initiate size when that leg initiates; an
     * unparsable column becomes 0.
     */
    public long max_quantity_unhedged_1;
    public long max_quantity_unhedged_2;

    /**
     * min_order and max_order are only parsed under the RANDOM size option, and default_order only
     * under DEFAULT. Otherwise they keep their zero defaults and toString still writes them.
     */
    public long max_order;
    public long min_order;
    public long default_order;

    public String currency1;
    public String currency2;
    /**
     * Holds Position.TARGET_TYPE_QUANTITY or Position.TARGET_TYPE_CASH, converted by the
     * getTargetType pair below.
     */
    public int targetType;
    public String baseCurrency;
    public long target1;
    public long target2;

    /**
     * Holds SpreadValueType.ABSOLUTE or SpreadValueType.PERCENT, converted by the
     * getSpreadValueType pair below.
     */
    public int spreadValueType;
    public String orderStrategy;
    public int thresholdType;

    /**
     * ratio_calc comes from the Ratio column and must be positive. ratio_hedge comes from the
     * Hedge Ratio column and is only required when the hedge quantity option is Ratio.
     */
    public double ratio_calc;
    public double ratio_hedge;

    public double constant;
    public boolean buy_spread_active;
    public boolean unwind_buy_spread_active;
    public boolean sell_spread_active;
    public boolean unwind_sell_spread_active;

    public double buy_spread;
    public double unwind_buy_spread;
    public double sell_spread;
    public double unwind_sell_spread;

    /**
     * Set when the Hedge Qty Option column reads $Neutral; toString writes $Neutral or Ratio from
     * this flag alone.
     */
    public boolean dollar_neutral;

    /**
     * YES/NO per side and direction. The parser sets them only for a side whose spread is active,
     * so an inactive side leaves both flags null.
     */
    public Initiate forward_InitiateBuy;
    public Initiate forward_InitiateSell;
    public Initiate reverse_InitiateBuy;
    public Initiate reverse_InitiateSell;

    
    /**
     * threshold_initiate is read as a double and interpreted through thresholdType.
     * percent_of_counter is only set under the COUNTER% size option and must be in (0, 100].
     */
    public double threshold_initiate;
    public Size size_initiate;
    public double percent_of_counter;
    public double time_initiate;
    public double market_initiate;
    public boolean time_active_initiate;
    public boolean market_active_initiate;
    /**
     * Begin and end times are kept as the raw text from the file; getTimeInMillis turns such text
     * into today's timestamp.
     */
    public boolean beginTime_enabled = false;
    public boolean endTime_enabled = false;
    public String beginTime;
    public String endTime;
    public Reference hedgeInitiateReference;

    public String destination1;
    public String destination2;

    /**
     * Integer code read from the Sell Short column. Older rows with a boolean are mapped to 1 for
     * true and 0 otherwise, matching SELL.SHORT and SELL.NONE.
     */
    public int sellShort = 0;

    public boolean allowOddLotOnSymbol1 = true;
    public boolean allowOddLotOnSymbol2 = true;

    public long minHedgeOrderQty1;
    public long minHedgeOrderQty2;

    public String spreadName;
    public int vol_cap_1;
    public int vol_cap_2;

    /**
     * When true, three extra columns (two FX symbols and an FX destination) appear before the
     * volume caps, both in parsing and in toString.
     */
    public boolean hedge_forex = false;

    /**
     * Empty means no FX symbol; in text an empty symbol is written and read back as the literal
     * null.
     */
    public String fx_symbol_1 = "";
    public String fx_symbol_2 = "";
    public String fx_destination = "";

    /**
     * Extra key/value pairs from the final optional column; guarded by synchronizing on the map so
     * setUDF, getUDF and toString can run from different threads.
     */
    private HashMap<String,String> udfMap = new HashMap<String,String>();

    /**
     * A later call with the same key replaces the earlier value, so a repeated key in the parsed
     * column keeps the last one.
     */
    public void setUDF(String key,String value)
    {
        synchronized(udfMap){udfMap.put(key,value);}
    }

    public String getUDF(String key)
    {
        synchronized(udfMap){return udfMap.get(key);}
    }

    /**
     * Fills the fields of pos that belong to the leg it already names; a leg other than ONE or TWO
     * leaves pos untouched. Callers must set pos.leg first.
     */
    public void get(Position pos) {
        if(pos.leg==Position.ONE) {
            pos.symbol = symbol_1;
            pos.targetQuantity = target1;
            pos.quantityUnhedgedMax = max_quantity_unhedged_1;
            pos.allowOddLot = allowOddLotOnSymbol1;
            pos.minHedgeOrderQty = minHedgeOrderQty1;
            pos.currency = currency1;
            pos.volumeCap = vol_cap_1;
        } else if (pos.leg==Position.TWO) {
            pos.symbol = symbol_2;
            pos.targetQuantity = target2;
            pos.quantityUnhedgedMax = max_quantity_unhedged_2;
            pos.allowOddLot = allowOddLotOnSymbol2;
            pos.minHedgeOrderQty = minHedgeOrderQty2;
            pos.currency = currency2;
            pos.volumeCap = vol_cap_2;
        }
    }

    /**
     * Reverse of get(Position) for the same leg selector; the currency comes through
     * pos.getCurrency() rather than the field directly.
     */
    public void set(Position pos) {
        if(pos.leg==Position.ONE) {
            symbol_1 = pos.symbol;
            target1 = pos.targetQuantity;
            max_quantity_unhedged_1 = pos.quantityUnhedgedMax;
            allowOddLotOnSymbol1 = pos.allowOddLot;
            minHedgeOrderQty1 = pos.minHedgeOrderQty;
            currency1 = pos.getCurrency();
        } else if (pos.leg==Position.TWO) {
            symbol_2 = pos.symbol;
            target2 = pos.targetQuantity;
            max_quantity_unhedged_2 = pos.quantityUnhedgedMax;
            allowOddLotOnSymbol2 = pos.allowOddLot;
            minHedgeOrderQty2 = pos.minHedgeOrderQty;
            currency2 = pos.getCurrency();
        }
    }

    /**
     * buy_spread maps to the spread's forward value and sell_spread to its reverse value; the two
     * leg symbols are copied as well.
     */
    public void get(Spread aSpread) {
        aSpread.ratioCalc = ratio_calc;
        aSpread.ratioHedge = ratio_hedge;
        aSpread.constant = constant;
        aSpread.forward = buy_spread;
        aSpread.reverse = sell_spread;
        aSpread.dollarNeutral = dollar_neutral;
        aSpread.spreadValueType = spreadValueType;

        aSpread.leg1Symbol = symbol_1;
        aSpread.leg2Symbol = symbol_2;
    }

    /**
     * Overwrites symbol_1 and symbol_2 from the spread, so calling it after set(Position) replaces
     * the symbols that call stored.
     */
    public void set(Spread aSpread) {
        ratio_calc = aSpread.ratioCalc;
        ratio_hedge = aSpread.ratioHedge;
        constant = aSpread.constant;
        buy_spread = aSpread.forward;
        sell_spread = aSpread.reverse;
        dollar_neutral = aSpread.dollarNeutral;
        spreadValueType = aSpread.spreadValueType;

        symbol_1 = aSpread.leg1Symbol;
        symbol_2 = aSpread.leg2Symbol;
    }

    /**
     * buy_spread_active and sell_spread_active become the strategy's startForward and
     * startReverse; all initiate and threshold settings are copied as they are.
     */
    public void get(Strategy aStrategy) {
        aStrategy.forward_InitiateBuy = forward_InitiateBuy;
        aStrategy.forward_InitiateSell = forward_InitiateSell;
        aStrategy.reverse_InitiateBuy = reverse_InitiateBuy;
        aStrategy.reverse_InitiateSell = reverse_InitiateSell;
        aStrategy.startForward = buy_spread_active;
        aStrategy.startReverse = sell_spread_active;

        aStrategy.thresholdType = thresholdType;
        aStrategy.threshold = threshold_initiate;
        aStrategy.size = size_initiate;
        aStrategy.initiateTime = time_initiate;
        aStrategy.initiateMarket = market_initiate;
        aStrategy.initiateTimeActive = time_active_initiate;
        aStrategy.initiateMarketActive = market_active_initiate;
        aStrategy.percentOfCounter = percent_of_counter;
        aStrategy.hedgeInitiateReference = hedgeInitiateReference;
    }

    /**
     * Exact inverse of get(Strategy), field for field.
     */
    public void set(Strategy aStrategy) {
        forward_InitiateBuy = aStrategy.forward_InitiateBuy;
        forward_InitiateSell = aStrategy.forward_InitiateSell;
        reverse_InitiateBuy = aStrategy.reverse_InitiateBuy;
        reverse_InitiateSell = aStrategy.reverse_InitiateSell;
        buy_spread_active = aStrategy.startForward;
        sell_spread_active = aStrategy.startReverse;

        thresholdType = aStrategy.thresholdType;
        threshold_initiate = aStrategy.threshold;
        size_initiate = aStrategy.size;
        time_initiate = aStrategy.initiateTime;
        market_initiate = aStrategy.initiateMarket;
        time_active_initiate = aStrategy.initiateTimeActive;
        market_active_initiate = aStrategy.initiateMarketActive;
        percent_of_counter = aStrategy.percentOfCounter;
        hedgeInitiateReference = aStrategy.hedgeInitiateReference;

    }

    /**
     * Uses the singleton PairManager to resolve the Order Strategy column; use the two-argument
     * form to supply another manager.
     */
    public static PairData parsePairData(String data) throws Exception {
        return parsePairData(data,PairManager.getInstance());
    }

    /**
     * Each column is consumed with nextToken in the fixed order of COLUMN_HEADINGS. A row with too
     * few columns fails with the tokenizer's NoSuchElementException, not one of the messages
     * below. Validation stops at the first bad value, so the message names only that column.
     */
    public static PairData parsePairData(String data,IPairManager pairManager) throws Exception {
        PairData myPairData = new PairData();
        // StringTokenizer collapses consecutive commas, so an empty column would shift every later
        // value left. That is why toString writes empty strings as a single space, which trims
        // back to empty here.
        StringTokenizer stringT = new StringTokenizer(data,",");
        String strVal;
        strVal = stringT.nextToken();
        myPairData.hold = Boolean.valueOf(strVal.trim());
        strVal = stringT.nextToken();
        // Unlike the neighbouring columns, the basket ID is kept untrimmed and in its original
        // case; customer, account and strategy are trimmed and upper-cased.
        myPairData.basketID = strVal;
        strVal = stringT.nextToken();
        myPairData.customer = strVal.trim().toUpperCase();
        strVal = stringT.nextToken();
        myPairData.account = strVal.trim().toUpperCase();
        strVal = stringT.nextToken();
        myPairData.strategy = strVal.trim().toUpperCase();

        strVal = stringT.nextToken();
        myPairData.destination1 = strVal.trim();
        strVal = stringT.nextToken();
        myPairData.destination2 = strVal.trim();

        // The symbol is normalised by SymbolPreferences before the blank check, so a column that
        // maps to null or blank is rejected.
        myPairData.symbol_1 = SymbolPreferences.applyPreference(stringT.nextToken().trim());
        if((myPairData.symbol_1 == null) || (myPairData.symbol_1.trim().length() == 0)) throw new Exception("Invalid Symbol1");

        strVal = stringT.nextToken();
        myPairData.currency1 = strVal.trim();

        myPairData.symbol_2 = SymbolPreferences.applyPreference(stringT.nextToken().trim());
        if((myPairData.symbol_2 == null) || (myPairData.symbol_2.length() == 0)) throw new Exception("Invalid Symbol2");

        strVal = stringT.nextToken();
        myPairData.currency2 = strVal.trim();

        strVal = stringT.nextToken().trim();
        myPairData.targetType = getTargetType(strVal);
        
        // Targets and max unhedged quantities fall back to 0 when unparsable; the later leg checks
        // reject 0 only for a leg that initiates.
        try{
            myPairData.target1 = Long.parseLong(stringT.nextToken().trim());
        }catch(Exception e) {
            myPairData.target1 = 0;
        }

        try{
            myPairData.target2 = Long.parseLong(stringT.nextToken().trim());
        }catch(Exception e) {
            myPairData.target2 = 0;
        }

        try{
           myPairData.max_quantity_unhedged_1 = Long.parseLong(stringT.nextToken().trim());
        }catch(Exception e) {
            myPairData.max_quantity_unhedged_1 = 0;
        }

        try{
           myPairData.max_quantity_unhedged_2 = Long.parseLong(stringT.nextToken().trim());
        }catch(Exception e) {
            myPairData.max_quantity_unhedged_2 = 0;
        }

        strVal = stringT.nextToken();
        myPairData.baseCurrency = strVal.trim();

        // Any text other than Absolute (case-insensitive) selects PERCENT.
        strVal = stringT.nextToken().trim();
        myPairData.spreadValueType = getSpreadValueType(strVal);

        strVal = stringT.nextToken();
        if (strVal != null) {
            strVal = strVal.trim();
        }
        myPairData.spreadName = strVal;
        if (myPairData.spreadName == null || myPairData.spreadName.length() == 0) {
            throw new Exception("Spread name is not specified");
        }

        // Ratio is mandatory and must be strictly positive; for example 0 or -1.5 throws, while 2
        // is stored as 2.0.
        try {
            myPairData.ratio_calc = Double.parseDouble(stringT.nextToken().trim());
        } catch (Exception e) {
            throw new Exception("Invalid Value for Ratio");
        }
        if(myPairData.ratio_calc<=0) throw new Exception("Invalid Value for Ratio");


        // A column holding only whitespace, such as the single space toString writes for blanks,
        // gives a constant of 0.
        String value = stringT.nextToken();
        if(value==null || value.trim().length()==0) {
           myPairData.constant = 0;
        } else {
           try {
              myPairData.constant = Double.parseDouble(value.trim());
           } catch(Exception e) {
              throw new Exception("Invalid Value for Constant");
           }
        }


        // The spread value column is always consumed to keep the columns aligned, but it is only
        // parsed when the matching Active flag is true. An inactive side keeps buy_spread or
        // sell_spread at 0 whatever the text says.
        strVal = stringT.nextToken();
        myPairData.buy_spread_active = Boolean.valueOf(strVal.trim());

        value = stringT.nextToken();
        if(myPairData.buy_spread_active) {
           if(value==null || value.trim().length()==0) {
              myPairData.buy_spread = 0;
           } else {
              try {
                 myPairData.buy_spread = Double.parseDouble(value.trim());
              } catch(Exception e) {
                 throw new Exception("Invalid Value for Buy Spread");
              }
           }
        }

        strVal = stringT.nextToken();
        myPairData.sell_spread_active = Boolean.valueOf(strVal.trim());

        value = stringT.nextToken();
        if(myPairData.sell_spread_active) {
           if(value==null || value.trim().length()==0) {
              myPairData.sell_spread = 0;
           } else {
              try {
                 myPairData.sell_spread = Double.parseDouble(value.trim());
              } catch(Exception e) {
                 throw new Exception("Invalid Value for Sell Spread");
              }
           }
        }

        // When enabled, the time must be non-blank but its format is not checked here;
        // getTimeInMillis does that later. When disabled, the column is skipped.
        strVal = stringT.nextToken();
        myPairData.beginTime_enabled = Boolean.valueOf(strVal.trim());
        value = stringT.nextToken();
        if(myPairData.beginTime_enabled) {
            if(value==null || value.trim().length()==0) {
                throw new Exception("Invalid Value for BeginTime");
            }
            myPairData.beginTime = value.trim();
        }
        strVal = stringT.nextToken();
        myPairData.endTime_enabled = Boolean.valueOf(strVal.trim());
        value = stringT.nextToken();
        if(myPairData.endTime_enabled) {
            if(value==null || value.trim().length()==0) {
                throw new Exception("Invalid Value for EndTime");
            }
            myPairData.endTime = value.trim();
        }


        // Four columns are read up front (size option, quantity, min, max) so the position stays
        // correct whichever option is chosen. Only the columns the option needs are parsed.
        strVal = stringT.nextToken();

        value = stringT.nextToken();
        String min_order = stringT.nextToken();
        String max_order = stringT.nextToken();
        // DEFAULT needs a positive whole quantity, for example 500, and sets size_initiate to
        // CONSTANT.
        if("DEFAULT".equalsIgnoreCase(strVal)) {
            try{
                myPairData.default_order = Long.parseLong(value.trim());
            } catch(Exception e) {
                throw new Exception("Invalid value for Default OrderQty");
            }
            if(myPairData.default_order<=0) throw new Exception("Invalid value for Default OrderQty");
            myPairData.size_initiate = Size.CONSTANT;
        } else if("COUNTER%".equalsIgnoreCase(strVal)) {
            try {
                myPairData.percent_of_counter = Double.parseDouble(value.trim());
            } catch(Exception e) {
                throw new Exception("Invalid value for Counter%");  
            }
            myPairData.size_initiate = Size.PERCENT_OF_COUNTER;
            if(myPairData.percent_of_counter<=0 || myPairData.percent_of_counter>100) throw new Exception("Invalid value for Counter%");
        } else if("RANDOM".equalsIgnoreCase(strVal)) {
            myPairData.size_initiate = Size.RANDOM;
            try {
                myPairData.min_order = Long.parseLong(min_order.trim());
            } catch(Exception e) {
             throw new Exception("Invalid Value for Min OrderQty");
            }
            if(myPairData.min_order<=0) throw new Exception("Invalid Value for Min OrderQty");
                    
            try {
                myPairData.max_order = Long.parseLong(max_order.trim());
            } catch(Exception e) {
                throw new Exception("Invalid Value for Max OrderQty");
            }

            if(myPairData.max_order<=0) throw new Exception("Invalid Value for Max OrderQty");
        } else {
            throw new Exception("Invalid value for Order Size option");
        }

        // Matched case-insensitively against Same, Opposite, Mid and Market; any other text
        // throws.
        strVal = stringT.nextToken();
        if ("Same".equalsIgnoreCase(strVal)) {
            myPairData.hedgeInitiateReference = Reference.SAME;
        } else if ("Opposite".equalsIgnoreCase(strVal)) {
            myPairData.hedgeInitiateReference = Reference.OPPOSITE;
        } else if ("Mid".equalsIgnoreCase(strVal)) {
            myPairData.hedgeInitiateReference = Reference.MID;
        } else if ("Market".equalsIgnoreCase(strVal)) {
            myPairData.hedgeInitiateReference = Reference.MARKET;
        } else {
            throw new Exception("Invalid value for OrderPrice option on initiate");
        }

        // Threshold type text other than Absolute selects PERCENT; the threshold value itself must
        // parse as a double.
        strVal = stringT.nextToken();
        myPairData.thresholdType = getThresholdType(strVal.trim());
        try {
            myPairData.threshold_initiate = Double.parseDouble(stringT.nextToken().trim());
        } catch(Exception e) {
            throw new Exception("Invalid value for Threshold");
        }

        // Interpreted only when the buy spread is active: BUY, SELL or BOTH set the two forward
        // flags. Any other text throws, and an inactive side leaves both flags null.
        strVal = stringT.nextToken();
        if(myPairData.buy_spread_active) {
            if("BUY".equalsIgnoreCase(strVal)) {
                myPairData.forward_InitiateBuy = Initiate.YES;
                myPairData.forward_InitiateSell = Initiate.NO;
            } else if("SELL".equalsIgnoreCase(strVal)) {
                myPairData.forward_InitiateBuy = Initiate.NO;
                myPairData.forward_InitiateSell = Initiate.YES;
            } else if("BOTH".equalsIgnoreCase(strVal)) {
                myPairData.forward_InitiateBuy = Initiate.YES;
                myPairData.forward_InitiateSell = Initiate.YES;
            } else {
                throw new Exception("ForwardLeg: Invalid value for Initiate with");
            }
        }

        // Same rule for the reverse side, gated on sell_spread_active.
        strVal = stringT.nextToken();
        if(myPairData.sell_spread_active) {
            if("BUY".equalsIgnoreCase(strVal)) {
                myPairData.reverse_InitiateBuy = Initiate.YES;
                myPairData.reverse_InitiateSell = Initiate.NO;
            } else if("SELL".equalsIgnoreCase(strVal)) {
                myPairData.reverse_InitiateBuy = Initiate.NO;
                myPairData.reverse_InitiateSell = Initiate.YES;
            } else if("BOTH".equalsIgnoreCase(strVal)) {
                myPairData.reverse_InitiateBuy = Initiate.YES;
                myPairData.reverse_InitiateSell = Initiate.YES;
            } else {
                throw new Exception("ReverseLeg: Invalid value for Initiate with");
            }
        }
        // Checks that depend on both the initiate sides and the size option, so they must run
        // after both are parsed. For example, with DEFAULT size 100 and leg 1 initiating, max
        // unhedged 1 must be at least 100. Size 100 with max unhedged 50 throws.
        if(isSymbol1InitialLeg(myPairData)) {
            if(myPairData.target1<=0) {
                throw new Exception("Invalid value for the target1");
            }

            // size_initiate is never null here because every unmatched size option threw above.
            if(myPairData.size_initiate.equals(Size.CONSTANT)) {
                if(myPairData.max_quantity_unhedged_1<myPairData.default_order) {
                    throw new Exception("Invalid value for the max unhedged 1:" +
                            " For the constant initial size, the max unhedged 1 must be greater"+
                            " than the default order");
                }
            } else if(myPairData.size_initiate.equals(Size.RANDOM)) {
                if(myPairData.max_quantity_unhedged_1<myPairData.max_order) {
                    throw new Exception("Invalid value for the max unhedged 1: "+
                            "For the random initial size, the max unhedged 1 must be greater"+
                            " than the max order");
                }
            } else {
                if(myPairData.max_quantity_unhedged_1<=0) {
                    throw new Exception("Invalid value for the max unhedged 1.");
                }
            }
        }

        // Same checks for leg 2, using target2 and max_quantity_unhedged_2.
        if(isSymbol2InitialLeg(myPairData)) {
            if(myPairData.target2<=0) {
                throw new Exception("Invalid value for the target2");
            }

            if(myPairData.size_initiate.equals(Size.CONSTANT)) {
                if(myPairData.max_quantity_unhedged_2<myPairData.default_order) {
                    throw new Exception("Invalid value for the max unhedged 2: "+
                            " For the constant initial size, the max unhedged 2 must be greater"+
                            " than the default order");
                }
            } else if(myPairData.size_initiate.equals(Size.RANDOM)) {
                if(myPairData.max_quantity_unhedged_2<myPairData.max_order) {
                    throw new Exception("Invalid value for the max unhedged 2: "+
                            "For the random initial size, the max unhedged 2 must be greater"+
                             " than the max order");
                }
            } else {
                if(myPairData.max_quantity_unhedged_2<=0) {
                    throw new Exception("Invalid value for the max unhedged 2.");
                }
            }
        }

        // Both columns are always consumed. $Neutral ignores the ratio column, Ratio requires a
        // positive hedge ratio, and any other option throws.
        strVal = stringT.nextToken();
        value = stringT.nextToken();
        myPairData.dollar_neutral = "$Neutral".equalsIgnoreCase(strVal);
        if(!myPairData.dollar_neutral) {
            if(strVal.equalsIgnoreCase("Ratio")) {
                try {
                    myPairData.ratio_hedge = Double.parseDouble(value.trim());
                } catch (Exception e) {
                    throw new Exception("Invalid value for Hedge Ratio");
                }
                if(myPairData.ratio_hedge<=0) throw new Exception("Invalid value for Hedge Ratio");
            } else {
                throw new Exception("Invalid value for Hedge Qty Option");
            }
        }

        // The strategy name must be known to the supplied pairManager; an unconfigured name
        // throws, so parsing depends on that manager's configuration.
        myPairData.orderStrategy = stringT.nextToken().trim();
        if (myPairData.orderStrategy == null || myPairData.orderStrategy.length() == 0) {
            throw new Exception("Order Strategy is not set");
        }

        ExecutionStrategy executionStrategy = pairManager.getExecutionStrategy(myPairData.orderStrategy);
        if (executionStrategy == null) {
            throw new Exception("Order Strategy:" + myPairData.orderStrategy + " is not configured");
        }



        // A number is stored as it is. Otherwise the text is read as a boolean for older rows, so
        // true gives 1 and false or anything else gives 0.
        value = stringT.nextToken();
        if(value != null) {
            try {
                myPairData.sellShort = Integer.parseInt(value.trim());
            }catch(Exception ex) {
                //backward compatibility
                Boolean b = Boolean.valueOf(value.trim());
                if(b) {
                    myPairData.sellShort = 1;
                } else {
                    myPairData.sellShort = 0;
                }
            }

        }

        value = stringT.nextToken();
        if(value!=null) {
            myPairData.allowOddLotOnSymbol1 = Boolean.valueOf(value.trim());
        }

        value = stringT.nextToken();
        if(value!=null) {
            myPairData.allowOddLotOnSymbol2 = Boolean.valueOf(value.trim());
        }

        // Minimum hedge order quantities must be whole numbers; the offending text is included in
        // the message.
        value = stringT.nextToken();
        if(value!=null) {
            try {
                myPairData.minHedgeOrderQty1 = Long.parseLong(value.trim());
            } catch(Exception e) {
                throw new Exception("Invalid ["+value+"] for Min Hedge order quantity for symbol1");
            }
        }

        value = stringT.nextToken();
        if(value!=null) {
           try {
                myPairData.minHedgeOrderQty2 = Long.parseLong(value.trim());
           } catch(Exception e) {
                throw new Exception("Invalid ["+value+"] for Min Hedge order quantity for symbol2");
           }
        }

        // The FX columns are only read when this flag is true, mirroring toString, which only
        // writes them in that case.
        value = stringT.nextToken();
        if (value != null) {
            myPairData.hedge_forex = Boolean.valueOf(value.trim());
        }

        if (myPairData.hedge_forex) {

                value = stringT.nextToken();
            // The literal null, in any case, stands for no FX symbol and is stored as empty; other
            // values are trimmed.
            if (!value.equalsIgnoreCase("null")) {
                myPairData.fx_symbol_1 = value.trim();
            } else {
                myPairData.fx_symbol_1 = "";
            }
            
            value = stringT.nextToken();
            if (!value.equalsIgnoreCase("null")) {
                myPairData.fx_symbol_2 = value.trim();
            } else {
                myPairData.fx_symbol_2 = "";
            }
            
            value = stringT.nextToken();
            myPairData.fx_destination = value.trim();
        }

        // Volume caps are mandatory integer columns; a non-integer throws with the offending text.
        value = stringT.nextToken();
        if(value!=null) {
            try {
                myPairData.vol_cap_1 = Integer.parseInt(value.trim());
            } catch (Exception e) {
                throw new Exception("Invalid ["+value+"] for the Volumne Cap 1");
            }
        }

         value = stringT.nextToken();
         if(value!=null) {
            try {
                myPairData.vol_cap_2 = Integer.parseInt(value.trim());
            } catch (Exception e) {
                throw new Exception("Invalid ["+value+"] for the Volumne Cap 2");
            }
        }

        // The UDF column is optional and must be last. Entries are separated by semicolons and
        // split at the first colon, so "desk:A;note:x:y" gives desk=A and note=x:y. Entries with
        // no colon, or a colon in first position, are skipped.
        if(stringT.hasMoreTokens()) {
            value = stringT.nextToken();
            if(value!=null && value.length()>0) {
                String[] tokens = value.split(";");
                for(int i=0; i<tokens.length; i++) {
                    if(tokens[i]!=null && tokens[i].length()>0) {
                        int indexOfColon = tokens[i].indexOf(':');
                        if(indexOfColon>0) {
                            myPairData.setUDF(tokens[i].substring(0,indexOfColon).trim(),
                                    tokens[i].substring(indexOfColon+1).trim());
                        }
                    }
                }
            }
        }

        return myPairData;
    }

    /**
     * Integer codes for the sellShort field; the legacy boolean path in parsePairData yields only
     * NONE or SHORT.
     */
    public interface SELL {
        public static final int NONE = 0;
        public static final int SHORT = 1;
        public static final int LONG = 2;
    }

    /**
     * Produces one row in the COLUMN_HEADINGS order that parsePairData accepts. Null string fields
     * are written as the text null.
     */
    public String toString()
    {   String forwardInitiateWith = null;
        String reverseInitiateWith = null;

        // Rebuilds the Initiate With labels from the flags. Both YES gives BOTH, and a side with
        // no YES flag stays null and is written as null; the parser ignores it when that side is
        // inactive.
        if((forward_InitiateBuy==Initiate.YES) && (forward_InitiateSell==Initiate.YES)) {
            forwardInitiateWith = "BOTH";
        } else if(forward_InitiateBuy==Initiate.YES) {
            forwardInitiateWith = "BUY";
        } else if(forward_InitiateSell==Initiate.YES) {
            forwardInitiateWith = "SELL";
        }

        if((reverse_InitiateBuy==Initiate.YES) && (reverse_InitiateSell==Initiate.YES)) {
            reverseInitiateWith = "BOTH";
        } else if(reverse_InitiateBuy==Initiate.YES) {
            reverseInitiateWith = "BUY";
        } else if(reverse_InitiateSell==Initiate.YES) {
            reverseInitiateWith = "SELL";
        }

        // Rebuilds the size option and its quantity column. RANDOM leaves the quantity as 0
        // because its values travel in the min and max columns.
        String initiateOrdSize = "0";
        String initiateOrdQty = "0";
        if(size_initiate==Size.CONSTANT) {
            initiateOrdSize = "DEFAULT";
            initiateOrdQty = Long.toString(default_order);
        } else if(size_initiate==Size.PERCENT_OF_COUNTER) {
            initiateOrdSize = "COUNTER%";
            initiateOrdQty = Double.toString(percent_of_counter);
        } else if(size_initiate==Size.RANDOM) {
            initiateOrdSize = "RANDOM";
        }


        // Every column is followed by a comma except the last volume cap, so the UDF column adds
        // its own leading comma only when present.
        StringBuffer sb = new StringBuffer();
        sb.append(hold); sb.append(",");
        sb.append(basketID); sb.append(",");
        sb.append(customer);sb.append(",");
        sb.append(account); sb.append(",");
        sb.append(strategy); sb.append(",");
        // Possibly empty strings go through blankAsSpace so the tokenizer does not drop their
        // column on the way back in.
        sb.append(blankAsSpace(destination1));sb.append(",");
        sb.append(blankAsSpace(destination2));sb.append(",");
        sb.append(symbol_1);sb.append(",");
        sb.append(blankAsSpace(currency1));sb.append(",");
        sb.append(symbol_2);sb.append(",");
        sb.append(blankAsSpace(currency2));sb.append(",");
        sb.append(getTargetType(targetType));sb.append(",");
        sb.append(target1);sb.append(",");
        sb.append(target2);sb.append(",");
        sb.append(max_quantity_unhedged_1);sb.append(",");
        sb.append(max_quantity_unhedged_2);sb.append(",");
        sb.append(blankAsSpace(baseCurrency));sb.append(",");
        sb.append(getSpreadValueType(spreadValueType));sb.append(",");
        sb.append(spreadName); sb.append(",");
        sb.append(ratio_calc); sb.append(",");
        sb.append(constant); sb.append(",");
        sb.append(buy_spread_active); sb.append(",");
        sb.append(buy_spread); sb.append(",");
        sb.append(sell_spread_active); sb.append(",");
        sb.append(sell_spread); sb.append(",");
        sb.append(beginTime_enabled); sb.append(",");
        sb.append(beginTime); sb.append(",");
        sb.append(endTime_enabled); sb.append(",");
        sb.append(endTime); sb.append(",");
        sb.append(initiateOrdSize); sb.append(",");
        sb.append(initiateOrdQty); sb.append(",");
        sb.append(min_order); sb.append(",");
        sb.append(max_order); sb.append(",");
        sb.append(hedgeInitiateReference); sb.append(",");
        sb.append(getThresholdType(thresholdType)); sb.append(",");
        sb.append(threshold_initiate); sb.append(",");
        sb.append(forwardInitiateWith); sb.append(",");
        sb.append(reverseInitiateWith); sb.append(",");
        // Only the label depends on dollar_neutral; the ratio column is always written so the
        // column count stays fixed.
        if(dollar_neutral) {
           sb.append("$Neutral");
        } else {
           sb.append("Ratio");
        }
        sb.append(",");
        sb.append(ratio_hedge); sb.append(",");
        sb.append(orderStrategy);sb.append(",");
        sb.append(sellShort); sb.append(",");
        sb.append(allowOddLotOnSymbol1); sb.append(",");
        sb.append(allowOddLotOnSymbol2); sb.append(",");
        sb.append(minHedgeOrderQty1); sb.append(",");
        sb.append(minHedgeOrderQty2); sb.append(",");
        sb.append(hedge_forex); sb.append(",");
        // Written only when hedge_forex is true, matching the parser. Empty FX symbols become the
        // literal null, which the parser turns back into empty.
        if (hedge_forex) {
            if (fx_symbol_1 != null && fx_symbol_1.length() > 0) {
                sb.append(fx_symbol_1);
            } else {
                sb.append("null");
            }
            sb.append(",");
            if (fx_symbol_2 != null && fx_symbol_2.length() > 0) {
                sb.append(fx_symbol_2);
            } else {
                sb.append("null");
            }
            sb.append(",");
            sb.append(blankAsSpace(fx_destination));
            sb.append(",");
        }
        sb.append(vol_cap_1);
        sb.append(",");
        sb.append(vol_cap_2);

        // Each entry is written as key:value followed by a semicolon, which the parser's split
        // tolerates. Keys or values containing commas would break the row.
        if(udfMap.size()>0) {
            sb.append(",");
            synchronized(udfMap) {
                for(String key : udfMap.keySet()) {
                    String value = udfMap.get(key);
                    sb.append(key);
                    sb.append(":");
                    sb.append(value);
                    sb.append(";");
                }
            }
        }

        return sb.toString();
    }

    /**
     * Turns only an empty string into a single space; null and non-empty strings pass through
     * unchanged.
     */
    private static String blankAsSpace(String s) {
        return (s != null && s.length() == 0) ? " " : s;
    }

    /**
     * Any code other than TARGET_TYPE_QUANTITY is written as Cash.
     */
    public static String getTargetType(int targetType) {
        return targetType == Position.TARGET_TYPE_QUANTITY?TargetTypeOptions[0]:TargetTypeOptions[1];
    }

    /**
     * Only Quantity in any case maps to the quantity code; anything else, including null, maps to
     * cash.
     */
    public static int getTargetType(String targetType) {
        return TargetTypeOptions[0].equalsIgnoreCase(targetType)
                                       ?Position.TARGET_TYPE_QUANTITY:Position.TARGET_TYPE_CASH;
    }

    /**
     * Any code other than ABSOLUTE is written as Percent, and the string form maps anything but
     * Absolute to PERCENT.
     */
    public static String getSpreadValueType(int spreadValueType) {
        return spreadValueType == SpreadValueType.ABSOLUTE ? SpreadTypeOptions[0] : SpreadTypeOptions[1];
    }

    public static int getSpreadValueType(String spreadValueType) {
        return SpreadTypeOptions[0].equalsIgnoreCase(spreadValueType) ? SpreadValueType.ABSOLUTE : SpreadValueType.PERCENT;
    }

    /**
     * Same two-way mapping for threshold types, using Strategy.THRESHOLD_TYPE codes.
     */
    public static String getThresholdType(int thresholdType) {
        return thresholdType == Strategy.THRESHOLD_TYPE.ABSOLUTE ? ThresholdS[0] : ThresholdS[1];
    }

    public static int getThresholdType(String thresholdType) {
        return ThresholdS[0].equalsIgnoreCase(thresholdType) ? Strategy.THRESHOLD_TYPE.ABSOLUTE : Strategy.THRESHOLD_TYPE.PERCENT;
    }

     /**
      * Returns the epoch milliseconds for the given time of day on the current date in the default
      * time zone. For example, 09:30 gives today at 09:30:00.
      */
     public static long getTimeInMillis(String time) throws Exception {
        GregorianCalendar eventTime = null;
        try {
            SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss");
            // Strings of five characters or fewer use HH:mm and longer ones HH:mm:ss; a null time
            // throws a NullPointerException here, which the catch below rewraps.
            if(time.length()<=5) {
                dateFormat = new SimpleDateFormat("HH:mm");
            }
            GregorianCalendar timeOfDay = new GregorianCalendar();
            timeOfDay.setTime(dateFormat.parse(time));
            eventTime = new GregorianCalendar();
            // Only the hour, minute and second are taken from the parsed value; the date comes
            // from the current clock.
            eventTime.set(eventTime.get(GregorianCalendar.YEAR),eventTime.get(GregorianCalendar.MONTH),
                    eventTime.get(GregorianCalendar.DAY_OF_MONTH),timeOfDay.get(GregorianCalendar.HOUR_OF_DAY),
                    timeOfDay.get(GregorianCalendar.MINUTE),timeOfDay.get(GregorianCalendar.SECOND));
        } catch (Exception e) {
            // Any parse failure is reported with the offending text, whichever of the two patterns
            // was tried.
            throw new Exception("Invalid time(" + time + "). Should be HH:mm");
        }
        return eventTime.getTime().getTime();


    }

}
