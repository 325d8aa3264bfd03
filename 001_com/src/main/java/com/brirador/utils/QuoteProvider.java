/*
 * Wraps the shared QuoteManager instance with static helpers for reading quote values, registering
 * and removing ticker listeners, and attaching baskets and their waves to live quotes. Value
 * getters map the symbol through SymbolPreferences.applyPreference, swallow any exception and fall
 * back to 0 or "0", while listener methods pass symbols unchanged and log failures. Basket and
 * status registration runs in two steps: symbols that already have a ticker are attached and
 * quoted at once, and the rest are registered in a Runnable placed on the single messageQueue
 * created and started at class load. reRegister swaps changed securities and then queues a task
 * that restores their old listeners and pushes fresh quotes into every stored basket and wave.
 */
package com.brirador.utils;

import com.brirador.base.Basket;
import com.brirador.base.BasketSymbolStatus;
import com.brirador.base.Security;
import com.brirador.base.Wave;
import com.brirador.base.WaveSymbolStatus;
import com.brirador.sahara.communicator.ZConnection;
import com.brirador.sahara.quotefeed.IQuoteAdapter;
import com.brirador.sahara.quotefeed.Quote;
import com.brirador.sahara.quotefeed.QuoteManager;
import com.brirador.sahara.quotefeed.Ticker;
import com.brirador.sahara.quotefeed.TickerListener;
import com.brirador.sahara.quotefeed.level2.ILevel2QuoteAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;

/**
 *abstracts some usefull static metthods for quote..
 */
public class QuoteProvider 
{
    /**
     * Private so the class is only used through its static members.
     */
    private QuoteProvider() 
    {
    
    }
    private static QuoteManager quoteManager;
    private static RQueue messageQueue;
    /**
     * Runs once at class load, so every caller shares one QuoteManager and one started queue; all
     * deferred registration and listener-restore tasks go through this same queue.
     */
    static 
    {
        quoteManager = QuoteManager.getInstance();
        messageQueue = new RQueue();
        messageQueue.start();
    }

    /**
     * Integer codes accepted by getQuote(String, int); STRIKE has no lookup behind it and always
     * yields 0.
     */
    public interface QUOTE_TYPE {
        public final static int BID = 0;
        public final static int ASK = 1;
        public final static int LAST = 2;
        public final static int MID_MARKET = 3;
        public final static int PRIOR_CLOSE = 4;
        public final static int STRIKE = 5;
        public final static int BID_SIZE = 6;
        public final static int ASK_SIZE = 7;
        public final static int VOLUME = 8;
        public final static int DAY_LOW = 9;
        public final static int DAY_HIGH = 10;
        public final static int OPEN = 11;
    }
    /**
     * Selects the QuoteManager getter by code after mapping the symbol. An unknown code or any
     * exception yields 0.0, so a result of 0 can mean a real zero or a failed lookup. Example:
     * code 3 calls getMidMarket, code 12 falls to default and returns 0.0.
     */
    public static double getQuote(String inputSymbol, int quoteType) 
    {
        String symbol = SymbolPreferences.applyPreference(inputSymbol);
        try {
            switch (quoteType) 
            {
                case QUOTE_TYPE.BID:
                    return quoteManager.getBid(symbol);
                case QUOTE_TYPE.ASK:
                    return quoteManager.getAsk(symbol);
                case QUOTE_TYPE.LAST:
                    return quoteManager.getLast(symbol);
                case QUOTE_TYPE.MID_MARKET:
                    return quoteManager.getMidMarket(symbol);
                case QUOTE_TYPE.PRIOR_CLOSE:
                    return quoteManager.getPriorClose(symbol);
                case QUOTE_TYPE.STRIKE:
                    return 0d;
                case QUOTE_TYPE.BID_SIZE:
                    return quoteManager.getBidSize(symbol);
                case QUOTE_TYPE.ASK_SIZE:
                    return quoteManager.getAskSize(symbol);
                case QUOTE_TYPE.VOLUME:
                    return quoteManager.getVolume(symbol);
                case QUOTE_TYPE.DAY_LOW:
                    return quoteManager.getDayLow(symbol);
                case QUOTE_TYPE.DAY_HIGH:
                    return quoteManager.getDayHigh(symbol);
                case QUOTE_TYPE.OPEN:
                    return quoteManager.getOpen(symbol);
                default:
                    return 0.0d;
            }
        } 
        catch (Exception e) 
        {
            return 0.0d;
        }
    }

