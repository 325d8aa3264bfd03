/*
 * Callback interface with two holdModified overloads, one for a BasketSymbolStatus and one for a
 * Basket.
 */
package com.brirador.utils;

import com.brirador.base.Basket;
import com.brirador.base.BasketSymbolStatus;

public interface HoldListener
{
	public void holdModified(BasketSymbolStatus bss);

	public void holdModified(Basket basket);
}
