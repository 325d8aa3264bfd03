/*
 * Supplies raw FIX strings, one at a time, from a source object given to init.
 */
package com.brirador.utils.ordergen;

import java.util.Iterator;

public interface IRawFixStringGenerator extends Iterator
{
    public void init(Object source) throws Exception;
    public boolean hasNext();
    public String nextFixString();
}
