package com.brirador.neuron.gui.multimonitor;

import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Point;
import java.awt.Rectangle;

/**
 * Screen helpers for desktops with several monitors.
 */
public class MultiMonitorUtilities {

    private MultiMonitorUtilities() {
    }

    /**
     * @param point a point in screen coordinates
     * @return the configuration of the screen that holds the point, or of the default screen when
     *         no screen holds it
     */
    public static GraphicsConfiguration getDisplay(Point point) {
        GraphicsEnvironment environment = GraphicsEnvironment.getLocalGraphicsEnvironment();
        GraphicsDevice[] devices = environment.getScreenDevices();
        for (int i = 0; i < devices.length; i++) {
            GraphicsConfiguration configuration = devices[i].getDefaultConfiguration();
            if (configuration.getBounds().contains(point)) {
                return configuration;
            }
        }
        return environment.getDefaultScreenDevice().getDefaultConfiguration();
    }

    /**
     * Where to put a window of the given size that opens at (x, y), so that it opens to the left
     * of x when it would pass the screen's right edge, and above y when it would pass the bottom
     * edge. It is then kept from passing the left edge; the top edge is left to the caller.
     *
     * @param x      preferred left edge, screen coordinates
     * @param y      preferred top edge, screen coordinates
     * @param width  window width
     * @param height window height
     * @param screen bounds of the screen the window opens on
     * @return the new top-left corner
     */
    public static Point determineNewPoint(int x, int y, int width, int height, Rectangle screen) {
        int newX = x;
        int newY = y;
        if (newX + width > screen.x + screen.width) {
            newX = x - width;
        }
        if (newX < screen.x) {
            newX = screen.x;
        }
        if (newY + height > screen.y + screen.height) {
            newY = y - height;
        }
        return new Point(newX, newY);
    }
}
