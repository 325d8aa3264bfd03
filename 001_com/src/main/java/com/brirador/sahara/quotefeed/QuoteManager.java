package com.brirador.sahara.quotefeed;

import com.brirador.base.Option;
import com.brirador.base.Security;
import com.brirador.sahara.quotefeed.level2.OrderedQuoteBook;
import com.brirador.sahara.quotefeed.remote.IQuoteServer;
import com.brirador.sahara.quotefeed.utils.MarketDataLogger;
import com.brirador.utils.Log;
import com.brirador.utils.QuoteCollectionListener;
import com.brirador.utils.RQueue;
import com.brirador.utils.SecurityMaster;
import com.brirador.utils.SymbolPreferences;
import com.brirador.utils.properties.PropertyFile;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.Vector;

public class QuoteManager {
    private static QuoteManager quoteManager;
    private IQuoteServer quoteServer;

    private class SecurityList {
        private List<Security> securities;
        private String[] fids;

        public SecurityList(String[] fids) {
            this.fids = fids;
            securities = new ArrayList<Security>();
        }

        public String[] getFids() {
            return fids;
        }

        public void setFids(String[] fids) {
            this.fids = fids;
        }

        public List<Security> getSecurities() {
            return securities;
        }

        public void setSecurities(List securities) {
            this.securities = securities;
        }
    }

    //requirements for Ticker
    //1.multithreaded
    //2.add/remove ticker
    private Map<String, Ticker> tickerMap = Collections.synchronizedMap(new HashMap<String, Ticker>());
    private Map<String, Ticker> tickerSymbolMap = Collections.synchronizedMap(new HashMap<String, Ticker>());
    private volatile IQuoteAdapter quoteAdapter;
    protected QuoteAdapterFactory quoteFactory;
    private volatile boolean adapterStopped = false;
    private RQueue queue;
    private Vector<QuoteCollectionListener> listeners = new Vector<QuoteCollectionListener>();
    protected boolean restarting = false;
    private static boolean logTrades = false;
    private static boolean logTicksAndTrades = false;
    private MarketDataLogger logger = null;

    private Map<String, OptionChainTicker> optionTickerMap = Collections.synchronizedMap(new HashMap<String, OptionChainTicker>());

    private QuoteManager() {
        queue = new RQueue();
        queue.start();
    }

    public static synchronized QuoteManager getInstance() {
        if (quoteManager == null) {
            quoteManager = new QuoteManager();
        }
        return quoteManager;
    }

    public void init(QuoteAdapterFactory quoteFactory) {
        this.quoteFactory = quoteFactory;
        this.quoteAdapter = quoteFactory.getQuoteAdapter();
        initMarketDataLogger();
        PropertyFile props = PropertyFile.getInstance();
        if (props.getQuoteServerOn()) {
            try {
                String quoteServerClassName = props.getQuoteServerClassName();

                Class[] classArgs = new Class[1];
                classArgs[0] = IQuoteAdapter.class;
                Constructor constructor = Class.forName(quoteServerClassName).getConstructor(classArgs);

                Object[] constructorParams = new Object[1];
                constructorParams[0] = quoteAdapter;
                quoteServer = (IQuoteServer) constructor.newInstance(constructorParams);
                quoteServer.startServer(props.getQuoteServerPort(), props.getQuoteServerRefreshDelay());

            } catch (Throwable t) {
                Log.error("QuoteManager", "init", t);
            }
        }

    }

    private void initMarketDataLogger() {
        logTrades = "TRADES".equalsIgnoreCase(PropertyFile.getInstance().getString("LOG_MARKET_DATA"));
        logTicksAndTrades = "ALL".equalsIgnoreCase(PropertyFile.getInstance().getString("LOG_MARKET_DATA"));
        if (logTrades || logTicksAndTrades) {
            logger = MarketDataLogger.getInstance();
        }
    }

    public synchronized void setQuoteAdapter( String quoteAdapterClassName, Properties adapterProperties) throws Exception {
        try {
            if (quoteAdapter != null) {
                quoteAdapter.stop();
                Log.debug(getClass().getName(), "setQuoteAdapter", quoteAdapter.getClass().getName() + " Stopped ");
            }
            quoteAdapter = quoteFactory.setQuoteAdapter(quoteAdapterClassName, adapterProperties);
            if (quoteAdapter == null)
                throw new Exception("QuoteAdapter is not set");
            reRegisterSymbols();
        } catch (Exception exception) {
            Log.error(getClass().getName(), " setQuoteAdapter ", exception);
            throw exception;
        }

        Log.debug(getClass().getName(), "setQuoteAdapter", quoteAdapterClassName + " Started ");

    }

