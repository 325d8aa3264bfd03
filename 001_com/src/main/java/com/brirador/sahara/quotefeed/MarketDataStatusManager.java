/*
 * Singleton that passes each subscriptionTerminated reason to every registered
 * IMarketDataStatusListener, and itself implements that interface.
 */
package com.brirador.sahara.quotefeed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class MarketDataStatusManager implements IMarketDataStatusListener {

    private static final MarketDataStatusManager INSTANCE = new MarketDataStatusManager();

    private List<IMarketDataStatusListener> listeners = Collections.synchronizedList(new ArrayList<IMarketDataStatusListener>());

    public static MarketDataStatusManager getInstance() {
        return INSTANCE;
    }

    private MarketDataStatusManager() {
    }

    public void addStatusListener(IMarketDataStatusListener listener) {
        listeners.add(listener);
    }

    public void removeStatusListener(IMarketDataStatusListener listener) {
        listeners.remove(listener);
    }

    public void subscriptionTerminated(String reason) {
        // Iterating a synchronized list requires holding its lock; each callback runs while it is
        // held, so adds and removes from other threads wait until the loop ends.
        synchronized (listeners) {
            for (IMarketDataStatusListener listener: listeners) {
                listener.subscriptionTerminated(reason);
            }
        }
    }

}
