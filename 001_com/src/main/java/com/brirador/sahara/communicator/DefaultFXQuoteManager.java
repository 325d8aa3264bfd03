/*
 * Lazily created singleton that receives quote messages and market data from the ZConnection
 * singleton and passes each one to every registered IFxListener, in the order they were added.
 * Nothing arrives until init() has registered this object with ZConnection. Listeners live in one
 * synchronized list that is shared by registration and delivery. Each broadcast holds the list's
 * lock, so an add or remove waits until the current broadcast ends. A listener that throws is
 * logged and skipped, and the others still receive the message. The adapter and request-ID
 * operations throw UnsupportedOperationException.
 */
package com.brirador.sahara.communicator;

import com.brirador.message.MarketData;
import com.brirador.message.Message;
import com.brirador.message.QuoteMessage;
import com.brirador.sahara.quotefeed.fx.IFXQuoteAdapter;
import com.brirador.sahara.quotefeed.fx.IFXQuoteManager;
import com.brirador.utils.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class DefaultFXQuoteManager implements IFXQuoteManager, IQuoteMessageListener, IMarketDataListener {
    /**
     * Duplicates are allowed: a listener added twice gets each message twice, and one
     * removeFxListener call removes only one of those entries.
     */
    private List<IFxListener> fxListeners = Collections.synchronizedList(new ArrayList<IFxListener>());

    private DefaultFXQuoteManager() {
    }

    /**
     * Holder idiom: the JVM creates INSTANCE once, when getInstance() first touches this class, so
     * no explicit locking is needed.
     */
    private static class SingletonHolder {
        private static final IFXQuoteManager INSTANCE = new DefaultFXQuoteManager();
    }

    public static IFXQuoteManager getInstance() {
        return DefaultFXQuoteManager.SingletonHolder.INSTANCE;
    }

    /**
     * Must be called before any message can reach fxListeners, since this is the only place this
     * object registers with ZConnection.
     */
    public void init() {
        ZConnection zconnection = ZConnection.getInstance();
        zconnection.addQuoteMessageListener(this);
        zconnection.addMarketDataListener(this);
    }

    /**
     * sender and target are ignored, so every listener receives every quote and market data
     * message.
     */
    public void addFxListener(String sender, String target, IFxListener fxListener) {
        fxListeners.add(fxListener);
    }

    public void removeFxListener(IFxListener fxListener) {
        fxListeners.remove(fxListener);
    }

    public void handleQuoteMessage(QuoteMessage quoteMessage) {
        onFXMessage(quoteMessage);
    }

    public void handleMarketData(MarketData marketData) {
        onFXMessage(marketData);
    }

    /**
     * Index-based iteration over a synchronized list is not atomic, so the explicit lock keeps the
     * size and get calls consistent while listeners are added or removed.
     */
    private void onFXMessage(Message message) {
        synchronized (fxListeners) {
            for (int i = 0; i < fxListeners.size(); i++) {
                try {
                    fxListeners.get(i).onMessage(message);
                } catch (Throwable t) {
                    Log.error("DefaultFXQuoteManager", "onFXMessage", t);
                }
            }
        }
    }

    @Override
    public void addFXListener(String key, IFXQuoteAdapter adapter) {
        throw new UnsupportedOperationException("Not supported in DefaultFXQuoteManager.");
    }

    @Override
    public void addRequestID(String rfqId) {
        throw new UnsupportedOperationException("Not supported in DefaultFXQuoteManager.");
    }

    @Override
    public void removeRequestID(String rfqId) {
        throw new UnsupportedOperationException("Not supported in DefaultFXQuoteManager.");
    }

}
