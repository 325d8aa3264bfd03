/*
 * Simulates a quote feed for testing. Subclasses supply one number per symbol through getValue,
 * and every quote field and every getter answers with that number, cast as needed. Registered
 * ticker strings go into a shared set. A daemon thread started in the constructor walks that set
 * in batches of up to six symbols, rewrites each cached quote through adjustQuote and fires an
 * update, sleeping pauseLength ms between batches while pause is set. stop clears the set and
 * marks the feed down, so later registrations are refused until reConnect; getLiveChart builds
 * random chart history for security, tick, intraday and daily queries.
 */
package com.brirador.sahara.quotefeed.testfeed;

import com.brirador.base.Security;
import com.brirador.neuron.gui.charts.HistoricQueryFactory;
import com.brirador.sahara.quotefeed.AbstractQuoteAdapter;
import com.brirador.sahara.quotefeed.Quote;
import com.brirador.sahara.quotefeed.QuoteFeedStatusController;
import com.brirador.sahara.quotefeed.level2.AbstractLevel2QuoteAdapter;
import com.brirador.sahara.quotefeed.level2.ILevel2QuoteAdapter;
import com.brirador.sahara.quotefeed.level2.OrderedQuoteBook;
import com.brirador.utils.Log;
import com.brirador.utils.properties.PropertyFile;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Generic adapter for sample data
 */
public abstract class TestQuoteFeed extends AbstractQuoteAdapter {

    /**
     * Holds ticker strings, not Security objects, so unregister must remove by tickerSymbol for an
     * entry to match.
     */
    protected Set symbols = new CopyOnWriteArraySet();
    /**
     * Cleared by stop and set again by reConnect; registerSymbol refuses new symbols while it is
     * false, and isAlive reports it. The updater thread never reads it, so stop halts updates only
     * by emptying the set.
     */
    protected boolean run = true;
    /**
     * Starts true, so the updater sleeps before each batch; when false, batches follow one another
     * with no sleep.
     */
    protected boolean pause = true;
    /**
     * Sleep time in milliseconds, read on every pass, so a new setPauseLength value takes effect
     * at the next batch.
     */
    protected long pauseLength = 500;
    
    /**
     * Created as the object is built and started in the constructor; the loop below has no exit,
     * so the thread runs for the life of the JVM.
     */
    protected Thread thread = new Thread(new Runnable() {

        @Override
        public void run() {
            // The set is changed by register and unregister on other threads; each iterator
            // works on a snapshot. next() throws when the set is empty or used up, and the catch
            // below restarts the iteration.
            Iterator it = symbols.iterator();
            while (true) {
                try {
                    if (pause) {
                        Thread.sleep(pauseLength);
                    }
                    // count runs from 0 to 5 inclusive, so a batch sends up to six updates and the
                    // iterator carries over to the next batch. With three symbols, next() throws
                    // on the fourth call, and the catch restarts from the first symbol after one
                    // sleep.
                    int count = 0;
                    while (count <= 5) {
                        count++;
                        String symbol = (String) it.next();
                        // A null element restarts the walk at the first symbol without sending an
                        // update, and that pass still counts toward the six.
                        if (symbol == null) {
                            it = symbols.iterator();
                            continue;
                        }
                        // The quote returned by the inherited getQuote is changed in place, then
                        // listeners are told by ticker.
                        adjustQuote(getQuote(symbol));
                        fireQuoteUpdated(symbol);
                    }
                } catch (Exception e) {
                    // iterator exhausted or symbols changed: start over
                    try {
                        // A fresh iterator sees the set as it is now, so symbols added or removed
                        // since the last snapshot are picked up here.
                        it = symbols.iterator();
                        if (pause) {
                            Thread.sleep(pauseLength);
                        }
                    } catch (Exception e1) {
                        // An interrupted sleep or a negative pauseLength lands here; the trace is
                        // printed and the outer loop goes on.
                        e1.printStackTrace();
                    }
                }
            }
        } // end of method run
    });

    public TestQuoteFeed() {
        // Priority 3 is below the normal priority of 5, and as a daemon the thread does not keep
        // the JVM alive.
        thread.setPriority(3);
        thread.setDaemon(true);
        thread.start();
    }

    /**
     * Supplies every value the feed reports for a ticker; adjustQuote and each getter make their
     * own call, so a subclass may return a new number on each call.
     */
    protected abstract double getValue(String symbol);

