package com.aldavio.columnsfilters;

public interface ColumnFilterNameFilter {

	/**
	 * Short is boxed, so ptsDataType may be null for implementations to handle.
	 */
	boolean accept(Short ptsDataType,String columnFilterName);
	
}
