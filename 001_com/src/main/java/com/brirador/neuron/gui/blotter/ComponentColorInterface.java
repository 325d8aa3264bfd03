package com.brirador.neuron.gui.blotter;

import java.awt.Color;

import javax.swing.JTable;

/**
 * <p><b>Title:</b>
 * ComponentColorInterface
 * <p/>
 * <p/>
 * <p><b>Description:</b>
 * Supplies foreground and background colors for table cells
 * <p/>
 */
public interface ComponentColorInterface {

    /**
     * Each color comes in two forms, for one row object or an array of them. Both also receive the
     * table and the cell's row and column.
     */
    public Color getForegroundColor(Object rowObject, JTable table, int row, int col, boolean baseOnRows);

    public Color getForegroundColor(Object[] rowObjects, JTable table, int row, int col, boolean baseOnRows);

    public Color getBackgroundColor(Object rowObject, JTable table, int row, int col, boolean baseOnRows);

    public Color getBackgroundColor(Object[] rowObjects, JTable table, int row, int col, boolean baseOnRows);
}