    /**
     * Looks up a named field as a number; any exception gives 0.
     */
    public static double getQuoteAsNumber(String symbol, String field) {
        try {
            return quoteManager.getAsNumber(SymbolPreferences.applyPreference(symbol), field);
        } catch (Exception e) {
        }
        return 0d;
    }

    /**
     * Same as getQuoteAsNumber but reads the field through getAsPrice.
     */
    public static double getQuoteAsPrice(String symbol, String field) {
        try {
            return quoteManager.getAsPrice(SymbolPreferences.applyPreference(symbol), field);
        } catch (Exception e) {
        }
        return 0d;
    }

    /**
     * Calls the single-symbol lookup for each array element in order; no value is returned to the
     * caller.
     */
    public static void getQuoteAsNumber(String[] symbols, String field) {
        for (int i = 0; i < symbols.length; i++) {
            getQuoteAsNumber(symbols[i], field);
        }
    }

    /**
     * returns the formatted value of quote
     */
    public static String getQuoteAsString(String symbol, String field) {
        try {
            return quoteManager.getAsText(SymbolPreferences.applyPreference(symbol), field);
        } catch (Exception e) {
        }
        return "0";
    }

    /**
     * Calls the single-symbol text lookup for each element; nothing is returned.
     */
    public static void getQuoteAsString(String[] symbols, String field) {
        for (int i = 0; i < symbols.length; i++) {
            getQuoteAsString(symbols[i], field);
        }
    }

    /**
     * getBid, getAsk, getLast and getMidMkt share one pattern: map the symbol, ask QuoteManager,
     * and leave rv at 0 if the call throws.
     */
    public static double getBid(String inputSymbol) {
        String symbol = SymbolPreferences.applyPreference(inputSymbol);
        double rv = 0d;
        try {
            rv = quoteManager.getBid(symbol);
        } catch (Exception e) {
        }
        return rv;
    }

    public static double getAsk(String inputSymbol) {
        String symbol = SymbolPreferences.applyPreference(inputSymbol);
        double rv = 0d;
        try {
            rv = quoteManager.getAsk(symbol);
        } catch (Exception e) {
        }
        return rv;
    }

    public static double getLast(String inputSymbol) 
    {
        String symbol = SymbolPreferences.applyPreference(inputSymbol);
        double rv = 0d;
        try {
            rv = quoteManager.getLast(symbol);
        } catch (Exception e) {
        }
        return rv;
    }

    public static double getMidMkt(String inputSymbol) 
    {
        String symbol = SymbolPreferences.applyPreference(inputSymbol);
        double rv = 0d;
        try 
        {
            rv = quoteManager.getMidMarket(symbol);
        } 
        catch (Exception e) {
        }
        return rv;
    }

    /**
     * Unlike the value getters, the symbol is not passed through applyPreference before
     * registering; an exception is logged and reported as false.
     */
    public static boolean addTickerListener(String symbol, TickerListener listener) 
    {
        try 
        {
            return quoteManager.register(symbol, listener);
        } 
        catch (Exception e) 
        {
            Log.error("QuoteProvider","addTickerListener",e);
        }
        return false;
    }

    public static boolean addTickerListener(String symbol, String exchange, TickerListener listener) 
    {
        try 
        {
            return quoteManager.register(symbol, exchange, listener);
        } 
        catch (Exception e) 
        {
            Log.error("QuoteProvider","addTickerListener",e);
        }
        return false;
    }
    
    public static boolean addTickerListener(String symbol, String[] fieldIDs, TickerListener listener) 
    {
        try 
        {
            return quoteManager.register(symbol, fieldIDs, listener);
        } 
        catch (Exception e) 
        {
            Log.error("QuoteProvider","addTickerListener",e);
        }
        return false;
    }

    public static boolean addTickerListener(String symbol, String[] fieldIDs, String exchange, TickerListener listener) 
    {
        try 
        {
            return quoteManager.register(symbol, fieldIDs, exchange, listener);
        } 
        catch (Exception e) 
        {
            Log.error("QuoteProvider","addTickerListener",e);
        }
        return false;
    }    
    
    /**
     * An empty exchange makes the three-argument form pick the exchange-less unregister.
     */
    public static boolean removeTickerListener(String symbol, TickerListener listener) 
    {
        return removeTickerListener(symbol, "", listener);
    }

