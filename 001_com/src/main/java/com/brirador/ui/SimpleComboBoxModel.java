package com.brirador.ui;

import javax.swing.DefaultComboBoxModel;

/**
 * A combo box model that is filled and emptied in one call each ({@link #addAll}, inherited, and
 * {@link #clear()}).
 */
public class SimpleComboBoxModel extends DefaultComboBoxModel {

    private static final long serialVersionUID = 1L;

    /**
     * Removes every item and the selection.
     */
    public void clear() {
        removeAllElements();
    }
}
