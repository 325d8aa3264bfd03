/*
 * Holds code/description lookup tables for FIX order, execution and IOI fields, plus static
 * helpers that validate, round and format prices, quantities, tickers, sides, dates and times.
 * Each table is a String[][] whose rows are {code, display text}; getValue, getDisplay and their
 * variants scan a table or a Map copied from one, and the AWT helpers fill widgets from the
 * display column. Static initializers run in textual order: the first loads the config factory and
 * decimal settings, later blocks may replace HANDLINST and EXDESTINATION with data-factory values,
 * and others copy tables into maps. The price helpers read PropertyFile flags on every call, and
 * the tick-size paths ask TickRuleFactory for the current rule each time.
 */
package com.brirador.utils;

import com.brirador.base.ITickRule;
import com.brirador.base.Quant;
import com.brirador.base.TickRuleFactory;
import com.brirador.message.Execution;
import com.brirador.message.FixDataFactoryProducer;
import com.brirador.message.ZOrder;
import com.brirador.utils.format.Dates;
import com.brirador.utils.properties.PropertyFile;
import com.aldavio.message.spec.AbstractFixDataFactory;
import com.aldavio.message.spec.Field;

import java.awt.Choice;
import java.text.DateFormat;
import java.text.NumberFormat;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Fields:
 * 1) Currently includes only order related tables
 * 2) Holds lists of values and descriptions
 * 3) Access via getValue() and getDisplay() methods
 */
public class Fields
{
    /**
     * Column indexes into the two-column tables: index 0 holds the stored code and index 1 the
     * display text, which is the order every lookup method below assumes.
     */
    public static final int VALUE = 0;
    public static final int DISPLAY = 1;

    //get the configuration field factory
    private static AbstractFixDataFactory configFactory = null;

    /** Highest price we allow */
    private static final double MAX_PRICE = 9.99999999999E07;

    /**
     * Decimal places used by formatPrice(double); final and assigned once in the static block
     * below, so it is read only when the class initializes.
     */
    private static final int numPriceDecimals;

    /**
     * Decimal places used by formatPriceToDefaultDecimals, read once from AVG_PRICE_DECIMALS with
     * 6 passed as the default argument.
     */
    private static final int avgPriceDecimals;

    /**
     * Runs before the HANDLINST block further down, so configFactory is already set, or left null,
     * when that block checks it. A failure creating the factory is logged and swallowed, which
     * leaves configFactory null and the built-in HANDLINST rows in use; the decimal settings are
     * read whether or not the factory loads.
     */
    static
    {
        try
        {
            configFactory = FixDataFactoryProducer.createConfigFieldDataFactory();
        }
        catch (Exception e)
        {
            Log.error(Fields.class.getName(), "static block", "Error in loading data from ConfigDB", e);
        }

        numPriceDecimals = PropertyFile.getInstance().getLimitPriceDecimals();
        
        avgPriceDecimals = PropertyFile.getInstance().getInteger("AVG_PRICE_DECIMALS", 6);
    }

    /**
     * Every character a ticker may contain for validateTicker: both letter cases, digits and the
     * listed punctuation, including space and backslash; any character outside this string makes
     * the whole symbol invalid.
     */
    static String ValidChars = "AaBbCcDdEeFfGgHhIiJjKkLlMmNnOoPpQqRrSsTtUuVvWwXxYyZz0123456789_$/(+-.@:; %*#!^~=&)\\";

     /**
     * For rounding prices. 
     * This is required in order to avoid truncating
     * prices. This could happen due to a half containing an 
     * infinite string of 9's as in .59999.....   
     */
    public interface ROUNDING
    {
    	/**
    	 * Rounding modes for formatPrice(double, int, int). A value other than these three leaves
    	 * the price unrounded, unless the scaled price sits within a tenth of a whole step, in
    	 * which case it is rounded to nearest anyway.
    	 */
    	int UP = 1;
    	int DOWN = 2;
		int NEAR = 3;
    }

    /**
     * Like the tables below, it pairs a FIX code in column 0 with display text in column 1;
     * lookups match one column and return the other, and they return "" when nothing matches.
     */
    public static final String[][] SETTLMNTTYP = new String[][]
    {
        { "0", "Regular" },
        { "1", "Cash" },
        { "2", "Next Day" },
        { "3", "T+2" },
        { "4", "T+3" },
        { "5", "T+4" },
        { "6", "Future" },
        { "7", "When Issued" },
        { "8", "Sellers Option" },
        { "9", "T+5" }
    };

    /**
     * Not final because the next static block may replace it with values from the config factory;
     * these four rows stay in use when the factory is null or has no HandlInst values.
     */
    public static String[][] HANDLINST = new String[][]
    {
        { "1", "Auto order,private" },
        { "2", "Auto order,public" },
        { "3", "Best Execution" },
        { "4", "Best Price" }
    };
    
    /**
     * Placed after the HANDLINST declaration so its default initializer has already run; if this
     * block came first, the default array would overwrite the loaded values. The new array is
     * sized to the value count and filled in the collection's iteration order with {num,
     * description}; a missing HandlInst field or an empty collection keeps the defaults.
     */
    static
    {
        if (configFactory != null)
        {
            Map<String, Field> allFields = configFactory.getAllFields();

            int idx = 0;
            Iterator<Field.Value> values;

            Field handlInst = allFields.get("HandlInst");

            if (handlInst != null)
            {
                Collection<Field.Value> handlInstValues = handlInst.getValues();

                if (handlInstValues.size() > 0)
                {
                    HANDLINST = new String[handlInstValues.size()][2];

                    idx = 0;
                    for (values = handlInstValues.iterator(); values.hasNext();)
                    {
                        final Field.Value v = values.next();

                        HANDLINST[idx][0] = v.num;
                        HANDLINST[idx][1] = v.description;

                        idx++;
                    }
                }
            }
        }
        else
        {
            // Logged only when the factory is null; a factory that has no HandlInst values keeps
            // the defaults without logging.
            Log.info(Fields.class.getName(), "HandlInst - static block", "No data to load from the ConfigDB, default values are used.");
        }
    }

    /**
     * The leading empty row gives pickers a "no instruction" entry; EXECINST_DISPLAY turns it into
     * two spaces, and EXEC_INST_MAP stores it under the key "".
     */
    public static final String[][] EXECINST = new String[][]
    {
        { "", "" },
        { "1", "Not held" },
        { "2", "Work" },
        { "3", "Go along" },
        { "4", "Over the day" },
        { "5", "Held" },
        { "6", "Participate don't initiate" },
        { "7", "Strict scale" },
        { "8", "Try to scale" },
        { "9", "Stay on bidside" },
        { "0", "Stay on offerside" },
        { "A", "No cross" },
        { "B", "OK to cross" },
        { "C", "Call first" },
        { "D", "Percent of volume" },
        { "E", "Do not increase - DNI" },
        { "F", "Do not reduce" },
        { "G", "All or none" },
        { "H", "Reinstate on system failue" },
        { "I", "Institutions only" },
        { "J", "Reinstate on Trading Halt" },
        { "K", "Cancel on Trading Halt" },
        { "L", "Last peg (last sale)" },
        { "M", "Mid-price peg" },
        { "N", "Non-negotiable" },
        { "O", "Opening peg" },
        { "P", "Market peg" },
        { "Q", "Cancel on system failure" },
        { "R", "Primary peg" },
        { "S", "Suspend" },
        { "T", "Fixed peg to Local best bid" },
        { "U", "Customer Display Instruction" },
        { "V", "Netting (for Forex)" },
        { "W", "Peg to VWAP" },
        { "X", "Trade Along" },
        { "Y", "Try To Stop" },
        { "Z", "Cancel if not best" },
        { "a", "Trailing Stop Peg" },
		{ "b", "Strict Limit" },
        { "c", "Ignore Price Validity Checks" },
        { "d", "Peg to Limit Price" },
		{ "e", "Work to Target Strategy" },
        { "f", "Intermarket Sweep" },
		{ "g", "External Routing Allowed" },
		{ "h", "External Routing Not Allowed" },
        { "i", "Imbalance Only" },
		{ "j", "Single execution requested for block trade" },
        { "k", "Best Execution" }
    };
    
    /**
     * Built inside a field initializer, so it depends on EXECINST being declared above it; each
     * entry is "code-description", e.g. "G-All or none", in row order.
     */
    public static final String[] EXECINST_DISPLAY = buildDisplayArray(EXECINST);
    
    /**
     * Raw TreeMap from code to description, filled by the block below, so iteration follows String
     * order of the keys: "" first, then digits, upper case, then lower case letters. It is handed
     * out only as an unmodifiable view through getExecInstMap.
     */
    private static final Map EXEC_INST_MAP = new TreeMap();

