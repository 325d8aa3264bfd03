/*
 * Callback notified with a QuoteEvent when a quote is registered or unregistered.
 */
package com.brirador.utils;

import com.brirador.sahara.quotefeed.QuoteEvent;

public interface QuoteCollectionListener {
    public void quoteRegistered( QuoteEvent event );
    public void quoteUnregistered( QuoteEvent event );
}
