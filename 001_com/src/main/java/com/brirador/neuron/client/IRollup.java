package com.brirador.neuron.client;

/**
 * Turns the rows reached through two iterators into one rollup value. count and index are supplied
 * by the caller.
 */
public interface IRollup
{	
	// Return a single entry for rollup.
	public Object rollup(RollupIterator i1, RollupIterator i2, int count, int index);
}
