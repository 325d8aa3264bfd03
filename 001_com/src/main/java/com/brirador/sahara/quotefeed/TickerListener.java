/*
 * Callbacks Ticker invokes for each quote or special-action broadcast.
 */
package com.brirador.sahara.quotefeed;

public interface TickerListener
{
    public void onQuoteEvent(Quote pQuote);

    public void onSpecialActionEvent(Quote pQuote);
}
