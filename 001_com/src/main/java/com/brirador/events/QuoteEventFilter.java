package com.brirador.events;

import com.brirador.sahara.quotefeed.Quote;

/**
 * Any class filtering quotes from being sent in the application should implement
 * this interface. This interface and all its implementor classes need to be
 * thread safe.
 */
public interface QuoteEventFilter
{
    /**
     * Determines whether this quote should be sent for processing in the system
     * or not.
     * 
     * @param quote the quote to evaluate
     * @return true if the quote should be sent for processing, false if the
     *         quote should be removed from this stream
     */
    public boolean accept(Quote quote);
}
