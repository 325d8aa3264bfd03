package com.brirador.sahara.quotefeed.query;

/**
 * Stateless constants compared by reference. TICK and BAR share this type with the three delivery
 * modes.
 */
public final class QueryType {

   /**
    * Query is intended to retrieve historic data only.
    */
   public static final QueryType HISTORIC              = new QueryType();

   /**
    * Query is intended to retrieve streaming (live) data only.
    */
   public static final QueryType STREAMING             = new QueryType();

   /**
    * Query is intended to retrieve both historic data and then
    * start streaming live (current data).
    */
   public static final QueryType HISTORIC_AND_STREAMING = new QueryType();
   
   public static final QueryType TICK                  = new QueryType();
   
   public static final QueryType BAR                   = new QueryType();
}
