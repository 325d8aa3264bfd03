package com.aldavio.utils.statistics.data;

import com.brirador.utils.properties.PropertyFile;

import java.io.File;

/**
 * This class is used for performance monitoring module.
 *
 */
public class Constants {

	public static final String DEFAULT_PAIR_DELIMITER = "\u0001";
	public static final String MULTI_MESSAGE_DELIMITER = "\u00a4";
	public static final char DEFAULT_KEY_VALUE_DELIMITER = '=';
	public static final String ERROR_MSG_INDICATOR = MULTI_MESSAGE_DELIMITER;
	public static final String STATISTICAL_MSG_INDICATOR = DEFAULT_PAIR_DELIMITER;

	public static final String SEPERATOR =  "\u00d8";
	public static final String LOG_SECTION_SEPERATOR = "\u00a7";


	public enum CONFIG_PROPERTIES{
		PMON_MONITOR_STATISTICS("false"),
		PMON_FETCH_STATISTICS_PERIOD("180000"),//in millis			
		PMON_SAVE_STATISTICAL_MESSAGE_PERIOD("180000"),//in millis		

		PMON_MAX_PROCESS_LIST("5"),
		PMON_LOG_FILE_POLLING_INTERVAL("60000"),//in millis
		PMON_MAX_LOG_LINES("10"),//number of lines sent over from log file.
		PMON_SEARCH_KEYWORDS(""),
		PMON_SEARCH_EXCEPTIONS("true"),
		PMON_EXCEPTION_KEY_WORDS("Exception,Error"),
		PMON_MONITOR_LOG_FILE_EXTENSTIONS("log,err"),

		PMON_STATISTICS_PERSISTENCE_TYPE(STATISTICS_PERSITENCE_TYPE.FLAT_FILE.name()),

		PMON_MAX_STATISTICS_FILE_SIZE("1"),
		PMON_FAILED_STATISTICAL_MESSAGE_THRESHOLD("10"),
		PMON_STATISTICS_FLAT_FILENAME("statistics"),
		PMON_STATISTICS_FLAT_FILE_EXT(".dat"),
		PMON_STATISTICS_FLAT_FILE_DIRECTORY(PropertyFile.getInstance().getDataDir() + File.separator+"pmon"+ File.separator),

		PMON_LOG_INFO_MESSAGE_GROUPINDICATOR(ERROR_MSG_INDICATOR),
		PMON_STATISTICAL_MESSAGE_GROUPINDICATOR(STATISTICAL_MSG_INDICATOR),
		PMON_MESSAGE_DELIMITER(SEPERATOR),

		PMON_STATISTICS_DAYS_TO_LIVE("14"),		

		PMON_SIGAR_MONITOR("false"),
		PMON_DISK_MONITOR(PropertyFile.getInstance().getRootDir().substring(0, 1)),


		PMON_EXCEPTION_KEY_WORDS_JBOSS("Exception,Error"),
		PMON_EXCEPTION_KEY_WORDS_TM("Exception,Error"),

		PMON_LOG_INFO_SECTION_SEPERATOR(LOG_SECTION_SEPERATOR),
		PMON_STATISTIC_LOGGER_REMOVE_INTERVAL("360000")
		;

		String defaultValue;
		private CONFIG_PROPERTIES(String defaultValue){this.defaultValue = defaultValue;}
		public String getDefaultValue() {
			return defaultValue;
		} 


	}

	public enum DATABASE_PROPERTIES{
		MESSAGES_TABLE("STATISTICS"),
		ERROR_MSG_TABLE("ERROR_MSG");
		String value;
		private DATABASE_PROPERTIES(String value){
			this.value = value;
		}
		public String toString(){
			return value;
		}

	}

	public static final String ERROR_LOG_EXT = "err";
	public static final String LOG_EXT = "log";
	public static final String STATISTICS_LOG_FILE_NAME = "statistics";
	public static final String STATISTICS_LOG_FILE_EXT = ".dat";

	public static final long MILLISECONDS_PER_DAY = 24 * 60 * 60 * 1000l;

	public enum STATISTICS_PERSITENCE_TYPE{
		FLAT_FILE, DATABASE;
	}

	public enum MESSAGE_TYPE{
		GROUPED_MESSAGE_ID(-1), 
		COMPLETE_STATISTICAL_MESSAGE(-2),
		DISK_INFO(1),
		PROCESS_INFO(2),
		JVM_INFO(3),
		LOG_INFO(4),
		SEARCH_KEYWORD(5),
		ALGORITHMS_INFO(6),
		FIX_ENGINE_INFO(7);
		int msgType;
		private MESSAGE_TYPE(int msgType){
			this.msgType = msgType;
		}
		public int getMsgType() {
			return msgType;
		}
		public String toString(){
			return String.valueOf(msgType);
		}
	}

	public enum RUNNING_ALGORITHMS_DETAILS{
		NAME("Name"),DATE_MODIFED("Date-Modified"),SIZE("Size");
		String name;
		private RUNNING_ALGORITHMS_DETAILS(String name){
			this.name = name;
		}
		public String toString(){
			return name;
		}
	}


	public enum DISK_INFO_DETAILS{
		DISK("Disk"),FREE_MEMORY("FreeMemory"),USE_PERCENTAGE("% Used"),SERVICE_TIME("SvTime"), READS("Reads"),WRITES("Writes") ,READ_BYTES("R-bytes"), WRITE_BYTES("W-bytes"),QUEUE("Queue");
		String name;
		private DISK_INFO_DETAILS(String name){
			this.name = name;
		}
		public String toString(){
			return name;
		}
	}


	public static enum JVM_INFO_DETAILS{
		MAX_MEMORY("Max"), TOTAL_MEMORY("Total"), USED_MEMORY("Used"),FREE_MEMORY("Free");
		String value;
		private JVM_INFO_DETAILS(String value){
			this.value = value;
		}
		public String toString(){
			return value;
		}
	}

	public static enum INDIVIDUAL_PROCESS_INFO_DETAILS{
		USER("User"),PID("Pid"),MEM_USAGE("Usage"),NAME("Name"),CPU_PERC("Cpu %"), TOTAL("Total");
		String value;
		private INDIVIDUAL_PROCESS_INFO_DETAILS(String value){
			this.value = value;
		}
		public String toString(){
			return value;
		}
	}
	
	public static enum FIX_ENGINE_INFO_DETAILS{
		DESTINATION("Destination"),SENDER_COMP_ID("SenderCompId"),TARGET_COMP_ID("TargetCompId"),DIRECTION("Direction"),STATUS("Status") ;
		String value;
		private FIX_ENGINE_INFO_DETAILS(String value){
			this.value = value;
		}
		public String toString(){
			return value;
		}
	}
	
	public static enum ALGORITHM_INFO_DETAILS{
		TOPLEVEL("Toplevel"), DESTINATION("Destination");
		String value;
		private ALGORITHM_INFO_DETAILS(String value){
			this.value = value;
		}
		public String toString(){
			return value;
		}
	}

	public static enum SERVICE{
	    DISK_INFO, CPU_INFO, JVM_INFO, INDIVIDUAL_PROCESS_INFO, STATISTICAL_LOG_HANDLER, CLIENT_ERROR_LOG_INFO, BASKET_SERVER_LOG_INFO, ALGORITHM_MANAGER_INFO, FIX_ENGINE_INFO;
	}
	
	public static final String STATISTICS_LOGGER_SERVICE_SUCCESS_LOG_MESSAGE = "SystemStatisticsManager Started Successfuly";

}
