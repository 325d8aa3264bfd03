package com.brirador.sahara.quotefeed;

import com.brirador.base.Option;
import com.brirador.base.Security;
import com.brirador.sahara.quotefeed.utils.MarketDataLogger;
import com.brirador.utils.Log;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

/**
 * A Ticker that stores prices and events generated for every strike and expiration for a given underlying
 */
public class OptionChainTicker{

    /**
     * Synchronized list; its own lock is also taken explicitly wherever a check-then-act or an
     * indexed walk must not interleave with add or remove.
     */
    List<TickerListener> registeredListeners = Collections.synchronizedList(new ArrayList<TickerListener>());

    Security security;
    private final String underlyingSymbol;
    private final String exchange;

    /**
     * One quote per option symbol, created on first request and never removed.
     */
    HashMap<String,Quote> option2QuoteMap = new HashMap<String,Quote> ();
    /**
     * Groups non-composite quotes by contract, so the same contract listed under several symbols
     * or exchanges can be fetched together.
     */
    HashMap<OptionContract, ArrayList> optionContract2QuoteListMap = new HashMap<OptionContract, ArrayList>();

    public OptionChainTicker(String underlyingSymbol, String exchange){
        this.underlyingSymbol = underlyingSymbol;
        this.exchange = exchange;
    }

    /**
     * Reads security.symbol, so a null security fails here; the other constructor leaves security
     * null.
     */
    public OptionChainTicker(Security security, String exchange) {
        this.security = security;
        this.underlyingSymbol = security.symbol;
        this.exchange = exchange;
    }

    /**
     * Key for optionContract2QuoteListMap; the expiry day is dropped, so contracts with equal type
     * and strike expiring in the same month share one key.
     */
    private class OptionContract {
        Option.OptionType type;
        int expiryYear;
        int expiryMonth;
        double strikePrice;

        public OptionContract(Option.OptionType type, int expiryYear, int expiryMonth, double strikePrice) {
            this.type = type;
            this.expiryYear = expiryYear;
            this.expiryMonth = expiryMonth;
            this.strikePrice = strikePrice;
        }

        /**
         * Month comes from Calendar, zero-based (March is 2), in the default time zone; the int
         * constructor stores whatever it gets, so callers must use the same convention.
         */
        public OptionContract(Option.OptionType type, Date date, double strikePrice) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            this.type = type;
            this.expiryYear = calendar.get(Calendar.YEAR);
            this.expiryMonth = calendar.get(Calendar.MONTH);
            this.strikePrice = strikePrice;
        }

        /**
         * Must stay consistent with equals: strike bits are folded as Double.hashCode does, then
         * type and the month/year text are added.
         */
        public int hashCode() {
            int hash = 7;
            long strikeBits = Double.doubleToLongBits(strikePrice);
            int strikeBitsHash = (int)(strikeBits ^ (strikeBits >>> 32));
            hash = 31 * hash + strikeBitsHash;
            return type.hashCode() + (expiryMonth + "/" + expiryYear).hashCode() + hash;
        }

