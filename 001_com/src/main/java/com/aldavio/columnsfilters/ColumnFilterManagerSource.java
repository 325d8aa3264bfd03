/*
 * Hands out one lazily created ColumnFilterManager; synchronizing the getter stops two first
 * callers from each building their own.
 */
package com.aldavio.columnsfilters;

public class ColumnFilterManagerSource {
	
	private static IColumnFilterManager columnFilterManager;

	public synchronized static IColumnFilterManager  getColumnFilterManager() {
		if (columnFilterManager == null){
			columnFilterManager = new ColumnFilterManager();
		}
		return columnFilterManager;
	}
	
}
