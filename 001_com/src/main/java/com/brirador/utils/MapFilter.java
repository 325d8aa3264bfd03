/*
 * Callback that decides for each key whether it is accepted.
 */
package com.brirador.utils;

public interface MapFilter {
	public boolean accept(Object key);
}
