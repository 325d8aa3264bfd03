/*
 * Pricing plug-in contract: ExecutionStrategy loads an implementation by class name and calls
 * getOrderPrice for its USER_SPECIFIED option.
 */
package com.brirador.neuron.algorithm.vwap;

import com.brirador.base.BasketSymbolStatus;

import java.io.Serializable;

public interface IOrderPrice extends Serializable
{
    public double getOrderPrice(boolean buyOrder,BasketSymbolStatus bss,double last_price,int replaceCount);
    public long getOrderQuantity(boolean buyOrder,BasketSymbolStatus bss,long leavesQty);
}
