package com.aldavio.user.metrics;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * Provides a user metrics service.
 */
public interface IUserMetricsSource
{
   /**
    * Returns the fixed column schema as well as all known values for each...
    * @return the fixed column schema as well as all known values for each
    */
   public UserMetrics getUserMetrics();
   /**
    * Updates the metrics for all given users.  This method assumes that the userIDs and metrics
    * are given in the same order.
    * @param userIDs the user IDs to update
    * @param metrics the metrics for each corresponding user ID
    */
   public void update(String[] userIDs, Map<String, Serializable>[] metrics);
   /**
    * Updates the metrics for the given user ID.
    * @param userID the user ID
    * @param metrics the metrics
    */
   public void update(String userID, Map<String, Serializable> metrics);

   /**
    * Adds the specified column(s) to the schema. 
    * @param columns the column(s) to add
    */
   public void addColumns(List<UserMetricsColumn> columns);

   /**
    * Removes the specified column(s) from the schema.
    * @param columns the column(s) to remove
    */
   public void removeColumns(List<UserMetricsColumn> columns);
}