    public static boolean removeTickerListener(String symbol, String exchange, TickerListener listener) 
    {
        try 
        {
            // Both null and empty exchange select the unregister call without an exchange.
            if (exchange != null && exchange.length() > 0) 
            {
                return quoteManager.unregister(symbol, exchange, listener);
            } 
            else 
            {
                return quoteManager.unregister(symbol, listener);
            }
        } 
        catch (Exception e) 
        {
            Log.error("QuoteProvider","removeTickerListener",e);
        }
        return false;
    }
    
    /**
     * Array forms return the int from QuoteManager, or 0 when it throws.
     */
    public static int addTickerListener(String[] symbols , TickerListener listener)
    {
        return addTickerListener(symbols, "", listener);
    }
    
    public static int addTickerListener(String[] symbols , String exchange, TickerListener listener)
    {
        try
        {
            // Null or empty exchange falls back to registering without an exchange.
            if(exchange != null && exchange.length() > 0)
            {
                return quoteManager.register(symbols, exchange, listener);    
            }
            else
            {
                return quoteManager.register(symbols, listener);        
            }
        }
        catch(Exception e)
        {
            Log.error("QuoteProvider","addTickerListener", e);
        }
        return 0;
    }
    
    /**
     * Delegates with an empty exchange, which the four-argument form treats as no exchange.
     */
    public static int addTickerListener(String[] symbols, String[] fieldIDs, TickerListener listener)
    {
        return addTickerListener(symbols, fieldIDs, "", listener);
    }
    
    public static int addTickerListener(String[] symbols, String[] fieldIDs, String exchange, TickerListener listener)
    {
        try
        {
            // A null or empty exchange registers the fields without an exchange.
            if(exchange != null && exchange.length() > 0)
            {
                return quoteManager.register(symbols, fieldIDs, exchange, listener);    
            }
            else
            {
                return quoteManager.register(symbols, fieldIDs, listener);        
            }
        }
        catch(Exception e)
        {
            Log.error("QuoteProvider","addTickerListener", e);
        }
        return 0;
    }    

    public static int removeTickerListener(String[] symbols , TickerListener listener)
    {
        return removeTickerListener(symbols, "", listener);
    }

    /**
     * Same exchange rule as the single-symbol removeTickerListener; 0 on exception.
     */
    public static int removeTickerListener(String[] symbols, String exchange, TickerListener listener)
    {
        try
        {
            if(exchange != null && exchange.length() > 0)
            {
                return quoteManager.unregister(symbols, exchange, listener);    
            }
            else
            {
                return quoteManager.unregister(symbols, listener);        
            }
        }
        catch(Exception e)
        {
            Log.error("QuoteProvider","removeTickerListener", e);
        }
        return 0;
    }    
    
    /**
     * These unregister overloads pass a null listener to removeTickerListener.
     */
    public static void unregister(String symbol)
    {
        removeTickerListener(symbol, "", null);
    }
    
    public static void unregister(String symbol, String exchange)
    {
        removeTickerListener(symbol, exchange, null);
    }
    
    public static void unregister(String[] symbols)
    {
        removeTickerListener(symbols, "", null);
    }

    public static void unregister(String[] symbols, String exchange)
    {
        removeTickerListener(symbols, exchange, null);
    }
    
    /**
     * Both overloads go through registerBasket; an empty exchange means none.
     */
    public static void register(Basket b)
    {
        registerBasket(b, "");
    }

    public static void register(Basket b, String exchange)
    {
        registerBasket(b, exchange);
    }

