/*
 * Stores metric values as a map from user name to a row, where each row maps a column name to a
 * value, alongside a separate list that forms the column schema. Rows and the schema are not tied
 * together: setValue accepts any column name, and removing a column leaves its values in the rows.
 * Methods lock the instance and also the column list while iterating over it, so the iteration
 * cannot race with list changes made through these methods.
 */
package com.aldavio.user.metrics;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * A table of metric values per user, together with the column schema.
 * Note that getTable() and getAllColumns() return the live collections.
 * 
 */
public class UserMetrics implements Serializable
{
   private static final long serialVersionUID = 0L;

   private Map<String, Map<String, Serializable>> table =
         Collections.synchronizedMap(new HashMap<String, Map<String, Serializable>>());
   private List<UserMetricsColumn> columns =
         Collections.synchronizedList(new ArrayList<UserMetricsColumn>());

   public synchronized void addColumn(UserMetricsColumn column)
   {
      // Duplicates are detected with UserMetricsColumn.equals, so a column with the same name and
      // category but a different type is still added.
      synchronized(columns) {
         // Skip columns that are already part of the schema.
         if(columns.contains(column)) {
            return;
         }
         columns.add(column);
      }
   }
   public synchronized void addColumn(String columnName, String category, Class<?> type)
   {
      addColumn(new UserMetricsColumn(columnName, category, type));
   }
   public synchronized void removeColumn(String columnName)
   {
      synchronized(columns) {
         for(Iterator<UserMetricsColumn> i = columns.iterator(); i.hasNext();) {
            UserMetricsColumn column = i.next();
            // Matching is by name only, and just the first match is removed.
            if(column.getColumnName().equals(columnName)) {
               i.remove();
               return;
            }
         }
      }
   }
   public synchronized void removeColumn(UserMetricsColumn column)
   {
      removeColumn(column.getColumnName());
   }

   public synchronized List<UserMetricsColumn> getAllColumns()
   {
      return columns;
   }
   public synchronized List<UserMetricsColumn> getColumns(String category)
   {
      // A new list is returned, holding the columns whose category equals the argument. A null
      // category throws a NullPointerException.
      List<UserMetricsColumn> sublist = Collections.synchronizedList(new ArrayList<UserMetricsColumn>());
      synchronized(columns) {
         for(UserMetricsColumn userMetricsColumn : columns) {
            if(category.equals(userMetricsColumn.getCategory())) {
               sublist.add(userMetricsColumn);
            }
         }
      }
      return sublist;
   }
   public synchronized List<String> getColumnCategories()
   {
      // Returns the distinct categories in the order they are first seen. For example, columns in
      // categories A, B, A give the list [A, B].
      List<String> categories = Collections.synchronizedList(new ArrayList<String>());
      synchronized(columns) {
         for(UserMetricsColumn userMetricsColumn : columns) {
            if(!categories.contains(userMetricsColumn.getCategory())) {
               categories.add(userMetricsColumn.getCategory());
            }
         }
      }
      return categories;
   }

   public synchronized void setValue(String userName, String columnName, Serializable value)
   {
      Map<String, Serializable> row = getRow(userName);
      if(row == null) {
         // A row is created the first time any value is set for a user.
         row = Collections.synchronizedMap(new HashMap<String, Serializable>());
         table.put(userName, row);
      }
      row.put(columnName, value);
   }

   public synchronized Serializable getValue(String userName, String columnName)
   {
      Map<String, Serializable> row = getRow(userName);
      // A null result means either that the user is unknown or that the column is not set, and
      // callers cannot tell which.
      if (row == null) {
         return null;
      }
      return row.get(columnName);
   }
   public synchronized void removeUser(String userName)
   {
      table.remove(userName);
   }

   public synchronized Map<String, Serializable> getRow(String userName)
   {
      return table.get(userName);
   }

   public synchronized Map<String, Map<String, Serializable>> getTable()
   {
      return table;
   }

   private synchronized void writeObject(ObjectOutputStream stream) throws IOException
   {
      // Default serialization runs under the instance lock, so methods of this class cannot change
      // the object while it is being written.
      stream.defaultWriteObject();
   }
   private synchronized void readObject(ObjectInputStream stream) throws IOException,
                                                                         ClassNotFoundException
   {
      stream.defaultReadObject();
   }
}
