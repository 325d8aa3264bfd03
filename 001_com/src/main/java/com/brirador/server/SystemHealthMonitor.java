/*
 * Measures free disk space on the local machine and grades it against configured thresholds into
 * SystemHealthStatusMessage results. Results go to a registered listener on a timer, or, when the
 * class runs as a standalone program, into shared configuration storage. startSystemHealthMonitor
 * schedules a repeating task that calls getSystemHealthStatusMessageMap. That method combines the
 * local checkDiskSpace result with, optionally, the database-box result that main saved earlier
 * through ConfigUtil. checkDiskSpace reads free space through java.io.File, or by running dir on
 * Windows or df -k elsewhere and parsing the output. One instance is shared through getInstance,
 * and the listener sits in a static field, so every scheduled task reports to the same listener.
 */
package com.brirador.server;

import com.brirador.basketserver.SystemHealthStatusMessage;
import com.brirador.utils.Log;
import com.brirador.utils.Util;
import com.brirador.utils.properties.ConfigUtil;
import com.brirador.utils.properties.PropertyFile;
import com.aldavio.config.GUIConfiguration;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.logging.Level;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang.ObjectUtils;

public final class SystemHealthMonitor{
    
    public static final String VERSION = "200909091545002";
    public static final String CLASS_NAME = "SystemHealthMonitor";
    
    static{
        
        // The version is logged only when the current threshold passes the isLogDebug check.
        if ( isLogDebug() ) Log.info( CLASS_NAME, "static", "VERSION={0}", new String[]{VERSION});

    }    
    
    /**
     * A null log level is treated as Level.ALL, whose value is Integer.MIN_VALUE, so every isLog*
     * check below returns true when no level is set.
     */
    private static int getLogLevelInt(){
        
        return ((Level)ObjectUtils.defaultIfNull(Log.getLogLevel(),Level.ALL)).intValue();
        
    }
    
    private final static int LOG_FINE = Level.FINE.intValue();
    private final static int LOG_INFO = Level.INFO.intValue();
    private final static int LOG_WARNING = Level.WARNING.intValue();

    /**
     * Each check is true when the configured threshold is at or below the named level. For
     * example, with the threshold at INFO (800), isLogFine is false because 800 > 500, and
     * isLogInfo is true. The *Not variants use a strict less-than, so they are true only when the
     * threshold is strictly finer.
     */
    protected static boolean isLogFine(){
        return getLogLevelInt() <= LOG_FINE;
    }
    protected static boolean isLogFineNot(){
        return getLogLevelInt() <  LOG_FINE;
    }
    protected static boolean isLogDebug(){
        return getLogLevelInt() <= 1;
    }
    protected static boolean isLogDebugNot(){
        return getLogLevelInt() <  1;
    }
    protected static boolean isLogInfo(){
        return getLogLevelInt() <= LOG_INFO;
    }
    protected static boolean isLogNotice(){
        return getLogLevelInt() <= 803;
    }
    protected static boolean isLogWarning(){
        return getLogLevelInt() <= LOG_WARNING;
    }
    protected static boolean isLogError(){
        return getLogLevelInt() <= 905;
    }    
    
    /**
     * volatile is what lets the unlocked first check in getInstance see a fully constructed
     * instance.
     */
    private static volatile SystemHealthMonitor singleton;    
    
    /**
     * This field is static, so whichever listener was set last receives updates from every timer
     * task started by any instance.
     */
    private static SystemHealthStatusListener systemHealthStatusListener;
    
	/**
	 * Passing null turns off delivery, but the scheduled checks keep running.
	 */
	public void setSystemHealthStatusListener(SystemHealthStatusListener listener){
		systemHealthStatusListener = listener;
	}
	
    /**
     * The second null test inside the lock stops two threads that both passed the first test from
     * creating two instances.
     */
    public static SystemHealthMonitor getInstance(){
        if (singleton == null){  	
        	synchronized(SystemHealthMonitor.class){
	            if (singleton == null){
	                singleton = new SystemHealthMonitor();
	            }
        	}
        }
        
        return singleton;
    }
    	