    /**
     * Symbols that already have a ticker get the basket added as listener and their quote copied
     * right away; the others are collected and registered together later in a queued task, which
     * then copies their quotes, handles type "2" baskets and copies quotes into waves. Example:
     * with three status symbols of which one already has a ticker, one is quoted immediately and
     * two are registered in the task.
     */
    private static void registerBasket(final Basket b, final String exchange)
    {
        try
        {
            // Final so the anonymous Runnable can read them after this method returns.
            final List bssList = new ArrayList(); //list of BasketSymbolStatus - used by runnable only
            final List symbolList = new ArrayList(); //list of symbolNames - used by runnable only
            BasketSymbolStatus bss = null;
            Vector symbols = b.getStatusSymbols();
            int size = symbols.size();
            Ticker ticker = null;
            for(int i = 0; i < size; i++)
            {
                bss = (BasketSymbolStatus)symbols.get(i);
                ticker = quoteManager.getTicker(bss.getSymbol());
                if(ticker == null) 
                {
                    bssList.add(bss);
                    symbolList.add(bss.getSymbol());
                }
                else
                {
                    ticker.addTickerListener(b);
                    bss.setQuote(ticker.getQuote());
                }
            }
            // The task is queued even when SIZE is 0, so the wave quote copy below still runs for
            // a basket whose symbols were all registered already.
            final int SIZE = symbolList.size();
            messageQueue.enqueue(new Runnable()
            {
                public void run()
                {
                    try
                    {
                        if(SIZE > 0)
                        {
                            if(exchange != null && exchange.length() > 0) 
                            {
                                // Null or empty exchange selects the register call without an
                                // exchange, as elsewhere in this class.
                                quoteManager.register((String[]) symbolList.toArray(new String[SIZE]), exchange, b);
                            }
                            else
                            {
                               quoteManager.register((String[]) symbolList.toArray(new String[SIZE]), b);
                            }
                            BasketSymbolStatus bs = null;
                            Ticker ticker = null;
                            // Tickers are read again after registering so each collected status
                            // gets the quote of the ticker created by the register call.
                            for(int i = 0; i < SIZE; i++)
                            {
                                bs = (BasketSymbolStatus)bssList.get(i);
                                ticker = quoteManager.getTicker(bs.getSymbol());
                                bs.setQuote(ticker.getQuote());
                            }                            
                        }
                        // For a basket of type "2", each non-empty related index, commodity or
                        // index symbol is passed back to its own setter.
                        if ( b.getBasketType().equals("2") )
                        {
                            if ( ! b.getRelatedIndex().equals("") )
                                b.setRelatedIndex(b.getRelatedIndex());
                            if ( ! b.getCommoditySymbol().equals("") )
                                b.setCommoditySymbol(b.getCommoditySymbol());
                            if ( ! b.getIndexSymbol().equals("") )
                                b.setIndexSymbol(b.getIndexSymbol());
                        }
                        // A basket with no waves has nothing further to update.
                        Vector vec = b.getWaves();
                        if ( vec == null)
                        {
                            return;
                        }
                        Wave w = null;
                        WaveSymbolStatus wss = null;
                        BasketSymbolStatus bss = null;
                        Vector symVector = null;
                        // Runs after the basket statuses are filled, because each wave symbol
                        // copies its quote from the basket's status of the same symbol; each wave
                        // also takes the basket's related index quote.
                        for (int i=0; i < vec.size(); i++)
                        {
                            w = (Wave)vec.get(i);
                            w.setRelatedIndexQuote(b.getRelatedIndexQuote());
                            symVector = w.getStatusSymbols();
                            for (int j=0; j < symVector.size(); j++)
                            {
                                wss = (WaveSymbolStatus)symVector.get(j);
                                bss = b.getSymbol(wss.getSymbol());
                                wss.setQuote(bss.getQuote());
                            }
                        }    
                        
                    }
                    catch(Exception e)
                    {
                        Log.error("QuoteProvider","register(Basket b, String exchange)",e);
                    }
                }
            });
        }
        catch(Exception e)
        {
            Log.error("QuoteProvider","register(Basket b, String exchange)",e);
        }
    }

    /**
     * Unregisters with an empty exchange, which selects the exchange-less call for the basket's
     * symbols.
     */
    public static void unregister(final Basket b)
    {
        unregister(b, "");
    }
    
    /**
     * All work is deferred to messageQueue; the symbol list comes from getAllSymbolNames rather
     * than the status symbols used by registerBasket.
     */
    public static void unregister(final Basket b, final String exchange)
    {
        try
        {
            messageQueue.enqueue(new Runnable()
            {
                public void run()
                {
                    try
                    {
                        String[] symbolArray =  b.getAllSymbolNames();
                        if(symbolArray.length > 0) 
                        {
                            // The exchange-less call is used when exchange is null or empty; the
                            // type "2" extra symbols below always go through the call that takes
                            // an exchange, even when it is empty.
                            if(exchange == null || exchange.length() <= 0) 
                            {
                                quoteManager.unregister(symbolArray, b);
                            }
                            else
                            {
                                quoteManager.unregister(symbolArray, exchange, b);
                            }
                        }
                        if ( b.getBasketType().equals("2") )
                        {
                            if ( ! b.getRelatedIndex().equals("") )
                                quoteManager.unregister(b.getRelatedIndex(), exchange, b);
                            if ( ! b.getCommoditySymbol().equals("") )
                                quoteManager.unregister(b.getCommoditySymbol(), exchange, b);
                            if ( ! b.getIndexSymbol().equals("") )
                                quoteManager.unregister(b.getIndexSymbol(), exchange, b);
                            
                        }
                    }
                    catch(Exception e)
                    {
                        Log.error("QuoteProvider","unregister(final Basket b, final String exchange)",e);
                    }
                }
            }
            );
        }
        catch(Exception e)
        {
            Log.error("QuoteProvider","unregister(final Basket b)",e);
        }
    }
    
