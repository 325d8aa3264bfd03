package com.brirador.sahara.quotefeed;

import com.brirador.sahara.quotefeed.level2.OrderedQuoteBook;

/**
 * Implementers receive the whole updated book on each level 2 change.
 */
public interface ILevel2TickerListener
{

  /**
   * This method is called whenever a quote update occurs to a particular book for a particular ticker.
   *
   * @param quoteBook the book that's getting updated.
   */
  public void onLevel2QuoteEvent(OrderedQuoteBook quoteBook);
}
