package com.aldavio.utils.statistics.logging;

import com.brirador.utils.Log;
import com.brirador.utils.Required;
import com.brirador.utils.properties.PropertyFile;
import com.aldavio.library.io.ContinuousFileReader;
import com.aldavio.library.util.Util;
import com.aldavio.utils.statistics.StatisticsUtil;
import com.aldavio.utils.statistics.data.Constants;
import com.aldavio.utils.statistics.service.LogFileReaderService;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.io.FilenameUtils;

/**
 * LogFileReader reads the log file during start up, and uses a ContinuousFileReader to read the log file continuously.
 */

public class LogFileReader implements ContinuousFileReader.Listener {

    private static final String REPLACE_STRING = "%REPLACE_STRING%";

    /**
     * The placeholder is replaced by the quoted keyword. For ERROR the pattern becomes
     * (.*\QERROR\E.*), which matches any line containing it literally.
     */
    public static final String REGEX = "(.*" + REPLACE_STRING + ".*)";

    /** Reader which continuously read the log file **/
    private ContinuousFileReader fileReader;

    /** Log file which need to be read **/
    private File logFile;

    /** time interval in millisecond for scanning log file for information **/
    private long logScanPeriod;

    /**
     * Whether to check if logFile has been rolled over and a newer log should be opened.
     */
    private boolean checkLogRolling;

    /**
     * Whether lines are read on load.
     */
    private boolean readLinesOnLoad;

    /**
     * Lines read from log file are stored.
     */
    private List<String> linesQueue = Collections.synchronizedList(new LinkedList<String>());

    /**
     * Key words which will be searched for in log file.
     */
    private Map<String, Boolean> searchKeyWords = Collections.synchronizedMap(new HashMap<String, Boolean>());

    /**
     * Cached error messages.
     */
    private Map<String, String> cachedErrorMessages = Collections.synchronizedMap(new LinkedHashMap<String, String>());

    /**
     * Marker queued after loading or reading finishes. It travels through getLogInfo like any
     * other line and may appear in fetched context.
     */
    private static final String LINE_END_INDICATOR = LogFileReaderService.class.getName() + ":End";

    /**
     * Immutable pair of the matched keyword and the text reported for it.
     */
    public class Record {
        private String _keyword;
        private String _detail;

        public Record(final String keyword, final String detail) {
            _keyword = keyword;
            _detail = detail;
        }

        public String getKeyword() {
            return _keyword;
        }

        public String getDetail() {
            return _detail;
        }
    }

    /**
     * Create an instance of LogFileReader
     * 
     * @param logFile
     *            the log file being read.
     * @param logScanPeriod
     *            the log file is scanned for events every <logScanPeriod> milliseconds.
     * @throws Exception
     *             thrown if the logFile doesn't exists.
     */
    public LogFileReader(final File logFile, final long logScanPeriod) throws Exception {
        // Defaults to checking for log rolling.
        this(logFile, logScanPeriod, true);
    }

    /**
     * Create an instance of LogFileReader
     * 
     * @param logFile
     *            the log file being read.
     * @param logScanPeriod
     *            the log file is scanned for events every <logScanPeriod> milliseconds.
     * @param checkLogRolling
     *            check if the log file has been rolled over.
     * @throws Exception
     *             thrown if the logFile doesn't exists.
     */
    public LogFileReader(final File logFile, final long logScanPeriod, final boolean checkLogRolling) throws Exception {
        // Defaults readLinesOnLoad to false.
        this(logFile, logScanPeriod, checkLogRolling, false);
    }

    /**
     * Create an instance of LogFileReader
     * 
     * @param logFile
     *            the log file being read.
     * @param logScanPeriod
     *            the log file is scanned for events every <logScanPeriod> milliseconds.
     * @param checkLogRolling
     *            check if the log file has been rolled over.
     * @throws Exception
     *             thrown if the logFile doesn't exists.
     */
    public LogFileReader(final File logFile, final long logScanPeriod, final boolean checkLogRolling,
            final boolean readLinesOnLoad) throws Exception {
        Util.assertNotNull(logFile);
        // A missing file fails construction before any reader is started.
        if (!logFile.exists()) {
            throw new Exception(logFile.getName() + ", doesn't exist !!");
        }
        this.logFile = logFile;
        this.logScanPeriod = logScanPeriod;
        this.checkLogRolling = checkLogRolling;
        this.readLinesOnLoad = readLinesOnLoad;
        // init starts the ContinuousFileReader, so reading begins during construction. Call
        // stopReading to end it.
        init();
    }

