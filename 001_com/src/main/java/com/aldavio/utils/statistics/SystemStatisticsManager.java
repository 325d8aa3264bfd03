/*
 * Collects statistics from a set of registered services on a fixed-period timer, merges their
 * messages into one StatisticalMessage and sends it to the basket server through the server-side
 * proxy. Starting fills the default service map, copies it into the active map, loads Sigar,
 * starts the timer and registers listeners, in that order. Sends that fail are cached by time and
 * resent with the next message. When the cache reaches a size or age limit, the manager stops
 * itself but keeps the basket-server listener registered, so a later "running" status event
 * restarts it. Most shared state is guarded by this object's monitor; the failed-message cache is
 * a synchronized map.
 */
package com.aldavio.utils.statistics;

import com.brirador.basketserver.BasketServerEvent;
import com.brirador.basketserver.BasketServerListener;
import com.brirador.basketserver.ClientSideProcessor;
import com.brirador.basketserver.IServerSideProxy;
import com.brirador.basketserver.InvokeServerSideProxy;
import com.brirador.neuron.client.StatusInfo;
import com.brirador.utils.Log;
import com.brirador.utils.ObjectListener;
import com.brirador.utils.Required;
import com.brirador.utils.properties.PropertyFile;
import com.aldavio.library.util.Service;
import com.aldavio.library.util.Util;
import com.aldavio.utils.statistics.data.Constants;
import com.aldavio.utils.statistics.data.IMessage;
import com.aldavio.utils.statistics.data.StatisticalMessage;
import com.aldavio.utils.statistics.service.AlgorithmManagerService;
import com.aldavio.utils.statistics.service.DiskInfoService;
import com.aldavio.utils.statistics.service.FixEngineStatusService;
import com.aldavio.utils.statistics.service.JVMMemoryInfoService;
import com.aldavio.utils.statistics.service.ProcessInfoService;
import com.aldavio.utils.statistics.service.StatisticalLogHandlerService;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.hyperic.sigar.Sigar;

/**
 * Core Class for starting and stopping the Statistics Manager.
 * This loads all default services and controls the periodic timer, it will push the
 * Statistcal Message to Basket Server
 *
 */
public class SystemStatisticsManager implements Service
{
   /**
    * Mapping of service name to the service instance
    */
   private Map<String, IService> serviceNameToServiceMap = new LinkedHashMap<String, IService>();

   /**
    * Mapping of service name to the service instance for default services
    */
   private Map<String, IService> defaultServiceNameToServiceMap = new LinkedHashMap<String, IService>();
   /**
    * Failed Messages to the BS
    */
   private Map<Date, IMessage> failedMessages = Collections.synchronizedMap( new LinkedHashMap<Date, IMessage>() );
   /**
    * Listener for statistical events from the BS
    */
   private ObjectListener objectListener = new StatisticalEventListener();
   /**
    * Listener for the BS status
    */
   private BasketServerListener basketServerListener = createBasketServerListener();

   /**
    * Timer used for Periodically fetching available services information
    */
   private Timer fetchStatisticalMessageTimer;

   /**
    * Used to check whether the manager has already started or not
    */
   private boolean isStarted;
   /**
    * Starts true; the status listener sets it true on status 2 and false on status 0.
    */
   private volatile boolean isBasketServerRunning = true;
   /**
    * Tracks whether basketServerListener is registered, so addListeners does not add it twice.
    * After an automatic stop, publishStatisticalMessage re-adds the listener and sets this flag,
    * so the restart skips the add.
    */
   private boolean isServerListenerAdded;

   /**
    * Default Constructor
    */
   public SystemStatisticsManager()
   {
   }

