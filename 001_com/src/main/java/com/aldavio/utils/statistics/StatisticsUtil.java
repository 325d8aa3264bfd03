/*
 * Reads monitoring settings for a statistics component from the shared PropertyFile singleton,
 * each getter pairing a CONFIG_PROPERTIES key name with that constant's default value and
 * Required.IGNORE. Comma-separated settings are split and trimmed into lists or sets. Path helpers
 * build the flat-file name and find the newest log file in the directory that matches the process
 * role. It also builds a short key that identifies a throwable, writes and reads nullable objects
 * behind a one-character marker, and deletes statistics files older than a configured number of
 * days. All methods are static and keep no state of their own.
 */
package com.aldavio.utils.statistics;

import com.brirador.sahara.communicator.ZConnection;
import com.brirador.utils.Log;
import com.brirador.utils.Required;
import com.brirador.utils.properties.PropertyFile;
import com.aldavio.library.format.TimestampFormatter;
import com.aldavio.library.io.ObjectExternalizer;
import com.aldavio.library.util.StringUtils;
import com.aldavio.library.util.Util;
import com.aldavio.utils.statistics.data.Constants;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.comparator.LastModifiedFileComparator;

/**
 *
 * Utility class for statistical utilities.
 *
 *
 */
public class StatisticsUtil
{
    /**
     * Returns the fixed account "test" when the system property debug parses as true
     * (Boolean.valueOf ignores case, so "TRUE" also counts); otherwise returns the sub-id of the
     * user profile held by the ZConnection singleton.
     */
    public static String getCurrentUser()
    {
        //use a general account in debug mode
        String debug = System.getProperty("debug", "false");
        if(Boolean.valueOf(debug))
        {
            return "test";
        }

        return ZConnection.getInstance().getUserProfile().getSubId();
    }

    public static long getStatisticsFetchPeriod()
    {
        // Numeric defaults are kept as strings on the constant and parsed here before the lookup,
        // so the default is parsed on every call whether or not the property is set.
        return PropertyFile.getInstance().getLong(Constants.CONFIG_PROPERTIES.PMON_FETCH_STATISTICS_PERIOD.name(),
                                                      Long.parseLong(Constants.CONFIG_PROPERTIES.PMON_FETCH_STATISTICS_PERIOD.getDefaultValue()),
                                                      Required.IGNORE);
    }

    public static File getLatestLogFile(String extension) throws Exception
    {
        // Chooses the log directory by process role: the trade monitor check runs first, so it
        // wins if more than one role flag is set, and the client directory is the fallback.
        Util.assertNotNull(extension);
        if(PropertyFile.getInstance().isTradeMonitor())
        {
            return getLatestLogFile(PropertyFile.getInstance().getTradeMonitorLogDir(), extension);
        }
        else if(PropertyFile.getInstance().isServer())
        {
            return getLatestLogFile(PropertyFile.getInstance().getBasketServerLogDir(), extension);
        }
        else
        {
            return getLatestLogFile(PropertyFile.getInstance().getClientLogDir(), extension);
        }
    }

    public static File getLatestLogFile(String logFileDirectorPath, String extension) throws Exception
    {
        File directory = new File(logFileDirectorPath);
        if(! directory.isDirectory() )
        {
            throw new IllegalArgumentException("Invalid Directory Path, " + logFileDirectorPath);
        }
        // Lists only direct children of the directory, with no recursion, whose names end in "."
        // plus the extension, so the extension is passed without its leading dot, e.g. "log".
        LinkedList<File> list =  (LinkedList<File>) FileUtils.listFiles(directory, new String[] {extension}, false);

        // Sorting newest first by last-modified time puts the most recently written file at the
        // head of the list; null is returned when nothing matches.
        Collections.sort(list, LastModifiedFileComparator.LASTMODIFIED_REVERSE);

        if (list.isEmpty())
            return null; // no matching files
        else
            return  list.getFirst();
    }


