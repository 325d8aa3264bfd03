/*
 * Holds three synchronized maps from message keys to ticket IDs: outbound order keys, inbound
 * order keys and inbound execution keys. getInstance lazily builds one shared instance with
 * double-checked locking on a volatile field. Inbound keys built here join a comp ID and an order
 * or client order ID with a dot, e.g. sender "ABC" and clOrdID "42" give "ABC.42", while outbound
 * keys from tickets are the bare client order IDs. The Ticket overloads add or remove all of a
 * ticket's IDs at once, rebuilding each key from the ticket's current IDs.
 */
package com.brirador.sahara.communicator;

import com.brirador.base.Ticket;
import com.brirador.message.Execution;
import com.brirador.message.OrderCancel;
import com.brirador.message.OrderReplace;
import com.brirador.message.ZOrder;
import com.brirador.utils.Log;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

public class TicketIDMapper {

  /**
   * Inbound order map: sender comp ID + "." + client order ID, or the key a ZOrder builds itself.
   */
  private Map inboundTicketMap;
  /**
   * Outbound order map: bare client order IDs or the messages' own outgoing keys, with no prefix
   * added here.
   */
  private Map outboundTicketMap;
  /**
   * Inbound execution map: comp ID + "." + order ID, filled from tickets or executions.
   */
  private Map inboundExecTicketMap;
  /**
   * Volatile so a thread that sees a non-null reference also sees the maps set in the constructor.
   */
  private static volatile TicketIDMapper singleTon;


  private TicketIDMapper() {
    inboundTicketMap = Collections.synchronizedMap(new HashMap());
    outboundTicketMap = Collections.synchronizedMap(new HashMap());
    inboundExecTicketMap = Collections.synchronizedMap(new HashMap());
  }

  public static TicketIDMapper getInstance() {

    // The outer check skips the lock once the instance exists.
    if (singleTon == null ) {

    synchronized (TicketIDMapper.class) {
      // The inner check stops two threads that both saw null from each building an instance.
      if (singleTon == null) {
        singleTon = new TicketIDMapper();
      }
    }
    }
    return singleTon;
  }

  public void addOutboundOrderTicketID(String key, String ticketID) {
    // An existing entry for the key is overwritten.
    outboundTicketMap.put(key,ticketID);
  }

  public void addInboundOrderTicketID(String key, String ticketID) {
    inboundTicketMap.put(key,ticketID);
  }

  public String getOutboundOrderTicketID(String key) {
    // Returns null when the key is absent.
    return (String) outboundTicketMap.get(key);
  }

  public String getInboundOrderTicketID(String key) {
    return (String) inboundTicketMap.get(key);
  }


  public String getInboundExecTicketID(String key) {
    return (String) inboundExecTicketMap.get(key);
  }

  public void addOutboundOrderTicketID(String[][] array) {
    // if array is null, this operation is skipped.
    if (array != null) {
     int size = array.length ;

     for (int i = 0; i < size ; i++) {
       // Each row is read as [key, ticketID]; a null or one-element row throws after earlier rows
       // were already stored.
       outboundTicketMap.put(array[i][0],array[i][1]);
     }

    Log.debug("AbstractConnection", "addTicketToTable", "Ticketids added to OutboundMap. Map:" + outboundTicketMap);
    }
  }

   public void addInboundOrderTicketID(String[][] array) {
     // if array is null, this operation is skipped.
     if (array != null) {
      int size = array.length;
      for (int i = 0; i < size; i++) {
        inboundTicketMap.put(array[i][0], array[i][1]);
      }

      Log.debug("AbstractConnection", "addTicketToTable", "Ticketids added to InboundMap. Map:" + inboundTicketMap);
     }
   }


  public boolean containsOutboundOrderKey(String key) {
   // A null key answers false without querying the map.
   if (key == null) return false;
   return outboundTicketMap.containsKey(key);
  }

  public boolean containsInboundOrderKey(String key) {

    if (key == null) return false;
    return inboundTicketMap.containsKey(key);
  }

  public boolean containsInboundExecKey(String key) {

    if (key == null) return false;
    return inboundExecTicketMap.containsKey(key);
  }

