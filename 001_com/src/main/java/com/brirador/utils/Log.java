package com.brirador.utils;

import com.brirador.sahara.communicator.ZConnection;
import com.brirador.utils.logging.CriticalMessagesFormatter;
import com.brirador.utils.logging.CustomFormatter;
import com.brirador.utils.logging.LogLevel;
import com.brirador.utils.logging.LogPrintStream;
import com.brirador.utils.properties.PropertyFile;
import com.aldavio.base.AldavioProcess;
import com.aldavio.exception.LogDirectoryNotFoundError;
import com.aldavio.services.core.PluginVersionLoggerService;
import com.aldavio.tools.support.threaddump.ThreadMonitor;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.io.PrintStream;
import java.text.MessageFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Properties;
import java.util.Queue;
import java.util.Set;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.logging.ErrorManager;
import java.util.logging.FileHandler;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import java.util.logging.StreamHandler;

import org.apache.log4j.PropertyConfigurator;

public final class Log {

    // var that defines the current class
    public static final String CLASS_NAME = "Log";
    public static final String VERSION = "20100223094222004";
    // static log levels for cursory comparisons
    private static final int LOG_FINE = 0;
    private static final int LOG_INFO = Level.INFO.intValue();
    private static final int LOG_WARNING = Level.WARNING.intValue();
    // private var that defines what separates elemetns within the brackets
    public static final String START_SEP = "<";
    public static final String END_SEP = ">";
    public static final String SEP_SEP = "-";
    public static final String DEFAULT_CLASSNAME = "Class";
    public static final String DEFAULT_METHODNAME = "method";

    // calculate the default if passed in is null
    private static Object defaultIfNull(Object pValue, Object pDefault) {
        return (pValue == null ? pDefault : pValue);
    }
    // shortcut to get the level as an int

    private static int getLogLevelInt() {
        // A null level is treated as Level.ALL, so every guard below passes.
        return ((Level) defaultIfNull(getLogLevel(), Level.ALL)).intValue();
    }
    // helper methods for finer logic

    public static boolean isLogFine() {
        return getLogLevelInt() <= LOG_FINE;
    }

    public static boolean isLogFineNot() {
        return getLogLevelInt() < LOG_FINE;
    }

    public static boolean isLogDebug() {
        // Compared against the constant DEBUG (1), not a Level value. Level.INFO (800) fails this
        // check and Level.ALL passes.
        return getLogLevelInt() <= DEBUG;
    }

    public static boolean isLogDebugNot() {
        return getLogLevelInt() < DEBUG;
    }

    public static boolean isLogInfo() {
        return getLogLevelInt() <= LOG_INFO;
    }

    public static boolean isLogNotice() {
        return getLogLevelInt() <= LogLevel.LOG_NOTICE;
    }

    public static boolean isLogWarning() {
        return getLogLevelInt() <= LOG_WARNING;
    }

    public static boolean isLogError() {
        return getLogLevelInt() <= LogLevel.LOG_ERROR;
    }
    // static var that defines the singleton instance of this component
    private static final Log SINGLETON = new Log();
    // whether log output stays on stdout instead of going to a log file
    private static boolean stdout = false;
    // status gatherer flag
    private static boolean statusGatherer = false;
    /**
     * 24 * 60 * 60 * 1000.
     */
    private static final long MILLISECONDS_PER_DAY = 86400000L;
    // private var that defines how the class information is separated from the method information
    private static String CLASS_METHOD_SEP = ".";
    // private var that defines how the method information is separated from the message text
    private static String METHOD_MSG_SEP = ": ";
    // Log levels (Emergency being highest, debug lowest)
    public static final int EMERGENCY = 8;
    public static final int ALERT = 7;
    public static final int CRITICAL = 6;
    public static final int ERROR = 5;
    public static final int WARNING = 4;
    public static final int NOTICE = 3;
    public static final int INFO = 2;
    public static final int DEBUG = 1;
    // the path that we will log to
    private static File logFileDir = null;
    //Timer used to execute the one time rollover log call
    private static Timer timer;
    // the current instance of stdout logging
    private static LogPrintStream stdOutStream;
    // the current instance of stderr logging
    private static LogPrintStream stdErrStream;
    // the default stdout stream
    private static PrintStream defaultStdOutStream;
    // the default stderr stream
    private static PrintStream defaultStdErrStream;
    /**
     * ConcurrentLinkedQueue.size() walks the whole queue, so the count is kept separately in
     * logRecordBufferSize.
     */
    private static Queue<LogRecord> logRecordBuffer = new ConcurrentLinkedQueue<LogRecord>();
    /**
     * Periodic and on-demand flushes share this one thread. Its worker is a non-daemon thread, so
     * a JVM that does not call System.exit keeps running until shutdown() is called.
     */
    private static final ScheduledExecutorService executorService = Executors.newSingleThreadScheduledExecutor();
    private static final Object MUTEX = new Object();
    private static Runnable flushrecords = new FlushBufferedRecords();
    // private var that defines if this is a rollover log
    private static boolean rollover = false;
    // handler to the current log file (so we can remove it properly)
    private static LogHandler FILEHANDLER = null;
    //max size of log record buffer
    private static int maxBufferSize = 5000;
    //time in milliseconds between writes of the buffered log records into the log file. default value is 3 seconds
    private static int refresh = 3000;
    private static String baseName = null;
    private static String fileName = null;
    private static File fileObject = null;
    /**
     * True from the moment publish queues a flush until that flush starts draining.
     */
    private static volatile boolean isPending = false;
    private Logger logger;
    private static AtomicInteger logRecordBufferSize = new AtomicInteger(0);

    /**
     * Init Block
     */
    static {
        // Runs after every static field above is set, including SINGLETON. The VERSION line
        // appears only when Aldavio_DebugMode makes the starting level ALL.
        if (isLogDebug()) {
            info(CLASS_NAME, "static", "VERSION={0}", VERSION);
        }
    }

    /**
     * private constructor, logs to the console until a log directory is set up
     */
    private Log() {
        initToConsole();
    }

    /**
     * Send a message to the current logger
     */
    private static void log(Level pLevel, String pMessage) {
        log(pLevel, pMessage, null);
    }

    private static void log(Level pLevel, String pMessage, Throwable pThrowable) {
        // Log calls lock the logger so that they cannot interleave with the flush task replacing
        // the file handler.
        synchronized (SINGLETON.logger) {
            SINGLETON.logger.log(pLevel, pMessage, pThrowable);
        }
    }

    /**
     * log a message at the EMERGENCY level
     *
     * @param pClass the class the log message is coming from
     * @param pMethod the method that is logging
     * @param pMessage the actual message to log
     */
    public static void emergency(String pClass, String pMethod, String pMessage) {
        emergency(pClass, pMethod, pMessage, (Throwable) null);
    }

