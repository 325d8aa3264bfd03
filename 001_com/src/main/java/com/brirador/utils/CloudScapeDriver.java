package com.brirador.utils;

/** 
 * Creates the TradeDB database; the argument is not used.
 */
public class CloudScapeDriver {
  /**
   * The argument is ignored. Constructing the object creates the database.
   */
  public CloudScapeDriver(String args) {
    new CreateTradeDB("TradeDB");
  }
}
