package com.brirador.neuron.gui;

import java.io.Serializable;
import java.util.Map;

/**
 * This is the JavaBean for Persisting the Basket Import Panel state using
 * JavaBean Persistence.
 */
@SuppressWarnings("unchecked")
public class BasketImportPanelStateBean implements Serializable {

    /**
     * Raw Map with unchecked keys and values, which is why the class suppresses unchecked
     * warnings. It is stored by reference.
     */
    private Map	componentStateMap;

    public void setComponentStateMap ( Map map )	{
		this.componentStateMap	=	map;
	}

    public Map getComponentStateMap ()	{
		return this.componentStateMap;
	}
}
