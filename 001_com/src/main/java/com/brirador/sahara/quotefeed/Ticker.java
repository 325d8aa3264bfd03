/*
 * Holds the current Quote for one symbol and broadcasts its changes to registered TickerListener
 * objects. A feed updates the quote, then calls fireQuoteUpdated or fireSpecialActionEvent. Each
 * broadcast copies the listener list under its lock and calls every listener in registration order
 * on the caller's thread. Quote broadcasts also stamp a static time shared by all tickers and may
 * log the quote.
 */
package com.brirador.sahara.quotefeed;

import com.brirador.base.Security;
import com.brirador.sahara.quotefeed.utils.MarketDataLogger;
import com.brirador.utils.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Vector;

public class Ticker implements FeedEngineListener

{
    List<TickerListener> registeredListeners = Collections.synchronizedList(new ArrayList<TickerListener>());
    Quote quote;
    Security security;

    /**
     * Shared by every Ticker, so it holds the last broadcast from any symbol; it starts at class
     * load time, not at a first tick.
     */
    private static volatile long lastTickMillis = System.currentTimeMillis();

    public Ticker(String symbol)
    {
        security = new Security(symbol, symbol, 1);
        quote = new Quote(symbol);
    }

    // Cstruc for class
    public Ticker(Security security)
    {
        // The quote must exist before setSecurity writes into it, and security is set first so the
        // symbol check there matches and the quote gets populated.
        quote = new Quote(security.getSymbol());
        this.security = security;
        setSecurity(security);
    }

    public void setSecurity(Security s)
    {
        // A security for another symbol is silently ignored.
        if (security.getSymbol().equals(s.getSymbol()))
        {
            security = s;
            quote.populateFromSecurity(s);
        }
    }

    public Security getSecurity()
    {
        return security;
    }

    public String[] getAllFields()
    {
        return quote.getAllFields();
    }

    public boolean containsField(String fieldID)
    {
        return quote.containsField(fieldID);
    }

    public void addField(String fieldID)
    {
        quote.addField(fieldID);
    }

    public Quote getQuote()
    {
        return quote;
    }

    /**
     * Sends the given quote, not this ticker's own, and unlike fireQuoteUpdated it neither stamps
     * lastTickMillis, logs nor catches listener exceptions.
     */
    public void QuoteUpdated(Quote q)
    {
        synchronized (registeredListeners) {
            // Looping over a copy lets a listener remove itself mid-callback; the lock stays held,
            // so other threads changing listeners wait until all return.
            TickerListener[] listeners = registeredListeners.toArray(new TickerListener[0]);
            int size = listeners.length;
            for (int i = 0; i < size; i++) {
                listeners[i].onQuoteEvent(q);
            }
        }
    }

    public String getSymbol()
    {
        return quote.getSymbol();
    }

    public int getListnerCount()
    {
        return registeredListeners.size();
    }

    public boolean addTickerListener(TickerListener tl)
    {
        // Null is rejected, and the duplicate check and add share one lock so a listener is never
        // added twice.
        if (tl != null)
        {
            synchronized (registeredListeners)
            {
                if (registeredListeners.contains(tl))
                {
                    return false;
                }
                registeredListeners.add(tl);
            }
                return true;
        }
        return false;
    }

    public boolean removeTickerListener(TickerListener tl)
    {
        return registeredListeners.remove(tl);
    }

    public Vector getTickerListeners()
    {
        return new Vector(registeredListeners);
    }

    public void removeAllListeners()
    {
        registeredListeners.clear();
    }

    public void fireQuoteUpdated()  // Event is broadcast
    {
        // A Throwable from a listener or the logger is logged and swallowed, but the listeners
        // after the failing one miss this tick.
        try {
            lastTickMillis = System.currentTimeMillis();
            synchronized (registeredListeners) {
                TickerListener[] listeners = registeredListeners.toArray(new TickerListener[0]);
                int size = listeners.length;
                for (int i = 0; i < size; i++) {
                    listeners[i].onQuoteEvent(quote);
                }
            }
            if ((QuoteManager.logTrades() || QuoteManager.logTicksAndTrades())) {
                MarketDataLogger.getInstance().logData(quote);
            }
        } catch (Throwable t) {
            Log.error("Ticker", "fireQuoteUpdated", t);
        }
    }

    public void fireSpecialActionEvent()  // Event is broadcast
    {
        // Exceptions from listeners reach the caller here.
        lastTickMillis = System.currentTimeMillis();
        synchronized (registeredListeners) {
            TickerListener[] listeners = registeredListeners.toArray(new TickerListener[0]);
            int size = listeners.length;
            for (int i = 0; i < size; i++) {
                listeners[i].onSpecialActionEvent(quote);
            }
        }
    }

    public static long getLastTickMillis()
    {
        return lastTickMillis;
    }

}
