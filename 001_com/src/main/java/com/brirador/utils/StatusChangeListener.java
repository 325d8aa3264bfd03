/*
 * Callback interface through which a BasketSymbolStatus change is delivered to implementers.
 */
package com.brirador.utils;

import com.brirador.base.BasketSymbolStatus;

public interface StatusChangeListener
{
	public void fireSymbolStatusChanged(BasketSymbolStatus status);
}