    public static boolean logTrades() {
        return logTrades;
    }

    public static boolean logTicksAndTrades() {
        return logTicksAndTrades;
    }

    public IQuoteAdapter getQuoteAdapter() {
        return quoteAdapter;
    }

    public synchronized Quote getQuote(String symbol, boolean blocking) {
        final String SYMBOL = SymbolPreferences.applyPreference(symbol);
        Ticker t = tickerMap.get(SYMBOL);
        if (t == null) {
            final Security known = SecurityMaster.getInstance().getSecurity(SYMBOL);
            // A symbol the security master does not know gets a placeholder that is not natural,
            // so it is logged as absent in the smf and not registered.
            final Security s = known != null ? known : new Security(SYMBOL, SYMBOL);
            if (known == null) s.setNatural(false);
            final Ticker ticker = new Ticker(s);
            tickerMap.put(SYMBOL, ticker);
            tickerSymbolMap.put(s.tickerSymbol, ticker);
            if (blocking) {
                try {
                    if (s.isNatural()) {
                        register(ticker.getSecurity());
                        Log.debug(getClass().getName(), "getQuote()", "Quote registered for " + s + " " + s.isNatural());
                    } else {
                        Log.error(getClass().getName(), "getQuote()", "Security absent in the smf." +
                                "Quote not registered for " + s);
                    }

                } catch (Exception e) {
                    //ignore
                }
            } else {
                queue.enqueue(new Runnable() {
                    public void run() {
                        try {
                            if (ticker.getSecurity().isNatural()) {
                                register(ticker.getSecurity());
                            } else {
                                Log.error(getClass().getName(), "getQuote()", "Security absent in the smf." +
                                        "Quote not registered for " + ticker.getSecurity());
                            }
                        } catch (Exception e) {
                            //ignore
                        }

                    }
                });
            }
            fireQuoteRegistered(ticker.getQuote());
            return ticker.getQuote();
        } else {
            return t.getQuote();
        }

    }

    public synchronized boolean register(String symbol, TickerListener tickerListener) throws Exception {
        int registeredSymbolCount = register(new String[]{symbol}, new String[0], tickerListener);
        return registeredSymbolCount == 1;
    }

    public synchronized boolean register(Security security,
                                         TickerListener tickerListener) throws Exception {
        boolean registered = false;
        if (security == null) {
            Log.warning("QuoteManager", "register(security,tickerListener)", "Security is null");
        } else {
            String symbol = security.getSymbol();
            if (tickerMap.containsKey(symbol)) {
                Ticker ticker = tickerMap.get(symbol);
                registered = ticker.addTickerListener(tickerListener);
            } else {
                Security securityToRegister = SecurityMaster.getInstance().getSecurity(symbol);
                security.copyIntoSecurity(securityToRegister);
                Ticker ticker = new Ticker(securityToRegister);
                tickerMap.put(symbol, ticker);
                tickerSymbolMap.put(securityToRegister.tickerSymbol, ticker);
                register(securityToRegister);
                registered = ticker.addTickerListener(tickerListener);
                fireQuoteRegistered(ticker.getQuote());
            }
        }
        return registered;
    }

    /**
     * @param exchange    ignored
     */
    public synchronized boolean register(String symbol, String exchange, TickerListener tickerListener) throws Exception {
        //todo Handle Exchange
        return register(symbol, tickerListener);
    }

    public synchronized void refresh() throws Exception {
        quoteAdapter.refresh();
    }

    public synchronized boolean register(String symbol, String[] fieldIDs, TickerListener tickerListener) throws Exception {

        int registeredSymbolCount = register(new String[]{symbol}, fieldIDs, tickerListener);

        return registeredSymbolCount == 1;
    }

    /**
     * @param exchange     ignoring
     */

    public synchronized boolean register(String symbol, String[] fieldIDs, String exchange, TickerListener tickerListener) throws Exception {
        //todo handle Exchange
        return register(symbol, fieldIDs, tickerListener);
    }