    static
    {
        int instCount = EXECINST.length;

        for (int i = 0; i < instCount; i++)
        {
            EXEC_INST_MAP.put(EXECINST[i][0], EXECINST[i][1]);
        }
    }

    /**
     * Codes "0" to "4" equal the row positions, so the int returned by getPegSelectionIndex lines
     * up with a row of this table.
     */
    public static final String[][] PEG_TYPE =
        new String[][]
        {
            { "0", "Bid" },
            { "1", "Ask" },
            { "2", "Mid-Market" },
            { "3", "Primary" },
            { "4", "Limit" }
        };

    /**
     * A subset of the EXECINST peg codes (L, M, O, P, R, T, W, a, d) with shorter labels.
     */
    public static final String[][] PEGINST =
        new String[][]
        {
            { "L", "Last peg" },
            { "M", "Mid-price peg" },
            { "O", "Opening peg" },
            { "P", "Market peg" },
            { "R", "Primary peg" },
            { "T", "Fixed Peg to Local" },
            { "W", "Peg to VWAP" },
            { "a", "Trailing Stop Peg" },
            { "d", "Peg to Limit"}
        };        

    // for ExDestination fix tag
    public static final String[] EXDESTINATION1 =
        new String[]
        {
            "0", "4", "A", "AL", "AM", "AS", "AX", "b", "B", "BC", "BD", "BE",
            "BH", "BK", "BL", "BM", "BN", "BO", "BR", "BS", "C", "CM", "CO", "d",
            "D", "E", "F", "FL", "FU", "G", "GE", "H", "HA", "HE", "HI", "HK",
            "I", "IB", "IS", "J", "JK", "K", "KA", "KL", "KS", "KY", "L", "LA",
            "LG", "LI", "LU", "LY", "M", "MA", "MC", "MI", "MS", "MT", "MU",
            "MW", "MX", "N", "NA", "NC", "NG", "NI", "NR", "NT", "NZ", "O", "o",
            "OB", "OI", "OL", "OM", "OS", "p", "P", "PA", "PH", "PL", "Q", "RO",
            "SA", "SG", "SI", "SP", "SS", "ST", "SZ", "T", "TA", "TH", "TN",
            "TO", "TR", "TU", "TW", "V", "VE", "VI", "W", "X", "Z", "ZI",
            "ISLD", "ARCA", "INST", "DOT"
        };

    /**
     * Not final: the next static block may replace these defaults with the ExDestination values of
     * the FIX data factory. Each display text repeats its code before the name, e.g. "N-New York
     * Stock Exchange".
     */
    public static String[][] EXDESTINATION =
        new String[][]
        {
            { "A", "A-American Stock Exchange" },
            { "B", "B-Boston Stock Exchange" },
            { "W", "W-Chicago Board Options Exchange" },
            { "C", "C-Cincinnati Stock Exchange" },
            { "MW", "MW-Midwest Stock Exchange" },
            { "O", "O-Nasdaq" },
            { "OB", "OB-Nasdaq Dealers Bulletin Board" },
            { "OI", "OI-Nasdaq Dealers International" },
            { "N", "N-New York Stock Exchange" },
            { "P", "P-Pacific Stock Exchange" },
            { "PH", "PH-Philadelphia Stock Exchange" },
            { "X", "X-Philadelphia Stock Exchange Options" },
            { "TH", "TH-Third Market" },
            { "1", "1-American Stock Exchange Options" },
            { "2", "2-Chicago Mercantile Exchange" },
            { "7", "7-New York Stock Exchange Options" },
            { "10", "10-NYSE BBSS" },
            { "8", "8-Pacific Stock Exchange Options" },
            { "4", "4-POSIT" }
        };
    /**
     * Uses getFixDataFactory rather than configFactory, and the call sits outside any try/catch,
     * so an exception thrown here propagates out of class initialization. Replacement follows the
     * HANDLINST pattern: a non-empty value collection becomes a new array in iteration order,
     * otherwise the defaults stay.
     */
    static
    {
        AbstractFixDataFactory factory = FixDataFactoryProducer.getFixDataFactory();
        if (factory != null)
        {
            Map<String, Field> allFields = factory.getAllFields();
            int idx = 0;
            Iterator<Field.Value> values;
            
           
            Field f = allFields.get("ExDestination");
            if (f != null)
            {
                Collection<Field.Value> ExDestinationValues = f.getValues();
                if (ExDestinationValues.size() > 0)
                {
                    EXDESTINATION = new String[ExDestinationValues.size()][2];
                    idx = 0;
                    for (values = ExDestinationValues.iterator(); values.hasNext();)
                    {
                        final Field.Value v = values.next();
                        EXDESTINATION[idx][0] = v.num;
                        EXDESTINATION[idx][1] = v.description;
                        idx++;
                    }
                }
                
            }
            
        }
        else
        {
            // Logged only when the factory is null; a factory lacking ExDestination values keeps
            // the defaults without logging.
            Log.info(Fields.class.getName(), "ExDestination - static block", "No data to load from the ConfigDB, default values are used.");
        }
    }
    
    
    
    public static final String[][] PROCESSCODE =
        new String[][]
        {
            { "0", "regular" },
            { "1", "soft dollar" },
            { "2", "step-in" },
            { "3", "step-out" },
            { "4", "soft-dollar step-in" },
            { "5", "soft-dollar step-out" },
            { "6", "plan sponsor " }
        };

    /**
     * Plain labels without the code prefix; ID_SOURCE below covers more codes and shows
     * "code-label" text.
     */
    public static final String[][] IDSOURCE =
        new String[][]
        {
            { "1", "CUSIP" },
            { "2", "SEDOL" },
            { "3", "QUIK" },
            { "4", "ISIN number" },
            { "5", "RIC code" }
        };

    /**
     * One-dimensional code lists, suited to validateListItem and the String[] widget helpers
     * rather than the table lookups.
     */
    public static final String[] LOCATEREQD =
        new String[] { "Y", "N" };

    public static final String[][] ORDTYPE =
        new String[][]
        {
            { "1", "Market" },
            { "2", "Limit" },
            { "3", "Stop" },
            { "4", "Stop limit" },
            { "5", "Market on Close" },
            { "7", "Limit or better" },
            { "B", "Limit on close" },
            { "P", "Pegged" },
            { "I", "Funari" }            
        };

    public static final String[][] TIMEINFORCE =
        new String[][]
        {
            { "0", "Day" },
            { "1", "Good Till Cancel" },
            { "2", "At the Opening" },
            { "3", "Immediate or Cancel" },
            { "4", "Fill or Kill" },
            { "5", "Good Till Crossing" },
            { "6", "Good Till Date" },
            { "7", "At the Closing" }
        };

    public static final String[][] COMMTYPE =
        new String[][]
        {
            { "1", "per share" },
            { "2", "percentage" },
            { "3", "absolute" },
            { "4", "percentage waived cash discount" },
            { "5", "percentage waived enhanced units" },
            { "6", "per bond" }
        };

    /**
     * The leading empty row lets a picker show no selection; getValue of "" against it returns "".
     */
    public static final String[][] RULE80A =
        new String[][]
        {
            { "", "" },
            { "A", "A-Agency single order" },
            { "B", "B-Short exempt transaction(refer to A type)" },
            { "C", "C-Member Firm - Other Activity" },
            { "D", "D-Member Firm - Index Arbitrage" },
            { "E", "E-Registered Equity Market Maker trades" },
            { "F", "F-Short exempt transaction(refer to W type)" },
            { "H", "H-Short exempt transaction(refer to I type)" },
            { "I", "I-Individual Investor, single order" },
            { "J", "J-Individual - Index Arbitrage" },
            { "K", "K-Individual - Other Activity" },
            { "L", "L-Short exempt transaction(refer to P and O types)" },
            { "M", "M-Other Member - Index Arbitrage" },
            { "N", "N-Other Member - Other Activity" },
            { "O", "O-Competing dealer trades" },
            { "P", "P-Principal" },
            { "Q", "Q-Member's Error Account" },
            { "R", "R-Competing dealer trades" },
            { "S", "S-Specialist trades" },
            { "T", "T-Competing dealer trades" },
            { "U", "U-Other Agency - Index Arbitrage" },
            { "W", "W-All other orders as agent for other member" },
            { "X", "X-Short exempt transaction(refer to W and T types)" },
            { "Y", "Y-Other Agency - Other Activity" },
            { "Z", "Z-Short exempt transaction(refer to A and R types)" }
        };

    public static final String[] FOREXREQ =
        new String[] { "Y", "N" };

    public static final String[][] POSITION_EFFECT =
        new String[][]
        {
            { "O", "Open" },
            { "C", "Close" }
        };