    /**
     * log a message at the EMERGENCY level
     *
     * @param pClass the class the log message is coming from
     * @param pMethod the method that is logging
     * @param pMessage the actual message to log
     * @param pReplacements the arguments that are to be used to replace values
     */
    public static void emergency(String pClass, String pMethod, String pMessage, Object... pReplacements) {
        emergency(pClass, pMethod, pMessage, (Throwable) null, pReplacements);
    }

    /**
     * log a message at the EMERGENCY level following a caught exception
     *
     * @param pClass the class the log message is coming from
     * @param pMethod the method that is logging
     * @param pEx caught exception
     */
    public static void emergency(String pClass, String pMethod, Throwable pEx) {
        emergency(pClass, pMethod, "", pEx);
    }

    /**
     * log a message at the EMERGENCY level following a caught exception
     *
     * @param pClass the class the log message is coming from
     * @param pMethod the method that is logging
     * @param pMessage the actual message to log
     * @param pEx caught exception
     */
    public static void emergency(String pClass, String pMethod, String pMessage, Throwable pEx) {
        emergency(pClass, pMethod, pMessage, pEx, (Object[]) null);
    }

    /**
     * log a message at the EMERGENCY level following a caught exception
     *
     * @param pClass the class the log message is coming from
     * @param pMethod the method that is logging
     * @param pMessage the actual message to log
     * @param pEx caught exception
     * @param pReplacements the arguments that are to be used to replace values
     */
    public static void emergency(String pClass, String pMethod, String pMessage, Throwable pEx, Object... pReplacements) {
        log(LogLevel.EMERGENCY, buildMessage(pClass, pMethod, pMessage, pReplacements), pEx);
    }

    /**
     * log a message at the ALERT level
     *
     * @param pClass the class the log message is coming from
     * @param pMethod the method that is logging
     * @param pMessage the actual message to log
     */
    public static void alert(String pClass, String pMethod, String pMessage) {
        alert(pClass, pMethod, pMessage, (Throwable) null);
    }

    /**
     * log a message at the ALERT level
     *
     * @param pClass the class the log message is coming from
     * @param pMethod the method that is logging
     * @param pMessage the actual message to log
     * @param pReplacements the arguments that are to be used to replace values
     */
    public static void alert(String pClass, String pMethod, String pMessage, Object... pReplacements) {
        alert(pClass, pMethod, pMessage, (Throwable) null, pReplacements);
    }

    /**
     * log a message at the ALERT level following a caught exception
     *
     * @param pClass the class the log message is coming from
     * @param pMethod the method that is logging
     * @param pEx caught exception
     */
    public static void alert(String pClass, String pMethod, Throwable pEx) {
        alert(pClass, pMethod, "", pEx);
    }

    /**
     * log a message at the ALERT level following a caught exception
     *
     * @param pClass the class the log message is coming from
     * @param pMethod the method that is logging
     * @param pMessage the actual message to log
     * @param pEx caught exception
     */
    public static void alert(String pClass, String pMethod, String pMessage, Throwable pEx) {
        alert(pClass, pMethod, pMessage, pEx, (Object[]) null);
    }

    /**
     * log a message at the ALERT level following a caught exception
     *         
     */
    public static void alert(String pClass, String pMethod, String pMessage, Throwable pEx, Object... pReplacements) {
        log(LogLevel.ALERT, buildMessage(pClass, pMethod, pMessage, pReplacements), pEx);
    }

    /**
     * log a message at the CRITICAL level
     *
     * @param pClass the class the log message is coming from
     * @param pMethod the method that is logging
     * @param pMessage the actual message to log
     */
    public static void critical(String pClass, String pMethod, String pMessage) {
        critical(pClass, pMethod, pMessage, (Throwable) null);
    }

    /**
     * log a message at the CRITICAL level
     *
     * @param pClass the class the log message is coming from
     * @param pMethod the method that is logging
     * @param pMessage the actual message to log
     * @param pReplacements the arguments that are to be used to replace values
     */
    public static void critical(String pClass, String pMethod, String pMessage, Object... pReplacements) {
        critical(pClass, pMethod, pMessage, (Throwable) null, pReplacements);
    }

    /**
     * log a message at the CRITICAL level following a caught exception
     *
     * @param pClass the class the log message is coming from
     * @param pMethod the method that is logging
     * @param pEx caught exception
     */
    public static void critical(String pClass, String pMethod, Throwable pEx) {
        critical(pClass, pMethod, "", pEx, (Object[]) null);
    }

    /**
     * log a message at the CRITICAL level following a caught exception
     *
     * @param pClass the class the log message is coming from
     * @param pMethod the method that is logging
     * @param pMessage the actual message to log
     * @param pEx caught exception
     */
    public static void critical(String pClass, String pMethod, String pMessage, Throwable pEx) {
        critical(pClass, pMethod, pMessage, pEx, (Object[]) null);
    }

    /**
     * log a message at the CRITICAL level following a caught exception
     *
     * @param pClass the class the log message is coming from
     * @param pMethod the method that is logging
     * @param pMessage the actual message to log
     * @param pEx caught exception
     * @param pReplacements the arguments that are to be used to replace values
     */
    public static void critical(String pClass, String pMethod, String pMessage, Throwable pEx, Object... pReplacements) {
        log(LogLevel.CRITICAL, buildMessage(pClass, pMethod, pMessage, pReplacements), pEx);
    }

    /**
     * @log a message at the ERROR level
     * @param pClass the class the log message is coming from
     * @param pMethod the method that is logging
     * @param pMessage the actual message to log
     */
    public static void error(String pClass, String pMethod, String pMessage) {
        error(pClass, pMethod, pMessage, (Throwable) null);
    }

    /**
     * @log a message at the ERROR level
     * @param pClass the class the log message is coming from
     * @param pMethod the method that is logging
     * @param pMessage the actual message to log
     * @param pReplacements the arguments that are to be used to replace values
     */
    public static void error(String pClass, String pMethod, String pMessage, Object... pReplacements) {
        error(pClass, pMethod, pMessage, (Throwable) null, pReplacements);
    }

    /**
     * log a message at the ERROR level following a caught exception
     *
     * @param pClass the class the log message is coming from
     * @param pMethod the method that is logging
     * @param pEx caught exception
     */
    public static void error(String pClass, String pMethod, Throwable pEx) {
        error(pClass, pMethod, "", pEx);
    }