    /**
     * batch register based on current fields
     */
    public synchronized int register(String[] symbols, TickerListener tickerListener) throws Exception {
        return register(symbols, new String[0], tickerListener);
    }

    public synchronized int register(String[] symbols, String exchange, TickerListener tickerListener) throws Exception {
        //todo handle exchange
        return register(symbols, tickerListener);

    }

    public synchronized int register(String[] symbols, String[] fieldIDs, TickerListener tickerListener) throws Exception {
        //todo refactor
        ArrayList<Quote> registeredList = new ArrayList<Quote>();
        ArrayList<Security> unregisteredSecurityList = new ArrayList<Security>();
        if (symbols == null || symbols.length == 0) {
            Log.warning("QuoteManager", "register", "Security is null");
            return -1;
        }
        int length = symbols.length;

        for (int i = 0; i < length; i++) {
            String symbol = symbols[i];
            Ticker ticker = null;
            boolean newTicker = true;
            boolean newFieldAdded = false;
            Security security = SecurityMaster.getInstance().getSecurity(symbol);


            if (!tickerMap.containsKey(symbol)) {

                ticker = new Ticker(security);
                tickerMap.put(symbol, ticker);
                tickerSymbolMap.put(security.tickerSymbol, ticker);
            } else {
                newTicker = false;
                ticker = tickerMap.get(symbol);
            }
            if (fieldIDs != null) {
                for (int j = 0; j < fieldIDs.length; j++) {
                    if (!ticker.containsField(fieldIDs[j])) {
                        ticker.addField(fieldIDs[j]);
                        newFieldAdded = true;
                    }
                }
            }

            if (ticker.addTickerListener(tickerListener)) {
                registeredList.add(ticker.getQuote());
            }
            if (!security.isNatural() && newTicker) {
                Log.warning("QuoteManager", "register(symbols,fieldIds,tickerListener) ", security + " is not in the smf." +
                        " Not registering for quotes");
            } else if (newTicker || newFieldAdded) {
                unregisteredSecurityList.add(security);
            }
        }
        if (!unregisteredSecurityList.isEmpty()) {
            if (fieldIDs != null && fieldIDs.length > 0) {
                register(unregisteredSecurityList.toArray(new Security[unregisteredSecurityList.size()]), fieldIDs);
            } else {
                register(unregisteredSecurityList.toArray(new Security[unregisteredSecurityList.size()]));
            }
        }
        //fire quote registered
        fireQuoteRegistered(registeredList.toArray(new Quote[registeredList.size()]));
        return registeredList.size();
    }


    public synchronized int register(String[] symbols, String[] fieldIDs, String exchange, TickerListener tickerListener) throws Exception {
        //todo handle exchange
        return register(symbols, fieldIDs, tickerListener);
    }

    public synchronized boolean unregister(String symbol, TickerListener tickerListener) throws Exception {
        int unregisteredSymbolCount = unregister(new String[]{symbol}, tickerListener);
        return unregisteredSymbolCount == 1;
    }
    /**
     * @param exchange         ignoring
     */
    public synchronized boolean unregister(String symbol, String exchange, TickerListener tickerListener) throws Exception {
        //todo handle exchange
        return unregister(symbol, tickerListener);
    }

    public synchronized void unregister(HashMap unregisterSymbolMap) throws Exception {
        if (unregisterSymbolMap == null || unregisterSymbolMap.size() == 0) {
            return;
        } else {
            Iterator iter = unregisterSymbolMap.keySet().iterator();
            while (iter.hasNext()) {
                String symbol = (String) iter.next();
                if (tickerMap.containsKey(symbol)) {
                    Ticker t = tickerMap.get(symbol);
                    t.removeAllListeners();
                }
            }

            Security[] securities = (Security[]) unregisterSymbolMap.values().toArray(new Security[unregisterSymbolMap.size()]);
            unregister(securities);
            ArrayList<Quote> quoteList = new ArrayList<Quote>();
            int length = securities.length;
            for (int i = 0; i < length; i++) {
                Ticker ticker = tickerMap.get(securities[i].symbol);
                if (ticker != null) {
                    quoteList.add(ticker.getQuote());
                }
                tickerMap.remove(securities[i].symbol);
                tickerSymbolMap.remove(securities[i].tickerSymbol);
            }

            fireQuoteUnregistered(quoteList.toArray(new Quote[0]));
        }
    }


