package com.aldavio.utils.statistics.service;

import com.brirador.utils.Log;
import com.aldavio.library.util.Util;
import com.aldavio.utils.statistics.IService;
import com.aldavio.utils.statistics.StatisticsUtil;
import com.aldavio.utils.statistics.data.Constants;
import com.aldavio.utils.statistics.data.IMessage;
import com.aldavio.utils.statistics.data.StatisticalMessage;
import com.aldavio.utils.statistics.logging.LogFileReader;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;

/**
 * Represents the Service for Generating Statistics from
 * the provided Log Files.
 */
public class LogFileReaderService implements IService {
    
    /**
     * getMessage iterates this list while holding the list's own lock, which a synchronized list
     * requires for iteration; a single add or get is locked internally.
     */
    private List<LogFileReader> logReaders = Collections.synchronizedList(new ArrayList<LogFileReader>());
    /**
     * Reading Limit to ensure that we are dealing with only Max 
     * {@link LogFileReaderService#DEFAULT_LINE_LIMIT} error/exception 
     * lines in a File.
     *  
     */
    public static int DEFAULT_LINE_LIMIT = 25000;
    public static String DEFAULT_LOG_EXTENSION = "log";
    
    private String serviceName;
    private String directoryPath ;
    private String[] logExtensions;
    
    /**
     * Provide the FileName that you want to track.
     */
    private String logFileNameWithExt;
    
    /**
     * Status of <tt>LogFileReaderService</tt>
     */
    private String status = "Pre-Init";
    /**
     * Reading Limit to ensure that we are dealing with only Max 
     * {@link LogFileReaderService#DEFAULT_LINE_LIMIT} error/exception 
     * lines in a File.
     * @default {@link LogFileReaderService#DEFAULT_LINE_LIMIT}
     */
    private int lineLimit = DEFAULT_LINE_LIMIT;

    /**
     * Constructor for Indicating a Single Log File to be tracked.
     * @param serviceName
     * @param logFileNameWithExt
     * @throws Exception
     */
    public LogFileReaderService(String serviceName, 
            String logFileNameWithExt) throws Exception {
        // A null extension array makes init use the single-file branch. The name goes to new File
        // as given, so a relative name resolves against the process working directory.
        this(serviceName, null, logFileNameWithExt, (String[]) null);
    }
    
    /**
     * Constructor to indicate the Service to track all the Log Files
     * which has the above extension.
     * For each extension the latest Log File in the directory
     * will be monitored.
     * @param serviceName
     * @param directoryPath
     * @param logExtension
     * @throws Exception
     */
    public LogFileReaderService(String serviceName, String directoryPath,
            String[] logExtension) throws Exception {
        // A null file name means init builds one reader per extension from the latest file in
        // directoryPath.
        this(serviceName, directoryPath, (String) null, logExtension);
    }
    
    /**
     * Constructor where a user can pass both the Log File which has to be monitored 
     * and the Extensions for the Log files which need to be monitored.
     * @param serviceName
     * @param directoryPath
     * @param logFileNameWithExt
     * @param logExtension
     * @throws Exception
     */
    public LogFileReaderService(String serviceName, String directoryPath,
            String logFileNameWithExt, String[] logExtension) throws Exception{
        // DEFAULT_LINE_LIMIT is public and not final, so changing it affects only services built
        // afterwards.
        this(serviceName, directoryPath, logFileNameWithExt, logExtension, DEFAULT_LINE_LIMIT);
    }

