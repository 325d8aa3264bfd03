/*
 * Pairs an order bean with a map of component state so the two can be serialized as one object;
 * the setters keep the references passed in.
 */
package com.brirador.neuron.gui.orderentry;

import java.io.Serializable;
import java.util.Map;

public class OrderEntryStateBean implements Serializable 
{
    private static final long serialVersionUID  = -2410108683906074381L;

	private IBean bean;	
	private Map componentStateMap;
		
    public IBean getBean() {
		return bean;
	}
	
	public void setBean(IBean bean) {
		this.bean = bean;
	}
	
	public Map getComponentStateMap() {
		return componentStateMap;
	}
	
	public void setComponentStateMap(Map compStateMap) {
		this.componentStateMap = compStateMap;
	}

}
