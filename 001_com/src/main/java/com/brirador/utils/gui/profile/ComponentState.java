/*
 * Sortable, serializable base for a component's saved state, identified by a string ID and
 * carrying an arbitrary state object. When the log level's int value is at most 2, a static block
 * logs VERSION once as the class loads.
 */
package com.brirador.utils.gui.profile;

import com.brirador.utils.Log;

import java.io.Serializable;

/**
 * Abstract wrapper around a GUI component
 */
public abstract class ComponentState implements Comparable, Serializable {
    private static final long serialVersionUID = 0L;
	private static final String _IN = ">";
	private static final String _OUT = "<";
    private static final String CLASS_NAME = "ComponentState";
    private static final String VERSION = "20070614135448000";
    static {
        if (Log.getLogLevel().intValue() <= 2) Log.info(CLASS_NAME, "static", "VERSION={0}", new String[] {VERSION});
    }
    
    private String id;
    private Object state;

    protected static final Package SWING_PACKAGE = Package.getPackage("javax.swing");
    
	public Object getState() { return state; }
	public void setState(Object o) { state = o; }
    
    public String getID() { return id; }
    public void setID(String id) { this.id = id; }
	
	/**
	 * Casts its argument, so passing a non-ComponentState throws ClassCastException; the order is
	 * the lexicographic String order of the IDs, and a null ID throws.
	 */
	public int compareTo(Object o) {
        ComponentState cs = (ComponentState)o;
        return this.getID().compareTo(cs.getID());
	}
}