    /**
     * log a message at the ERROR level following a caught exception
     *
     * @param pClass the class the log message is coming from
     * @param pMethod the method that is logging
     * @param pMessage the actual message to log
     * @param pEx caught exception
     */
    public static void error(String pClass, String pMethod, String pMessage, Throwable pEx) {
        error(pClass, pMethod, pMessage, pEx, (Object[]) null);
    }

    /**
     * log a message at the ERROR level following a caught exception
     *
     * @param pClass the class the log message is coming from
     * @param pMethod the method that is logging
     * @param pMessage the actual message to log
     * @param pEx caught exception
     * @param pReplacements the arguments that are to be used to replace values
     */
    public static void error(String pClass, String pMethod, String pMessage, Throwable pEx, Object... pReplacements) {
        log(LogLevel.ERROR, buildMessage(pClass, pMethod, pMessage, pReplacements), pEx);
    }

    /**
     * log a message at the WARNING level
     *
     * @param pClass the class the log message is coming from
     * @param pMethod the method that is logging
     * @param pMessage the actual message to log
     */
    public static void warning(String pClass, String pMethod, String pMessage) {
        warning(pClass, pMethod, pMessage, (Throwable) null);
    }

    /**
     * log a message at the WARNING level
     *
     * @param pClass the class the log message is coming from
     * @param pMethod the method that is logging
     * @param pMessage the actual message to log
     * @param pReplacements the arguments that are to be used to replace values
     */
    public static void warning(String pClass, String pMethod, String pMessage, Object... pReplacements) {
        warning(pClass, pMethod, pMessage, (Throwable) null, pReplacements);
    }

    /**
     * log a message at the WARNING level following a caught exception
     *
     * @param pClass the class the log message is coming from
     * @param pMethod the method that is logging
     * @param pEx caught exception
     */
    public static void warning(String pClass, String pMethod, Throwable pEx) {
        warning(pClass, pMethod, "", pEx);
    }

    /**
     * log a message at the WARNING level following a caught exception
     *
     * @param pClass the class the log message is coming from
     * @param pMethod the method that is logging
     * @param pMessage the actual message to log
     * @param pEx caught exception
     */
    public static void warning(String pClass, String pMethod, String pMessage, Throwable pEx) {
        warning(pClass, pMethod, pMessage, pEx, (Object[]) null);
    }

    /**
     * log a message at the WARNING level following a caught exception
     *
     * @param pClass the class the log message is coming from
     * @param pMethod the method that is logging
     * @param pMessage the actual message to log
     * @param pEx caught exception
     * @param pReplacements the arguments that are to be used to replace values
     */
    public static void warning(String pClass, String pMethod, String pMessage, Throwable pEx, Object... pReplacements) {
        // warning, notice, info and debug check the level before formatting, so a suppressed
        // message costs no MessageFormat call. emergency, alert, critical and error always format
        // and leave filtering to the logger.
        if (isLogWarning()) {
            log(LogLevel.WARNING, buildMessage(pClass, pMethod, pMessage, pReplacements), pEx);
        }
    }

    /**
     * log a message at the NOTICE level
     *
     * @param pClass the class the log message is coming from
     * @param pMethod the method that is logging
     * @param pMessage the actual message to log
     */
    public static void notice(String pClass, String pMethod, String pMessage) {
        notice(pClass, pMethod, pMessage, (Throwable) null);
    }

    /**
     * log a message at the NOTICE level
     *
     * @param pClass the class the log message is coming from
     * @param pMethod the method that is logging
     * @param pMessage the actual message to log
     * @param pReplacements the arguments that are to be used to replace values
     */
    public static void notice(String pClass, String pMethod, String pMessage, Object... pReplacements) {
        notice(pClass, pMethod, pMessage, (Throwable) null, pReplacements);
    }

    /**
     * log a message at the NOTICE level following a caught exception
     *
     * @param pClass the class the log message is coming from
     * @param pMethod the method that is logging
     * @param pEx caught exception
     */
    public static void notice(String pClass, String pMethod, Throwable pEx) {
        notice(pClass, pMethod, "", pEx);
    }

    /**
     * log a message at the NOTICE level following a caught exception
     *
     * @param pClass the class the log message is coming from
     * @param pMethod the method that is logging
     * @param pMessage the actual message to log
     * @param pEx caught exception
     */
    public static void notice(String pClass, String pMethod, String pMessage, Throwable pEx) {
        notice(pClass, pMethod, pMessage, pEx, (Object[]) null);
    }

    /**
     * @log a message at the NOTICE level following a caught exception
     *
     * @param pClass the class the log message is coming from
     * @param pMethod the method that is logging
     * @param pMessage the actual message to log
     * @param pEx caught exception
     * @param pReplacements the arguments that are to be used to replace values
     */
    public static void notice(String pClass, String pMethod, String pMessage, Throwable pEx, Object... pReplacements) {
        if (isLogNotice()) {
            log(LogLevel.NOTICE, buildMessage(pClass, pMethod, pMessage, pReplacements), pEx);
        }
    }

    /**
     * log a message at the INFO level
     *
     * @param pClass the class the log message is coming from
     * @param pMethod the method that is logging
     * @param pMessage the actual message to log
     */
    public static void info(String pClass, String pMethod, String pMessage) {
        info(pClass, pMethod, pMessage, (Throwable) null);
    }

    /**
     * log a message at the INFO level
     *
     * @param pClass the class the log message is coming from
     * @param pMethod the method that is logging
     * @param pMessage the actual message to log
     * @param pReplacements the arguments that are to be used to replace values
     */
    public static void info(String pClass, String pMethod, String pMessage, Object... pReplacements) {
        info(pClass, pMethod, pMessage, (Throwable) null, pReplacements);
    }

    /**
     * log a message at the INFO level following a caught exception
     *
     * @param pClass the class the log message is coming from
     * @param pMethod the method that is logging
     * @param pEx caught exception
     */
    public static void info(String pClass, String pMethod, Throwable pEx) {
        info(pClass, pMethod, "", pEx);
    }

    /**
     * log a message at the INFO level following a caught exception
     *
     * @param pClass the class the log message is coming from
     * @param pMethod the method that is logging
     * @param pMessage the actual message to log
     * @param pEx caught exception
     */
    public static void info(String pClass, String pMethod, String pMessage, Throwable pEx) {
        info(pClass, pMethod, pMessage, pEx, (Object[]) null);
    }

    /**
     * log a message at the INFO level following a caught exception
     *
     * @param pClass the class the log message is coming from
     * @param pMethod the method that is logging
     * @param pMessage the actual message to log
     * @param pEx caught exception
     * @param pReplacements the arguments that are to be used to replace values
     */
    public static void info(String pClass, String pMethod, String pMessage, Throwable pEx, Object... pReplacements) {
        if (isLogInfo()) {
            log(LogLevel.INFO, buildMessage(pClass, pMethod, pMessage, pReplacements), pEx);
        }
    }

