/*
 * Holds the settings for one FIX connection: properties, host and port, a message processor, a
 * status listener, the sessions to run, the allowed comp ID pairs, and a status controller for
 * each comp ID pair. Callers fill it through setters and add methods. The getters return the live
 * collections, so changes made through them show up in this object. clone builds a fresh instance
 * and copies all ten fields. The copy gets its own properties, session list, comp ID set and
 * controller map, but shares the objects inside them and the processor and listener.
 */
package com.brirador.server;

import com.brirador.sahara.communicator.IMessageProcessor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Objects;
import java.util.Properties;
import java.util.Set;

public class FixConnectionConfig implements Cloneable {
  private Properties properties = new Properties();
  private IMessageProcessor messageProcessor;
  private String connectionID;
  /**
   * Kept free of duplicates by addSession. Two sessions count as the same when their local and
   * remote comp IDs match, whatever their queueInFixEngine flag.
   */
  private ArrayList<Session> sessionList = new ArrayList<Session>();
  private IFixConnectionStatusListener connectionStatusListener;
  private String host = "";
  private int port = 0;
  /**
   * setValidCompIDs replaces this set with the caller's own object, so later changes the caller
   * makes to that set show up here.
   */
  private Set<CompIDPair> validCompIDs = new HashSet<CompIDPair>();
  /**
   * One controller per comp ID pair; adding a second controller for the same pair replaces the
   * first, as HashMap.put does.
   */
  private HashMap<CompIDPair, IFixStatusController> statusControllers = new HashMap<CompIDPair, IFixStatusController>();
  private boolean logDroppedMessages = true;

  public HashMap<CompIDPair, IFixStatusController> getStatusControllers() {
    return statusControllers;
  }

  public void addStatusController(CompIDPair compIDPair, IFixStatusController statusController) {
    statusControllers.put(compIDPair, statusController);
  }

  /**
   * Builds the CompIDPair key from the two IDs and delegates, so both overloads fill the same map.
   */
  public void addStatusController(String localCompID, String remoteCompID, IFixStatusController statusController) {
    addStatusController(new CompIDPair(localCompID, remoteCompID), statusController);
  }

  public String getHost() {
    return host;
  }

  public void setHost(String host) {
    this.host = host;
  }

  public int getPort() {
    return port;
  }

  public void setPort(int port) {
    this.port = port;
  }

  public IFixConnectionStatusListener getConnectionStatusListener() {
    return connectionStatusListener;
  }

  public void setConnectionStatusListener(IFixConnectionStatusListener connectionStatusListener) {
    this.connectionStatusListener = connectionStatusListener;
  }

  public Set<CompIDPair> getValidCompIDs() {
    return validCompIDs;
  }

  public void setValidCompIDs(Set<CompIDPair> validCompIDs) {
    this.validCompIDs = validCompIDs;
  }

  public IMessageProcessor getMessageProcessor() {
    return messageProcessor;
  }

  public void setMessageProcessor(IMessageProcessor messageProcessor) {
    this.messageProcessor = messageProcessor;
  }

  public Properties getProperties() {
    return properties;
  }

  public void setProperties(Properties properties) {
    this.properties = properties;
  }

  public String getConnectionID() {
    return connectionID;
  }

  public void setConnectionID(String connectionID) {
    this.connectionID = connectionID;
  }

  public ArrayList<Session> getSessionList() {
    return sessionList;
  }

  /**
   * contains relies on Session.equals, so a session with the same local and remote comp IDs but a
   * different queueInFixEngine flag is not added.
   */
  public void addSession(Session session) {
    if(!sessionList.contains(session)) {
      sessionList.add(session);
    }
  }

  /**
   * remove(Object) also matches by equals and drops only the first session with those comp IDs; an
   * absent session leaves the list unchanged.
   */
  public void removeSession(Session session) {
    if(sessionList.contains(session)) {
      sessionList.remove(session);
    }
  }

  public void setLogDroppedMessages(boolean logDroppedMessages) {
    this.logDroppedMessages = logDroppedMessages;
  }

  public boolean isLogDroppedMessages() {
    return logDroppedMessages;
  }

  /**
   * An inner, non-static class, so each Session is created through an enclosing config, for
   * example config.new Session().
   */
  public class Session {
    private String localCompId;
    private String remoteCompId;
    private boolean queueInFixEngine;

    public String getLocalCompId() {
      return localCompId;
    }

    public void setLocalCompId(String localCompId) {
      this.localCompId = localCompId;
    }

    public boolean isQueueInFixEngine() {
      return queueInFixEngine;
    }

    public void setQueueInFixEngine(boolean queueInFixEngine) {
      this.queueInFixEngine = queueInFixEngine;
    }

    public String getRemoteCompId() {
      return remoteCompId;
    }

    public void setRemoteCompId(String remoteCompId) {
      this.remoteCompId = remoteCompId;
    }

    /**
     * Objects.equals lets two null comp IDs match. queueInFixEngine takes no part in equality.
     */
    @Override
    public boolean equals(Object obj) {
      if(!(obj instanceof Session)) {
        return false;
      }
      Session session = (Session)obj;
      return Objects.equals(localCompId, session.localCompId) &&
             Objects.equals(remoteCompId, session.remoteCompId);
    }

    @Override
    public String toString() {
      // Renders local ID, remote ID and queue flag separated by commas, for example "A,B,true";
      // unset IDs print as "null".
      StringBuffer sb = new StringBuffer();

      sb.append(localCompId);
      sb.append(",");
      sb.append(remoteCompId);
      sb.append(",");
      sb.append(queueInFixEngine);

      return sb.toString();
    }
  }

  /**
   * Builds a new object instead of calling super.clone, so nothing in the body throws the declared
   * CloneNotSupportedException.
   */
  @Override
  public Object clone() throws CloneNotSupportedException {
    FixConnectionConfig fixConnectionConfig = new FixConnectionConfig();

    fixConnectionConfig.getProperties().putAll(getProperties());
    fixConnectionConfig.setMessageProcessor(getMessageProcessor());
    fixConnectionConfig.setConnectionID(getConnectionID());
    // Copies the Session references only. The copied sessions are shared and still belong to the
    // original enclosing config.
    fixConnectionConfig.getSessionList().addAll(getSessionList());
    fixConnectionConfig.setConnectionStatusListener(getConnectionStatusListener());
    fixConnectionConfig.setHost(getHost());
    fixConnectionConfig.setPort(getPort());
    // Uses the field directly because no adder exists; the copy gets its own set holding the same
    // pairs.
    fixConnectionConfig.validCompIDs.addAll(getValidCompIDs());
    fixConnectionConfig.getStatusControllers().putAll(statusControllers);
    fixConnectionConfig.logDroppedMessages = this.logDroppedMessages;

    return fixConnectionConfig;
  }
}
