package com.brirador.neuron.gui;

import com.brirador.neuron.gui.multimonitor.MultiMonitorUtilities;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

/**
 * A popup menu that opens wholly on the screen where it is invoked: near the right or bottom edge
 * it opens to the left of or above the click point.
 */
public class OnScreenPopupMenu extends JPopupMenu {

    private static final long serialVersionUID = 1L;

    /**
     * @param name the component name of the menu
     */
    public OnScreenPopupMenu(String name) {
        setName(name);
    }

    public void show(Component invoker, int x, int y) {
        if (invoker == null || !invoker.isShowing()) {
            super.show(invoker, x, y);
            return;
        }
        Point point = new Point(x, y);
        SwingUtilities.convertPointToScreen(point, invoker);
        Dimension size = getPreferredSize();
        Rectangle screen = MultiMonitorUtilities.getDisplay(point).getBounds();
        Point newPoint = MultiMonitorUtilities.determineNewPoint(point.x, point.y, size.width, size.height, screen);
        if (newPoint.y < screen.y) {
            newPoint.y = screen.y;
        }
        SwingUtilities.convertPointFromScreen(newPoint, invoker);
        super.show(invoker, newPoint.x, newPoint.y);
    }
}
