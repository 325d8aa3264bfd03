/*
 * Checks the synchronized order-list store, which files tickets under the list id carried in
 * user-defined field 66 and reports changes to a Recorder proxy listening on it. JUnit builds a
 * new instance for each test method, so each test starts with an empty store and an empty
 * recorder. The recorded call names therefore cover only the actions of that one test.
 */
package com.brirador.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.util.Arrays;

import org.junit.Test;

import com.brirador.base.Ticket;
import com.brirador.message.ZOrder;

/** The order-list stores as the connection keeps them: synchronized wrappers (ZConnection.get*OrderListCollection). */
public class OrderListCollectionTest {

    private final OrderListCollection lists = OrderListCollection.getSynchronized(new OrderListCollection());
    private final Recorder r = new Recorder();

    {
        lists.addListener(r.as(OrderListCollectionListener.class));
    }

    /**
     * Builds a ticket from an order whose field 66 holds the list id. A blank id such as " " is
     * expected to keep the ticket out of every list.
     */
    static Ticket ticket(String id, String listId) {
        ZOrder o = new ZOrder();
        o.TicketID = id;
        o.Side = "1";
        o.setUserDefinedField(66, listId);
        return new Ticket(o);
    }

    @Test
    public void filesTicketsUnderTheirListIdAndSkipsTicketsWithoutOne() {
        Ticket a = ticket("A", "L1");
        lists.add(a);
        lists.add(a); // already there: no second event
        lists.add(Arrays.asList(ticket("B", "L1"), ticket("C", " ")));
        assertEquals("[A, B]", new java.util.TreeSet<String>(lists.get("L1")).toString());
        assertEquals(1, lists.size());
        // One event is expected per add call that changed the store. The repeated add of A fires
        // nothing, and the batch fires a single list event even though C is skipped.
        assertEquals("[ticketAdded, ticketListAdded]", r.calls.toString());
        assertSame(lists, ((OrderListCollectionEvent) r.events.get(0)).getSource());
    }

    @Test
    public void removingTheLastTicketsOfAListDropsTheList() {
        Ticket a = ticket("A", "L1");
        Ticket b = ticket("B", "L1");
        lists.add(Arrays.asList(a, b));
        lists.removeTicket(a);
        assertEquals("[B]", lists.get("L1").toString());
        lists.removeTicketList(Arrays.asList(b));
        assertNull(lists.get("L1"));
        // Removing B through removeTicketList empties L1, so orderListRemoved is expected before
        // ticketListRemoved. Event 2 is that list drop, and it carries the id L1.
        assertEquals("[ticketListAdded, ticketRemoved, orderListRemoved, ticketListRemoved]", r.calls.toString());
        assertEquals("L1", ((OrderListCollectionEvent) r.events.get(2)).getListID());
    }
}
