package com.brirador.utils;

import com.brirador.base.Ticket;
import com.brirador.message.Message;

import java.util.Collection;
import java.util.EventObject;
import java.util.List;

/**
 * Event fired by the Inbox when tickets are added or removed, or a message is
 * bound to a ticket
 */
public class InboxEvent extends EventObject {
  /**
   * The ticket list; null for message-binding events, where ticket and message are set instead.
   */
  private List tickets;
  private boolean basketCreated = false;
  private Message message;
  private Ticket ticket;
  private EventType eventType;
  private String basketId;

  public enum EventType {
    NEW, BASKET_CREATED, DELETED_FROM_BASKET, DELETED;
  }

  /** Construct an event for a given ticket and message binding */
  public InboxEvent(Ticket ticket, Message message) {
    // The ticket is the event source. eventType stays null for message-binding events.
    super(ticket);
    this.ticket = ticket;
    this.message = message;
  }

  /** Construct an event for the given InboundTickets */
  public InboxEvent(List tickets) {
    this(tickets, null, EventType.NEW);
  }

  /** Construct an event for the given InboundTickets */
  public InboxEvent(List tickets, String basketId, EventType eventType) {
    // Delegating with false leaves eventType unset until it is assigned just below.
    this(tickets, false);
    this.basketId = basketId;
    this.eventType = eventType;
  }

  /**
   * Construct an event for the given InboundTickets. If basketCreated is true
   * the event type is BASKET_CREATED.
   */
  public InboxEvent(List tickets, boolean basketCreated) {
    super(tickets);
    this.tickets = tickets;
    this.basketCreated = basketCreated;
    // When false, eventType stays null unless a three-argument constructor sets it.
    if (this.basketCreated)
        eventType = EventType.BASKET_CREATED;
  }

  /** Has a basket been created from these tickets? */
  public boolean isBasketCreated() {
    return basketCreated;
  }

  /** Get the IDs of the InboundTickets of this event */
  public String[] getTickets() {
    // Only valid for ticket-list events; a message-binding event has no ticket list.
    String[] ticketIDs = new String[tickets.size()];
    for (int i = 0, size = ticketIDs.length; i < size; i++) {
      ticketIDs[i] = ((Ticket) tickets.get(i)).getID();
    }

    return ticketIDs;
  }

  /** Get the Collection of InboundTickets of this event */
  public Collection getCollection() {
    // Returns the list passed to the constructor itself.
    return tickets;
  }

  /**
   * The Ticket of a ticket-message binding
   */
  public Ticket getTicket() {
    return ticket;
  }

  /**
   * The Message of a ticket-message binding
   */
  public Message getMessage() {
    return message;
  }

  public EventType getEventType() {
    return eventType;
  }

  public String getBasketId() {
    return basketId;
  }

}
