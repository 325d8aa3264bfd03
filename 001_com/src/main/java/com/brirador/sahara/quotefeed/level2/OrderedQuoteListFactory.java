/*
 * Creates one side's ordered quote list, preferring the level2 adapter registered with
 * QuoteManager and otherwise using DefaultOrderedQuoteListImpl with the same comparator and type.
 */
package com.brirador.sahara.quotefeed.level2;

import com.brirador.sahara.quotefeed.IQuoteAdapter;
import com.brirador.sahara.quotefeed.QuoteManager;

import java.util.Comparator;

/**
 * Factory class for creating OrderedQuoteList.
 */
public final class OrderedQuoteListFactory {

  private OrderedQuoteListFactory() {
  }

  public static OrderedQuoteList createOrderQuoteList(
                String               symbol,
                Comparator           comparator,
                int                  type) {

    OrderedQuoteList         orderedQuoteList = null;

    try {
      QuoteManager  quoteManager = QuoteManager.getInstance();
      IQuoteAdapter quoteAdapter = quoteManager.getQuoteAdapter();

      // No level2 data, no adapter, or an adapter returning null all lead to the default list
      // below.
      if (quoteAdapter.hasLevel2Data()) {
        ILevel2QuoteAdapter level2QuoteAdapter = null;
        level2QuoteAdapter = quoteAdapter.getLevel2QuoteAdapter();

        if (level2QuoteAdapter != null) {
          orderedQuoteList = level2QuoteAdapter.createOrderQuoteList(comparator,
              type);
        }
      }

      if (orderedQuoteList != null) {
        return orderedQuoteList;
      }
      else {
        return new DefaultOrderedQuoteListImpl(comparator, type);
      }
    }
    catch (Throwable t) {
      // Any failure, including one from QuoteManager.getInstance, also falls back to the default
      // list, so callers never get null.
      return new DefaultOrderedQuoteListImpl(comparator, type);
    }
  }
}
