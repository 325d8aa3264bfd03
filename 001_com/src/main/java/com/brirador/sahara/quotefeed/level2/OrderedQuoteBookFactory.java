/*
 * Builds the quote book for an FX quote request, putting in FxSwapOrderedQuoteList sides when the
 * request has two legs.
 */
package com.brirador.sahara.quotefeed.level2;

import com.brirador.sahara.quotefeed.fx.AbstractFXQuoteRequest;

public class OrderedQuoteBookFactory {

  public static OrderedQuoteBook createOrderedQuoteBook(
      AbstractFXQuoteRequest request) {

    // The constructor's own lists are built first and, for a swap, replaced below.
    OrderedQuoteBook qbook = new OrderedQuoteBook(request.getSymbol());

    if (isSwap(request)) {
      OrderedQuoteList bidList = new FxSwapOrderedQuoteList(Level2Quote.BID);
      OrderedQuoteList askList = new FxSwapOrderedQuoteList(Level2Quote.ASK);

      qbook.setBidBook(bidList);
      qbook.setAskBook(askList);
    }

    return qbook;
  }

  private static boolean isSwap(AbstractFXQuoteRequest request) {
    // Exactly two legs means a swap; one or three legs keep the default lists.
    if (request.getRequestLegs().size() == 2) {
      return true;
    }
    else
      return false;
  }
}