    public synchronized int unregister(String[] symbols, TickerListener tickerListener) throws Exception {
        int numUnregistered = 0;
        Set<Security> unregisterSet = new HashSet<Security>();
        int size = symbols.length;
        for (int i = 0; i < size; i++) {
            if (tickerMap.containsKey(symbols[i])) {
                Ticker ticker = tickerMap.get(symbols[i]);
                if (ticker.removeTickerListener(tickerListener)) {
                    numUnregistered++;
                }
                if (ticker.getListnerCount() == 0) {
                    unregisterSet.add(ticker.getSecurity());
                }
            }
        }
        if (unregisterSet.size() > 0) {

            Security[] security = unregisterSet.toArray(new Security[unregisterSet.size()]);
            unregister(security);
            ArrayList<Quote> quoteList = new ArrayList<Quote>();
            int length = security.length;
            for (int i = 0; i < length; i++) {
                quoteList.add(tickerMap.get(security[i].symbol).getQuote());
                tickerMap.remove(security[i].symbol);
                tickerSymbolMap.remove(security[i].tickerSymbol);
            }

            fireQuoteUnregistered(quoteList.toArray(new Quote[0]));

        }
        return numUnregistered;
    }

    /**
     * @param exchange            ignoring
     */
    public synchronized int unregister(String[] symbols, String exchange, TickerListener tickerListener) throws Exception {
        //todo handle exchange
        return unregister(symbols, tickerListener);
    }

    public double getBid(String symbol) throws Exception {
        Ticker tic = tickerMap.get(symbol);
        if (tic == null) {
            TickerListener tl = null;
            register(symbol, tl);
            return tickerMap.get(symbol).getQuote().getBid();
        } else {
            return tic.getQuote().getBid();
        }
    }

    public double getAsk(String symbol) throws Exception {
        Ticker tic = tickerMap.get(symbol);

        if (tic == null) {
            TickerListener tl = null;
            register(symbol, tl);
            return tickerMap.get(symbol).getQuote().getAsk();
        } else {
            return tic.getQuote().getAsk();
        }
    }

    public double getLast(String symbol) throws Exception {
        Ticker tic = tickerMap.get(symbol);

        if (tic == null) {
            TickerListener tl = null;
            register(symbol, tl);
            return tickerMap.get(symbol).getQuote().getLast();
        } else {
            return tic.getQuote().getLast();
        }
    }

    public long getVolume(String symbol) throws Exception {
        Ticker tic = tickerMap.get(symbol);
        if (tic == null) {
            TickerListener tl = null;
            register(symbol, tl);
            return tickerMap.get(symbol).getQuote().getVolume();
        } else {
            return tic.getQuote().getVolume();
        }
    }

    public double getAsNumber(String symbol, String dataType) throws Exception {
        Ticker tic = tickerMap.get(symbol);
        if (tic == null || !tic.containsField(dataType)) {
            TickerListener tl = null;
            register(symbol, new String[]{dataType}, tl);
            return tickerMap.get(symbol).getQuote().getAsNumber(dataType);
        } else {
            return tic.getQuote().getAsNumber(dataType);
        }
    }

    public double getAsPrice(String symbol, String dataType) throws Exception {
        Ticker tic = tickerMap.get(symbol);
        if (tic == null || !tic.containsField(dataType)) {
            TickerListener tl = null;
            register(symbol, new String[]{dataType}, tl);
            return tickerMap.get(symbol).getQuote().getAsPrice(dataType);
        } else {
            return tic.getQuote().getAsPrice(dataType);
        }
    }

    public String getAsText(String symbol, String dataType) throws Exception {
        Ticker tic = tickerMap.get(symbol);
        if (tic == null || !tic.containsField(dataType)) {
            TickerListener tl = null;
            register(symbol, new String[]{dataType}, tl);
            return tickerMap.get(symbol).getQuote().getAsText(dataType);
        } else {
            return tic.getQuote().getAsText(dataType);
        }
    }