    /**
     * Shares every code with EXECTYPE; only "D" differs ("Accepted for bidding" here, "Restated"
     * there). getOrderStatusDisplay reads this array, not ORDSTATUS_MAP.
     */
    public static final String[][] ORDSTATUS =
        new String[][]
        {
            { "0", "New" },
            { "1", "Partially filled" },
            { "2", "Filled" },
            { "3", "Done for day" },
            { "4", "Cancelled" },
            { "5", "Replaced" },
            { "6", "Pending C/R" },
            { "7", "Stopped" },
            { "8", "Rejected" },
            { "9", "Suspended" },
            { "A", "Pending New" },
            { "B", "Calculated" },
            { "C", "Expired" },
            { "D", "Accepted for bidding" },
            { "E", "Pending replace" }
        };

    public static final String[][] EXECTYPE =
        new String[][]
        {
            { "0", "New" },
            { "1", "Partially filled" },
            { "2", "Filled" },
            { "3", "Done for day" },
            { "4", "Cancelled" },
            { "5", "Replaced" },
            { "6", "Pending C/R" },
            { "7", "Stopped" },
            { "8", "Rejected" },
            { "9", "Suspended" },
            { "A", "Pending New" },
            { "B", "Calculated" },
            { "C", "Expired" },
            { "D", "Restated" },
            { "E", "Pending replace" }
        };

    /**
     * HashMap copy of ORDSTATUS keyed by code, filled by the block below, for use with
     * getDisplay(Map, String) and getStorage.
     */
    public static final Map ORDSTATUS_MAP = new HashMap();
    static
    {
        final int LEN = ORDSTATUS.length;
        for ( int i=0;i<LEN;i++){
            ORDSTATUS_MAP.put(ORDSTATUS[i][0],ORDSTATUS[i][1]);
        }
    }

    public static final String[][] EXECTRANSTYPE =
        new String[][]
        {
            { "0", "New" },
            { "1", "Cancel" },
            { "2", "Correct" },
            { "3", "Status" }
        };

    public static final String[][] ORDREJREASON =
        new String[][]
        {
            { "0", "Broker option" },
            { "1", "Unknown symbol" },
            { "2", "Exchange closed" },
            { "3", "Order exceeds limit" },
            { "4", "Too late to enter" },
            { "5", "Unknown Order" },
            { "6", "Duplicate Order" },
            { "7", "Duplicate of a verbal order" },
            { "8", "Stale Order" }
        };

    /**
     * Order sides; SIDE_MAP is built from this table, while getSideDisplay and validateFixSide
     * read ALL_SIDES instead.
     */
    public static final String[][] SIDE =
        new String[][]
        {
            { "1", "Buy" },
            { "2", "Sell" },
            { "3", "B-" },
            { "4", "S+" },
            { "5", "SS" },
            { "6", "SS E" },
            { "b", "BuyToCover" }        
        };

    public static final String[][] DKREASON =
        new String[][]
        {
            { "A", "UNKNOWN SYMBOL" },
            { "B", "WRONG SIDE" },
            { "C", "QUANTITY EXCEEDS ORDER" },
            { "D", "NO MATCHING ORDER" },
            { "E", "PRICE EXCEEDS LIMIT" },
            { "F", "CALCULATION DIFFERENCE" },
            { "Z", "OTHER" }
        };

    /**
     * SIDE plus codes "7", "8" and "9"; because getSideDisplay reads this table, those codes pass
     * validateFixSide.
     */
    public static final String[][] ALL_SIDES =
        new String[][]
        {
            { "1", "Buy" },
            { "2", "Sell" },
            { "3", "B-" },
            { "4", "S+" },
            { "5", "SS" },
            { "6", "SS E" },
            { "b", "BuyToCover" },        
            { "7", "??" },
            { "8", "X" },
            { "9", "XS" }
        };

    /**
     * HashMap of the SIDE codes only, so it lacks the ALL_SIDES extras and getDisplay(SIDE_MAP,
     * "7") returns "".
     */
    public static final Map SIDE_MAP = new HashMap();
    static
    {
        final int LEN = SIDE.length;
        for ( int i=0;i<LEN;i++)
        {
            SIDE_MAP.put(SIDE[i][0],SIDE[i][1]);
        }
    }

    /**
     * Four common sides in picker order, with BuyToCover placed right after Buy.
     */
    public static final String[][] SIDE1 =
        new String[][]
        {
            { "1", "Buy" },
            { "b", "BuyToCover" },
            { "2", "Sell" },
            { "5", "SS" }
        };

    public static final String[][] LASTCAPACITY =
        new String[][]
        {
            { "1", "Agent" },
            { "2", "Cross as agent" },
            { "3", "Cross as principal" },
            { "4", "Principal" }
        };

    public static final String[][] MISCFEETYPE =
        new String[][]
        {
            { "1", "Regulatory" },
            { "2", "Tax" },
            { "3", "Local Commission" },
            { "4", "Exchange Fees" },
            { "5", "Stamp" },
            { "6", "Levy" },
            { "7", "Other" }
        };

    public static final String[][] SECTYPE =
        new String[][]
        {
            { "STK", "STOCK" },
            { "OPT", "OPTION" },
            { "FUT", "FUTURE" }
        };

    public static final String[] CURRENCY =
        new String[]
        {
            "USD",
            "JPY",
            "SWF",
            "AUD",
            "SF",
            "DEM",
            "GPB",
            "CD",
            "DM",
            "Ff"
        };

    public static final String[][] BASKETTYPE =
        new String[][]
        {
            { "1", "Tradable Basket" },
            { "2", "Index" },
            { "3", "Non-Trad Basket" },
            { "4", "Position" }
        };
        
    public static final String[][] OATS_DEST_CODES =
        new String[][]
        {
            { "M", "Member" },
            { "E", "ECN" },
            { "N", "Non-member" },
            { "L", "SelectNet" },
            { "P", "Primex" },
            { "X", "Exchange" },
            { "A", "Non-Member Affiliate" },
            { "XA", "American Stock and Option Exchange (AMEX)" },
            { "XB", "Boston Stock Exchange" },
            { "XC", "National Stock Exchange" },
            { "XF", "Non-US Exchange" },
            { "XI", "International Securities Exchange" },
            { "XM", "Chicago Stock Exchange" },
            { "XN", "New York Stock Exchange" },
            { "XO", "Bourse de Montreal" },
            { "XP", "NYSE/Arca Exchange" },
            { "XQ", "NASDAQ Exchange **" },
            { "XT", "Toronto Stock Exchange" },
			{ "XV", "TSX Venture Exchange" },
            { "XW", "Chicago Board Options Exchange" },
            { "XX", "Philadelphia Stock Exchange" }
        };        
    /**
     * Filled by makeOtsRecipientTypeMap, which returns an unmodifiable map, so put calls on it
     * throw UnsupportedOperationException.
     */
    public static final Map OTS_RECIPIENT_TYPE_MAP = makeOtsRecipientTypeMap();
        
    public static final String[][] PRICE_TYPE =
        new String[][]
        {
            { "18", "Bid" },
            { "19", "Ask" },
            { "20", "Last" },
            { "21", "Mid-Market" },
            { "22", "Prior Close" },
            { "23", "Strike" },
            { "26", "User Price" }
        };           
  
    public static final String[][] PUT_OR_CALL =
        new String[][]
        {
            { "", "" },
            { "0", "Put" },
            { "1", "Call" }
        };

    /**
     * buildFieldsArray rewrites each non-empty display to "code-description" in place, so
     * {"1","CUSIP"} becomes {"1","1-CUSIP"} while the empty row stays {"",""}; getValue on this
     * table therefore needs the prefixed text.
     */
    public static final String[][] ID_SOURCE = buildFieldsArray(new String[][]
        {
            { "", "" },
            { "1", "CUSIP" },
            { "2", "SEDOL" },
            { "3", "QUIK" },
            { "4", "ISIN number" },
            { "5", "RIC Code" },
            { "6", "ISO Currency Code" },
            { "7", "ISO Country Code" },
            { "8", "Exchange Symbol" },
            { "9", "CTA Symbol" }
        });
    
    /**
     * Same prefixing as ID_SOURCE: "A" displays as "A-All Or None", and the blank row stays blank.
     */
    public static final String[][] IOI_QUALIFIER = buildFieldsArray(new String[][]
        {
            { "", "" },
            { "A", "All Or None" },
            { "C", "At The Close" },
            { "I", "In Touch With" },
            { "L", "Limit" },
            { "M", "More Behind" },
            { "O", "At The Open" },
            { "P", "Taking A Position" },
            { "Q", "At The Market" },
            { "R", "Ready To Trade" },
            { "S", "Portfolio Show-N" },
            { "T", "Through The Day" },
            { "V", "Versus" },
            { "W", "Working Away" },
            { "X", "Crossing Opportunity" },
            { "Y", "At The Midpoint" },
            { "Z", "Pre-Open" }
        });
    
