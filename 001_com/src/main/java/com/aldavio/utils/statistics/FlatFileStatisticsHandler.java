/*
 * Appends statistics and log-info messages as delimited text blocks to a flat file through one
 * shared instance. handleStatistics opens or rolls the writer with createWriter.
 * storeMessageToFile then splits each message into individual messages and renders each one with
 * getErrorMessageString or getStatsString; both use getMessageString to write numbered key/value
 * lines. The file and writer fields hold state across calls, and a failed write nulls the file so
 * the next call reopens it. The file rolls on the first write after 00:00:01 each day, or once it
 * grows past the configured size in MB.
 */
package com.aldavio.utils.statistics;

import com.brirador.utils.Log;
import com.brirador.utils.format.DateFormatFactory;
import com.brirador.utils.properties.PropertyFile;
import com.aldavio.utils.statistics.data.Constants;
import com.aldavio.utils.statistics.data.IMessage;
import com.aldavio.utils.statistics.data.StatisticalMessage;

import java.io.File;
import java.io.FileWriter;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;

/**
 * <p>This is a Flat File based approach to store all Statistical Data. </p>
 * 
 */
public class FlatFileStatisticsHandler implements IStatisticsHandler {
	
	private static FlatFileStatisticsHandler instance;
	public final static String LINE_SEPARATOR =  System.getProperty("line.separator", "\n");
	public final static String STATISTICALMESSAGE_GROUP_INDICATOR = StatisticsUtil.getStatisticalMessageGroupIndicator();
	public final static String LOGMESSAGE_GROUP_INDICATOR = StatisticsUtil.getLogInfoMessageGroupIndicator();
	public final static String LOGMESSAGE_SECTION_INDICATOR = StatisticsUtil.getLogInfoMessageSectionIndicator();
	public final static String DELIMITER = StatisticsUtil.getMessageDelimiter();
	
	/**
	 * Shared by both renderers, and only reached from the synchronized handleStatistics, since
	 * DateFormat is not thread-safe.
	 */
	private DateFormat dateFormat = DateFormatFactory.createFixStampFormat();
	/**
	 * Null before the first write and again after a failed one; createWriter takes null as its cue
	 * to open a new writer.
	 */
	private File file;
	private FileWriter fileWriter;
	
	private FlatFileStatisticsHandler(){
		// Runs once, on the first getInstance, so old files are removed before any writing starts.
		StatisticsUtil.removeOldStatisticsFiles();
	}
	
	public static synchronized FlatFileStatisticsHandler getInstance(){
		if(instance == null){
			synchronized (FlatFileStatisticsHandler.class) {
				if(instance == null)
					instance = new FlatFileStatisticsHandler();				
			}
		}
		return instance;
	}

	/**
	 * Every exception, including an invalid message, is logged and swallowed, so callers never see
	 * it; because the try wraps the whole loop, one bad message stops the rest of the batch.
	 */
	public synchronized void handleStatistics(IMessage[] messages) throws Exception {
		try {
			createWriter();
			for(IMessage message : messages) {
				storeMessageToFile(message);
			}
		} catch (Exception e) {
			Log.logException(Log.ERROR, e);			
		}
	}
	
	private void storeMessageToFile(IMessage message) throws Exception {
		if(message == null) {
			Log.warning(getClass().getName(), "storeMessageToFile","message is null, Ignoring Message");
			return;
		}

		// getValueList throws for a missing list, so the list is read from the map, giving null.
		Collection<IMessage> individualMessageList = message.getKeyListMap().get(Constants.MESSAGE_TYPE.COMPLETE_STATISTICAL_MESSAGE.toString());
		// A message with neither a complete-message list nor plain tags is rejected; one with only
		// plain tags is written as itself.
		if ((individualMessageList == null || individualMessageList.isEmpty()) && message.getNonlistTags().isEmpty())
			throw new Exception ("Failed Saving StatisticalMessage, Invalid message Sent, message " + message);
		if (individualMessageList == null || individualMessageList.isEmpty())
			individualMessageList = Collections.singletonList(message);
		StringBuffer buff = new StringBuffer();
		// A complete message holding a DISK_INFO and a LOG_INFO message produces one statistics
		// block and then one log block, in list order.
		for(IMessage individualMessage : individualMessageList) {
			if(Constants.MESSAGE_TYPE.LOG_INFO.name().equals(individualMessage.getMessageType())){
				buff.append(getErrorMessageString(individualMessage));
			}else{
				buff.append(getStatsString(individualMessage));
			}
		}
		if(buff.length() == 0)
			return;
		try{
			IOUtils.write(buff, fileWriter);
		}catch (Exception e) {
			Log.logException(Log.ERROR, e);
			// Nulling the file and closing the writer makes the next createWriter reopen it
			// instead of reusing a broken stream; the finally block then skips flushing the closed
			// writer.
			file = null;
			IOUtils.closeQuietly(fileWriter);
		}
		finally {
			if (file != null)
				fileWriter.flush();
		}
	}

