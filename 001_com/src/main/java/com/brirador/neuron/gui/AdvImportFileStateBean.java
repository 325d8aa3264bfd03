/*
 * Serializable bean holding one raw state map, stored by reference and null until
 * setComponentStateMap is called.
 */
package com.brirador.neuron.gui;

import java.io.Serializable;
import java.util.Map;

public class AdvImportFileStateBean implements Serializable {

	private static final long serialVersionUID = 0L;

	public AdvImportFileStateBean () {
	}

	private Map	componentStateMap;

	public void setComponentStateMap ( Map map )	{
		componentStateMap	=	map;
	}
	public Map getComponentStateMap ()	{
		return componentStateMap;
	}
}
