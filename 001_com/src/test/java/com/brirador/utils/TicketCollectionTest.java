/*
 * Exercises TicketCollection as a store of tickets keyed by ticket ID and as an event source. Adds
 * and removes, single or in lists, reach listeners as TicketCollectionEvent objects. The buy,
 * sell, completed, leaves and canceled views split tickets by side and status. fireMessageBound
 * reports an execution either as a bound message or, for a do-not-process overfill, as an ignored
 * one.
 */
package com.brirador.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.util.Arrays;

import org.junit.Test;

import com.brirador.base.Ticket;
import com.brirador.message.Execution;
import com.aldavio.executionmanagement.ExecutionReportUtils;
import com.brirador.message.ZOrder;

public class TicketCollectionTest {

    /**
     * Builds a ticket from a bare ZOrder with only its ID and side set, then gives it a status
     * code; side and status are the code strings the views below sort on.
     */
    static Ticket ticket(String id, String side, String status) {
        ZOrder o = new ZOrder();
        o.TicketID = id;
        o.Side = side;
        Ticket t = new Ticket(o);
        t.setStatus(status);
        return t;
    }

    @Test
    public void tellsListenersOfAddsAndRemovesWithTheSynchronizedStoreAsSource() {
        // Events from the synchronized wrapper name the wrapper as their source, which the loop
        // below checks for each recorded event.
        TicketCollection store = TicketCollection.getSynchronized(new TicketCollection());
        Recorder r = new Recorder();
        store.addListener(r.as(TicketCollectionListener.class));
        Ticket a = ticket("A", "1", "0");
        Ticket b = ticket("B", "2", "0");
        store.add(a);
        store.add(Arrays.asList(b));
        assertSame(b, store.get("B"));
        assertSame(a, store.remove("A"));
        store.remove(Arrays.asList(b));
        assertEquals(0, store.size());
        // Recorder keeps the listener method names in call order in calls and their arguments in
        // events; single adds and removes fire the ticket events, the list forms fire the list
        // events.
        assertEquals("[ticketAdded, ticketListAdded, ticketRemoved, ticketListRemoved]", r.calls.toString());
        for (Object e : r.events) {
            assertSame(store, ((TicketCollectionEvent) e).getSource());
        }
        assertSame(a, ((TicketCollectionEvent) r.events.get(0)).getTicket());
        assertEquals(Arrays.asList(b), ((TicketCollectionEvent) r.events.get(1)).getTicketList());
    }

    @Test
    public void aListenerRemovingItselfDoesNotHideTheAddFromTheNext() {
        final TicketCollection store = new TicketCollection();
        store.addListener(new TicketCollectionListenerAdapter() {
            @Override
            public void ticketAdded(TicketCollectionEvent e) {
                // Removing itself while the add is being delivered must not make the collection
                // skip the listener that comes after it.
                store.removeListener(this);
            }
        });
        Recorder next = new Recorder();
        store.addListener(next.as(TicketCollectionListener.class));
        store.add(ticket("A", "1", "0"));
        assertEquals("[ticketAdded]", next.calls.toString());
    }

    @Test
    public void viewsSplitTheTicketsBySideAndState() {
        TicketCollection store = new TicketCollection();
        // Side 1 lands in the buy view and sides 2 and 5 in the sell view; status 2 is the
        // completed one, status 4 the canceled one, and two of the three count as leaves.
        store.add(ticket("B1", "1", "0"));
        store.add(ticket("S1", "2", "2"));
        store.add(ticket("S2", "5", "4"));
        TicketCollection buys = store.getBuy();
        assertEquals("[B1]", buys.keySet().toString());
        assertEquals(2, store.getSell().size());
        assertEquals("[S1]", store.getCompleted().keySet().toString());
        assertEquals(2, store.getLeaves().size());
        assertEquals("[S2]", store.getCanceled().keySet().toString());
        // A null ID looks up nothing and returns null rather than throwing.
        assertNull(store.get((String) null));
    }

    @Test
    public void anIgnoredExecutionReachesOnlyAdapterListeners() {
        TicketCollection store = new TicketCollection();
        Recorder plain = new Recorder();
        store.addListener(plain.as(TicketCollectionListener.class));
        final StringBuilder ignored = new StringBuilder();
        store.addListener(new TicketCollectionListenerAdapter() {
            @Override
            public void messageIgnored(TicketCollectionEvent e) {
                ignored.append(e.getTicket().getID());
            }
        });
        Execution exec = new Execution();
        // An execution marked DONOTPROCESS_OVERFILL is reported through messageIgnored, which the
        // plain listener proxy never receives, so only the adapter sees it.
        exec.setOverfillState(ExecutionReportUtils.OverfillState.DONOTPROCESS_OVERFILL);
        Ticket t = ticket("T", "1", "1");
        store.fireMessageBound(t, exec);
        assertEquals("T", ignored.toString());
        assertEquals(0, plain.calls.size());
        store.fireMessageBound(t, new Execution());
        assertEquals("[messagedBound]", plain.calls.toString());
    }
}