    /**
     * log a message at the DEBUG level
     *
     * @param pClass the class the log message is coming from
     * @param pMethod the method that is logging
     * @param pMessage the actual message to log
     */
    public static void debug(String pClass, String pMethod, String pMessage) {
        debug(pClass, pMethod, pMessage, (Throwable) null);
    }

    /**
     * log a message at the DEBUG level
     *
     * @param pClass the class the log message is coming from
     * @param pMethod the method that is logging
     * @param pMessage the actual message to log
     * @param pReplacements the arguments that are to be used to replace values
     */
    public static void debug(String pClass, String pMethod, String pMessage, Object... pReplacements) {
        debug(pClass, pMethod, pMessage, (Throwable) null, pReplacements);
    }

    /**
     * log a message at the DEBUG level following a caught exception
     *
     * @param pClass the class the log message is coming from
     * @param pMethod the method that is logging
     * @param pEx caught exception
     */
    public static void debug(String pClass, String pMethod, Throwable pEx) {
        debug(pClass, pMethod, "", pEx, (Object[]) null);
    }

    /**
     * log a message at the DEBUG level
     *
     * @param pObject the object of the instance that is logging
     * @param pMethod the method that is logging
     * @param pMessage the actual message to log
     */
    public static void debug(Object pObject, String pMethod, String pMessage) {
        // The null goes in as the whole replacement array, so the message is not formatted.
        debug(pObject, pMethod, pMessage, null);
    }

    /**
     * log a message at the DEBUG level
     *
     * @param pObject the object of the instance that is logging
     * @param pMethod the method that is logging
     * @param pMessage the actual message to log
     * @param pReplacements the arguments that are to be used to replace values
     */
    public static void debug(Object pObject, String pMethod, String pMessage, Object... pReplacements) {
        // A null object drops the message silently.
        if (pObject == null) {
            return;
        }
        debug(pObject.getClass().getName(), pMethod, pMessage, (Throwable) null, pReplacements);
    }

    /**
     * log a message at the DEBUG level following a caught exception
     *
     * @param pClass the class the log message is coming from
     * @param pMethod the method that is logging
     * @param pMessage the actual message to log
     * @param pEx caught exception
     */
    public static void debug(String pClass, String pMethod, String pMessage, Throwable pEx) {
        debug(pClass, pMethod, pMessage, pEx, (Object[]) null);
    }

    /**
     * log a message at the DEBUG level following a caught exception
     *
     * @param pClass the class the log message is coming from
     * @param pMethod the method that is logging
     * @param pMessage the actual message to log
     * @param pEx caught exception
     * @param pReplacements the arguments that are to be used to replace values
     */
    public static void debug(String pClass, String pMethod, String pMessage, Throwable pEx, Object... pReplacements) {
        if (isLogDebug()) {
            log(LogLevel.DEBUG, buildMessage(pClass, pMethod, pMessage, pReplacements), pEx);
        }
    }

    public static void logException(int pLevel, Throwable pEx) {
        logException(pLevel, null, pEx);
    }

    /**
     * log a Throwable
     *
     * @param pLevel the loglevel to log at
     * @param pMessage the message to be logged
     * @param pEx caught exception
     */
    public static void logException(int pLevel, String pMessage, Throwable pEx) {
        StringBuffer sb = new StringBuffer();
        sb.append("Throwable caught.");
        if (pMessage != null && pMessage.length() > 0) {
            sb.append(" " + pMessage);
        }
        // Class and method are blank, so the header reads <Class.method>. Values outside 1 to 8
        // log at LogLevel.ALL.
        log(Log.getLevelForValue(pLevel), Log.buildMessage("", "", sb.toString()), pEx);
    }

    /**
     * logs a GUI action directly to the alert level
     */
    public static void userEvent(String pDescr) {
        // Always logged at ALERT, with the description appended unformatted.
        log(LogLevel.ALERT, buildMessage("", "", "GUI Action: " + pDescr));
    }

    private void initToConsole() {
        // Only the presence of Aldavio_DebugMode matters, not its value; without it the starting
        // level is INFO.
        final boolean debug = System.getProperty("Aldavio_DebugMode") != null;
        final Level loggerLevel = debug ? Level.ALL : Level.INFO;
        final Handler handler = new ConsoleHandler();
        handler.setLevel(Level.ALL);
        handler.setFormatter(new CustomFormatter());
        // now we do not propigate up to the root logger, instead we use this
        logger = Logger.getLogger(Log.class.getName());
        logger.setLevel(loggerLevel);
        // Parent handlers are off so that records are not printed a second time by the root
        // logger's handlers.
        logger.setUseParentHandlers(false);
        logger.addHandler(handler);
    }

