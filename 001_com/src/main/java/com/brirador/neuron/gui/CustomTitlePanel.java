package com.brirador.neuron.gui;

import java.awt.BorderLayout;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.event.RowSorterEvent;
import javax.swing.event.RowSorterListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

/**
 * The title bar placed above a blotter: at the left the icon and the blotter's name (optionally
 * with its row count), at the right the blotter's toolbar when asked for. The centre is left free
 * for the caller's own components (add them with BorderLayout.CENTER).
 */
public class CustomTitlePanel extends JPanel {

    private static final long serialVersionUID = 1L;

    private final OutboundTicketBlotter blotter;
    private final JLabel titleLabel;
    private final boolean showTitle;
    private final boolean showRowCount;

    /**
     * @param blotter      the blotter the panel is the title of
     * @param icon         shown before the title; may be null
     * @param ptsDataType  the data type the blotter shows; the caller files the panel under it
     * @param showTitle    whether the blotter's name is shown
     * @param showRowCount whether the number of rows shown (and of all rows, when filtered) follows
     *                     the title
     * @param showToolbar  whether the blotter's toolbar moves into this panel
     */
    public CustomTitlePanel(OutboundTicketBlotter blotter, Icon icon, short ptsDataType, boolean showTitle,
            boolean showRowCount, boolean showToolbar) {
        super(new BorderLayout());
        this.blotter = blotter;
        this.showTitle = showTitle;
        this.showRowCount = showRowCount;
        setBorder(BorderFactory.createEmptyBorder(2, 4, 2, 4));

        titleLabel = new JLabel("", icon, JLabel.LEFT);
        titleLabel.setFont(titleLabel.getFont().deriveFont(Font.BOLD));
        add(titleLabel, BorderLayout.WEST);
        updateTitle();

        if (showRowCount) {
            blotter.getTable().getModel().addTableModelListener(new TableModelListener() {
                public void tableChanged(TableModelEvent e) {
                    // The sorter may not have taken the change in yet, so count afterwards.
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            updateTitle();
                        }
                    });
                }
            });
            blotter.getTable().getRowSorter().addRowSorterListener(new RowSorterListener() {
                public void sorterChanged(RowSorterEvent e) {
                    updateTitle();
                }
            });
        }
        if (showToolbar) {
            add(blotter.getToolBar(), BorderLayout.EAST);
        }
    }

    private void updateTitle() {
        StringBuilder title = new StringBuilder();
        if (showTitle) {
            title.append(blotter.getBlotterName());
        }
        if (showRowCount) {
            int shown = blotter.getTable().getRowCount();
            int all = blotter.getTable().getModel().getRowCount();
            title.append(title.length() > 0 ? " " : "").append('(').append(shown);
            if (shown != all) {
                title.append(" of ").append(all);
            }
            title.append(')');
        }
        titleLabel.setText(title.toString());
    }
}