    /**
     * Each field takes its own getValue call, with sizes cast to int and volume to long. With
     * TwoQuoteFeed every price reads 2.0, and the sizes and the volume read 2.
     */
    protected void adjustQuote(final Quote q) {
        final String symbol = q.getSymbol();
        q.setAsk(getValue(symbol));
        q.setBid(getValue(symbol));

        q.setAskSize((int) getValue(symbol));
        q.setBid(getValue(symbol));
        q.setBidSize((int) getValue(symbol));

        q.setDayHigh(getValue(symbol));
        q.setDayLow(getValue(symbol));

        q.setLast(getValue(symbol));

        q.setOpen(getValue(symbol));
        q.setPriorClose(getValue(symbol));

        q.setVolume((long) getValue(symbol));
    }

    /**
     * Every register overload ignores fieldIDs and exchange and hands the securities on to
     * registerSymbol.
     */
    public void register(Security symbol) throws Exception {
        registerSymbol(new Security[]{symbol});
    }

    public void register(Security symbol, String[] fieldIDs) throws Exception {
        registerSymbol(new Security[]{symbol});
    }

    public void register(Security[] symbols) throws Exception {
        registerSymbol(symbols);
    }

    public void register(Security[] symbols, String[] fieldIDs) throws Exception {
        registerSymbol(symbols);
    }

    /**
     * Removes by ticker; a ticker not in the set is ignored. The updater may still send one more
     * update for it from the snapshot it is walking.
     */
    public void unregister(Security symbol) throws Exception {
        this.symbols.remove(symbol.tickerSymbol);
    }

    public void unregister(Security[] symbol) throws Exception {
        final int LENGTH = symbol.length;

        for (int i = 0; i < LENGTH; i++) {
            this.symbols.remove(symbol[i].tickerSymbol);
        }
    }

    public void register(Security symbol, String exchange) throws Exception {
        registerSymbol(new Security[]{symbol});
    }

    public void register(Security symbol, String[] fieldIDs, String exchange) throws Exception {
        registerSymbol(new Security[]{symbol});
    }

    public void register(Security[] symbols, String exchange) throws Exception {
        registerSymbol(symbols);
    }

    public void register(Security[] symbols, String[] fieldIDs, String exchange) throws Exception {
        registerSymbol(symbols);
    }

    /**
     * The exchange is ignored, as in the register overloads.
     */
    public void unregister(Security symbol, String exchange) throws Exception {
        unregister(symbol);
    }

    public void unregister(Security[] symbols, String exchange) throws Exception {
        unregister(symbols);
    }

    /**
     * Reports only the run flag, not whether the updater thread is alive.
     */
    public boolean isAlive() {
        return run;
    }

    /**
     * Each getter returns a fresh getValue for the ticker, cast to the return type, rather than
     * reading the cached Quote.
     */
    public double getBid(Security symbol) throws Exception {
        return getValue(symbol.tickerSymbol);
    }

    public double getAsk(Security symbol) throws Exception {
        return getValue(symbol.tickerSymbol);
    }

    public double getLast(Security symbol) throws Exception {
        return getValue(symbol.tickerSymbol);
    }

    public long getVolume(Security symbol) throws Exception {
        return (long) getValue(symbol.tickerSymbol);
    }

    public double getAsNumber(Security symbol, String dataType) throws Exception {
        return getValue(symbol.tickerSymbol);
    }

    /**
     * String concatenation gives the text of the double, so a value of 2 reads 2.0.
     */
    public String getAsText(Security symbol, String dataType) throws Exception {
        return "" + getValue(symbol.tickerSymbol);
    }

    public int getBidSize(Security symbol) throws Exception {
        return (int) getValue(symbol.tickerSymbol);
    }

    public int getAskSize(Security symbol) throws Exception {
        return (int) getValue(symbol.tickerSymbol);
    }

    public double getDayLow(Security symbol) throws Exception {
        return getValue(symbol.tickerSymbol);
    }

    public double getDayHigh(Security symbol) throws Exception {
        return getValue(symbol.tickerSymbol);
    }

    public double getOpen(Security symbol) throws Exception {
        return getValue(symbol.tickerSymbol);
    }

    public double getPriorClose(Security symbol) throws Exception {
        return getValue(symbol.tickerSymbol);
    }

    /**
     * Level 2 is set up only when LEVEL2 is true by PropertyFile.isTrue. The adapter class name
     * comes from the global property file, with the random adapter as the default, and a later
     * connect keeps the adapter already made. The feed is marked connected either way.
     */
    public void connect(Properties props) throws Exception {
        String hasLevel2 = props.getProperty("LEVEL2", "false");
        if (PropertyFile.isTrue(hasLevel2)) {
            if (l2Adapter == null) {
                l2Adapter = (AbstractLevel2QuoteAdapter) Class.forName(PropertyFile.getInstance().getProperty(
                        "QUOTE_FEED1LEVEL2_QUOTE_ADAPTER",
                        "com.brirador.sahara.quotefeed.testfeed.RandomLevel2Adapter")).newInstance();
                l2Adapter.connect(props);
            }
        }
        QuoteFeedStatusController.getInstance().getQuoteFeedStatus().setConnected(true);
    }

