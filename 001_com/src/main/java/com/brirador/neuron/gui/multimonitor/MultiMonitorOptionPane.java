package com.brirador.neuron.gui.multimonitor;

import java.awt.Component;
import java.awt.GraphicsConfiguration;
import java.awt.MouseInfo;
import java.awt.Point;
import java.awt.PointerInfo;
import java.awt.Rectangle;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

/**
 * Message dialogs that open on the right monitor: over the parent when it is showing, otherwise
 * centred on the screen under the mouse pointer (a plain JOptionPane would use the primary
 * screen).
 */
public class MultiMonitorOptionPane {

    private MultiMonitorOptionPane() {
    }

    /**
     * Shows a modal message dialog, as {@link JOptionPane#showMessageDialog(Component, Object,
     * String, int)} does, and returns when it is closed.
     */
    public static void showMessageDialog(Component parent, Object message, String title, int messageType) {
        JOptionPane pane = new JOptionPane(message, messageType);
        JDialog dialog = pane.createDialog(parent, title);
        if (parent == null || !parent.isShowing()) {
            PointerInfo pointer = MouseInfo.getPointerInfo();
            if (pointer != null) {
                GraphicsConfiguration display = MultiMonitorUtilities.getDisplay(pointer.getLocation());
                Rectangle bounds = display.getBounds();
                dialog.setLocation(new Point(bounds.x + (bounds.width - dialog.getWidth()) / 2,
                        bounds.y + (bounds.height - dialog.getHeight()) / 2));
            }
        }
        dialog.setVisible(true);
        dialog.dispose();
    }
}
