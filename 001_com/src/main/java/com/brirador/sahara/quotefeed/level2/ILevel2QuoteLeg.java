/*
 * Accessor contract for one leg of a level-2 quote: market source and maker, price, size held as a
 * double, side, tier index and leg number.
 */
package com.brirador.sahara.quotefeed.level2;

public interface ILevel2QuoteLeg {
  String getMarketSource();
  void setMarketSource(String marketSoource);

  String getMarketMaker();
  void setMarketMaker(String marketMaker);

  double getPrice();
  void setPrice( double price) ;

  double getSize();
  void setSize(double size);

  int getSide();
  void setSide(int side);
  
  int getTierIndex();
  void setTierIndex(int tierIndex);

  int getLegNumber();
  void setLegNumber(int legNumber);
}