    public static void unregister(String symbol, TickerListener listener) 
    {
        removeTickerListener(symbol, "", listener);
    }

    public static void unregister(String symbol, String exchange, TickerListener listener) 
    {
        removeTickerListener(symbol, exchange, listener);
    }

    /**
     * Registers the basket as listener on its index symbol immediately, not through the queue;
     * failures are only logged.
     */
    public static void registerIndexSymbol(Basket b)
    {
        try
        {
            quoteManager.register(b.getIndexSymbol(),b );
        }
        catch(Exception e)
        {
            Log.error("QuoteProvider","registerIndexSymbol",e);
        }
    }

    /**
     * Same as registerIndexSymbol(Basket) but with an exchange.
     */
    public static void registerIndexSymbol(Basket b, String exchange)
    {
        try
        {
            quoteManager.register(b.getIndexSymbol(), exchange, b);
        }
        catch(Exception e)
        {
            Log.error("QuoteProvider","registerIndexSymbol",e);
        }
    }

    /**
     * Immediate registration of the commodity symbol; exceptions are logged.
     */
    public static void registerCommoditySymbol(Basket b)
    {
        try
        {
            quoteManager.register(b.getCommoditySymbol(), b);
        }
        catch(Exception e)
        {
            Log.error("QuoteProvider","registerCommoditySymbol",e);
        }
    }

    public static void registerCommoditySymbol(Basket b, String exchange)
    {
        try
        {
            quoteManager.register(b.getCommoditySymbol(), exchange, b);
        }
        catch(Exception e)
        {
            Log.error("QuoteProvider","registerCommoditySymbol",e);
        }
    }
    
    /**
     * Immediate registration of the related index symbol; exceptions are logged.
     */
    public static void registerRelatedIndex(Basket b)
    {
        try
        {
            quoteManager.register(b.getRelatedIndex(), b);
        }
        catch(Exception e)
        {
            Log.error("QuoteProvider","registerRelatedIndex",e);
        }
    }

    public static void registerRelatedIndex(Basket b, String exchange)
    {
        try
        {
            quoteManager.register(b.getRelatedIndex(), exchange ,b );
        }
        catch(Exception e)
        {
            Log.error("QuoteProvider","registerRelatedIndex",e);
        }
    }

    public static void register(BasketSymbolStatus bss, TickerListener listener)
    {
        register(bss, "", listener);
    }
    
    /**
     * A single status is wrapped in a one-element array so it takes the array path.
     */
    public static void register(BasketSymbolStatus bss, String exchange, TickerListener listener)
    {
        register(new BasketSymbolStatus[] {bss}, exchange, listener);
    }
    
    public static void register(BasketSymbolStatus[] bss, TickerListener listener)
    {
        register(bss, "", listener);
    }
    