    /**
     * initialize logging to files in the given directory
     *
     * @param pLogFileDir name of the root log directory
     */
    public static void init(String pLogFileDir) {
        final String FN = "init";
        final String RUN = "init(String)";
        // DEBUG here is the constant 1, so the entry and exit markers appear only when the level's
        // int value is below 1, as with Level.ALL.
        if (isLogDebugNot()) {
            debug(Log.CLASS_NAME, "init(String)", END_SEP);
        }
        if (isLogDebug()) {
            debug(Log.CLASS_NAME, "init(String)", "[pString]={0}", Arrays.asList(pLogFileDir));
        }
        try { // catch Throwable and log
            defaultStdOutStream = System.out;
            defaultStdErrStream = System.err;
            final PropertyFile prop = PropertyFile.getInstance();
            maxBufferSize = prop.getLogRecordsBufferSize();
            refresh = prop.getLogRecordsFlushFrequency(refresh);
            // The level defaults to NOTICE (3) when it is not configured.
            final int level = prop.getLogLevel(NOTICE);
            setLogLevel(level);
            // whether to keep logging to stdout
            stdout = prop.isLoggingToStdout();
            try {
                try {
                    // Any failure resolving or creating the directory becomes
                    // LogDirectoryNotFoundException, which is rethrown past the catch-all below.
                    logFileDir = new File(pLogFileDir).getCanonicalFile();
                    Directory.mkdir(logFileDir);
                } catch (Exception e) {
                    throw new LogDirectoryNotFoundException(LogDirectoryNotFoundError.invalid_log_directory_error);
                }
                // the existing handlers are only kept when logging to stdout
                if (!stdout) {
                    clearHandlers();
                }
                // clear all logs older than the live time
                removeOldLogs();
                createWriter();
            } catch (LogDirectoryNotFoundException ldnoe) {
                throw ldnoe;
            } catch (Throwable t) {
                // Other setup failures are printed and swallowed, so init carries on without a
                // file handler.
                t.printStackTrace();
            }
            // we dont need the future reference right now
            if (FILEHANDLER != null) {
                // Runs only when a file handler exists. The fixed delay is measured from the end
                // of each run, and on the single-thread executor no two flushes overlap.
                executorService.scheduleWithFixedDelay(flushrecords, refresh, refresh, TimeUnit.MILLISECONDS);
            }
            // handle the log4j.configuration property
            final String log4jConfiguration = "log4j.configuration";
            // A log4j.configuration already set as a system property wins. Otherwise log4j_path
            // and log4j_file from the property file are used, each missing one defaulting to the
            // conf dir or to log4j.xml.
            boolean useOurValues = System.getProperty(log4jConfiguration) != null;
            if (!useOurValues) { // if it hasn't been set already, check the property file
                String basedir = prop.getString("log4j_path", null, Required.IGNORE);
                String filename = prop.getString("log4j_file", null, Required.IGNORE);
                useOurValues = (basedir != null || filename != null);
                if (useOurValues) {
                    if (basedir == null) {
                        basedir = prop.getConfDir();
                    }
                    if (filename == null) {
                        filename = "log4j.xml";
                    }
                    System.setProperty(log4jConfiguration, "file:///" + basedir + File.separatorChar + filename);
                } else { // nothing set, so lets intialize to defaults
                    if (isLogDebug()) {
                        debug(Log.CLASS_NAME, "init(String)", "Default log4j configuration - INFO level to stdout");
                    }
                    // With neither key set, log4j is configured in code to log INFO and above to
                    // the console.
                    final Properties props = new Properties(); // log directly to the console
                    for (String[] nameAndValue : new String[][]{{"log4j.rootLogger", "INFO, CONSOLE"},
                        {"log4j.appender.CONSOLE", "org.apache.log4j.ConsoleAppender"}, {"log4j.appender.CONSOLE", "org.apache.log4j.ConsoleAppender"},
                        {"log4j.appender.CONSOLE.layout", "org.apache.log4j.PatternLayout"},
                        {"log4j.appender.CONSOLE.layout.ConversionPattern", "%-4r [%t] %-5p %c %x - %m%n"},}) {
                        props.setProperty(nameAndValue[0], nameAndValue[1]);
                    }
                    PropertyConfigurator.configure(props);
                }
            }
            if (useOurValues && isLogDebug()) {
                debug(Log.CLASS_NAME, "init(String)", "log4j.configuration={0}", System.getProperty(log4jConfiguration));
            }
        } catch (RuntimeException re) {
            if (isLogWarning()) {
                warning(Log.CLASS_NAME, "init(String)", "got {0}! {1}", re.getClass(), re.getMessage());
            }
            throw re; // rethrow
        } catch (Error error) {
            if (isLogWarning()) {
                warning(Log.CLASS_NAME, "init(String)", "got {0}! {1}", error.getClass(), error.getMessage());
            }
            throw error; // rethrow
        } finally {
            if (isLogDebugNot()) {
                debug(Log.CLASS_NAME, "init(String)", START_SEP);
            }
        }
    } // end of init(String pLogFileDir)

    /**
     * Gets the log level.
     *
     * @return Returns the logLevel.
     */
    public static Level getLogLevel() {
        return SINGLETON.logger.getLevel();
    }

    public static String getBaseName() {
        return baseName;
    }

    /**
     * Sets the log level.
     *
     * @param pLogLevel The logLevel to set.
     */
    public static void setLogLevel(Level pLogLevel) {
        SINGLETON.logger.setLevel(pLogLevel);
    }

    public static void setLogLevel(int pLogLevel) {
        Level level = getLevelForValue(pLogLevel);
        setLogLevel(level);
    }

    /**
     * remove all the handlers
     */
    private static void clearHandlers() {
        SINGLETON.logger.setUseParentHandlers(true);
        final Handler[] handlers = SINGLETON.logger.getHandlers();
        Handler h;
        // A handler that fails to close is still removed.
        for (int ii = 0, ll = handlers.length; ii < ll; ++ii) {
            h = handlers[ii];
            try {
                h.close();
            } catch (Throwable t) {
            }
            SINGLETON.logger.removeHandler(h);
        }
        SINGLETON.logger.setUseParentHandlers(false);
    }

    private static String buildMessage(String pClass, String pMethod, String pMessage) {
        final StringBuilder sb = new StringBuilder();
        // Produces "<Class.method>-<message>". Blank class or method names become Class and
        // method, so buildMessage("Foo", "", "hi") gives "<Foo.method>-<hi>".
        sb.append(START_SEP).append(StringUtils.isNullOrWhitespace(pClass) ? DEFAULT_CLASSNAME : pClass);
        sb.append(CLASS_METHOD_SEP).append(StringUtils.isNullOrWhitespace(pMethod) ? DEFAULT_METHODNAME : pMethod);
        sb.append(END_SEP);
        sb.append(SEP_SEP).append(START_SEP).append(pMessage).append(END_SEP);
        // and return the formatted message
        return sb.toString();
    }

    private static String buildMessage(String pClass, String pMethod, String pMessage, Object... pReplacements) {
        return buildMessage(pClass, pMethod, replace(pMessage, pReplacements));
    }
    // initializes logging with the given level and stdout setting instead of the configured ones

    public static void proplessInit(String pLogDir, int pLogLevel, boolean pLogToStdOut) {
        // Uses the given level and stdout setting instead of the property file. No periodic flush
        // is scheduled, so records reach the file only when an ERROR or higher record or a full
        // buffer triggers a flush, or at shutdown. Any failure is printed and the closing notice
        // is skipped.
        setLogLevel(pLogLevel);
        stdout = pLogToStdOut;
        try {
            logFileDir = new File(pLogDir).getCanonicalFile();
            Directory.mkdir(logFileDir);
            if (!stdout) {
                clearHandlers();
            }
            // clear all logs older than the live time
            removeOldLogs();
            createWriter();
        } catch (Throwable t) {
            t.printStackTrace();
            return;
        }
        notice(Log.class.getName(), "proplessInit", PropertyFile.getInstance().toString());
    }

    /**
     * Stops new flushes from being scheduled, then drains the buffer one last time on the calling
     * thread so that buffered records reach the file.
     */
    public static void shutdown() {
        try {
            executorService.shutdown();
        } catch (Exception e) {
            error(CLASS_NAME, "shutdown", e);
        }
        try {
            flushrecords.run();
        } catch (Exception e) {
            System.err.println(e);
        }
        removeOldLogs();
    }

