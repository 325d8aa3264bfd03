/*
 * Replays recorded quotes from CSV files on a background thread, copying each replayed line into
 * the cached Quote for its symbol or option and firing an update for it. connect reads the delay
 * setting, opens the shared quotes.csv (unless equities come from per-ticker files), can load
 * options.csv into a map of option chain key to options, and then starts the reader thread.
 * Register and unregister calls change two synchronized sets while holding lock and wake the
 * thread, which waits on lock while both sets are empty. Every file is rewound to its first line
 * at end of file, so playback loops. stopReading clears run and closes every reader while holding
 * the same lock.
 */
package com.brirador.sahara.quotefeed.testfeed;

import com.brirador.base.Option;
import com.brirador.base.Security;
import com.brirador.sahara.quotefeed.AbstractQuoteAdapter;
import com.brirador.sahara.quotefeed.DefaultQuoteStatusListener;
import com.brirador.sahara.quotefeed.IQuoteStatusListener;
import com.brirador.sahara.quotefeed.OptionChainTicker;
import com.brirador.sahara.quotefeed.Quote;
import com.brirador.sahara.quotefeed.QuoteManager;
import com.brirador.sahara.quotefeed.TickerListener;
import com.brirador.sahara.quotefeed.level2.ILevel2QuoteAdapter;
import com.brirador.sahara.quotefeed.level2.OrderedQuoteBook;
import com.brirador.utils.Log;
import com.brirador.utils.Required;
import com.brirador.utils.properties.PropertyFile;
import com.aldavio.library.format.DoubleFormatter;
import com.aldavio.library.format.EnumFormatter;
import com.aldavio.library.format.FieldFormatter;
import com.aldavio.library.format.PropertyFormatter;
import com.aldavio.library.format.RecordFormatter;
import com.aldavio.library.format.StringFormatter;
import com.aldavio.library.format.TimestampFormatter;
import com.aldavio.library.util.Util;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.RandomAccessFile;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

/**
 * <B><CODE>PlaybackQuoteFeed</CODE></B> is the adapter class for the play back quotes
 * from the CSV file.
 */
public
class PlaybackQuoteFeed extends AbstractQuoteAdapter {

    /**
     * Directory that holds every playback file, read once at class load from
     * PLAYBACK_SYMBOL_FILES_DIRECTORY, with a "quotes" folder under the property file root as the
     * default. It is declared above the static block at the end of the class, so it is already set
     * when that block creates the directory.
     */
    static String symbolsDir = PropertyFile.getInstance().getProperty("PLAYBACK_SYMBOL_FILES_DIRECTORY",
            PropertyFile.getInstance().getRootDir() + File.separator + "quotes");


    // Stores all the symbol registered for reading quote data
    private Set symbolSet = Collections.synchronizedSet(new HashSet());

    // Stores all the options registered for reading quote data
    private Set optionRegisteredSet = Collections.synchronizedSet(new HashSet());

    // Supporting Data Structure to grab all the Options associated with the Equity Underlying.
    private Map<String, Set> underlyingSymbolToOptionsMap = new HashMap<String, Set>();

    // Location of the quotes.csv file...
    private String quotesDataFile = symbolsDir + File.separator + "quotes.csv";

    /**
     * Read only when PLAYBACK_OPTIONS is on; each record is parsed with OPTION_RECORD_FORMATTER.
     */
    private String optionsFileName = symbolsDir + File.separator + "options.csv";

    // A Random Access File to be used to parse the CSV file for the playback quotes...
    private RandomAccessFile quoteReader;

    // Open readers of the per option chain quote files...
    private Map<String, RandomAccessFile> optionChainTickerReaderMap = new HashMap<String, RandomAccessFile>();

    /**
     * Per-ticker readers keyed by ticker symbol, filled only when EQUTY_INDIVIDUAL_QUOTE is true;
     * like the option chain readers they stay open between passes, so each pass resumes at the
     * line after the one read last time.
     */
    private Map<String, RandomAccessFile> equityTickerReaderMap = new HashMap<String, RandomAccessFile>();

    // Is the thread set to run...
    private boolean run = true;
    /**
     * Milliseconds the reader thread sleeps after each pass; connect replaces it with
     * PLAYBACK_DELAY and falls back to 100 if that lookup throws.
     */
    private long delay = 100;
    /**
     * Set to connected when startReading launches the thread and to disconnected in stopReading.
     */
    private IQuoteStatusListener quoteStatusListener = new DefaultQuoteStatusListener();


    // Playback the options from the Quote Recorder..
    private boolean playbackOptions = PropertyFile.getInstance().getBoolean("PLAYBACK_OPTIONS", false);
    /**
     * When true, registered option chains are read from their own files named
     * quotes_<ticker>_<exchange>_options.csv.
     */
    private boolean optionIndividualFileReader = PropertyFile.getInstance().getBoolean("OPTION_INDIVIDUAL_QUOTE", false);
    /**
     * When true, registered equities are read from files named quotes_<ticker>.csv and
     * openQuoteDataFile does not open quotes.csv.
     */
    private boolean equityIndividualFileReader = PropertyFile.getInstance().getBoolean("EQUTY_INDIVIDUAL_QUOTE", false);


