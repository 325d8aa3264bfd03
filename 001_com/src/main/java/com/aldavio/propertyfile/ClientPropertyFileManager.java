/*
 * Client-side property lookup that keeps every value fetched through a remote manager in a local
 * map. Each key then costs one remote call, as long as that call returns a non-null value.
 */
package com.aldavio.propertyfile;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class ClientPropertyFileManager extends AbstractPropertyFileManager
{
  //-----------------------------------------------------------------------------------------------
  public ClientPropertyFileManager(IRemotePropertyFileManager remotePropertyFileManager)
  {
    // A null remote manager only shows up on the first cache miss, because that is when the remote
    // call is made.
    this.remotePropertyFileManager = remotePropertyFileManager;
  }

  //-----------------------------------------------------------------------------------------------
  public String getServerProperty(String propertyKey) throws Exception
  {
    // The map's lock is held across the remote call, so lookups run one at a time. Two threads
    // that miss the same key therefore cannot both fetch it.
    synchronized (serverPropertyMap) { // to prevent concurrent remote calls
      String returnValue = serverPropertyMap.get(propertyKey);
      // A stored null reads the same as a missing key. If the remote side answers null for a
      // property, that property is fetched again on each call.
      if (returnValue == null) {
        returnValue = remotePropertyFileManager.getServerProperty(propertyKey);
        serverPropertyMap.put(propertyKey, returnValue);
      }
      return returnValue;
    }
  }


//---------------------------------------------------------------------------------------------------------------------
// Private Members
//---------------------------------------------------------------------------------------------------------------------
  private Map<String, String> serverPropertyMap              = Collections.synchronizedMap(new HashMap<String, String>());
  /**
   * The remote manager is set once in the constructor and used only on cache misses.
   */
  private IRemotePropertyFileManager remotePropertyFileManager = null;

}
