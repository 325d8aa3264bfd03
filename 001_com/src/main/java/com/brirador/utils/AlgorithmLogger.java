package com.brirador.utils;

import com.brirador.utils.properties.PropertyFile;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.channels.ClosedByInterruptException;
import java.nio.channels.FileChannel;
import java.nio.charset.Charset;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Writes algorithm log messages to numbered log files in the algorithm log directory.
 * A new file is started once the current one grows beyond the configured size.
 * Lines are buffered in memory and flushed to the file by a background thread
 * and a timer.
 *
 * Each line has the format:
 *
 *  <date>+<level>@<message>
 */

public class AlgorithmLogger
{
    /** The OFF level allows one to turn off logging. */
    public final static int OFF = 9;

    /** The CRITICAL level specifies critical failures; these are also reported as emergencies to Log. */
    public final static int CRITICAL = 8;
    /** The SEVERE level specifies major problems. */
    public final static int SEVERE = 7;
    /** The WARNING level specifies potential problems. */
    public final static int WARNING = 6;
    /** The INFO level allows components to supply general information messages. */
    public final static int INFO = 5;
    /** The CONFIG level specifies messages regarding configuration. */
    public final static int CONFIG = 4;
    /** The FINE level specifies "commonly seen method calls". */
    public final static int FINE = 3;
    /**
     * The FINER level indicates a fairly detailed tracing message.
    */
    public final static int FINER = 2;
    /**
     * The FINEST level indicates a highly detailed tracing message.
    */
    public final static int FINEST = 1;
    /** The ALL level allows all logging messages to be recorded. */
    public final static int ALL = 0;
    
	// the system property name (value is specified in KB) for the maximum allowable algorithm log file size
	public static final String CLIENT_PROPERTY_MAX_ALGORITHM_LOG_SIZE_IN_KB = "MAX_ALGORITHM_LOG_SIZE_IN_KB";
	
	// the default value for the maximum allowable algorithm log file size (value is specified in KB)
	private static final int DEFAULT_ALGORITHM_LOG_SIZE = 1 * 1024;
	
	// the size of the write array which is used as an optimization to the file I/O
	public static final String CLIENT_PROPERTY_MAX_WRITE_BUFFER_SIZE_IN_LINES = "MAX_WRITE_BUFFER_SIZE_IN_LINES";
	
	// the default size of the write array
	private static final int DEFAULT_WRITE_BUFFER_SIZE = 1 * 1000;
	
	// the system property name (value is specified in milliseconds) for the time limit used to flush the write buffer
	public static final String CLIENT_PROPERTY_MAX_WRITE_BUFFER_ACCUMULATE_TIME_IN_MS = "MAX_WRITE_BUFFER_ACCUMULATE_TIME_IN_MS";
	
	// the default time limit used to flush the write buffer
	private static final long DEFAULT_WRITE_BUFFER_TIME_LIMIT_IN_MS = 1 * 1000;
	
	// the number of the current log file
	public static int file_number_count = 0;
	
	// the number of milliseconds in a single day
	private static final long MILLISECONDS_PER_DAY = 1000 * 60 * 60 * 24;
	
    // the singleton instance of this class
    private static AlgorithmLogger algorithmLogger;
    
    // the file where all messages are recorded
    private FileOutputStream outputFile;
    
    // the name of the actual log file
	private String logFileName;
	private String baseLogFileName;

	private AlgorithmLoggerListener listener;
	
	// the lowest level of message that will be recorded
	private int logLevel;
	
    private File logFileDir;
    
	// the buffer used to build the lines (as a string) in an optimized manner
    private StringBuffer sb = new StringBuffer();
    
    // the buffer used for writing newline characters as bytes which is an optimization
    private ByteBuffer lineByteBuffer = Charset.forName(System.getProperty("file.encoding")).encode(CharBuffer.wrap(System.getProperty("line.separator").toCharArray()));
    
    // the array used to store string from the log method before actually writing to the file
    // this is done in order to reduce the amount of I/O performed
    private List<String> lineStrings = Collections.synchronizedList(new ArrayList<String>(DEFAULT_WRITE_BUFFER_SIZE));
    