    /**
     * Assigned by startReading and set to null by stopReading; reConnect keeps a reference to it
     * so it can join the old thread.
     */
    Thread readerThread;

    // Lock object for thread synchronization...
    Object lock = new Object();
    /**
     * Saved by connect so reConnect can call connect again with the same settings.
     */
    private Properties quoteProperties;


    /**
     * Opens the shared quote file unless equities use per-ticker files, and with PLAYBACK_OPTIONS
     * on groups the options in options.csv by option chain key. A missing or empty quotes.csv
     * throws; connect catches this, logs it and calls stop, so the reader thread is not started
     * and any reader opened here is closed.
     */
    private
    void openQuoteDataFile() throws Exception {
        try {
            if (!equityIndividualFileReader) {
                quoteReader = new RandomAccessFile(new File(quotesDataFile), "r");
                // An empty file is rejected because replay rewinds to the start at end of file and
                // needs at least one line to read there.
                if (quoteReader.length() == 0)
                    throw new Exception("Quote data file is empty");
            }


            // Build up options from the options file....
            if (playbackOptions) {
                // A null result from the read leaves underlyingSymbolToOptionsMap empty, so
                // getOptionsByUnderlying then returns null for every chain.
                Collection<Option> options = Util.readFile(optionsFileName, PlaybackQuoteFeed.OPTION_RECORD_FORMATTER, "");
                if (options != null) {
                    for (Option option : options) {
                        String underlyingSymbol = option.getUnderlyingSymbol();
                        String exchange = option.getExchange();
                        // The key is built by QuoteManager, the same way
                        // registerOptionsByUnderlying builds the keys in optionRegisteredSet.
                        // getOptionsByUnderlying looks it up as underlying, a space, then
                        // exchange, and startReading splits it at its first space.
                        String optionChainKey = QuoteManager.getInstance().getOptionChainKey(underlyingSymbol, exchange);
                        Set optionSet = underlyingSymbolToOptionsMap.get(optionChainKey);
                        if (optionSet == null) {
                            // A LinkedHashSet keeps the options in file order and does not add an
                            // option equal to one already present.
                            optionSet = new LinkedHashSet();
                            underlyingSymbolToOptionsMap.put(optionChainKey, optionSet);
                        }
                        optionSet.add(option);
                    }
                }
            }

        } catch (Exception e) {
            throw e;
        }
    }

    /**
     * Read-only open; an absent file gives FileNotFoundException, which the reader loop catches
     * for that ticker or chain alone.
     */
    private RandomAccessFile createRandomAccessFile(String fileName) throws FileNotFoundException {
        return new RandomAccessFile(new File(fileName), "r");
    }