        /**
         * Strike is compared with ==, so only identical prices match; a NaN strike never matches.
         */
        public boolean equals(Object o) {
            if (o instanceof OptionContract == false) return false;
            OptionContract optionContract = (OptionContract) o;
            if (optionContract.expiryMonth == this.expiryMonth
                    && optionContract.expiryYear == this.expiryYear
                    && optionContract.type == this.type
                    && optionContract.strikePrice == this.strikePrice) {
                return true;
            }
            return false;
        }

    }

    /**
     * Static, so a tick on any chain updates it; until the first tick it holds class-load time.
     */
    private static volatile long lastTickMillis = System.currentTimeMillis();

    /**
     * Sets the new Security object of this ticker
     *
     * @param newSecurity New Security object
     */
    public void setSecurity(Security newSecurity, String optionSymbol) {
        // Applies only when the new security keeps the current symbol and the option already has a
        // quote; otherwise nothing changes. Needs security set, which the symbol-only constructor
        // does not do.
        Quote quote = option2QuoteMap.get(optionSymbol);
        if (security.getSymbol().equals(newSecurity.getSymbol()) && quote != null) {
            security = newSecurity;
            quote.setSector(newSecurity.getSector());
            quote.setIndustry(newSecurity.getIndustry());
            quote.setMultiplier(newSecurity.getMultiplier());
            quote.setExchangeRate(newSecurity.getExchangeRate());
            quote.setTickSize(newSecurity.getSmfTickSize());
            quote.setPriceMultiplier(newSecurity.getPriceMultiplier());
            quote.setCurrency(newSecurity.getCurrency());
            quote.setLotSize(newSecurity.getLotSize());
            quote.setDisplayName(newSecurity.getDisplayName());
        }
    }

    /**
     * Returns the {@link Security} instance having the information for this Ticker
     *
     * @return  {@link Security} instance that has metadata for underlying of this OptionChainTicker
     */
    public Security getSecurity() {
        return security;
    }

    /**
     * Returns a string array of all fields the given option contains information for
     *
     * @param optionSymbol Symbol string of the option
     * @return  Array of string names of fields
     */
    public String[] getAllFields(String optionSymbol) {
        Quote quote = option2QuoteMap.get(optionSymbol);
        if (quote != null) {
            return quote.getAllFields();
        }
        return null;
    }

    /**
     * Returns a boolean whether the field is registered to the given option's Quote data point
     *
     * @param fieldID Field Identifier string
     * @param optionSymbol Symbol string of the option
     * @return True if registered, false otherwise.
     */
    public boolean containsField(String fieldID, String optionSymbol) {
        Quote quote = option2QuoteMap.get(optionSymbol);
        if (quote != null) {
            return quote.containsField(fieldID);
        }
        return false;
    }

    /**
     * Adds a field to the given option's Quote data point
     *
     * @param fieldID Field Identifier string
     * @param optionSymbol Symbol string of the option
     */
    public void addField(String fieldID, String optionSymbol) {
        Quote quote = option2QuoteMap.get(optionSymbol);
        if (quote != null) {
            quote.addField(fieldID);
        }
    }

    /**
     * Returns the {@link Quote} instance having the information for the given option
     *
     * @param optionSymbol Symbol string of the option
     * @param exchange Exchange of the option's
     * @param optionType OptionType of the option
     * @param expiryDate Expiration date of the option
     * @param strikePrice Strike Price of the option
     * @param isComposite boolean whether this Quote data is for the composite
     * @return  {@link Quote} instance for the given option
     */
    public Quote getQuote(String optionSymbol, String exchange, Option.OptionType optionType, Date expiryDate, double strikePrice, boolean isComposite) {
        // The first call fixes the quote's exchange and contract grouping; later calls return the
        // same quote and ignore the other arguments.
        Quote quote = option2QuoteMap.get(optionSymbol);
        if(quote == null){
            quote = new Quote(optionSymbol);
            quote.setValue("UnderlyingSymbol", this.underlyingSymbol);
            quote.setValue("Exchange", exchange);
            option2QuoteMap.put(optionSymbol, quote);

            // Composite quotes, or ones lacking type or expiry, stay out of the contract map and
            // never come back from getAllExchangeQuotes.
            if (isComposite == false && optionType != null && expiryDate != null) {
                OptionContract optionContract = new OptionContract(optionType, expiryDate, strikePrice);
                if (optionContract2QuoteListMap.containsKey(optionContract)) {
                    ArrayList quoteList = optionContract2QuoteListMap.get(optionContract);
                    quoteList.add(quote);
                } else {
                    ArrayList<Quote> quoteList = new ArrayList<Quote>();
                    quoteList.add(quote);
                    optionContract2QuoteListMap.put(optionContract, quoteList);
                }
            }
        }
        return quote;
    }

    /**
     * Returns the {@link Quote} instance having the information for the given option. If none exists yet,
     * it is created as a composite quote on this ticker's exchange
     *
     * @param optionSymbol Symbol string of the option
     * @return  {@link Quote} instance for the given option
     */
    public Quote getQuote(String optionSymbol) {
        // Always composite, so quotes created here are never grouped by contract.
        return getQuote(optionSymbol, exchange, null, null, 0.0, true);
    }

    /**
     * Returns the underlying symbol identifying the option chain for which quotes are stored
     *
     * @return  Underlying symbol string for this option chain
     */
    public String getSymbol() { return underlyingSymbol; }

    /**
     * Returns the exchange for the particular option chain stored in this OptionChainTicker
     *
     * @return  Exchange identification string for this option chain
     */
    public String getExchange() { return exchange; }

    /**
     * Returns all quotes for different exchanges for the contract specifies by OptionType, ExpirationDate and StrikePrice
     *
     * @param type OptionType 
     * @param expirationDate expiration Date
     * @param strikePrice strike price
     * @return ArrayList of all quotes matching the specifications
     */
    public ArrayList getAllExchangeQuotes(Option.OptionType type, Date expirationDate, double strikePrice) {
        // Returns null rather than an empty list when nothing matches, otherwise the stored list
        // itself, so changes to it alter this ticker.
        ArrayList quotes = null;
        OptionContract optionContract = new OptionContract(type, expirationDate, strikePrice);
        if (optionContract2QuoteListMap.containsKey(optionContract)) {
            quotes = optionContract2QuoteListMap.get(optionContract);
        }
        return quotes;
    }

    /**
     * Returns an array of all option symbols for which quotes exist in this OptionChainTicker
     *
     * @return  String array of all option symbols
     */
    public String[] getOptionSymbols() {
        return (option2QuoteMap.keySet().toArray(new String[]{}));
    }

    /**
     * Returns number of TickerListener registered
     *
     * @return  int number of TickerListener listening to this OptionChainTicker
     */
    public int getListnerCount() {
        return registeredListeners.size();
    }

    /**
     * Registers a TickerListener object to this OptionChainTicker
     *
     * @param tl TickerListener
     * @return True if registered, false otherwise.
     */
    public boolean addTickerListener(TickerListener tl) {
        if (tl != null) {
            // Check and add under one lock so two threads cannot both register the same listener.
            synchronized (registeredListeners) {
                if (registeredListeners.contains(tl)) {
                    return false;
                }
                registeredListeners.add(tl);
            }
            return true;
        }
        return false;
    }

    /**
     * Deregisters a TickerListener object from this OptionChainTicker
     *
     * @param tl TickerListener to remove
     * @return True if deregistered, false otherwise.
     */
    public boolean removeTickerListener(TickerListener tl) {
        return registeredListeners.remove(tl);
    }

    /**
     * Returns a vector of TickerListener objects listening to this OptionChainTicker
     *
     * @return Vector of TickerListener
     */
    public Vector getTickerListeners() {
        // A copy, so callers can iterate it while listeners change.
        return new Vector (registeredListeners);
    }

    /**
     * Removes all listeners registered for this OptionChainTicker
     */
    public void removeAllListeners() {
        registeredListeners.clear();
    }

    /**
     * Method to call all registered tick listeners in the event of a tick on an option
     *
     * @param optionSymbol String option symbol
     */
    public void fireQuoteUpdated(String optionSymbol) {
        // Throwable is caught and logged so a failure never reaches the caller, but listeners
        // after a failing one miss this tick and the quote is not logged.
        try {
            Quote quote = option2QuoteMap.get(optionSymbol);
            if (quote != null) {
                lastTickMillis = System.currentTimeMillis();
                // The lock is held for the whole delivery; add or remove from other threads waits
                // until every listener has run.
                synchronized (registeredListeners) {
                    TickerListener[] listeners = registeredListeners.toArray(new TickerListener[0]);
                    int size = listeners.length;
                    for (int i=0; i<size; i++) {
                        listeners[i].onQuoteEvent(quote);
                    }
                }
                if (QuoteManager.logTrades() || QuoteManager.logTicksAndTrades()) MarketDataLogger.getInstance().logData(quote);
            }
        } catch (Throwable t) {
            Log.error("OptionChainTicker", "fireQuoteUpdated", t);
        }
    }

    /**
     * Unlike fireQuoteUpdated, listener exceptions reach the caller and nothing goes to the market
     * data log.
     */
    public void fireSpecialActionEvent(String optionSymbol) {
        Quote quote = option2QuoteMap.get(optionSymbol);
        if (quote != null) {
            lastTickMillis = System.currentTimeMillis();
            synchronized (registeredListeners) {
                TickerListener[] listeners = registeredListeners.toArray(new TickerListener[0]);
                int size = listeners.length;
                for (int i=0; i<size; i++) {
                    listeners[i].onSpecialActionEvent(quote);
                }
            }
        }
    }

    /**
     * Time of the latest quote or special-action tick on any chain; never reset.
     */
    public static long getLastTickMillis() {
        return lastTickMillis;
    }
}
