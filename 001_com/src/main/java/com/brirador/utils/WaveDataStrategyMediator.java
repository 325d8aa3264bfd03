/*
 * Maps a basket type code to one of nine shared column lists, with one destination, price and
 * quantity list per type. Codes 1, 2 and 4 select the index, trad and position lists, and any
 * other code throws RuntimeException. The lists start empty and are returned by reference, so
 * whatever one caller adds is seen by every later caller that uses the same getter and code.
 */
package com.brirador.utils;

import java.util.ArrayList;
import java.util.List;

/**
 * This class shall provide facility to enter Destination
 * Columns, based on the type of baskets.
 */

public final class WaveDataStrategyMediator
{
  /**
   * Static and never replaced, so each list lasts as long as the class and is shared by all
   * threads; ArrayList is not synchronized, so concurrent changes need outside locking.
   */
  private static List indexDestColumns = new ArrayList();
  private static List indexQuantColumns = new ArrayList();
  private static List indexPriceColumns = new ArrayList();

  private static List tradDestColumns = new ArrayList();
  private static List tradQuantColumns = new ArrayList();
  private static List tradPriceColumns = new ArrayList();

  private static List positionDestColumns = new ArrayList();
  private static List positionQuantColumns = new ArrayList();
  private static List positionPriceColumns = new ArrayList();

  private WaveDataStrategyMediator(){}

  /**
   * Example: getDestinationColumns(4) returns positionDestColumns, and 4 is also the value
   * WaveDataStrategy.getType returns when a position is set; getDestinationColumns(3) throws.
   */
  public static List getDestinationColumns(int basketType)
  {
    List columns = null;

    switch (basketType)
    {
      case 1:
        columns = indexDestColumns; break;
      case 2:
        columns = tradDestColumns; break;
      case 4:
        columns = positionDestColumns; break;
      default:
        throw new RuntimeException("Invalid basket type: " + basketType);
    }
    return columns;
  }

  /**
   * Uses the same type codes and the same failure rule as getDestinationColumns.
   */
  public static List getPriceColumns(int basketType)
  {
    List columns = null;

    switch (basketType)
    {
      case 1:
        columns = indexPriceColumns; break;
      case 2:
        columns = tradPriceColumns; break;
      case 4:
        columns = positionPriceColumns; break;
      default:
        throw new RuntimeException("Invalid basket type: " + basketType);
    }
    return columns;
  }

  public static List getQuantityColumns(int basketType)
  {
    List columns = null;
    switch (basketType)
    {
      case 1:
        columns = indexQuantColumns; break;
      case 2:
        columns = tradQuantColumns; break;
      case 4:
        columns = positionQuantColumns; break;
      default:
        throw new RuntimeException("Invalid basket type: " + basketType);
    }
    return columns;
  }

}
