package com.brirador.neuron.gui.prefs;

import javax.swing.JPanel;

/**
 * One page of a preference dialog: the panel it shows and the actions the dialog's buttons run on
 * it.
 */
public interface IPreferenceSetter {

    /**
     * Stores the values shown in the panel.
     */
    void applyChanges();

    /**
     * Discards the values edited since the last apply.
     */
    void cancelChanges();

    /**
     * Puts the default values back.
     */
    void restoreDefaults();

    /**
     * @return the panel the dialog shows for this page
     */
    JPanel getPanel();
}