   /**
    * Throws if already started. The timer's first run has delay 0, but getAvailableServicesMessage
    * is synchronized, so that run waits until this method releases the lock. If Sigar.load or the
    * timer start throws, isStarted stays false. A retry still works because
    * prepareAvailableServices uses put, which replaces entries, and addDefaultServices clears the
    * active map first.
    */
   public synchronized void startSystemStatisticsManager() throws Exception
   {
      if( isStarted )
      {
         Log.info( this.getClass().getName(), "startSystemStatisticsManager",
               "Cannot start, SystemStatisticsManager already running ...." );
         throw new Exception( "Failed starting SystemStatisticsManager , SystemStatisticsManager already running" );
      }

      Log.notice( this.getClass().getName(), "startSystemStatisticsManager",
            "SystemStatisticsManager Starting ..... " );

      prepareAvailableServices();
      addDefaultServices();
      Log.info( this.getClass().getName(), "startSystemStatisticsManager", "Trying to Load Sigar API" );
      Sigar.load();
      Log.info( this.getClass().getName(), "startSystemStatisticsManager", "Sigar API loaded Successfuly" );

      //Start Periodic Fetch Timer
      startPeriodicTimer();
      addListeners();

      // Set last, so any exception above leaves the manager reported as not started.
      isStarted = true;
      Log.notice( this.getClass().getName(), "startSystemStatisticsManager",
            "SystemStatisticsManager Started Successfuly..... " );

   }

   /**
    * Throws if not started. Only the active map is cleared; the default map keeps its entries for
    * the next start.
    */
   public synchronized void stopSystemStatisticsManager() throws Exception
   {

      if( !isStarted )
      {
         Log.info( this.getClass().getName(), "stopSystemStatisticsManager",
               "Cannot stop, System HealthManager not running ...." );
         throw new Exception( "Failed stopping, SystemStatisticsManager not running" );
      }

      Log.notice( this.getClass().getName(), "stopSystemStatisticsManager",
            "SystemStatisticsManager Stopping ..... " );

      // Remove all the services which are added in the startup
      removeAllServices();
      // Removes both listeners, so after a plain stop a basket-server "running" event no longer
      // restarts the manager.
      removeListeners();

      //stop Periodic Fetch Timer
      stopPeriodicTimer();

      isStarted = false;
      Log.notice( this.getClass().getName(), "stopSystemStatisticsManager",
            "SystemStatisticsManager Stopped Successfuly ..... " );
   }

   /*
    * ------- Service Implementation Methods-------------
    */

   /**
    * A brief Description of the service.
    */
   public String getDescription()
   {
      return "A Serivce which manages SystemStatistics";
   }

   /**
    * The unique name of this Service.
    */
   @Override
   public String getName()
   {
      return "SYSTEMSTATISTICSMANAGERSERVICE";
   }

   public String getStartupType()
   {
      return "Automatic";
   }

   public String getStatus()
   {
      // Reflects isStarted only; the timer state is reported separately by isPeriodicTimerRunning.
      return isStarted ? "Started" : "NotStarted";
   }

   @Override
   public synchronized void start() throws Exception
   {
      // Fails with an exception when the manager is already running.
      startSystemStatisticsManager();
   }

   @Override
   public synchronized void stop() throws Exception
   {
      // Stops only when the PMON_MONITOR_STATISTICS property is true, with its constant's default
      // used when the property is unset. Otherwise it returns without stopping anything.
      if( !PropertyFile.getInstance().getBoolean( Constants.CONFIG_PROPERTIES.PMON_MONITOR_STATISTICS.name(),
            Boolean.parseBoolean( Constants.CONFIG_PROPERTIES.PMON_MONITOR_STATISTICS.getDefaultValue() ), Required.IGNORE ) )
         return;
      stopSystemStatisticsManager();
   }

   /*
    * ------------------------------------------------
    */

   /**
    * Adds a new default service to this ServiceManager
    *
    * @param service
    */
   protected synchronized void addDefaultService( IService service ) throws Exception
   {
      // Names must be unique among default services; a second service with the same name is
      // rejected rather than replacing the first.
      Util.assertNotNull( service );
      final String name = service.getName();
      if( defaultServiceNameToServiceMap.containsKey( name ) )
      {
         throw new Exception( "There is already a service with the name: " + name );
      }
      defaultServiceNameToServiceMap.put( name, service );
   }

