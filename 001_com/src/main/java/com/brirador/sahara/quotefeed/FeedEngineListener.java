/*
 * Callback contract: receives quote updates and exposes its symbol and quote.
 */
package com.brirador.sahara.quotefeed;

public interface FeedEngineListener {
  public void QuoteUpdated(Quote quote);
  public String getSymbol();
  public Quote getQuote();
}