    /**
     * Starts the playback thread. On each pass it first checks the sizes of both registered sets.
     * When both are zero it waits on lock. Otherwise it holds lock for the whole pass, so
     * register, unregister and stopReading cannot change sets or close readers in the middle of
     * it. It reads per-chain option files, then per-ticker equity files, then the shared file, and
     * sleeps for delay after releasing the lock.
     */
    private
    void startReading() {
        // Reset here so the thread started after a stopReading runs again.
        run = true;
        readerThread = new Thread(new Runnable() {
            @Override
            public
            void run() {
                while (run) {
                    int size = symbolSet.size();
                    int optionChainCount = optionRegisteredSet.size();
                    if (optionChainCount > 0 || size > 0) {
                        synchronized (PlaybackQuoteFeed.this.lock) {
                            // Checked again inside the lock because stopReading may have cleared
                            // run while this thread was waiting to enter.
                            if (!run)
                                break;
                            // This flag also decides whether the shared file is read later in the
                            // same pass.
                            boolean options = optionIndividualFileReader && optionChainCount > 0;
                            if (options) {
                                // Each add to and remove from optionRegisteredSet shown in this
                                // class happens while holding lock, so nothing changes it during
                                // this iteration. Removal inside the loop must go through
                                // iterator.remove.
                                Iterator<String> iterator = optionRegisteredSet.iterator();
                                while (iterator.hasNext()) {
                                    String optionChainTickerString = iterator.next();
                                    // The key is split at its first space: for "IBM SMART" the
                                    // ticker is "IBM", the exchange is "SMART", and the file
                                    // opened is quotes_IBM_SMART_options.csv.
                                    String ticker = optionChainTickerString.substring(0, optionChainTickerString.indexOf(" "));
                                    String exchange = optionChainTickerString.substring(optionChainTickerString.indexOf(" ") + 1, optionChainTickerString.length());
                                    // See if the Quote File is already in a Map... we'll keep the Quote Stream open constantly...
                                    if (!optionChainTickerReaderMap.containsKey(optionChainTickerString)) {
                                        try {
                                            String fileName = symbolsDir + File.separator + "quotes_" + ticker + "_" + exchange + "_options.csv";
                                            RandomAccessFile randomAccessFile = createRandomAccessFile(fileName);
                                            optionChainTickerReaderMap.put(optionChainTickerString, randomAccessFile);
                                            // The first line is read as soon as the file is
                                            // opened, so the chain gets an update on the pass that
                                            // opens it.
                                            Quote q = getOptionQuote(randomAccessFile);
                                            if (q == null)
                                                continue;
                                            String underlyingSymbol = q.getAsText("UnderlyingSymbol");
                                            String exchangeOption = q.getAsText("Exchange");
                                            if (playbackOptions) {
                                                if (optionRegisteredSet.contains(QuoteManager.getInstance().getOptionChainKey(underlyingSymbol, exchangeOption))) {
                                                    OptionChainTicker optionChainTicker = QuoteManager.getInstance().getOptionChainTicker(underlyingSymbol, exchange);
                                                    if (optionChainTicker != null) {
                                                        optionChainTicker.fireQuoteUpdated(q.getSymbol());
                                                    }
                                                }
                                            }
                                        } catch (FileNotFoundException e) {
                                            // The error is logged once per chain, because the
                                            // iterator.remove below drops the chain from the
                                            // registered set.
                                            Log.error("PlaybackQuoteFeed", "startReading", "The Quote Cache file doesn't exist for the ticker " + ticker + " and the exchange " + exchange + "." +
                                                    "Please Run the QuoteRecorder Algo for this particular ticker.");
                                            // Nothing was put in the map, because the open
                                            // failed. Dropping the chain from optionRegisteredSet
                                            // stops the open from being retried on every pass.
                                            iterator.remove();
                                        }
                                        // A newly opened chain is finished for this pass; the code
                                        // below handles readers that were already open.
                                        continue;
                                    }
                                    RandomAccessFile randomAccessFile = optionChainTickerReaderMap.get(optionChainTickerString);
                                    // Reads the next line of this chain's file, rewinding at end
                                    // of file. A null result (no matching line, or an error) skips
                                    // the chain for this pass.
                                    Quote q = getOptionQuote(randomAccessFile);
                                    if (q == null)
                                        continue;
                                    String underlyingSymbol = q.getAsText("UnderlyingSymbol");
                                    String exchangeOption = q.getAsText("Exchange");
                                    if (playbackOptions) {
                                        if (optionRegisteredSet.contains(QuoteManager.getInstance().getOptionChainKey(underlyingSymbol, exchangeOption))) {
                                            OptionChainTicker optionChainTicker = QuoteManager.getInstance().getOptionChainTicker(underlyingSymbol, exchangeOption);
                                            if (optionChainTicker != null) {
                                                // The chain ticker is given the option symbol of the
                                                // quote that was just updated.
                                                optionChainTicker.fireQuoteUpdated(q.getSymbol());
                                            }
                                        }
                                    }
                                }
                            }
                            // As with options, the equity flag also decides whether the shared
                            // file is read later in this pass.
                            boolean equities = equityIndividualFileReader && size > 0;
                            if (equities) {
                                Iterator<String> iterator = symbolSet.iterator();
                                while (iterator.hasNext()) {
                                    String equityTickerString = iterator.next();
                                    if (!equityTickerReaderMap.containsKey(equityTickerString)) {
                                        try {
                                            // For ticker "MSFT" the file opened is quotes_MSFT.csv
                                            // in symbolsDir.
                                            String fileName = symbolsDir + File.separator + "quotes_" + equityTickerString + ".csv";
                                            RandomAccessFile randomAccessFile = createRandomAccessFile(fileName);
                                            equityTickerReaderMap.put(equityTickerString, randomAccessFile);
                                            // As with option chains, a newly opened file gives its
                                            // first quote on the same pass.
                                            Quote q = getEquityQuote(randomAccessFile);
                                            if (q == null)
                                                continue;
                                            fireQuoteUpdated(q.getSymbol());
                                        } catch (FileNotFoundException e) {
                                            Log.error("PlaybackQuoteFeed", "startReading", "The Quote Cache file doesn't exist for the ticker " + equityTickerString + "." , "Please Run the QuoteRecorder Algo for this particular ticker.");
                                            equityTickerReaderMap.remove(equityTickerString);
                                        }
                                        continue;
                                    }
                                    RandomAccessFile randomAccessFile = equityTickerReaderMap.get(equityTickerString);
                                    Quote q = getEquityQuote(randomAccessFile);
                                    if (q == null)
                                        continue;
                                    // The update is fired under the registered ticker string
                                    // rather than the symbol held in the quote.
                                    fireQuoteUpdated(equityTickerString);
                                }
                            }
                            // Fall back to the shared quotes file unless both kinds are read from individual files...
                            if (!options || !equities) {
                                // Reads the next line of quotes.csv. The continue on a null result
                                // restarts the outer loop and skips the sleep, so the next line is
                                // read at once.
                                Quote q = getQuote();
                                if (q == null)
                                    continue;
                                String underlyingSymbol = q.getAsText("UnderlyingSymbol");
                                String exchange = q.getAsText("Exchange");
                                // A line whose UnderlyingSymbol and Exchange form a registered
                                // chain key goes to that chain's ticker; any other quote is fired
                                // as an equity update.
                                if (playbackOptions && optionRegisteredSet.contains(QuoteManager.getInstance().getOptionChainKey(underlyingSymbol, exchange))) {
                                    OptionChainTicker optionChainTicker = QuoteManager.getInstance().getOptionChainTicker(underlyingSymbol, exchange);
                                    if (optionChainTicker != null) {
                                        optionChainTicker.fireQuoteUpdated(q.getSymbol());
                                    }
                                } else {
                                    fireQuoteUpdated(q.getSymbol());
                                }
                            }
                        }
                        try {
                            // Sleeping after the lock is released lets register, unregister and
                            // stopReading get the lock between passes.
                            Thread.sleep(delay);
                        } catch (Throwable t) {
                            Log.error("PlaybackQuoteFeed", "run", t);
                        }
                    } else {
                        try {
                            synchronized (lock) {
                                // wait releases lock until notifyAll in a register or unregister
                                // method, or notify in stopReading, wakes the thread. The loop
                                // then checks run and the set sizes again, so a spurious wakeup
                                // only leads to another check.
                                lock.wait();
                            }
                        } catch (Throwable t) {
                            Log.error("PlaybackQuoteFeed", "run", t);
                        }
                    }
                }// while (run)
            }
        });
        readerThread.start();
        // Reported as connected as soon as the thread starts, before any quote has been read.
        quoteStatusListener.setConnected(true);
    }


