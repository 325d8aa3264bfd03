package com.brirador.neuron.gui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;
import javax.swing.JButton;

/**
 * A clickable status label: the name of a component (for example "FIX Engine") after a round
 * lamp whose colour shows the component's status, 0 down (red), 1 warning (amber), 2 up (green);
 * any other value is unknown (grey).
 */
public class ButtonStatusLabel extends JButton {

    private static final long serialVersionUID = 1L;

    private final String name;
    private int status = -1;

    public ButtonStatusLabel(String name) {
        super(name);
        this.name = name;
        setBorderPainted(false);
        setContentAreaFilled(false);
        setFocusPainted(false);
        setIcon(new LampIcon());
        setToolTipText(name + ": " + statusText(status));
    }

    /**
     * Shows a new status (0 down, 1 warning, 2 up).
     */
    public void setStatus(int status) {
        this.status = status;
        setToolTipText(name + ": " + statusText(status));
        repaint();
    }

    /**
     * @return the colour that shows the status
     */
    static Color statusColor(int status) {
        switch (status) {
            case 0:
                return Color.red;
            case 1:
                return Color.orange;
            case 2:
                return Color.green.darker();
            default:
                return Color.lightGray;
        }
    }

    /**
     * @return the word for the status
     */
    static String statusText(int status) {
        switch (status) {
            case 0:
                return "Down";
            case 1:
                return "Warning";
            case 2:
                return "Up";
            default:
                return "Unknown";
        }
    }

    /**
     * The lamp, drawn in the colour of the current status.
     */
    private class LampIcon implements Icon {
        private static final int SIZE = 12;

        public void paintIcon(Component c, Graphics g, int x, int y) {
            g.setColor(statusColor(status));
            g.fillOval(x, y, SIZE - 1, SIZE - 1);
            g.setColor(Color.darkGray);
            g.drawOval(x, y, SIZE - 1, SIZE - 1);
        }

        public int getIconWidth() {
            return SIZE;
        }

        public int getIconHeight() {
            return SIZE;
        }
    }
}