    public static final String[][] IOI_TRANS_TYPE =
        new String[][]
        {
            { "N", "New" },
            { "C", "Cancel" },
            { "R", "Replace" }
        };
    public static final String[][] IOI_QUANTITY =
        new String[][]
        {
            { "S", "Small" },
            { "M", "Medium" },
            { "L", "Large" }
        };

    public static final String[][] IOI_NATURAL_FLAG =
        new String[][]
        {
            { "", "" },
            { "Y", "Natural" },
            { "N", "Not Natural" }
        };

    public static final String[][] IOI_QUALITY_INDICATION =
        new String[][]
        {
            { "", "" },
            { "L", "Low" },
            { "M", "Medium" },
            { "H", "High" }
        };

    /**
     * Prefixed the same way, so code "4" displays as "4-Ten Year".
     */
    public static final String[][] IOI_BENCHMARK = buildFieldsArray(new String[][]
        {
            { "", "" },
            { "1", "Curve" },
            { "2", "Five Year" },
            { "3", "Old 5" },
            { "4", "Ten Year" },
            { "5", "Old Ten" },
            { "6", "Thirty Year" },
            { "7", "Old Thirty" },
            { "8", "Three Mo Libor" },
            { "9", "Six Mo Libor" }
        });

    public static final String[][] ROUTING_TYPE =
        new String[][]
        {
               { "", "" },
               { "1", "Target Firm" },
               { "2", "Target List" },
               { "3", "Block Firm" },
               { "4", "Block List" }
        };
    
    public static final String[][] IOI_SIDE =
        new String[][]
        {
            { "1", "Buy" },
            { "2", "Sell" },
            { "7", "Undisclosed" }
        };
    /**
     * Prefixed the same way; getSecurityTypeDisplay strips the "code-" part back off for display.
     */
    public static final String[][] IOI_SECURITY_TYPE = buildFieldsArray(new String[][]
        {
            { "", "" },
            { "CS", "Common Stock" },
            { "FOR", "Foreign Exchange Contract" },
            { "FUT", "Future" },
            { "OPT", "Option" },
            { "PS", "Preferred Stock" }
        });
        
    /**
     * Labels here carry their code in the literal itself, so no buildFieldsArray call is needed.
     */
    public static final String[][] PROGRAMTRADINGCODE =
    	new String[][]
    	{
    		{ "", "" },
    		{ "AT", "AT-AGENCY TRADING" },
    		{ "AE", "AE-Arbitrage of Exchange Traded Funds" },
    		{ "AS", "AS-Predefined Agency Strategy" },
    		{ "BB", "BB-Positioning for an After Hours Blind Bid" },
			{ "CE", "CE-Creation of ETF Unit" },
    		{ "CF", "CF-Customer Facilitation" },
    		{ "DF", "DF-Proprietary stock transaction-HF" },
    		{ "EA", "EA-Error Account" },
    		{ "EP", "EP-Exchange for Physicals" },
            { "HF", "HF-Proprietary transaction to hedge derivative transaction" },
            { "IA", "IA-Index Arbitrage" },
            { "IS", "IS-Index Substitution" },
            { "LE", "LE-Liquidation of Error account position" },
            { "LF", "LF-Liquidation of Facilitation" },
            { "LH", "LH-Liquidation of proprietary position-HF" },
            { "LP", "LP-Liquidation of EFP stock position" },
            { "MB", "MB-Short Term Momentum Buy" },
            { "MS", "MS-Short Term Momentum Sell" },
            { "O", "O-Other Strategy" },
    		{ "OE", "OE-Option Expiration" },
    		{ "OV", "OV-Options Volatility" },
    		{ "PA", "PA-Pairs Stock Trading" },
    		{ "PF", "PFPositioning for Facilitation" },
    		{ "PL", "PL-Portfolio Liquidation (stock only)" },
    		{ "PR", "PR-Portfolio Realignment (stock only)" },
    		{ "PS", "PS-Proprietary Strategy Defined" },
    		{ "PT", "PT-Proprietary Trading" },
            { "QA", "QA-Quantitative Arbitrage" },
			{ "RE", "RE-Liquidation of ETF Redemption" },
			{ "RM", "RM-Risk Modification/hedge" },
			{ "TL", "TL-Trading long" },
            { "TS", "TS-Trading short" },
            { "VW", "VW-Volume Weighted Average Price" }
    	};
    	
    public static final String[] EQUITYMARKETACTION =
    	new String[] { "", "Establishing", "Liquidating" };
    	
    public static final String[] BILLINGTYPE =
    	new String[] { "Net Trade", "Agency", "Seperate", "Soft$" , "Directed Brokerage" , "IB/EB" };

    public static final String[] WEIGHTING =
		new String[] { "Cap" , "Price" , "Equal" , "InFileWeight", "InFileShares" };
		
	public static final String[] WEIGHTINGPRICE =
		new String[] { "Prior Close" , "Last" , "Strike Pr" };
		
    public static final String[][] CXLTYPE =
       new String[][]
       {
            { "P", "Partial Cancel" },
            { "F", "Full Qty" }
       };

    public static final String[][] CXLREJREASON =
       new String[][]
       {
            { "0", "Too late to cancel" },
            { "1", "Unknown order" }
       };

	public static final String[][] DISCRETIONINST =
		new String[][]
		{
			{"0", "Displayed Price"},
			{"1", "Market Price"},
			{"2", "Primary Price"},
			{"3", "Local Primary Price"},
			{"4", "MidMkt Price"},
			{"5", "Last Price"},
			{"6", "None"}
		};

    /**
     * Month number, as a two-digit string, to its one-letter month code; SYMBOL_MONTH is the
     * inverse. Keys are zero-padded, so "1" finds nothing while "01" finds "F".
     */
    public static final String[][] MONTH_SYMBOL =
       new String[][]
       {
			{"01", "F"},
			{"02", "G"},
			{"03", "H"},
			{"04", "J"},
			{"05", "K"},
			{"06", "M"},
			{"07", "N"},
			{"08", "Q"},
			{"09", "U"},
			{"10", "V"},
			{"11", "X"},
			{"12", "Z"}
       };

    /**
     * Copy of MONTH_SYMBOL keyed by the two-digit month, filled by the block below.
     */
    public static final Map MONTH_SYMBOL_MAP = new HashMap();
    static
    {
        final int LEN = MONTH_SYMBOL.length;
        for ( int i=0;i<LEN;i++)
        {
            MONTH_SYMBOL_MAP.put(MONTH_SYMBOL[i][0],MONTH_SYMBOL[i][1]);
        }
    }

    public static final String[][] SYMBOL_MONTH =
       new String[][]
       {
      		{"F", "01"},
			{"G", "02"},
			{"H", "03"},
			{"J", "04"},
			{"K", "05"},
			{"M", "06"},
			{"N", "07"},
			{"Q", "08"},
			{"U", "09"},
			{"V", "10"},
			{"X", "11"},
			{"Z", "12"}
       };

    /**
     * Copy of SYMBOL_MONTH keyed by the month letter, filled by the block below.
     */
    public static final Map SYMBOL_MONTH_MAP = new HashMap();
    static
    {
        final int LEN = SYMBOL_MONTH.length;
        for ( int i=0;i<LEN;i++)
        {
            SYMBOL_MONTH_MAP.put(SYMBOL_MONTH[i][0],SYMBOL_MONTH[i][1]);
        }
    }

    /**
     * New ArrayList of the map's values in the map's iteration order: key order for the TreeMap
     * behind getExecInstMap, unspecified order for the HashMaps.
     */
    public static List getDisplayList(Map fieldMap)
	{
    	return new ArrayList(fieldMap.values());
	}
	
    
    /**
     * Trims display but compares case-sensitively against column 1, returning column 0 of the
     * first matching row; null is treated as "" and a miss returns "". E.g. getValue(SIDE, " Sell
     * ") gives "2".
     */
    public static String getValue(String[][] table, String display)
    {
        String trimmed=(display == null ? "" : display.trim());

        for (int i = 0; i < table.length; i++)
        {
            if (trimmed.equals(table[i][1]))
                return table[i][0];
        }

        return "";
    }
    
    /**
     * Reverse lookup in a code-to-display map: returns the key of the first entry whose value
     * equals display, with no trimming and case-sensitive. containsValue lets a miss return ""
     * without walking the entries, and null display returns "" before either scan. With duplicate
     * values in a HashMap, which key is returned depends on iteration order.
     */
    public static String getStorage(Map fieldMap, String display)
	{
    	if(display==null) return "";
    	if (fieldMap.containsValue(display))
		{
    		Iterator entrySetIter = fieldMap.entrySet().iterator();
    		while (entrySetIter.hasNext())
    		{
    			Map.Entry entry = (Map.Entry)entrySetIter.next();
    			if (display.equals(entry.getValue()))
    			{    			
					return (String)entry.getKey();
    			}
    		}		
		}
		return "";
	}
    
