/*
 * Hands out one property manager per process, chosen by the role that AldavioProcess reports.
 * Client and faceless client processes build a caching client manager around a remote object
 * looked up under REGISTRY_KEY. Basket and strategy servers build a server manager that reads the
 * local property file. They also put a RemotePropertyFileManager into the shared registry under
 * that same key, the one clients look up. Because getManager is static and synchronized, the lazy
 * creation cannot run twice at once.
 */
package com.aldavio.propertyfile;

import com.aldavio.base.AldavioProcess;
import com.aldavio.io.RegistrySource;
import com.aldavio.io.RemoteObjectSource;

import java.util.Map;

public final class PropertyFileManagerSource
{
  //-----------------------------------------------------------------------------------------------
  private PropertyFileManagerSource()
  {
    // Doesn't make sense to construct this class.
  }
  //-----------------------------------------------------------------------------------------------
  public static synchronized AbstractPropertyFileManager getManager()
  {
  // If Client or Face less Client
    if (AldavioProcess.getInstance().isClient() || AldavioProcess.getInstance().isFaceLessClient()) {
      // The remote lookup happens only on the first call; later calls reuse the stored manager.
      if (propertyFileManager == null) {
        IRemotePropertyFileManager remotePropertyFileManager = null;
        remotePropertyFileManager = RemoteObjectSource.getRemoteObject(REGISTRY_KEY, IRemotePropertyFileManager.class);
        propertyFileManager       = getClientPropertyFileManager(remotePropertyFileManager);
      }
    }
  // If BasketServer or StrategyServer
    else if (AldavioProcess.getInstance().isBasketServer() || AldavioProcess.getInstance().isStrategyServer()) {
      if (propertyFileManager == null) {
        Map<String, Object> registry = RegistrySource.getRegistry();
        // Locking the registry turns the check for REGISTRY_KEY and the put that follows into one
        // step, for any other code that locks it too.
        synchronized (registry) {
          IRemotePropertyFileManager remotePropertyFileManager = ((IRemotePropertyFileManager) registry.get(REGISTRY_KEY));
          // The manager and the registry entry are created only when no remote manager is
          // registered yet. If one is already there, the field is left as it was.
          if (remotePropertyFileManager == null) {
            remotePropertyFileManager = PropertyFileManagerSource.getRemotePropertyFileManager();
            propertyFileManager       = PropertyFileManagerSource.getServerPropertyFileManager();

            registry.put(REGISTRY_KEY, remotePropertyFileManager);
          }
        }
      }
    }
    // For any role other than the four above, the field is returned unchanged, which is null
    // unless it was set earlier.
    return propertyFileManager;
  }
  //-----------------------------------------------------------------------------------------------
  private static IRemotePropertyFileManager getRemotePropertyFileManager()
  {
    return new RemotePropertyFileManager();
  }
  //-----------------------------------------------------------------------------------------------
  private static AbstractPropertyFileManager getServerPropertyFileManager()
  {
    return new ServerPropertyFileManager();
  }
  //-----------------------------------------------------------------------------------------------
  private static AbstractPropertyFileManager getClientPropertyFileManager(IRemotePropertyFileManager remotePropertyFileManager)
  {
    return new ClientPropertyFileManager(remotePropertyFileManager);
  }

//---------------------------------------------------------------------------------------------------------------------
// Private Members
//---------------------------------------------------------------------------------------------------------------------
  private static final String REGISTRY_KEY                    = "PropertyFileManager";
  /**
   * Shared per-class instance, set lazily inside getManager.
   */
  private static AbstractPropertyFileManager propertyFileManager = null;
}
