package com.brirador.utils;

/**
 * Callbacks run on the notifying thread while the Inbox holds its listener list lock.
 */
public interface InboxListener {
  /** The given InboundTickets have been added to the Inbox */
  void orderAdded(InboxEvent event);

  /**
   * The given InboundTickets have been removed from the Inbox, usually as a
   * result of a Basket creation
   */
  void orderRemoved(InboxEvent event);

}
