package com.aldavio.columnsfilters;

/**
 * 
 * Factory pattern for creating new columns
 */
public interface IColumnWrapperFactory<T extends IColumnWrapper>{

	/**
	 * Each call returns a new wrapper. Implementations build by reflection, hence the broad throws
	 * clause.
	 */
	public T getColumnWrapper() throws Exception;

	

}
