package com.brirador.sahara.quotefeed.query;

import java.util.List;

/**
 * Callback for one running query; QueryResultQueue creates one per sourceID.
 */
public interface QueryResultListener {
   
   /**
    * Called when available, but not necessarily every time, when a query is executing.
    *  
    * @param data
    * @param historic
    * @param moreHistoric
    */
   void processData(List data, boolean historic, boolean moreHistoric);

   void handleError(QueryError queryError);
}
