package com.brirador.neuron.gui.toolbar;

import com.aldavio.utils.ClientConstants;

import java.awt.Color;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.TreeMap;

/**
 * Holds the state information for all toolbars in the container. 
 * 
 */
public class ToolbarContainerState implements Serializable {
    
    private static final long serialVersionUID = 0L;

    /**
     * Static fields are never serialized, so these values always come from the loaded class, never
     * from saved data.
     */
    public final static transient int DEFAULT_BUTTON_STATE = IButtonState.ICON_ONLY;
    public final static transient double CURRENT_VERSION = 1.20D;
    public final static transient boolean DEFAULT_MINIMIZE_RESIZING = false;
    
    private boolean visible = true;
    private boolean minimizeResizing = DEFAULT_MINIMIZE_RESIZING;
    /**
     * Stays 0 after the no-arg constructor, which matches none of the IButtonState modes. Only the
     * id constructor supplies DEFAULT_BUTTON_STATE.
     */
    private int buttonState; // One of the IButtonState modes
    private String toolBarID = "";
    /** xml version of this state */
    private double version = CURRENT_VERSION;
    private TreeMap toolbarMap;
    private Color toolbarColor;

    /**
     * no-args constructor
     *
     */
    public ToolbarContainerState() {
        // Keyed by toolbar ID with natural String ordering. A null ID throws NullPointerException
        // on put or get.
        toolbarMap = new TreeMap();
        toolbarColor = ClientConstants.TableColorChooser.TOOLBAR_BACKGROUND;
    }

    public ToolbarContainerState(String id) {
        this(id, DEFAULT_BUTTON_STATE, true);
    }

    public ToolbarContainerState(String id, int buttonState, boolean visible ) {
        // Runs first so the map and colour exist before the ID and display modes are assigned.
        this();
        toolBarID = id;
        this.buttonState = buttonState;
        this.visible = visible;

    }

    public synchronized void setToolBarID(String toolBarID) {
        this.toolBarID = toolBarID;
    }

    public synchronized String getToolBarID() {
        return toolBarID;
    }


    public synchronized boolean isVisible() {
        return visible;
    }

    public synchronized void setVisible(boolean visible) {
        this.visible = visible;
    }

    /**
     * @return Returns the minimizeResizing
     */
    public synchronized boolean isMinimizeResizing() {
        return this.minimizeResizing;
    }

    /**
     * @param minimizeResizing The minimizeResizing to set.
     */
    public synchronized void setMinimizeResizing(boolean minimizeResizing) {
        this.minimizeResizing = minimizeResizing;
    } 

    /**
     * Obtain the state for displaying the buttons. 
     * @return Icon only, Text only or Icon and Text. 
     * @see #setButtonState(int)
     */
    public synchronized int getButtonState() {
        return buttonState;
    }


    /**
     * Sets the version of this structure. 
     * 
     * @param version the xml version of this object
     */
 
    public synchronized void setVersion(int version) {
        // An int argument selects this overload and is widened, so setVersion(1) stores 1.0.
        this.version = version;
    }

    /**
     * Retrieves the version of this structure.
     * @return version of this object.
     */
    public synchronized double getVersion() {
        return version;
    }
    
    /**
     * 
     * Assigns the new button state. 
     * @param buttonState the buttonState to set, either 
     * IButtonState.ICON_AND_TEXT, IButtonState.TEXT_ONLY or IButtonState.ICON_ONLY
     * @see IButtonState
     */
    public synchronized void setButtonState(int buttonState) {
        this.buttonState = buttonState;
    }
    
    /**
     * Accepts an existing Toolbar definition, 
     * and places it in a map.
     * @param toolbarState
     */
    public synchronized void addToolBarState(ToolbarState toolbarState ) {
        // Replaces any state already stored under the same ID. The key is read now, so renaming
        // the toolbar later leaves it filed under the old ID.
        toolbarMap.put(toolbarState.getToolBarID(), toolbarState);
    }
    
    /**
     * Retrieves the TreeMap representing the toolbars.
     * @return TreeMap containing ToolbarStates.
     */
    public synchronized TreeMap getToolbarMap() {
        // Returns the backing map itself, not a copy, so caller changes show up in this state.
        return toolbarMap;
    }
    
    /**
     * Assigns the map of toolbar states.
     * @param toolbarMap
     */
    public synchronized void setToolbarMap(TreeMap toolbarMap) {
        // Stores the given map itself. After null, every later lookup, add or listing throws
        // NullPointerException.
        this.toolbarMap = toolbarMap;
    }

    /**
     * Sets the version using primitive.
     * @param version double value representing the version.
     */
    public synchronized void setVersion(double version) {
        this.version = version;
    }

    /**
     * Obtains a toolbar state given a unique identifier.
     * @param toolBarID String uniquely identifying the toolbar.
     * @return the toolbar state, or null if not found.
     */
    public synchronized ToolbarState getToolBarConfig(String toolBarID) {
        return (ToolbarState)toolbarMap.get(toolBarID); 
        

    }
    
    /**
     * Returns all the Toolbar states sorted according to their order. 
     * @return List of ToolbarStates.
     */
    public synchronized List getToolBarStates() {
        // Builds a fresh list each call, so callers may reorder it freely. Values arrive in ID
        // order and Collections.sort is stable, so toolbars with equal order stay in ID order.
        ArrayList sorted = new ArrayList(toolbarMap.values());
        Collections.sort(sorted);
        return sorted;
    }
    
    /**
     * Returns the setting indicating the color of the toolbar.
     */
    public synchronized Color getToolbarColor() {
        return toolbarColor;
    }
    
    /**
     * Sets the toolbar color
     */
    public synchronized void setToolbarColor(Color c) {
        toolbarColor = c;
    }
 }
