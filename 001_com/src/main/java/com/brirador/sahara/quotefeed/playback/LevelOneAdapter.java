package com.brirador.sahara.quotefeed.playback;

import com.brirador.base.Security;
import com.brirador.sahara.quotefeed.AbstractQuoteAdapter;
import com.brirador.sahara.quotefeed.Quote;
import com.brirador.sahara.quotefeed.QuoteFeedStatusController;
import com.brirador.sahara.quotefeed.QuoteManager;
import com.brirador.sahara.quotefeed.Ticker;
import com.brirador.sahara.quotefeed.level2.ILevel2QuoteAdapter;
import com.brirador.utils.Log;
import com.brirador.utils.SimpleTimer;
import com.brirador.utils.properties.PropertyFile;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

/**
 * Level one guote fee adapter, which feeds level ones data from a file.
 *
 * @see com.brirador.sahara.quotefeed.playback.OrderedQuoteListImpl
 */
public class LevelOneAdapter extends AbstractQuoteAdapter {
    /**
     * Filile processor class.
     */
    private class FileProcessor implements Runnable {
        /**
         * Playback state survives between timer ticks: the open reader, the wall-clock time of the
         * last tick, and the file timestamp that closed the last window.
         */
        private FileReader fr;
        private BufferedReader br;
        private long lastTime;
        private long lastStrTime;
        /**
         * Holds the latest line per symbol read in one tick, so several lines for one symbol in
         * the same window collapse into a single quote update.
         */
        private Map stringMap = new HashMap();
        private int rate;
        private String fileName;
        private boolean repeat;