    /**
     * Stops playback while holding lock. A thread that is waiting wakes, sees run is false and
     * leaves the loop. A thread in the middle of a pass finishes it first, because this method
     * cannot get the lock until then. Readers are closed and the maps cleared while holding lock,
     * so the next startReading opens every file again from its first line.
     */
    private
    void stopReading() {
        synchronized (lock) {
            run = false;
            // A single notify is enough, since the reader thread is the only code in this class
            // that waits on lock.
            lock.notify();
            if (quoteReader != null)
                closeReader(quoteReader);
            // With quoteReader null, getQuote returns null until openQuoteDataFile opens the file
            // again.
            quoteReader = null;
            for (RandomAccessFile randomAccessFile : optionChainTickerReaderMap.values())
                closeReader(randomAccessFile);
            optionChainTickerReaderMap.clear();
            for (RandomAccessFile randomAccessFile : equityTickerReaderMap.values())
                closeReader(randomAccessFile);
            equityTickerReaderMap.clear();
        }
        // Cleared outside the lock; reConnect keeps the reference before calling stop so it can
        // still join the thread.
        readerThread = null;
        quoteStatusListener.setConnected(false);
    }

    /**
     * A failure to close is logged and not thrown, so stopReading goes on to close the remaining
     * readers.
     */
    private
    void closeReader(RandomAccessFile randomAccessFile) {
        try {
            randomAccessFile.close();
        } catch (Exception e) {
            Log.error("PlaybackQuoteFeed", "closeReader", e);
        }
    }

    /**
     * Reads the next line of one per-ticker file, rewinding to the first line at end of file.
     * Column 0 is the ticker. If that ticker is registered and getQuote(tokens[0]) finds a Quote,
     * columns 1 to 14 are copied into it. If the ticker is registered but has no Quote, the method
     * moves on to the next line. An unregistered ticker gives null. Any exception is logged and
     * gives null. Example: "IBM,101.5,200" with IBM registered sets bid 101.5 and bid size 200.
     */
    private Quote getEquityQuote(RandomAccessFile randomAccessFile) {
        Quote q = null;
        try {
            if (randomAccessFile != null) {
                String quoteString;
                if ((quoteString = randomAccessFile.readLine()) == null) {
                    randomAccessFile.seek(0);
                    quoteString = randomAccessFile.readLine();
                }
                String[] tokens = quoteString.split(",");
                if (tokens.length > 0 && symbolSet.contains(tokens[0])) {
                    q = getQuote(tokens[0]);
                    if (q == null) {
                        q = getEquityQuote(randomAccessFile);
                    } else {
                        setFields(q, tokens);
                    }
                }
            }
        } catch (Exception e) {
            Log.error("PlaybackQuoteFeed", "getQuote", e);
        }
        return q;
    }

