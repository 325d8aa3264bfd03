/*
 * Reports the constant 2 for every field of every symbol.
 */
package com.brirador.sahara.quotefeed.testfeed;

public class TwoQuoteFeed extends TestQuoteFeed {
  protected double getValue(String symbol) {
    return 2;
  }
}
