/*
 * Pairs a filter with a caller-supplied name; the name is not read from the filter, so the two are
 * stored independently.
 */
package com.aldavio.columnsfilters;

import com.brirador.utils.ICustomFilter;

public class FilterWrapper {

	private ICustomFilter customFilter;
	private String name;
	
	public FilterWrapper(String name, ICustomFilter customFilter ) {
		this.customFilter = customFilter;
		this.name = name;

	}

	public ICustomFilter getCustomFilter() {
		return customFilter;
	}

	
	public String getName() {
		return name;
	}


	

}
