package com.brirador.neuron.gui.toolbar;

import java.io.Serializable;

/**
 * 
 * Intended to hold the component state. 
 */
public class ComponentState implements Comparable, Serializable {
    

    /**
     * The field stays 0L unless changed; older saved data written with a different value will not
     * deserialize.
     */
    private static final long serialVersionUID = 0L;
    /**
     * Used as the key in ToolbarState's component map. The key is read when the state is added, so
     * changing this afterwards does not move its map entry.
     */
    private String componentID = ""; // Unique component identifier
    private boolean visible = true; // true if component is visible
    /**
     * Left at 0 by the no-arg constructor. compareTo looks only at this value.
     */
    private int order;	// The order in which the component fits among its siblings.  
    
    public ComponentState() {
    }
    
    public ComponentState(String componentID, int order) {
        this.componentID = componentID;
        this.order = order;
    }

    
    
    /**
     * 
     * Make a copy of this object and return it.
     * @return a new ComponentState with the same properties as this object.
     */
    public ComponentState makeCopy() {
       // Copies all three fields into a new object. The ID String reference is shared, which is
       // fine because Java strings are immutable.
       ComponentState clone = new ComponentState();
        clone.setComponentID(componentID);
        clone.setVisible(visible);
        clone.setOrder(order);
        return clone;
    }
    
    /**
     * Retrieves the Component Identifier
     * @return String Component ID
     */
    public String getComponentID() {
        return componentID;
    }

    /**
     * Assigns the identifier of the component.
     * @param componentID The identifier for the component.
     */
    public void setComponentID(String componentID) {
        this.componentID = componentID;
    }

    /**
     * Determines the location of the component.
     * @return Sequence location of this component
     */
    public int getOrder() {
        return order;
    }

    /**
     * Assigns the relative sequence location 
     * of the component in the toolbar.
     * @param order Location of this component in the sequence. 
     */
    public void setOrder(int order) {
        this.order = order;
    }

    /**
     * Determines if a component is to be displayed.
     * @return boolean True if visible.  
     */
    public boolean isVisible() {
        return visible;
    }

    /**
     * Controls the display of the component.
     * @param visible Display the component if true. 
     */
    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    /**
     * Allows for the programmatic sorting of the components in an array.
     * @param o Object with which to compare the object's toolbar order. 
     * @return -1 for less, 0 for equal and 1 for greater. 
     */
    public int compareTo(Object o) {

        // Throws ClassCastException for anything but a ComponentState, and NullPointerException
        // for null. Equal order values compare as 0 whatever the IDs, so a stable sort keeps such
        // ties in input order.
        ComponentState objState = (ComponentState) o;
        int compare = 0;

        if (this.order < objState.getOrder()) {
            compare = -1;
        } else if (this.order > objState.getOrder()) {
            compare = 1;
        }

        return compare;
    }
}
