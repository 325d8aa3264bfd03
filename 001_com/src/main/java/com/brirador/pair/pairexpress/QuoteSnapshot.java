/*
 * Keeps the last bid and ask for one symbol, seeded from QuoteProvider when it is created.
 * hasChanged reports whether an incoming quote differs exactly in either price, and if so stores
 * the new values.
 */
package com.brirador.pair.pairexpress;

import com.brirador.sahara.quotefeed.Quote;
import com.brirador.utils.QuoteProvider;

public class QuoteSnapshot {
  private String symbol;
  private double bid;
  private double ask;

  public QuoteSnapshot(String aSymbol) {
    symbol = aSymbol;
    bid = QuoteProvider.getQuote(aSymbol).getBid();
    ask = QuoteProvider.getQuote(aSymbol).getAsk();
  }

  public boolean hasChanged(Quote aQuote) {
    boolean changed = false;
    if(bid!=aQuote.getBid() || ask!=aQuote.getAsk()){
      changed = true;
      bid=aQuote.getBid();
      ask=aQuote.getAsk();
    }

    return changed;
  }

	public String getSymbol(){
    return symbol;
  }
}
