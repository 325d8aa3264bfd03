/*
 * Groups the quote books of one symbol by quote-source name, holding each under its key in a
 * Hashtable and casting it back to OrderedQuoteBook when it is looked up.
 */
package com.brirador.sahara.quotefeed.split;

import com.brirador.sahara.quotefeed.level2.OrderedQuoteBook;

import java.util.Hashtable;

public class SplitQuoteBook extends OrderedQuoteBook
{
   Hashtable Books = new Hashtable();

   public SplitQuoteBook(String sym)
   {
      super(sym);
   }

   public void addQuoteBook(String key, Object book)
   {
      Books.put(key, book);
   }

  public OrderedQuoteBook getQuoteBook(String qSrc)
   {
	  OrderedQuoteBook q = (OrderedQuoteBook)Books.get(qSrc);
      return (OrderedQuoteBook)Books.get(qSrc);
   }

}