    /**
     * Read from log file and check for any key words. When a match is found, then the Record is created with the key word and, if
     * requested, the following lines up to the configured maximum, excluding lines which are unwanted.
     * 
     * @throws Exception
     *             IO exception
     */
    public synchronized LinkedList<Record> getLogFileInfo() throws Exception {

        List<String> readLinesList = new ArrayList<String>();

        // isLogFileChanged is always false in this class, so switching files happens only in a
        // subclass that overrides it. The old reader is stopped before init starts one on the
        // newest file with the same extension.
        if (checkLogRolling && isLogFileChanged()) {
            fileReader.stopReading();
            logFile = StatisticsUtil.getLatestLogFile(logFile.getParent(), FilenameUtils.getExtension(logFile.getName()));
            // init also re-adds the exception keywords with fetchMultipleLines true, replacing any
            // false flag set for the same keyword.
            init();
        }

        // Copy and clear under the list's lock so that a line the reader adds between the two
        // steps is not lost. Iterating a synchronized list requires this lock.
        synchronized (linesQueue) {
            for (String line : linesQueue) {
                if (line != null) {
                    readLinesList.add(line);
                }
            }
            linesQueue.clear();
        }

        // Never returns null. An empty batch gives an empty list.
        if (readLinesList.isEmpty()) {
            return new LinkedList<Record>();
        }

        return getLogInfo(readLinesList);
    }

    /**
     * Indicator that all lines have been loaded.
     */
    public void endLoadLines() {
        // Same marker that endReadLines queues. It is processed as an ordinary line.
        linesQueue.add(LINE_END_INDICATOR);
    }

    /**
     * Called by ContinuousFileReader when the reading of log file is started.
     * 
     */
    public void startReadLines() {
    }

    /**
     * Called by ContinuousFileReader when the reading of log file is completed.
     * 
     */
    public void endReadLines() {
        linesQueue.add(LINE_END_INDICATOR);
    }

    /**
     * Called by ContinuousFileReader if any exception occurs. Log a record of it.
     * 
     * @param throwable
     *            Exception occurred
     */
    public void error(final Throwable throwable) {
        Log.logException(Log.ERROR, throwable);

    }

    /**
     * Called by ContinuousFileReader when loading log lines. Add the line to collection defining reader lines.
     * 
     * @param line
     *            the line that just got loaded.
     */
    public void loadLine(final String line) {
        // Loaded and read lines share one queue and are searched alike.
        linesQueue.add(line);
    }

    /**
     * Called by ContinuousFileReader when reading log lines. Add the line to collection defining reader lines.
     * 
     * @param line
     *            the line that just got read.
     */
    public void readLine(final String line) {
        linesQueue.add(line);
    }

    /**
     * Return the LogFileReader file.
     * 
     * @return the file being read by the file reader.
     */
    public File getLogFile() {
        return logFile;
    }

    /**
     * Return the size of the array storing the lines from the LogFileReader for this file.
     * 
     * @return the size of the line store.
     */
    public int getLinesQueueSize() {
        if (linesQueue == null) {
            return 0;
        } else {
            return linesQueue.size();
        }

    }

    public Map<String, String> getCachedErrorMessages() {
        // Returns the live synchronized map, not a copy.
        return cachedErrorMessages;
    }

    /**
     * Add an event.
     * 
     * @param searchKeyWord
     *            the event to add.
     * @param fetchMultipleLines
     *            fetch multiple lines if <searchKeyWord> found in logger.
     */
    public void addSearchKeyWord(final String searchKeyWord, final boolean fetchMultipleLines) {
        // Re-adding a keyword replaces its flag.
        searchKeyWords.put(searchKeyWord, fetchMultipleLines);
    }

    /**
     * Remove an event.
     * 
     * @param searchKeyWord
     *            the event to remove.
     */
    public void removeSearchKeyWord(final String searchKeyWord) {
        searchKeyWords.remove(searchKeyWord);
    }