    /**
     * Returns null for every symbol; any level 2 data is reached through getLevel2QuoteAdapter.
     */
    public OrderedQuoteBook getLevel2(String symbol) throws Exception {

        return null;
    }

    /**
     * Only allows registration again; tickers cleared by stop must be registered anew before
     * updates resume.
     */
    public void reConnect() throws Exception {
        run = true;
    }

    /**
     * Each ticker gets one update at once on the caller's thread, before the updater thread
     * reaches it. A ticker already in the set stays single but still gets this update.
     */
    protected void registerSymbol(Security[] symbols) {
        if (!this.run) {
            Log.notice(getClass().getName(), "registerSymbol(Security[] symbols)", "Quotefeed is down..Not registering for symbols");
            return;
        }

        final int LENGTH = symbols.length;
        for (int i = 0; i < LENGTH; i++) {
            this.symbols.add(symbols[i].tickerSymbol);
            adjustQuote(getQuote(symbols[i].tickerSymbol));
            fireQuoteUpdated(symbols[i].tickerSymbol);
        }
    }

    /**
     * Emptying the set idles the updater thread, which keeps running and sleeping.
     */
    public void stop() throws Exception {
        this.symbols.clear();
        this.run = false;
    }


    public boolean isPause() {
        return pause;
    }

    public long getPauseLength() {
        return pauseLength;
    }

    public void setPause(boolean pause) {
        this.pause = pause;
    }

    public void setPauseLength(long pauseLength) {
        this.pauseLength = pauseLength;
    }

    /**
     * Stays null until connect loads a level 2 adapter; hasLevel2Data tests it.
     */
    private AbstractLevel2QuoteAdapter l2Adapter = null;

    public ILevel2QuoteAdapter getLevel2QuoteAdapter() throws Exception {
        return l2Adapter;
    }


    @Override
    public boolean hasHistoricalData() {
        return false;
    }

    @Override
    public HistoricQueryFactory getHistoricQueryFactory() {
        return null;
    }

    /**
     * Typed empty array for List.toArray, so the date and time lists come back as String[].
     */
    private static String[] STRING_ARRAY = new String[0];

    /**
     * Shared by all instances and used only by the chart builders below.
     */
    private static Random RANDOM = new Random();

    /**
     * SimpleDateFormat is not thread-safe; every path locks these shared instances while
     * formatting.
     */
    private static final DateFormat DATE_FORMATTER = new SimpleDateFormat("MM/dd/yyyy");

    private static final DateFormat TIME_FORMATTER = new SimpleDateFormat("HH:mm:ss");


    /**
     * This rolls at least once, then repeats the whole step while it lands on a weekend.
     * For example, Wednesday with -3 lands on Sunday and then on Thursday, and Friday with +1
     * gives Monday. A rollSize of 0 leaves the date as it is.
     */
    private void rollSkipWeekends(Calendar cal, int rollSize) {
        if (rollSize == 0) {
            return;
        }
        do {
            cal.add(Calendar.DATE, rollSize);
        } while ((cal.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY)
                || (cal.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY));
    }

    /**
     * Converts each element with toString, so a list of Doubles becomes their text, and stores the
     * String[] under the field key, replacing any earlier entry.
     */
    private void addStrings(final String field, final Map map, final List list) {
        final String[] strings = new String[list.size()];

        for (int i = 0; i < strings.length; i++) {
            strings[i] = list.get(i).toString();
        }

        map.put(field, strings);
    }

    /**
     * Stores a double[] only when the caller named the field in doubleFields; otherwise the
     * numbers are stored as strings. The list must hold Double objects for the cast to succeed.
     */
    private void addDoubles(final String field, final Map map, final Set doubleFields, final List list) {
        if (doubleFields.contains(field)) {
            final double[] doubles = new double[list.size()];

            for (int i = 0; i < doubles.length; i++) {
                doubles[i] = ((Double) list.get(i)).doubleValue();
            }

            map.put(field, doubles);
        } else {
            addStrings(field, map, list);
        }
    }

