/*
 * Models an option contract as a Security that carries its terms (underlying, contract symbol,
 * expiry, strike, call or put, exercise style, root) plus one attached Quote. Getters for Greeks,
 * volatilities, open interest, trade date and time, percentage changes and bid/ask strings all
 * read that quote and fall back to 0, null or an empty string while no quote has been set through
 * setQuote. Aggregated sizes instead read the whole "ALL" option chain for the underlying from the
 * QuoteManager singleton. Moneyness checks compare the strike with the underlying's last price
 * from QuoteProvider. Equality and hashing use only the symbol, and the static formatters are
 * shared by all instances, so each use locks the formatter.
 */
package com.brirador.base;

import com.brirador.sahara.quotefeed.OptionChainTicker;
import com.brirador.sahara.quotefeed.Quote;
import com.brirador.sahara.quotefeed.QuoteManager;
import com.brirador.utils.Log;
import com.brirador.utils.QuoteProvider;
import com.brirador.utils.StringUtils;
import com.aldavio.library.object.PropertiedObject;
import com.aldavio.library.object.property.Property;
import com.aldavio.library.object.property.PropertyAccess;
import com.aldavio.library.object.property.PropertyMap;
import com.aldavio.library.util.Util;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

public class Option
    extends Security
    implements IPTSData, PropertiedObject
{

    /**
     * Property descriptors used through the PropertiedObject interface; getPropertyMap returns
     * PROPERTY_MAP, so a property left out of that array is not exposed even if declared here.
     */
    public static interface PROPERTIES
    {

        /**
         * Symbol is the only property given explicit accessors: reads go through getSymbol, and
         * writes assign the inherited symbol field directly. That field is also what equals and
         * hashCode use.
         */
        static final Property PROPERTY_SYMBOL = new Property("Symbol", Option.class, new PropertyAccess()
            {

                public Object getValue(Object obj)
                {
                    Option option = (Option)obj;
                    return option.getSymbol();
                }

                public void setValue(Object obj, Object value)
                {
                    Option option = (Option)obj;
                    option.symbol = (String)value;
                }

            }
);
        static final Property PROPERTY_UNDERLYING_SYMBOL = new Property("UnderlyingSymbol", Option.class, true);
        static final Property PROPERTY_OPTION_CONTRACT_SYMBOL = new Property("OptionContractSymbol", Option.class, true);
        static final Property PROPERTY_EXPIRATION_DATE = new Property("ExpirationDate", Option.class, true);
        static final Property PROPERTY_STRIKE_PRICE = new Property("StrikePrice", Option.class, true);
        static final Property PROPERTY_TYPE = new Property("Type", Option.class, true);
        static final Property PROPERTY_EXERCISE_STYLE = new Property("ExerciseStyle", Option.class, true);
        static final Property PROPERTY_OPTION_ROOT = new Property("OptionRoot", Option.class, true);
        static final Property PROPERTY_EXCHANGE = new Property("Exchange", Option.class, true);
        /**
         * Holds nine properties. The name "Type" here differs from FIELDS.OPTION_TYPE
         * ("OptionType"), so the two sets of keys cannot be used interchangeably.
         */
        static final PropertyMap PROPERTY_MAP = new PropertyMap(new Property[] {
                PROPERTY_SYMBOL, PROPERTY_UNDERLYING_SYMBOL, PROPERTY_OPTION_CONTRACT_SYMBOL, PROPERTY_EXPIRATION_DATE, PROPERTY_STRIKE_PRICE, PROPERTY_TYPE, PROPERTY_EXERCISE_STYLE, PROPERTY_OPTION_ROOT, PROPERTY_EXCHANGE
            });
    }

    /**
     * Field-name keys. The quote getters below pass the same text as literals, such as "Delta",
     * rather than these constants, so changing a value here does not change what those getters
     * read.
     */
    public static interface FIELDS
    {

        public static final String UNDERLYING_SYMBOL = "UnderlyingSymbol";
        public static final String OPTION_CONTRACT_SYMBOL = "OptionContractSymbol";
        public static final String OPTION_SYMBOL = "OptionSymbol";
        public static final String EXPIRATION_DATE = "ExpirationDate";
        public static final String STRIKE_PRICE = "StrikePrice";
        public static final String OPTION_TYPE = "OptionType";
        public static final String EXERCISE_STYLE = "ExerciseStyle";
        public static final String OPTION_ROOT = "OptionRoot";
        public static final String EXCHANGE = "Exchange";
        public static final String GAMMA = "Gamma";
        public static final String DELTA = "Delta";
        public static final String THETA = "Theta";
        public static final String RHO = "Rho";
        public static final String VEGA = "Vega";
        public static final String IMPLIED_VOLATILITY = "ImpliedVolatility";
        public static final String LAST_VOLATILITY = "LastVolatility";
        public static final String BID_VOLATILITY = "BidVolatility";
        public static final String ASK_VOLATILITY = "AskVolatility";
        public static final String MID_VOLATILITY = "MidVolatility";
        public static final String OPEN_INTEREST = "OpenInterest";
        public static final String TRADE_DATE = "TradeDate";
        public static final String TRADE_TIME = "TradeTime";
        public static final String CHANGE_PERCENTAGE = "ChangePercentage";
        public static final String AGGRTD_BIDSIZE = "AggregatedBidSize";
        public static final String AGGRTD_ASKSIZE = "AggregatedAskSize";
    }

    public static enum ExerciseStyle
    {

        AMERICAN,
        EUROPEAN;

        /**
         * Maps a style to its one-letter code, "A" or "E"; returns an empty string if the switch
         * matches neither constant.
         */
        public static String getStyleValue(ExerciseStyle exerciseStyle)
        {
            switch (exerciseStyle) {
            case AMERICAN:
                return "A";

            case EUROPEAN:
                return "E";
            }
            return "";
        }

    }

    public static enum OptionType
    {

        CALL,
        PUT;

        /**
         * Maps a type to "C" or "P"; returns an empty string if the switch matches neither
         * constant.
         */
        public static String getTypeValue(OptionType optionType)
        {
            switch (optionType) {
            case CALL:
                return "C";

            case PUT:
                return "P";
            }
            return "";
        }

    }


    public ExerciseStyle getExerciseStyle()
    {
        return exerciseStyle;
    }

    public Date getExpirationDate()
    {
        return expirationDate;
    }

    public String getOptionRoot()
    {
        return optionRoot;
    }

    public double getStrikePrice()
    {
        return strikePrice;
    }

    public OptionType getType()
    {
        return type;
    }

    public String getUnderlyingSymbol()
    {
        return underlyingSymbol;
    }

    public void setUnderlyingSymbol(String underlyingSymbol)
    {
        this.underlyingSymbol = underlyingSymbol;
    }


    public String getOptionContractSymbol()
    {
        return optionContractSymbol;
    }

    public void setOptionContractSymbol(String optionContractSymbol)
    {
        this.optionContractSymbol = optionContractSymbol;
    }
    
    public void setExpirationDate(Date expirationDate)
    {
        this.expirationDate = expirationDate;
    }

    public void setStrikePrice(double strikePrice)
    {
        this.strikePrice = strikePrice;
    }

    public void setType(OptionType type)
    {
        this.type = type;
    }

    public void setExerciseStyle(ExerciseStyle exerciseStyle)
    {
        this.exerciseStyle = exerciseStyle;
    }

    public void setOptionRoot(String optionRoot)
    {
        this.optionRoot = optionRoot;
    }

    public boolean isCall()
    {
        return type == OptionType.CALL;
    }

    public boolean isPut()
    {
        return type == OptionType.PUT;
    }

    /**
     * Encodes CALL as 1 and PUT as 0, with -1 as the fallback when neither case matches; this
     * ordering is the reverse of declaration order, so it cannot be replaced by ordinal().
     */
    public int getFIXPutOrCallType()
    {
        switch (type) { 
        case CALL:
            return 1;

        case PUT:
            return 0;
        }
        return -1;
    }

    /**
     * Two options are equal whenever their symbols match, even if strike, expiry or quote differ;
     * hashCode below uses the same field to stay consistent, with 1 for a null symbol.
     */
    public boolean equals(Object obj)
    {
        if (this == obj)
            return true;
        if (obj instanceof Option)
        {
            Option option = (Option)obj;
            return Util.equals(symbol, option.getSymbol());
        } else
        {
            return false;
        }
    }

    public int hashCode()
    {
        return symbol != null ? symbol.hashCode() : 1;
    }

    /**
     * Produces "contract: underlying expiry strike TYPE". For example, a strike of 1250.5 prints
     * as "1,250.5" and a strike of 47 prints as "47" under the "#,###.####" pattern. Requires a
     * non-null expiration date, since the date formatter cannot format null.
     */
    public String getDescription()
    {
        String expiry = "";
        String strike = "";
        synchronized (EXPIRY_DATE_FORMATTER)
        {
            expiry = EXPIRY_DATE_FORMATTER.format(getExpirationDate());
        }
        synchronized (STRIKE_PRICE_FORMATTER)
        {
            strike = STRIKE_PRICE_FORMATTER.format(getStrikePrice());
        }
        return optionContractSymbol + ": " + underlyingSymbol + " " + expiry + " " + strike + " " + getType();
    }

    /**
     * Delta, like the other Greeks below, is read as text from the current quote. A missing or
     * empty field gives 0.0, and unparseable text is logged at ERROR level and also gives 0.0, so
     * a caller cannot tell a true zero from absent data.
     */
    public double getDelta()
    {
        double value = 0.0D;
        Quote quote = getQuote();
        if (quote != null)
        {
            String field = quote.getAsText("Delta");
            if (!StringUtils.isNullOrEmpty(field))
                try
                {
                    value = Double.parseDouble(field);
                }
                catch (NumberFormatException e)
                {
                    Log.logException(Log.ERROR, e);
                }
        }
        return value;
    }

    public double getGamma()
    {
        double value = 0.0D;
        Quote quote = getQuote();
        if (quote != null)
        {
            String field = quote.getAsText("Gamma");
            if (!StringUtils.isNullOrEmpty(field))
                try
                {
                    value = Double.parseDouble(field);
                }
                catch (NumberFormatException e)
                {
                    Log.logException(Log.ERROR, e);
                }
        }
        return value;
    }

    public double getTheta()
    {
        double value = 0.0D;
        Quote quote = getQuote();
        if (quote != null)
        {
            String field = quote.getAsText("Theta");
            if (!StringUtils.isNullOrEmpty(field))
                try
                {
                    value = Double.parseDouble(field);
                }
                catch (NumberFormatException e)
                {
                    Log.logException(Log.ERROR, e);
                }
        }
        return value;
    }

    public double getRho()
    {
        double value = 0.0D;
        Quote quote = getQuote();
        if (quote != null)
        {
            String field = quote.getAsText("Rho");
            if (!StringUtils.isNullOrEmpty(field))
                try
                {
                    value = Double.parseDouble(field);
                }
                catch (NumberFormatException e)
                {
                    Log.logException(Log.ERROR, e);
                }
        }
        return value;
    }

    public double getVega()
    {
        double value = 0.0D;
        Quote quote = getQuote();
        if (quote != null)
        {
            String field = quote.getAsText("Vega");
            if (!StringUtils.isNullOrEmpty(field))
                try
                {
                    value = Double.parseDouble(field);
                }
                catch (NumberFormatException e)
                {
                    Log.logException(Log.ERROR, e);
                }
        }
        return value;
    }

    /**
     * Implied volatility is not read from its own field; it returns the last-trade volatility.
     */
    public double getImpliedVolatility()
    {
        return getLastVolatility();
    }

    public double getLastVolatility()
    {
        return getDoubleValueFromQuote("LastVolatility");
    }

    public double getBidVolatility()
    {
        return getDoubleValueFromQuote("BidVolatility");
    }

    public double getAskVolatility()
    {
        return getDoubleValueFromQuote("AskVolatility");
    }

    public double getMidVolatility()
    {
        return getDoubleValueFromQuote("MidVolatility");
    }

    public double getOpenInterest()
    {
        double value = 0.0D;
        Quote quote = getQuote();
        if (quote != null)
        {
            String field = quote.getAsText("OpenInterest");
            if (!StringUtils.isNullOrEmpty(field))
                try
                {
                    value = Double.parseDouble(field);
                }
                catch (NumberFormatException e)
                {
                    Log.logException(Log.ERROR, e);
                }
        }
        return value;
    }

    /**
     * Reads the quote field directly rather than through getQuote(). If a subclass overrides
     * getQuote, that change reaches the Greeks and open interest but not the volatility getters
     * that go through here.
     */
    private double getDoubleValueFromQuote(String fieldKey)
    {
        if (quote != null)
        {
            String field = quote.getAsText(fieldKey);
            if (!StringUtils.isNullOrEmpty(field))
                try
                {
                    return Double.parseDouble(field);
                }
                catch (NumberFormatException e)
                {
                    Log.logException(Log.ERROR, e);
                }
            return 0.0D;
        } else
        {
            return 0.0D;
        }
    }

    /**
     * Trims the field and treats both empty text and "0" as no trade, returning null. Otherwise it
     * parses MM/dd/yyyy under the formatter's lock. On a parse failure it logs the error and
     * returns null.
     */
    public Date getTradeDate()
    {
        Date date = null;
        Quote quote = getQuote();
        if (quote != null)
        {
            String field = quote.getAsText("TradeDate").trim();
            if (!StringUtils.isNullOrEmpty(field) && !"0".equals(field))
                try
                {
                    synchronized (TRADE_DATE_FORMATTER)
                    {
                        date = TRADE_DATE_FORMATTER.parse(field);
                    }
                }
                catch (ParseException e)
                {
                    Log.logException(Log.ERROR, e);
                }
        }
        return date;
    }

    /**
     * Same rules as getTradeDate, but with the 12-hour "hh:mm:ss" pattern. The returned Date
     * carries only the time of day, and its date fields are left at the formatter's defaults.
     */
    public Date getTradeTime()
    {
        Date date = null;
        Quote quote = getQuote();
        if (quote != null)
        {
            String field = quote.getAsText("TradeTime").trim();
            if (!StringUtils.isNullOrEmpty(field) && !"0".equals(field))
                try
                {
                    synchronized (TRADE_TIME_FORMATTER)
                    {
                        date = TRADE_TIME_FORMATTER.parse(field);
                    }
                }
                catch (ParseException e)
                {
                    Log.logException(Log.ERROR, e);
                }
        }
        return date;
    }

    /**
     * Percentage change from the open. For example, an open of 2.00 and a last of 2.50 give (2.50
     * - 2.00) / 2.00 * 100 = 25. An open equal to zero by Quant.equals skips the division and
     * leaves 0.
     */
    public double getChangeOpen()
    {
        double change = 0.0D;
        Quote quote = getQuote();
        if (quote != null && !Quant.equals(quote.getOpen(), 0.0D))
            change = (quote.getLast() - quote.getOpen()) / quote.getOpen() * 100D;
        return change;
    }

    /**
     * Same calculation against the prior close. For example, a prior close of 4.00 and a last of
     * 3.00 give -25. Zero is returned when there is no quote or the prior close is zero.
     */
    public double getChangeClose()
    {
        double change = 0.0D;
        Quote quote = getQuote();
        if (quote != null && !Quant.equals(quote.getPriorClose(), 0.0D))
            change = (quote.getLast() - quote.getPriorClose()) / quote.getPriorClose() * 100D;
        return change;
    }

    /**
     * Returns "bid/ask" with each side rounded by roundOff. For example, bid 1.25 and ask 1.30
     * differ by less than 1, so the ask shrinks to its fraction: 1.30 - 1.0 rounds to 0.3,
     * "0.3".substring(2) is "3", and the result is "1.25/3". When the sides are 1 or more apart,
     * the full "1.25/2.3" form is kept.
     */
    public String getBidByAsk()
    {
        String result = "";
        Quote quote = getQuote();
        if (quote != null)
        {
            double bid = quote.getBid();
            double ask = quote.getAsk();
            double diff = bid - ask;
            result = roundOff(bid) + "/" + roundOff(ask);
            // close prices: show only the fractional digits of the ask
            if (diff > -1D && diff < 1.0D)
                result = roundOff(bid) + "/" + ("" + roundOff(ask - Math.floor(ask))).substring(2);
        }
        return result;
    }

    /**
     * Raw sizes from the attached quote, joined as "bidxask", for example "10x25". An empty string
     * is returned when no quote is set.
     */
    public String getBidSizeByAskSize()
    {
        String result = "";
        Quote quote = getQuote();
        if (quote != null)
            result = quote.getBidSize() + "x" + quote.getAskSize();
        return result;
    }

    public long getAggregatedAskSize()
    {
        return getAggregateSize(false);
    }

    public long getAggregatedBidSize()
    {
        return getAggregateSize(true);
    }

    /**
     * Sums sizes across every exchange quote in the underlying's "ALL" chain that has this
     * option's type, expiry and strike. Entries whose exchange is COMPOSITE are skipped so the
     * consolidated line is not counted twice. For example, with our bid at 1.05 and exchange bids
     * of 1.05 x10, 1.049 x5 and 1.10 x20, the first two round to 105 cents and the result is 15.
     */
    private long getAggregateSize(boolean bid)
    {
        if (quote == null)
            return 0L;
        long aggregate = 0L;
        double quotePrice = bid ? quote.getBid() : quote.getAsk();
        OptionChainTicker optionChainTicker = QuoteManager.getInstance().getOptionChainTicker(underlyingSymbol, "ALL");
        if (optionChainTicker != null)
        {
            ArrayList quotes = optionChainTicker.getAllExchangeQuotes(type, expirationDate, strikePrice);
            if (quotes != null)
            {
                Quote exchangeQuote;
                for (Iterator iterator = quotes.iterator(); iterator.hasNext(); )
                {
                    exchangeQuote = (Quote)iterator.next();
                    if (exchangeQuote != null)
                    {
                        String exchange = bid ? exchangeQuote.getBidExchange() : exchangeQuote.getAskExchange();
                        // The exchange string is compared without a null check, so every non-null
                        // entry in the chain is expected to carry an exchange name.
                        if (exchange.equalsIgnoreCase("COMPOSITE"))
                            continue;
                        double price = bid ? exchangeQuote.getBid() : exchangeQuote.getAsk();
                        // sizes count only at the same price, compared in cents
                        if (Math.round(price * 100D) == Math.round(quotePrice * 100D))
                            aggregate += bid ? exchangeQuote.getBidSize() : exchangeQuote.getAskSize();
                    }
                }

            }
        }
        return aggregate;
    }

    /**
     * Each side is computed by its own pass over the chain, so the two sizes can come from
     * slightly different snapshots if the chain updates between the calls.
     */
    public String getAggregatedBidSizeByAskSize()
    {
        return getAggregatedBidSize() + "x" + getAggregatedAskSize();
    }

    public String getTypeValue()
    {
        return OptionType.getTypeValue(getType());
    }

    /**
     * Uses integer division, so partial days are truncated toward zero. For example, 36 hours
     * remaining gives 1, and 12 hours past expiry gives 0 rather than -1. The expiration date must
     * be set.
     */
    public long getDaysToExpiry()
    {
        // 0x5265c00L milliseconds per day
        return (getExpirationDate().getTime() - System.currentTimeMillis()) / 0x5265c00L;
    }

    /**
     * Rounds to two decimals by formatting with the shared "0.00" formatter (DecimalFormat's
     * default half-even rounding) and parsing the text back. For example, 1.256 gives "1.26" and
     * then 1.26.
     */
    private static double roundOff(double value)
    {
        String number = "";
        synchronized (DECIMAL_FORMATTER)
        {
            number = DECIMAL_FORMATTER.format(value);
        }
        return Double.parseDouble(number);
    }

    /**
     * Leaves every contract field null or zero, and the formatter digit settings are not applied,
     * so only the property accessors and setters should be relied on until the fields are filled.
     */
    public Option()
    {
    }

    public Option(String symbol, String underlyingSymbol, String optionContractSymbol, Date expirationDate, double strikePrice, OptionType type, ExerciseStyle exerciseStyle, String optionRoot)
    {
        // The symbol is passed twice to the Security constructor along with 5, whose meaning is
        // defined by Security.
        super(symbol, symbol, 5);
        this.underlyingSymbol = underlyingSymbol;
        this.optionContractSymbol = optionContractSymbol;
        this.expirationDate = expirationDate;
        this.strikePrice = strikePrice;
        this.type = type;
        this.exerciseStyle = exerciseStyle;
        this.optionRoot = optionRoot;
        // These calls change the shared static formatter, so every construction resets it for all
        // instances, not just this one.
        DECIMAL_FORMATTER.setMinimumIntegerDigits(1);
        DECIMAL_FORMATTER.setMinimumFractionDigits(2);
    }

    public short getPTSDataType()
    {
        return -1;
    }

    public Quote getQuote()
    {
        return quote;
    }

    public void setQuote(Quote quote)
    {
        this.quote = quote;
    }

    public String toString()
    {
        StringBuilder builder = new StringBuilder();
        builder.append(super.toString());
        builder.append(Util.toString(this));
        return builder.toString();
    }

    public String getExpirationDateString()
    {
        synchronized (EXPIRY_DATE_FORMATTER)
        {
            return EXPIRY_DATE_FORMATTER.format(expirationDate);
        }
    }

    public String getStrikePriceString()
    {
        synchronized (STRIKE_PRICE_FORMATTER)
        {
            return STRIKE_PRICE_FORMATTER.format(strikePrice);
        }
    }

    /**
     * Price of the underlying, not of the option itself. It returns 0 when QuoteProvider has no
     * quote, and the moneyness checks treat that 0 as unknown.
     */
    public double getLastPrice()
    {
        double lastPrice = 0.0D;
        Quote underlyingQuote = QuoteProvider.getQuote(getUnderlyingSymbol());
        if (underlyingQuote != null)
            lastPrice = underlyingQuote.getLast();
        return lastPrice;
    }

    public boolean isInTheMoney()
    {
        return isInTheMoney(getLastPrice());
    }

    /**
     * A zero price always gives false. A put is in the money when the strike is above the price,
     * and a call when the strike is below it. For example, a strike of 50 against a price of 52
     * puts a call in the money and a put out of the money.
     */
    public boolean isInTheMoney(double price)
    {
        double lastPrice = price;
        if (lastPrice == 0.0D)
            return false;
        if (getType() == OptionType.PUT && getStrikePrice() > lastPrice)
            return true;
        return getType() == OptionType.CALL && getStrikePrice() < lastPrice;
    }

    public boolean isAtTheMoney()
    {
        return isAtTheMoney(getLastPrice());
    }

    /**
     * Uses exact double equality, so a strike of 50.0 against a price of 50.0001 is not at the
     * money. At exact equality, both the in-the-money and out-of-the-money checks return false.
     */
    public boolean isAtTheMoney(double price)
    {
        double lastPrice = price;
        if (lastPrice == 0.0D)
            return false;
        return getStrikePrice() == lastPrice;
    }

    public boolean isOutOfTheMoney()
    {
        return isOutOfTheMoney(getLastPrice());
    }

    /**
     * Mirror of isInTheMoney: a put is out when the strike is below the price, and a call when the
     * strike is above it. A zero price always gives false, so an option with no underlying quote
     * is none of in, at or out of the money.
     */
    public boolean isOutOfTheMoney(double price)
    {
        double lastPrice = price;
        if (lastPrice == 0.0D)
            return false;
        if (getType() == OptionType.PUT && getStrikePrice() < lastPrice)
            return true;
        return getType() == OptionType.CALL && getStrikePrice() > lastPrice;
    }

    public PropertyMap getPropertyMap()
    {
        return PROPERTIES.PROPERTY_MAP;
    }

    private static final long serialVersionUID = 1L;
    private String underlyingSymbol;
    private String optionContractSymbol;
    private Date expirationDate;
    private double strikePrice;
    private OptionType type;
    private ExerciseStyle exerciseStyle;
    private String optionRoot;
    /**
     * Set only through setQuote. Until then, every quote-derived getter returns its default, and
     * getAggregateSize returns 0 without consulting the chain.
     */
    private Quote quote;
    public static final String EXPIRY_DATE_FORMAT = "MMM yy";
    public static final String TRADE_DATE_FORMAT = "MM/dd/yyyy";
    public static final String TRADE_TIME_FORMAT = "hh:mm:ss";
    public static final String OPTION_DATE_FORMAT = "MM/dd/yyyy hh:mm:ss";
    public static final String STRIKE_PRICE_FORMAT = "#,###.####";
    public static final String DECIMAL_FORMAT = "0.00";
    /**
     * SimpleDateFormat and DecimalFormat keep internal state while formatting or parsing, so these
     * shared instances are only used inside synchronized blocks on themselves. Any new use must
     * take the same lock.
     */
    private static final DateFormat EXPIRY_DATE_FORMATTER = new SimpleDateFormat("MMM yy");
    private static final DateFormat TRADE_DATE_FORMATTER = new SimpleDateFormat("MM/dd/yyyy");
    private static final DateFormat TRADE_TIME_FORMATTER = new SimpleDateFormat("hh:mm:ss");
    private static final DecimalFormat STRIKE_PRICE_FORMATTER = new DecimalFormat("#,###.####");
    /**
     * Also changed by the full constructor; roundOff, and through it getBidByAsk, depend on its
     * two-decimal output.
     */
    private static final DecimalFormat DECIMAL_FORMATTER = new DecimalFormat("0.00");

}
