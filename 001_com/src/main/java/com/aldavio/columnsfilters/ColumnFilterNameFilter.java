package com.aldavio.columnsfilters;

public interface ColumnFilterNameFilter {

	/**
	 * Short is boxed, so exchangeKey may be null for implementations to handle.
	 */
	boolean accept(Short exchangeKey,String columnFilterName);
	
}
