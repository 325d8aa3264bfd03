/*
 * Fans level2 quote and status events out to listener lists. Quote events from onQuoteEvent go
 * into a shared queue that one background thread, started by the first getInstance call, drains
 * and delivers to every quote listener in registration order; xonQuoteEvent delivers on the
 * caller's thread instead. Status events are delivered at once, but only when a source's status
 * changes, and the latest event per source is cached so a newly added status listener is first
 * brought up to date. A throwing listener is logged and skipped, so later listeners still get the
 * event.
 */
package com.brirador.sahara.quotefeed.level2;

import com.brirador.utils.Log;
import com.brirador.utils.QueueWait;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Dispatches level2 quote and status events to registered listeners.
 * Shared instance is obtained through getInstance().
 */

public class Level2Notifier {
  private static Level2Notifier singleton;
  private List quoteListeners;
  private List statusListeners;
  /**
   * Last status event per source; it is guarded by the statusListeners lock rather than its own,
   * so every access sits inside synchronized(statusListeners).
   */
  private Map statusEventCache;

  /**
   * Created only inside getInstance, so onQuoteEvent needs getInstance to have run first.
   */
  static QueueWait queueEvent = null;

  public static synchronized Level2Notifier getInstance() {
    if (singleton == null) {
      singleton = new Level2Notifier();
      queueEvent = new QueueWait();
      Thread thread = new Thread(new Runnable() {
        public void run() {
          singleton.quoteEventFire();
        }
      }, "Level2NotifierQE");

      thread.start();
    }

    return singleton;
  }

  public Level2Notifier() {
    quoteListeners = Collections.synchronizedList(new ArrayList());
    statusListeners = Collections.synchronizedList(new ArrayList());
    statusEventCache = new HashMap();
  }

  public boolean hasQuoteListeners() {
    return quoteListeners.size() > 0;
  }

  public boolean hasStatusListeners() {
    return statusListeners.size() > 0;
  }

  public void xonQuoteEvent(ILevel2QuoteEvent quoteEvent) {
    synchronized (quoteListeners) {
      int SIZE = quoteListeners.size();

      if (SIZE == 0) return;
      for (int i = 0; i < SIZE; i++) {
        try {
          ((ILevel2QuoteListener) quoteListeners.get(i)).
              quoteReceived(quoteEvent);
        }
        catch (Throwable t) {
          Log.error("Level2Notifier", "onQuoteEvent", t);
        }
      }
    }
  }

  public void onQuoteEvent(ILevel2QuoteEvent quoteEvent) {
    queueEvent.put(quoteEvent);
  }

  public void quoteEventFire() {
    ILevel2QuoteEvent quoteEvent = null;
    while (true) {
      quoteEvent = (ILevel2QuoteEvent) queueEvent.get();
      synchronized (quoteListeners) {
        int SIZE = quoteListeners.size();

        // Holding the list's own lock blocks add and remove on the synchronized list for the whole
        // pass; an event taken while no listener is registered is discarded, not held back.
        if (SIZE == 0) continue;
        for (int i = 0; i < SIZE; i++) {
          try {
            ((ILevel2QuoteListener) quoteListeners.get(i)).
                quoteReceived(quoteEvent);
          }
          catch (Throwable t) {
            Log.error("Level2Notifier", "onQuoteEvent", t);
          }
        }
      }
    }
  }

  public void onStatusEvent(ILevel2StatusEvent statusEvent) {
    synchronized (statusListeners) {
      ILevel2StatusEvent previousStatus = (ILevel2StatusEvent) statusEventCache.
          get(statusEvent.getSource());

      // Example: source A reports status X, then X again, and the second event is dropped; a later
      // Y is delivered and replaces X in the cache.
      if (previousStatus != null &&
          previousStatus.getStatus() == statusEvent.getStatus()) {
        return;
      }

      // Cached before the listener check, so the change is kept even with no listeners and is
      // replayed by addStatusListener.
      statusEventCache.put(statusEvent.getSource(), statusEvent);

      int SIZE = statusListeners.size();
      if (SIZE == 0) {
        return;
      }

      for (int i = 0; i < SIZE; i++) {
        try {
          ((ILevel2StatusListener) statusListeners.get(i)).statusChanged(
              statusEvent);
        }
        catch (Throwable t) {
          Log.error("Level2Notifier", "onStatusEvent", t);
        }
      }
    }
  }

  public void addQuoteListener(ILevel2QuoteListener quoteListener) {
    quoteListeners.add(quoteListener);
  }

  public void addStatusListener(ILevel2StatusListener statusListener) {
    synchronized (statusListeners) {
      statusListeners.add(statusListener);

      // Replays to the new listener only, while holding the lock, so no onStatusEvent can slip in
      // between registration and replay.
      Iterator i = statusEventCache.values().iterator();
      while (i.hasNext()) {
        ILevel2StatusEvent statusEvent = (ILevel2StatusEvent) i.next();
        try {
          statusListener.statusChanged(statusEvent);
        }
        catch (Throwable t) {
          Log.error("Level2Notifier", "addStatusListener", t);
        }
      }

    }
  }

  public void removeQuoteListener(ILevel2QuoteListener quoteListener) {
    quoteListeners.remove(quoteListener);
  }

  public void removeStatusListener(ILevel2StatusListener statusListener) {
    statusListeners.remove(statusListener);
  }
}
