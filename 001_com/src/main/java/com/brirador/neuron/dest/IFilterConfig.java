/*
 * Gives a destination filter the order or orders it filters for.
 */
package com.brirador.neuron.dest;

import com.brirador.neuron.orders.OrderBean;

public interface IFilterConfig {
	public OrderBean[] getOrderBeans();
	public OrderBean getOrderBean();
}
