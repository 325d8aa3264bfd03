package com.brirador.neuron.gui.toolbar;

import com.brirador.ui.SelectableItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;

/**
 * Intended to store reference to a toolbar, 
 * the components that belong to it and the state. 
 */
public class ToolbarState   implements Comparable, SelectableItem, Serializable {
    private static final long serialVersionUID = 0L;

   
    private boolean visible = true;	      // true if the toolbar is visible
    private String toolBarID = "";        // Unique identifier
    private int order;                // Sort order among toolbars
    /**
     * Component states keyed by component ID. Iteration follows ID order, not display order; use
     * getComponentStates for display order.
     */
    private TreeMap componentMap;

    /**
     * Default constructor, instantiating a TreeMap
     * for the storage lookup Map of ComponentState objects. 
     *
     */
    public ToolbarState() {
        componentMap = new TreeMap();
    }
    
    /**
     * Intended to easily construct a toolbar configuration state. 
     * @param toolBarID Unique identifier 
     * @param order Sequence location.
     */
    public ToolbarState(String toolBarID, int order) {
        this();
        this.order = order;
        this.toolBarID = toolBarID;
    }

    /**
     * Responsible for copying the contents of this object into a new instance. 
     * @return a new ToolbarState with the same properties as this object. 
     */
    public ToolbarState makeCopy() {
        // The no-arg constructor gives the clone its own empty map, separate from this one.
        ToolbarState clone = new ToolbarState();
        clone.setVisible(visible);
        clone.setOrder(order);
        clone.setToolBarID(toolBarID);
        Iterator it = this.componentMap.values().iterator();
        while (it.hasNext()) {
            // Each component is copied as well, so edits to the clone's components leave this
            // toolbar unchanged.
            clone.addComponentState(((ComponentState) it.next()).makeCopy());
        }
        
        return clone;
    }

    /**
     * 
     * Assigns the property values for this toolbar with the provided toolbarState
     * @param toolbarState
     */
    public void storeState(ToolbarState toolbarState) {
        // The toolbar ID is not taken from the source; this object keeps its own ID.
        this.setVisible(toolbarState.isVisible());
        this.setOrder(toolbarState.getOrder());
        // getComponentStates builds a new list before the map is cleared, so passing this object
        // itself keeps its components. The ComponentState objects are then shared with the source,
        // not copied.
        this.setComponentStates(toolbarState.getComponentStates());
    }
    
    /**
     * Provides the unique identifier for this toolbar. 
     * @return identifier For Toolbar.
     */
    public String getToolBarID() {
        return toolBarID;
    }

    /**
     * @param _toolBarID the toolBarID to set
     */
    public void setToolBarID(String _toolBarID) {
        this.toolBarID = _toolBarID;
    }
    
    /**
     * Determines the location of the toolbar.
     * @return Sequence location of this toolbar
     */
    public int getOrder() {
        return order;
    }
    
    /**
     * Assigns the relative sequence location of the toolbar.
     * @param order Location of this toolbar in the sequence.
     */
    public void setOrder(int order) {
        this.order = order;
    }

    
    /**
     * Indicates which components are managed by this object. 
     * @return TreeMap of stored component state objects.
     */
    public TreeMap getComponentMap() {
        // Returns the backing map itself, not a copy.
        return componentMap;
    }

    /**
     * Stores the related component state information. 
     * @param componentMap A map storing all ComponentStates
     */
    public void setComponentMap(TreeMap componentMap) {
        this.componentMap = componentMap;
    }

    
    /**
     * Indicates if the toolbar is visible to the user. 
     * @return true if an instance of this object requests to be displayed. 
     */
    public boolean isVisible() {
        return visible;
    }

    /**
     * Provides the ability to set the visibility state. 
     * @param visible True if visible will cause the toolbar to be rendered.
     */
    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    /**
     * Inverts the visibility by one cycle. 
     */
    public void invertVisibility() {
        this.visible = !visible;
    }
    

    /**
     * Given a component state, it can be stored in the backing map. 
     * @param componentState
     */
    public void addComponentState(ComponentState componentState) {
        // Replaces any state with the same ID. A null ID throws NullPointerException from the
        // TreeMap.
        this.componentMap.put(componentState.getComponentID(), componentState);
    }

    
    /**
     * Accepts a collection of components and maps them by the component id. 
     * Note, this will put the entire collection thus overwriting
     * any existing components stored. 
     * @param componentStates An un-sorted collection of component states. 
     */
    private void setComponentStates(Collection componentStates) {

        // Clears first, so the map ends up holding only the given components. If two share an ID,
        // the later one wins.
        this.componentMap.clear();
        Iterator it = componentStates.iterator();
        while (it.hasNext()) {
            ComponentState next = (ComponentState) it.next();
            this.addComponentState(next );
        }
    }
    
    /**
     * Acquires the list of the component states arranged 
     * according to the sequence specified by the order integer. 
     * @return List of component states according to the order specified by the order int. 
     */
    public List getComponentStates() {
        // New list on every call. Components with equal order keep ID order, because the sort is
        // stable.
        ArrayList sorted = new ArrayList(componentMap.values());
        Collections.sort(sorted);
        return sorted;
    }

    /**
     * Acquires the component state for a specific component. 
     * @param componentID The unique identifier for a component
     * @return The component state object, or null if not found. 
     */
    public ComponentState getComponentState(String componentID) {
        return (ComponentState)componentMap.get(componentID);
    }

    /**
     * Inverts the visible variable
     */
    public void invertSelected() {
        // Same effect as invertVisibility. For SelectableItem, being selected means being visible.
        this.visible = !visible;
    }

    public boolean isSelected() {
        return isVisible();
    }

    public void setSelected(boolean selected) {
        this.setVisible(selected);
    }

    /**
     * Returns a user friendly title at this time supplied by the toolbar ID. 
     */
    public String toString() {
        // Empty string until an ID is set, since the field defaults to "".
        return toolBarID;
    }

    /**
     * Allows for the programmatic sorting of objects in an array. 
     * Note, if a toolbar definition comes in without an order value, it defaults to 0, and could thus come out of order.
     * @param o the object to compare the toolbar order. 
     * @return -1 for less , 0 for equal, 1 for greater...  
     */
    public int compareTo(Object o) {
       
        // Orders by the order field alone, so toolbars with equal order compare as 0 whatever
        // their IDs. A non-ToolbarState argument throws ClassCastException.
        ToolbarState objConfig = (ToolbarState) o;
        int compare = 0;
        
        if (this.order < objConfig.getOrder()) {
            compare = -1;
        } else if (this.order > objConfig.getOrder()) {
            compare = 1;
        } 
        
        return compare;
    }
}
