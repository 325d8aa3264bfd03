/*
 * Contract for a hosted GUI component. It exposes its type, content container and title component,
 * takes a parent window and preferences, exports and restores serializable state, and has separate
 * pre-close and close calls.
 */
package com.brirador.neuron.gui;

import java.awt.Component;
import java.awt.Container;
import java.io.Serializable;

public interface IGuiComponent {

    public String getComponentType ();

    public Container getGuiComponent ();

    public Component getTitleComponent ();

    public void setParentWindow ( Component parentWindow );

    public Serializable getComponentState ();

    public void setComponentState ( Serializable guiComponentState );

    public void setPreferences ( GuiComponentPreferences preferences );

    public void preCloseAction ();

    public void closeComponent ();
}
