package com.brirador.neuron.gui;

import java.util.List;
import java.util.Vector;

import javax.swing.table.DefaultTableModel;

/**
 * A read-only table model whose rows are added as lists and removed all at once.
 */
public class PWDefaultTableModel extends DefaultTableModel {

    private static final long serialVersionUID = 1L;

    /**
     * Appends a row holding the list's values in column order.
     */
    public void addRow(List rowData) {
        addRow(new Vector(rowData));
    }

    /**
     * Removes every row; the columns stay.
     */
    public void clearTable() {
        setRowCount(0);
    }

    /**
     * Cells are for viewing only.
     */
    public boolean isCellEditable(int row, int column) {
        return false;
    }
}