  public void removeInboundOrderTicketID(String key) {
    inboundTicketMap.remove(key);
  }

  public void removeOutboundOrderTicketID(String key) {
    outboundTicketMap.remove(key);
  }

  public void removeInboundOrderTicketID(Ticket t) {

    Iterator iter = t.getAllClordIDs().iterator();
    while (iter.hasNext()) {
      // Keys are rebuilt as in addInboundOrderTicketID(Ticket); entries for IDs the ticket no
      // longer lists stay in the maps.
      inboundTicketMap.remove(t.getSenderCompID() + "." +(String) iter.next());
    }

    Iterator iter1 = t.getAllOrderIDs().iterator();
      while (iter1.hasNext()) {
        inboundExecTicketMap.remove(t.getSenderCompID() + "." +(String) iter1.next());
      }
  }

  // this method is to remove outbound clordIDs which is mapped to  ticket
  //id.
  public void removeOutboundOrderTicketID(Ticket t) {

    // Only bare client order IDs are removed; entries from the message overloads go only if their
    // keys happen to match.
    Iterator iter = t.getAllClordIDs().iterator();
    while (iter.hasNext()) {
      outboundTicketMap.remove(iter.next());
    }

  }
  public void addInboundOrderTicketID(Ticket t) {

    Iterator iter = t.getAllClordIDs().iterator();
    while (iter.hasNext()) {
      inboundTicketMap.put(t.getSenderCompID() + "." +(String) iter.next(), t.getID());
    }

    Iterator iter1 = t.getAllOrderIDs().iterator();
          while (iter1.hasNext()) {
            // The prefix here is the ticket's sender comp ID, while the Execution overload uses
            // the execution's target comp ID, so those keys coincide only when both IDs are equal.
            inboundExecTicketMap.put(t.getSenderCompID() + "." +(String) iter1.next(), t.getID());
          }

  }

  public void addOutboundOrderTicketID(Ticket t) {

    Iterator iter = t.getAllClordIDs().iterator();
    while (iter.hasNext()) {
      outboundTicketMap.put(iter.next(), t.getID());
    }

  }

  public void addOutboundOrderTicketID(OrderCancel oc) {
    // Key comes from the cancel's own method, the value from its public TicketID field.
    this.outboundTicketMap.put(oc.getOutgoingTicketIdMapKey(),oc.TicketID);
  }

  public void addInboundOrderTicketID(OrderCancel oc) {
    // Same "sender.clOrdID" shape as the Ticket-based keys, so removeInboundOrderTicketID(Ticket)
    // removes it when the ticket lists that sender and client order ID.
    this.inboundTicketMap.put(oc.SenderCompID + "." + oc.getClOrdID(),oc.TicketID);
  }

  public void addInboundOrderExecTicketID(Execution e) {
    this.inboundExecTicketMap.put(e.getTargetCompID() + "." + e.getOrderID(),e.getTicketID());
  }

  public void addInboundOrderExecTicketID(Ticket t) {

    Vector executions = t.getAllExecutions();
    int j = executions.size();
    Execution exec;

    for (int i = 0 ; i < j ; i++) {
      exec = (Execution)executions.get(i);
      // Executions sharing an order ID write the same entry, so the last one wins.
      this.inboundExecTicketMap.put(t.getSenderCompID() + "." + exec.getOrderID(),t.getID());
    }

  }

  public void addOutboundOrderTicketID(OrderReplace or) {
    this.outboundTicketMap.put(or.getOutgoingTicketIdMapKey(),or.TicketID);
  }

  public void addInboundOrderTicketID(OrderReplace or) {
    this.inboundTicketMap.put(or.SenderCompID + "." + or.getClOrdID(),or.TicketID);
  }

  public void addOutboundOrderTicketID(ZOrder order) {
    this.outboundTicketMap.put(order.getOutgoingTicketIdMapKey(),order.TicketID);
  }

  public void addInboundOrderTicketID(ZOrder order) {
    // The order supplies its incoming key itself rather than the "sender.clOrdID" form built here.
    this.inboundTicketMap.put(order.getIncomingTicketIdMapKey(),order.TicketID);
  }


}
