/*
 * Base for strategies that choose the data object behind a row: a set position takes priority over
 * the basket symbol status. Subclasses call setBSS or setPosition, then getIPTSData picks one
 * through getType.
 */
package com.brirador.utils;

import com.brirador.base.BasketSymbolStatus;
import com.brirador.base.IPTSData;
import com.brirador.base.Position;

public abstract class WaveDataStrategy
{
  public static final int NORMAL = 0;
  public static final int DESTINATION = 1;
  public static final int PRICE = 2;
  public static final int QUANTITY = 3;
  /**
   * volatile so that a value set on one thread is seen by readers on another.
   */
  protected volatile BasketSymbolStatus bss;
  protected volatile Position position;
  private static final int INDEX_TYPE = 50;

  public WaveDataStrategy(){}

  public void setBSS(BasketSymbolStatus bss)
  {
    this.bss = bss;
  }

  public void setPosition(Position position)
  {
    this.position = position;
  }

  protected int getType()
  {
    // The literal 4 marks the position case, which has no named constant; WaveDataStrategyMediator
    // also uses 4 for its position columns.
    if (position != null)
      return 4;

    // Without a position, bss must be set and its basket type non-empty. The first character's
    // code is compared with INDEX_TYPE, giving PRICE on a match and DESTINATION otherwise.
    return (bss.getBasket().getBasketType().charAt(0) == INDEX_TYPE)
        ? PRICE : DESTINATION;
  }

  protected IPTSData getIPTSData()
  {
    IPTSData iptsData = null;
    // getType returns only 4, PRICE or DESTINATION, so NORMAL and QUANTITY never reach this
    // switch.
    switch (getType())
    {
      case DESTINATION: case PRICE:
        iptsData = bss;
        break;
      case 4:
        iptsData = position; break;
    }
    return iptsData;
  }

}
