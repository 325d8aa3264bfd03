/*
 * Extends the one-bean filter config with the name of the order property that changed. That name
 * is set separately after construction and is null until then.
 */
package com.brirador.neuron.dest;

import com.brirador.neuron.orders.OrderBean;

public class SingleOrderFilterConfig extends SimpleFilterConfig {
	private String propertyChanged;
	
	public SingleOrderFilterConfig(OrderBean bean) {
		super(bean);
	}
		
	public void setPropertyChanged(String propertyChanged) {
		this.propertyChanged = propertyChanged;
	}
	
	public String getPropertyChanged() {
		return (propertyChanged);
	}
}