    /**
     * Same two-step scheme as registerBasket, but with the given listener instead of the basket,
     * no wave handling, and the task is queued only when at least one symbol lacked a ticker.
     */
    public static void register(BasketSymbolStatus[] bss, final String exchange, final TickerListener listener)
    {
        try
        {
            final List bssList = new ArrayList(); //list of BasketSymbolStatus - used by runnable only
            final List symbolList = new ArrayList(); //list of symbolNames - used by runnable only
            
            int length = bss.length;
            Ticker ticker = null;
            for(int i = 0; i < length; i++)
            {
                // An existing ticker means the symbol is already live, so the listener is attached
                // and the quote copied without waiting for the queue.
                ticker = quoteManager.getTicker(bss[i].getSymbol());
                if(ticker == null) 
                {
                    bssList.add(bss[i]);
                    symbolList.add(bss[i].getSymbol());
                }
                else
                {
                    ticker.addTickerListener(listener);
                    bss[i].setQuote(ticker.getQuote());
                }
            }
            
            final int SIZE = symbolList.size();
            if(SIZE > 0) 
            {
                messageQueue.enqueue(new Runnable()
                {
                    public void run()
                    {
                        try
                        {
                            // Null or empty exchange registers the collected symbols without an
                            // exchange.
                            if(exchange != null && exchange.length() > 0) 
                            {
                                quoteManager.register((String[]) symbolList.toArray(new String[SIZE]), exchange, listener);
                            }
                            else
                            {
                                quoteManager.register((String[]) symbolList.toArray(new String[SIZE]), listener);
                            }
                            BasketSymbolStatus bs = null;
                            Ticker ticker = null;
                            for(int i = 0; i < SIZE; i++)
                            {
                                bs = (BasketSymbolStatus)bssList.get(i);
                                ticker = quoteManager.getTicker(bs.getSymbol());
                                bs.setQuote(ticker.getQuote());
                            }                            
                        }
                        catch(Exception e)
                        {
                            Log.error("QuoteProvider","register(BasketSymbolStatus[] bss,,String exchange, TickerListener listener)",e);
                        }
                    }
                });    
            }            
        }
        catch(Exception e)
        {
            Log.error("QuoteProvider","register(BasketSymbolStatus[] bss,,String exchange, TickerListener listener)",e);
        }
    }

    /**
     * Blocking lookup; the symbol is not mapped by applyPreference.
     */
    public static Quote getQuote(String symbol)
    {
        return quoteManager.getQuote(symbol, true);
    }
    
    public static Quote getQuote(String symbol, boolean blocking)
    {
        return quoteManager.getQuote(symbol,blocking );
    }
    
    /**
     * Non-blocking counterpart of getQuote(String).
     */
    public static Quote quote(String symbol) {
        return quoteManager.getQuote(symbol, false);
    }
    /**
     * Exceptions from QuoteManager propagate to the caller.
     */
    public static Map getLiveChart(Properties properties) throws Exception
    {
        return quoteManager.getLiveChart(properties);
    }    
    public static IQuoteAdapter getLevel1Adapter() 
    {
        return quoteManager.getQuoteAdapter();
    }
    /**
     * The level-2 adapter is obtained from the level-1 adapter.
     */
    public static ILevel2QuoteAdapter getLevel2Adapter() throws Exception {
    	return quoteManager.getQuoteAdapter().getLevel2QuoteAdapter();
    }
    
    /**
     * Compares each symbol's current ticker security with the new security from SecurityMaster;
     * unchanged ones just get the new Security set, changed ones are unregistered and registered
     * again with their old fields, and their saved listeners are restored by a queued task.
     * Symbols with no ticker remain in newSecuritiesMap and are registered with no saved fields.
     */
    public static void reRegister(String[] symbols)
    {
        HashMap<String, Security> newSecuritiesMap = SecurityMaster.getInstance().getSecurity(symbols);
        HashMap<String, Security> unRegisterSymbolMap = new HashMap<String, Security>();
        HashMap<String, Vector<TickerListener>> tickerListenersMap = new HashMap<String, Vector<TickerListener>>();
        HashMap<String, String[]> fieldIdsMap = new HashMap<String, String[]>();
        
        Iterator<String> symbolIterator = newSecuritiesMap.keySet().iterator();
        String symbol = null;
        Ticker ticker = null;
        Security oSecurity = null;
        Security nSecurity = null;
        String[] fieldIds = null;
        
        while(symbolIterator.hasNext())
        {
            symbol = symbolIterator.next();
            ticker = quoteManager.getTicker(symbol);
            if(ticker != null)
            {
                //check if the security has changed
                oSecurity = ticker.getSecurity();
                nSecurity = newSecuritiesMap.get(symbol);
                // A security counts as unchanged when the ticker symbol matches and it does not
                // turn natural. Example: same ticker symbol, old not natural, new natural, so it
                // is treated as changed and re-registered.
                if(oSecurity.getTickerSymbol().equals(nSecurity.getTickerSymbol()) && (oSecurity.isNatural() || !nSecurity.isNatural()))
                {
                     //proceed coz there is no change
                    symbolIterator.remove();
                    ticker.setSecurity(nSecurity);
                    continue;
                }
                else
                {
                    //unregister security
                    tickerListenersMap.put(symbol, ticker.getTickerListeners());
                    // Saves the old security so QuoteManager can unregister the old subscription
                    // in one call.
                    unRegisterSymbolMap.put(symbol, oSecurity);
                    //reregister with same fields
                    fieldIdsMap.put(symbol, ticker.getAllFields());
                }
            }
        }
        
        try
        {
            if(unRegisterSymbolMap.size() > 0)
            {
                Log.notice("QuoteProvider", "reRegister", "unregistering modified symbols:" + unRegisterSymbolMap.size());
                // Old subscriptions are removed before any new registration.
                quoteManager.unregister(unRegisterSymbolMap);
            }
            // Left here are changed symbols plus symbols that had no ticker.
            if(newSecuritiesMap.size() > 0)
            {
                String[] symbolsToRegister = newSecuritiesMap.keySet().toArray(new String[newSecuritiesMap.size()]);
                Log.notice("QuoteProvider", "reRegister", "reregistering symbols:" + newSecuritiesMap.size());
                for(int i = 0; i < symbolsToRegister.length; i++)
                {
                    symbol = symbolsToRegister[i];
                    fieldIds = fieldIdsMap.get(symbol);
                    // Registration passes a null listener; the saved listeners are attached later
                    // by resetListeners.
                    if(fieldIds != null)
                    {
                        quoteManager.register(new String[]{symbol}, fieldIds, null);
                    }
                    else
                        quoteManager.register(new String[]{symbol}, null);
                }    
            }
            // Called even when nothing was changed; the queued task then has no symbols to
            // process.
            resetListeners(tickerListenersMap);
        }
        catch(Throwable t)
        {
            // Throwable is caught so any failure is logged at emergency level instead of
            // propagating.
            Log.emergency("QuoteProvider", "reRegister", t);
        }
    }
    
