/*
 * Puts a queue between quote adapter query callbacks and consumers. Each executeQuery registers an
 * inner listener tagged with a source ID, and that listener only appends elements to a shared
 * queue. One worker thread, created by start, waits on queueMonitor, takes elements in FIFO order
 * and replays each one, with its source ID, to every registered QueryResultQueueListener. Listener
 * code therefore runs on that worker and not on the thread that reported the result. Until start
 * is called, callbacks only accumulate, and an optional maximum size drops the oldest elements
 * when it is exceeded.
 */
package com.brirador.sahara.quotefeed.query;

import com.brirador.sahara.quotefeed.IQuoteAdapter;
import com.brirador.utils.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 *
 * Generic results queue for when using alternative queries directly with Quote Feed. 
 *
 */
public class QueryResultQueue {

   private IQuoteAdapter          quoteAdapter;

   /**
    * One queued callback, either a data batch (isData true) or an error, stamped with the source
    * ID it belongs to.
    */
   private class QueueElement {
      
      private String sourceID;
      private boolean isData = true;
      private List data;
      private boolean historic;
      private boolean moreHistoric;
      private QueryError queryError;
      
      public QueueElement(final String sourceID, final List data, final boolean historic, final boolean moreHistoric) {
         this.sourceID = sourceID;
         this.data = data;
         this.historic = historic;
         this.moreHistoric = moreHistoric;
      }
      
      public QueueElement(final String sourceID, final QueryError queryError) {
         this.isData = false;
         this.sourceID = sourceID;
         this.queryError = queryError;
      }
      
      /**
       * Runs on the worker thread and dispatches to the matching fan-out method of the outer
       * queue.
       */
      public void fireEvent() {
         if(isData) {
            QueryResultQueue.this.onProcessData(sourceID, data, historic, moreHistoric);
         } else {
            QueryResultQueue.this.onHandleError(sourceID, queryError);
         }
      }
   }
   
   /**
    * Adapter-facing listener bound to one source ID; it never calls consumers itself, it only
    * enqueues, so the reporting thread does no consumer work.
    */
   private class QueryResultListenerImpl implements QueryResultListener {
      
      private String sourceID;
      
      public QueryResultListenerImpl(final String sourceID) {
         this.sourceID = sourceID;
      }

      /* (non-Javadoc)
       * @see com.brirador.sahara.quotefeed.query.QueryResultListener#processData(java.util.List, boolean, boolean)
       */
      public void processData(final List data, final boolean historic, final boolean moreHistoric) {
         QueryResultQueue.this.enqueue(new QueueElement(this.sourceID, data, historic, moreHistoric));
      }

      /* (non-Javadoc)
       * @see com.brirador.sahara.quotefeed.query.QueryResultListener#handleError(com.brirador.sahara.quotefeed.query.QueryError)
       */
      public void handleError(final QueryError queryError) {
         QueryResultQueue.this.enqueue(new QueueElement(this.sourceID, queryError));
      }
      
   }

   /**
    * Source ID to inner listener for each live query, used both to reject a duplicate ID and to
    * find the listener to unregister.
    */
   private Map                    queryResultQueueListenerMap      = Collections.synchronizedMap(new HashMap());
   private List                   queryResultQueueListeners        = Collections.synchronizedList(new ArrayList());
   /**
    * Pending elements; add, trim and take all happen under queueMonitor, which is also the object
    * the worker waits on.
    */
   private List                   queue                            = Collections.synchronizedList(new LinkedList());
   /**
    * Guards creating and clearing the thread field, so start cannot launch a second worker while
    * one is still recorded.
    */
   private Object                 threadMonitor                    = new Object();
   private Object                 queueMonitor                     = new Object();
   private Thread                 thread;
   /**
    * Volatile because the worker reads it outside any lock and stop writes it from another thread.
    */
   private volatile boolean       running;
   /**
    * Any value of zero or less, including the default -1, means the queue is unbounded.
    */
   private int                    maxQueueSize                     = -1;
   
   public QueryResultQueue(final IQuoteAdapter quoteAdapter) {
      this.quoteAdapter = quoteAdapter;
      
      // Wait for start to be called before actually processing the (realtime) callbacks.
   }
   
   /**
    * Appends at the tail, then removes from the head until the size fits the limit, so the oldest
    * results are lost first; with a limit of 3 and a fourth element added, the first is dropped.
    * notifyAll wakes the worker waiting in threadLoop.
    */
   private void enqueue(final QueueElement element) {
      
      synchronized(this.queueMonitor) {
         this.queue.add(element);
         
         if(this.maxQueueSize > 0) {
            while(this.queue.size() > this.maxQueueSize) {
               queue.remove(0);
            }
         }
         
         this.queueMonitor.notifyAll();
      }
   }
   
   public void start() {
      synchronized(this.threadMonitor) {
         // Calling start again while a worker exists does nothing.
         if(this.thread != null) {
            return;
         }

         this.running = true;
         this.thread = new Thread() {
            
            public void run() {
               try {
                  while(QueryResultQueue.this.running) {
                     threadLoop();
                  }
               } finally {
                  // The worker clears the field under the same monitor start checks, after which
                  // start can create a new worker.
                  synchronized(QueryResultQueue.this.threadMonitor) {
                     QueryResultQueue.this.thread = null;
                  }
               }
            }
         };
         this.thread.start();
      }
   }
   
