/*
 * Reports the constant 1 for every field of every symbol.
 */
package com.brirador.sahara.quotefeed.testfeed;

public class UnitQuoteFeed extends TestQuoteFeed {
  protected double getValue(String symbol) {
    return 1;
  }
}
