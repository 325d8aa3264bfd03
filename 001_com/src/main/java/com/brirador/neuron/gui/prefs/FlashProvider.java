package com.brirador.neuron.gui.prefs;

import javax.swing.JTable;

/**
 * Apps wishing to provide custom flashing can implement this interface. Note that if
 * your class already extends something else, you can still implement this interface in another 
 * proxy class. Then, provide an instance of that proxy class to Neuron table, so it
 * can check isFlashOn() on-demand
 */
public interface FlashProvider {

    /**
     * ColumnPreferences ignores all three arguments and returns its single blinking flag.
     */
    public boolean isFlashOn(int row, int column, JTable table);
}