    // the maximum allowable size of single algorithm log file
    private long max_algorithm_log_size = 0;
    
    // the maximum number of lines that are acccumulated before the buffer is flushed to a file
    private int max_write_buffer_in_lines = 0;
    
    // the interval in milliseconds at which a timer task flushes the buffer
    private long max_write_buffer_time_limit_in_ms = 0;
    
    // the timer which flushes the buffer periodically
	private Timer timer = new Timer(true);
	
	// an object used for monitor locking
	private Object MONITOR = new Object();
	
	// flag to let the log method know that the timer thread is running and has made the call to flush
	private volatile Boolean isTimerThreadOn = Boolean.FALSE;
    
	/**
     * The constructor reads the configured limits and starts the timer and thread that flush the buffer.
     */
    private AlgorithmLogger()
    {
    	try
    	{
    		// The setting is in KB, so the default 1024 KB gives 1,048,576 bytes. A value that
    		// does not parse falls back to 1 MB, and the finally block logs whichever value is in
    		// effect.
    		max_algorithm_log_size = Long.parseLong(PropertyFile.getInstance().getProperty(CLIENT_PROPERTY_MAX_ALGORITHM_LOG_SIZE_IN_KB, String.valueOf(DEFAULT_ALGORITHM_LOG_SIZE))) * 1024;
    	}
    	catch (Exception e)
    	{
    		max_algorithm_log_size = 1024 * 1024;	// 1MB
    	}
    	finally
    	{
    		Log.info(getClass().getName(), "AlgorithmLogger", "max_algorithm_log_size is " + max_algorithm_log_size);
    	}
    	
    	try
    	{
    		// A value that does not parse falls back to the default of 1000 lines.
    		max_write_buffer_in_lines = Integer.parseInt(PropertyFile.getInstance().getProperty(CLIENT_PROPERTY_MAX_WRITE_BUFFER_SIZE_IN_LINES, String.valueOf(DEFAULT_WRITE_BUFFER_SIZE)));
    	}
    	catch (Exception e)
    	{
    		max_write_buffer_in_lines = DEFAULT_WRITE_BUFFER_SIZE;
    	}
    	finally
    	{
    		Log.info(getClass().getName(), "AlgorithmLogger", "max_write_buffer_in_lines is " + max_write_buffer_in_lines);
    	}
    	
    	try
    	{
    		max_write_buffer_time_limit_in_ms = Long.parseLong(PropertyFile.getInstance().getProperty(CLIENT_PROPERTY_MAX_WRITE_BUFFER_ACCUMULATE_TIME_IN_MS, String.valueOf(DEFAULT_WRITE_BUFFER_TIME_LIMIT_IN_MS)));
    	}
    	catch (Exception e)
    	{
    		max_write_buffer_time_limit_in_ms = DEFAULT_WRITE_BUFFER_TIME_LIMIT_IN_MS;
    	}
    	finally
    	{
    		Log.info(getClass().getName(), "AlgorithmLogger", "max_write_buffer_time_limit_in_ms is " + max_write_buffer_time_limit_in_ms);
    	}
    	
    	// The first run comes after one interval, then one runs every interval; with the default
    	// that is every 1000 ms.
    	timer.schedule(new TimerTask()
    	{
    		public void run()
    		{
    			// Checked without the logger lock, so a line added just after this check is
    			// written at the next tick.
    			if(lineStrings.size() == 0)
    			{
    				// nothing to write out, so don't bother doing anything
    				return;
    			}
    			
    			// Tells log to write even though the buffer is below the line limit.
    			isTimerThreadOn = true;
    			
    			// flushing call; the message is not used
    			log(true, logLevel, "", null);
    			
    			isTimerThreadOn = false;
    		}
    	}, max_write_buffer_time_limit_in_ms, max_write_buffer_time_limit_in_ms);
    	
    	Thread flusher = new Thread(
			new Runnable()
			{
				public void run()
				{
					// Loops forever. Each wake-up requests a flush, which writes only when the
					// line limit is exceeded, and errors from wait are ignored.
					while(true)
					{
						try
						{
							synchronized(MONITOR)
							{
								MONITOR.wait();
							}
						}
						catch(Exception e)
						{
							
						}
						// flushing call; the message is not used
				    	log(true, logLevel, "", null);
					}
				}
			}
		);
    	flusher.setDaemon(true);
    	flusher.start();
    }
    
