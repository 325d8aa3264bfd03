package com.brirador.sahara.quotefeed.playback;

import com.brirador.base.Security;
import com.brirador.sahara.quotefeed.level2.AbstractLevel2QuoteAdapter;
import com.brirador.sahara.quotefeed.level2.Level2Quote;
import com.brirador.sahara.quotefeed.level2.OrderedQuoteBook;
import com.brirador.sahara.quotefeed.level2.OrderedQuoteList;
import com.brirador.utils.Log;
import com.brirador.utils.properties.PropertyFile;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * This class is used to simulate level 2 data from the file.
 * <pre>
 * <b>File Description Convention.</b>
 * </pre>
 * COMMAND, SYMBOL, TYPE, SOURCE, MM, PRICE, SIZE, MS, DATE-TIME
 * <pre>
 * <b>File Sample.</b>
 * U,INTC,B,MSDW,MM1,23.23,3333,648254768,20070729 17:36:35
 * U,EWI,A,BRUT,MM1,10.23,3200,648269858,20070729 17:34:31
 * U,GS,A,MSDW,MM2,10.11,3342,648298800,20070729 17:33:04
 * D,GE,B,LEH,MM1,10.10,4444,648312467,20070729 17:28:20
 * U,T,B,BRUT,MM3,10.71,3200,648334433,20070729 17:25:58
 * </pre>
 * The first line of the file is skipped.
 */
public class LevelTwoAdapter extends AbstractLevel2QuoteAdapter {
    // Symbol to quote book map.
    private Map symbolToOrderedQuoteBookMap = Collections.synchronizedMap(new HashMap());

    /**
     * The playback thread and disconnect both use this reader; null means no open file.
     */
    private BufferedReader br;
    /**
     * -1 marks that no line has been replayed yet, so the first line after each (re)open plays
     * with no delay.
     */
    private long lastTime = -1L;
    /**
     * Volatile so the playback thread sees the flag cleared by disconnect.
     */
    private volatile boolean running = true;
    /**
     * The thread of the latest connect. An older thread still sleeping when connect is called
     * again stops at its next line instead of reading the new file alongside it.
     */
    private volatile Thread player;
    private boolean looping = true;
    private String fileName;

    /**
     * Divisor for the replay delay: 2.0 halves each wait, 0.5 doubles it.
     */
    private double speed = 1.0d;

    /**
     * Method for different data needs.
     */
    public OrderedQuoteList createOrderQuoteList(Comparator dateTimeComparator, int tierType) {
        // Ask lists sort prices ascending and all other tiers descending; the comparator argument
        // is not used.
        return new OrderedQuoteListImpl(tierType==Level2Quote.ASK);
    }

    /**
     * Connects data service.
     */
    public void connect(Properties props) throws Exception {
        // Load property file.
        String configFileName = props.getProperty("CONFIG_FILE", PropertyFile.getInstance().getRootDir() + File.separator + "data" + File.separator +
                "workspace" + File.separator + "sim" + File.separator + "level2playback.config");
        
        File configFile = new File(configFileName);
        if (configFile.exists()) {
            Log.notice("LevelTwoAdapter", "connect", "Loading playback quote feed file: " + configFileName);
            // The caller's properties are replaced by the config file contents; only CONFIG_FILE
            // is read from them.
            props = new Properties();

            FileInputStream fis = null;
            try {
                fis = new FileInputStream(configFile);
                props.load(fis);
            }
            catch (Throwable t) {
                Log.error("LevelTwoAdapter", "connect", "Failed to load file '" + configFileName + "'.", t);
                return;
            }
            finally {
                if (fis != null) try { fis.close(); } catch (Throwable t) { }
            }

            // Get all configuration parameters.
            this.fileName = props.getProperty("FILE");
            if (this.fileName != null && new File(this.fileName).exists()) {
                String repeat = props.getProperty("REPEAT", "YES").toUpperCase().trim();
                repeat = repeat.toUpperCase();
                // Only NO, OFF or FALSE stop looping, so a missing or unknown REPEAT value loops.
                if ("NO".equals(repeat) || "OFF".equals(repeat) || "FALSE".equals(repeat)) this.looping = false;

                String multiplier = props.getProperty("RATE");
                if (multiplier != null) {
                    this.speed = Double.parseDouble(multiplier);
                }
                br = new BufferedReader(new FileReader(this.fileName));
                this.lastTime = -1L;
                this.running = true;

                // Each connect starts its own playback thread, which runs until running is
                // cleared or a later connect replaces it.
                this.player = new Thread() {
                    public void run() {
                        loop();
                    }
                };
                this.player.start();
            }
            else {
                Log.error("LevelTwoAdapter", "connect", "Playback level 2 source file '" + this.fileName + "' not found.");
                return;
            }
        }
        else {
            Log.error("LevelTwoAdapter", "connect", "Playback quote feed file '" + configFileName + "' not found.");
            return;
        }
    }

