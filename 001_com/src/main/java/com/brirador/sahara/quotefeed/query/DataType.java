package com.brirador.sahara.quotefeed.query;

/**
 * Each constant is a distinct stateless instance. The class does not override equals, so compare
 * constants by reference, for example dataType == DataType.INTRADAY.
 */
public final class DataType {

   /**
    * Data type when data rows are returned
    * via the {@link QueryResultListener#processData(java.util.List, boolean, boolean)} event
    * will be instances of {@link RecordQueryData}.
    */
   public static final DataType RECORD                                         = new DataType();

   /**
    * Data type when data rows are returned
    * via the {@link QueryResultListener#processData(java.util.List, boolean, boolean)} event
    * will be instances of {@link IntradayQueryData}.
    */
   public static final DataType INTRADAY                                       = new DataType();

   /**
    * Data type for daily data rows returned
    * via the {@link QueryResultListener#processData(java.util.List, boolean, boolean)} event.
    */
   public static final DataType DAILY                                          = new DataType();
}