    /**
     * Like getEquityQuote, but for option chain files. Columns 15, 16 and 17 hold the underlying,
     * the option symbol and the exchange, the same columns setOptionFields writes. The chain key
     * built from columns 15 and 17 must be registered and PLAYBACK_OPTIONS must be on. The Quote
     * is then looked up by option symbol on the chain ticker, and columns 1 to 28 are copied into
     * it. A line with fewer than 18 columns makes the indexing throw, which is logged and gives
     * null.
     */
    private Quote getOptionQuote(RandomAccessFile randomAccessFile) {
        Quote q = null;
        try {
            if (randomAccessFile != null) {
                String quoteString;
                if ((quoteString = randomAccessFile.readLine()) == null) {
                    randomAccessFile.seek(0);
                    quoteString = randomAccessFile.readLine();
                }
                String[] tokens = quoteString.split(",");
                if (tokens.length > 0 && playbackOptions && optionRegisteredSet.contains(QuoteManager.getInstance().getOptionChainKey(tokens[15], tokens[17]))) {
                    OptionChainTicker optionChainTicker = QuoteManager.getInstance().getOptionChainTicker(tokens[15], tokens[17]);
                    q = optionChainTicker.getQuote(tokens[16]);
                    if (q == null) {
                        q = getOptionQuote(randomAccessFile);
                    } else {
                        setFields(q, tokens);
                        setOptionFields(q, tokens);
                    }
                }
            }
        } catch (Exception e) {
            Log.error("PlaybackQuoteFeed", "getQuote", e);
        }
        return q;
    }

    /**
     * Reads the next line of the shared file and sends it to one of two branches. Column 0 is
     * tested as a registered equity first; if that fails, columns 15 and 17 are tested as a
     * registered option chain. A line that matches neither gives null and no further line is read.
     * A matched line whose Quote cannot be found moves on to the next line. A line that starts
     * with a registered ticker is treated as an equity even if it also has option columns.
     */
    private
    Quote getQuote() {
        Quote q = null;
        try {
            if (quoteReader != null) {
                String quoteString;
                if ((quoteString = quoteReader.readLine()) == null) {
                    quoteReader.seek(0);
                    quoteString = quoteReader.readLine();
                }
                String[] tokens = quoteString.split(",");
                if (tokens.length > 0 && symbolSet.contains(tokens[0])) {
                    // This is the lookup by symbol, a different overload from this method.
                    q = getQuote(tokens[0]);
                    if (q == null) {
                        q = getQuote();
                    } else {
                        setFields(q, tokens);
                    }
                } else if (tokens.length > 0 && playbackOptions && optionRegisteredSet.contains(QuoteManager.getInstance().getOptionChainKey(tokens[15], tokens[17]))) {
                    OptionChainTicker optionChainTicker = QuoteManager.getInstance().getOptionChainTicker(tokens[15], tokens[17]);
                    q = optionChainTicker.getQuote(tokens[16]);

                    if (q == null) {
                        q = getQuote();
                    } else {
                        setFields(q, tokens);
                        setOptionFields(q, tokens);
                    }
                }
            }
        } catch (Exception e) {
            Log.error("PlaybackQuoteFeed", "getQuote", e);
        }
        return q;
    }

    /**
     * Only indices 15 to 28 are stored, each by field name as text; other columns are skipped. A
     * short line sets only the columns it has: with 20 tokens, UnderlyingSymbol through Delta are
     * set and Theta onward keep their old values.
     */
    private
    void setOptionFields(Quote q, String[] tokens) {
        for (int i = 1; i < tokens.length; i++) {
            switch (i) {
                case 15:
                    q.setValue("UnderlyingSymbol", tokens[i]);
                    break;
                case 16:
                    q.setValue("OptionSymbol", tokens[i]);
                    break;
                case 17:
                    q.setValue("Exchange", tokens[i]);
                    break;
                case 18:
                    q.setValue("Gamma", tokens[i]);
                    break;
                case 19:
                    q.setValue("Delta", tokens[i]);
                    break;
                case 20:
                    q.setValue("Theta", tokens[i]);
                    break;
                case 21:
                    q.setValue("Rho", tokens[i]);
                    break;
                case 22:
                    q.setValue("Vega", tokens[i]);
                    break;
                case 23:
                    q.setValue("ImpliedVolatility", tokens[i]);
                    break;
                case 24:
                    q.setValue("OpenInterest", tokens[i]);
                    break;
                case 25:
                    q.setValue("TradeDate", tokens[i]);
                    break;
                case 26:
                    q.setValue("ChangePercentage", tokens[i]);
                    break;
                case 27:
                    q.setValue("AggregatedBidSize", tokens[i]);
                    break;
                case 28:
                    q.setValue("AggregatedAskSize", tokens[i]);

                    break;
            }
        }
    }

    /**
     * Column 0 holds the symbol and is skipped; columns 1 to 14 are copied as text through the
     * Quote setters. A line with 10 tokens sets bid through last exchange and leaves volume, open,
     * prior close, day high and day low unchanged.
     */
    private
    void setFields(Quote q, String[] tokens) {
        for (int i = 1; i < tokens.length; i++) {
            switch (i) {
                case 1:
                    q.setBid(tokens[i]);
                    break;
                case 2:
                    q.setBidSize(tokens[i]);
                    break;
                case 3:
                    q.setBidExchange(tokens[i]);
                    break;
                case 4:
                    q.setAsk(tokens[i]);
                    break;
                case 5:
                    q.setAskSize(tokens[i]);
                    break;
                case 6:
                    q.setAskExchange(tokens[i]);
                    break;
                case 7:
                    q.setLast(tokens[i]);
                    break;
                case 8:
                    q.setLastSize(tokens[i]);
                    break;
                case 9:
                    q.setLastExchange(tokens[i]);
                    break;
                case 10:
                    q.setVolume(tokens[i]);
                    break;
                case 11:
                    q.setOpen(tokens[i]);
                    break;
                case 12:
                    q.setPriorClose(tokens[i]);
                    break;
                case 13:
                    q.setDayHigh(tokens[i]);
                    break;
                case 14:
                    q.setDayLow(tokens[i]);
                    break;
            }
        }
    }

