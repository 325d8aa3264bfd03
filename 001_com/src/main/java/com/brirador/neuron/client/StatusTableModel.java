package com.brirador.neuron.client;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * The status history of one component, newest first: row 0 holds the current status. Columns are
 * the status (Integer, 0 down, 1 warning, 2 up), the time and the description. Use it on the event
 * dispatch thread.
 */
public class StatusTableModel extends AbstractTableModel {

    private static final long serialVersionUID = 1L;

    private static final String[] COLUMN_NAMES = {"Status", "Time", "Description"};
    private static final Class[] COLUMN_CLASSES = {Integer.class, Date.class, String.class};

    private final List<StatusInfo> rows = new ArrayList<StatusInfo>();

    /**
     * Adds a status as the new first row.
     */
    public void insertStatusInfo(StatusInfo statusInfo) {
        rows.add(0, statusInfo);
        fireTableRowsInserted(0, 0);
    }

    public int getRowCount() {
        return rows.size();
    }

    public int getColumnCount() {
        return COLUMN_NAMES.length;
    }

    public String getColumnName(int column) {
        return COLUMN_NAMES[column];
    }

    public Class getColumnClass(int column) {
        return COLUMN_CLASSES[column];
    }

    public Object getValueAt(int row, int column) {
        StatusInfo statusInfo = rows.get(row);
        switch (column) {
            case 0:
                return Integer.valueOf(statusInfo.getStatus());
            case 1:
                return statusInfo.getTime();
            default:
                return statusInfo.getDescription();
        }
    }
}
