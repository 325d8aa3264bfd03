/*
 * Extends the raw Iterator interface with a current() method returning an Object.
 */
package com.brirador.neuron.client;

import java.util.Iterator;

public interface RollupIterator extends Iterator
{	
	public Object current();
}