    /**
     * Stores an int[] only when the field is in integerFields, else the values go in as strings;
     * the list must hold Integer objects.
     */
    private void addIntegers(final String field, final Map map, final Set integerFields, final List list) {
        if (integerFields.contains(field)) {
            final int[] integers = new int[list.size()];

            for (int i = 0; i < integers.length; i++) {
                integers[i] = ((Integer) list.get(i)).intValue();
            }

            map.put(field, integers);
        } else {
            addStrings(field, map, list);
        }
    }

    /**
     * Builds numberOfDays bars from one random walk. The high starts between 100 and 150 and moves
     * by up to 5 either way each bar, held at 0 or above; the low is up to 20 below the high; open
     * and close fall between them. Volume starts below 50000 and moves by -5000 to +4999 per bar,
     * held at 0 or above.
     */
    private void buildHighLow(final int numberOfDays, final Set doubleFields, final Set integerFields, final Map map) {
        final List highs = new ArrayList();
        final List lows = new ArrayList();
        final List open = new ArrayList();
        final List close = new ArrayList();
        final List volumes = new ArrayList();

        double high = 100 + (RANDOM.nextDouble() * 50);
        int volume = RANDOM.nextInt(50000);

        for (int i = 0; i < numberOfDays; i++) {
            volume += RANDOM.nextInt(10000) - 5000;

            if (volume < 0) {
                volume = 0;
            }

            high += (RANDOM.nextDouble() * 10) - 5;

            if (high < 0) {
                high = 0;
            }

            final double low = high - (RANDOM.nextDouble() * 20);

            highs.add(new Double(high));
            lows.add(new Double(low));
            open.add(new Double(low + (high - low) * RANDOM.nextDouble()));
            close.add(new Double(low + (high - low) * RANDOM.nextDouble()));
            volumes.add(new Integer(volume));
        }

        // The five series go into the map under these field codes, each converted by the
        // doubleFields and integerFields sets.
        addDoubles("1012", map, doubleFields, highs);
        addDoubles("1013", map, doubleFields, lows);
        addDoubles("1019", map, doubleFields, open);
        addDoubles("1070", map, doubleFields, close);
        addIntegers("1032", map, integerFields, volumes);
    }

