/*
 * Drives the Level2Notifier singleton directly. Status events are passed on only when a source's
 * status changes. The latest status of each source is replayed to a new listener while
 * addStatusListener runs. Quote events reach listeners on a thread named Level2NotifierQE in the
 * order they were sent. status() builds a minimal ILevel2StatusEvent, so no concrete status class
 * is needed. No test removes its listeners from the shared notifier.
 */
package com.brirador.sahara.quotefeed.level2;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

/**
 * Level2Notifier, the hub of level 2 events: status per source (changes only, replayed to new
 * listeners) and quote events delivered in order on its own thread.
 */
public class Level2NotifierTest {

    private static ILevel2StatusEvent status(final String source, final int status) {
        // An anonymous event that returns the captured source and status.
        return new ILevel2StatusEvent() {
            public String getSource() {
                return source;
            }

            public int getStatus() {
                return status;
            }
        };
    }

    @Test
    public void onlyStatusChangesAreToldAndNewListenersGetTheLatest() {
        Level2Notifier notifier = Level2Notifier.getInstance();
        final List<String> heard = new ArrayList<String>();
        notifier.addStatusListener(new ILevel2StatusListener() {
            public void statusChanged(ILevel2StatusEvent event) {
                heard.add(event.getSource() + "=" + event.getStatus());
            }
        });
        notifier.onStatusEvent(status("NSDQ", 1));
        // The repeated NSDQ=1 is dropped, so the first listener hears only the two changes.
        notifier.onStatusEvent(status("NSDQ", 1));
        notifier.onStatusEvent(status("NSDQ", 0));
        assertEquals("[NSDQ=1, NSDQ=0]", heard.toString());

        final List<String> late = new ArrayList<String>();
        notifier.addStatusListener(new ILevel2StatusListener() {
            public void statusChanged(ILevel2StatusEvent event) {
                late.add(event.getSource() + "=" + event.getStatus());
            }
        });
        // The replay runs inside addStatusListener, so the list is filled before this assertion.
        // It holds only NSDQ's latest status 0.
        assertEquals("[NSDQ=0]", late.toString());
    }

    @Test(timeout = 10000)
    public void quoteEventsAreDeliveredInOrderOnTheNotifierThread() throws Exception {
        final BlockingQueue<String> heard = new LinkedBlockingQueue<String>();
        Level2Notifier notifier = Level2Notifier.getInstance();
        notifier.addQuoteListener(new ILevel2QuoteListener() {
            public void quoteReceived(ILevel2QuoteEvent event) {
                heard.add(Thread.currentThread().getName() + ":" + event.getSymbol());
            }
        });
        for (String symbol : new String[] {"IBM", "MSFT"}) {
            Level2QuoteEvent event = new Level2QuoteEvent();
            event.setSymbol(symbol);
            notifier.onQuoteEvent(event);
        }
        // Two polls in sequence check both the delivery order and the name of the thread that
        // delivered each event.
        assertEquals("Level2NotifierQE:IBM", heard.poll(5, TimeUnit.SECONDS));
        assertEquals("Level2NotifierQE:MSFT", heard.poll(5, TimeUnit.SECONDS));
    }
}