	/**
	 * Checks only the local box, never the stored database result.
	 */
	public void startSystemHealthMonitor( long period, int source ){
		
		startSystemHealthMonitor(period, false, source);
		
	}
	/**
	 * Each call creates its own Timer and task, so two calls produce two independent update
	 * streams. The first run waits for the heartbeat delay (default 3000 ms) plus 10000 ms, so
	 * 13000 ms with the default, and then repeats every period ms.
	 */
	public void startSystemHealthMonitor( long period, boolean checkDatabase, int source ){
		
		Log.notice(CLASS_NAME, "initSystemHealthMonitor", "Started system health monitor.");		
		
		// new Timer() starts a non-daemon thread, which keeps the JVM alive while the task stays
		// scheduled.
		Timer timer = new Timer();
        long delay = PropertyFile.getInstance().getTradeMonitorHeartbeatDelay(3000) + 10000;
        timer.schedule(new TimerTask(){
            public void run(){
            	// The map is rebuilt on every run, and the disk check runs even when no listener
            	// is registered.
            	Map<Integer,SystemHealthStatusMessage> map = getSystemHealthStatusMessageMap( source, checkDatabase );
            	if( systemHealthStatusListener != null ){
            		systemHealthStatusListener.statusUpdate( source, map );
            	}
            }
        }, delay, period);
		
	}
	
	/**
	 * The local result is keyed by source and the database result by DATABASE. When source is
	 * DATABASE and checkDatabase is true, the stored database entry overwrites the local one. The
	 * local measurement is always taken, even when it is later left out of the map.
	 */
	public Map<Integer,SystemHealthStatusMessage> getSystemHealthStatusMessageMap( int source, boolean checkDatabase ){
	
		Map<Integer,SystemHealthStatusMessage> map = new HashMap<Integer,SystemHealthStatusMessage>();		
		
		//This is the disk space check that occurs on each client and server box
    	SystemHealthStatusMessage systemHealthStatusMessage = checkDiskSpace( source );
    	// Leaves out the local entry for basket server and trade monitor boxes unless the view
    	// flag is enabled.
    	if( canDisplaySystemStatus(source) ){
    		map.put( source, systemHealthStatusMessage );
    	}		
    	
    	if(checkDatabase){
    		//This is ONLY checked when the system health of the database box is requested
    		systemHealthStatusMessage = getDatabaseDiskspace();
    		if( systemHealthStatusMessage != null ){
        		map.put(SystemHealthStatusListener.DATABASE, systemHealthStatusMessage );    		
    		}
    	}
        
        return map;
        
	}

	/**
	 * Returns false only for BASKET_SERVER or TRADE_MONITOR when the flag is not enabled. CLIENT,
	 * DATABASE and any other code always return true, and any Throwable from the configuration
	 * lookup also yields true.
	 */
	private boolean canDisplaySystemStatus(int source) {

		boolean canDisplayStatus = true;
		
		try{
			if( GUIConfiguration.isEnabled("sytem.status.view") ){
				canDisplayStatus = true;
			}
			else if( source == SystemHealthStatusListener.BASKET_SERVER ){
				canDisplayStatus = false;
			}
			else if( source == SystemHealthStatusListener.TRADE_MONITOR ){
				canDisplayStatus = false;
			}
		}
		catch (Throwable t) {
			canDisplayStatus = true;
		}
    	
		return canDisplayStatus;

	}
	
	/**
	 * Refreshes the dataspace, then loads the object main saved under the same three keys. Any
	 * failure, including a stored object of another type, is logged and returns null, so the map
	 * simply has no DATABASE entry.
	 */
	private SystemHealthStatusMessage getDatabaseDiskspace() {
		
		try{
		
			ConfigUtil configUtil = ConfigUtil.getDefaultInstance();
			updateDataspaceObject(configUtil);
			
			return (SystemHealthStatusMessage)configUtil.loadObject( "GLOBAL" , "system.health", "database.diskspace" );
		
		}
		catch(Throwable t){
			Log.warning( getClass().getName(), "getDatabaseDiskspace", "Problem checking or getting disk space: " + t.getMessage() );
			return null;
		}
        	
    }		
	
    private void updateDataspaceObject( ConfigUtil configUtil ) throws Throwable{
    	
    	configUtil.updateDataspaceObject();
    	
    }	
	