    public static Collection<String> getLogExtenstionsToMonitor()
    {
        String fileExtensions =  PropertyFile.getInstance().getString(Constants.CONFIG_PROPERTIES.PMON_MONITOR_LOG_FILE_EXTENSTIONS.name(),
                                                      Constants.CONFIG_PROPERTIES.PMON_MONITOR_LOG_FILE_EXTENSTIONS.getDefaultValue(),
                                                      Required.IGNORE);
        // Entries are trimmed but kept in configured order, with duplicates retained, so " log,
        // txt" yields ["log", "txt"].
        String[] extensions = fileExtensions.split(",");
        List<String> extensionList = new ArrayList<String>();
        for (String ext : extensions)
            extensionList.add(ext.trim());
        return extensionList;
    }

    public static int getMaxLogLines()
    {
        return PropertyFile.getInstance().getInteger(Constants.CONFIG_PROPERTIES.PMON_MAX_LOG_LINES.name(),
                Integer.parseInt(Constants.CONFIG_PROPERTIES.PMON_MAX_LOG_LINES.getDefaultValue()),
                Required.IGNORE);
    }

    public static long getMaxStatisticsFileSize()
    {
        return PropertyFile.getInstance().getLong(Constants.CONFIG_PROPERTIES.PMON_MAX_STATISTICS_FILE_SIZE.name(),
                                                      Long.parseLong(Constants.CONFIG_PROPERTIES.PMON_MAX_STATISTICS_FILE_SIZE.getDefaultValue()),
                                                      Required.IGNORE);    }

    public static long getMaxFailedStatisticalMessageThroshold()
    {
        return PropertyFile.getInstance().getLong(Constants.CONFIG_PROPERTIES.PMON_FAILED_STATISTICAL_MESSAGE_THRESHOLD.name(),
                                                  Long.parseLong(Constants.CONFIG_PROPERTIES.PMON_FAILED_STATISTICAL_MESSAGE_THRESHOLD.getDefaultValue()),
                                                  Required.IGNORE);
    }

    public static long getSaveStatisticsStatusPeriod()
    {
        // The value is in milliseconds and is logged at info level on every call, so each caller
        // that reads it adds a log line.
        long saveStatisticsPeriod = PropertyFile.getInstance().getLong(Constants.CONFIG_PROPERTIES.PMON_SAVE_STATISTICAL_MESSAGE_PERIOD.name(),
                                                  Long.parseLong(Constants.CONFIG_PROPERTIES.PMON_SAVE_STATISTICAL_MESSAGE_PERIOD.getDefaultValue()),
                                                  Required.IGNORE); // miliseconds

        Log.info(StatisticsUtil.class.getName(), "getSaveStatisticsStatusPeriod",  "Period : " + saveStatisticsPeriod + " ms");

        return saveStatisticsPeriod;
    }

    public static int getMaxProcessList()
    {
        return PropertyFile.getInstance().getInteger(Constants.CONFIG_PROPERTIES.PMON_MAX_PROCESS_LIST.name(),
                                                  Integer.parseInt(Constants.CONFIG_PROPERTIES.PMON_MAX_PROCESS_LIST.getDefaultValue()),
                                                  Required.IGNORE);
    }

    public static long getLogFileScanPeriod()
    {
        // Same pattern as the save period: milliseconds, logged on every call.
        long logFileScanPeriod = PropertyFile.getInstance().getLong(Constants.CONFIG_PROPERTIES.PMON_LOG_FILE_POLLING_INTERVAL.name(),
                                                  Long.parseLong(Constants.CONFIG_PROPERTIES.PMON_LOG_FILE_POLLING_INTERVAL.getDefaultValue()),
                                                  Required.IGNORE); // miliseconds

        Log.info(StatisticsUtil.class.getName(), "getLogFilePollingPeriod",  "Log File Polling Period : " + logFileScanPeriod + " ms");

        return logFileScanPeriod;
    }

