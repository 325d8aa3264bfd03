/*
 * Sits between a quote source and one TickerListener, handing accepted quotes to an RQueue so the
 * listener's onQuoteEvent is called from queued tasks. A quote already pending is dropped until
 * its task finishes, and task objects are pooled and returned after each run, all guarded by
 * MONITOR. Special-action events bypass the filter and queue.
 */
package com.brirador.utils;

import com.brirador.events.QuoteEventFilter;
import com.brirador.sahara.quotefeed.Quote;
import com.brirador.sahara.quotefeed.TickerListener;

import java.util.HashSet;
import java.util.LinkedList;

public class QuoteQueue implements TickerListener
{
    /**
     * Pooled task: delivers its quote, then in finally clears it from the pending set and returns
     * itself to the pool, even if the listener throws.
     */
    private class QuoteProcess implements Runnable
    {
        private Quote quote;
        public void setQuote(Quote quote)
        {
            this.quote = quote;
        }
        public void run()
        {
            TickerListener listener = QuoteQueue.this.tickerListener;
            HashSet<Quote> qs = QuoteQueue.this.quoteSet;
            LinkedList<QuoteProcess> stk = QuoteQueue.this.stack;

            if(listener != null && qs != null && stk != null)
            {
                try
                {
                    listener.onQuoteEvent(quote);
                }
                finally
                {
                    synchronized(MONITOR)
                    {
                        qs.remove(quote);
                        stk.addLast(this);
                    }
                }
            }
        }
    }

    private final Object MONITOR = new Object();
    private TickerListener tickerListener;
    private RQueue queue;
    private HashSet<Quote> quoteSet;
    private LinkedList<QuoteProcess> stack;
    private QuoteEventFilter quoteFilter;

    public QuoteQueue(TickerListener tickerListener)
    {
        this.quoteSet = new HashSet<Quote>();
        this.stack = new LinkedList<QuoteProcess>();
        this.queue = new RQueue();
        this.tickerListener = tickerListener;
    }

    public void setQuoteEventFilter(QuoteEventFilter quoteEventFilter)
    {
        this.quoteFilter = quoteEventFilter;
    }

    /**
     * Quotes rejected by the filter are dropped; with no filter all pass. When the pool is empty
     * it is refilled with max(queue.size(), 16) + 1 tasks, e.g. 17 when the queue holds 5.
     */
    public void onQuoteEvent(Quote quote)
    {
        if(quoteFilter == null || quoteFilter.accept(quote))
        {
            QuoteProcess quoteProcess;
            synchronized(MONITOR)
            {
                if(quoteSet.contains(quote))
                    return;
                quoteSet.add(quote);
                if(stack.size() == 0)
                {
                    for(int i = Math.max(queue.size(), 16); i >= 0; i--)
                    {
                        stack.addLast(new QuoteProcess());
                    }
                }
                quoteProcess = stack.removeLast();
            }
            quoteProcess.setQuote(quote);
            queue.enqueue(quoteProcess);
        }
    }
    /**
     * Passed straight to the listener on the caller's thread, without filter or queue.
     */
    public void onSpecialActionEvent(Quote quote)
    {
        if(tickerListener != null)
            tickerListener.onSpecialActionEvent(quote);
    }
    /**
     * The constructor does not start the RQueue; this does.
     */
    public void start()
    {
        queue.start();
    }
    public void shutdown()
    {
        queue.shutdown();
    }
    public int size()
    {
        return queue.size();
    }
}