    public void advanceLogFile()
    {
    	// Moves to the next numbered file once the current one passes the size limit. The counter
    	// is static and shared, and it advances even when no file name has been built yet.
    	file_number_count++;
    	
    	StringBuffer sb = new StringBuffer();
    	
    	if (logFileName != null)
	    {
    		int replaceNumber = logFileName.indexOf(".log");
    		// Strips the digits of the previous number before ".log" and appends the new one.
    		// floor(log10(previous)) is the digit count minus one, so going from 9 to 10 strips
    		// one character and going from 10 to 11 strips two. The first advance uses 2 - 1 = 1,
    		// so the initial "0" is stripped.
    		int neededSpacePosition = (int) Math.log10((file_number_count == 1 ? 2 : file_number_count) - 1);
    		
    		logFileName = sb.append(logFileName.substring(0, (replaceNumber - neededSpacePosition) - 1)).append(file_number_count).append(".log").toString();
	    }
    }
    
    public String getSelectedLogFileName(int number)
    {
    	// The requested number is clamped to the range 0 to file_number_count, and the listener is
    	// told the number actually used.
    	if(number > file_number_count)
    	{
    		number = file_number_count;
    		
    		if(listener != null)
    		{
    			listener.setFileNumber(number);
    		}
    	}
    	
    	if(0 > number)
    	{
    		number = 0;
    		
    		if(listener != null)
    		{
    			listener.setFileNumber(number);
    		}
    	}
    	
    	StringBuffer sb = new StringBuffer();
    	String answer = null;
    	
    	if (baseLogFileName != null)
 	    {
     		int replaceNumber = baseLogFileName.indexOf(".log");
     		int neededSpacePosition = (int) Math.log10((number <= 1 ? 2 : number));
     		
     		// The base name always ends in "0.log", and that single "0" is replaced by the
     		// requested number, so number 3 gives "...3.log". Returns null until getLogName has
     		// run.
     		answer = sb.append(baseLogFileName.substring(0, (replaceNumber - 1))).append(number).append(".log").toString();
 	    }
    	
    	return answer;
    }
    
    private synchronized void init()
    {
        try
        {
        	if (outputFile != null)
        	{
        		// keep writing to the current file while it is within the size limit
                if(outputFile.getChannel().size() <= this.max_algorithm_log_size)
                {
                	return;
                }
                else
                {
                	advanceLogFile();
                	
                	// the file is too big, so we advance the log file number and recreate a new file object
                	try
                    {
                        if (outputFile != null)
                        {
                            outputFile.close();
                        }
                    }
                    catch (IOException e)
                    {
                    }
                    
                    // close the old output stream and start writing to a new file 
                    outputFile = null;
                }
        	}
        }
        catch (ClosedByInterruptException e)
        {
        	// when interrupted, channels get closed, but that doesn't mean that outputFile is null
            return;
        }
        catch (Throwable t)
        {
            // After any other failure the stream is dropped, so the code below opens a fresh one.
            try // close outputFile
            {   
                if (outputFile != null)
                {
                    outputFile.close();
                }
            }
            catch (IOException e)
            {
            }
            outputFile = null;
            
            Log.error("Log", "constructor", t);
        }
        
        // getLogName returns the cached name, which advanceLogFile has already renumbered when the
        // size limit was passed.
        File logFile = new File(getLogName());
        logFileDir = logFile.getParentFile();
         
        outputFile = null;
        // Any failure below leaves outputFile null, so the next flush tries to open the file
        // again.
        try
        {
            Directory.mkdir(logFileDir);
            removeOldLogs();
            // Append mode keeps content already in a file of the same name, such as one reopened
            // after shutdown.
            outputFile = new FileOutputStream(logFile, true);
        }
        catch (Throwable t)
        {
            try // close
            {   
                if (outputFile != null)
                {
                    outputFile.close();
                }
            }
            catch (IOException e)
            {
            }
            outputFile = null;
            
            Log.error("Log", "constructor", t);
        }
    }
    
