/*
 * Drives the FXNotifier singleton directly with status, map and quote events and records what
 * listeners hear. Status events are passed on only when a source's status changes. The latest
 * status of each source is replayed to a listener while addStatusListener runs. Map events reach
 * catch-all listeners and also the listeners registered for the event's type. Quote events are
 * handed to listeners on a thread named FxNotifierQE. No test removes its listeners from the
 * shared notifier.
 */
package com.brirador.sahara.quotefeed.fx;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

import com.brirador.sahara.quotefeed.level2.ILevel2QuoteEvent;
import com.brirador.sahara.quotefeed.level2.ILevel2QuoteListener;
import com.brirador.sahara.quotefeed.level2.Level2QuoteEvent;

/**
 * FXNotifier, the hub of FX level 2 events: status per source (changes only, replayed to new
 * listeners), map events by type, and quote events delivered on its own thread.
 */
public class FXNotifierTest {

    @Test
    public void onlyStatusChangesAreToldAndNewListenersGetTheLatest() {
        FXNotifier notifier = FXNotifier.getInstance();
        final List<String> heard = new ArrayList<String>();
        IFXStatusListener listener = new IFXStatusListener() {
            public void statusChanged(FXStatusEvent event) {
                heard.add(event.getSource() + "=" + event.getStatus());
            }
        };
        notifier.addStatusListener(listener);
        notifier.onStatusEvent(new FXStatusEvent("BANK1", 1));
        // The same source with the same status is dropped, so listeners hear three of the four
        // events.
        notifier.onStatusEvent(new FXStatusEvent("BANK1", 1));
        notifier.onStatusEvent(new FXStatusEvent("BANK1", 0));
        notifier.onStatusEvent(new FXStatusEvent("BANK2", 1));
        assertEquals("[BANK1=1, BANK1=0, BANK2=1]", heard.toString());

        final List<String> late = new ArrayList<String>();
        notifier.addStatusListener(new IFXStatusListener() {
            public void statusChanged(FXStatusEvent event) {
                late.add(event.getSource() + "=" + event.getStatus());
            }
        });
        // Replay happens inside addStatusListener, so the list is already filled at this point.
        // Sorting removes any dependence on the replay order across sources. BANK1 replays its
        // latest status 0, not its first status 1.
        java.util.Collections.sort(late);
        assertEquals("[BANK1=0, BANK2=1]", late.toString());
    }

    @Test
    public void mapEventsGoToAllListenersAndToThoseOfTheirType() {
        FXNotifier notifier = FXNotifier.getInstance();
        final List<String> heard = new ArrayList<String>();
        notifier.addMapEventListener(new IMapEventListener() {
            public void handleMapEvent(IMapEvent e) {
                heard.add("any:" + e.getRequestID());
            }
        });
        notifier.addMapEventListener(MapEventType.RFQ_ERROR, new IMapEventListener() {
            public void handleMapEvent(IMapEvent e) {
                heard.add("error:" + e.getRequestID());
            }
        });
        // RFQ_ERROR reaches the catch-all listener and then the typed listener. Type 7 has no
        // typed listener here, so only the catch-all listener hears R2.
        notifier.onMapEvent(new MapEvent(MapEventType.RFQ_ERROR, "R1"));
        notifier.onMapEvent(new MapEvent(7, "R2"));
        assertEquals("[any:R1, error:R1, any:R2]", heard.toString());
    }

    @Test(timeout = 10000)
    public void quoteEventsAreDeliveredOnTheNotifierThread() throws Exception {
        final BlockingQueue<String> heard = new LinkedBlockingQueue<String>();
        FXNotifier.getInstance().addQuoteListener(new ILevel2QuoteListener() {
            public void quoteReceived(ILevel2QuoteEvent event) {
                heard.add(Thread.currentThread().getName() + ":" + event.getSymbol());
            }
        });
        Level2QuoteEvent event = new Level2QuoteEvent();
        event.setSymbol("EUR/USD");
        FXNotifier.getInstance().onQuoteEvent(event);
        // The thread name shows the listener ran on the notifier's thread, not the caller's. The
        // poll waits up to 5 s for that thread.
        assertEquals("FxNotifierQE:EUR/USD", heard.poll(5, TimeUnit.SECONDS));
    }
}