    /**
     * Disconnects data service.
     */
    public void disconnect() throws Exception {
        try {
            // The flag is cleared first so the loop exits after the line it is handling.
            this.running = false;
            if (this.br != null) {
                this.br.close();
                this.br = null;
            }
        }
        catch (Throwable t) {
        }
    }

    /**
     * Returns OrderedQuoteBook object for given symbol.
     */
    public synchronized OrderedQuoteBook getQuoteBook(String symbol) {
        OrderedQuoteBook orderedQuoteBook = (OrderedQuoteBook) this.symbolToOrderedQuoteBookMap.get(symbol);
        // A book is created on first request for a symbol and kept for later calls (synchronized: the
        // player thread and a caller asking first must not each create one).
        if (orderedQuoteBook == null) {
            orderedQuoteBook = new OrderedQuoteBook(symbol);
            this.symbolToOrderedQuoteBookMap.put(symbol, orderedQuoteBook);
        }
        return orderedQuoteBook;
    }

    /**
     * Start showing quotes for several indigo.Security objects.
     */
    public void register(Security[] symbols) throws Exception {
    }

    /**
     * Stop showing quotes for several indigo.Security objects.
     */
    public void unregister(Security[] symbols) throws Exception {
    }

    /**
     * Start showing quotes for several symbols.
     */
    public void register(String[] symbols) throws Exception {
    }

    /**
     * Stop showing quotes for several symbols.
     */
    public void unregister(String[] symbols) throws Exception {
    }

    private void loop() {
        try {
            // Skip the first comments line.
            br.readLine();
            while (this.running && this.player == Thread.currentThread()) {
                this.readLine();
            }
        }
        catch (Throwable t) {
            Log.error("LevelTwoAdapter", "loop", t);
            try {
                this.br.close();
            }
            catch (Throwable t2) {
            }
            finally {
                this.br = null;
            }
        }
    }

    private void readLine() throws Throwable {
        // With no reader open, the loop sleeps a second instead of spinning.
        if (this.br == null) {
            Thread.sleep(1000L);
            return;
        }
        
        String input = this.br.readLine();
        // At end of file the reader is reopened and lastTime reset, so the new pass does not wait
        // on the gap from the previous pass's last line.
        if (input == null) {
            this.br.close();
            this.br = null;
            if (this.looping) {
                this.br = new BufferedReader(new FileReader(this.fileName));
                this.lastTime = -1L;
            }
            else {
                this.running = false;
            }
            return;
        }

        // Whitespace around commas is ignored. Every line, D lines included, needs at least nine
        // fields, because fields 7 and 8 are always read.
        String[] elements = input.split("\\s*,\\s*");
        String command = elements[0];
        String symbol = elements[1];
        String type = elements[2];
        String marketSource = elements[3];
        String marketMaker = elements[4];
        double price = 0.0d;
        int size = 0;
        long timeOffset = Long.parseLong(elements[7]);
        String absTime = elements[8];

        // Price and size are parsed only for U, so D lines may leave fields 5 and 6 empty.
        if ("U".equals(command)) {
            price = Double.parseDouble(elements[5]);
            size = Integer.parseInt(elements[6]);
        }

        // The delay is the gap between MS values. For 648254768 then 648269858 it is 15090 ms,
        // which sleeps 7545 ms at RATE 2. A decreasing MS value gives a negative sleep, which
        // throws and ends the loop.
        long delay = this.lastTime < 0L ? 0L : timeOffset - this.lastTime;
        this.lastTime = timeOffset;
        Thread.sleep((long) (delay / this.speed));

        OrderedQuoteBook quoteBook = this.getQuoteBook(symbol);
        // Any type other than A goes to the bid list.
        OrderedQuoteList quoteList = "A".equals(type) ? quoteBook.getAskList() : quoteBook.getBidList();

        if ("U".equals(command)) {
            quoteList.updateQuote(marketSource, marketMaker, symbol, price, size);
        }
        else {
            // Any command other than U removes the market maker.
            quoteList.removeQuote(marketSource, marketMaker);
        }
    }
}