	/**
	 * Any source outside 0 to 2 is labelled "database box". Thresholds are in MB, with defaults of
	 * 1000 for warning and 500 for critical. For example, 750 MB is not below 500 but is below
	 * 1000, so it gives WARNING. 1200 MB gives OK, printed with locale grouping as "1,200".
	 */
	public SystemHealthStatusMessage checkDiskSpace(int source){
    	String hostName = "unknown";
    	switch(source){
    		case SystemHealthStatusListener.CLIENT:{
    			hostName = "client box";
    			break;
    		}
    		case SystemHealthStatusListener.BASKET_SERVER:{
    			hostName = "basket server box";
    			break;
    		}
    		case SystemHealthStatusListener.TRADE_MONITOR:{
    			hostName = "trade monitor box";
    			break;
    		}
    		default:{
    			hostName = "database box";
    		}
    	}
    	
    	int warningDiskSpace = PropertyFile.getInstance().getHealthMonitorWarningDiskSpace( 1000 );
    	int criticalDiskSpace = PropertyFile.getInstance().getHealthMonitorCriticalDiskSpace( 500 );
    	
    	//retrieve the value of the property HEALTH_MONITOR_DIRECTORY_DISK_SPACE
    	String dirc = PropertyFile.getInstance().getProperty("HEALTH_MONITOR_DIRECTORY_DISK_SPACE", PropertyFile.getInstance().getRootDir()).trim();
    	
		//check the directory that is given
		if ( !( (new File(dirc)).exists() ) ) {
			// A configured directory that does not exist falls back to the root directory, so a
			// measurement is still taken.
			Log.notice(getClass().getName(), "checkDiskSpace", "directory given in HEALTH_MONITOR_DIRECTORY_DISK_SPACE \"" + dirc +"\" not valid "+" Defaulting to Root Directory " +PropertyFile.getInstance().getRootDir().trim());
			dirc = PropertyFile.getInstance().getRootDir().trim();
		}  	
		
		// Both branches return DISK_SPACE_UNKNOWN straight away on an exception, so threshold
		// grading only sees a value that was actually read.
		long spaceAvailableMB = 0L; 
		// The default true selects the java.io path, which itself falls back to the command path
		// if it throws.
		if( PropertyFile.getInstance().getBoolean("HEALTH_MONITOR_CHECK_DISK_SPACE_USING_JAVA_IO", true) ) {
			try {
				spaceAvailableMB = getAvailableDiskSpace(dirc);
			} catch (Exception e) {
				return new SystemHealthStatusMessage(SystemHealthStatusMessage.DISK_SPACE_UNKNOWN, source, "Unable to determine available disk space"  );
			}
		} else {
			try {
				spaceAvailableMB = getAvailableDiskSpaceOldImpl(dirc);
			} catch (Exception e) {
				return new SystemHealthStatusMessage(SystemHealthStatusMessage.DISK_SPACE_UNKNOWN, source, "Unable to determine available disk space"  );
			} 
		} 
                
        // The -1 that getBytesAvailable returns on a parse failure is reported as UNKNOWN with the
        // value attached, rather than being graded as CRITICAL.
        if( spaceAvailableMB < 0 ){
        	
            return new SystemHealthStatusMessage( SystemHealthStatusMessage.DISK_SPACE_UNKNOWN, source, "Unable to determine available disk space: " + spaceAvailableMB );
        	
        }        
        
    	String spaceAvailableString = NumberFormat.getIntegerInstance().format(spaceAvailableMB);
    	
        // Critical is tested first, so any value below criticalDiskSpace is CRITICAL even if the
        // warning threshold is set lower.
        if( spaceAvailableMB < criticalDiskSpace ){
        	
            return new SystemHealthStatusMessage( SystemHealthStatusMessage.DISK_SPACE_CRITICAL, source, "Available disk space on " + hostName + " is " + spaceAvailableString + " MB" );
        	
        }
        else if( spaceAvailableMB < warningDiskSpace ){
        	
            return new SystemHealthStatusMessage( SystemHealthStatusMessage.DISK_SPACE_WARNING, source, "Available disk space on " + hostName + " is " + spaceAvailableString + " MB" );
        	
        }
        else{
        	
            return new SystemHealthStatusMessage( SystemHealthStatusMessage.DISK_SPACE_OK, source, "Available disk space on " + hostName + " is " + spaceAvailableString + " MB" );
        	
        }  	
    	
    }  
    
