/*
 * Base query row giving a date and a volume; either getter may throw.
 */
package com.brirador.sahara.quotefeed.query;

import java.util.Date;

public interface QueryData {

   /**
    * The source build version number.
    */
   public static final String VERSION = "20100810133150000";

   Date getDate() throws Exception;

   double getVolume() throws Exception;
}