   /**
    * Adds a new service to this ServiceManager
    *
    * @param service
    */
   public synchronized void addService( IService service ) throws Exception
   {
      Util.assertNotNull( service );
      final String name = service.getName();
      // The LinkedHashMap keeps insertion order, so service messages are collected in the order
      // services were added. A duplicate name throws instead of overwriting.
      if( serviceNameToServiceMap.containsKey( name ) )
      {
         throw new Exception( "There is already a service with the name: " + name );
      }
      serviceNameToServiceMap.put( name, service );
   }

   /**
    * Removes a service from this ServiceManager
    *
    * @param service
    */
   public synchronized void removeService( IService service ) throws Exception
   {
      Util.assertNotNull( service );
      // Lookup is by name, so a different instance with the same name removes the registered one.
      if( !isServiceAvailable( service ) )
      {
         throw new Exception( "There is no service with the name: " + service.getName() );
      }
      serviceNameToServiceMap.remove( service.getName() );
   }

   public synchronized void removeAllServices()
   {
      serviceNameToServiceMap.clear();
   }

   /**
    * Returns the collection of currently active services.
    */
   public synchronized Collection<IService> getActiveServices()
   {
      // The returned collection is a read-only view of the live map, so services added or removed
      // later show up in it.
      return Collections.unmodifiableCollection( serviceNameToServiceMap.values() );
   }

   /**
    * Returns the service for the given logical name or null if the service is not running
    *
    * @param serviceName the name of the service
    */
   public synchronized IService getService( String serviceName )
   {
      return serviceNameToServiceMap.get( serviceName );
   }

   /**
    * Returns whether or not the given service implementation is available within this service manager
    * or not.
    */
   public boolean isServiceAvailable( IService service )
   {
      // Not synchronized itself, but getService takes the lock; a null service fails on getName.
      return getService( service.getName() ) != null;
   }

   /**
    * Returns <code>true</code> if the SystemStatisticsManager is started. <code>false</code> otherwise.
    */
   public synchronized boolean isStatisticsManagerStarted()
   {
      return isStarted;
   }

   /**
    * Returns <code>true</code> if the periodic Health timer is running. <code>false</code> otherwise.
    */
   public synchronized boolean isPeriodicTimerRunning()
   {
      // A non-null timer means running, because stopPeriodicTimer always nulls the field after
      // cancelling.
      return fetchStatisticalMessageTimer != null;
   }

   /**
    * Returns the default services keyed by service name.
    */
   public synchronized Map<String, IService> getDefaultServices()
   {
      // Returns the internal map itself, so changes made by callers alter what the next
      // addDefaultServices copies.
      return defaultServiceNameToServiceMap;
   }

   /**
    * add the default Services for monitoring stats
    */
   protected synchronized void addDefaultServices()
   {
      // Clearing first lets a restart re-add the same defaults without hitting the duplicate-name
      // check in addService.
      removeAllServices();

      final Collection<IService> availableServices = defaultServiceNameToServiceMap.values();
      for ( final IService service : availableServices )
      {
         try
         {
            // A failing service is logged and skipped, so the remaining defaults are still added.
            addService( service );
         }
         catch ( Exception e )
         {
            Log.notice( this.getClass().getName(), "addDefaultServices",
                  "Failed adding Service, " + service.getName() + " to the Statistical Service Manager" );
         }
      }
   }

