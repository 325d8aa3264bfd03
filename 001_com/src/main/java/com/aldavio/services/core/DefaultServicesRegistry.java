/*
 * Keeps one ServiceManager and forwards add, remove, start and stop requests to it, logging
 * exceptions instead of passing them on. Services can also be created by class name from the
 * comma-separated STARTUP_SERVICES property. start() calls startServicesOnStartup on the manager,
 * and a volatile flag turns later start() calls into no-ops. stop() only acts once start() has
 * run.
 */
package com.aldavio.services.core;

import com.brirador.utils.Log;
import com.brirador.utils.properties.PropertyFile;
import com.aldavio.library.util.Service;
import com.aldavio.library.util.ServiceManager;

import java.util.Collection;
import java.util.StringTokenizer;

import org.apache.commons.lang.StringUtils;

/**
 * Registers common services in the appserver environment.
 * 
 */
public class DefaultServicesRegistry implements ServiceRegistry
{
  private static final String CLASS_NAME = DefaultServicesRegistry.class.getName();
  
  /**
   * Property key read by addConfigurableServices; its value is a comma-separated list of fully
   * qualified class names.
   */
  private static final String STARTUP_SERVICES = "STARTUP_SERVICES";
  
  private ServiceManager serviceManager = new ServiceManager();
  
  //adding this flag to allow for calling start multiple times without 
  //services being started multiple times   
  private volatile boolean alreadyRun = false; 

  public DefaultServicesRegistry()
  {
  }

  /**
   * {@inheritDoc}
   */
  public void addDefaultServices()
  {
  }
  
  
  /**
   * Adds the services listed (comma separated class names) in the STARTUP_SERVICES property.
   */
  public void addConfigurableServices()
  {
    String configuredServices = PropertyFile.getInstance().getProperty(STARTUP_SERVICES);
    if (configuredServices == null || configuredServices.length() == 0)
    {
      Log.notice(getClass().getName(), "addConfigurableServices", "STARTUP_SERVICES not configured !");
      return;
    }
    
    // Each token is handled on its own, so a bad class name is logged and the loop goes on with
    // the next one.
    StringTokenizer configuredServicesTokenizer = new StringTokenizer(configuredServices,",");
    
    while (configuredServicesTokenizer.hasMoreTokens())
    {
      String serviceName = configuredServicesTokenizer.nextToken();
      try
      {
        Class serviceClass = Class.forName(serviceName);
        // Classes that exist but do not implement Service are skipped with an info message, not an
        // error.
        if (!Service.class.isAssignableFrom(serviceClass))
        {
          Log.info(CLASS_NAME, "addConfigurableServices","Not a Service Class : " + serviceName + ", Ignoring");
          continue;
        }

        // Needs a public no-argument constructor; instantiation failures fall to the generic catch
        // below.
        Service service = (Service)serviceClass.newInstance();

        addService(service);
      }
      catch (ClassNotFoundException e)
      {
        Log.error(CLASS_NAME, "addConfigurableServices", "Could not find class for configurable service : " + serviceName);
      }
      catch (Exception e)
      {
        Log.error(CLASS_NAME, "Error adding configured service " + serviceName + ", Reason : " + e.getMessage(), e);
      }
    }
  }

  /**
   * {@inheritDoc}
   */
  public void start()
  {
    // A repeated start() call returns here, so startServicesOnStartup is invoked at most once per
    // flag lifetime.
    if (alreadyRun)
      return;
    
    Log.info(CLASS_NAME, "start", "Starting Default Services Registry...");

    try 
    {
      serviceManager.startServicesOnStartup();
    }
    catch (Exception e)
    {
      Log.logException(Log.ERROR, e);
    }

    // The flag is set even when startServicesOnStartup threw, because that exception is caught
    // above; a failed start is therefore not retried by another start() call.
    if (!alreadyRun)
      alreadyRun = true;
  }

  /**
   * {@inheritDoc}
   */
  public void stop()
  {
    // Without a prior start() there is nothing to stop; stop() does not clear the flag, so a later
    // start() still returns early.
    if (alreadyRun == false)
      return;

    stopServices();
  }

  /**
   * {@inheritDoc}
   */
  public void addService(Service service)
  {
    if (service == null)
    {
      Log.error(CLASS_NAME, "addService", "Service can not be null.");
      return;
    }

    try 
    {
      serviceManager.addService(service);
      Log.info(CLASS_NAME, "addService", "Adding: " + service.getName());
    }
    catch (Exception e)
    {
      Log.logException(Log.ERROR, e);
    }
  }

  public void removeService(String serviceName)
  {
    // Null, empty and whitespace-only names are all rejected before reaching the manager.
    if (StringUtils.isBlank(serviceName))
    {
      Log.error(CLASS_NAME, "removeService", "Service can not be null.");
      return;
    }
    
    try
    {
      serviceManager.removeSerive(serviceName);
      Log.info(CLASS_NAME, "removeService", "Removed: " + serviceName);
    }
    catch (Exception e)
    {
      Log.logException(Log.ERROR, e);
    }
  }
  
  /**
   * {@inheritDoc}
   */
  public void startService(Service service)
  {
    if (service == null)
    {
      Log.error(CLASS_NAME, "startService", "Service can not be null.");
      return;
    }

    try 
    {
      serviceManager.startService(service);
    }
    catch (Exception e)
    {
      Log.logException(Log.ERROR, e);
    }
  }

  /**
   * {@inheritDoc}
   */
  public void stopService(Service service)
  {
    if (service == null)
    {
      Log.error(CLASS_NAME, "stopService", "Service can not be null.");
      return;
    }

    try
    {
      serviceManager.stopService(service);
    }
    catch (Exception e)
    {
      Log.logException(Log.ERROR, e);
    }
  }

  /**
   * {@inheritDoc}
   */
  public Service getService(String name)
  {
    return serviceManager.getService(name);
  }

  public Collection getServices()
  {
    return serviceManager.getServices();
  }

  /**
   * {@inheritDoc}
   */
  public void stopServices() {
    try {
      serviceManager.stopServices();
    }
    catch (Exception e) {
      Log.logException(Log.ERROR, e);
    }
  }
}
