package com.brirador.sahara.quotefeed.query;

/**
 * Stateless constants; equals and hashCode are not overridden. A map keyed by them therefore
 * matches only these exact instances.
 */
public final class WhereFields {

   /** Symbol of the security that is being searched for.
    * The type is {@link String}.
    */
   public static final WhereFields SECURITY                                 = new WhereFields();

   /**
    * Start date/time of query.
    * The type is {@link java.util.Date} in local timezone.
    */
   public static final WhereFields START_DATE_TIME                          = new WhereFields();

   /**
    * End date/time of query.
    * The type is {@link java.util.Date} in local timezone.
    */
   public static final WhereFields END_DATE_TIME                            = new WhereFields();

   /**
    * In case the Data type is interval, the interval which is used to query times.
    */
   public static final WhereFields INTERVAL_MINUTES                  = new WhereFields();
}
