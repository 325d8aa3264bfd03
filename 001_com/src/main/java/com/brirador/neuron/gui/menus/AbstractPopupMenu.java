package com.brirador.neuron.gui.menus;

import java.awt.event.MouseEvent;

/**
 * The right-click menu of a blotter. The blotter hands it every mouse press and release on its
 * tables; the menu decides whether the event opens it.
 */
public abstract class AbstractPopupMenu {

    /**
     * Opens the menu if the event is the platform's popup trigger.
     */
    public abstract void show(MouseEvent e);
}