    /**
     * The query prefix picks the result: SECURITY, TICKS, INTRADAY or DAILY, and any other prefix
     * gives an empty map. The symbol is the text from after 1003=' up to the query's last
     * character. doubleFields and integerFields must be Sets in the properties, because the add
     * helpers call contains on them.
     */
    public Map getLiveChart(final Properties properties) throws Exception {
        final HashMap map = new HashMap();
        final String query = properties.getProperty("query");
        final Set doubleFields = (Set)properties.get("doubleFields");
        final Set integerFields = (Set)properties.get("integerFields");
        int end;
        int start = query.indexOf("1003='");
        final String symbol = query.substring(start + 6, query.length() - 1);
        int numberOfDays = 0;

        // numberOfDays is the number after 9004= up to the next comma. If any step throws, it
        // stays 0 and the loops below produce no rows.
        try {
            start = query.indexOf("9004=");
            end = query.indexOf(",", start);
            numberOfDays = Integer.parseInt(query.substring(start + 5, end));
        } catch (Exception e) {
            ;
        }

        int volume;
        double tick;
        int type;
        double value;
        String dateString;
        String timeString;

        // Only a one-element description array is returned for a security query.
        if (query.startsWith("SECURITY")) {
            map.put("6009", new String[]{"The " + symbol + " company"});
        } else if (query.startsWith("TICKS")) {
            // Starts numberOfDays business days back. Each day runs from 9:30:00 while the hour is
            // below 16, stepping 0 to 4 seconds at random, so a day holds thousands of rows and a
            // step of 0 repeats a timestamp.
            final Calendar cal = Calendar.getInstance();
            rollSkipWeekends(cal, -numberOfDays);

            final List dates = new ArrayList();
            final List times = new ArrayList();
            final List types = new ArrayList();
            final List ticks = new ArrayList();
            final List volumes = new ArrayList();

            for (int day = 0; day < numberOfDays; day++) {
                cal.set(Calendar.HOUR_OF_DAY, 9);
                cal.set(Calendar.MINUTE, 30);
                cal.set(Calendar.SECOND, 0);

                // Each day restarts its own walk, with volume below 50000 and the price between
                // 100 and 150.
                volume = RANDOM.nextInt(50000);
                tick = 100 + (RANDOM.nextDouble() * 50);

                while (cal.get(Calendar.HOUR_OF_DAY) < 16) {
                    volume += RANDOM.nextInt(10000) - 5000;

                    if (volume < 0) {
                        volume = 0;
                    }

                    tick += (RANDOM.nextDouble() * 4) - 2;

                    if (tick < 0) {
                        tick = 0;
                    }

                    // type is 0 to 5; types 1 and 2 report the value 2 below or 2 above the walk,
                    // while the walk itself is unchanged.
                    type = RANDOM.nextInt(6);
                    value = tick;

                    if (type == 1) {
                        value -= 2;
                    }

                    if (type == 2) {
                        value += 2;
                    }

                    types.add(new Integer(type));
                    volumes.add(new Integer(volume));
                    ticks.add(new Double(value));
                    dateString = "";

                    synchronized (DATE_FORMATTER) {
                        dateString = DATE_FORMATTER.format(cal.getTime());
                    }

                    dates.add(dateString);
                    timeString = "";

                    synchronized (TIME_FORMATTER) {
                        timeString = TIME_FORMATTER.format(cal.getTime());
                    }

                    times.add(timeString);
                    cal.add(Calendar.SECOND, RANDOM.nextInt(5));
                }

                // Moves to the next weekday; the time of day is reset at the top of the loop.
                rollSkipWeekends(cal, 1);
            }

            addIntegers("9020", map, integerFields, types);
            addIntegers("1178", map, integerFields, volumes);
            addDoubles("1006", map, doubleFields, ticks);
            // Dates and times are always stored as String[], whatever the field sets hold.
            map.put("1016", dates.toArray(STRING_ARRAY));
            map.put("1018", times.toArray(STRING_ARRAY));
        } else if (query.startsWith("INTRADAY") || query.startsWith("DAILY")) {
            final Calendar cal = Calendar.getInstance();
            final List dates = new ArrayList();

            if (query.startsWith("INTRADAY")) {
                // Goes back numberOfDays business days, then rolls forward one weekday before each
                // day. On a Wednesday with 2 days this goes back to Monday and emits Tuesday and
                // Wednesday. Each day gets 13 bars every 30 minutes from 9:30 to 15:30, matching
                // the numberOfDays * 13 bars built above.
                rollSkipWeekends(cal, -numberOfDays);

                buildHighLow(numberOfDays * 13, doubleFields, integerFields, map);

                final List times = new ArrayList();

                for (int i = 0; i < numberOfDays; i++) {
                    rollSkipWeekends(cal, 1);
                    cal.set(Calendar.HOUR_OF_DAY, 9);
                    cal.set(Calendar.MINUTE, 30);
                    cal.set(Calendar.SECOND, 0);

                    for (int min = 0; min < 13; min++) {
                        synchronized (DATE_FORMATTER) {
                            dates.add(DATE_FORMATTER.format(cal.getTime()));
                        }
                        synchronized (TIME_FORMATTER) {
                            times.add(TIME_FORMATTER.format(cal.getTime()));
                        }
                        cal.add(Calendar.MINUTE, 30);
                    }
                }

                map.put("1018", times.toArray(STRING_ARRAY));
            } else {
                // Daily, weekly and monthly queries get one bar per date emitted below.
                buildHighLow(numberOfDays, doubleFields, integerFields, map);

                int rollField = Calendar.DAY_OF_MONTH;
                int rollSize = 1;

                // The one character after 9005= picks the step: 0 gives weekdays, 1 gives weeks
                // starting on Sunday, and any other character gives months starting on the 1st.
                start = query.indexOf("9005=");
                final String interval = query.substring(start + 5, start + 6);

                if (!interval.equals("0")) {
                    if (interval.equals("1")) {
                        cal.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
                        rollSize = 7;
                    } else {
                        cal.set(Calendar.DAY_OF_MONTH, 1);
                        rollField = Calendar.MONTH;
                    }
                }

                if (interval.equals("0")) {
                    rollSkipWeekends(cal, -numberOfDays);
                } else {
                    // Goes back the whole span at once, and the loop then steps forward one bar at
                    // a time, so the current day, week or month is not listed. With 4 weekly bars
                    // the dates run from 28 to 7 days before this week's Sunday.
                    cal.add(rollField, -(numberOfDays * rollSize));
                }

                for (int i = 0; i < numberOfDays; i++) {
                    synchronized (DATE_FORMATTER) {
                        dates.add(DATE_FORMATTER.format(cal.getTime()));
                    }

                    if (interval.equals("0")) {
                        rollSkipWeekends(cal, 1);
                    } else {
                        cal.add(rollField, rollSize);
                    }
                }
            }

            // Intraday and daily results both carry their date strings under this key.
            map.put("1016", dates.toArray(STRING_ARRAY));
        }

        return (map);
    }

    /**
     * True once connect has loaded a level 2 adapter.
     */
    public boolean hasLevel2Data() {
        return this.l2Adapter != null;
    }
}
