package com.brirador.neuron.dest;

import java.util.Comparator;

/** An <code>IFilter</code> can filter out undesired destinations from the
generated list of destinations. A filter can also prescribe a custom
ordering for the filtered destinations and can provide any initial
configuration settings. */
public interface IFilter {
	public void init(IFilterConfig filterConfig);
	/**
	 * Return false to drop a destination. getComparator may return null, meaning no custom
	 * ordering.
	 */
	public boolean accept(String destinationName);
	public Comparator getComparator();	
}
