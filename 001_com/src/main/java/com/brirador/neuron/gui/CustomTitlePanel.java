package com.brirador.neuron.gui;

import java.awt.BorderLayout;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The title bar placed above a blotter: at the left the icon and the blotter's name, at the right
 * the blotter's toolbar when asked for. The centre is left free for the caller's own components
 * (add them with BorderLayout.CENTER).
 */
public class CustomTitlePanel extends JPanel {

    private static final long serialVersionUID = 1L;

    /**
     * @param blotter      the blotter the panel is the title of
     * @param icon         shown before the title; may be null
     * @param ptsDataType  the data type the blotter shows; the caller files the panel under it
     * @param showTitle    whether the blotter's name is shown
     * @param showRowCount not read (no row count is shown; every caller passes false)
     * @param showToolbar  whether the blotter's toolbar moves into this panel
     */
    public CustomTitlePanel(OutboundTicketBlotter blotter, Icon icon, short ptsDataType, boolean showTitle,
            boolean showRowCount, boolean showToolbar) {
        super(new BorderLayout());
        setBorder(BorderFactory.createEmptyBorder(2, 4, 2, 4));

        JLabel titleLabel = new JLabel(showTitle ? blotter.getBlotterName() : "", icon, JLabel.LEFT);
        titleLabel.setFont(titleLabel.getFont().deriveFont(Font.BOLD));
        add(titleLabel, BorderLayout.WEST);
        if (showToolbar) {
            add(blotter.getToolBar(), BorderLayout.EAST);
        }
    }
}