        /**
         * Run method implemented for Runnable.
         */
        public void run() {
            // A tick already due when stop was called does nothing.
            if (stopped) return;
            try {
                // Cleared at the start of every tick so only lines read in this tick are
                // published.
                this.stringMap.clear();
                if (this.br == null) {
                    this.fr = new FileReader(this.fileName);
                    this.br = new BufferedReader(this.fr, 10 * 1024 * 1024);
                    // The first line of the file is skipped when it is opened, including each
                    // reopen after end of file.
                    this.br.readLine();
                }

                // Compute the elapse time;
                if (this.lastTime == 0L) this.lastTime = System.currentTimeMillis();
                // Rate times wall-clock milliseconds since the last tick gives the window of file
                // time to replay. With RATE 5 and the 1000 ms timer, each tick covers about 5000
                // ms of file time. On the first tick lastTime has just been set, so the window is
                // 0 and the loop stops at the first registered line.
                long elapseTime = this.rate * (System.currentTimeMillis() - this.lastTime);
                this.lastTime = System.currentTimeMillis();

                // Loop the symbol list.
                String input = null;
                while ((input = this.br.readLine()) != null) {
                    int firstComma = input.indexOf(',');
                    int secondComma = input.indexOf(',', firstComma + 1);
                    int thirdComma = input.indexOf(',', secondComma + 1);
                    // The symbol is the third field and the timestamp the second. A line with
                    // fewer than three commas or a timestamp that is not a number is logged and
                    // skipped.
                    String quoteStr;
                    long timeValue;
                    try {
                        quoteStr = input.substring(secondComma + 1, thirdComma);
                        timeValue = Long.parseLong(input.substring(firstComma + 1, secondComma));
                    }
                    catch (RuntimeException e) {
                        Log.error("LevelOneAdapter", "run", "Skipping malformed line '" + input + "'.");
                        continue;
                    }

                    // Unregistered symbols are skipped before the time check, so they never move
                    // lastStrTime.
                    if (!registeredSymbols.contains(quoteStr)) continue;
                    // The line is stored before the window check, so the line that closes the
                    // window is still published this tick.
                    this.stringMap.put(quoteStr, input);

                    if (this.lastStrTime == 0L) this.lastStrTime = timeValue;
                    long elapseValue = timeValue - this.lastStrTime;
                    // File timestamps are compared directly with elapseTime, which is in
                    // milliseconds, so the timestamp column is treated as milliseconds.
                    if (elapseValue >= elapseTime) {
                        this.lastStrTime = timeValue;
                        break;
                    }
                }

                // At end of file the reader and both clocks are reset, so the next tick reopens
                // the file and restarts timing. Lines gathered before end of file are still
                // published below.
                if (input == null) {
                    if (!this.repeat) timer.stop();
                    this.br.close();
                    this.br = null;
                    this.fr =null; 
                    this.lastStrTime = 0L;
                    this.lastTime = 0L;
                }

                for (Iterator i = this.stringMap.values().iterator(); i.hasNext();) {
                    input = (String) i.next();

                    String[] tokens = input.split(",");
                    // Symbols with no ticker in the quote manager are skipped.
                    Ticker ticker = getTicker(tokens[2]);

                    if (ticker != null) {
                        Quote quote = ticker.getQuote(); 

                        /*
                        * 0       File ID. (null)
                        * 1       Timestamp.
                        * 2       Symbol.
                        * 3       Bid.
                        * 4       Bid Size.
                        * 5       Ask Size.
                        * 6       Ask.
                        * 7       Last price.
                        * 8       Last size.
                        * 9       Volume.
                        * 10      Open.
                        * 11      Day high.
                        * 12      Day low.
                        * 13      Close.
                        */
                        // Every field up to index 13 is read, so a shorter line, or a field that is
                        // not a number, is logged and skipped; the other symbols are still
                        // published.
                        try {
                            quote.setBid(Double.parseDouble(tokens[3]));
                            quote.setBidSize(Integer.parseInt(tokens[4]));
                            quote.setAskSize(Integer.parseInt(tokens[5]));
                            quote.setAsk(Double.parseDouble(tokens[6]));
                            quote.setLast(Double.parseDouble(tokens[7]));
                            quote.setLastSize(Integer.parseInt(tokens[8]));
                            quote.setVolume(Long.parseLong(tokens[9]));
                            quote.setOpen(Double.parseDouble(tokens[10]));
                            quote.setDayHigh(Double.parseDouble(tokens[11]));
                            quote.setDayLow(Double.parseDouble(tokens[12]));
                            quote.setPriorClose(Double.parseDouble(tokens[13]));
                        }
                        catch (RuntimeException e) {
                            Log.error("LevelOneAdapter", "run", "Skipping malformed line '" + input + "'.");
                            continue;
                        }

                        // Listeners are notified only after every field is set, so they never see
                        // a half-updated quote.
                        ticker.fireQuoteUpdated();
                    }
                }
            }
            catch (Throwable t) {
                // Any other failure (missing file, I/O) drops the reader and clocks. With repeat
                // on, the next tick replays from the start of the file.
                Log.error("LevelOneAdapter", "run", "Failed to process playback file '" + this.fileName + "'.", t);
                try {
                    if (this.br != null) this.br.close();
                    else if (this.fr != null) this.fr.close();
                }
                catch (Throwable e) {
                }
                finally {
                    this.br = null;
                    this.fr = null;
                    this.lastStrTime = 0L;
                    this.lastTime = 0L;
                    if (!this.repeat) timer.stop();
                }
            }
        }

        /**
         * @param rate Sets rate to the reading.
         */
        public void setRate(int rate) {
            this.rate = rate;
        }

        /**
         * @param fileName Sets file name to read to.
         */
        public void setFile(String fileName) {
            this.fileName = fileName;
        }

        /**
         * @param repeat Sets repeat flag to read to.
         */
        public void setRepeat(boolean repeat) {
            this.repeat = repeat;
        }
    }

    /**
     * Synchronized because register and unregister run on caller threads while the timer thread
     * calls contains.
     */
    private Set registeredSymbols = Collections.synchronizedSet(new HashSet());
    private final transient QuoteManager QUOTE_MANAGER = QuoteManager.getInstance();
    private Properties prop;
    private SimpleTimer timer;
    /**
     * Set by stop; the next register (QuoteManager registers its symbols again when it starts)
     * starts the timer again, and playback goes on from where it stopped.
     */
    private volatile boolean stopped;

