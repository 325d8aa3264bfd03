package com.brirador.neuron.gui;

import javax.swing.JToolBar;

/**
 * The application's status area: one status toolbar, holding the progress drop-down, that a frame
 * shows along its bottom edge.
 */
public class StatusController {

    private static StatusController instance;

    private final JToolBar toolBar = new JToolBar();

    private StatusController() {
        toolBar.setFloatable(false);
        toolBar.add(new ProgressComboBox());
    }

    /**
     * @return the single status controller
     */
    public static synchronized StatusController getInstance() {
        if (instance == null) {
            instance = new StatusController();
        }
        return instance;
    }

    /**
     * @return the status toolbar
     */
    public JToolBar getToolBar() {
        return toolBar;
    }
}