    public int getBidSize(String symbol) throws Exception {
        Ticker tic = tickerMap.get(symbol);
        if (tic == null) {
            TickerListener tl = null;
            register(symbol, tl);
            return tickerMap.get(symbol).getQuote().getBidSize();
        } else {
            return tic.getQuote().getBidSize();
        }
    }

    public double getMidMarket(String symbol) throws Exception {
        Ticker tic = tickerMap.get(symbol);
        if (tic == null) {
            TickerListener tl = null;
            register(symbol, tl);
            return tickerMap.get(symbol).getQuote().getMidMarket();
        } else {
            return tic.getQuote().getMidMarket();
        }
    }

    public int getAskSize(String symbol) throws Exception {
        Ticker tic = tickerMap.get(symbol);
        if (tic == null) {
            TickerListener tl = null;
            register(symbol, tl);
            return tickerMap.get(symbol).getQuote().getAskSize();
        } else {
            return tic.getQuote().getAskSize();
        }
    }

    public double getDayLow(String symbol) throws Exception {
        Ticker tic = tickerMap.get(symbol);
        if (tic == null) {
            TickerListener tl = null;
            register(symbol, tl);
            return tickerMap.get(symbol).getQuote().getDayLow();
        } else {
            return tic.getQuote().getDayLow();
        }
    }

    public double getDayHigh(String symbol) throws Exception {
        Ticker tic = tickerMap.get(symbol);
        if (tic == null) {
            TickerListener tl = null;
            register(symbol, tl);
            return tickerMap.get(symbol).getQuote().getDayHigh();
        } else {
            return tic.getQuote().getDayHigh();
        }
    }

    public double getOpen(String symbol) throws Exception {
        Ticker tic = tickerMap.get(symbol);
        if (tic == null) {
            TickerListener tl = null;
            register(symbol, tl);
            return tickerMap.get(symbol).getQuote().getOpen();
        } else {
            return tic.getQuote().getOpen();
        }
    }

    public double getPriorClose(String symbol) throws Exception {
        Ticker tic = tickerMap.get(symbol);
        if (tic == null) {
            TickerListener tl = null;
            register(symbol, tl);
            return tickerMap.get(symbol).getQuote().getPriorClose();
        } else {
            return tic.getQuote().getPriorClose();
        }
    }

    public Ticker getTicker(String symbol) {
        return tickerMap.get(symbol);
    }

    public Ticker getTickerWithTickerSymbol(String tickerSymbol) {
        return tickerSymbolMap.get(tickerSymbol);
    }

    /**
     * re-register the symbols that are currently loaded through the securitymaster
     */
    public void reRegisterSymbols() {
        //todo refactor
        try {
            SecurityMaster SECURITY_MASTER = SecurityMaster.getInstance();
            Map<String, SecurityList> fidMap = new HashMap<String, SecurityList>();
            StringBuffer sb = new StringBuffer();
            synchronized (tickerMap) {
                Iterator<Ticker> it = tickerMap.values().iterator();
                while (it.hasNext()) {
                    Ticker ticker = it.next();
                    String[] FIDs = ticker.getAllFields();
                    if (FIDs == null) {
                        FIDs = new String[0];
                    }
                    Arrays.sort(FIDs);
                    sb.setLength(0);
                    for (int i = 0; i < FIDs.length; i++) {
                        sb.append(FIDs[i]);
                        sb.append('\u0000');
                    }
                    String key = sb.toString();
                    SecurityList securityList = fidMap.get(key);
                    if (securityList == null) {
                        securityList = new SecurityList(FIDs);
                        fidMap.put(key, securityList);
                    }
                    securityList.getSecurities().add(SECURITY_MASTER.getSecurity(ticker.getSymbol()));
                }
            }
            Iterator<SecurityList> it = fidMap.values().iterator();
            while (it.hasNext()) {
                SecurityList securityList = it.next();
                String[] FIDs = securityList.getFids();
                Security[] securities = securityList.getSecurities().toArray(new Security[securityList.getSecurities().size()]);
                if (FIDs.length > 0) {
                    register(securities, FIDs);
                } else {
                    register(securities);
                }
            }
        } catch (Exception e) {
            Log.error("QuoteManager", "reRegisterSymbols", e);
        }
    }

