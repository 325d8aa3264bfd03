package com.brirador.neuron.gui;

import java.awt.Component;
import java.io.Serializable;

/**
 * Store the screen settings of any GUI components
 * Use java.awt.Component.getX(), getY(), getWidth(), getHeight() to extract information
 */
public class ComponentScreenSettings implements Serializable {
    /**
     * Changing this UID makes previously written settings unreadable.
     */
    private static final long serialVersionUID = 20071205142054000L;
    private String    id;
    private int        posX = 0;
    private int        posY = 0;
    private int        width = 0;
    private int        height = 0;

    /**
     * Leaves id null and all bounds at 0.
     */
    public ComponentScreenSettings () {
        super();
    }
    
    public ComponentScreenSettings ( String id ) {
        this.id = id;
    }
    
    /**
     * Creates the settings with the given id from the location and size of the given java.awt.Component
     * 
     * @param component
     */
    public ComponentScreenSettings ( String id, Component component ) {
        this( id );
        // Captures the component's bounds at construction; component must be non-null.
        this.extractCompScrSettings( component );
    }

    /**
     * Stores the location and size of the given java.awt.Component
     * 
     * @param component
     */
    public void extractCompScrSettings ( Component component ) {
        // Component.getX and getY are relative to the parent, so the stored position is in parent
        // coordinates.
        posX = component.getX();
        posY = component.getY();
        width = component.getWidth();
        height = component.getHeight();
    }

    /**
     * Applies the stored size and location to the given java.awt.Component
     * 
     * @param component
     */
    public void restoreCompScrSettings (Component component) {
        // An instance that was never filled restores a 0 x 0 size at the parent's origin.
        component.setSize(width, height);
        component.setLocation(posX, posY);
    }

    /**
     * @return Returns the id.
     */
    public String getID () {
        return id;
    }

    /**
     * @return Returns the x location for the component.
     */
    public int getPositionX () {
        return posX;
    }

    /**
     * @param x The x location for the component to set.
     */
    public void setPositionX ( int x ) {
        this.posX = x;
    }

    /**
     * @return Returns the y location for the component.
     */
    public int getPositionY () {
        return posY;
    }

    /**
     * @param y The y location for the component to set.
     */
    public void setPositionY ( int y ) {
        this.posY = y;
    }
    
    /**
     * @return Returns the width.
     */
    public int getWidth () {
        return width;
    }
    
    /**
     * @param width The width to set.
     */
    public void setWidth ( int width ) {
        this.width = width;
    }

    /**
     * @return Returns the height.
     */
    public int getHeight () {
        return height;
    }

    /**
     * @param height The height to set.
     */
    public void setHeight ( int height ) {
        this.height = height;
    }

    /**
     * @see java.lang.Object#toString()
     */
    @Override
	public String toString () {
        // Bounds only; id is not included.
        return " x = " + posX + ", y = " + posY + ", width = " + width + ", height = " + height;
    }
}