    /**
     * Like getValue but case-insensitive, so "buy" or "BUY" finds "1" in SIDE; a null row label
     * would throw, since the table side calls equalsIgnoreCase.
     */
    public static String getValueIgnoreCase(String[][] table, String display)
    {
        String trimmed=(display == null ? "" : display.trim());

        for (int i = 0; i < table.length; i++)
        {
            if (table[i][1].equalsIgnoreCase(trimmed))
                return table[i][0];
        }

        return "";
    }
    
    /**
     * Column 0 of every row, in row order, copied into a new array the same length as the table.
     */
    public static String[] getStorageValues(String[][] table)
	{
		String[] items = new String[table.length];
		for (int i = 0; i < table.length; i++)
		{
			items[i] = table[i][0];
		}
		return items;
	}
    

    /**
     * Trims storage and matches column 0 exactly, returning the first row's display; null or an
     * unknown code returns "". E.g. getDisplay(ORDSTATUS, " 2") gives "Filled".
     */
    public static String getDisplay(String[][] table, String storage)
    {
        String trimmed=(storage == null ? "" : storage.trim());
    	
        for (int i = 0; i < table.length; i++)
        {
            if (table[i][0].equals(trimmed))
                return table[i][1];
        }

        return "";
    }

    /**
	 * getDisplay:
	 *
	 * Return the description (display) based on the
	 * passed storage value.
	 *
	 */
    public static String getDisplay(Map fieldMap, String storage)
	{
    	// Unlike the table form, the key is not trimmed, so " 2" misses where "2" hits; null
    	// storage and absent keys both yield "".
    	if(storage==null) return "";
		String display;
		display = (String)fieldMap.get(storage);
		if(display==null) return "";
		return display;
	}
    

    /**
     * Column 1 of every row in row order; getListItems returns the same array.
     */
    public static String[] getDisplayItems(String[][] table)
    {
        String[] items = new String[table.length];
        for (int i = 0; i < table.length; i++)
        {
            items[i] = table[i][1];
        }
        return items;
    }

	/**
	 * validatePrice - Determines if a price is valid or not.
	 * If it is, returns true, otherwise, false.
	 * 
	 * Does NOT allow negative numbers	 */
	public static boolean validatePrice(double price)
	{
		// Rejects NaN first, then anything Quant.less reports below 0 or Quant.greater reports
		// above MAX_PRICE; every other value, including zero when Quant.less(0, 0) is false,
		// passes.
		if (Double.isNaN(price) || Quant.less(price, 0) || Quant.greater(price, MAX_PRICE))
		{
			return false;
		}		
		return true;
	}
	
	/**
	 * validatePrice - Determines if a price is valid or not.
	 * If it is, returns true, otherwise, false.
	 * 
	 * Allows negative numbers AND zero only if allowNegativeOrZeroPrice is set	 */
	public static boolean validatePrice(double price, boolean allowNegativeOrZeroPrice)
	{
		// With allowNegativeOrZeroPrice true, only NaN and values above MAX_PRICE fail; with it
		// false, Quant.lessEquals also rejects zero, unlike the one-argument form, which checks
		// only Quant.less.
		if (Double.isNaN(price) || Quant.greater(price, MAX_PRICE)
		 || (allowNegativeOrZeroPrice == false && Quant.lessEquals(price, 0)))
		{
			return false;
		}		
		return true;
	}


    public static void validateFixSide(String side) throws Exception
    {
    	// Throws for null, for "b" even though ALL_SIDES lists BuyToCover, and for any code
    	// without an ALL_SIDES display: "1" and "7" pass, while "0" throws.
    	if(side==null||"b".equals(side)||getSideDisplay(side).length()<= 0)
    	{
            throw new Exception("Side '"+side+"' is not a valid FIX side.");
    	}
    }

    public static boolean validateListItem(String item, String[] list)
    {
        // An empty item counts as valid, so an unset field passes; a null item throws
        // NullPointerException from equals.
        if (item.equals(""))
            return true;

        for (int i = 0; i < list.length; i++)
        {
            if (list[i].equals(item))
                return true;
        }

        return false;
    }


    public static boolean validateTableItem(String item, String[][] table)
    {
        // Matches column 0 only, so with EXECINST "A" passes, "AA" fails and "" passes through the
        // early return.
        if (item.equals(""))
            return true;

        for (int i = 0; i < table.length; i++)
        {
            if (table[i][0].equals(item))
                return true;
        }

        return false;
    }

    public static boolean validateQuantity(long qty)
    {
    	// The long widens to double, so only negative quantities fail and zero passes.
    	return validateDoubleQuantity(qty);
    }

    public static boolean validateDoubleQuantity(double qty)
    {
        if (qty < 0)
        {
            return false;
        }
        else
        {
            return true;
        }
    }

    public static boolean validateDateTime(String date)
    {

		// Null, empty text, or text starting with "/  /" (a blank masked date) is accepted without
		// parsing.
		if ((date == null) || date.equals("") || date.startsWith("/  /"))
			return true;
		// Parsing starts at index 0 and need not consume all the input; a null result means the
		// text did not parse. SimpleDateFormat is lenient by default, so an out-of-range field
		// such as month 13 rolls over instead of failing.
		SimpleDateFormat formatter = new SimpleDateFormat("MM/dd/yy HH:mm:ss");
		ParsePosition pos = new ParsePosition(0);
		Date newDate = (formatter.parse(date, pos));
		if (newDate == null)
			return false;
		Date today = new Date();

		// Compares with the current instant, so a time earlier today fails and only now or later
		// passes.
		if(newDate.equals(today) || newDate.after(today)){
			return true;
		}else{
			return false;
		}

	}
	
    public static boolean validateDate(String in) {

		if ((in == null) || in.equals(""))
			return true;

		// MM/dd/yy is tried first and yyyyMMdd only when that yields null; formatter ends up
		// holding whichever pattern parsed, which the comparison below reuses.
		DateFormat formatter = new SimpleDateFormat("MM/dd/yy");
		Date date = (formatter.parse(in, new ParsePosition(0)));
		if (date == null) {
			formatter = new SimpleDateFormat("yyyyMMdd");
			date = (formatter.parse(in, new ParsePosition(0)));
			if (date == null) {
				return false;
			}
		}
		Date today = new Date();

		// A parsed date sits at midnight, which is before now on the current day, so comparing the
		// formatted day strings lets today pass; later days pass through after.
		if (formatter.format(date).equals(formatter.format(today))
				|| date.after(today)) {
			return true;
		} else {
			return false;
		}

	}

	public static boolean validateTime(String time){
		// Unlike the date validators, null or empty input is invalid here.
		if((time == null) || time.equals("")){
			return false;
		}
		// find() accepts the pattern anywhere in the string, so "at 12:30:45 UTC" passes, while
		// "9:30:00" fails because each field needs exactly two digits; groups 2 to 4 hold hours,
		// minutes and seconds.
		Pattern thePattern = Pattern.compile("(\\s)*(\\d\\d):(\\d\\d):(\\d\\d)(\\s)*");
		Matcher theMatcher = thePattern.matcher(time);
		if(theMatcher.find()){
			try{
				int hours = Integer.parseInt(theMatcher.group(2));
				int mins = Integer.parseInt(theMatcher.group(3));
				int secs = Integer.parseInt(theMatcher.group(4));
				// Range check on the matched fields: "24:00:00" and "12:60:00" fail, "23:59:59"
				// passes.
				if(hours > 23 || hours < 0 || mins > 59 || mins < 0 || secs > 59 || secs < 0){
					return false;
				}else
					return true;			
			}catch(Exception e){
				return false;
			}			
		}else
			return false;
	}

    /**
     * Adds only the display column, in row order, so the choice's selected index equals the table
     * row index.
     */
    public static void addChoiceItems(String[][] table, Choice choice)
    {
        for (int i = 0; i < table.length; i++)
        {
            choice.addItem(table[i][1]);
        }
    }

    /**
     * Same row-order rule for an AWT list, so list index and table row stay aligned.
     */
    public static void addListItems(String[][] table, java.awt.List list)
    {
        for (int i = 0; i < table.length; i++)
        {
            list.add(table[i][1]);
        }
    }

    /**
     * Adds each plain string in order.
     */
    public static void addChoiceItems(String[] table, Choice choice)
    {
        for (int i = 0; i < table.length; i++)
        {
            choice.addItem(table[i]);
        }
    }

