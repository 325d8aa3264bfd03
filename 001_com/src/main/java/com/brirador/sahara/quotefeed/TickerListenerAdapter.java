/*
 * No-op TickerListener, so subclasses override only the callback they need.
 */
package com.brirador.sahara.quotefeed;

public class TickerListenerAdapter implements TickerListener
{
  public static final String VERSION = "20170103162531000";

  public void onQuoteEvent(Quote pQuote)
  {
  }

  public void onSpecialActionEvent(Quote pQuote)
  {
  }
}
