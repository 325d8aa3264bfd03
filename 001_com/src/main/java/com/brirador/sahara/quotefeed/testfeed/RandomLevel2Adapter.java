/*
 * Simulates Level 2 books. A background thread wakes about once a second and rebuilds the bid and
 * ask lists of each registered symbol from its current QuoteProvider quote. Each side keeps up to
 * ten market makers, MM0 to MM9. Existing entries drift away from the inside price by a cent or
 * two, new ones are priced within five cents of it, and on each pass some entries are dropped at
 * random. Books live in a synchronized map keyed by the registered symbol string, which register
 * and unregister change while the thread iterates it under the same lock.
 */
package com.brirador.sahara.quotefeed.testfeed;

import com.brirador.base.Security;
import com.brirador.sahara.quotefeed.Quote;
import com.brirador.sahara.quotefeed.level2.AbstractLevel2QuoteAdapter;
import com.brirador.sahara.quotefeed.level2.Level2Quote;
import com.brirador.sahara.quotefeed.level2.OrderedQuoteBook;
import com.brirador.sahara.quotefeed.level2.OrderedQuoteList;
import com.brirador.utils.Log;
import com.brirador.utils.QuoteProvider;
import com.brirador.utils.SecurityMaster;
import com.brirador.utils.properties.PropertyFile;

import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.Random;

/**
 * Level 2 adapter that generates random quotes around the quotes of the QuoteProvider.
 */
public class RandomLevel2Adapter extends AbstractLevel2QuoteAdapter {
//----------------------------------------------------------------------
// constants, static fields and initialization logic
//----------------------------------------------------------------------

    private static final String MARKET_SOURCE = "RANDOM";
    /**
     * Market maker ids are this prefix plus one digit; updateQuoteList reads the digit at position
     * 2 back as a slot index.
     */
    private static final String MM_PREFIX = "MM";
    /**
     * Built once by getExchanges and reused afterwards, so later changes to the EXCHANGELIST
     * property are not seen.
     */
    private static String[] EXCHANGELIST;

//----------------------------------------------------------------------
// fields
//----------------------------------------------------------------------

    private final Random random = new Random();
    /**
     * Volatile so that the flag and thread reference written under this object's lock are visible
     * to the update thread, which reads them without locking.
     */
    private volatile boolean running;
    private volatile Thread thread;
    private Map orderedQuoteBookMap = Collections.synchronizedMap(new HashMap());
    /**
     * Scratch array of ten slots, one per market maker digit 0 to 9, reused by every
     * updateQuoteList call; only the update thread touches it, one side at a time.
     */
    private Level2Quote[] tempQuotes = new Level2Quote[10];

//----------------------------------------------------------------------
// overridden methods
//----------------------------------------------------------------------

    /**
     * Starts the thread that updates all registered quote books once a second.
     *
     * @param props not used
     * @throws Exception
     */
    public synchronized void connect(Properties props) throws Exception {
        Log.notice(getClass().getName(), "connect", "Initializing...");
        // Only one update thread; calling connect while it runs does nothing. A stopped or
        // replaced thread exits and clears this field only while it is still the current one.
        if (this.thread == null || !this.running) {
            this.running = true;
            this.thread = new Thread() {
                public void run() {
                    // keep going after errors until stopped
                    while (running && thread == this) {
                        try {
                            // thread loop
                            while (running && thread == this) {
                                updateAll();

                                // wait
                                delay(1000);
                            }
                        } catch (Throwable t) {
                            // catch all Exceptions and Errors
                            delay(1000);
                        }
                    }

                    // Locking on the adapter, as connect does, stops this check-and-clear from
                    // wiping out a thread that a concurrent connect has just installed.
                    synchronized (RandomLevel2Adapter.this) {
                        if (thread == this) {
                            thread = null;
                        }
                    }
                }
            };

            this.thread.start();
        }
    }

    /**
     * Stops the update thread.
     *
     * @throws Exception
     */
    public synchronized void disconnect() throws Exception {
        Log.notice(getClass().getName(), "connect", "Shutting down...");
        // Only lowers the flag. The thread sees it once its current update and sleep end, so it
        // can run for up to about a second longer.
        this.running = false;
    }

    private void updateAll() {
        // Iterating a synchronized map needs its lock held; this also makes register and
        // unregister wait until the whole pass is done.
        synchronized (this.orderedQuoteBookMap) {
            for (Iterator iter = this.orderedQuoteBookMap.entrySet().iterator(); iter.hasNext();) {
                Map.Entry entry = (Map.Entry) iter.next();
                String symbol = (String) entry.getKey();
                final OrderedQuoteBook quoteBook = (OrderedQuoteBook) entry.getValue();
                updateQuoteBook(symbol, quoteBook);
            }
        }
    }