    private boolean islevel2Supported;
    private ILevel2QuoteAdapter level2Adapter;
    private String level2AdapterClass;

    /**
     * Returns a ticker object for given ticker symbol and ticker type
     *
     * @param tickerSymbol Ticker symbol.
     * @return Ticker Ticker object.
     */
    public synchronized Ticker getTicker(String tickerSymbol) {
        return QUOTE_MANAGER.getTickerWithTickerSymbol(tickerSymbol);
    }

    /**
     * Connects to the data source.
     * 
     * @param p Properties object used for connection to the datasoruce.
     * @throws java.lang.Exception To be determined.
     */
    public void connect(Properties p) throws Exception {
        // Status stays disconnected on every early return below; it is set to connected only once
        // the timer has started.
        QuoteFeedStatusController.getInstance().getQuoteFeedStatus().setConnected(false);

        // Load property file.
        String configFileName = p.getProperty("CONFIG_FILE", PropertyFile.getInstance().getRootDir() + File.separator + "data" + File.separator +
                "workspace" + File.separator + "sim" + File.separator + "level1playback.config");
        File configFile = new File(configFileName);
        if (configFile.exists()) {
            Log.notice("LevelOneAdapter", "connect", "Loading playback quote feed file: " + configFileName);
            this.prop = new Properties();

            FileInputStream fis = null;
            try {
                fis = new FileInputStream(configFile);
                this.prop.load(fis);
            }
            catch (Throwable t) {
                Log.error("LevelOneAdapter", "connect", "Failed to load file '" + configFileName + "'.", t);
                return;
            }
            finally {
                if (fis != null) try { fis.close(); } catch (Throwable t) { }
            }

            // Get all configuration parameters.
            int rate = Integer.parseInt(this.prop.getProperty("RATE", "1"));
            String fileName = this.prop.getProperty("FILE");
            String repeatString = this.prop.getProperty("REPEAT", "YES").toUpperCase().trim();
            boolean repeat = false;
            // After upper-casing and trimming, only YES, ON or TRUE enable repeat; any other value
            // disables it.
            if ("YES".equals(repeatString) || "ON".equals(repeatString) || "TRUE".equals(repeatString)) repeat = true;

            // Start source file.
            if (fileName != null && new File(fileName).exists()) {
                // Start level 2 adapter if level2 data header is set.
                if ("ON".equals(p.getProperty("LEVEL2", "OFF"))) {
                    // The level 2 settings come from the caller's properties, not from the
                    // playback config file.
                    this.islevel2Supported = true;
                    this.level2AdapterClass = p.getProperty("LEVEL2_QUOTE_ADAPTER");
                }

                // Start processor timer.
                FileProcessor fileProcessor = new FileProcessor();
                fileProcessor.setRate(rate);
                fileProcessor.setFile(fileName);
                fileProcessor.setRepeat(repeat);

                // The processor runs every 1000 ms, and that period feeds the elapsed-time window
                // in run().
                this.timer = new SimpleTimer(fileProcessor, 1000L);
                this.timer.start();

                // Change quote feed status.
                QuoteFeedStatusController.getInstance().getQuoteFeedStatus().setConnected(true);
            }
            else {
                Log.error("LevelOneAdapter", "connect", "Playback level 1 source file '" + fileName + "' not found.");
                return;
            }
        }
        else {
            Log.error("LevelOneAdapter", "connect", "Playback quote feed file '" + configFileName + "' not found.");
            return;
        }
    }

    /**
     * isAlive method indicates whether the quote adapter is alive or not.
     *
     * @return boolean 'true' indicates it is alive; 'false' otherwise.
     */
    public boolean isAlive() {
        // The playback feed always reports itself alive.
        return true;
    }

    /**
     * reConnect the data source connection. This may have to be called in
     * case the data source goes down in middle of the execution.
     *
     * @throws java.lang.Exception To be determined.
     */
    public void reConnect() throws Exception {
    }

