package com.brirador.utils.gui.tables;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;

/**
 * Table helpers.
 */
public class TableUtilities {

    private TableUtilities() {
    }

    /**
     * Replaces the table's row selection with the given rows (view indices), firing one
     * selection event. Rows outside the table are skipped.
     */
    public static void setSelectedRows(JTable table, int[] rows) {
        ListSelectionModel selectionModel = table.getSelectionModel();
        selectionModel.setValueIsAdjusting(true);
        try {
            selectionModel.clearSelection();
            int rowCount = table.getRowCount();
            for (int i = 0; i < rows.length; i++) {
                if (rows[i] >= 0 && rows[i] < rowCount) {
                    selectionModel.addSelectionInterval(rows[i], rows[i]);
                }
            }
        } finally {
            selectionModel.setValueIsAdjusting(false);
        }
    }
}
