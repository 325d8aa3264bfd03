/*
 * Each call builds a new filter of the prototype's runtime class via its no-argument constructor;
 * no prototype state is copied.
 */
package com.aldavio.columnsfilters;

import com.brirador.utils.ICustomFilter;

/**
 * 
 * Factory pattern for creating new custom filter
 */
public class CustomFilterFactory {

	private ICustomFilter customFilter;
	public CustomFilterFactory(ICustomFilter customFilter) {
		this.customFilter = customFilter;
	}

	
	public ICustomFilter getCustomFilter() throws Exception {
		ICustomFilter newfilter = (ICustomFilter) customFilter.getClass().newInstance();
		return newfilter;
	}

}