   /**
    * Start the periodic Health timer
    *
    * @throws Exception
    */
   private synchronized void startPeriodicTimer() throws Exception
   {
      // Guards against a second Timer thread running the same publish task.
      if( fetchStatisticalMessageTimer != null )
      {
         throw new Exception( "Failed Starting Periodic Timer, Timer is already running !" );
      }

      final long FETCH_HEALTH_PERIOD = StatisticsUtil.getStatisticsFetchPeriod();
      // Timer(String) creates a non-daemon thread, so a running timer keeps the JVM alive until
      // cancelled.
      fetchStatisticalMessageTimer = new Timer( "FETCH_STATISTICAL_MESSAGE_TIMER" );

      // Runs first with no delay, then repeats with the configured period between runs
      // (fixed-delay scheduling).
      fetchStatisticalMessageTimer.schedule( new TimerTask()
      {
         @Override
         public void run()
         {
            // Runs on the timer thread. publishStatisticalMessage catches its own exceptions, so
            // one failed run does not kill the timer.
            publishStatisticalMessage();
         }
      }, 0, FETCH_HEALTH_PERIOD );

      Log.info( this.getClass().getName(), "startPeriodicTimer",
            "Scheduling Periodic Health Timer for " + FETCH_HEALTH_PERIOD );
   }

   private synchronized void addListeners()
   {
      // The object listener is added on every start and removed on every stop, unlike the server
      // listener, which is guarded by the flag.
      ClientSideProcessor.getInstance().addObjectListener( objectListener );
      if( !isServerListenerAdded )
      {
         ClientSideProcessor.getInstance().addServerListener( basketServerListener );
         isServerListenerAdded = true;
      }
   }

   private synchronized void removeListeners()
   {
      // Clearing the flag here lets the next addListeners register the server listener again.
      ClientSideProcessor.getInstance().removeObjectListener( objectListener );
      ClientSideProcessor.getInstance().removeServerListener( basketServerListener );
      isServerListenerAdded = false;
   }

   /**
    * Stops the periodic fetch timer task
    *
    * @throws Exception
    */
   private synchronized void stopPeriodicTimer() throws Exception
   {
      if( fetchStatisticalMessageTimer == null )
      {
         throw new Exception( "Failed Stopping Periodic Timer, Timer is not running" );
      }
      // When called from inside the timer task during an automatic stop, cancel lets the current
      // run finish and prevents any further runs.
      fetchStatisticalMessageTimer.cancel();
      fetchStatisticalMessageTimer = null;
      Log.info( this.getClass().getName(), "stopPeriodicTimer",
            "Stopping SystemStatisticsManager, periodic Timer" );
   }

   /**
    * Prepare all the available services
    *
    * @throws Exception
    */
   private void prepareAvailableServices() throws Exception
   {
      final JVMMemoryInfoService jvmInfo = new JVMMemoryInfoService();
      final StatisticalLogHandlerService statisticalLogHandlerInfo = new StatisticalLogHandlerService();
      final FixEngineStatusService fixEngineService = new FixEngineStatusService();
      final AlgorithmManagerService algoManagerService = new AlgorithmManagerService();

      defaultServiceNameToServiceMap.put( jvmInfo.getName(), jvmInfo );
      defaultServiceNameToServiceMap.put( statisticalLogHandlerInfo.getName(), statisticalLogHandlerInfo );
      defaultServiceNameToServiceMap.put( fixEngineService.getName(), fixEngineService );
      defaultServiceNameToServiceMap.put( algoManagerService.getName(), algoManagerService );

      // Process and disk services are added only when PMON_SIGAR_MONITOR is true. Sigar.load in
      // startSystemStatisticsManager runs either way.
      if( PropertyFile.getInstance().getBoolean( Constants.CONFIG_PROPERTIES.PMON_SIGAR_MONITOR.name(),
            Boolean.parseBoolean( Constants.CONFIG_PROPERTIES.PMON_SIGAR_MONITOR.getDefaultValue() ), Required.IGNORE ) )
      {
         final ProcessInfoService processInfo = new ProcessInfoService();
         final DiskInfoService driveInfo = new DiskInfoService();

         defaultServiceNameToServiceMap.put( processInfo.getName(), processInfo );
         defaultServiceNameToServiceMap.put( driveInfo.getName(), driveInfo );
      }
   }

