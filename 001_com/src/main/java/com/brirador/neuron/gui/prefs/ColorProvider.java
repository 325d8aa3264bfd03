package com.brirador.neuron.gui.prefs;

import java.awt.Color;

/**
 * Apps wishing to provide custom foreground/background colors to Neuron tables can
 * implement this interface. Note that if your class already extends something else,
 * you can still implement this interface in another proxy class and provide an
 * instance of that proxy class, so the correct values can be read on-demand
 */
public interface ColorProvider {

    /**
     * ColumnPreferences returns its default colour from each getter even while the matching custom
     * flag is false.
     */
    public boolean isCustomForeground();

    public boolean isCustomBackground();

    public Color getForegroundColor();

    public Color getBackgroundColor();
}