    private void updateQuoteBook(String symbol, OrderedQuoteBook quoteBook) {
        // The registered string is looked up in SecurityMaster, and that security's own symbol is
        // used to fetch the quote when one is found.
        Security security = SecurityMaster.getInstance().getSecurity(symbol);
        if (security != null) {
            symbol = security.getSymbol();
        }
        Quote quote = QuoteProvider.getQuote(symbol);

        // The casts expect lists of the type createOrderQuoteList returns. Bids are rebuilt before
        // asks, and both use the same quote.
        updateQuoteList(quote, Level2Quote.BID, (RandomOrderedQuoteList) quoteBook.getBidList());
        updateQuoteList(quote, Level2Quote.ASK, (RandomOrderedQuoteList) quoteBook.getAskList());
    }

    private void updateQuoteList(final Quote quote, final int type, final RandomOrderedQuoteList quoteList) {
        // Clearing first matters: a slot still null after the copy below marks a market maker
        // missing from the current list, which then gets a fresh quote.
        Arrays.fill(this.tempQuotes, null);

        for (int i = quoteList.getSize() - 1; i >= 0; i--) {
            final Level2Quote level2Quote = quoteList.getRow(i);
            // Market Maker id has the number after MM
            int index = level2Quote.getMarketMaker().charAt(2) - '0';
            this.tempQuotes[index] = level2Quote;
        }

        final double bid = quote.getBid();
        final double ask = quote.getAsk();
        // security type 5 is an option
        final Security quoteSecurity = SecurityMaster.getInstance().getSecurity(quote.getSymbol());
        // Options get one market maker per configured exchange, with that exchange as source;
        // other securities all use RANDOM as source.
        final boolean isOptionSymbol = quoteSecurity != null && quoteSecurity.getSecurityType() == Security.TYPE.OPTION;
        final String[] marketSources = getExchanges();
        for (int i = 0; i < this.tempQuotes.length; i++) {
            Level2Quote l2Quote = this.tempQuotes[i];

            if (l2Quote == null) {
                // construct one

                l2Quote = new Level2Quote();
                if (isOptionSymbol) {
                    // Slots past the exchange count get no market source here and are cleared
                    // again further below.
                    if (marketSources != null && marketSources.length > 0 && i < marketSources.length) {
                        l2Quote.setMarketSource(marketSources[i]);
                    }
                }
                else {
                    l2Quote.setMarketSource(MARKET_SOURCE);
                }
                l2Quote.setMarketMaker(MM_PREFIX + i);
                l2Quote.setSymbol(quote.getSymbol());
                l2Quote.setType(type);
                // New bids sit up to five cents below the inside bid and new asks up to five cents
                // above the inside ask; for example, a bid of 10.00 gives a price in (9.95,
                // 10.00].
                double price = (type == Level2Quote.BID) ?
                    (bid - 0.05 * this.random.nextDouble()) :
                    (ask + 0.05 * this.random.nextDouble());
                l2Quote.setPrice(price);
                // Sizes run from 100 to 1900 in steps of 100, since nextInt(19) yields 0 to 18.
                int size = 100 + this.random.nextInt(19) * 100;
                l2Quote.setSize(size);

                this.tempQuotes[i] = l2Quote;
            }
            else {
                if (type == Level2Quote.BID) {
                    if (this.random.nextBoolean()) {
                        // randomly change bid price

                        double delta = (this.random.nextBoolean()) ? 0.01 : 0.02;
                        double oldPrice = l2Quote.getPrice();
                        // Moves the bid down and rounds it to cents; for example, 10.03 minus 0.02
                        // gives round(1001)/100 = 10.01.
                        l2Quote.setPrice(Math.round(100 * (oldPrice - delta)) / 100.0);
                    }
                    // Keeps each bid at or below the inside bid. A bid left above it, for example
                    // after the inside bid fell, is reset to within five cents below.
                    if (l2Quote.getPrice() > bid) {
                        // adjust bid price

                        l2Quote.setPrice(bid - 0.05 * this.random.nextDouble());
                    }
                }
                else if (type == Level2Quote.ASK) {
                    if (this.random.nextBoolean()) {
                        // randomly change ask price

                        double delta = (this.random.nextBoolean()) ? 0.01 : 0.02;
                        double oldPrice = l2Quote.getPrice();
                        // Mirrors the bid case: asks move up by a cent or two and are pulled back
                        // above the inside ask when they fall under it.
                        l2Quote.setPrice(Math.round(100 * (oldPrice + delta)) / 100.0);
                    }
                    if (l2Quote.getPrice() < ask) {
                        // adjust ask price

                        l2Quote.setPrice(ask + 0.05 * this.random.nextDouble());
                    }
                }
            }
        }

        int count = 0;
        // remove some quotes from list
        if (isOptionSymbol) {
            // For options, the first count slots, one per exchange, are all kept, so the book
            // lists every exchange on each pass.
            count = getExchanges().length;
            if (count < this.tempQuotes.length) {
                for (int i = count; i < this.tempQuotes.length; i++) {
                    this.tempQuotes[i] = null;
                }
            }
        }
        else {
            for (int i = 0; i < this.tempQuotes.length; i++) {
                // Each slot survives with probability 0.75, so about 7 or 8 of 10 remain. A
                // dropped maker is missing from the list on the next pass and is rebuilt with a
                // new price and size.
                if (Math.random() < 0.75) {
                    count++;
                }
                else {
                    this.tempQuotes[i] = null;
                }
            }
        }

        // count matches the slots left non-null, and the copy keeps them in slot order.
        Level2Quote[] level2Quotes = new Level2Quote[count];
        for (int i = 0, j = 0; i < this.tempQuotes.length; i++) {
            if (this.tempQuotes[i] != null) {
                level2Quotes[j++] = this.tempQuotes[i];
            }
        }

        if (level2Quotes.length > 0) {
            // The real quote's size replaces the size of the lowest-numbered surviving slot;
            // sorting by price happens later, inside the list's update.
            int size = (type == Level2Quote.BID) ? quote.getBidSize() : quote.getAskSize();
            if (size > 0) {
                // set to first quote even though we may choose to set to next level quote
                level2Quotes[0].setSize(size);
            }
        }

        // Hands the new array to the list, which keeps that array and sorts it in place.
        quoteList.update(level2Quotes);
    }