    public synchronized void reRegisterSymbols(String[] symbols) {
        try {
        	ArrayList<Security> tickers_Default_Fields = new ArrayList<Security>();
            Security security = null;

            for (int i = 0; i < symbols.length; i++) {
                Ticker ticker = tickerMap.get(symbols[i]);
                security = SecurityMaster.getInstance().getSecurity(symbols[i]);
                if (ticker == null) {
                    ticker = new Ticker(security);
                } else {
                    ticker.setSecurity(security);
                }

                String[] fieldIDs = ticker.getAllFields();
                if (fieldIDs == null || fieldIDs.length == 0) {
                	tickers_Default_Fields.add(security);
                } else {
                    register(security, fieldIDs);
                }
            }
            if (tickers_Default_Fields.size() > 0) {
                register(tickers_Default_Fields.toArray(new Security[tickers_Default_Fields.size()]));
            }
        } catch (Exception e) {
            Log.error("QuoteManager", "reRegisterSymbols(String[])", e);
        }
    }

    private void register(Security security) {

        try {
            if (quoteAdapter != null && !adapterStopped)
                quoteAdapter.register(security);
        } catch (Exception e) {
            Log.error("QuoteManager", "register", e);
        }
    }

    private void register(Security security, String[] fieldIDs) {

        try {
            if (quoteAdapter != null && !adapterStopped)
                quoteAdapter.register(security, fieldIDs);
        } catch (Exception e) {
            Log.error("QuoteManager", "register", e);
        }
    }

    private void register(Security[] security) throws Exception {

        if (quoteAdapter != null && !adapterStopped) {
            quoteAdapter.register(security);
        }
    }

    private void register(Security[] security, String[] fieldIDs) throws Exception {

        if (quoteAdapter != null && !adapterStopped)
            quoteAdapter.register(security, fieldIDs);
    }

    private void unregister(Security security) throws Exception {
        if (quoteAdapter != null && !adapterStopped)
            quoteAdapter.unregister(security);
    }

    private void unregister(Security[] security) throws Exception {

        if (quoteAdapter != null && !adapterStopped)
            quoteAdapter.unregister(security);
    }


    public boolean isAlive() {
        if (quoteAdapter == null) {
            return false;
        } else {
            return quoteAdapter.isAlive();
        }
    }

    public OrderedQuoteBook getLevel2(String symbol) throws Exception {
        if (quoteAdapter == null) {
            throw new Exception("QuoteAdapter is not set");
        } else {
            //security check
            if (!SecurityMaster.getInstance().getSecurity(symbol).isNatural()) {
                throw new Exception("Symbol " + symbol + " is not in the " +
                        "smf, not registering for Level 2 quotes");
            }
            return quoteAdapter.getLevel2(symbol);
        }
    }

    public Map getLiveChart(Properties properties) throws Exception {
        if (quoteAdapter == null) {
            throw new Exception("QuoteAdapter is not set");
        } else {
            return quoteAdapter.getLiveChart(properties);
        }
    }

    /**
     * Locked restart call to avoid race condition.
     */
    public synchronized void restart() {
        // Clear the stopped flag so the restart thread re-registers the quotes
        if (adapterStopped)
            adapterStopped = false;
        if (!restarting) {
            restarting = true;
            Thread restarter = new QuoteManager.RestartThread();
            restarter.start();
        }
    }

    public void stop() throws Exception {
        if (quoteAdapter == null) {
            throw new Exception("QuoteAdapter is not set");
        } else {
            if (!adapterStopped) {
                adapterStopped = true;
                quoteAdapter.stop();
                restarting = false;
            }
        }
    }

    public void start() {
        // TODO : Check this will cause a duplicate creation of quoteAdapter
        if (adapterStopped) {
            adapterStopped = false;
            restart();
        }
    }

    public boolean isAdapterStopped() {
        return adapterStopped;
    }

    public boolean isRegistered(String symbol) {
        return tickerMap.containsKey(symbol);
    }

    private class RestartThread extends Thread {
        public void run() {
            if (quoteAdapter != null) {
                if (!adapterStopped) {
                    Log.info("QuoteManager",
                            "restart", "current QuoteAdapter failed.  Failing over to new adapter");
                    while (quoteAdapter == null || !quoteAdapter.isAlive()) {
                        try {
                            Thread.sleep(1000);
                            synchronized (QuoteManager.this) {
                                quoteAdapter = quoteFactory.getFailOverAdapter();
                            }
                        } catch (InterruptedException ie) {
                            Log.error("QuoteManager.RestartThread", "run", ie);
                        }
                    }
                    reRegisterSymbols();
                    restarting = false;
                }
            } else {
                Log.error("QuoteManager", "restart", "QuoteAdapter is not set");
            }

        }

    }