    /**
     * Adds each plain string to the AWT list in order.
     */
    public static void addListItems(String[] table, java.awt.List list)
    {
        for (int i = 0; i < table.length; i++)
        {
            list.add(table[i]);
        }
    }
	/**
	 * nDecimals of NO_TRUNCATION (-1) or lower returns the price untouched; otherwise the price is
	 * scaled by 10^nDecimals, rounded as a whole number and scaled back.
	 */
	public static double formatPrice(double price, int nDecimals, int rounding)
	{
		if (nDecimals <= NO_TRUNCATION) return price;
		double val = Math.pow( 10.0, nDecimals );
		double tmpPx = price * val;
		// Within 0.1 of a whole step, on either side, counts as representation noise, and such values go to the nearest
		// step whatever the mode. So 1.23 stored as 1.2300000001 stays 1.23 under UP instead of
		// becoming 1.24. With 2 decimals, 1.2371 under UP gives 123.71, which ceils to 124, so
		// 1.24.
		boolean noRound = ((tmpPx - Math.floor(tmpPx)) * 10.0) < 1.0
			|| ((Math.ceil(tmpPx) - tmpPx) * 10.0) < 1.0;
		
		// The noise test wins over the mode: under DOWN with 2 decimals, 1.2391 gives 123.91,
		// whose distance 0.09 to 124 is under a tenth, so it becomes 1.24; 1.2371 has no such
		// closeness, so DOWN floors 123.71 to 123 and gives 1.23.
		if (noRound || rounding == ROUNDING.NEAR)
			price = Math.round(tmpPx) / val;
		else if (rounding == ROUNDING.UP)
			price = Math.ceil(tmpPx) / val;
		else if (rounding == ROUNDING.DOWN)
			price = Math.floor(tmpPx) / val;
		return price;
		
	}
    /**
     * Formats a given double to two decimal points.
     */
    public static double format_double(double price)
    {
        // Math.round returns a long, and dividing by 100.0 brings it back to double; e.g. 1.2371
        // becomes 123.71, rounds to 124 and returns 1.24.
        return Math.round (price * 100.0) / 100.0;
    }

	public static double format_double(double price, int nDecimals)
	{
		// NO_TRUNCATION or fewer decimals skips rounding; with 3 decimals, 2.34567 scales to
		// 2345.67, rounds to 2346 and returns 2.346.
		if (nDecimals <= NO_TRUNCATION) return price;
		double val = Math.pow( 10.0, nDecimals );
		return Math.round (price * val) / val; 
        
	}
    

    

	/**
	 * 
	 * @param price
	 * @param symbol
	 * @return price the tickRuled price, rounded to the nearest
	 * multiple of the tick size for the symbol
	 */
	public static double formatPriceToTicksize(double price, String symbol)
	{
		// When FORMAT_PRICE_TO_TICKSIZE is off (true is the default argument), the symbol is
		// ignored and the price gets the fixed numPriceDecimals rounding.
		if (!PropertyFile.getInstance().getBoolean("FORMAT_PRICE_TO_TICKSIZE", true))
			return formatPrice(price);  // old way.
		
		// Without a symbol no tick size can be looked up, so the price is returned as given.
		if (symbol == null || symbol.equals(""))
			return price;
		
		// The rule is fetched on every call, and the tick size it returns may depend on both price
		// and symbol.
		ITickRule tickRule = TickRuleFactory.getTickRule();
		
		// Get the tickSize.
		double tickSize = tickRule.getTickSize(price,symbol);
		int numOfDec = tickRule.getNumOfDecimals(tickSize);
		// this would be a valid price
		// to round to, i.e. it is a multiple 
		// of the ticksize.
		double temp = price/tickSize;
		// Dividing by the tick size and rounding gives the nearest whole number of ticks;
		// multiplying back can leave binary noise, which format_double removes at the tick's
		// decimal count. With a tick size of 0.05 and 2 decimals, 10.037 gives 200.74 ticks,
		// rounds to 201, and 201 * 0.05 is cleaned to 10.05.
		return format_double(Math.round(temp)*tickSize,numOfDec); 
	}

	/**
	 * Same flow as formatPriceToTicksize, but both the tick count and the final decimal rounding
	 * go through roundBasedOnSide, which only differs from nearest rounding when
	 * FORMAT_PRICE_BASED_ON_SIDE is on.
	 */
	public static double formatPriceToTickSizeBasedOnSide(double price, String symbol, String side){
		if (!PropertyFile.getInstance().getBoolean("FORMAT_PRICE_TO_TICKSIZE", true))
			return formatPrice(price);  // old way.
		
		if (symbol == null || symbol.equals(""))
			return price;
		
		ITickRule tickRule = TickRuleFactory.getTickRule();

		// Get the tickSize.
		double tickSize = tickRule.getTickSize(price,symbol);
		int numOfDec = tickRule.getNumOfDecimals(tickSize);
		// this would be a valid price
		// to round to, i.e. it is a multiple 
		// of the ticksize.
		int numOfDigits = (int)Math.log10(price)+1;
		// epsilon = 10^-(13 - decimals - digits), a tolerance near the thirteenth significant
		// digit; with 3 integer digits and 2 decimals it is 1e-8, so a tick count within 1e-8 of a
		// whole number is snapped to it instead of being pushed the other way by side rounding.
		double epsilon = Math.pow(10, (13-numOfDec-numOfDigits)*-1);
		double temp = roundBasedOnSide(price/tickSize, epsilon, side);
		return formatDoubleBasedOnSide(temp*tickSize,numOfDec,side);
	}
	
    public static double formatPrice(double price)
    {
        // Rounds to the limit-price decimal count read at class initialization.
        return format_double(price, numPriceDecimals);
    }
    
    public static double formatPriceToDefaultDecimals(double price)
    {
    	// Rounds to the AVG_PRICE_DECIMALS count read at class initialization.
    	return format_double(price, avgPriceDecimals);
    }
    
    public static double format_double(String price) throws NumberFormatException
    {
        // Parses, then rounds to 2 decimals; text that is not a number throws
        // NumberFormatException, and null throws NullPointerException from parseDouble.
        return Math.round (Double.parseDouble(price) * 100.0) / 100.0;
    }
    /**
     * Rounds to a whole number depending on the side: buys round down and
     * sells round up, unless within epsilon of the other whole number.
     * @param x value to round
     * @param epsilon tolerance, e.g. 0.000001
     * @param side FIX side
     * @return the rounded value
     */
    public static double roundBasedOnSide(double x, double epsilon, String side){
    	// With FORMAT_PRICE_BASED_ON_SIDE off (false is the default argument), every side gets
    	// nearest rounding and epsilon is ignored.
    	if (!PropertyFile.getInstance().getBoolean("FORMAT_PRICE_BASED_ON_SIDE", false))
    		return Math.round(x);
    	// Buys round down unless x lies within epsilon below the next whole number: with epsilon
    	// 1e-6, 123.4 gives 123 and 123.9999999 gives 124.
    	if(isBuySide(side)){
    		double ceil=Math.ceil(x);
    		if (ceil-x<=epsilon) {
    			return ceil;
    		}
    		else
    			return Math.floor(x);
    	}
    	else if(isSellSide(side)){
    		// Sells round up unless x lies within epsilon above the lower whole number: with
    		// epsilon 1e-6, 123.4 gives 124 and 123.0000001 gives 123. Codes that are neither buy
    		// nor sell, such as "7" or null, fall to nearest rounding.
    		double floor=Math.floor(x);
    		if (x-floor<=epsilon) {
    			return floor;
    		}
    		else
    			return Math.ceil(x);
    	}
    	else
    		return Math.round(x);
    }
    
    /**
     * Scales by 10^nDecimals, applies side rounding with a fixed 0.0001 tolerance and scales back;
     * for a buy with 2 decimals, 10.057 gives 1005.7, which rounds down to 1005, so 10.05.
     */
    public static double formatDoubleBasedOnSide(double price, int nDecimals, String side){
    	if (nDecimals <= NO_TRUNCATION) return price;
		double val = Math.pow( 10.0, nDecimals );
		return roundBasedOnSide(price*val,0.0001,side) / val; 
    }
    /**
     * Formats a given double into a Double to two decimal points.
     */
    public static Double format_Double(double price)
    {
        // Boxes the two-decimal result of format_double(double).
        return new Double(format_double(price));
    }


    /**
     * Formats a given String into a Double to two decimal points.
     */
    public static Double format_Double(String price)
        throws NumberFormatException
    {
        // Boxes the two-decimal result of format_double(String), passing on its
        // NumberFormatException.
        return new Double(format_double(price));
    }

    /**
     * Sentinel decimal count: each rounding method returns the price untouched when given this
     * value or anything lower.
     */
    public static final int NO_TRUNCATION = -1;
    /**
     * Cuts, without rounding, the decimal digits of String.valueOf(value) to at most index:
     * 12.34567 with index 2 gives "12.34", 12.5 with index 3 stays "12.5", and index 0 leaves the
     * trailing dot, "12.".
     */
    public static String truncValue(double value, int index)
    {
        String temp="0";
        try{
        	temp = String.valueOf(value);        	        
        	if (temp.indexOf('.') != -1)
        	{
        		String sub = temp.substring(temp.indexOf('.') + 1);
        		if (sub.length() > index)
        			temp = temp.substring(0, temp.indexOf('.') + index + 1);
        	}
			return temp;
        }catch(NumberFormatException e){
			e.printStackTrace();
			return "";
       }
    }
    
