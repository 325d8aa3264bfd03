/*
 * Contract for a decision component that listens for messages and ticks, starts itself and its
 * quote feed, sends messages between named parties and subscribes symbols.
 */
package com.brirador.main;

import com.brirador.sahara.quotefeed.TickerListener;
import com.brirador.utils.MessageListener;

public interface IDecision extends MessageListener, TickerListener
{

   public void start();

   public void sendMessage(String szFrom, String szTo, String szMessage);

   public boolean startQuoteFeed();

   public void registerSymbol(String mKey, TickerListener mTickerListener);

   public void registerSymbols(String[] symbols, TickerListener quoteEnricher);
}
