/*
 * Tracks the FIX engine status and each session's status, keeping session status twice: by comp ID
 * pair and by destination name. Setters raise a changed flag only when a stored value really
 * differs; callers read it with isChanged and clear it with resetChanged. Setting a session by
 * name or by pair asks the ZConnection remote table for the matching keys and also updates the
 * other map. When the engine goes DOWN, every known session falls back to UNKNOWN. The copy
 * constructor and update merge another status in and then mark each destination whose comp ID is
 * PAPER as UP.
 */
package com.brirador.server;

import com.brirador.sahara.communicator.ZConnection;
import com.brirador.utils.Log;
import com.brirador.zclasses.RemoteTable;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class FixConnectionStatus implements IFixConnectionStatus {
  private static final long serialVersionUID = 0L;

  private FixConnectionStatusType fixEngineStatus = FixConnectionStatusType.UNKNOWN;
  /**
   * Session status keyed by local and remote comp ID pair.
   */
  private Map<CompIDPair, FixConnectionStatusType> sessionStatusMap = Collections.synchronizedMap(new HashMap<CompIDPair, FixConnectionStatusType>());
  /**
   * Session status keyed by destination name.
   */
  private Map<String, FixConnectionStatusType> sessionStatuses = Collections.synchronizedMap(new HashMap<String, FixConnectionStatusType>());
  /**
   * Raised by the setters and removeFixSessionStatusesEntry; update and the PAPER scan leave it
   * alone.
   */
  private boolean changed;

  public FixConnectionStatus() {
    // Does nothing right now...
  }

  /**
   * Walks every destination in the remote table. Each one whose comp ID is PAPER is marked UP
   * under its name and under the pair (sender comp ID, comp ID). Returns quietly when no remote
   * table is available.
   */
  private synchronized void addPaperDestinationsToCache() {
    RemoteTable remoteTable = ZConnection.getInstance().getRemoteTable();
    if(remoteTable == null)
      return;

    String destinations[] = remoteTable.getAllDestinations();
    int i, length = destinations.length;
    for(i = 0; i < length; ++i) {
      String destinationName = destinations[i];
      Destination destination = remoteTable.getDestination(destinationName);
      if(destination != null) {
        // Calling equals on the literal lets a destination with a null comp ID be skipped without
        // an exception.
        if("PAPER".equals(destination.getCompId())) {
          sessionStatuses.put(destinationName, FixConnectionStatusType.UP);
          sessionStatusMap.put(new CompIDPair(destination.getSenderCompId(), destination.getCompId()), FixConnectionStatusType.UP);
        }
      }
    }
  }

  /**
   * Holds the source's lock so its engine status and both maps are copied as one consistent
   * picture, then adds PAPER destinations after releasing it.
   */
  public FixConnectionStatus(FixConnectionStatus fixConnectionStatus) {
    synchronized(fixConnectionStatus) {
      this.fixEngineStatus = fixConnectionStatus.fixEngineStatus;
      this.sessionStatusMap.putAll(fixConnectionStatus.sessionStatusMap);
      this.sessionStatuses.putAll(fixConnectionStatus.sessionStatuses);
    }
    addPaperDestinationsToCache();
  }

  public synchronized FixConnectionStatusType getFixEngineStatus() {
    return fixEngineStatus;
  }

  /**
   * Returns null, not UNKNOWN, for a pair never recorded.
   */
  public synchronized FixConnectionStatusType getFixSessionStatus(String localCompID, String remoteCompID) {
    return sessionStatusMap.get(new CompIDPair(localCompID, remoteCompID));
  }

  public synchronized FixConnectionStatusType getFixSessionStatus(String destinationName) {
    return sessionStatuses.get(destinationName);
  }

  /**
   * Removes only the name entry; any entry for the same session in the pair map stays. The changed
   * flag is raised even if the name was absent.
   */
  public synchronized void removeFixSessionStatusesEntry(String destinationName) {
    changed = true;
    sessionStatuses.remove(destinationName);
  }

  public synchronized Map<CompIDPair, FixConnectionStatusType> getFixSessionStatusMap() {
    // Returns a copy wrapped as unmodifiable, so later changes here do not show through it.
    return Collections.unmodifiableMap(Collections.synchronizedMap(new HashMap<CompIDPair, FixConnectionStatusType>(sessionStatusMap)));
  }

  public synchronized Map<String, FixConnectionStatusType> getFixSessionStatuses() {
    return Collections.unmodifiableMap(Collections.synchronizedMap(new HashMap<String, FixConnectionStatusType>(sessionStatuses)));
  }

  /**
   * Nothing happens if the status is unchanged. Going DOWN keeps every session key but resets each
   * value to UNKNOWN in both maps.
   */
  public synchronized void setFixEngineStatus(FixConnectionStatusType fixEngineStatus) {
    if(this.fixEngineStatus != fixEngineStatus) {
      changed = true;
      this.fixEngineStatus = fixEngineStatus;
      if(fixEngineStatus == FixConnectionStatusType.DOWN) {
        // Iterating a synchronized map needs its own lock held. setValue changes values in place
        // without adding or removing keys.
        synchronized(sessionStatusMap) {
          for(Map.Entry<CompIDPair, FixConnectionStatusType> entry: sessionStatusMap.entrySet()) {
            entry.setValue(FixConnectionStatusType.UNKNOWN);
          }
        }
        synchronized(sessionStatuses) {
          for(Map.Entry<String, FixConnectionStatusType> entry: sessionStatuses.entrySet()) {
            entry.setValue(FixConnectionStatusType.UNKNOWN);
          }
        }
      }
    }
  }

  /**
   * Updates the name entry. Only an UP status also reaches the pair map: setting destination D to
   * UP also marks D's comp ID pair UP, but setting D to DOWN leaves the pair's entry as it was.
   */
  public synchronized void setFixSessionStatus(String destinationName, FixConnectionStatusType sessionStatus) {
    if(sessionStatuses.get(destinationName) != sessionStatus) {
      changed = true;
      sessionStatuses.put(destinationName, sessionStatus);
    }

    RemoteTable remoteTable = ZConnection.getInstance().getRemoteTable();
    // Without a remote table, or when the name maps to no pair, the pair map is left untouched.
    CompIDPair compIDPair = remoteTable != null ? remoteTable.getCompIDPair(destinationName) : null;
    if(FixConnectionStatusType.UP == sessionStatus && compIDPair != null && sessionStatusMap.get(compIDPair) != FixConnectionStatusType.UP) {
      changed = true;
      sessionStatusMap.put(compIDPair, FixConnectionStatusType.UP);
    }
  }

  public synchronized void setFixSessionStatus(CompIDPair compIDPair, FixConnectionStatusType sessionStatus) {
    setFixSessionStatus(compIDPair.getLocalCompID(), compIDPair.getRemoteCompID(), sessionStatus);
  }

  /**
   * Updates the pair entry, then gives every destination name the remote table lists for that pair
   * the same status. If the remote table is missing, it logs a notice and leaves the name map
   * alone.
   */
  public synchronized void setFixSessionStatus(String localCompID, String remoteCompID, FixConnectionStatusType sessionStatus) {
    CompIDPair compIDPair = new CompIDPair(localCompID, remoteCompID);
    if(sessionStatusMap.get(compIDPair) != sessionStatus) {
      changed = true;
      sessionStatusMap.put(compIDPair, sessionStatus);
    }

    RemoteTable remoteTable = ZConnection.getInstance().getRemoteTable();
    if(remoteTable != null) {
      // Works on an array copy of the names returned by the remote table.
      String array[] = remoteTable.getDestinationNames(localCompID, remoteCompID).toArray(new String[0]);
      int i, length = array.length;
      for(i = 0; i < length; ++i) {
        if(sessionStatuses.get(array[i]) != sessionStatus) {
          changed = true;
          sessionStatuses.put(array[i], sessionStatus);
        }
      }
    }
    else {
      Log.notice("FixConnectionStatus", "setFixSessionStatus", "Remote table unavailable.");
    }
  }

  public synchronized boolean isChanged() {
    return changed;
  }

  public synchronized void resetChanged() {
    this.changed = false;
  }

  /**
   * Lists the engine status and the name-keyed entries only, for example "FixEngineStatus=UP,
   * D1=DOWN".
   */
  public synchronized String toString() {
    StringBuilder sb = new StringBuilder();

    sb.append("FixEngineStatus=").append(this.fixEngineStatus);
    for(Map.Entry<String, FixConnectionStatusType> entry: sessionStatuses.entrySet()) {
      sb.append(", ").append(entry.getKey()).append("=").append(entry.getValue());
    }

    return sb.toString();
  }

  /**
   * Takes the other engine status as is and merges both maps with putAll, so keys absent from the
   * other status keep their current values. The changed flag is not touched; PAPER destinations
   * are then forced UP.
   */
  public synchronized void update(IFixConnectionStatus fixConnectionStatus) {
    this.fixEngineStatus = fixConnectionStatus.getFixEngineStatus();
    Map<CompIDPair, FixConnectionStatusType> sessionStatusMap = fixConnectionStatus.getFixSessionStatusMap();
    synchronized(sessionStatusMap) {
      this.sessionStatusMap.putAll(sessionStatusMap);
    }
    Map<String, FixConnectionStatusType> sessionStatuses = fixConnectionStatus.getFixSessionStatuses();
    synchronized(sessionStatuses) {
      this.sessionStatuses.putAll(sessionStatuses);
    }
    addPaperDestinationsToCache();
  }

}
