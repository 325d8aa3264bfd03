package com.brirador.sahara.quotefeed.query;

import com.brirador.utils.Log;
import com.brirador.utils.QuoteProvider;
import com.brirador.utils.TaskExecutor;
import com.aldavio.library.util.OneToManyMap;
import com.aldavio.library.util.Util;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Helper class for subclassing so that streaming queries are handled properly, i.e., they aren't re-created if they're duplicates,
 * and they're only unregistered when all sources have been unregistered.
 * 
 */
public abstract class StreamingQueryManager {

   /**
    * The queue's sourceID is the query ID, so events come back keyed by query ID and are fanned
    * out to sources.
    */
   private QueryResultQueue          queryResultQueue;
   /**
    * Maps a query ID to its sourceIDs. LinkedHashSet keeps registration order, so sources are
    * notified in the order they registered.
    */
   private OneToManyMap              queryIdToSourceIdsMap   = new OneToManyMap() {
                                                                @Override
                                                               protected Set createSet() {
                                                                  return new LinkedHashSet();
                                                               }
                                                             };
   /**
    * The inverse map; each source holds at most one query ID.
    */
   private Map                       sourceIdToQueryIdMap    = new HashMap();
   private TaskExecutor              executor                = new TaskExecutor();
   /**
    * The listener given to the constructor, also told when the adapter refuses a query.
    */
   private QueryResultQueueListener  listener;

   /**
    * 
    * 
    * @param listener Listener to be notified of data related to registered queries.  Data will be de-duped per source, i.e., one call per source,
    * even if multiple sources registered the exact same query.
    */
   public StreamingQueryManager(final QueryResultQueueListener listener) {
      
      this.listener = listener;
      this.queryResultQueue = new QueryResultQueue(QuoteProvider.getLevel1Adapter());
      this.queryResultQueue.addQueryResultListener(new QueryResultQueueListener() {

         /* (non-Javadoc)
          * @see com.brirador.sahara.quotefeed.query.QueryResultQueueListener#processData(java.lang.String, java.util.List, boolean, boolean)
          */
         public void processData(final String queryId, final List data, final boolean historic,
                  final boolean moreHistoric) {

            // Null when no source remains, for example after an unregister while the event was
            // queued. The event is then dropped.
            final Collection sourceIds = this.getSourceIds(queryId);
            
            if(sourceIds == null) {
               return;
            }

            for(final Iterator itr = sourceIds.iterator(); itr.hasNext(); ) {
               final String srcId =  (String) itr.next();
               
               listener.processData(srcId, data, historic, moreHistoric);
            }
         }
         
         /* (non-Javadoc)
          * @see com.brirador.sahara.quotefeed.query.QueryResultQueueListener#handleError(java.lang.String, com.brirador.sahara.quotefeed.query.QueryError)
          */
         public void handleError(final String queryId, final QueryError queryError) {
            
            final Collection sourceIds = this.getSourceIds(queryId);
            
            if(sourceIds == null) {
               return;
            }

            for(final Iterator itr = sourceIds.iterator(); itr.hasNext(); ) {
               final String srcId =  (String) itr.next();
               
               listener.handleError(srcId, queryError);
            }
         }
         
         private Collection getSourceIds(final String queryId) {
            
            // The set is copied under the manager lock, so listener calls run outside the lock and
            // concurrent register or unregister cannot break the iteration.
            synchronized(StreamingQueryManager.this) {
               
               final Set sourceIds = StreamingQueryManager.this.queryIdToSourceIdsMap.get(queryId);
               
               if(sourceIds == null || sourceIds.isEmpty()) {
                  return null;
               }
               
               // If the collection underlying the set changes concurrently, then a ConcurrentModificationException can get thrown.
               // To deal with that issue, a copy should be created if the queryID->sourceIds map is simultaneously being changed.
               final Collection result = new LinkedList(sourceIds);
               
               return result;
            }
         }
      });
      this.queryResultQueue.start();
      this.executor.start();
   }
   
