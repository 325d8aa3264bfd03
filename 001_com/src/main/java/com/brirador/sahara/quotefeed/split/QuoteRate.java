/*
 * Tracks one currency pair's rate and pushes it to rate listeners, deriving it either from one
 * direct quote or from two quotes that share a currency. QuoteRates builds instances and calls
 * createQuote for a derived pair. addRateListener starts the QuoteManager subscriptions on first
 * use. Each incoming quote goes through onQuoteEvent, which stores that leg's bid and ask,
 * combines them according to type, and keeps the midpoint in current. doNotify then throttles
 * delivery to at most one every 500ms. Reverse listeners receive the reciprocal of current, so a
 * single instance can serve both directions of a pair.
 */
package com.brirador.sahara.quotefeed.split;

import com.brirador.sahara.quotefeed.Quote;
import com.brirador.sahara.quotefeed.QuoteManager;
import com.brirador.sahara.quotefeed.TickerListener;

import java.util.Vector;

/**
 * Handels 2 quotes;
 *  2 steps form: EUR/USD STG/USD = EUR/STG
 * 1) Look up directly and indexreversed
 * 2) Look up cross - first & second and indexreversed
 */
public class QuoteRate
    implements TickerListener
{
    /**
     * Subscriptions for q1 and q2 are made against this shared QuoteManager, and it calls back
     * onQuoteEvent.
     */
    QuoteManager qm = QuoteManager.getInstance();
    boolean started = false;
    /**
     * Set when a listener is added so the next allowed doNotify delivers the current rate even if
     * it has not changed.
     */
    boolean newListener = false;
    String curr1;
    String curr2;
    String q1;
    String q2;
    /**
     * Time of the last notification check in tenths of a second. It is initialised at
     * construction, so events in the first 500ms of an instance's life are not delivered.
     */
    long lastTime = System.currentTimeMillis() / 100;
    double bid1;
    double ask1;
    double bid2;
    double ask2;
    double qbid;
    double qask;
    double current;
    /**
     * Starts as a direct quote until setType chooses otherwise.
     */
    int type = 4;
    /**
     * listeners receive current as quoted. rlisteners asked for the pair the other way round and
     * receive 1/current.
     */
    Vector listeners = new Vector();
    Vector rlisteners = new Vector();

    /**
     * q1 starts as the direct symbol. createQuote replaces it for derived rates, while getSymbol
     * keeps reporting curr1 and curr2.
     */
    QuoteRate(String c1, String c2)
    {
        curr1 = c1;
        curr2 = c2;
        q1 = curr1 + QuoteRates.CURRSPLIT + curr2;
    }

    /**
     * lc and its cross give the two leg symbols, built from each comparison's arr entries, and
     * their off values decide the type.
     */
    public void createQuote(CurrencyCompare lc)
    {
        CurrencyCompare lcurr2 = lc.cross;

        q1 = lc.arr[0] + QuoteRates.CURRSPLIT + lc.arr[1];
        q2 = lcurr2.arr[0] + QuoteRates.CURRSPLIT + lcurr2.arr[1];
        setType(lc);
    }

    // 4 = direct quote, 0/1 = both legs share the offset, 2/3 = mixed offsets
    public int setType(CurrencyCompare lc)
    {
        CurrencyCompare lcurr2 = lc.cross;

        if(lcurr2 == null)
            type = 4;
        else if(lc.off == lcurr2.off)
            type = lc.off;
        else if(lc.off == 0 && lcurr2.off == 1)
            type = 2;
        else
            type = 3;
        return type;
    }

    /**
     * Once neither list holds a listener, the subscriptions are dropped. A later addRateListener
     * starts them again because started is then false.
     */
    public void removeRateListener(IQuoteRateListener listener)
    {
        listeners.remove(listener);
        rlisteners.remove(listener);
        if(listeners.size() == 0 && rlisteners.size() == 0)
            stopQutoes();
    }

    /**
     * The subscription is started even for a null listener, which is how QuoteRates.getRate(c1,
     * c2) obtains a running rate without registering anyone.
     */
    public void addRateListener(IQuoteRateListener listener, boolean reverse)
    {
        if(!started)
            startQuotes();
        if(listener == null)
            return;

        newListener = true;
        if(reverse)
        {
            if(!rlisteners.contains(listener))
            {
                rlisteners.add(listener);
            }
        }
        else if(!listeners.contains(listener))
        {
            listeners.add(listener);
        }
    }

    private void doNotify(boolean changed)
    {
        long currentTime = System.currentTimeMillis() / 100;
        //small set uses of 500ms
        if(currentTime < (lastTime + 5))
            return;
        lastTime = currentTime;

        if(!changed && !newListener)
            return;
        newListener = false;

        IQuoteRateListener l = null;

        for(int loop = 0; loop < listeners.size(); loop++)
        {
            l = (IQuoteRateListener)listeners.elementAt(loop);
            l.onRate(current, this);
        }
        for(int loop = 0; loop < rlisteners.size(); loop++)
        {
            l = (IQuoteRateListener)rlisteners.elementAt(loop);
            l.onRate(1 / current, this);
        }
    }

    public void onQuoteEvent(Quote q)
    {
        boolean changed;
        double change;

        changed = false;
        change = 0;
        // Any quote whose symbol is not q1 is treated as the second leg. Only q1 and q2 are
        // subscribed.
        if(q.getSymbol().equals(q1))
        {
            ask1 = q.getAsk();
            bid1 = q.getBid();
        }
        else
        {
            ask2 = q.getAsk();
            bid2 = q.getBid();
        }
        //if direct use ask & bid
        if(type == 4)
        {
            qask = ask1;
            qbid = bid1;
        }
        else
        {
            // A derived rate waits until both legs have a nonzero bid and ask, which also avoids
            // dividing by zero below.
            if(ask1 == 0 || bid1 == 0 || ask2 == 0 || bid2 == 0)
                return;
            //4step *off=0 q1/curr1 q2/curr1 (invert)
            if(type == 0)
            {
                // Example: bid1 1.10, ask1 1.12, bid2 1.30, ask2 1.32 give qbid 1.30/1.12 ≈ 1.1607
                // and qask 1.32/1.10 = 1.2. The midpoint is about 1.1804.
                qbid = bid2 / ask1;
                qask = ask2 / bid1;
            }
            //5R *off=1 q1/curr2 q2/curr2 (inv)
            else if(type == 1)
            {
                qbid = bid1 / ask2;
                qask = ask1 / bid2;
            }
            //6step *off=0 ,off=1 q1/curr1 q2/curr2 inv for off=1
            else if(type == 2 || type == 3)
            {
                // Bid times bid and ask times ask. Type 2 inverts both products, so each becomes
                // one over the original product.
                qbid = bid1 * bid2;
                qask = ask1 * ask2;
                if(type == 2)
                {
                    qbid = 1 / qbid;
                    qask = 1 / qask;
                }
            }
        }
        // The rate reported to listeners is the mid of the derived bid and ask. Only an exact
        // change in this value counts as changed.
        change = (qask + qbid) / 2;
        if(change != current)
        {
            changed = true;
            current = change;
        }
        doNotify(changed);
    }

    public void onSpecialActionEvent(Quote q)
    {
    }

    public String toString()
    {
        return getSymbol() + " curr=" + current + " q1=" + q1 + " q2=" +
            q2 + " type=" + type + " a1=" + ask1 + " b1=" + bid1 + " a2=" +
            ask2 + " b2=" + bid2 + " qask=" + qask + " qbid=" + qbid;
    }

    public void stopQutoes()
    {
        started = false;
        try
        {
            qm.unregister(q1, this);
            qm.unregister(q2, this);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Returns false if registration throws, and started stays false, so the next addRateListener
     * tries again.
     */
    public boolean startQuotes()
    {
        try
        {
            qm.register(q1, this);
            if(q2 != null)
                qm.register(q2, this);
            started = true;
            return true;
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
        return false;
    }

    /**
     * The requested pair, and the key under which QuoteRates stores this instance. For a derived
     * rate it differs from q1 and q2.
     */
    public String getSymbol()
    {
        return curr1 + QuoteRates.CURRSPLIT + curr2;
    }

    public double getAsk1()
    {
        return ask1;
    }

    public double getAsk2()
    {
        return ask2;
    }

    public double getBid1()
    {
        return bid1;
    }

    public double getBid2()
    {
        return bid2;
    }

    public double getCurrent()
    {
        return current;
    }

    public long getLastTime()
    {
        return lastTime;
    }

    public int getType()
    {
        return type;
    }

    public String getCurr1()
    {
        return curr1;
    }

    public String getCurr2()
    {
        return curr2;
    }
}