    /**
     * Null or empty text gives 0.0. Decimal text and whole numbers go straight to format_double,
     * so "12" gives 12.0; a mixed fraction "whole numerator/denominator" is split at the first
     * space and the first slash, so "12 3/8" gives (12*8 + 3)/8 = 12.375, rounded to 12.38. Any
     * parse failure returns 0.0, including "3/8" with no space, where substring gets -1 and
     * throws.
     */
    public static double getDouble(String price)
	{
		if(price == null || price.length() == 0)
			return 0.0;
		
		double rv = 0.0;
		try
		{
			if(price.indexOf('.') != -1) {
				rv = format_double(price);
			} else if(price.indexOf('/') == -1)
			{
				rv = format_double(price);
			} else if (price.indexOf('/') != -1)
			{
				String intStr = price.substring(0, price.indexOf(' '));
				String numerator = price.substring(price.indexOf(' ')+1,
												   price.indexOf('/'));
				String denominator = price.substring(price.indexOf('/')+1);
												
				double denom = Double.parseDouble(denominator);
				rv = (Double.parseDouble(intStr)*denom + 
					  Double.parseDouble(numerator)) / denom;
				rv = format_double(rv);
			}
		} catch (NumberFormatException | StringIndexOutOfBoundsException e)
		{
			rv = 0.0;
		}
		return rv;
	}

    /**
     * Each character must appear in ValidChars; an empty symbol passes, and null throws
     * NullPointerException from toCharArray.
     */
    public static boolean validateTicker(String symbol){
        char[] c = symbol.toCharArray();
        int len = c.length;
        for (int i = 0; i < len; i++)
        {
            if (ValidChars.indexOf(c[i]) == -1)
                return false;
        }

        return true;
    }

    /**
     * formatTicker:
     * 
     * symbols are only formatted if symbol formatting is enabled and the input
     * string is longer than two characters.
     * 
     * Replaces slash (/) with dot (.) (but leaves the first character unchanged
     * so that symbols such as /ND will work.)
     */
    public static String formatTicker(String symbol)
    {
        // Example: "BRK/A" becomes "BRK.A"; "/ND" keeps its leading slash because only characters
        // after the first are replaced; "A/" is two characters long and comes back unchanged.
        if (symbol == null)
            return "";

        // check to make sure that enabled and symbol is long enough
        if (!PropertyFile.getInstance().isSymbolFormattingEnabled() || (symbol.length() <= 2))
            return symbol;

        // return new string with dot symbol instead of slash then return
        return symbol.charAt(0) + symbol.substring(1).replace('/', '.');
    }

    /**
     * Returns the parsed int, e.g. "2" gives 2, the Mid-Market row of PEG_TYPE; null or
     * non-numeric text makes parseInt throw NumberFormatException, which is logged as a warning
     * and gives -1.
     */
    public static int getPegSelectionIndex(String pegTypeStr)
    {
        int idx = -1;
        try
        {
            idx = Integer.parseInt(pegTypeStr);
        }
        catch (NumberFormatException nfe)
        {
        	Log.warning(Fields.class.getName(), "getPegSelectionIndex", "Invalid Peg Type: " + pegTypeStr, nfe);
        }
        return idx;
    }

    public static Map getExecInstMap()
    {
        // Read-only view over the shared TreeMap, so callers see key order and cannot change it.
        return Collections.unmodifiableMap(EXEC_INST_MAP);
    }

    public static String getOrderStatusDisplay(String value)
    {
        String status = getDisplay(ORDSTATUS,value);
        // Codes missing from ORDSTATUS, including null and "", display as "Unacknowledged" instead
        // of "".
        return (status.length()==0)?(status="Unacknowledged"):status;
    }

    /**
     * Maps free-text side names and abbreviations, case-insensitively after trimming, to display
     * labels: " bl " and "B" give "Buy", "SellShort" gives "SS", "BC" gives "BuyToCover".
     * Unrecognized text comes back trimmed but otherwise unchanged, and null gives "".
     */
    public static final String correctSide(String side)
        {
            if(side == null)
                return "";
            side = side.trim();
            if("Buy".equalsIgnoreCase(side) 
              ||"B".equalsIgnoreCase(side) 
              || "BL".equalsIgnoreCase(side))
                return "Buy";
            else if("Sell".equalsIgnoreCase(side)
                   ||"S".equalsIgnoreCase(side)
                   || "SL".equalsIgnoreCase(side))
                return "Sell";
            else if("SS".equalsIgnoreCase(side)
                   ||"SellShort".equalsIgnoreCase(side))
                return "SS";
            else if("S-".equalsIgnoreCase(side))
                return "S-";
            else if("B-".equalsIgnoreCase(side) 
                   || "BM".equalsIgnoreCase(side) 
                   || "BuyMinus".equalsIgnoreCase(side))
                return "B-";
            else if("B+".equalsIgnoreCase(side))
                return "B+";
            else if("SS E".equalsIgnoreCase(side))
                return "SS E";
            else if("BuyToCover".equalsIgnoreCase(side) || "BC".equalsIgnoreCase(side))
                return "BuyToCover";
            else
                return side;
        }

    /**
     * Codes counted as buys by roundBasedOnSide: Buy ("1"), B- ("3") and BuyToCover ("b").
     */
    public static boolean isBuySide(String side)
    {
        return "1".equals(side) || "3".equals(side)  || "b".equals(side);
    }

    /**
     * Sell, S+, SS and SS E; codes "7" to "9", null and unknown codes are neither buy nor sell.
     */
    public static boolean isSellSide(String side)
    {
        return "2".equals(side) || "4".equals(side)  || "5".equals(side) || "6".equals(side);
    }
    
    /**
     * True only for the two short-sell codes, SS and SS E.
     */
    public static boolean isSellShort(String side)
    {
        return "5".equals(side) || "6".equals(side);
    }
    
    /**
     * Reads ALL_SIDES, so "7" gives "??" while an unknown code gives "".
     */
    public static String getSideDisplay(String side)
    {
        return getDisplay(ALL_SIDES, side);
    }

    /**
     * Built once for OTS_RECIPIENT_TYPE_MAP and wrapped unmodifiable before it is published.
     */
    private static Map makeOtsRecipientTypeMap()
    {
        HashMap map = new HashMap();
        map.put("M", "Member");
        map.put("N", "Non-member");
		map.put("X", "Automatic or Specialist");
        map.put("B", "Broker on floor");
        return Collections.unmodifiableMap(map);
    }


    /**
     * Mutates and returns the same array, so the literal passed in becomes the public table with
     * "code-description" labels. Rows with an empty code keep their blank label instead of
     * becoming "-".
     */
    private static String[][] buildFieldsArray(String[][] table)
    {
        // Front-end wants to display concatenation of symbol and description
        // but that only works if symbol isn't empty
        for (int idx = 0; idx < table.length; idx++)
        {
            if (table[idx][0].length() > 0)
            {
                table[idx][1] = table[idx][0] + "-" + table[idx][1];
            }
        }
        return table;
    }

    /**
     * Unlike buildFieldsArray, leaves the table untouched and returns a new array; rows with an
     * empty code become two spaces.
     */
    private static String[] buildDisplayArray(String[][] table)
    {
    	String[] display = new String[table.length];
    	for(int i =0;i<table.length;i++)
    	{
    		display[i] = ((table[i][0].length() > 0) ? table[i][0] + "-" + table[i][1] : "  ");
    	}
    	return display;
    }
    
    public static String getIdSourceDisplay(String value)
    {
        // Falls back to the raw value when ID_SOURCE has no row for it, so "Z" shows as "Z" and
        // "1" shows as "1-CUSIP".
        String id = getDisplay(ID_SOURCE,value);
        return (id.length()==0)?(id=value):id;
    }

    public static String getIoiQuantityDisplay(String shares)
    {
        String quantity = getDisplay(IOI_QUANTITY,shares);
        // A size code shows its word, e.g. "M" gives "Medium"; anything else is treated as a share
        // count and shown through Quantity.FormatedString.
        return (quantity.length()==0)?(quantity=Quantity.FormatedString(shares)):quantity;
    }

    public static String getSecurityTypeDisplay(String value)
    {
        // Strips the code prefix added by buildFieldsArray at the first '-': "CS" gives "Common
        // Stock"; unknown codes and the empty row contain no '-' and give "".
        String securityType = getDisplay(IOI_SECURITY_TYPE,value);
        int index = securityType.indexOf('-');
        return (index != -1)? securityType.substring(index+1)  : "";
    }

