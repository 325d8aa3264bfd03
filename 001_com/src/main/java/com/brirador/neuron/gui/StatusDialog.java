package com.brirador.neuron.gui;

import com.brirador.neuron.client.StatusTableModel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.text.DateFormat;
import java.text.SimpleDateFormat;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * A non-modal dialog with the status of one component: an optional detail panel above the status
 * history table. One dialog can be shown again with new contents through {@link #init}.
 */
public class StatusDialog extends JDialog {

    private static final long serialVersionUID = 1L;

    public StatusDialog(JFrame owner) {
        super(owner, false);
        setDefaultCloseOperation(HIDE_ON_CLOSE);
    }

    /**
     * Fills the dialog and shows it.
     *
     * @param title        the dialog title
     * @param history      the status history shown in the table
     * @param historyTitle the title over the history table
     * @param detailPanel  shown above the history; may be null
     */
    public void init(String title, StatusTableModel history, String historyTitle, JPanel detailPanel) {
        setTitle(title);

        JTable table = new JTable(history);
        table.setDefaultRenderer(Integer.class, new StatusRenderer());
        table.setDefaultRenderer(java.util.Date.class, new TimeRenderer());
        table.getColumnModel().getColumn(0).setMaxWidth(80);
        table.getColumnModel().getColumn(1).setPreferredWidth(140);
        table.getColumnModel().getColumn(1).setMaxWidth(180);
        table.getColumnModel().getColumn(2).setPreferredWidth(400);
        JScrollPane historyPane = new JScrollPane(table);
        historyPane.setBorder(BorderFactory.createTitledBorder(historyTitle));
        historyPane.setPreferredSize(new Dimension(600, 200));

        getContentPane().removeAll();
        if (detailPanel != null) {
            JSplitPane split = new JSplitPane(JSplitPane.VERTICAL_SPLIT, detailPanel, historyPane);
            split.setResizeWeight(0.5);
            getContentPane().add(split, BorderLayout.CENTER);
        } else {
            getContentPane().add(historyPane, BorderLayout.CENTER);
        }
        pack();
        if (!isVisible()) {
            setLocationRelativeTo(getOwner());
        }
        setVisible(true);
        toFront();
    }

    /**
     * Shows a status number as its word on the status colour.
     */
    private static class StatusRenderer extends DefaultTableCellRenderer {
        private static final long serialVersionUID = 1L;

        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
                boolean hasFocus, int row, int column) {
            int status = value instanceof Integer ? ((Integer) value).intValue() : -1;
            super.getTableCellRendererComponent(table, ButtonStatusLabel.statusText(status), false, hasFocus, row, column);
            setBackground(ButtonStatusLabel.statusColor(status));
            setHorizontalAlignment(JLabel.CENTER);
            return this;
        }
    }

    /**
     * Shows times as date and time of day.
     */
    private static class TimeRenderer extends DefaultTableCellRenderer {
        private static final long serialVersionUID = 1L;
        private final DateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");

        protected void setValue(Object value) {
            setText(value == null ? "" : format.format(value));
        }
    }
}