    /**
     * Return all of the events that this looking for in the log file.
     * 
     * @return all of the events that this looking for in the log file.
     */
    public Collection<String> getAllSearchKeyWords() {
        // Live key view, so keyword changes show through it. Iterating it is not guarded against
        // concurrent addSearchKeyWord or removeSearchKeyWord calls.
        return searchKeyWords.keySet();
    }

    /**
     * Checks whether the current log file been rolled over. If yes, then it returns true.
     * 
     * @return isChanged true if current log file been rolled over else false
     */
    protected boolean isLogFileChanged() throws Exception {
        boolean isChanged = false;

        // Never reports a roll-over by default. A subclass overrides this to enable file switching
        // in getLogFileInfo.
        return isChanged;
    }

    /**
     * Initialize LogFileReader, Reader is started.
     * 
     * @throws Exception
     *             the exception is thrown if any occurs.
     */
    private void init() throws Exception {
        // Exception keywords are added only when PMON_SEARCH_EXCEPTIONS is enabled, falling back
        // to its default value when the property is unset.
        if (PropertyFile.getInstance().getBoolean(Constants.CONFIG_PROPERTIES.PMON_SEARCH_EXCEPTIONS.name(),
                Boolean.parseBoolean(Constants.CONFIG_PROPERTIES.PMON_SEARCH_EXCEPTIONS.getDefaultValue()), Required.IGNORE)) {
            Set<String> exceptionKeyWords = StatisticsUtil.getExceptionSearchKeyWords();
            File directory = logFile.getAbsoluteFile().getParentFile();
            if (!directory.isDirectory()) {
                throw new IllegalArgumentException("Invalid Directory Path, " + logFile.getParent());
            }
            // The first matching directory name chooses the set ("appserver" also ends with
            // "server"). Other directories keep the general exception set.
            if (directory.getAbsolutePath().endsWith("appserver")) {
                exceptionKeyWords = StatisticsUtil.getJbossExceptionSearchKeyWords();
            }
            else if (directory.getAbsolutePath().endsWith("trademonitor")) {
                exceptionKeyWords = StatisticsUtil.getTMExceptionSearchKeyWords();
            }
            else if (directory.getAbsolutePath().endsWith("server") || directory.getAbsolutePath().endsWith("client")) {
                exceptionKeyWords = StatisticsUtil.getSearchKeyWords();
            }
            for (final String keyWord : exceptionKeyWords) {
                // Exception keywords always fetch the following lines as context.
                searchKeyWords.put(keyWord, true);
            }
        }
        fileReader = new ContinuousFileReader(logFile.getAbsolutePath(), this, logScanPeriod);
        fileReader.startReading(readLinesOnLoad ? Integer.MAX_VALUE : 1);
        Log.notice(this.getClass().getName(), "init", "Start Reading : " + logFile.getAbsolutePath());
    }

