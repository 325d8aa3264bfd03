/*
 * Adds open, high, low and close prices to a query row's date and volume; every getter may throw.
 */
package com.brirador.sahara.quotefeed.query;

public interface IntradayQueryData extends QueryData {

   /**
    * The source build version number.
    */
   public static final String VERSION = "20100812175525000";

   double getOpen() throws Exception;

   double getHigh() throws Exception;

   double getLow() throws Exception;

   double getClose() throws Exception;
}
