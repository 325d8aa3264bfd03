/*
 * Tests the collection of unsolicited executions. An execution is found by its sender and ExecID
 * together, removing an execution also drops the outbound DK trade sent for it, and listeners hear
 * each change in order. A second test checks that a delete going to the server is refused on the
 * Swing event thread.
 */
package com.brirador.utils.unsolicitedfills;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.SwingUtilities;

import org.junit.Test;

import com.brirador.message.DKTrade;
import com.brirador.message.Execution;

/** Unsolicited executions keyed SenderCompID.ExecID, with the DK trades sent for them. */
public class UnsolicitedMessageCollectionTest {

    /**
     * Only the two fields that make up the lookup key are set.
     */
    private static Execution exec(String sender, String id) {
        Execution e = new Execution();
        e.SenderCompID = sender;
        e.ExecID = id;
        return e;
    }

    /**
     * The DK trade's target matches an execution's sender, so dk("BRK", "7") belongs to the
     * execution from BRK with ExecID 7.
     */
    private static DKTrade dk(String target, String execId) {
        DKTrade dk = new DKTrade();
        dk.TargetCompID = target;
        dk.setExecID(execId);
        return dk;
    }

    @Test
    public void removingAnExecutionDropsItsDkTrade() {
        // The cast back to the concrete class shows that getSynchronized returns an
        // UnsolicitedMessageCollection.
        UnsolicitedMessageCollection store = (UnsolicitedMessageCollection) UnsolicitedMessageCollection.getSynchronized(new UnsolicitedMessageCollection());
        final List<String> heard = new ArrayList<String>();
        // Each event is recorded as text, so the last assertion checks which events fired and in
        // what order.
        store.addListener(new UnsolicitedMessageCollectionListenerImpl() {
            public void executionAdded(UnsolicitedMessageCollectionEvent e) { heard.add("added " + e.getExecution().ExecID); }
            public void executionListAdded(UnsolicitedMessageCollectionEvent e) { heard.add("list added " + e.getExecutionList().size()); }
            public void executionListRemoved(UnsolicitedMessageCollectionEvent e) { heard.add("list removed " + e.getExecutionList().size()); }
            public void dkTradeAdded(UnsolicitedMessageCollectionEvent e) { heard.add("dk added " + e.getDkTrade().getExecID()); }
            public void dkTradeRemoved(UnsolicitedMessageCollectionEvent e) { heard.add("dk removed " + e.getDkTrade().getExecID()); }
        });
        Execution a = exec("BRK", "7");
        store.addExecution(a);
        // OTH/7 shares ExecID 7 with BRK/7 but has another sender, so it is a separate entry; one
        // "list added 2" event covers the whole list.
        store.addExecution(Arrays.asList(exec("BRK", "8"), exec("OTH", "7")));
        assertSame(a, store.getExecution("BRK", "7"));
        // A new object with the same sender and ExecID is found, so lookup goes by key, not by
        // identity.
        assertTrue(store.containsExecution(exec("OTH", "7")));

        store.addOutboundDKTrade(dk("BRK", "7"));
        assertEquals(1, store.getOutboundDKTrades().size());
        store.getOutboundDKTrades().clear();
        // Clearing the list returned by getOutboundDKTrades leaves the store's count at 1, so
        // changing that list does not change the store.
        assertEquals(1, store.getOutboundDKTrades().size());

        // BRK/99 was never added, so the removal event reports 1 execution; BRK/7's DK trade is
        // removed too, and that event comes before the list event.
        store.removeExecution(Arrays.asList(exec("BRK", "7"), exec("BRK", "99")));
        assertFalse(store.containsExecution(a));
        assertTrue(store.getOutboundDKTrades().isEmpty());
        // The DK trade is already gone, so a second removal returns null.
        assertNull(store.removeDKTrade(dk("BRK", "7")));
        assertEquals("[added 7, list added 2, dk added 7, dk removed 7, list removed 1]", heard.toString());
    }

    @Test
    public void serverCallsAreRefusedOnTheEventThread() throws Exception {
        final UnsolicitedMessageCollection store = (UnsolicitedMessageCollection) UnsolicitedMessageCollection.getSynchronized(new UnsolicitedMessageCollection());
        final AtomicReference<Throwable> thrown = new AtomicReference<Throwable>();
        // invokeAndWait blocks until the runnable finishes on the event thread; the throwable is
        // caught inside the runnable so its exact type can be checked.
        SwingUtilities.invokeAndWait(() -> {
            try {
                // An empty list is enough, because the refusal does not depend on what the list
                // holds.
                store.deleteExecution(Collections.<Execution>emptyList());
            } catch (Throwable t) {
                thrown.set(t);
            }
        });
        assertTrue(String.valueOf(thrown.get()), thrown.get() instanceof RuntimeException);
        assertTrue(thrown.get().getMessage().contains("should not be called in EDT thread"));
    }
}