    /**
     * Constructor where a user can pass both the Log File which has to be monitored 
     * and the Extensions for the Log files which need to be monitored.
     * Here lineLimit is also given as the parameter so that if the file 
     * is a big log file the reading of it can be stopped once the limit is reached 
     * @param serviceName
     * @param directoryPath
     * @param logFileNameWithExt
     * @param logExtension
     * @param lineLimit
     * @throws Exception
     */
    public LogFileReaderService(String serviceName, String directoryPath, 
            String logFileNameWithExt, String[] logExtension, int lineLimit) throws Exception {
        // Only serviceName is required here; init decides whether the other arguments are enough.
        Util.assertNotNull(serviceName);
        this.serviceName = serviceName;
        this.directoryPath = directoryPath;
        this.logFileNameWithExt = logFileNameWithExt;
        this.logExtensions = logExtension;
        this.lineLimit = lineLimit;
        // init runs last because the reader subclasses read lineLimit and directoryPath through
        // this instance.
        init();
    }
    
    
    /**
     * Implematation to retreive the messages from this service.
     * The returned value is the Statistical Message which contains
     * {@link Constants.MESSAGE_TYPE#GROUPED_MESSAGE_ID} as the key to get the
     * List of Messages from this Statistical Message.
     * Each of these Messages maps the matched keyword to the details 
     * that the Parser is able to capture for it.
     * Returns <tt>null</tt> if nothing was captured.
     */
    public IMessage getMessage() throws Exception{
        IMessage message = new StatisticalMessage(getName(), 
                new Date(), Constants.MESSAGE_TYPE.LOG_INFO.name());
        List<IMessage> messagesList = new ArrayList<IMessage>();
        synchronized(logReaders) {
            for(LogFileReader logFileReader: logReaders) {
                // A reader with nothing captured may return null or an empty list; both are
                // skipped.
                LinkedList<LogFileReader.Record> exceptionStackTraceResult = logFileReader.getLogFileInfo();
                if (exceptionStackTraceResult != null && !exceptionStackTraceResult.isEmpty()) {
                    for (LogFileReader.Record record: exceptionStackTraceResult) {
                        IMessage errorMessage = new StatisticalMessage(
                                StatisticsUtil.getCurrentUser(),
                                new Date(), 
                                Constants.MESSAGE_TYPE.LOG_INFO.name());
                        // Each record becomes its own message, so the same keyword appearing twice
                        // gives two entries.
                        errorMessage.setString(record.getKeyword(), record.getDetail());
                        messagesList.add(errorMessage);
                    }
                }
            }
            // Callers get null, not an empty grouped message, when no reader captured anything.
            if(messagesList.isEmpty()) {
                return null;
            }
            // The list is keyed by the numeric message type turned into a string.
            message.setList(Constants.MESSAGE_TYPE.GROUPED_MESSAGE_ID.getMsgType() + "", 
                    messagesList);
            return message;
        }
    }
    
    
    public synchronized void addSearchKeyWord(String keyWord, 
            String[] raExt) {
        addSearchKeyWord(keyWord, raExt, false);
    }
    
    /**
     * Add a keyword to the list of keywords to monitor in the log files
     * having one of the given extensions.
     * @param keyWord
     * @param raExt
     * @param fetchMultipleLines
     */
    public synchronized void addSearchKeyWord(String keyWord, 
            String[] raExt, boolean fetchMultipleLines) {
        for(LogFileReader logFileReader : logReaders) {
            String extension = FilenameUtils.
                getExtension(logFileReader.getLogFile().getAbsolutePath());
            // raExt must not be null. Extensions are compared without the dot and with case, e.g.
            // "log" matches app.log but not app.LOG.
            if(Arrays.asList(raExt).contains(extension)) {
                logFileReader.addSearchKeyWord(keyWord, fetchMultipleLines);
            }
        }
    }
    
    /**
     * Remove the keyword from the list of KeyWords tracked in the log files
     * having one of the given extensions.
     * @param keyWord
     * @param raExt
     */
    public synchronized void removeKeyWord(String keyWord, 
            String[] raExt) {
        for(LogFileReader logFileReader : logReaders) {
            String extension = FilenameUtils.
                getExtension(logFileReader.getLogFile().getAbsolutePath());
            if(Arrays.asList(raExt).contains(extension)) {
                logFileReader.removeSearchKeyWord(keyWord);
            }
        }
    }
    
    /**
     * Get Collection of Keywords tracked by the Log File with the given extension.
     * @param fileExtension
     * @return {@link Collection} of <tt>KeyWords</tt> which are traced in
     * the Log File with the given extension, or <tt>null</tt> if there is none.
     */
    public synchronized Collection<String> getAllKeyWords(String fileExtension) {
        // Only the first reader with a matching extension is consulted, even if several readers
        // share it.
        Util.assertNotNull(fileExtension);
        for(LogFileReader logFileReader : logReaders) {
            String extension = FilenameUtils.
                getExtension(logFileReader.getLogFile().getAbsolutePath());
            if(extension != null && extension.equalsIgnoreCase(fileExtension)) {
                return logFileReader.getAllSearchKeyWords();
            }
        }
        return null;
    }
    /**
     * @return
     * Returns the extensions of Log Files that are being Monitored 
     * by this Service.
     * 
     */
    public String[] getLogExtensionsToMonitor () {
        // This is the array passed to the constructor, so changes a caller makes to it are seen
        // here.
        return this.logExtensions;
    }
    
    /*
     * (non-Javadoc)
     * @see com.aldavio.utils.statistics.IService#getName()
     */
    public String getName() {
        return this.serviceName;
    }

    public String getLogFileDirectoryPath() {
        return this.directoryPath;
    }
    
    public String toString() {
        return this.getName();
    }

