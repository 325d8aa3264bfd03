/*
 * Event carrying quotes; a single quote is wrapped in a one-element array so getQuotes returns an
 * array either way.
 */
package com.brirador.sahara.quotefeed;

import java.util.EventObject;

public class QuoteEvent extends EventObject
{
  private Quote[] quoteArray;

  public QuoteEvent(Quote quote)
  {
    super(quote);
    this.quoteArray = new Quote[] { quote };
  }

  public QuoteEvent(Quote[] quoteArray) {
    super(quoteArray);
    this.quoteArray = quoteArray;
  }

  public Quote[] getQuotes()
  {
    return this.quoteArray;
  }
}
