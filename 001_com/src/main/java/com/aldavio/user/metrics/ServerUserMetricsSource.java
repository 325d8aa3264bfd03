/*
 * Backs every instance with one static UserMetrics table, so all instances share the same data.
 * Every mutating method locks on that table, so a batch of changes is not interleaved with other
 * changes made through this class.
 */
package com.aldavio.user.metrics;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * A server-side implementation of the user metrics source.
 * 
 */
public final class ServerUserMetricsSource implements IUserMetricsSource
{
   private static final UserMetrics USER_METRICS = new UserMetrics();

   public UserMetrics getUserMetrics()
   {
      return USER_METRICS;
   }

   public void update(String[] userIDs, Map<String, Serializable>[] metrics)
   {
      // Hold the lock across all updates so they are applied as one batch.
      synchronized(USER_METRICS) {
         // The arrays are paired by index, so metrics must be at least as long as userIDs. The
         // nested update takes the same monitor again, which Java permits because the lock is
         // reentrant.
         for(int i = 0; i < userIDs.length; ++i) {
            update(userIDs[i], metrics[i]);
         }
      }
   }
   public void update(String userID, Map<String, Serializable> metrics)
   {
      // A null map is ignored, and this also skips null entries inside a batch.
      if (metrics == null) {
         return;
      }
      synchronized(USER_METRICS) {
         Map<String, Serializable> row = USER_METRICS.getRow(userID);
         // An empty map for an unknown user creates no row, because setValue is never called.
         if(row == null) {
            // Unknown user: setValue creates the row.
            for(Map.Entry<String, Serializable> entry : metrics.entrySet()) {
               USER_METRICS.setValue(userID, entry.getKey(), entry.getValue());
            }
         }
         else {
            for(Map.Entry<String, Serializable> entry : metrics.entrySet()) {
               // Values are written straight into the existing row map, which is itself a
               // synchronized map.
               row.put(entry.getKey(), entry.getValue());
            }
         }
      }
   }

   public void addColumns(List<UserMetricsColumn> columns)
   {
      synchronized(USER_METRICS) {
         for(UserMetricsColumn column : columns) {
            USER_METRICS.addColumn(column);
         }
      }
   }
   public void removeColumns(List<UserMetricsColumn> columns)
   {
      synchronized(USER_METRICS) {
         for(UserMetricsColumn column : columns) {
            USER_METRICS.removeColumn(column);
         }
      }
   }
}