    /**
     * create a new log file at the indicated directory - this will be set to rollover at some value
     */
    private static void createWriter() {
        final Calendar currentTime = Calendar.getInstance();
        final PropertyFile propertyFile = PropertyFile.getInstance();
        final String rolloverTime = propertyFile.getLogRolloverTime(); // get the expected rollover time
        // The rollover time must be "hours:minutes". A value without a colon, or with non-numeric
        // parts, throws here.
        final String[] items = rolloverTime.split(":"); // parse out the hours and minutes
        final int rolloverHour = Integer.parseInt(items[0]);
        final int rolloverMinute = Integer.parseInt(items[1]);
        // Rollover is at the configured hour and minute, second 1, today; if that moment is
        // already past, it moves to tomorrow. At 14:30 with "00:00", the next run is tomorrow at
        // 00:00:01. When the timer fires, the same check pushes the next run a day ahead, so each
        // call schedules exactly one successor.
        Calendar recreateTime = new GregorianCalendar(currentTime.get(Calendar.YEAR), currentTime.get(Calendar.MONTH),
                currentTime.get(Calendar.DAY_OF_MONTH), rolloverHour, rolloverMinute, 1);

        if (!recreateTime.after(currentTime)) {
            recreateTime.add(Calendar.DATE, 1);
        }
        if (timer == null) {
            // One Timer is kept for the process, and each createWriter call adds one task to it.
            timer = new Timer(true);// only need the one timer
        }
        final TimerTask task = new TimerTask() {

            public void run() {
                Log.createWriter();
            }
        };
        timer.schedule(task, recreateTime.getTime());
        final int year = currentTime.get(Calendar.YEAR);
        final int month = currentTime.get(Calendar.MONTH) + 1;
        final int day = currentTime.get(Calendar.DAY_OF_MONTH);
        final int hour = currentTime.get(Calendar.HOUR_OF_DAY);
        final int min = currentTime.get(Calendar.MINUTE);
        final int sec = currentTime.get(Calendar.SECOND);
        String processCodeString = "";
        final AldavioProcess.ProcessCode processCode = AldavioProcess.getInstance().getProcessCode();
        if (processCode != null) {
            processCodeString = processCode.getCode();
        }
        // The base name is the directory, then the process code (empty when there is none), then
        // fourteen digits yyyyMMddHHmmss. Fields under 10 get a leading zero, so month 3 becomes
        // 03. Each rollover therefore starts new files instead of appending.
        baseName = logFileDir + File.separator + processCodeString + year
                + ((month < 10) ? "0" + month : "" + month)
                + ((day < 10) ? "0" + day : "" + day)
                + ((hour < 10) ? "0" + hour : "" + hour)
                + ((min < 10) ? "0" + min : "" + min)
                + ((sec < 10) ? "0" + sec : "" + sec);
        // If configured wrap stdout
        if (PropertyFile.getInstance().isSaveStdOut()) {
            final LogPrintStream previousStdOutStream = stdOutStream;
            // The new stream is installed before the old one is closed, so output never goes to a
            // closed stream.
            try {
                stdOutStream = new LogPrintStream(baseName + ".out");
                System.setOut(stdOutStream);
                if (null != previousStdOutStream) {
                    // close out the old one.
                    previousStdOutStream.close();
                }
            } catch (Throwable t) {
                // The two are still equal only when the LogPrintStream constructor failed; then
                // System.out goes back to the stream saved by init. Once the new stream exists, a
                // later failure leaves it in place.
                if (stdOutStream == previousStdOutStream) {
                    try {
                        System.setOut(defaultStdOutStream);
                        if (null != previousStdOutStream) {
                            // close out the old one.
                            previousStdOutStream.close();
                        }
                    } catch (Throwable tt) {
                        // not sure what to do.
                    }
                }
            }
        }
        // If configured wrap stderr
        if (PropertyFile.getInstance().isSaveStdErr()) {
            final LogPrintStream previousStdErrStream = stdErrStream;
            try {
                stdErrStream = new LogPrintStream(baseName + ".err");
                System.setErr(stdErrStream);
                if (null != previousStdErrStream) {
                    // close out the old one.
                    previousStdErrStream.close();
                }
            } catch (Throwable t) {
                // Same as for stdout above, applied to System.err.
                if (stdErrStream == previousStdErrStream) {
                    try {
                        System.setErr(defaultStdErrStream);
                        if (null != previousStdErrStream) {
                            // close out the old one.
                            previousStdErrStream.close();
                        }
                    } catch (Throwable tt) {
                        // not sure what to do.
                    }
                }
            }
        }
        // In stdout mode no file handler is created. All handlers up to the root are opened to
        // every level, and the logger level alone filters.
        if (stdout) {
            // force all loggers to output at all levels
            final Set handlers = getHandlers(SINGLETON.logger, new HashSet());
            final Iterator iterator = handlers.iterator();
            while (iterator.hasNext()) {
                Handler handler = (Handler) iterator.next();
                handler.setLevel(Level.ALL);
            }
        } else {
            // MUTEX keeps the flush task from reading fileName, fileObject or FILEHANDLER while
            // they are replaced.
            synchronized (MUTEX) {
                fileName = baseName;
                // fileObject is the current log file path (generation 0 when split); the flush
                // task checks this path for writability.
                final boolean split = propertyFile.getInteger("LOG_SIZE", 0, Required.IGNORE) > 0
                        || propertyFile.getInteger("LOG_NUMBER", 0, Required.IGNORE) > 0;
                fileObject = new File(baseName + (split ? ".0.log" : ".log"));
                createFileHandler(baseName, false);
            }
        }
        removeOldLogs();
        // rollover is false only on the first call. The first file gets the basic banner, and
        // later files also get the rollover notice, the user profile and the plugin versions.
        if (rollover) {
            notice(Log.class.getName(), "createWriter", "This is a rollover log.");
            // log the user profile
            if (ZConnection.getInstance().getUserProfile() != null) {
                ZConnection.getInstance().getUserProfile().logUserProfileInfo();
            }
        }
        notice(CLASS_NAME, "createWriter", "System Timezone is: " + currentTime.getTimeZone().getDisplayName() + " ("
                + currentTime.getTimeZone().getDisplayName(false, TimeZone.SHORT) + ")");
        notice(CLASS_NAME, "createWriter", "Java Version is: " + System.getProperty("java.version"));
        notice(CLASS_NAME, "createWriter", "Version: " + VERSION);
        notice(CLASS_NAME, "createWriter", propertyFile.toString());
        // only log the plugin versions for rollover logs
        if (rollover) {
            String pluginVersionInfo = PluginVersionLoggerService.getVersionStamp(false);
            if (StringUtils.isNullOrWhitespace(pluginVersionInfo)) {
                pluginVersionInfo = "Plugin version information not available.";
            }
            notice(CLASS_NAME, "createWriter", pluginVersionInfo);
        } else {
            // if this is our first time through make it set to true so the next time though we output rollover info
            rollover = true;
        }
    } // end of createWriter()

