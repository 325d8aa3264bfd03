package com.brirador.neuron.dest;

import java.util.Comparator;
import java.util.List;

/** <code>AbstractFilter</code> provides empty implementations of the
methods in the <code>IFilter</code> interface. The filter config object
is stored in a protected member variable for access to subclasses. */
public abstract class AbstractFilter implements IFilter {
	protected IFilterConfig filterConfig;
	
	/**
	 * Final, so subclasses always read the config through filterConfig. It only stores the
	 * reference and runs none of the init logic.
	 */
	public final void setConfig(IFilterConfig config) {
		filterConfig = config;
	}
	
	public void init(IFilterConfig config) {		
	}
	public boolean accept(String destinationName) {
		return true;
	}
	public Comparator getComparator() {
		return null;
	}
	public String getDefaultDestination(List<String> destinationList)
	{
		return null;
	}	
}