	/**
	 * Build File Entry for  ERROR Messages. 
	 */
	private String getErrorMessageString(IMessage errorMessage) {
		StringBuffer buff = new StringBuffer();
		StringBuffer header = new StringBuffer();
		// Uses the current user when no server id is set, the same rule the statistics blocks
		// follow.
		String serverId = (errorMessage.getServerID() == null)? StatisticsUtil.getCurrentUser() : errorMessage.getServerID();
		header.append(LOGMESSAGE_GROUP_INDICATOR).append(LINE_SEPARATOR).append(serverId)
	 	.append(DELIMITER).append(errorMessage.getUser()).append(DELIMITER).append(dateFormat.format(errorMessage.getSendingTime())).append(DELIMITER)
	 	.append(errorMessage.getMessageType()).append(DELIMITER).append(LINE_SEPARATOR);
		// Each grouped message gets its own copy of the header, its numbered lines and a section
		// indicator, with numbering restarting at 1 for each list; a message without lists yields
		// only the closing indicator.
		if(!errorMessage.getKeyListMap().isEmpty()) {
			for(Map.Entry<String, Collection<IMessage>> entry : errorMessage.getKeyListMap().entrySet()) {
				Collection<IMessage> groupList = entry.getValue();
				int msgNo = 1;
	 			for(IMessage errorMsg : groupList) {
	 				buff.append(header).append(getMessageString(errorMsg,msgNo++)).append(LOGMESSAGE_SECTION_INDICATOR).append(LINE_SEPARATOR);
	 			}
			}
		}
		buff.append(LOGMESSAGE_GROUP_INDICATOR).append(LINE_SEPARATOR);
		return buff.toString();
	}

	/***
	 * Build File Entry for  Statistical Data Messages. 
	 */
	private String getStatsString(IMessage stats) {
		StringBuffer buff = new StringBuffer();
		String serverId = (stats.getServerID() == null)? StatisticsUtil.getCurrentUser() : stats.getServerID();		
		buff.append(STATISTICALMESSAGE_GROUP_INDICATOR).append(LINE_SEPARATOR);
		buff.append(serverId).append(DELIMITER).append(stats.getUser())
	 	.append(DELIMITER).append(dateFormat.format(stats.getSendingTime())).append(DELIMITER)
	 	.append(stats.getMessageType()).append(DELIMITER).append(LINE_SEPARATOR);
		// With lists, only the listed messages' pairs are written, not the parent's own; without
		// lists, the parent's pairs are written as message 1.
		if(!stats.getKeyListMap().isEmpty()) {
			for(Map.Entry<String, Collection<IMessage>> entry : stats.getKeyListMap().entrySet()) {
				int msgNo = 1;
	 			for(IMessage errorMsg : entry.getValue()) {
	 				buff.append(getMessageString(errorMsg,msgNo++));
	 			}
			}
		}else {
			buff.append(getMessageString(stats,1));
		}
		buff.append(STATISTICALMESSAGE_GROUP_INDICATOR).append(LINE_SEPARATOR);
		return buff.toString();
	}


	/**
	 * Each pair becomes one line of number, key and value, each followed by the delimiter; message
	 * 2 with FreeMem=30 gives 2, FreeMem and 30, each one trailed by the delimiter.
	 */
	private StringBuffer getMessageString(IMessage message,int messageNo) {
		StringBuffer buff = new StringBuffer();
		String delimiter = StatisticsUtil.getMessageDelimiter();
		Map<String,String> keyValMap = message.getKeyValueMap();
		for(Map.Entry<String, String> entry : keyValMap.entrySet()) {
			buff.append(messageNo).append(delimiter)
			    .append(entry.getKey()).append(delimiter).append(entry.getValue()).append(delimiter).append(LINE_SEPARATOR);
		}
		return buff;
	}

	/**
	 * These lifecycle hooks do nothing, because the writer is opened lazily by handleStatistics.
	 */
	public void saveStatistics() throws Exception {
	}
	public void start() throws Exception {
	}
	public void stop() throws Exception {
	}
	