    public static Set<String> getExceptionSearchKeyWords()
    {
        String exceptionSearchKeywords = PropertyFile.getInstance().getString(Constants.CONFIG_PROPERTIES.PMON_EXCEPTION_KEY_WORDS.name(),
                                                          Constants.CONFIG_PROPERTIES.PMON_EXCEPTION_KEY_WORDS.getDefaultValue(),
                                                          Required.IGNORE);
        // Splitting and trimming into a HashSet drops duplicates and loses order, so " Exception
        // ,Error" becomes {"Exception", "Error"}; empty entries stay in the set as empty strings,
        // unlike in getSearchKeyWords.
        String[] keyWordArray = exceptionSearchKeywords.split(",");
        Set<String> keyWords = new HashSet<String>();
        for(String ext:keyWordArray)
        {
            keyWords.add(ext.trim());
        }
        return keyWords;
    }
    
    public static Set<String> getJbossExceptionSearchKeyWords()
   {
       String exceptionSearchKeywords = PropertyFile.getInstance().getString(Constants.CONFIG_PROPERTIES.PMON_EXCEPTION_KEY_WORDS_JBOSS.name(),
                                                         Constants.CONFIG_PROPERTIES.PMON_EXCEPTION_KEY_WORDS_JBOSS.getDefaultValue(),
                                                         Required.IGNORE);
       // Same parsing as getExceptionSearchKeyWords, applied to the JBoss-specific keyword key.
       String[] keyWordArray = exceptionSearchKeywords.split(",");
       Set<String> keyWords = new HashSet<String>();
       for(String ext:keyWordArray)
       {
           keyWords.add(ext.trim());
       }
       return keyWords;
   }
    
    public static Set<String> getTMExceptionSearchKeyWords()
   {
       String exceptionSearchKeywords = PropertyFile.getInstance().getString(Constants.CONFIG_PROPERTIES.PMON_EXCEPTION_KEY_WORDS_TM.name(),
                                                         Constants.CONFIG_PROPERTIES.PMON_EXCEPTION_KEY_WORDS_TM.getDefaultValue(),
                                                         Required.IGNORE);
       // Same parsing again, applied to the TM-specific keyword key.
       String[] keyWordArray = exceptionSearchKeywords.split(",");
       Set<String> keyWords = new HashSet<String>();
       for(String ext:keyWordArray)
       {
           keyWords.add(ext.trim());
       }
       return keyWords;
   }

    
    public static Set<String> getSearchKeyWords()
    {
        String configuredKeyWords = PropertyFile.getInstance().getString(Constants.CONFIG_PROPERTIES.PMON_SEARCH_KEYWORDS.name(),
                Constants.CONFIG_PROPERTIES.PMON_SEARCH_KEYWORDS.getDefaultValue(),
                Required.IGNORE);
        String[] keyWordArray = configuredKeyWords.split(",");
        Set<String> keyWords = new HashSet<String>();
        for(String keyWord:keyWordArray)
        {
            // Unlike the other keyword getters, entries that StringUtils.notNullOrEmpty rejects
            // are skipped, so "a,,b" yields {"a", "b"}; the check runs on the entry before it is
            // trimmed.
            if(StringUtils.notNullOrEmpty(keyWord))
                keyWords.add(keyWord.trim());
        }
        return keyWords;
    }

    public static String getLogInfoMessageGroupIndicator()
    {
        return PropertyFile.getInstance().getString(Constants.CONFIG_PROPERTIES.PMON_LOG_INFO_MESSAGE_GROUPINDICATOR.name(),
                                                    Constants.CONFIG_PROPERTIES.PMON_LOG_INFO_MESSAGE_GROUPINDICATOR.getDefaultValue(),
                                                    Required.IGNORE);
    }
    