    /**
     * Returns the set that openQuoteDataFile stored in the map, not a copy, so a change made to it
     * shows in later lookups. The result is null when the chain had no options in options.csv, or
     * when PLAYBACK_OPTIONS was off so nothing was loaded.
     */
    @Override
    public
    Set<Option> getOptionsByUnderlying(String underlyingSymbol, String exchange) throws Exception {
        Set<Option> option = null;
        if (underlyingSymbolToOptionsMap.containsKey(underlyingSymbol + " " + exchange)) {
            option = underlyingSymbolToOptionsMap.get(underlyingSymbol + " " + exchange);
        }
        return option;
    }

    /**
     * The form QuoteManager calls; the chain's listeners are kept by QuoteManager.
     */
    @Override
    public
    void registerOptionsByUnderlying(String underlyingSymbol, String exchange) throws Exception {
        // No listener is passed; the three-argument form does not use one anyway.
        registerOptionsByUnderlying(underlyingSymbol, exchange, null);
    }

    @Override
    public
    void unregisterOptionsByUnderlying(String underlyingSymbol, String exchange) throws Exception {
        unregisterOptionsByUnderlying(underlyingSymbol, exchange, null);
    }

    /**
     * Adds the chain key and wakes the reader thread; registering the same chain again leaves a
     * single entry. tickerListener is not used.
     */
    public
    void registerOptionsByUnderlying(String underlyingSymbol, String exchange, TickerListener tickerListener) throws Exception {
        synchronized (lock) {
            optionRegisteredSet.add(QuoteManager.getInstance().getOptionChainKey(underlyingSymbol, exchange));
            lock.notifyAll();
        }
    }

    /**
     * Removes the chain key, then closes and drops its reader, so a later register reopens the
     * file from its first line. If close throws, the exception reaches the caller and the map
     * entry stays.
     */
    public
    void unregisterOptionsByUnderlying(String underlyingSymbol, String exchangeName, TickerListener quoteListener) throws Exception {
        synchronized (lock) {
            optionRegisteredSet.remove(QuoteManager.getInstance().getOptionChainKey(underlyingSymbol, exchangeName));
            // The chain's reader is closed under the lock, so the reader thread cannot be reading
            // it at that moment.
            if (optionChainTickerReaderMap.containsKey(QuoteManager.getInstance().getOptionChainKey(underlyingSymbol, exchangeName))) {
                RandomAccessFile randomAccessFile = optionChainTickerReaderMap.get(QuoteManager.getInstance().getOptionChainKey(underlyingSymbol, exchangeName));
                randomAccessFile.close();
                optionChainTickerReaderMap.remove(QuoteManager.getInstance().getOptionChainKey(underlyingSymbol, exchangeName));
            }
        }
    }

    /**
     * Registers a security for quote playback.
     */
    @Override
    public
    void register(Security security) throws Exception {
        // Adding the ticker while holding lock and calling notifyAll wakes a thread that is
        // waiting for its first registration. A ticker registered twice is stored once.
        synchronized (lock) {
            symbolSet.add(security.tickerSymbol);
            lock.notifyAll();
        }
    }

    @Override
    public
    void register(Security[] security) throws Exception {
        // Every ticker is added before a single notifyAll, so the thread sees the whole batch on
        // its next pass.
        synchronized (lock) {
            for (int i = 0; i < security.length; i++) {
                symbolSet.add(security[i].tickerSymbol);
            }
            lock.notifyAll();
        }
    }

    @Override
    public
    void unregister(Security security) throws Exception {
        // Closes the per-ticker reader while holding lock, so the reader thread cannot be in the
        // middle of reading it. A later register opens the file again from its first line.
        synchronized (lock) {
            symbolSet.remove(security.tickerSymbol);
            if (equityTickerReaderMap.containsKey(security.tickerSymbol)) {
                RandomAccessFile randomAccessFile = equityTickerReaderMap.get(security.tickerSymbol);
                randomAccessFile.close();
                equityTickerReaderMap.remove(security.tickerSymbol);
            }
            lock.notifyAll();
        }
    }

    @Override
    public
    void unregister(Security[] security) throws Exception {
        synchronized (lock) {
            for (int i = 0; i < security.length; i++) {
                symbolSet.remove(security[i].tickerSymbol);
                // remove returns the reader or null, which replaces the containsKey check used in
                // the single-security form.
                RandomAccessFile randomAccessFile = equityTickerReaderMap.remove(security[i].tickerSymbol);
                if (randomAccessFile != null)
                    randomAccessFile.close();
            }
            lock.notifyAll();
        }
    }

