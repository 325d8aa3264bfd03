/*
 * Starts client-side statistics monitoring through a lazily created singleton. When the statistics
 * property is off, start returns before the inherited startup runs at all. When it is on, start
 * first registers a temporary log reader over the client log directory, using the sub id from the
 * connection's user profile, and then hands over to the parent startup. A single-thread scheduler
 * stops and removes that reader after a configured number of milliseconds, so early client logs
 * are read only during that window.
 */
package com.aldavio.utils.statistics;

import com.brirador.sahara.communicator.ZConnection;
import com.brirador.utils.Log;
import com.brirador.utils.Required;
import com.brirador.utils.properties.PropertyFile;
import com.aldavio.utils.statistics.data.Constants;
import com.aldavio.utils.statistics.service.LogFileReaderService;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class ClientSideSystemStatisticsManager extends SystemStatisticsManager {

	private static ClientSideSystemStatisticsManager instance = null;

	private LogFileReaderService clientLoggingService;

	/**
	 * Synchronized so that two concurrent first calls cannot create two instances; every later
	 * call returns the same object.
	 */
	public static synchronized ClientSideSystemStatisticsManager getInstance() {
		if (instance == null) {
			instance = new ClientSideSystemStatisticsManager();
		}
		return instance;
	}

	@Override
	public synchronized void startSystemStatisticsManager() throws Exception {
		// The default is the constant's text parsed with Boolean.parseBoolean, so any default
		// other than "true" (ignoring case) leaves monitoring off when the property is absent.
		if (!PropertyFile.getInstance().getBoolean(Constants.CONFIG_PROPERTIES.PMON_MONITOR_STATISTICS.name(), Boolean.parseBoolean(Constants.CONFIG_PROPERTIES.PMON_MONITOR_STATISTICS.getDefaultValue()),
				Required.IGNORE)) {
			Log.info("ClientSideSystemStatisticsManager", "startSystemStatisticsManager", "PMON is not configured to monitor statistics. Exiting Service.");
			return;
		}
		Log.info("ServerSideSystemStatisticsManager", "startSystemStatisticsManager",
				"PMON is configured to monitor statistics. This service will now start an Early Logs Reader for Client Logs. (Early Logs Reader stops after service start is complete, and in any case, exits after a timeout).");
		// The early reader is registered before super.startSystemStatisticsManager runs, so it is
		// already among the services when the parent startup proceeds.
		clientLoggingService = monitorEarlyLogs(ZConnection.getInstance().getUserProfile().getSubId(), PropertyFile.getInstance().getClientLogDir());
		super.startSystemStatisticsManager();
	}

	public LogFileReaderService monitorEarlyLogs(String userId, String logDirectoryPath) throws Exception {
		final LogFileReaderService initialLoggingService = new LogFileReaderService(userId, logDirectoryPath, new String[] { LogFileReaderService.DEFAULT_LOG_EXTENSION });
		addDefaultService(initialLoggingService);

		long statisticLoggerRemoveInterval = PropertyFile.getInstance().getLong(Constants.CONFIG_PROPERTIES.PMON_STATISTIC_LOGGER_REMOVE_INTERVAL.name(),
				Long.parseLong(Constants.CONFIG_PROPERTIES.PMON_STATISTIC_LOGGER_REMOVE_INTERVAL.getDefaultValue()), Required.IGNORE);

		// The scheduler holds one delayed task. Calling shutdown right after scheduling still lets
		// that pending delayed task run under the default policy, and the thread ends after it.
		ScheduledExecutorService executerService = Executors.newSingleThreadScheduledExecutor();
		executerService.schedule(new Runnable() {
			@Override
			public void run() {
				try {
					// Stop comes before removal. A failure in either step is only logged, so the
					// reader can stay registered.
					initialLoggingService.stop();
					removeService(initialLoggingService);
				} catch (Exception e) {
					Log.error("ServerSideSystemStatisticsManager", "startSystemStatisticsManager", e.getMessage());
				}
			}
		}, statisticLoggerRemoveInterval, TimeUnit.MILLISECONDS);
		executerService.shutdown();

		return initialLoggingService;
	}

	/**
	 * get ClientSideLogInfo LogFileReaderService which reads Client's early logs.
	 */
	public LogFileReaderService getClientLoggingService() {
		return clientLoggingService;
	}

}