    protected static String[] getExchanges() {
        if (EXCHANGELIST == null) {
            // Example: the default value yields AMEX, BOX, CBOE, ISE, PHLX and PSE, six exchanges
            // with Composite removed in any letter case; split drops the trailing comma the loop
            // leaves.
            String[] exchanges = PropertyFile.getInstance().getProperty("EXCHANGELIST", "Composite,AMEX,BOX,CBOE,ISE,PHLX,PSE").split(",");
            String list = "";
            for (String e : exchanges) {
                if (!e.equalsIgnoreCase("Composite")) {
                    list += e + ",";
                }
            }
            EXCHANGELIST = list.split(",");
        }
        return EXCHANGELIST;
    }

    /**
     * This method registers the symbols and creates a quote book for each of them.
     *
     * @param symbols String[] of symbols (ticket) to begin streaming data for.
     * @throws Exception
     */
    public void register(String[] symbols) throws Exception {
        for (int i = 0; i < symbols.length; i++) {
            // Registering a symbol again replaces its book with a newly created one.
            this.orderedQuoteBookMap.put(symbols[i], new OrderedQuoteBook(symbols[i], this));
        }
    }

    /**
     * This method unregisters and stops streaming data from symbols.
     *
     * @param symbols String[] of symbols ticket to stop streaming data.
     * @throws Exception
     */
    public void unregister(String[] symbols) throws Exception {
        for (int i = 0; i < symbols.length; i++) {
            this.orderedQuoteBookMap.remove(symbols[i]);
            QuoteProvider.removeTickerListener(symbols[i], null);
        }
    }

    /**
     * @param symbol
     * @return OrderedQuoteBook for the symbol specified.
     */
    public OrderedQuoteBook getQuoteBook(String symbol) {
        // Returns null for a symbol that is not registered.
        return (OrderedQuoteBook) this.orderedQuoteBookMap.get(symbol);
    }

    /**
     * @return RandomOrderedQuoteList.
     */
    public OrderedQuoteList createOrderQuoteList(Comparator comparator, int type) {
        // The type argument is ignored, so bid and ask lists differ only by their comparator.
        return new RandomOrderedQuoteList(comparator);
    }

    /**
     * Interruptions are swallowed, so interrupting the update thread only cuts a sleep short;
     * stopping it takes disconnect.
     */
    private static void delay(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException ignore) {
            // ignore
        }
    }
}