    public
    void register(Security security, String exchange) throws Exception {
        Log.info("PlaybackQuoteFeed", "register", "Method register(Security security, String exchange) not yet implemented.");
    }

    public
    void register(Security[] security, String exchange) throws Exception {
        Log.info("PlaybackQuoteFeed", "register", "Method register(Security[] security, String exchange) not yet implemented.");
    }

    public
    void unregister(Security[] security, String exchange) throws Exception {
        Log.info("PlaybackQuoteFeed", "unregister", "Method unregister(Security[] security, String exchange) not yet implemented.");
    }

    public
    void unregister(Security security, String exchange) throws Exception {
        Log.info("PlaybackQuoteFeed", "unregister", "Method unregister(Security security, String exchange) not yet implemented.");
    }

    /**
     * Sets the delay, opens the files and starts the thread. Failures in opening or starting are
     * logged and answered with stop, so they do not reach the caller, and the Level2 setup below
     * still runs. When LEVEL2 is "ON" and LEVEL2_QUOTE_ADAPTER names a class, that class is loaded
     * by reflection, built with its no-argument constructor and connected with the Level2
     * properties. Failures in that part do reach the caller.
     */
    @Override
    public
    void connect(Properties prop) throws Exception {
        this.quoteProperties = prop;
        try {
            delay = PropertyFile.getInstance().getLong("PLAYBACK_DELAY", 100, Required.IGNORE);
        } catch (Exception e) {
            delay = 100;
        }
        try {
            openQuoteDataFile();
            startReading();
        } catch (Exception e) {
            Log.error("PlaybackQuoteFeed", "connect", e);
            stop();
        }
        if ("ON".equals(prop.getProperty("LEVEL2", "OFF"))) {
            // Load and instantiate the Level2 Adapter...
            String className = prop.getProperty("LEVEL2_QUOTE_ADAPTER");
            if (className != null) {
                this.level2Adapter = (ILevel2QuoteAdapter) Class.forName(className).newInstance();
                this.level2Adapter.connect(PropertyFile.getInstance().getLevel2Properties());
            }
        }
    }

    @Override
    public
    boolean isAlive() {
        return true;
    }

    @Override
    public
    void reConnect() throws Exception {
        // The thread is kept before stop sets readerThread to null. join then waits until the old
        // thread leaves its loop. Without it, startReading would set run back to true and the old
        // thread could keep replaying next to the new one. connect then reopens the files from
        // their first lines.
        Thread oldThread = readerThread;
        stop();
        if (oldThread != null)
            oldThread.join();
        connect(quoteProperties);
    }

    @Override
    public
    void stop() throws Exception {
        // All shutdown work is done in stopReading.
        stopReading();
    }

    @Override
    public
    void register(Security security, String[] fieldIDs) throws Exception {
        Log.info("PlaybackQuoteFeed", "register", "Method register(Security security, String[] fieldIDs) not yet implemented.");
    }

    @Override
    public
    void register(Security security, String[] fieldIDs, String exchange) throws Exception {
        Log.info("PlaybackQuoteFeed", "register", "Method register(Security security, String[] fieldIDs, String exchange) not yet implemented.");
    }

    @Override
    public
    void register(Security[] security, String[] fieldIDs) throws Exception {
        Log.info("PlaybackQuoteFeed", "register", "Method register(Security[] security, String[] fieldIDs) not yet implemented.");
    }

    @Override
    public
    void register(Security[] security, String[] fieldIDs, String exchange) throws Exception {
        Log.info("PlaybackQuoteFeed", "register", "Method register(Security[] security, String[] fieldIDs, String exchange) not yet implemented.");
    }

    /**
     * Reads the cached Quote that playback last updated, and gives 0 when no Quote exists for the
     * ticker; the size, price and volume getters below follow the same pattern.
     */
    @Override
    public
    double getBid(Security symbol) throws Exception {
        Quote q = getQuote(symbol.tickerSymbol);
        if (q == null) {
            return 0;
        }
        return q.getBid();
    }

    @Override
    public
    int getBidSize(Security symbol) throws Exception {
        Quote q = getQuote(symbol.tickerSymbol);
        if (q == null) {
            return 0;
        }
        return q.getBidSize();
    }

    @Override
    public
    double getAsk(Security symbol) throws Exception {
        Quote q = getQuote(symbol.tickerSymbol);
        if (q == null) {
            return 0;
        }
        return q.getAsk();
    }

    @Override
    public
    int getAskSize(Security symbol) throws Exception {
        Quote q = getQuote(symbol.tickerSymbol);
        if (q == null) {
            return 0;
        }
        return q.getAskSize();
    }

    @Override
    public
    double getLast(Security symbol) throws Exception {
        Quote q = getQuote(symbol.tickerSymbol);
        if (q == null) {
            return 0;
        }
        return q.getLast();
    }

