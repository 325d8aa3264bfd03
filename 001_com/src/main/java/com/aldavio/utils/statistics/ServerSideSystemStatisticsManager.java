package com.aldavio.utils.statistics;

import com.brirador.sahara.communicator.ZConnection;
import com.brirador.utils.Log;
import com.brirador.utils.Required;
import com.brirador.utils.properties.PropertyFile;
import com.aldavio.utils.statistics.data.Constants;
import com.aldavio.utils.statistics.service.LogFileReaderService;

import java.io.File;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * <p>
 * Utility class to be used by the Basketserver and Server side
 * processes where JXMX / Memory information is not required.
 *
 * </p>
 *
 */
public class ServerSideSystemStatisticsManager extends SystemStatisticsManager {

    private static ServerSideSystemStatisticsManager instance;
    private LogFileReaderService jbossLoggingService;
    private LogFileReaderService tmLoggingService;
    private LogFileReaderService serverLoggingService;

    /**
     * <p>Returns the ServerSideSystemStatisticsManager instance</p>
     * @return ServerSideSystemStatisticsManager instance
     */
    public synchronized static ServerSideSystemStatisticsManager getInstance(){
        // Lazy singleton; the synchronized method keeps two threads from each building one.
        if(instance == null)
        	instance = new ServerSideSystemStatisticsManager();
    	return instance;
    }

    /**
     * <p>Starts up the ServerSideSystemStatisticsManager - if it is configured to do so (based in property setting).</p>
     * @throws Exception
     */
    public synchronized void startSystemStatisticsManager() throws Exception{
    	boolean pmonMonitorStatistics = false;
    	// Read with Required.IGNORE, so a missing property falls back to the enum's default value.
    	pmonMonitorStatistics = PropertyFile.getInstance().getBoolean(Constants.CONFIG_PROPERTIES.PMON_MONITOR_STATISTICS.name(),
    			Boolean.parseBoolean(Constants.CONFIG_PROPERTIES.PMON_MONITOR_STATISTICS.getDefaultValue()),Required.IGNORE);

        if (!pmonMonitorStatistics)
        {
            Log.info("ServerSideSystemStatisticsManager",
                "startSystemStatisticsManager",
                "PMON is not configured to monitor statistics. Exiting Service.");
            return;
        }
        Log.info("ServerSideSystemStatisticsManager",
                 "startSystemStatisticsManager",
                 "PMON is configured to monitor statistics. This service will now start Log Readers for JBoss and TM, and an Early Logs Reader for Basket Server. (Early Logs Reader stops after service start is complete, and in any case, exits after a timeout).");

        //If Statistics already running, Stop it and start again
        if(this.isStatisticsManagerStarted()){
        	IStatisticsHandler.IStatisticsHandlerFactory.getStatisticsHandler().stop();
        	stopSystemStatisticsManager();
        }
        IStatisticsHandler.IStatisticsHandlerFactory.getStatisticsHandler().start();
		// Add the services
		String logPath = PropertyFile.getInstance().getRootDir() + File.separator + "data" + File.separator + "logs" + File.separator;
		jbossLoggingService = new LogFileReaderService("JBOSS_Logging_Service", logPath + "appserver", new String[] { LogFileReaderService.DEFAULT_LOG_EXTENSION });
		tmLoggingService = new LogFileReaderService("TM_Logging_Service", PropertyFile.getInstance().getTradeMonitorLogDir(), new String[] { LogFileReaderService.DEFAULT_LOG_EXTENSION });
		this.addDefaultService(jbossLoggingService);
		this.addDefaultService(tmLoggingService);
		// Needs a ZConnection user profile; the early basket-server reader is named after its
		// subId.
		serverLoggingService = monitorEarlyLogs(ZConnection.getInstance().getUserProfile().getSubId(), PropertyFile.getInstance().getBasketServerLogDir());

		// The base manager is started last, after all readers have been added.
		super.startSystemStatisticsManager();
    }

    /**
     * Allows a late caller to monitor early logs before timeout period expires.
     * Since this service will stop itself after the timeout,
     * please use the returned object to retrieve data.
     * To start the service a second time, simply invoke this method again.
     *
     * @param userId
     * @param logDirectoryPath
     * @return  LogFileReaderService created and added to ServerSideSystemStatisticsManager
     * @throws Exception
     */
    public LogFileReaderService monitorEarlyLogs(String userId, String logDirectoryPath) throws Exception {
        // Every call adds a new reader and a new single-thread scheduler, so calling twice runs
        // two early readers until each times out.
        final LogFileReaderService initialLoggingService = new LogFileReaderService(userId, logDirectoryPath, new String[] { LogFileReaderService.DEFAULT_LOG_EXTENSION });
		this.addDefaultService(initialLoggingService);

	    // The delay is taken in milliseconds, e.g. 300000 removes the reader after five minutes.
	    long statisticLoggerRemoveInterval = PropertyFile.getInstance().getLong(Constants.CONFIG_PROPERTIES.PMON_STATISTIC_LOGGER_REMOVE_INTERVAL.name(),
	    		Long.parseLong(Constants.CONFIG_PROPERTIES.PMON_STATISTIC_LOGGER_REMOVE_INTERVAL.getDefaultValue()),Required.IGNORE);

	    // Create a scheduler to remove the service after a timeout has expired.
        ScheduledExecutorService executerService = Executors.newSingleThreadScheduledExecutor();

        executerService.schedule(new Runnable()
					        	 {
								   public void run ()
									{
										try
										{
									        Log.notice("ServerSideSystemStatisticsManager", "startSystemStatisticsManager", "Stopping and Removing LogFileReaderService for Basket Server.");
											initialLoggingService.stop();
											ServerSideSystemStatisticsManager.this.removeService(initialLoggingService);
										}
										catch (Exception e)
										{
                                            // A failure to stop or remove is only logged; the
                                            // reader may then stay registered.
                                            Log.error("ServerSideSystemStatisticsManager", "startSystemStatisticsManager", e.getMessage());
										}
								   }
							   }, statisticLoggerRemoveInterval, TimeUnit.MILLISECONDS);
        // The already scheduled removal still runs; the thread then ends.
        executerService.shutdown();

        return initialLoggingService;
    }

	public LogFileReaderService getJBossLoggingService(){
		return jbossLoggingService;
	}

	public LogFileReaderService getTMLoggingService(){
		return tmLoggingService;
	}

	public LogFileReaderService getBSLoggingService(){
		return serverLoggingService;
	}
}
