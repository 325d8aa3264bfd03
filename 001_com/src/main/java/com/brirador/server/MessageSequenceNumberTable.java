/*
 * Process-wide table of message sequence numbers for each local and remote comp ID pair, reached
 * through a lazily created singleton. Every instance method locks the table. A value of -1 marks a
 * number not yet known: looking up an unseen pair returns -1 and also adds a row holding -1.
 */
package com.brirador.server;

import java.util.HashMap;
import java.util.Iterator;

/**
 * Contains a table of comp id pair to instance of MessageSequenceNumberTable.Row.
 * Encapsulates using the combination of the local and remote comp ids as a key
 * to the maps held in order to abstract the actual key.
 */
public final class MessageSequenceNumberTable {
  /**
   * Keyed by the local ID, a slash and the remote ID, so the pair A and B is stored under "A/B".
   */
  private HashMap<String, Row> compIDPairToRowMap = new HashMap<String, Row>();
  /**
   * volatile so the double-checked creation in getInstance publishes a fully built table to other
   * threads.
   */
  private static volatile MessageSequenceNumberTable singleton;

  public static class Row {
    private String localCompID;
    private String remoteCompID;
    private long msgSeqNo;

    public Row() {
    }

    public Row(String localCompID, String remoteCompID, long msgSeqNo) {
      this.localCompID = localCompID;
      this.remoteCompID = remoteCompID;
      this.msgSeqNo = msgSeqNo;
    }

    public void setMsgSeqNo(long msgSeqNo) {
      this.msgSeqNo = msgSeqNo;
    }

    public long getMsgSeqNo() {
      return msgSeqNo;
    }

    public String getLocalCompID() {
      return localCompID;
    }

    public void setLocalCompID(String localCompID) {
      this.localCompID = localCompID;
    }

    public String getRemoteCompID() {
      return remoteCompID;
    }

    public void setRemoteCompID(String remoteCompID) {
      this.remoteCompID = remoteCompID;
    }
  }

  private MessageSequenceNumberTable() {
    // Does nothing right now.
  }

  /**
   * Checks once without locking and again under the class lock, so only one instance is ever
   * created.
   */
  public static MessageSequenceNumberTable getInstance() {
    if(singleton == null) {
      synchronized(MessageSequenceNumberTable.class) {
        if(singleton == null) {
          singleton = new MessageSequenceNumberTable();
        }
      }
    }

    return singleton;
  }

  public synchronized void clear() {
    compIDPairToRowMap.clear();
  }

  /**
   * For an unseen pair, for example A and B, it stores a row for "A/B" holding -1 and returns -1;
   * later calls return whatever setMessageSequenceNumber stored.
   */
  public synchronized long getMessageSequenceNumber(String localCompID, String remoteCompID) {
    long msgSeqNo = -1;
    String key = localCompID + '/' + remoteCompID;
    Row row = compIDPairToRowMap.get(key);
    if(row == null) {
      row = new Row(localCompID, remoteCompID, -1);
      compIDPairToRowMap.put(key, row);
    }
    else {
      msgSeqNo = row.getMsgSeqNo();
    }

    return msgSeqNo;
  }

  /**
   * Creates the row for an unseen pair, or overwrites the number of an existing row.
   */
  public synchronized void setMessageSequenceNumber(String localCompID, String remoteCompID, long msgSeqNo) {
    String key = localCompID + '/' + remoteCompID;
    Row row = compIDPairToRowMap.get(key);
    if(row == null) {
      row = new Row(localCompID, remoteCompID, msgSeqNo);
      compIDPairToRowMap.put(key, row);
    }
    else {
      row.setMsgSeqNo(msgSeqNo);
    }
  }

  /**
   * The iterator walks the live map after the lock is released, so callers must not add pairs or
   * clear the table while using it.
   */
  public synchronized Iterator<Row> iterator() {
    return compIDPairToRowMap.values().iterator();
  }

  public synchronized int size() {
    return compIDPairToRowMap.size();
  }
}