    public static String getLocalTimeFromGMT(String date)
	{
	   return Dates.getLocalTimeFromFix(date);
	}
    //Get Local Timestamp from GMT
    public static String getGMT2LocalTime(String date) {
        return Dates.getLocalDateTimeFromFix(date);
    }
    /**
	   * Formats the given Calendar so that its displayed in a readable format.
	   *
	   * @param now the current date/time
	   * @return a formatted date/time string.
	   */

	  public static String formatTime(Calendar now) {
		// Builds yyyyMMdd-HH:mm:ss in the calendar's own zone; NumberFormat pads each two-digit
		// field with a leading zero, and MONTH is zero-based, hence the +1. The year is
		// concatenated as a plain int, so no grouping separator appears in it.
		NumberFormat nmft = NumberFormat.getInstance();
		nmft.setMinimumIntegerDigits(2);
		String ret = now.get(Calendar.YEAR) +
		nmft.format(now.get(Calendar.MONTH) + 1) +
		nmft.format(now.get(Calendar.DAY_OF_MONTH)) + "-" +
		nmft.format(now.get(Calendar.HOUR_OF_DAY)) + ":" +
		nmft.format(now.get(Calendar.MINUTE)) + ":" +
		nmft.format(now.get(Calendar.SECOND));
		return ret;
	  }

    /**Returns a String holding the current time
	 * @return curr_time : String format ("HH:mm:ss")
    */
    public static String getCurrentTime(){
   		// A new formatter per call, in the JVM's default time zone.
   		SimpleDateFormat timeFormatter = new SimpleDateFormat( "HH:mm:ss" );
		return(timeFormatter.format(new Date()));
    }

  /**Returns a String holding the current date
  * @return curr_time : String format ("MM/dd/yyyy")
  */
  public static String getCurrentDate(){
    // Builds MM/dd/yyyy by hand, zero-padding month and day below 10 in the default time zone.
    Calendar cal = Calendar.getInstance();
    int mon = cal.get(Calendar.MONTH)+1;
    String month = (mon<10?("0"+mon):(""+mon));
    String day = (cal.get(Calendar.DAY_OF_MONTH)<10?("0"+cal.get(Calendar.DAY_OF_MONTH)):(""+cal.get(Calendar.DAY_OF_MONTH)));
    String curr_time =  month+"/"+day+"/"+cal.get(Calendar.YEAR);
    return(curr_time);
  }

    /**Returns the passed in date string
	 * (must be in format "yymmdd" or "yyyymmdd") in am
	 * ("mm/dd/yy") format.
	 * @return String containing date in required format.
    */
    public static String getDisplayDate(String date){

    	if(date == null || date.length()==0){
    		return "";
    	}

         String pattern = null;
         // Input longer than 6 characters selects the four-digit year pattern; six or fewer use
         // yy, which SimpleDateFormat maps into a century window around the current date.
         pattern = (date.length() > 6) ? "yyyyMMdd" : "yyMMdd";

         SimpleDateFormat formatter = new SimpleDateFormat(pattern);
         ParsePosition pos = new ParsePosition(0);
         Date fixtime = (formatter.parse(date, pos));
         // The same formatter is repointed to the output pattern after parsing, so the parse must
         // come first; unparseable input returns "".
         formatter.applyLocalizedPattern("MM/dd/yy");

         return(fixtime == null ? "" : formatter.format(fixtime));
    }

    /**Returns the passed in date and time string
	 * (must be in format "yyyymmddhh:MM:ss") in am
	 * ("mm/dd/yy") format.
	 * @return String containing date in required format.
    */
    public static String getDisplayTime(String time){

    	if(time == null || time.length()==0){
    		return "";
    	}

         // Purely positional: assumes a four-digit year at index 0 and keeps its last two digits,
         // then month and day, and everything from index 8 as the time text. Input shorter than 8
         // characters throws StringIndexOutOfBoundsException.
         String yy = time.substring(2, 4);
         String mm = time.substring(4, 6);
         String dd = time.substring(6, 8);
         String newtime = time.substring(8);

         return (mm + "/" + dd + "/" + yy +" "+ newtime);
    }
	
    /**Converts the passed in date string
	 * (must be in format "mm/dd/yy (or mm/dd/yyyy)") in am
	 * ("yyyymmdd") format.
	 * @return String containing date in required format.
    */
    public static String getFixDate(String date){

    	if(date == null || date.length()==0){
    		return "";
    	}

    	// Parses MM/dd/yy; a yy field given four digits is taken literally, so both forms named
    	// above work, while two digits fall into the century window.
    	SimpleDateFormat formatter = new SimpleDateFormat("MM/dd/yy");
		ParsePosition pos = new ParsePosition(0);
		Date fixtime = (formatter.parse(date, pos));
		formatter.applyLocalizedPattern("yyyyMMdd");

		return(fixtime == null ? "" : formatter.format(fixtime));
    }

	public static String getFIXGMTTime(String datetime)
	{
    		// Parses in the default zone and hands the Date to Dates.getFixFromDate; any
    		// exception, including one from null or malformed input, returns the input unchanged.
    		SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
		GregorianCalendar timeOfDay = null;
		try
		{
		    timeOfDay = new GregorianCalendar();
		    timeOfDay.setTime(dateFormat.parse(datetime));
		    return Dates.getFixFromDate(timeOfDay.getTime());
		}
		catch (Exception e)
		{
		    return datetime;
		}
	}

     /**Converts the passed in date and time string
	 * (must be in format "mm/dd/yy hh:mm:ss") in am
	 * ("yyyymmdd-hh:mm:ss") format.
	 * @return String containing date and time in required format.
    */
    public static String getFixTime(String time){

    	if(time == null || time.length()==0){
    		return "";
    	}

    	// Input and output share the default time zone, so the time is reformatted, not shifted;
    	// unparseable input returns "".
    	SimpleDateFormat formatter = new SimpleDateFormat("MM/dd/yy HH:mm:ss");
		ParsePosition pos = new ParsePosition(0);
		Date fixtime = (formatter.parse(time, pos));
		formatter.applyLocalizedPattern("yyyyMMdd-HH:mm:ss");

		return(fixtime == null ? "" : formatter.format(fixtime));
    }

    // for getting the time portion of gmt date time string
	/**
	 * @param time must be an gmt time string
	 */
    public static String getGMTTime(String time)
    {
    	if(time == null || time.length()==0){
    		return "";
    	}

    	// Skips the 9-character "yyyyMMdd-" prefix and returns the rest; input of exactly 9
    	// characters gives "", and shorter input throws StringIndexOutOfBoundsException.
    	return (time.substring(9));
    }

    /** Converts the passed in time based on locale timezone
      * to GMT time
      */
	public static String getGMTFromLocalTime(String dateString)
	{
		try {
			// The parse yields that time on the epoch date; copying hours, minutes and seconds
			// onto today's date makes the GMT conversion use today's zone offset, including
			// daylight saving, instead of the epoch's.
			SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss");
			GregorianCalendar timeOfDay = new GregorianCalendar();
			timeOfDay.setTime(dateFormat.parse(dateString));
			GregorianCalendar eventTime = new GregorianCalendar();
			eventTime.set(eventTime.get(Calendar.YEAR), eventTime.get(Calendar.MONTH), eventTime.get(Calendar.DATE),
				timeOfDay.get(Calendar.HOUR_OF_DAY), timeOfDay.get(Calendar.MINUTE),
				timeOfDay.get(Calendar.SECOND));
			// Only the formatter switches to GMT, so the local instant is written as a GMT
			// HH:mm:ss string; any failure prints the exception and returns "".
			dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
			dateString = dateFormat.format(eventTime.getTime());
			return dateString;
		}catch(Exception e){
			System.out.println(e);
			return "";
		}
	}

    public static String getMarketOpen()
    {
        // The "America/New_York" ID follows Eastern time, including daylight saving. The date is today's
        // date in that zone, and milliseconds are left as they are.
        Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("America/New_York"));
        cal.set(Calendar.HOUR_OF_DAY, 9);
        cal.set(Calendar.MINUTE, 30);
        cal.set(Calendar.SECOND, 0);
        return Dates.getFixFromDate(cal.getTime());
    }

    public static String getMarketClose()
    {
        // Same zone and date rules as getMarketOpen, with the time set to 16:00:00.
        Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("America/New_York"));
        cal.set(Calendar.HOUR_OF_DAY, 16);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        return Dates.getFixFromDate(cal.getTime());
	}

    /**
     * Validates the order via its own validate method.
     * @param order
     * @throws Exception
	 */
    public static void validateOrder(ZOrder order) throws Exception
    {
        order.validate();
    }

	/**
     * Validates the execution via its own validate method.
     * @param exec
     * @throws Exception
	 */
    public static void validateExecution(Execution exec) throws Exception
    {
        exec.validate();
    }

    /**
     * Same as getDisplayItems.
     */
    public static String[] getListItems(String[][] table)
    {
    	return getDisplayItems(table);
    }

}
