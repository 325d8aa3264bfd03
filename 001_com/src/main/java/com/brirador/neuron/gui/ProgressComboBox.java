package com.brirador.neuron.gui;

import java.awt.Dimension;

import javax.swing.JComboBox;

/**
 * The status toolbar's drop-down of progress messages of background tasks. It starts empty.
 */
public class ProgressComboBox extends JComboBox {

    private static final long serialVersionUID = 1L;

    public ProgressComboBox() {
        setEditable(false);
        setToolTipText("Progress");
        setPreferredSize(new Dimension(250, getPreferredSize().height));
    }
}
