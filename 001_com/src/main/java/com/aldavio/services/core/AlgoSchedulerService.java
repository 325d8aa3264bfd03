/*
 * Runs at startup: it migrates schedule data if needed, then starts the shared
 * AlgorithmScheduleManager with this service's error handler, and stops that manager on shutdown.
 * Errors while starting the schedule go to the handler and are not thrown from start(), but a
 * failure in the migration step still reaches the caller.
 */
package com.aldavio.services.core;

import com.brirador.utils.Log;
import com.aldavio.library.util.AbstractService;
import com.aldavio.utils.algorithmscheduler.AlgorithmScheduleManager;
import com.aldavio.utils.algorithmscheduler.IErrorHandler;
import com.aldavio.utils.algorithmscheduler.Migrator;
import com.aldavio.utils.algorithmscheduler.ServerErrorHandler;

public class AlgoSchedulerService extends AbstractService
{
  public static String ALGO_SCHEDULER_SERVICE_NAME = "Algorithm Scheduler Service";
  public static String ALGO_SCHEDULER_SERVICE_DESCRIPTION = "This service schedules algorithms as configured in the AlgorithmScheduler config page.";
  private AlgorithmScheduleManager manager;
  private IErrorHandler errorHandler = null;

  /**
   * Chains through the three-argument constructor, so the error handler becomes a new
   * ServerErrorHandler.
   */
  public AlgoSchedulerService()
  {
    this(ALGO_SCHEDULER_SERVICE_NAME,
         ALGO_SCHEDULER_SERVICE_DESCRIPTION,
         "Automatic");
  }

  public AlgoSchedulerService(String name, String description, String startupType)
  {
    this(name,description,startupType,new ServerErrorHandler());
  }

  public AlgoSchedulerService(IErrorHandler errorHandler)
  {
    this(ALGO_SCHEDULER_SERVICE_NAME,
         ALGO_SCHEDULER_SERVICE_DESCRIPTION,
         "Automatic",
         errorHandler);
  }

  public AlgoSchedulerService(String name, String description, String startupType, IErrorHandler errorHandler)
  {
    super(name,description,startupType);
    this.errorHandler = errorHandler;
  }

  public void start() throws Exception
  {
    Log.notice(AlgoSchedulerService.class.getName(), "start", "Starting Algo Scheduler Service.");

    // Migrate new schedule data to db, if applicable
    Migrator.migrateIfRequired();

    manager = AlgorithmScheduleManager.getInstance();
    // Set before startSchedule() so the manager already holds this service's handler when
    // scheduling begins.
    manager.setErrorHandler(errorHandler);
    try
    {
      manager.startSchedule();
    }
    catch (Exception e)
    {
      // The exception is consumed here, so start() returns normally even when the schedule cannot
      // start.
      errorHandler.handleErrorMessage("Error while starting " + ALGO_SCHEDULER_SERVICE_NAME + " : " + e.getMessage());
    }
  }
  public void stop() throws Exception
  {
    Log.notice(AlgoSchedulerService.class.getName(), "stop", "Stopping Algo Scheduler Service.");
    // manager is still null if start() never ran or Migrator threw before it was assigned.
    if (manager != null)
      manager.stop();
  }
}
