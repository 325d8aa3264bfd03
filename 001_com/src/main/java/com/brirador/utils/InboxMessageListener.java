package com.brirador.utils;

/**
 * When registered through addListener, this also receives messageBound, besides orderAdded and
 * orderRemoved.
 */
public interface InboxMessageListener extends InboxListener {
  /** The given message has been added to the given Ticket */
  public void messageBound(InboxEvent event);
}