   /**
    * This fetches all the Services Health and publish them to BS
    */
   private void publishStatisticalMessage()
   {
      IMessage completeHealth;

      try
      {
         completeHealth = getAvailableServicesMessage();

         // Null means no service produced a message, so nothing is sent and the failed-message
         // cache is left as it is.
         if( completeHealth == null )
            return;
      }
      catch ( Exception e1 )
      {
         Log.logException( Log.ERROR, e1 );
         return;
      }

      try
      {
         final IServerSideProxy serverSideProxy = InvokeServerSideProxy.getProxyInstance();

         // With a non-empty cache, the stop limits are checked before any send is attempted.
         if( !failedMessages.isEmpty() )
         {
            if( shouldStopPublishingStatistics() )
            {
               Log.critical( this.getClass().getName(), "sendHealthMessage", failedMessages.size() +
                     " messages failed to be sent to BS" );
               // Cached messages are discarded, and the current message is neither sent nor
               // cached.
               failedMessages.clear();

               // Stopping removes both listeners. The server listener is then re-added, and
               // isStarted is now false, so the next status-2 event calls
               // startSystemStatisticsManager again.
               synchronized( this )
               {
                  stopSystemStatisticsManager();
                  ClientSideProcessor.getInstance().addServerListener( basketServerListener );
                  isServerListenerAdded = true;
               }
               // Always logs the timeout duration, even when the stop was caused by the size
               // limit.
               Log.error( this.getClass().getName(), "sendHealthMessage",
                     "Stopping the SystemStatisticsManager Periodic Timer after "
                           + PropertyFile.getInstance().getBasketServerTimeOutDuration( 3 * 60 * 1000 ) + " ms" );
               return;
            }
            else
            {
               // Resend the cached messages together with the current one
               final int newSize = failedMessages.size() + 1;
               // The array has one spare slot. Cached messages fill it oldest first in insertion
               // order, and the current message goes last. Example: with 2 cached, slots 0 and 1
               // hold cached messages and slot 2 holds the current one.
               final IMessage[] oldObject = failedMessages.values().toArray( new IMessage[newSize] );
               oldObject[failedMessages.size()] = completeHealth;
               // With no proxy, nothing is sent: the cache stays as it is and the current message
               // is not added to it.
               if( serverSideProxy != null )
               {
                  serverSideProxy.sendStatisticalMessage( oldObject );
                  // The cache is cleared only after the send returns without throwing. On failure,
                  // the catch below adds the current message, so the cache grows by one each
                  // failing period.
                  failedMessages.clear();
               }
            }
         }
         else
         {
            if( serverSideProxy != null )
            {
               // With an empty cache, only the current message is sent.
               serverSideProxy.sendStatisticalMessage( new IMessage[] { completeHealth } );
            }
         }
      }
      catch ( Exception e )
      {
         Log.error( this.getClass().getName(), "sendHealthMessage", e.getMessage() +
               " Caching StatisticalMessage !!" );
         // Keyed by the failure time; since keys are inserted in time order, the first key is the
         // earliest failure still cached.
         failedMessages.put( new Date(), completeHealth );
      }
   }

   /**
    * Called only when the cache is non-empty, so sortedDates[0] exists. The size test uses
    * equality; this still triggers because the cache grows by exactly one per failed run and is
    * checked before each add. Example: with a threshold of 5, the run that finds 5 cached messages
    * stops publishing.
    */
   protected boolean shouldStopPublishingStatistics()
   {
      if( failedMessages.size() == StatisticsUtil.getMaxFailedStatisticalMessageThroshold() )
      {
         Log.notice( this.getClass().getName(), "shouldStopPublishingStatistics",
               "Failed Messages Cache size has reached the max threshold limit, "
                     + StatisticsUtil.getMaxFailedStatisticalMessageThroshold() );
         return true;
      }

      final Date[] sortedDates = failedMessages.keySet()
            .toArray( new Date[failedMessages.keySet().size()] );
      // The first key in insertion order is the time of the earliest cached failure.
      final long startFailureTime = sortedDates[0].getTime();
      final long endFailureTime = System.currentTimeMillis();

      // Stops once failures have lasted longer than the basket-server timeout, with 180000 ms
      // passed as the default. Example: first failure at T and now T+200000 gives 200000 > 180000,
      // so it returns true.
      if( ( endFailureTime - startFailureTime ) > PropertyFile.getInstance()
            .getBasketServerTimeOutDuration( 3 * 60 * 1000 ) )
      {
         return true;
      }

      return false;
   }

