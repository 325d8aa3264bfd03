package com.brirador.neuron.gui.prefs;

import java.util.Locale;

/**
 * Apps wishing to provide custom number formatting can implement this interface. Note that if
 * your class already extends something else, you can still implement this interface in another 
 * proxy class. Then, provide an instance of that proxy class to Neuron table, so it
 * can get the correct values out on-demand
 */
public interface DecimalProvider {

    public boolean isCustomFormat();

    /**
     * ColumnPreferences never returns null here and starts with PATTERN_2.
     */
    public String getDecimalPattern();

    public Locale getLocale();
}
