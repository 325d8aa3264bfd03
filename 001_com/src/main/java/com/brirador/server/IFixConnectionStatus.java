/*
 * Read side of connection status: the engine status, plus session status looked up singly or as
 * maps, either by local and remote comp ID pair or by destination name.
 */
package com.brirador.server;

import java.io.Serializable;
import java.util.Map;

public interface IFixConnectionStatus extends Serializable {
  public FixConnectionStatusType getFixEngineStatus();
  public FixConnectionStatusType getFixSessionStatus(String localCompID, String remoteCompID);
  public FixConnectionStatusType getFixSessionStatus(String destinationName);
  public Map<CompIDPair, FixConnectionStatusType> getFixSessionStatusMap();
  public Map<String, FixConnectionStatusType> getFixSessionStatuses();
}