    public void addListener(QuoteCollectionListener listener) {
        synchronized (listeners) {
            listeners.add(listener);
        }
    }

    public void removeListener(QuoteCollectionListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }


    private void fireQuoteRegistered(Quote q) {
        QuoteManager.this.fireQuoteRegistered(new Quote[]{q});
    }

    private void fireQuoteRegistered(Quote[] q) {
        try {
            QuoteEvent e = new QuoteEvent(q);
            synchronized (listeners) {
                int size = listeners.size();
                for (int i = 0; i < size; i++) {
                    listeners.get(i).quoteRegistered(e);
                }
            }
        } catch (Exception e) {
            Log.error("QuoteManager", "fireQuoteRegistered", e);
        }
    }

    private void fireQuoteUnregistered(Quote q) {
        QuoteManager.this.fireQuoteUnregistered(new Quote[]{q});
    }

    private void fireQuoteUnregistered(Quote[] q) {
        try {
            QuoteEvent e = new QuoteEvent(q);
            synchronized (listeners) {
                int size = listeners.size();
                for (int i = 0; i < size; i++) {
                    listeners.get(i).quoteUnregistered(e);
                }
            }
        } catch (Exception e) {
            Log.error("QuoteManager", "fireQuoteUnregistered", e);
        }
    }

    public synchronized int getSymbolCount() {
        return tickerMap.size();
    }

    public synchronized Set getSymbols() {
        return new HashSet<String>(tickerMap.keySet());
    }


    public String getOptionChainKey(String underlyingSymbol, String exchangeName) {
        return (underlyingSymbol + " " + exchangeName).trim();
    }

    public OptionChainTicker getOptionChainTicker(String underlyingSymbol, String exchangeName) {
        return optionTickerMap.get(getOptionChainKey(underlyingSymbol, exchangeName));
    }

    public Set<Option> getOptionsByUnderlying(String underlyingSymbol, String exchange) throws Exception {
        return quoteAdapter.getOptionsByUnderlying(underlyingSymbol, exchange);
    }

    public synchronized void registerOptionsByUnderlying(String underlyingSymbol, String exchangeName,
                                                         TickerListener tickerListener) throws Exception {
        boolean registered = false;
        String optionChainKey = getOptionChainKey(underlyingSymbol, exchangeName);
        OptionChainTicker optionTicker;
        if (optionTickerMap.containsKey(optionChainKey)) {
            optionTicker = optionTickerMap.get(optionChainKey);
            registered = optionTicker.addTickerListener(tickerListener);
        } else {
            Security security = SecurityMaster.getInstance().getSecurity(underlyingSymbol);
            optionTicker = new OptionChainTicker(security,exchangeName);
            optionTickerMap.put(optionChainKey, optionTicker);
            if (security.isNatural()) {
                quoteAdapter.registerOptionsByUnderlying(underlyingSymbol, exchangeName);
            } else {
                Log.warning("QuoteManager", "registerOptionsByUnderlying(symbol,tickerListener) ", security + " is not in the smf." +
                        " Not registering for quotes");
            }
            registered = optionTicker.addTickerListener(tickerListener);
        }
    }


    public synchronized void unregisterOptionsByUnderlying(String underlyingSymbol, String exchangeName,
                                                           TickerListener tickerListener) throws Exception {
        boolean unregistered = false;
        String optionChainKey = getOptionChainKey(underlyingSymbol, exchangeName);
        if (optionTickerMap.containsKey(optionChainKey)) {
            OptionChainTicker optionTicker = optionTickerMap.get(optionChainKey);
            unregistered = optionTicker.removeTickerListener(tickerListener);
            if (optionTicker.getListnerCount() == 0) {
                optionTicker.getSecurity();
                quoteAdapter.unregisterOptionsByUnderlying(underlyingSymbol, exchangeName);
                optionTickerMap.remove(optionChainKey);
            }
        }
    }

}
