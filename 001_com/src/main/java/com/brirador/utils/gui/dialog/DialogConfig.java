package com.brirador.utils.gui.dialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Container for persisting the state information for an individual Dialog.
 */
public class DialogConfig implements Serializable {
	private static final long serialVersionUID = 0L;

	/**
	 * Every element must be a ComponentState, because areAllStatesNamed casts each one.
	 */
	private List componentStates = new ArrayList();
	
	public DialogConfig() {}
	
	public List getComponentStates() { return componentStates; }
	public void setComponentStates(List l) { componentStates = l; }

	public void add(ComponentState cs) {
		componentStates.add(cs);
	}
	
	/**
	 * Returns false if any state lacks a name or class name. An empty list returns true.
	 */
	boolean areAllStatesNamed() {	// Checks that every state has a hash key
		for (int i = 0; i < componentStates.size(); i++) {
			ComponentState cs = (ComponentState) componentStates.get(i);
			if (cs.getHashKey() == null) return false;
		}
		return true;
	}
	
}