    /**
     * Quoting keeps a Windows path with spaces as one argument to cmd. On Unix the array form
     * already passes it as one argument. A null output list means exec failed and becomes an
     * exception, which the caller reports as UNKNOWN.
     */
    private long getAvailableDiskSpaceOldImpl(String dirc) throws Exception {
		List<String> outputList;
		String command[] = null;
		
		if (Util.isWindows()) {
			dirc = "\"" + dirc + "\"";
			command = new String[4];
			command[0]  = "cmd";
			command[1]  = "/C";
			command[2]  = "dir";
			command[3]  = dirc;
			
		} else {
			command = new String[3];
			command[0]  = "df";
			command[1]  = "-k";
			command[2]  = dirc;
		}
		
		outputList = getOutputStream(command);
		if (outputList == null) {
			throw new Exception("Unable to get Output Stream"); 
		}
		
		return getBytesAvailable(outputList);
    }
    
    /**
     * getUsableSpace returns 0 rather than throwing when the path names no partition, and that 0
     * grades as CRITICAL. Only an exception switches to the command-based reading.
     */
    private long getAvailableDiskSpace(String dirc) throws Exception {
    	long bytesAvailable=0L;
    	File file = new File(dirc);
    	
    	try {
    		bytesAvailable = getInMegs(file.getUsableSpace());
    	} catch(Exception e) {
    		bytesAvailable = getAvailableDiskSpaceOldImpl(dirc);
    	}
    	
    	return bytesAvailable;
    }
    
    /**
     * Shifting right by 20 divides by 1,048,576 and truncates, so 1,610,612,736 bytes gives 1536
     * MB.
     */
    private long getInMegs(long bytes) {
    	return (bytes >> 20);
    }
    
    /**
     * Returns megabytes, or -1 when no line parses or parsing throws.
     */
    private long getBytesAvailable(List<String> list) {
    	String bytesAvailableString = null;
    	boolean start = false;
    	int rowCounter = 0;
    	String lFullLine = "";
    	
    	try {
			for (String line : list) {
				if (Util.isWindows()) {
			    	// Windows parsing starts after the first line that has a colon but no
			    	// colon-backslash. The next non-empty line is skipped as a heading.
			    	if (line.indexOf(":") >= 0 && line.indexOf(":\\") == -1) {
						start = true;
						continue;
					}
					if (start && line.length() > 0) {
						if (rowCounter == 0) { //skip over the column heading line
							rowCounter ++;
							continue;
						}
				    	StringBuffer processedString = new StringBuffer();
				    	int firstDigitIndex=-1;
				    	int lastDigitIndex=-1;
				    	boolean inDigits = false;
				    	
				    	// Scans right to left, collecting digits and passing over non-space
				    	// separators between them, and stops at the first space after the digits
				    	// began. For example, "  12,345,678 bytes free" yields "87654321", which
				    	// is reversed to 12345678 bytes, or 11 MB.
				    	for (int i=line.length()-1; i>=0; --i) {
				    		final char c = line.charAt(i);
				    		
				    		if (Character.isDigit(c) ) {
				    			if( !inDigits ) {
				    				lastDigitIndex = i;
				    				inDigits = true;
				    			}
				    			processedString.append(c);
				    		} else if(inDigits) {
				    			firstDigitIndex = i;
				    			if (c == ' ')
				    				break;
				    		}				    		
				    	}
				    	
				    	// Only the first later line that contains digits produces a result. Lines
				    	// without digits fall through to the next line.
				    	if (firstDigitIndex >= 0 && lastDigitIndex >=0) {	
				    		bytesAvailableString = processedString.reverse().toString();
				    		
				    		long bytes = Long.valueOf(bytesAvailableString);
				    		return getInMegs(bytes);
				    	}					
					}
				}
		        else  {
		        	// skip the "df" header line
					
		        	if (!line.startsWith("Filesystem")) {
				        // Lines accumulate in lFullLine, so a df row wrapped onto two lines is
				        // joined before splitting.
				        lFullLine += line;
			            String[] lSplit = lFullLine.trim().split("\\s+");

					        // Values are in kilobytes on Linux
					        // Divide by 1024 to convert to 
					        // MB 
			            if (lSplit.length >= 4) {
						    // The fourth field of a df -k row is available kilobytes, so
						    // "/dev/sda1 10485760 5242880 4194304 56% /" gives 4194304 / 1024 =
						    // 4096 MB.
						    return Long.valueOf(lSplit[3].trim()) / 1024;					
			            }
		         	}
				}
			}
    	} catch (Exception e) {
    		Log.error(getClass().getName(), "getBytesAvailable", "Problem getting disk space.", e);
    	}
    	
    	return -1;
    }