    /**
     * Writes the stack trace of a throwable to the log file.
     */
	public synchronized void logThrowable(Throwable e)
	{
        // The file is opened on first use.
        if (outputFile == null)
        {
        	init();
        }
        
        try
        {
            if (outputFile != null)
            {
            	// Buffered lines are written first so the stack trace follows them in the file.
            	flushWriteArray();
            	
                PrintWriter nprintWriter = new PrintWriter(outputFile);
                e.printStackTrace(nprintWriter);
                nprintWriter.flush();
                outputFile.flush();
            }
        }
        catch (Exception e1)
        {
        }
        
        if(listener != null)
        {
        	try
        	{
	        	try (
	        			ByteArrayOutputStream baos = new ByteArrayOutputStream();
	        			PrintWriter pw = new PrintWriter(baos);
	        	)
	        	{
		        	e.printStackTrace(pw);
		        	pw.flush();
	        	}
        	}
        	catch(Exception ee)
        	{
        		Log.error(getClass().getName(), "logThrowable", ee);
        	}
        }
	}
	
	public void setLogListener(AlgorithmLoggerListener listener)
	{
		this.listener = listener;
	}
	
	public AlgorithmLoggerListener getLogListener()
	{
		return this.listener;
	}
    
    /**
     * Returns the singleton instance, creating it on first use.
     */
    public static synchronized AlgorithmLogger getInstance()
    {
        // The constructor reads settings and starts the timer and flusher thread, so it must run
        // only once.
        if (algorithmLogger == null)
        {
        	algorithmLogger = new AlgorithmLogger();
        }
        return algorithmLogger;
    }

    public void log(int level, String message)
    {
    	this.log(false, level, message, null);
    }
    
    public void log(int level, String message, Throwable thrown)
    {
    	this.log(false, level, message, thrown);
    }
    
    public synchronized void log(boolean flushing, int level, String message, Throwable thrown)
    {
    	// Flush calls pass the current logLevel, so they always pass this filter. Only real
    	// messages below the level are dropped.
    	if(level < logLevel)
		{
			return;
		}
		
        // Critical messages also go to Log.emergency, in addition to the file.
        if(level == CRITICAL && !flushing)
        {
        	if(thrown == null)
        	{
        		Log.emergency("AlgorithmLogger", "log", message);
        	}
        	else
        	{
        		Log.emergency("AlgorithmLogger", "log", message, thrown);
        	}
        }
        
        if(!flushing)
        {
        	// the shared StringBuffer is reused to build each line
        	String line = sb.append(getDate()).append("+").append(convertLevel(level)).append("@").append(message).toString();
        	// The method is synchronized, so the shared builder is used by one thread at a time.
        	// Clearing it keeps the next line from starting with this one.
        	sb.delete(0, sb.length());
        	
        	lineStrings.add(line);
        	
        	// Wakes the flusher thread. A notify sent while it is not waiting is not remembered,
        	// so those lines wait for the next log call or the timer.
        	synchronized(MONITOR)
			{
				MONITOR.notifyAll();
			}
        }
        else	// flushing is true
        {
        	// The file channel is closed if an interrupted thread uses it, so the flush is
        	// skipped.
        	if(Thread.currentThread().isInterrupted())
        	{
        		return;
        	}
        	
        	init();
        	
        	// The flusher thread is woken on every log call but only writes once the buffer holds
        	// more than max_write_buffer_in_lines lines. Smaller batches wait for the timer, which
        	// sets isTimerThreadOn to force a write. With the defaults, the 1001st buffered line
        	// triggers a write; otherwise lines reach the file at the next timer tick, every 1000
        	// ms.
        	if(lineStrings.size() > max_write_buffer_in_lines)
        	{
        		flushWriteArray();
        	}
        	else if(isTimerThreadOn)
        	{
        		flushWriteArray();
        	}
        }
        
        if(thrown != null)
        {
        	// logThrowable flushes the buffer first, so the trace follows its message in the file.
        	logThrowable(thrown);
        }
    }
    