    /**
     * Register to streaming data for for Ticker objects for given security object.
     *
     * @param security indigo.Security object.
     */
    public void register(Security security) throws Exception {
        this.registeredSymbols.add(security.getSymbol());
        resume();
    }

    /**
     * Register to streaming data for for Ticker objects for given array 
     *of security objects.
     *
     * @param security indigo.Security object.
     */
    public void register(Security security[]) throws Exception {
        for (int i = 0; i < security.length; i++) this.registeredSymbols.add(security[i].getSymbol());
        resume();
    }

    /**
     * Register to streaming data for for Ticker object for given ticker symbol.
     * For some datasources it may be necessary to match security type with ticker
     *symbol. In that case this method will also be used to match the ticker symbol
     * with the security.
     *
     * @param security indigo.Security object.
     * @param fieldNames String array containing field names.
     * @param tickerSymbol Ticker symbol for the security
     */
    public void register(Security security, String fieldNames[], String tickerSymbol) throws Exception {
        this.register(security);
    }

    /**
     * Register to streaming data for for Ticker object for given ticker symbol.
     *
     * @param security indigo.Security object.
     * @param fieldNames String array containing field names.
     */
    public void register(Security security, String fieldNames[]) throws Exception {
        this.register(security);
    }

    /**
     * Register to streaming data for for Ticker object for given array of
     *ticker symbols.
     *
     * @param security Array of ticker Security objects.
     * @param fieldNames String array containing ids of field.
     * @param tickerSymbol Ticker symbol.
     */
    public void register(Security[] security, String[] fieldNames, String tickerSymbol) throws Exception {
        this.register(security);
    }

    /**
     * Register to streaming data for for Ticker object for given array of
     *ticker symbols.
     *
     * @param security Array of ticker Security objects.
     */
    public void register(Security[] security, String fieldNames[]) throws Exception {
        this.register(security);
    }

    /**
     * Unregister to streaming data for given Security object.
     *
     * @param security indigo.Security object.
     */
    public void unregister(Security security) throws Exception {
        this.registeredSymbols.remove(security.getSymbol());
    }

    /**
     * Unregister to streaming data for given Security object.
     *
     * @param security indigo.Security object.
     */
    public void unregister(Security security[]) throws Exception {
        for (int i = 0; i < security.length; i++) this.registeredSymbols.remove(security[i].getSymbol());
    }

    /**
     * Stops the playback timer. The playback file stays open for a later resume.
     */
    public void stop() throws Exception {
        this.stopped = true;
        if (this.timer != null) this.timer.stop();
    }

    /**
     * Starts the timer again after stop.
     */
    private void resume() {
        if (this.stopped) {
            this.stopped = false;
            if (this.timer != null) this.timer.start();
        }
    }

    /**
     * Indicates whether this adapter Implementation for level2 datastream.
     */
    public boolean hasLevel2Data() {
        return this.islevel2Supported;
    }

    /**
     * Returns implementation for level2 adapter.
     */
    public ILevel2QuoteAdapter getLevel2QuoteAdapter() throws Exception {
        // The level 2 adapter is created on the first request, not in connect.
        if (this.level2Adapter == null) return startL2Adapter();
        return this.level2Adapter;
    }

    /**
     * Starts and provides level2 adapter.
     */
    private ILevel2QuoteAdapter startL2Adapter() throws Exception {
        try {
            // The class name is set only when LEVEL2 is ON, and the class needs a public
            // no-argument constructor for newInstance.
            this.level2Adapter = (ILevel2QuoteAdapter) Class.forName(this.level2AdapterClass).newInstance();
            this.level2Adapter.connect(PropertyFile.getInstance().getLevel2Properties());
        }
        catch (Exception e) {
            Log.error("LevelOneAdapter", "startL2Adpater", e);
            // Rethrown after logging so the caller sees the failure.
            throw e;
        }

        return this.level2Adapter;
    }
}
