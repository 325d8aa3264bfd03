/*
 * Single callback through which a listener receives a level-2 quote event.
 */
package com.brirador.sahara.quotefeed.level2;

public interface ILevel2QuoteListener{
  void quoteReceived(ILevel2QuoteEvent quote);
}
