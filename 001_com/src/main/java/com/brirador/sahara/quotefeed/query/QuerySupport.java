package com.brirador.sahara.quotefeed.query;

/**
 * Capability constants, one per data kind and mode. They are stateless and compared by reference,
 * because equals is not overridden.
 */
public final class QuerySupport {

   /** This provider supports historic {@link RecordQueryData}. */
   public static final QuerySupport HISTORIC_RECORD   = new QuerySupport();

   /** This provider supports historic {@link IntradayQueryData}. */
   public static final QuerySupport HISTORIC_INTRADAY = new QuerySupport();

   /** This provider supports historic daily data. */
   public static final QuerySupport HISTORIC_DAILY    = new QuerySupport();

   /** This provider supports streaming {@link RecordQueryData}. */
   public static final QuerySupport STREAMING_RECORD   = new QuerySupport();

   /** This provider supports streaming {@link IntradayQueryData}. */
   public static final QuerySupport STREAMING_INTRADAY = new QuerySupport();

   /** This provider supports streaming daily data. */
   public static final QuerySupport STREAMING_DAILY    = new QuerySupport();
}