    /**
     * Initialize the File Reader for this Service.
     * @throws Exception
     */
    private void init() throws Exception {
        status = "Initializing";
        // When extensions are given, logFileNameWithExt is ignored.
        if(logExtensions == null) {
            if(logFileNameWithExt == null) {
                throw new Exception("No Log file or Extension provided in the API");
            }
            File file = new File(logFileNameWithExt);
            // Construction fails if the single file does not exist yet.
            if(!file.exists()) {
                throw new Exception("File, " + logFileNameWithExt 
                        + " is not present in the directory, " + directoryPath);
            }
            // This reader does not override isLogFileChanged, so it stays on the same file.
            logReaders.add(new LogFileReader(file, 
                    StatisticsUtil.getLogFileScanPeriod()) {
                
                public void loadLine(String line) {
                    // The check is "greater than", so lines still pass while the queue size equals
                    // lineLimit. With 25000, the 25001st queued line is still accepted.
                    if(super.getLinesQueueSize() > LogFileReaderService.this.lineLimit) {
//                      No Need to Load this line.
                        return;
                    }
//                  Now let the Superclass do its Work.
                    super.loadLine(line);
                }
                
                public void readLine(String line) {
                    if(super.getLinesQueueSize() > LogFileReaderService.this.lineLimit) {
//                      No Need to Read this line.
                        return;
                    }
//                  Now let the Superclass do its Work.
                    super.readLine(line);
                    // The marker is checked after super.readLine, so the marker line itself is
                    // processed before reading stops. The text must match exactly, spelling
                    // included.
                    if(line.indexOf("SystemStatisticsManager Started Successfuly") != -1) {
                        stopReading();
                    }
                }
            });
        } else {
            for(String ext : logExtensions) {
                // Only the newest file per extension is read. An extension with no file is skipped
                // without error, so the service may end up with no readers.
                File logFile = StatisticsUtil.getLatestLogFile(getLogFileDirectoryPath(), ext);
                if(logFile != null) {
                    logReaders.add(new LogFileReader(logFile, 
                            StatisticsUtil.getLogFileScanPeriod(), true, true) {

                        
                        /**
                         * The Log File is considered changed when a newer
                         * file with the same extension shows up in its directory.
                         */
                        protected boolean isLogFileChanged() throws Exception {
                            // Rollover is detected by comparing against the newest file in the
                            // same directory.
                            return LogFileReaderService.this.isLogFileRolled(getLogFile());
                        }
                        
                        public void loadLine(String line) {
                            if(super.getLinesQueueSize() > LogFileReaderService.this.lineLimit) {
//                              No Need to Load this line.
                                return;
                            }
//                          Now let the Superclass do its Work.
                            super.loadLine(line);
                        }
                        
                        public void readLine(String line) {
                            if(super.getLinesQueueSize() > LogFileReaderService.this.lineLimit) {
//                              No Need to Read this line.
                                return;
                            }
//                          Now let the Superclass do its Work.
                            super.readLine(line);
                            if(line.indexOf("SystemStatisticsManager Started Successfuly") != -1) {
                                stopReading();
                            }
                        }
                    });
                }
            }
        }
        // status reaches "Reading" only if init completes without an exception.
        status = "Reading";
    }
    
    /**
     * Stop Updating the Statistics for all the Files that are being
     * read will be stopped.
     */
    public void stop() {
        // Readers are stopped but left in the list, so getMessage can still be called afterwards.
        status = "Stopping";
        for(LogFileReader reader : logReaders) {
            reader.stopReading();
        }
        status = "Stopped";
    }
    
    /**
     * Find out whether the Log File has Been rolled or changed.
     * @return <tt>true</tt> if the current has changed.
     * @throws Exception
     */
    private boolean isLogFileRolled(File currentLogFile) throws Exception {
        String extension = FilenameUtils.getExtension(currentLogFile.getName());
        if(extension == null) {
            String message = "Failed retreiving Extension, fileName : " 
                + currentLogFile.getName();
            Log.error(getClass().getName(), "isLogFileRolled", message);
            throw new Exception(message);
        }
        // The search uses the current file's own parent directory, not directoryPath.
        File latestFile = StatisticsUtil.getLatestLogFile(
                currentLogFile.getParent(), extension);
        if(latestFile == null) {
            String message = "Failed Retreiving the latest modified File from "
                + currentLogFile.getParent() + ", ext : " + extension;
            Log.error(getClass().getName(), "isLogFileRolled", message);
            throw new Exception(message);
        }
        // A different name alone is not enough. The latest file must also have a newer
        // modification time, though the notice is logged before that check.
        if(!currentLogFile.getName().equals(latestFile.getName())) {
            Log.notice(getClass().getName(), "isLogFileRolled", 
                    "Log File Changed from " + currentLogFile.getName() 
                        + " to, " + latestFile.getName());
            return FileUtils.isFileNewer(latestFile, currentLogFile);
        }
        return false;
    }
    
    public String getStatus() {
        // A copy is returned, so callers never hold the field's own instance.
        return new String(this.status);
    }
    
    public List<LogFileReader> getLogFileReaders() {
        // This is the live synchronized list; callers iterating it must synchronize on it.
        return logReaders;
    }
}
