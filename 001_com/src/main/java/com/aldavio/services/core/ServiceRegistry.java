package com.aldavio.services.core;

import com.aldavio.library.util.Service;

import java.util.Collection;

/**
 * Registers services in the appserver environment.
 * 
 */
public interface ServiceRegistry
{
  /**
   * Adds default services to be triggered at startup
   */
  public void addDefaultServices();
  
  /**
   * Starts the Services
   */
  public void start();
  
  /**
   * Invokes stop on all the services registered. This should be avoided in case 
   * of Daemon services.
   */
  public void stop();
  
  /**
   * Adds the specified service to the {@link com.aldavio.library.util.ServiceManager ServiceManager}
   *
   * @param service The service to be added for management.
   */
  public void addService(Service service);

  /**
   * Removes a service, given the service's name, from the {@link com.aldavio.library.util.ServiceManager ServiceManager}
   * @param serviceName The name of the service to be removed.
   */
  abstract void removeService(String serviceName);

  /**
   * Starts the specified service. This method is more like a helper method for scenarios
   * wherein we need to manually start a service.
   *
   * @param service The service to be started.
   */
  public void startService(Service service);

  /**
   * Stops the specified service. This method is more like a helper method for scenarios
   * wherein we need to manually stop a service.
   *
   * @param service The service to be stopped.
   */
  public void stopService(Service service);

  /**
   * Returns the service associated with the specified name. This method would return
   * <code>null</code> if there is no service registered for the specified name.
   *
   * @param name The name of the service to be retrieved.
   * @return The service associated with the specified name.
   */
  public Service getService(String name);

  /**
   * Returns a collection (possibly as a List) of all the managed services.
   *
   * @return The list of all the services being managed.
   */
  public Collection<Service> getServices();

  /**
   * Stops all the services that are currently running.
   */
  public void stopServices();
}
