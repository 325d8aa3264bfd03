/*
 * Contract for one side of a level2 book: updating quotes singly or in bulk, looking up and
 * removing them by market maker with or without source, ordering helpers, and row and column
 * access for table display.
 */
package com.brirador.sahara.quotefeed.level2;

import java.io.Serializable;
import java.util.Map;

public interface OrderedQuoteList extends Serializable, Cloneable {
  /**
   * Size is a double here; OrderedQuoteBook passes its int sizes through widened.
   */
  public void updateQuote(
      String marketSource, String marketMaker, String symbol,
      double price, double size);

  public void updateQuote(
      String marketSource, String marketMaker, String symbol,
      double price, double size, Map otherData);

  public void updateQuote(
      String symbol,
      Level2Data data[]);

  public Level2Quote getQuote(String marketMaker);

  public Level2Quote getQuote(String marketSource, String marketMaker);

  public void removeQuote(String marketMaker);

  public void removeQuote(String marketSource, String marketMaker);

  public void determineColorIndexes();

  public int getMaxColorIndex();

  public int getSize();

  public void refreshData();

  public Level2Quote getRow(int row);

  public Level2Quote[] toArray();

  public Object getValueAt(int row, int column);

  public Object clone();

  public void reOrderBook(String key, Double curPrice, boolean canOrder);

  public void clear();
}
