package com.brirador.utils.fix;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Cell renderer of the viewer's FIX message tables: rows striped for reading across many
 * columns, and the whole value as the tooltip, since cells are often narrower than their values.
 */
public class FixViewerTableCellRenderer extends DefaultTableCellRenderer {

    private static final long serialVersionUID = 1L;

    private static final Color STRIPE = new Color(240, 240, 245);

    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
            int row, int column) {
        super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        if (!isSelected) {
            setBackground(row % 2 == 0 ? table.getBackground() : STRIPE);
            setForeground(table.getForeground());
        }
        String text = getText();
        setToolTipText(text == null || text.length() == 0 ? null : text);
        return this;
    }
}
