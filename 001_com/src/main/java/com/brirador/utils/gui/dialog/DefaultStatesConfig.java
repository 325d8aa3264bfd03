package com.brirador.utils.gui.dialog;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Class for holding default config names for classes of components.
 */
public class DefaultStatesConfig implements Serializable {
	private static final long serialVersionUID = 0L;

	/**
	 * Maps a component class name to a state name; entries are only written as Strings by
	 * setStateName.
	 */
	private HashMap defaultStates = new HashMap();
	
	public DefaultStatesConfig() {}
	
	public HashMap getDefaultStates() { return defaultStates; }
	/**
	 * The given map is used as is, so later setStateName calls write into it.
	 */
	public void setDefaultStates(HashMap defaultStates) { this.defaultStates = defaultStates; }
    
    /** @return the stored state name for the specified componentClassName */
    public String getStateName(final String componentClassName) { return (String)defaultStates.get(componentClassName); }
    
    /**
     * Method for updating a specific state name.  This is a state that applies
     * to a class of components, not an individual component.
     * 
     * @param stateName empty or null will remove the state
     */
    public void setStateName(final String componentClassName, final String stateName) {
        // A null or empty name removes the entry, so getStateName then returns null.
        if (stateName == null || stateName.length() == 0) {
            defaultStates.remove(componentClassName);
        }
        else {
            defaultStates.put(componentClassName, stateName);
        }
    }

}
