/*
 * Makes column wrappers from a prototype CustomColumnWrapper, each around a new custom column.
 */
package com.aldavio.columnsfilters;

import com.brirador.utils.ICustomColumn;

public class CustomColumnWrapperFactory implements IColumnWrapperFactory<CustomColumnWrapper>{

	private CustomColumnWrapper customColumnWrapper;
	public CustomColumnWrapperFactory(CustomColumnWrapper customColumnWrapper) {
		this.customColumnWrapper = customColumnWrapper;
	}

	public CustomColumnWrapper getColumnWrapper() throws Exception {

		ICustomColumn newcc = null;
		// Reflection needs an accessible no-argument constructor; only the name is copied over, so
		// other settings start at the constructor's values.
		newcc = (ICustomColumn) customColumnWrapper.getCustomColumn().getClass().newInstance();
		newcc.setColumnName(customColumnWrapper.getCustomColumn().getColumnName());
		
		return new CustomColumnWrapper(newcc);
	}

}
