/*
 * A query row carrying a comparable sequence key and a price besides date and volume.
 */
package com.brirador.sahara.quotefeed.query;

public interface RecordQueryData extends QueryData {
   
   /**
    * The source build version number.
    */
   public static final String VERSION = "20100924153255000";

   Comparable<?> getSequence() throws Exception;

   double getPrice() throws Exception;
}
