package com.aldavio.utils.customcolumn;

import com.brirador.neuron.data.AbstractAccessMethod;
import com.brirador.utils.ICustomColumn;

import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * IImmutableColumnsManager.java
 * <br/>
 * This interface defines the methods used for retrieving the information
 * about the immutable custom columns, such as column names, accessors etc.
 *
 */
public interface IImmutableColumnsManager
{
   /**
    * This method is called to load the immutable columns.
    * If this is called on launch, then all the immutable columns will get loaded.
    * You can then register these columns or do other operation.
    */
   public void loadImmutableCustomColumns();

   /**
    * This method is called to re-load the immutable columns.
    */
   public void reLoadImmutableCustomColumns();

   /**
    * Clears all the maps holding the immutable custom column information.
    */
   public void clearImmutableColumns();
   
   /**
    * Returns the unmodifiable Map of Blotter Type to Map of Column Names to Abstract Access Method.
    */
   Map<Short,Map<String,AbstractAccessMethod>> getBlotterColumnToAccessMethodMap();

   /**
    * Returns the unmodifiable Set of Column Names for the given Blotter Type.
    * Returns null if not found for the blotter type.
    */
   Set<String> getColumnNames(Short iptsData);

   /**
    * Returns the List of Access Method for the given Blotter Type.
    * The method returned is a copy of the actual list, however, each access method
    * is not copied, and so any changes in the access method, also change the actual
    * access method
    * Returns null if not found for the blotter type.
    */
   List<AbstractAccessMethod> getAccessMethods(Short iptsData);

   /**
    * Returns the Access Method  for the given Blotter Type and Column Name.
    * Returns null if the column is not found.
    */
   AbstractAccessMethod getAccessMethod(Short iptsData, String columnName);

   /**
    * Returns a copy of the List List of Custom Column for the given Blotter Type.
    * The method returned is a copy of the actual list, however, each custom column
    * is not copied, and so any changes in the custom column, also change the actual
    * custom column.
    * Returns null if not found for the blotter type.
    */
   List<ICustomColumn> getCustomColumns(Short iptsData);

   /**
    * Returns the Custom Column for the given Blotter Type and Column Name.
    * Returns null if the column is not found.
    */
   ICustomColumn getCustomColumn(Short iptsData, String columnName);

   /**
    * Checks whether the given column exists in the Access Method or not.
    * @param iptsData Blotter Type
    * @param columnName The name of the column to check for.
    * @return true if the column exists, else returns false
    */
   boolean isImmutableColumnExists(Short iptsData, String columnName);

   /**
    * Returns the path (location of the ICustomColumn class) for the
    * specified column name and blotter type
    * @param iptsData Blotter Type
    * @param columnName The name of the column to check for.
    * @return The path containing the column.
    */
   String getColumnPath(Short iptsData, String columnName);

   /**
    * Logs the immutable columns loaded.
    */
   void logLoadedColumns();

   /**
    * This method will register all the Access Method modeled from the immutable
    * columns present, with the AccessMethodUtilities.
    * An additional check is made to see if there are base access methods available,
    * if so, the base access methods are retrieved and added to the immutable access methods,
    * so as to obtain the full list.
    */
   void registerImmutableCustomColumns();

   /**
    * This method will be called by the dynamic access methods of immutable columns.
    * @param dataType The data type
    * @param obj The data object like Basket, Wave etc
    * @param columnName The column name
    * @return The value of the ICustomColumn
    */
   String getCustomColumnValue(int dataType, Object obj, String columnName) throws ColumnNotFoundException;

   /**
    * This method will be called by the dynamic access methods of immutable columns.
    * @param dataType The data type
    * @param obj The data object like Basket, Wave etc
    * @param columnName The column name
    * @return The value of the ICustomColumn
    */
   double getCustomColumnDoubleValue(int dataType, Object obj, String columnName) throws ColumnNotFoundException;

}