    private static void createFileHandler(String pLogFileNameBase, boolean pIsRollOver) {
        PropertyFile pf = PropertyFile.getInstance();
        int sizeInMb = pf.getInteger("LOG_SIZE", 0, Required.IGNORE);
        int logs = pf.getInteger("LOG_NUMBER", 0, Required.IGNORE);
        boolean splitFlag = (sizeInMb > 0 || logs > 0);
        // Setting only one of LOG_SIZE and LOG_NUMBER fills in the other. Only a count gives 100
        // MB per file, and only a size gives 1000 files. With neither set, a single baseName.log
        // is written.
        if (splitFlag) {
            if (sizeInMb <= 0) {
                sizeInMb = 100;
            } else if (logs <= 0) {
                logs = 1000;
            }
        }
        LogHandler lh = null;
        try {
            // In split mode FileHandler replaces %g with the generation number and rotates once a
            // file reaches the byte limit. 100 MB gives 100 * 1024 * 1024 = 104857600 bytes. The
            // product is an int, so LOG_SIZE has to stay below 2048. pIsRollOver is passed on as
            // the append flag.
            lh = splitFlag ? new LogHandler(pLogFileNameBase + ".%g.log", sizeInMb * 1024 * 1024, logs, pIsRollOver) : new LogHandler(pLogFileNameBase + ".log", pIsRollOver);
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (lh != null) {
            lh.setFormatter(new CustomFormatter());
            lh.setLevel(Level.ALL); // all msg go to handler - root logger filters out
            lh.setErrorManager(new LogHandlerErrorManager());
            SINGLETON.logger.addHandler(lh);
            // The new handler is added before the old one is removed, so no record finds the
            // logger without a file handler. The old handler is closed while FILEHANDLER still
            // points to it, so its close drains the pending buffer into the old file.
            if (FILEHANDLER != null) {
                SINGLETON.logger.removeHandler(FILEHANDLER);
                FILEHANDLER.close();
            }
            FILEHANDLER = lh; // saved for later action
        }
    } // end of createFileHandler(String, boolean)

    public static void addHandler(Handler pHandler) {
        // Handlers added here are removed again by a later init unless stdout logging is on.
        SINGLETON.logger.addHandler(pHandler);
    }

    public static void setStatusGatherer(boolean pBool) {
        statusGatherer = pBool;
    }

    public static boolean isStatusGatherer() {
        return statusGatherer;
    }

    /**
     * get the passed logger's handlers and the handlers of it's ancestors
     *
     * @param pLogger the logger to get handlers for
     * @param pHandlers the current set of handlers
     * @return a set of all the Handlers for the given logger, and all the handlers of that logger's ancestors.
     * note that there is no guarantee of order. also note that the return object is
     * the same as pHandlers, except that pHandlers is added to in place.
     */
    private static Set getHandlers(Logger pLogger, Set pHandlers) {
        // walk from the given logger object up through to the root
        if (pLogger.getParent() != null) {
            // Ancestors are collected first, and the set drops handlers shared along the chain.
            getHandlers(pLogger.getParent(), pHandlers);
        }
        // and add the the current loggers handlers to the set
        final Handler[] handles = pLogger.getHandlers();
        for (int ii = 0; ii < handles.length; ii++) {
            pHandlers.add(handles[ii]);
        }
        return pHandlers;
    }

    /**
     * Remove log files that are older than the configured number of days.
     */
    private static void removeOldLogs() {

        // Before a directory is set up there is nothing to clean.
        if (logFileDir == null) {
            return;
        }

        // Days to live times 86400000 ms; 7 days give 604800000. Zero or a negative value turns
        // deletion off.
        final long MAX_DURATION = PropertyFile.getInstance().getLogDaysToLive() * MILLISECONDS_PER_DAY;

        if (MAX_DURATION <= 0) {
            return;
        }

        final long CURRENT_TIME = System.currentTimeMillis();

        // Every entry in the directory is judged by its last-modified time, not only the files
        // this class writes. Deletion results are not checked.
        final File[] expiredFiles = logFileDir.listFiles(new FileFilter() {

            public boolean accept(File pFile) {
                return (CURRENT_TIME - pFile.lastModified()) >= MAX_DURATION;
            }
        });
        for (int ii = expiredFiles.length - 1; ii >= 0; ii--) {
            expiredFiles[ii].delete();
        }
    }

    public static void addCriticalMessagesHandler(Handler pHandler) {
        pHandler.setFormatter(new CriticalMessagesFormatter());
        // The handler receives only records at EMERGENCY or above.
        pHandler.setLevel(LogLevel.EMERGENCY);
        Log.addHandler(pHandler);
    }

    /**
     * Config values 1 to 8 map to the matching LogLevel. Anything else gives LogLevel.ALL, which
     * as a logger level lets every record through.
     */
    public static Level getLevelForValue(int pLevel) {
        switch (pLevel) {
            case DEBUG:
                return LogLevel.DEBUG;
            case INFO:
                return LogLevel.INFO;
            case NOTICE:
                return LogLevel.NOTICE;
            case WARNING:
                return LogLevel.WARNING;
            case ERROR:
                return LogLevel.ERROR;
            case CRITICAL:
                return LogLevel.CRITICAL;
            case ALERT:
                return LogLevel.ALERT;
            case EMERGENCY:
                return LogLevel.EMERGENCY;
        }
        return LogLevel.ALL;
    }

    private static String replace(String pText, Object... pArgs) {
        if (pArgs == null) {
            return pText;
        }
        // With arguments, the text follows MessageFormat rules: {0} is replaced and single quotes
        // escape, so "can't" loses its quote. A null array skips formatting, which is how the
        // overloads without replacements keep the text as is; an empty array still formats.
        return MessageFormat.format(pText, pArgs);

    }
    
    /**
     * Writes to the System.out in place when the handler is built; later System.setOut calls do
     * not redirect it.
     */
    private static class ConsoleHandler extends StreamHandler {
        public ConsoleHandler() {
            setOutputStream(System.out);
        }

        @Override
        public synchronized void close() {
            // Only flushes, so closing this handler never closes System.out.
            flush();
        }

        @Override
        public synchronized void publish(LogRecord pLogRecord) {
            super.publish(pLogRecord);
            // Flushed after every record so that console output appears immediately.
            flush();
        }
    }
    
    /**
     * Drains the shared buffer into the current file handler, both periodically and on demand, and
     * reopens the file after a write failure once it is writable again.
     */
    private static class FlushBufferedRecords implements Runnable {
        
        public void run() {
            try {
                synchronized (MUTEX) {
                    // Connection loss is cleared only here, and only once fileObject is writable
                    // again.
                    if (LogHandlerErrorManager.isConnectionLost) { // we somehow deal with the losses of the connection                    
                        if (!fileObject.canWrite()) {
                            // now we dont allow unlimted records to be in memory                           
                            int bufferSize = logRecordBufferSize.get();
                            if (bufferSize >= maxBufferSize) {
                                // Drops the oldest records until the buffer is one below the
                                // limit. With maxBufferSize 5000 and 5003 buffered, 4 are dropped,
                                // leaving 4999.
                                int recordsToPoll = bufferSize - maxBufferSize + 1;
                                // this looping is somewhat slow but works
                                for (int i = 0; i < recordsToPoll; i++) {
                                    logRecordBuffer.poll();
                                    logRecordBufferSize.decrementAndGet();
                                }
                            }
                            // While the file stays unwritable nothing is written, and the trim
                            // above keeps memory bounded.
                            return; // this is required to avoid the OOM
                        }
                        // Holding the logger lock stops log() from publishing into the handler
                        // while it is being replaced. The new handler opens the same base name in
                        // append mode, so the file already written continues rather than being
                        // truncated.
                        synchronized (SINGLETON.logger) {
                            try {
                                FILEHANDLER.close();
                                SINGLETON.logger.removeHandler(FILEHANDLER);
                                createFileHandler(fileName, true);
                                LogHandlerErrorManager.isConnectionLost = false;
                            } catch (Throwable t) {
                                error(FlushBufferedRecords.class.toString(), "run()", t);
                            }
                        }
                    }
                    FILEHANDLER.publishToFile();
                }
            } catch (Exception e) {
                error(FlushBufferedRecords.class.toString(), "catch block", e);
            }
        }
    }

    /**
     * A private file handler class for handling records
     */
    private static class LogHandler extends FileHandler {

        /**
         * Set just before each write so that the error manager can compare it by identity with the
         * buffer head.
         */
        private LogRecord tobePublished = null;

        public LogHandler(String pPattern, int pLimit, int pCount, boolean pForAppend) throws IOException, SecurityException {
            super(pPattern, pLimit, pCount, pForAppend);
        }

        public LogHandler(String pPattern, boolean pForAppend) throws IOException, SecurityException {
            super(pPattern, pForAppend);
        }

        public void publishToFile() {
            // Cleared before draining so that a record published during the drain can queue
            // another immediate flush.
            Log.isPending = false;
            final int bufferSize = Log.logRecordBufferSize.get();
            // The size is read once, so records added while this loop runs wait for the next
            // flush.
            for (int i = 0; i < bufferSize; i++) {
                // The record is peeked, not polled, so a record whose write fails stays at the
                // head and is written again on a later flush instead of being lost.
                tobePublished = Log.logRecordBuffer.peek();
                super.publish(tobePublished);
                // Stops at the first failed write. The remaining records stay buffered, and the
                // next flush first tries to reopen the file.
                if (LogHandlerErrorManager.isConnectionLost) { // we need to wait for some time or till the issue is resolved
                    break;
                }
                Log.logRecordBuffer.poll();
                Log.logRecordBufferSize.decrementAndGet();
            }
        }

        @Override
        public void publish(LogRecord pRecord) {
            // Every add to the buffer is paired with an increment of logRecordBufferSize, and
            // every poll with a decrement. The flush and trim loops rely on the two agreeing.
            Log.logRecordBuffer.add(pRecord);
            Log.logRecordBufferSize.incrementAndGet();
            // Called on the logging thread when the record is buffered, not on the flush thread
            // that later formats it.
            CustomFormatter.setThreadInfo(pRecord.getThreadID()); // set the current record's thread ID                 
            // Records are only buffered here; the file is written later on the executor thread. An
            // ERROR or higher record, or a full buffer, queues an immediate flush, and isPending
            // keeps a burst from queuing one flush per record. Everything else waits for the
            // periodic flush scheduled in init.
            if (!Log.isPending && (pRecord.getLevel().intValue() >= LogLevel.ERROR.intValue() || Log.logRecordBufferSize.get() >= Log.maxBufferSize)) {
                Log.isPending = true;
                try {
                    Log.executorService.execute(Log.flushrecords);
                } catch (RejectedExecutionException e) {
                    Log.isPending = false;
                }
            }
        } // end of publish(LogRecord)

        public LogRecord getTobePublished() {
            return tobePublished;
        }

        @Override
        public void close() {
            // While the file is reachable, close appends a thread dump and a marker record and
            // drains the buffer synchronously before the file is closed. With the connection lost
            // the drain is skipped and the records stay buffered for the next handler.
            if (LogHandlerErrorManager.isConnectionLost == false) {  // we should not do running jobs if we lost connection to file 
                final ThreadMonitor monitor = new ThreadMonitor();
                // create a reference so that we can see that these records are flushed because the object was closed.
                Log.logRecordBuffer.add(new LogRecord(getLogLevel(), buildMessage(CLASS_NAME, "LogHandler.close()", monitor.getThreadDump())));
                Log.logRecordBufferSize.incrementAndGet();
                Log.logRecordBuffer.add(new LogRecord(getLogLevel(), buildMessage(CLASS_NAME, "LogHandler.close()", "Flushed all the records from buffer")));
                Log.logRecordBufferSize.incrementAndGet();
                try {
                    // this is required to flush all the records before we close the actual connection to file
                    Log.flushrecords.run();
                } catch (Exception e) {
                    System.err.println(e);
                }
            }
            super.close();
        }
    } // end of LogHandler

    /**
     * Marks the file as unreachable so that flushing pauses until the file can be reopened.
     */
    private static class LogHandlerErrorManager extends ErrorManager {

        /**
         * Shared between the writing thread, the flush task and close, hence volatile.
         */
        public static volatile boolean isConnectionLost = false; // flag to store the connection with file

        @Override
        public synchronized void error(String pMessage, Exception pException, int pCode) {
            // Only WRITE_FAILURE can set the lost flag; flush, close and other failures are passed
            // on unchanged. The base ErrorManager reports only the first error it receives.
            if (pCode == ErrorManager.WRITE_FAILURE) { // store the record for flushing it later            
                // A write failure counts as a lost connection only when the record being written
                // is still the head of the buffer, which is the case inside publishToFile.
                // Failures while writing anything else are only reported.
                if (Log.FILEHANDLER.getTobePublished() == Log.logRecordBuffer.peek()) {
                    isConnectionLost = true; // we have lost connection to file
                }
            }
            super.error(pMessage, pException, pCode);
        }
    }
} // end of Log