	private void createWriter() throws Exception {
        // The name is fetched on every call, so a roll opens whatever name StatisticsUtil returns
        // at that moment, in append mode.
        String fileName = StatisticsUtil.getStatisticsFlatFileName();
        if(file == null) {
        	file = new File(fileName);
        	fileWriter = new FileWriter(file, true);
	        // Each new writer starts by appending a STATISTICS marker line, so a reopened file can
	        // hold several markers.
	        fileWriter.write("STATISTICS" + LINE_SEPARATOR);
	        fileWriter.flush();
        }else if(shouldRollFile(file)) {
        	fileWriter.flush();
        	fileWriter.close();
        	file = new File(fileName);
        	fileWriter = new FileWriter(file, true);
        	fileWriter.write("STATISTICS" + LINE_SEPARATOR);
        	fileWriter.flush();
        }
	}
	
	private boolean shouldRollFile(File currentFile) {
    	Calendar currentTime = new GregorianCalendar();
    	// The threshold is today at 00:00:01, so a file last modified yesterday at 23:59 rolls on
    	// the first write of the new day.
    	Calendar recreateTime = new GregorianCalendar(currentTime.get(Calendar.YEAR), currentTime.get(Calendar.MONTH), currentTime.get(Calendar.DAY_OF_MONTH), 00, 00, 01);
    	// The size limit is in MB: a setting of 10 gives 10 × 1024 × 1024 = 10485760 bytes, and
    	// the long literals keep the product in long arithmetic.
    	if(FileUtils.isFileOlder(currentFile, recreateTime.getTime()))
    		return true;
    	else if(currentFile.length() > (StatisticsUtil.getMaxStatisticsFileSize() * 1024l * 1024l))
    		return true;
    	else
    		return false;
	}
	
	/**
	 * Builds one complete message holding a DISK_INFO message with two grouped drives and a
	 * LOG_INFO message with two grouped errors, then appends it every ten seconds without end.
	 */
	public static void main(String[] args) throws Exception {
		IMessage drive1 = new StatisticalMessage("testuser", new Date(),Constants.MESSAGE_TYPE.DISK_INFO.name());
		drive1.setString("Name","D:\\");
		drive1.setString("FreeMem","20");
		drive1.setString("TotalMem","60");
		
		IMessage drive2 = new StatisticalMessage("testuser", new Date(),Constants.MESSAGE_TYPE.DISK_INFO.name());
		drive2.setString("Name","C:\\");
		drive2.setString("FreeMem","30");
		drive2.setString("TotalMem","80");
		
		IMessage driveInfoMessage = new StatisticalMessage("testuser", new Date(),Constants.MESSAGE_TYPE.DISK_INFO.name());
		
		driveInfoMessage.setString("Key1", "Val1");
		driveInfoMessage.setString("Key2", "Val2");
		Set<IMessage> list = new LinkedHashSet<IMessage>();
		list.add(drive1);
		list.add(drive2);

		driveInfoMessage.setList(Constants.MESSAGE_TYPE.GROUPED_MESSAGE_ID.toString(),list);
		
		
		IMessage npeMessage = new StatisticalMessage("testuser", new Date(),Constants.MESSAGE_TYPE.LOG_INFO.name());
		npeMessage.setString("NullPointerException", "fsfsfhsjf");
		
		IMessage classCastMessage = new StatisticalMessage("testuser", new Date(),Constants.MESSAGE_TYPE.LOG_INFO.name());
		classCastMessage.setString("ClassCastException", "CLASSCASTafafafa");
		
		List errorList = new ArrayList<IMessage>();
		
		errorList.add(npeMessage);
		errorList.add(classCastMessage);
		
		IMessage logMessage = new StatisticalMessage("testuser", new Date(),Constants.MESSAGE_TYPE.LOG_INFO.name());
		
		logMessage.setList(Constants.MESSAGE_TYPE.GROUPED_MESSAGE_ID.toString(), errorList);
		
		// With a null type, only this wrapper's list items are rendered; the wrapper itself is
		// never written.
		IMessage completeMessage = new StatisticalMessage("testuser", new Date(),null);
		
		List l = new ArrayList<IMessage>();
		
		l.add(driveInfoMessage);
		l.add(logMessage);
		
		completeMessage.setList(Constants.MESSAGE_TYPE.COMPLETE_STATISTICAL_MESSAGE.toString(), l);		
		
		
		PropertyFile.getInstance().init();
		while(true){
			FlatFileStatisticsHandler.getInstance().handleStatistics(new IMessage[]{completeMessage});
			Thread.sleep(10000L);
		}
		

	}
}
