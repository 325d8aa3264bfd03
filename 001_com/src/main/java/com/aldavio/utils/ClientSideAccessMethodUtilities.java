package com.aldavio.utils;

import com.brirador.neuron.data.AbstractAccessMethod;

import javax.swing.table.AbstractTableModel;

/**
 * Helpers for the access-method columns of client table models.
 */
public final class ClientSideAccessMethodUtilities {

    private ClientSideAccessMethodUtilities() {
    }

    /**
     * The model index of the column that shows the access method's data (the column named as the
     * method's column), or -1 if the model has none.
     */
    public static int getColumnIndex(AbstractTableModel model, AbstractAccessMethod method) {
        return model.findColumn(method.getColumnName());
    }
}