    /**
     * Method is used to read log lines and search for key words. The number of extra lines fetched is limited by
     * StatisticsUtil.getMaxLogLines().
     * 
     * @param lineList
     *            The each line of selected log file.
     * @return LinkedList<Record> The Key with list of messages for each key.
     */
    private LinkedList<Record> getLogInfo(final List<String> lineList) {

        final LinkedList<Record> results = new LinkedList<Record>();

        // Read once per batch, so a change takes effect on the next call.
        final int maxLinesToFetch = StatisticsUtil.getMaxLogLines();

        for (int i = 0; i < lineList.size(); i++) {

            final String line = lineList.get(i);

            // Unwanted lines are not searched, but they can still appear as context fetched after
            // an earlier match.
            if (line == null || isUnwantedLine(line)) {
                continue;
            }

            final Set<String> foundKeyWords = new HashSet<String>();
            // Iterating a synchronized map's key set needs the map's lock.
            synchronized (searchKeyWords) {
                for (Iterator<String> iter = searchKeyWords.keySet().iterator(); iter.hasNext();) {
                    String keyWord = iter.next();
                    boolean isKeyWordPresent = line.indexOf(keyWord) != -1;
                    if (!isKeyWordPresent) {
                        continue;
                    }
                    foundKeyWords.add(keyWord);
                }
            }

            if (!foundKeyWords.isEmpty()) {
                // One Record is produced per matched keyword, so a line holding two keywords
                // yields two Records in hash-set order.
                for (String keyWord : foundKeyWords) {
                    // key words are matched literally
                    Pattern pattern = Pattern.compile(REGEX.replace(REPLACE_STRING, Pattern.quote(keyWord)));
                    Matcher matcher = pattern.matcher(line);
                    if (matcher != null && matcher.find()) {
                        StringBuffer buff = new StringBuffer();
                        buff.append(line + "\n");
                        boolean shouldFetchMultipleLines = Boolean.TRUE.equals(searchKeyWords.get(keyWord));
                        if (shouldFetchMultipleLines) {
                            int limit = 0;
                            // limit is clamped to the last index. Example: with i=3 and a maximum
                            // of 5, 6 lines give limit 5 and 20 lines give limit 8. The detail is
                            // the matched line followed by lines i through limit, so context never
                            // crosses into the next batch.
                            if (i + maxLinesToFetch > lineList.size() - 1) {
                                limit = lineList.size() - 1;
                            } else {
                                limit = i + maxLinesToFetch;
                            }
                            for (int j = i; j <= limit; j++) {
                                String searchResultLine = lineList.get(j);
                                buff.append(searchResultLine + "\n");
                            }
                            if (buff.length() > 0) {
                                results.add(new Record(keyWord, buff.toString()));
                            }
                        } else {
                            // Without multi-line fetch, the detail is just the matched line.
                            results.add(new Record(keyWord, buff.toString()));
                        }
                        cachedErrorMessages.put(keyWord, results.getLast().getDetail());
                    }
                }
            }
        }

        return results;
    }

    /**
     * Determine if the line logs one of the search configuration properties and should be ignored.
     * 
     * @param line
     *            the line to check.
     * @return true if the line should be ignored, else false.
     */
    private boolean isUnwantedLine(final String line) {
        boolean unwanted = false;
        // Only lines that begin with a property name count, unlike DefaultEvaluator's
        // anywhere-in-message check.
        if (line.startsWith(Constants.CONFIG_PROPERTIES.PMON_EXCEPTION_KEY_WORDS.name())) {
            unwanted = true;
        } else if (line.startsWith(Constants.CONFIG_PROPERTIES.PMON_EXCEPTION_KEY_WORDS_JBOSS.name())) {
            unwanted = true;
        } else if (line.startsWith(Constants.CONFIG_PROPERTIES.PMON_EXCEPTION_KEY_WORDS_TM.name())) {
            unwanted = true;
        } else if (line.startsWith(Constants.CONFIG_PROPERTIES.PMON_SEARCH_EXCEPTIONS.name())) {
            unwanted = true;
        } else if (line.startsWith(Constants.CONFIG_PROPERTIES.PMON_SEARCH_KEYWORDS.name())) {
            unwanted = true;
        }
        return unwanted;
    }

    /**
     * Stop ContinuousFileReader, which is being used for reading log.
     */
    public void stopReading() {
        if (fileReader != null) {
            fileReader.stopReading();
        }
    }

    /**
     * Reads the log file named by the first argument (else the old fixed path).
     * Polls every 10 seconds, starting immediately. The Timer thread is not a daemon, so the
     * process keeps running.
     */
    public static void main(final String[] args) throws Exception {
        File file = new File(args.length > 0 ? args[0] : "C:\\Portware\\bin\\jboss\\server\\default\\log\\serverTest.log");
        final LogFileReader r = new LogFileReader(file, 500, false, true);
        Timer t = new Timer();
        t.scheduleAtFixedRate(new TimerTask() {
            public void run() {
                System.out.println("*** Cached Messages " + r.getCachedErrorMessages().keySet());

                try {
                    LinkedList<Record> list = r.getLogFileInfo();
                    for (Iterator<Record> iter = list.iterator(); iter.hasNext();) {
                        Record record = iter.next();
                        System.out.println("**** START ******");
                        System.out.println(record.getKeyword() + ":" + record.getDetail());
                        System.out.println("****** End *******");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 0, 10000);
    }
}
