/*
 * Holds the order beans handed to a filter; the one-bean constructor wraps its bean in a
 * one-element array.
 */
package com.brirador.neuron.dest;

import com.brirador.neuron.orders.OrderBean;

public class SimpleFilterConfig implements IFilterConfig {
	private OrderBean[] orderBeans;


	public SimpleFilterConfig(OrderBean bean) {
		this(new OrderBean[] { bean });
	}

	public SimpleFilterConfig(OrderBean[] beans) {
		orderBeans = beans;
	}

	public OrderBean[] getOrderBeans() {
		return(orderBeans);
	}

	/**
	 * Returns the first bean, or null when the array is null or empty.
	 */
	public OrderBean getOrderBean() {
		if ((orderBeans == null) || (orderBeans.length == 0))
			return (null);

		return (orderBeans[0]);
	}
}
