/*
 * A serializable bean for one leg of a multi-leg level2 quote, with its own market maker, source,
 * price, size, side and tier.
 */
package com.brirador.sahara.quotefeed.level2;

import java.io.Serializable;

public class Level2QuoteLeg implements ILevel2QuoteLeg, Serializable {
  private static final long serialVersionUID = -4742722291087462361L;

  /**
   * Assigned by Level2Quote.addLegs as the leg's position in its quote's leg list.
   */
  private int legNumber;
  /**
   * Empty strings rather than null until set.
   */
  private String marketMaker = "";
  private String marketSource = "";
  private double price;
  private double size;
  /**
   * Stored as given; nothing here checks it against Level2Quote.ASK or BID.
   */
  private int side;
  /**
   * Backs getTierIndex and setTierIndex.
   */
  private int index;

  public int getLegNumber() {
    return legNumber;
  }

  public String getMarketMaker() {
    return marketMaker;
  }

  public String getMarketSource() {
    return marketSource;
  }

  public double getPrice() {
    return price;
  }

  public int getSide() {
    return side;
  }

  public double getSize() {
    return size;
  }

  public int getTierIndex() {
    return index;
  }

  public void setLegNumber(int index) {
    legNumber = index;
  }

  public void setMarketMaker(String _marketMaker) {
    marketMaker = _marketMaker;
  }

  public void setMarketSource(String source) {
    marketSource = source;
  }

  public void setPrice(double _price) {
    price = _price;
  }

  public void setSide(int _side) {
    side = _side;
  }

  public void setSize(double _size) {
    size = _size;
  }

  public void setTierIndex(int _index) {
    index = _index;
  }
}