    public static String getLogInfoMessageSectionIndicator()
    {
        return PropertyFile.getInstance().getString(Constants.CONFIG_PROPERTIES.PMON_LOG_INFO_SECTION_SEPERATOR.name(),
                                                    Constants.CONFIG_PROPERTIES.PMON_LOG_INFO_SECTION_SEPERATOR.getDefaultValue(),
                                                    Required.IGNORE);
    }

    public static String getStatisticalMessageGroupIndicator()
    {
        return PropertyFile.getInstance().getString(Constants.CONFIG_PROPERTIES.PMON_STATISTICAL_MESSAGE_GROUPINDICATOR.name(),
                                                    Constants.CONFIG_PROPERTIES.PMON_STATISTICAL_MESSAGE_GROUPINDICATOR.getDefaultValue(),
                                                    Required.IGNORE);
    }

    public static String getMessageDelimiter()
    {
       return PropertyFile.getInstance().getString(Constants.CONFIG_PROPERTIES.PMON_MESSAGE_DELIMITER.name(),
                                                       Constants.CONFIG_PROPERTIES.PMON_MESSAGE_DELIMITER.getDefaultValue(),
                                                       Required.IGNORE);
    }

    public static String getStatisticsFlatFileName()
    {
        String directory = getDefaultFlatFileDirectory();
        // A separator is added only if the directory ends with neither the platform separator nor
        // "/", so "data/pmon" gains one while "data/pmon/" is left as is.
        directory = (! directory.endsWith(File.separator) && ! directory.endsWith("/")) ? directory + File.separator : directory;
        // The name joins the directory, the configured base name, the current local time formatted
        // by YYYYMMDDHHMMSS_FORMATTER and the configured extension with nothing between them, so
        // the extension has to carry its own dot if one is wanted.
        return directory +   PropertyFile.getInstance().getString(Constants.CONFIG_PROPERTIES.PMON_STATISTICS_FLAT_FILENAME.name(),
                                                       Constants.CONFIG_PROPERTIES.PMON_STATISTICS_FLAT_FILENAME.getDefaultValue(),
                                                       Required.IGNORE) +
               TimestampFormatter.YYYYMMDDHHMMSS_FORMATTER.format(Calendar.getInstance().getTime()) +
               PropertyFile.getInstance().getString(Constants.CONFIG_PROPERTIES.PMON_STATISTICS_FLAT_FILE_EXT.name(),
                                                        Constants.CONFIG_PROPERTIES.PMON_STATISTICS_FLAT_FILE_EXT.getDefaultValue(),
                                                        Required.IGNORE);
    }

    public static String getDefaultFlatFileDirectory()
    {
        // The built-in default directory is created first, one level only via mkdir. If that
        // creation fails, a "database" folder under the data directory becomes the fallback.
        String directory = Constants.CONFIG_PROPERTIES.PMON_STATISTICS_FLAT_FILE_DIRECTORY.getDefaultValue();
        File dir = new File(directory);
        if(! dir.exists())
        {
            boolean success = dir.mkdir();
            if(! success)
            {
                directory = PropertyFile.getInstance().getDataDir() + File.separator + "database" + File.separator;
                Log.debug(StatisticsUtil.class.getName(), "getStatisticsFlatFileName", "fail to create directory \\pmon, use directory \\database instead");
            }
        }

        // The directory computed above is passed only as the default for the configured directory
        // property.
        return PropertyFile.getInstance().getString(Constants.CONFIG_PROPERTIES.PMON_STATISTICS_FLAT_FILE_DIRECTORY.name(),
                                                    directory,
                                                    Required.IGNORE);
    }

    public static Set<String> getStatisticsDiskName()
    {
        String monitoredDisk = PropertyFile.getInstance().getString(Constants.CONFIG_PROPERTIES.PMON_DISK_MONITOR.name(),
                                                     Constants.CONFIG_PROPERTIES.PMON_DISK_MONITOR.getDefaultValue(),
                                                     Required.IGNORE);
        // Disk names are split on commas and trimmed into a set, so duplicates collapse.
        String[] monitoredDisks = monitoredDisk.split(",");
        Set<String> disks = new HashSet<String>();
        for(String disk:monitoredDisks)
        {
            disks.add(disk.trim());
        }
        return disks;
    }

