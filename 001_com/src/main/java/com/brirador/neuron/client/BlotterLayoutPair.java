/*
 * Holds a blotter number, a layout name and an int index, all set once by the constructor and only
 * read afterwards.
 */
package com.brirador.neuron.client;

public class BlotterLayoutPair
{
  private int blotterNum;
  private int bnlnindex;
  private String layoutName;


  public BlotterLayoutPair(int blotterNum, String layoutName, int bnlnindex)
  {
    this.blotterNum = blotterNum;
    this.layoutName = layoutName;
    this.bnlnindex = bnlnindex;
  }

  public int getBlotterNum()
  {
    return blotterNum;
  }

  public String getLayoutName()
  {
    return layoutName;
  }

  public int getBnlnndex()
  {
    return bnlnindex;
  }

}