   /**
    * Prepare the Statistic message which contains registered services info
    *
    * @return
    * @throws Exception
    */
   private synchronized IMessage getAvailableServicesMessage() throws Exception
   {
      // Synchronized, so the service map cannot change while it is being iterated. The user and
      // time are stamped on the wrapper; its third argument is null.
      final StatisticalMessage completeHealth = new StatisticalMessage( StatisticsUtil.getCurrentUser(), new Date(),
            null );

      final List<IMessage> messagesList = new ArrayList<IMessage>();
      final Collection<IService> activeServices = serviceNameToServiceMap.values();

      Iterator<IService> iter = activeServices.iterator();
      while( iter.hasNext() )
      {
         IService service = iter.next();

         IMessage message = null;

         try
         {
            // A service that throws is logged and skipped, so one bad service does not block the
            // others.
            message = service.getMessage();
         }
         catch ( Exception e )
         {
            Log.logException( Log.ERROR, e );
            Log.error( this.getClass().getName(), "getCompleteHealthMessage", e.getMessage() +
                  ", Ignore Service : " + service.getName() );

            continue;
         }

         // Services returning null contribute nothing; if all do, the method returns null below.
         if( message != null )
         {
            messagesList.add( message );
         }
      }

      if( messagesList.isEmpty() )
      {
         Log.info( this.getClass().getName(), "getCompleteHealthMessage",
               "No Messages Available , Running Services = " + serviceNameToServiceMap );
         return null;
      }
      // Child messages are stored under the string form of COMPLETE_STATISTICAL_MESSAGE.
      completeHealth.setList( String.valueOf( Constants.MESSAGE_TYPE.COMPLETE_STATISTICAL_MESSAGE ), messagesList );

      return completeHealth;
   }

   /**
    * Creates the basket server status listener.
    *
    * @return an instance of the basket server listener
    */
   private BasketServerListener createBasketServerListener()
   {

      // Created when the field is initialised and kept for the object's lifetime, so removing and
      // re-adding it always refers to the same instance.
      return new BasketServerListener()
      {

         @Override
         public void handleMessage( BasketServerEvent basketServerEvent )
         {
         }

         @Override
         public void onBasketServerStatusEvent( StatusInfo statusInfo )
         {
            // 2 = running, 0 = down
            if( statusInfo.getStatus() == 2 )
            {
               isBasketServerRunning = true;

               // isStarted is read without the lock. A concurrent start makes
               // startSystemStatisticsManager throw, and that exception is caught and logged
               // below.
               if( !isStarted )
               {
                  try
                  {
                     // Restart path after an automatic stop. Because isServerListenerAdded is
                     // already true, addListeners does not register this listener a second time.
                     startSystemStatisticsManager();
                     Log.info( getClass().getName(), "onBasketServerStatusEvent",
                           "Basket Server UP, Starting Periodic Timer again at " + new Date() );
                  }
                  catch ( Exception e )
                  {
                     Log.logException( Log.ERROR, e );
                  }

               }
               else
               {
                  Log.debug( getClass().getName(), "handleMessage",
                        "Statitical timer already running, not starting again!!" );
               }

            }
            else if( statusInfo.getStatus() == 0 )
            {
               Log.critical( getClass().getName(), "onBasketServerStatusEvent",
                     "Basket Server Down!" );
               // Only the flag changes; the timer keeps running, and failed sends keep filling the
               // cache until a stop limit is reached.
               isBasketServerRunning = false;
            }
         }

      };
   }
}