   public synchronized void executeQuery(final String sourceID, final DataType dataType, final QueryType queryType, final List selectFields, final Map whereFields) {
      
      final String queryId = getQueryId(sourceID, dataType, queryType, selectFields, whereFields);
      
      // Handle situation where one source has this query ID, but now has another ID.
      // That's unusual, but possible.
      final String oldQueryId = (String) this.sourceIdToQueryIdMap.get(sourceID);
      if(oldQueryId != null) {
         // Repeating the same query for the same source is a no-op. A different query first
         // releases the old one.
         if(Util.equals(oldQueryId, queryId)) {
            return;
         } else {
            unregister(sourceID);
         }
      }

      final Set sourceIds = this.queryIdToSourceIdsMap.get(queryId);
      
      // Only the first source for a query ID starts the adapter query. It runs asynchronously, so
      // the mappings below are still recorded; a failure drops them and tells the sources.
      if(sourceIds == null || sourceIds.isEmpty()) {

         this.executor.execute(new Runnable() {
            
            /* (non-Javadoc)
             * @see java.lang.Runnable#run()
             */
            public void run() {

               Log.info(this.getClass().getName(), "executeQuery", "Register streaming query: " + queryId);

               // The checked exception needs to be handled here
               try {
                  StreamingQueryManager.this.queryResultQueue.executeQuery(queryId, dataType, queryType, selectFields, whereFields);

               } catch (final Exception e) {
                  Log.logException(Log.ERROR, e);

                  // The sources of the refused query are released, so a later executeQuery starts
                  // it anew instead of sharing it, and each is told outside the lock.
                  final List releasedIds = new LinkedList();
                  synchronized(StreamingQueryManager.this) {
                     final Set registered = StreamingQueryManager.this.queryIdToSourceIdsMap.get(queryId);
                     if(registered != null) {
                        releasedIds.addAll(registered);
                     }
                     for(final Iterator itr = releasedIds.iterator(); itr.hasNext(); ) {
                        final String srcId = (String) itr.next();
                        StreamingQueryManager.this.sourceIdToQueryIdMap.remove(srcId);
                        StreamingQueryManager.this.queryIdToSourceIdsMap.remove(queryId, srcId);
                     }
                  }
                  for(final Iterator itr = releasedIds.iterator(); itr.hasNext(); ) {
                     StreamingQueryManager.this.listener.handleError((String) itr.next(), new QueryError());
                  }
               }
            }
         });
      }
      
      // Recorded under the lock before the task runs, so a second source arriving later sees a
      // non-empty set and shares the query.
      this.sourceIdToQueryIdMap.put(sourceID, queryId);
      this.queryIdToSourceIdsMap.put(queryId, sourceID);
   }
   
   /**
    * An unknown sourceID is ignored. The adapter query is released only when its last source
    * leaves.
    */
   public synchronized void unregister(final String sourceID) {
      
      final String queryId = (String) this.sourceIdToQueryIdMap.remove(sourceID);

      if(queryId == null) {
         return;
      }

      this.queryIdToSourceIdsMap.remove(queryId, sourceID);
      
      final Set sourceIds = this.queryIdToSourceIdsMap.get(queryId);
      
      if(sourceIds == null || sourceIds.isEmpty()) {

         this.executor.execute(new Runnable() {
            
            /* (non-Javadoc)
             * @see java.lang.Runnable#run()
             */
            public void run() {

               Log.info(this.getClass().getName(), "unregister", "Unregister streaming query: " + queryId);

               try {
                  StreamingQueryManager.this.queryResultQueue.unregister(queryId);

               } catch (final Exception e) {
                  Log.logException(Log.ERROR, e);
               }
            }
         });
      }
   }

   public QueryResultQueue getQueryResultQueue() {
      
      return this.queryResultQueue;
   }

   /**
    * Sources that return equal IDs share one adapter query, so an ID must be equal for identical
    * queries.
    */
   public abstract String getQueryId(String sourceID, DataType dataType, QueryType queryType, List selectFields, Map whereFields);

   public TaskExecutor getExecutor() {
      
      return this.executor;
   }
}