    @Override
    public
    long getVolume(Security symbol) throws Exception {
        // Volume holds whatever column 10 of the last replayed line set, through setFields.
        Quote q = getQuote(symbol.tickerSymbol);
        if (q == null) {
            return 0;
        }
        return q.getVolume();
    }

    @Override
    public
    double getAsNumber(Security security, String dataType) throws Exception {
        Log.info("PlaybackQuoteFeed", "getAsNumber", "Method getAsNumber() not yet implemented.");
        return -1;
    }

    @Override
    public
    String getAsText(Security security, String dataType) throws Exception {
        Log.info("PlaybackQuoteFeed", "getAsText", "Method getAsText() not yet implemented.");
        return "getAsText() not yet implemented";
    }

    @Override
    public
    double getDayLow(Security symbol) throws Exception {
        // The day low comes from column 14 of the last replayed line; day high, open and prior
        // close come from columns 13, 11 and 12.
        Quote q = getQuote(symbol.tickerSymbol);
        if (q == null) {
            return 0;
        }
        return q.getDayLow();
    }

    @Override
    public
    double getDayHigh(Security symbol) throws Exception {
        Quote q = getQuote(symbol.tickerSymbol);
        if (q == null) {
            return 0;
        }
        return q.getDayHigh();
    }

    @Override
    public
    double getOpen(Security symbol) throws Exception {
        Quote q = getQuote(symbol.tickerSymbol);
        if (q == null) {
            return 0;
        }
        return q.getOpen();
    }

    @Override
    public
    double getPriorClose(Security symbol) throws Exception {
        Quote q = getQuote(symbol.tickerSymbol);
        if (q == null) {
            return 0;
        }
        return q.getPriorClose();
    }

    @Override
    public
    OrderedQuoteBook getLevel2(String symbol) throws Exception {
        Log.info("PlaybackQuoteFeed", "getLevel2", "Method getLevel2() not yet implemented.");
        return null;
    }

    /**
     * Set only by connect, when LEVEL2 is ON and an adapter class is named; hasLevel2Data reports
     * whether it is set.
     */
    private ILevel2QuoteAdapter level2Adapter;

    @Override
    public
    boolean hasLevel2Data() {
        return (level2Adapter != null);
    }

    @Override
    public
    ILevel2QuoteAdapter getLevel2QuoteAdapter() throws Exception {
        return level2Adapter;
    }

    // Data formatters
    public static RecordFormatter OPTION_RECORD_FORMATTER;

    static {
        // Make sure the quotes directory exists
        File file = new File(PlaybackQuoteFeed.symbolsDir);
        // The static block runs after symbolsDir has been set, since that field is declared
        // earlier in the class. mkdir creates only the last directory in the path.
        boolean exists = file.isDirectory();
        if (!exists)
            file.mkdir();
        // Fields are listed in options.csv column order: OptionSymbol, UnderlyingSymbol,
        // ExpiryDate in yyyy/MM/dd HH:mm:ss form, StrikePrice, OptionType, ExerciseStyle and
        // Exchange. Fields are separated by commas and records by newlines.
        OPTION_RECORD_FORMATTER = new RecordFormatter(
                new FieldFormatter[]
                        {
                                new FieldFormatter("OptionSymbol", new PropertyFormatter(Option.PROPERTIES.PROPERTY_SYMBOL, 1, StringFormatter.DEFAULT)),
                                new FieldFormatter("UnderlyingSymbol", new PropertyFormatter(Option.PROPERTIES.PROPERTY_UNDERLYING_SYMBOL, 1, StringFormatter.DEFAULT)),
                                new FieldFormatter("ExpiryDate", new PropertyFormatter(Option.PROPERTIES.PROPERTY_EXPIRATION_DATE, 1, new TimestampFormatter("yyyy/MM/dd HH:mm:ss"))),
                                new FieldFormatter("StrikePrice", new PropertyFormatter(Option.PROPERTIES.PROPERTY_STRIKE_PRICE, 1, new DoubleFormatter(5, 0))),
                                new FieldFormatter("OptionType", new PropertyFormatter(Option.PROPERTIES.PROPERTY_TYPE, 1, new EnumFormatter(Option.OptionType.class))),
                                new FieldFormatter("ExerciseStyle", new PropertyFormatter(Option.PROPERTIES.PROPERTY_EXERCISE_STYLE, 1, new EnumFormatter(Option.ExerciseStyle.class))),
                                new FieldFormatter("Exchange", new PropertyFormatter(Option.PROPERTIES.PROPERTY_EXCHANGE, 1, StringFormatter.DEFAULT))
                        },
                ",", "\n");
        // The following causes the Record formatter to exclude the delimiter from the last field...
        OPTION_RECORD_FORMATTER.setDelimitLastField(false);
        // Create Option objects through their constructor taking the property map...
        OPTION_RECORD_FORMATTER.setObjectCreator(new RecordFormatter.CustomObjectCreator(Option.class, Option.PROPERTIES.PROPERTY_MAP));
    }

}// end: class PlaybackQuoteFeed
