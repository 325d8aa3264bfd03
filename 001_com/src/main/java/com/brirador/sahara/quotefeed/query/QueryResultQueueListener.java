package com.brirador.sahara.quotefeed.query;

import java.util.List;

/**
 * Update interface used when queries are being queued via {@link QueryResultQueue}.
 * 
 */
public interface QueryResultQueueListener {
   
   /**
    * 
    * @param sourceID The sourceID registered for the query.
    * @param data
    * @param historic
    * @param moreHistoric
    */
   void processData(String sourceID, List data, boolean historic, boolean moreHistoric);

   /**
    * 
    * @param sourceID The sourceID registered for the query.
    * @param queryError
    */
   void handleError(String sourceID, QueryError queryError);
}
