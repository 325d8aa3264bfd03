/*
 * Describes one schema column by its name, category and value type. equals compares all three
 * fields, hashCode combines only the name and category, and compareTo orders by category and then
 * by name while ignoring the type. Two equal columns therefore always share a hash code.
 */
package com.aldavio.user.metrics;

import java.io.Serializable;

public class UserMetricsColumn implements Serializable, Comparable<UserMetricsColumn>
{
   private static final long serialVersionUID = 0L;

   private String columnName;
   private String category;
   private Class<?> type;

   /**
    * Leaves every field null. The setters must fill in the fields before the object is compared,
    * hashed or placed in a schema, because those operations dereference the fields.
    */
   public UserMetricsColumn()
   {
      // Default constructor.
   }
   public UserMetricsColumn(String columnName, String category, Class<?> type)
   {
      this.category = category;
      this.columnName = columnName;
      this.type = type;
   }
   public String getColumnName()
   {
      return columnName;
   }
   public void setColumnName(String columnName)
   {
      this.columnName = columnName;
   }
   public String getCategory()
   {
      return category;
   }
   public void setCategory(String category)
   {
      this.category = category;
   }
   public Class<?> getType()
   {
      return type;
   }
   public void setType(Class<?> type)
   {
      this.type = type;
   }
   public void setAll(UserMetricsColumn column)
   {
      // Copies the field references from the other column, so both columns then describe the same
      // column.
      this.columnName = column.columnName;
      this.category = column.category;
      this.type = column.type;
   }
   /**
    * Orders columns by category, then by column name.
    */
   public int compareTo(UserMetricsColumn u)
   {
      // Columns that differ only in type compare as 0 here even though equals reports them as
      // different.
      int result = category.compareTo(u.category);
      if(result == 0) {
         result = columnName.compareTo(u.columnName);
      }
      return result;
   }
   /**
    * Two columns are equal when name, category and type all match.
    */
   public boolean equals(Object obj)
   {
      if(!(obj instanceof UserMetricsColumn)) {
         return false;
      }
      UserMetricsColumn u = (UserMetricsColumn) obj;
      return columnName.equals(u.columnName)
                  && category.equals(u.category)
                  && type.equals(u.type);
   }
   public int hashCode()
   {
      return  columnName.hashCode() ^ category.hashCode();
   }
}