    public static String getExceptionKey(Throwable throwable)
    {
        StringBuffer buff = new StringBuffer();
        if(throwable.getMessage() != null )
        {
            buff.append(throwable.getMessage());
        }
        StackTraceElement[] stackElements = throwable.getStackTrace();
        if(stackElements!=null && stackElements.length!=0)
        {
            buff.append("-").append(stackElements[0].getFileName()).
                append("-").append(stackElements[0].getMethodName()).
                append("-").append(stackElements[0].getLineNumber());

            return buff.toString();
        }

        return buff.toString();
    }
    public static String getStatisticsPersistenceType()
    {
        return PropertyFile.getInstance().getString(Constants.CONFIG_PROPERTIES.PMON_STATISTICS_PERSISTENCE_TYPE.name(),
                                                         Constants.CONFIG_PROPERTIES.PMON_STATISTICS_PERSISTENCE_TYPE.getDefaultValue(),
                                                         Required.IGNORE);
    }

    /**
     * Writes 'N' for null, or 'V' followed by the externalizer's own encoding; readNullableObject
     * reverses this and needs a compatible externalizer so that later reads stay aligned.
     */
    public static void writeNullableObject(ObjectOutput out, Object o, ObjectExternalizer externalizer) throws IOException
    {
        if (o == null)
            out.writeChar('N'); //$NON-NLS-1$
        else
        {
            out.writeChar('V'); //$NON-NLS-1$
            externalizer.writeExternal(out, o);
        }
    }

    public static Object readNullableObject(ObjectInput in, ObjectExternalizer externalizer) throws IOException, ClassNotFoundException
    {
        // Reads the marker written by writeNullableObject. Any char other than 'N' or 'V' means
        // the stream was not written by that method at this position, and it raises
        // UnsupportedOperationException.
        char type = in.readChar();
        if (type == 'N')
        {
            return null;
        }
        else if (type == 'V')
        {
            return externalizer.readExternal(in);
        }
        else
        {
            throw new UnsupportedOperationException("Unsupported type: " + type);
        }
    }

    public static void removeOldStatisticsFiles()
    {
        File fileDir = new File(getDefaultFlatFileDirectory());

        if( fileDir == null )
            return;

        // Days to live times 86,400,000 ms per day; the long literal makes the product long, so 30
        // days gives 2,592,000,000 ms without int overflow.
        final long MAX_DURATION = PropertyFile.getInstance().getInteger(Constants.CONFIG_PROPERTIES.PMON_STATISTICS_DAYS_TO_LIVE.name(),
                Integer.parseInt(Constants.CONFIG_PROPERTIES.PMON_STATISTICS_DAYS_TO_LIVE.getDefaultValue()),
                Required.IGNORE) * (24 * 3600 * 1000L);

        // do not remove files if the age is not positive
        if(MAX_DURATION <=0)
            return;

        // The current time is taken once, so every entry is compared against the same cutoff; an
        // entry is expired if it was last modified before now minus the duration.
        final long CURRENT_TIME = System.currentTimeMillis();

        File[] expiredFiles = fileDir.listFiles(new FileFilter()
        {
            public boolean accept(File f)
            {
                return FileUtils.isFileOlder(f, CURRENT_TIME - MAX_DURATION);
            }
        });

        // listFiles returns null when the path is not a readable directory, and then nothing is
        // deleted.
        if(expiredFiles == null)
            return;

        // loop in reverse
        for (int i = expiredFiles.length-1 ; i >=0; i-- )
        {
            // File.delete reports failure by returning false rather than throwing, so an entry
            // that cannot be removed stays and the loop moves on.
            expiredFiles[i].delete();
        }
    }

}