    public synchronized void flushWriteArray()
    {
    	boolean success = false;
    	
    	// The list lock must be held while iterating, because the synchronized list only guards
    	// single calls.
    	synchronized(lineStrings)
    	{
	    	for (String line : lineStrings)
	        {
	    		try
				{
					// Use the nio write method so that the line is encoded with the platform file encoding.
					FileChannel outChannel = outputFile.getChannel();
					
					ByteBuffer buffer = ByteBuffer.allocate(1024);	// 1KB Buffer Size
					
					String encoding = System.getProperty("file.encoding");
					Charset cs = Charset.forName(encoding);
	            	
	            	CharBuffer cb = CharBuffer.wrap(line.toCharArray());
					ByteBuffer encodedBuffer = cs.encode(cb);
					
					// this call resets the position pointer in the byte buffer so that the
					// writes are at the beginning of the buffer, and not at the end
					encodedBuffer.rewind();
					
					outChannel.write(encodedBuffer);
					
					// write a newline after each line
					outChannel.write(lineByteBuffer);
					lineByteBuffer.flip();	// reset the position so the next write uses the same instance
					
					success = true;
				}
	            catch (Exception e)
	            {
	            	Log.error(getClass().getName(), "log", e);
	            }
	        }
    	}
    	
    	// Lines are kept when no write succeeded, for instance while outputFile is null, so they
    	// are retried on the next flush. If at least one write succeeded, all lines are cleared.
    	if(success)
    	{
    		lineStrings.clear();
    	}
    }
    
    public static String convertLevel(int level)
    {
        // ALL and OFF have no case here and print as "UNKNOWN".
        switch (level)
        {
            case AlgorithmLogger.FINEST: return "FINEST";
            case AlgorithmLogger.FINER: return "FINER";
            case AlgorithmLogger.FINE: return "FINE";
            case AlgorithmLogger.CONFIG: return "CONFIG";
            case AlgorithmLogger.INFO: return "INFO";
            case AlgorithmLogger.WARNING: return "WARNING";
            case AlgorithmLogger.SEVERE: return "SEVERE";
            case AlgorithmLogger.CRITICAL: return "CRITICAL";
            default: return "UNKNOWN";
        }
    }

    /**
     * Returns the full path and filename of the log to use.
     */
    public String getLogName()
    {
        // The name is built once and cached, and later calls return it, including any number
        // advanceLogFile has set.
        if (logFileName != null)
        {
        	return logFileName;
        }
        
        StringBuffer sb = new StringBuffer();
        
        String root = PropertyFile.getInstance().getAlgorithmsLogDir();
        Calendar c = Calendar.getInstance();

        // The name is root, separator, "a", then yyyyMMddHHmm of the first call, then the counter
        // and ".log"; with the counter at 0 that is "a" plus 12 digits plus "0.log".
        sb.append(root);
        sb.append(File.separator);
        sb.append('a');

        int year = c.get(Calendar.YEAR);
        sb.append(year);

        // Calendar months start at 0.
        int month = c.get(Calendar.MONTH) + 1;
        if (month < 10)
        {
            sb.append('0').append(month);
        }
        else
        {
            sb.append(month);
        }

        int day = c.get(Calendar.DAY_OF_MONTH);
        if (day < 10)
        {
            sb.append('0').append(day);
        }
        else
        {
            sb.append(day);
        }

        int hour = c.get(Calendar.HOUR_OF_DAY);
        if (hour < 10)
        {
            sb.append('0').append(hour);
        }
        else
        {
            sb.append(hour);
        }

        int minute = c.get(Calendar.MINUTE);
        if (minute < 10)
        {
            sb.append('0').append(minute);
        }
        else
        {
            sb.append(minute);
        }

        // start building the base log file name
        StringBuffer sb1 = new StringBuffer();
        sb1.append(sb.toString());
        
        // append the current log file number
        sb.append(file_number_count);
        sb.append(".log");
        
        // append the first log file number which is '0'
        sb1.append('0');
        sb1.append(".log");

        // logFileName carries the current counter, while baseLogFileName always ends in "0" and is
        // the template getSelectedLogFileName renumbers.
        logFileName = sb.toString();
        baseLogFileName = sb1.toString();
        
        Log.info(getClass().getName(), "getLogName", logFileName);
        
        return logFileName;
    }
    
