/*
 * Lazily created singleton facade whose instance methods all forward to one static
 * DefaultImmutableColumnsManager, so the singleton itself keeps no column data. Loading is
 * guarded: the first loadImmutableCustomColumns call delegates and sets a flag, later calls only
 * log a notice, while reLoadImmutableCustomColumns always delegates. The two static value getters
 * also forward, and their names are held in constants so callers can find them by name.
 */
package com.aldavio.utils.customcolumn;

import com.brirador.neuron.data.AbstractAccessMethod;
import com.brirador.utils.ICustomColumn;
import com.brirador.utils.Log;

import java.util.List;
import java.util.Map;
import java.util.Set;

	public class ImmutableColumnsManager
	{
		public static final String CUSTOM_COLUMN_STRING = "CustomColumn";

		/**
		 * Equals the name of getCustomColumnValue below, which its Javadoc says is invoked by
		 * name; the constant and the method must change together.
		 */
		public static final String STRING_METHOD_NAME = "getCustomColumnValue";

		/**
		 * Same pairing for getCustomColumnDoubleValue below.
		 */
		public static final String DOUBLE_METHOD_NAME = "getCustomColumnDoubleValue";
			
		private static ImmutableColumnsManager singleton;
				
		/**
		 * Created when the class is loaded and shared by all callers; every query and load goes
		 * through this delegate.
		 */
		private static IImmutableColumnsManager immutableColumnsManager = new DefaultImmutableColumnsManager();
			
		// concurrent access
		private static Boolean isAlreadyLoadedFlag = Boolean.valueOf(false);
	
		/**
		 * Private constructor of the singleton
		 */
		private ImmutableColumnsManager()
		{			
		}

		/**
		 * Synchronized so two threads calling at once cannot each create an instance.
		 */
		public static synchronized ImmutableColumnsManager getInstance()
		{
			if ( singleton == null )
			{
				// Construction
				singleton = new ImmutableColumnsManager();
			}
			return singleton;
		}
			
		public void loadImmutableCustomColumns()
		{
			// The check, the delegate load and the flag update run inside this block, so a caller
			// entering after the first load finishes sees true and only logs.
			synchronized (isAlreadyLoadedFlag)
			{
				if(!isAlreadyLoadedFlag.booleanValue()) 
				{
					immutableColumnsManager.loadImmutableCustomColumns();					
					// Set only after the delegate returns; if loading throws, the flag stays false
					// and a later call tries again.
					isAlreadyLoadedFlag = true;
				}
				else 
				{
					Log.notice(this.getClass().getName(), "loadImmutableCustomColumns",
						"Not loading Immutable CustomColumns as is already loaded");
				}
			}
		}
		
		/**
		 * Does not read or reset the load flag, so it runs whether or not the first load has
		 * happened.
		 */
		public void reLoadImmutableCustomColumns() 
		{
			immutableColumnsManager.reLoadImmutableCustomColumns();
		}
		
		public void clearImmutableColumns() {
			immutableColumnsManager.clearImmutableColumns();
		}
		
		public Map<Short,Map<String,AbstractAccessMethod>> getBlotterColumnToAccessMethodMap() {
			return immutableColumnsManager.getBlotterColumnToAccessMethodMap();
		}
		
		public Set<String> getColumnNames(Short iptsDataType) {
			return immutableColumnsManager.getColumnNames(iptsDataType);
		}
		
		public List<AbstractAccessMethod> getAccessMethods(Short iptsDataType) {
			return immutableColumnsManager.getAccessMethods(iptsDataType);
		}
		
		public AbstractAccessMethod getAccessMethod(Short iptsDataType, String columnName) {
			return immutableColumnsManager.getAccessMethod(iptsDataType, columnName);
		}
		
		public List<ICustomColumn> getCustomColumns(Short iptsDataType) {
			return immutableColumnsManager.getCustomColumns(iptsDataType);
		}
		
		public ICustomColumn getCustomColumn(Short iptsDataType, String columnName) {
			return immutableColumnsManager.getCustomColumn(iptsDataType, columnName);
		}
		
		/**
		 * getCustomColumnValue
		 * Static so that it can be invoked by name, see {@link #STRING_METHOD_NAME}.
		 * @throws ColumnNotFoundException
		 */
		public static String getCustomColumnValue(int iptsType, Object iptsData, String customColumnName) throws ColumnNotFoundException {
			// Uses the static delegate, so it works even if getInstance has never been called.
			return immutableColumnsManager.getCustomColumnValue(iptsType, iptsData, customColumnName);
		}
		
		/**
		 * getCustomColumnDoubleValue
		 * Static so that it can be invoked by name, see {@link #DOUBLE_METHOD_NAME}.
		 * @throws ColumnNotFoundException
		 */
		public static double getCustomColumnDoubleValue(int iptsType, Object iptsData, String customColumnName) throws ColumnNotFoundException {
			return immutableColumnsManager.getCustomColumnDoubleValue(iptsType, iptsData, customColumnName);
		}

		public boolean isImmutableColumnExists(Short iptsDataType, String columnName) {
			return immutableColumnsManager.isImmutableColumnExists(iptsDataType, columnName);
		}
		
		public String getColumnPath(Short iptsDataType, String columnName) {
			return immutableColumnsManager.getColumnPath(iptsDataType, columnName);
		}
		
		public void logLoadedColumns() {
			immutableColumnsManager.logLoadedColumns();
		}
		
		public void registerImmutableCustomColumns() {
			immutableColumnsManager.registerImmutableCustomColumns();
		}
	}