    /**
     * Queued on messageQueue: for each saved symbol with a new ticker, re-adds the old listeners
     * and pushes the ticker's quote into baskets and waves; a symbol with no ticker is skipped and
     * its listeners are not restored.
     */
    private static void resetListeners(final Map symbol_tickerListners)
    {
        messageQueue.enqueue(new Runnable()
        {
            public void run()
            {
                try
                {
                    Iterator ite = symbol_tickerListners.keySet().iterator();
                    String symbol = null;
                    List listeners = null;
                    Iterator listenerIte = null;
                    Ticker ticker = null;
                    
                    while(ite.hasNext())
                    {
                        symbol = (String)ite.next();
                        listeners = (List)symbol_tickerListners.get(symbol);
                        ticker = quoteManager.getTicker(symbol);
                        if(ticker != null)
                        {
                            listenerIte = listeners.listIterator();
                            while(listenerIte.hasNext())
                            {
                                ticker.addTickerListener((TickerListener)listenerIte.next());
                            }    
                            resetQuote(ticker.getQuote());
                            
                            Log.notice("QuoteProvider", "resetListeners", "reregistered symbol:" + symbol);
                        }                        
                    }
                }
                catch(Throwable t)
                {
                    Log.error("QuoteProvider", "resetListenersAndQuotes", t);
                }
            }
        });
    }

    /**
     * Walks every basket in the basket store, copied into a new list first; where the basket holds
     * the quote's symbol, its status and the matching status in each wave receive the quote.
     */
    private static void resetQuote(Quote q)
    {
        List baskets = new ArrayList(ZConnection.getBasketStore().values());
        Iterator ite = baskets.listIterator();
        BasketSymbolStatus bss = null;
        Basket b = null;
        Vector waves = null;
        Iterator waveIterator = null;
        Wave w = null;
        WaveSymbolStatus wss = null;
            
        while(ite.hasNext())
        {
            b = (Basket)ite.next();
            bss = b.getSymbol(q.getSymbol());
            if(bss != null)
            {
                bss.setQuote(q);
                waves = b.getWaves();
                // baskets without waves have nothing more to update
                if(waves == null)
                {
                    continue;
                }
                waveIterator = waves.listIterator();
                while(waveIterator.hasNext())
                {
                    w = (Wave)waveIterator.next();
                    wss = w.getSymbol(q.getSymbol());
                    if(wss != null)
                    {
                        wss.setQuote(q);
                    }
                }
            }
        }
    }
    
    /**
     * Exceptions from QuoteManager.refresh propagate to the caller.
     */
    public static void refresh() throws Exception
    {
       quoteManager.refresh();
    }
}