    public FileChannel getReader()
    {
    	return this.getReader(getLogName());	// returns the current log file
    }
    
    /**
     * Returns null when the file cannot be opened. The caller owns the returned channel and must
     * close it.
     */
    public FileChannel getReader(String logName)
    {
    	FileInputStream input = null;
    	FileChannel inChannel = null;
    	
    	try
    	{
    		input = new FileInputStream(logName);
    		inChannel = input.getChannel();
    	}
    	catch(Exception e)
    	{
    		try
    		{
	    		// something bad happened like the file logName doesn't exist
    			if(input != null)
    			{
	    			input.close();
    			}
    			else if(inChannel != null)
    			{
    				inChannel.close();
    			}
    			
    			input = null;
    			inChannel = null;
    		}
        	catch(IOException e1)
        	{
        		
        	}
    	}
    	
    	return inChannel;
    }

    /**
     * Return a day and time, formatted as "<date>".
     * @return a day and time, as "<date>".
     */
    private String getDate()
    {
        return "<" + formatTime() + ">";
    }
    
    private String formatTime()
    {
    	return dateFormatter.get().format(new Date());
    }
    
    /**
     * SimpleDateFormat is not thread-safe, so each thread gets its own instance.
     */
    private static ThreadLocal<DateFormat> dateFormatter = new ThreadLocal<DateFormat>()
    {
    	protected DateFormat initialValue()
    	{
    		return new SimpleDateFormat("yyyy/MM/dd-HH:mm:ss.SSS");
    	}
    };

    /**
     * Remove any file in the log directory older than the configured number of days.
     */
    private void removeOldLogs()
    {
        if (logFileDir == null)
        {
        	return;
        }
        
        // Days are converted to milliseconds, so 7 days gives 604,800,000.
        final long MAX_DURATION = PropertyFile.getInstance().getAlgorithmLogDaysToLive() * MILLISECONDS_PER_DAY;
        
        // a non-positive setting disables the cleanup
        if(MAX_DURATION <= 0)
        {
        	return;
        }
        
        final long CURRENT_TIME = System.currentTimeMillis();
        
        // Every file in the directory is checked, not only this logger's files, and age is
        // measured from the last modification.
        File[] expiredFiles = logFileDir.listFiles(
	        new FileFilter()
	        {
	        	public boolean accept(File f)
	        	{
	        		return CURRENT_TIME - f.lastModified() >= MAX_DURATION;
	        	}
	        });
        
        // listFiles returns null if the directory cannot be read.
        if ((expiredFiles != null) && (expiredFiles.length > 0))
        {
        	for(int i = expiredFiles.length - 1; i >= 0; i--)
        	{
        		expiredFiles[i].delete();
        	}
        }
    }

    /**
     * Cleanly shuts off the log.
     */
    public synchronized void shutdown()
    {
    	// Stale files are pruned before closing. The timer and flusher thread keep running, and a
    	// later flush reopens the file through init.
    	removeOldLogs();
    	
        try
        {
            if (outputFile != null)
            {
                outputFile.close();
                outputFile = null;
            }
        }
        catch (IOException e)
        {
            Log.error(getClass().getName(), "shutdown", e);
        }
    }
    
    public void setLogLevel(int level)
    {
    	this.logLevel = level;
    }

}