   /**
    * Waits for the next queued element and fires its event.
    */
   private void threadLoop() {

      try {
         QueueElement element = null;
         
         synchronized (this.queueMonitor) {
   
            // The loop rechecks running after each wake, because stop uses notifyAll to end the
            // wait; elements still queued at that point are left unfired.
            while (this.running && this.queue.size() == 0) {
               this.queueMonitor.wait();
            }
   
            if (this.running && this.queue.size() > 0) {
               element = (QueueElement) this.queue.remove(0);
            }
         }
         
         // The event is fired outside queueMonitor, so a slow listener does not block enqueue.
         if(element != null) {
            element.fireEvent();
         }
   
      } catch (final Throwable t) {
         // Any Throwable, including one from a listener or an interrupted wait, is logged, and the
         // worker pauses one second before the next iteration.
         Log.error("QueryResultQueue", "threadLoop", t);
         
         try {
            // Sleep for a second to avoid getting in a loop.
            Thread.sleep(1000);
         } catch (final InterruptedException e) {
            // Do nothing.
         }
      }
   }
   
   public void stop() {
      // running is cleared before the notify so a worker woken from wait sees false and exits.
      this.running = false;

      synchronized(this.queueMonitor) {
         this.queueMonitor.notifyAll();
      }
      
      // Local copy, since the worker may null the field concurrently while it exits.
      final Thread thread = this.thread;
      
      try {
         if(thread != null) {
            // Waits at most 10 000 ms; queries stay registered with the adapter after stop.
            thread.join(10 * 1000);
         }
      } catch (final Exception e) {
         // Ignore
       }
   }

   private void onProcessData(final String sourceID, final List data, final boolean historic, final boolean moreHistoric) {
      
      // Holding the list's own lock for the whole fan-out makes add and remove wait until dispatch
      // ends; listeners are called in registration order.
      synchronized(this.queryResultQueueListeners) {
         for(int i=0; i<this.queryResultQueueListeners.size(); i++) {

            final QueryResultQueueListener queryResultQueueListener = (QueryResultQueueListener) this.queryResultQueueListeners.get(i);
            queryResultQueueListener.processData(sourceID, data, historic, moreHistoric);
         }
      }

   }

   private void onHandleError(final String sourceID, final QueryError queryError) {
      
      synchronized(this.queryResultQueueListeners) {
         for(int i=0; i<this.queryResultQueueListeners.size(); i++) {

            final QueryResultQueueListener queryResultQueueListener = (QueryResultQueueListener) this.queryResultQueueListeners.get(i);
            queryResultQueueListener.handleError(sourceID, queryError);
         }
      }

   }

   public void addQueryResultListener(final QueryResultQueueListener queryResultQueueListener) {
      
      // The same listener added twice is called twice; remove drops one occurrence.
      this.queryResultQueueListeners.add(queryResultQueueListener);
   }
   
   public void removeQueryResultListener(final QueryResultQueueListener queryResultQueueListener) {
      
      this.queryResultQueueListeners.remove(queryResultQueueListener);
   }

   /**
    * 
    * @param sourceID The sourceID for this query.  Used when updates are fed into the QueryResultQueueListener, so that the listener knows where the data came from. 
    * @param dataType
    * @param queryType
    * @param selectFields
    * @param whereFields
    * @throws Exception
    */
   public void executeQuery(final String sourceID, final DataType dataType, final QueryType queryType, final List selectFields, final Map whereFields) throws Exception {
      
      // The ID is reserved under the map lock before the adapter is called, so a second call with
      // the same ID fails even while the first is in progress.
      final QueryResultListenerImpl listener = new QueryResultListenerImpl(sourceID);
      
      synchronized(this.queryResultQueueListenerMap) {
         
         if(this.queryResultQueueListenerMap.containsKey(sourceID)) {
            throw new Exception("SourceID " + sourceID + " is already registered.");
         }
         
         this.queryResultQueueListenerMap.put(sourceID, listener);
      }
      
      try {
         // If the adapter throws, the reservation is undone so the ID can be used again, and the
         // exception is rethrown unchanged.
         this.quoteAdapter.executeQuery(dataType, queryType, selectFields, whereFields, listener);
         
      } catch (final Exception e) {
         
         this.queryResultQueueListenerMap.remove(sourceID);
         throw e;
      }
   }

   public void unregister(final String sourceID) throws Exception {
   
      final QueryResultListenerImpl listener;
      
      synchronized(this.queryResultQueueListenerMap) {
         
         // The mapping is removed under the lock, but the adapter call below is made outside it.
         listener = (QueryResultListenerImpl) this.queryResultQueueListenerMap.remove(sourceID);
      }
      
      this.quoteAdapter.unregister(listener);
   }
   
   /**
    * Map entries are removed as they are unregistered, so these sourceIDs can be used again.
    */
   public void unregisterAll() throws Exception {
      
      synchronized(this.queryResultQueueListenerMap) {
       
         for(final Iterator i = this.queryResultQueueListenerMap.values().iterator(); i.hasNext(); ) {
            
            final QueryResultListenerImpl listener = (QueryResultListenerImpl) i.next();
            // If the adapter throws here, the loop stops before i.remove, so this entry and the
            // unvisited ones stay mapped.
            this.quoteAdapter.unregister(listener);
            i.remove();
         }
      }
   }
   
   public int getQueueSize() {
      
      // Read without queueMonitor, so the size is only a snapshot.
      return this.queue.size();
   }

   public void setMaxQueueSize(final int maxQueueSize) {
   
      // Applies on the next enqueue; elements beyond a lowered limit are trimmed then, not now.
      this.maxQueueSize = maxQueueSize;
   }
   
   public int getMaxQueueSize() {
   
      return this.maxQueueSize;
   }
}
