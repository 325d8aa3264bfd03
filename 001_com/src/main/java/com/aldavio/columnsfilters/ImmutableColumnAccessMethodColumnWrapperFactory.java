/*
 * Makes column wrappers from a prototype whose ImmutableColumnAccessMethod is rebuilt rather than
 * shared, so each wrapper gets its own custom column. Reflection errors are passed to the caller.
 */
package com.aldavio.columnsfilters;

import com.brirador.utils.ICustomColumn;
import com.aldavio.utils.customcolumn.ImmutableColumnAccessMethod;

public class ImmutableColumnAccessMethodColumnWrapperFactory implements
		IColumnWrapperFactory<ImmutableColumnAccessMethodColumnWrapper> {

	private ImmutableColumnAccessMethodColumnWrapper immutableColumnAccessMethodColumnWrapper;

	public ImmutableColumnAccessMethodColumnWrapperFactory(
			ImmutableColumnAccessMethodColumnWrapper immutableColumnAccessMethodColumnWrapper) {
		this.immutableColumnAccessMethodColumnWrapper = immutableColumnAccessMethodColumnWrapper;
	}

	public ImmutableColumnAccessMethodColumnWrapper getColumnWrapper()
			throws Exception {
		ImmutableColumnAccessMethod icm = null;
		icm = immutableColumnAccessMethodColumnWrapper
				.getImmutableColumnAccessMethod();
		ICustomColumn newcc = null;
		ICustomColumn customColumn = icm.getCustomColumn();
		// The fresh custom column comes from the prototype column's no-argument constructor, and
		// only its name is copied over.
		newcc = (ICustomColumn) customColumn.getClass().newInstance();
		newcc.setColumnName(customColumn.getColumnName());
		// The object class, object name, default column name, code, value class, format and
		// editable flag are carried over; only the custom column is new.
		ImmutableColumnAccessMethod newImmutableColumnAccessMethod = new ImmutableColumnAccessMethod(
				icm.getObjectClass(), icm.getObjectName(), icm
						.getDefaultColumnName(), icm.getCode(), icm
						.getValueClass(), icm.getColumnFormat(), icm
						.isEditable(), newcc);

		return new ImmutableColumnAccessMethodColumnWrapper(
				newImmutableColumnAccessMethod);
	}

}