    /**
     * Reads all of stdout, then drains stderr, then waits for the exit code. A non-zero exit is
     * only logged, and the collected output is still returned. Any Throwable returns null. The
     * finally block closes both readers and destroys the process.
     */
    private List<String> getOutputStream(String[] cmd) {
        Process process = null;
        BufferedReader err = null;
        BufferedReader out = null;
        
        
        try{
        	process = Runtime.getRuntime().exec(cmd);
		    String line = null;
		    out = new BufferedReader(new InputStreamReader(process.getInputStream()));
		    List<String> list=new ArrayList<String>();
		    
		    while((line = out.readLine()) != null) {
		    	list.add(line);
			}
		    
		    err = new BufferedReader(new InputStreamReader(process.getErrorStream()));
		    StringBuffer errorString = new StringBuffer();
		    while((line = err.readLine())!= null) {
		    	errorString.append(line+System.getProperty("line.separator") );
		    }
		    
		    int exitValue  = process.waitFor();
		    if(exitValue != 0) {
		    	Log.error(getClass().getName(), "getBytesAvailable", "command failed, exit value: "+exitValue);
		    }
		    return list;

        }
        catch (Throwable t ) {
        	Log.error(getClass().getName(), "getBytesAvailable", "error attempting to get available disk space", t);
            return null;
        }
        finally {
		    try{if(err!=null){err.close();}}catch(Throwable t){}                                                        
		    try{if(process!=null){process.destroy();}}catch(Throwable t){}
            try{if(out!=null){out.close();}}catch(Throwable t){Log.error(getClass().getName(), "getOutputStream", t);}
		}
    
    }
    
    private static String getMaintenanceDir() {
    	
    	PropertyFile.getInstance();
    	String rootDir = System.getProperty("jboss.root.dir");    	
		// Resolves to <jboss.root.dir>/data/logs/maintenance. When the system property is unset,
		// the path begins with the text "null".
		return rootDir + File.separator + "data" + File.separator + "logs" + File.separator + "maintenance";
		
    }
    
    
    public static void main( String[] args ){       
    	
        String maintenanceDir = getMaintenanceDir();                
        Log.proplessInit(maintenanceDir, 2, true);
        
        SystemHealthMonitor sysHealthMonitor = SystemHealthMonitor.getInstance();
        
		// If the local host can't be resolved, fall back to the host named in the DB_URL system property
       
        try{
            // The returned address is discarded; the call only tests whether the local host
            // resolves.
            InetAddress.getLocalHost().getHostAddress();
        } catch (UnknownHostException e) {
        	String hostName = System.getProperty("DB_URL");

        	// extract hostname from   jdbc:oracle:thin:@HOST:PORT:SCHEMA
        	Pattern pattern = Pattern.compile("@.+?:");
            // A null DB_URL is matched as an empty string, so it reaches the error exit instead of
            // throwing.
            Matcher matcher = pattern.matcher(hostName == null ? "" : hostName);
            boolean hasMatch = matcher.find();
            if (hasMatch) {
            	// The lazy pattern runs from "@" to the first following colon, and both ends are
            	// trimmed, so "jdbc:oracle:thin:@dbhost:1521:ORCL" gives "dbhost".
            	hostName = hostName.substring(matcher.start()+1, matcher.end()-1);
            } else {
        		Log.error(SystemHealthMonitor.class.getName(), "main", "Unable to acquire local host IP.");
               	System.exit(1);
            }
        } 
    	SystemHealthStatusMessage sysHealthStatusMsg = sysHealthMonitor.checkDiskSpace(SystemHealthStatusListener.DATABASE);
    	Log.info( SystemHealthMonitor.class.getName(), "main" , "SystemHealthStatusMessage: " + sysHealthStatusMsg );    	

		try{
			// These three keys must match those used in getDatabaseDiskspace, or clients will
			// never see this result.
			ConfigUtil.getDefaultInstance().saveObject( "GLOBAL" , "system.health", "database.diskspace", sysHealthStatusMsg );
		}
		catch(Throwable t){
			Log.logException(Log.ERROR, t);
			System.exit(1);
		}
		System.exit(0);
    }     

}
