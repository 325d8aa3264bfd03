package com.brirador.sahara.quotefeed;

import com.brirador.base.Security;

/**
 * This interface is used for QuoteFeeds that operate over FIX.
 *
 */
public interface IFixQuoteAdapter extends IQuoteAdapter
{
  /**
   * Passes the requested Security to request quotes for and indicates if quotes for that
   * Security are available.
   *
   * @param security Security to request quotes for.
   * @param exchange String containing the exchange the request is for.
   * @param hasQuotes If <code>true</code>, then this will enter market data requests for the Security,
   * otherwise it will not.
   * @return Returns <code>true</code> if the request was handled; otherwise <code>false</code>.
   */
  public boolean requestSymbol(Security security, String exchange, boolean hasQuotes);
}
