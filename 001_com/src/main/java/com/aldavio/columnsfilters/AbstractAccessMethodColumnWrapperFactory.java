/*
 * Makes column wrappers from a prototype AbstractAccessMethodColumnWrapper.
 */
package com.aldavio.columnsfilters;

import com.brirador.neuron.data.AbstractAccessMethod;

public class AbstractAccessMethodColumnWrapperFactory implements IColumnWrapperFactory<AbstractAccessMethodColumnWrapper>{

	private AbstractAccessMethodColumnWrapper abstractAccessMethodColumnWrapper;
	public AbstractAccessMethodColumnWrapperFactory(AbstractAccessMethodColumnWrapper abstractAccessMethodColumnWrapper) {
		this.abstractAccessMethodColumnWrapper = abstractAccessMethodColumnWrapper;
	}
	
	
	
	public AbstractAccessMethodColumnWrapper getColumnWrapper() throws Exception {

		AbstractAccessMethod aam = null;
		aam = abstractAccessMethodColumnWrapper.getAbstractAccessMethod();
		// The new wrapper holds the same access method instance as the prototype, not a copy, so
		// both read through one object.
		return new AbstractAccessMethodColumnWrapper(aam);
	}

}
