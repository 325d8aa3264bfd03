/*
 * Implements ComponentColorInterface by returning the JTable's own background or foreground color.
 * The row object or objects, row, column and baseOnRows flag are ignored, so every cell of a table
 * gets the table's colors.
 */
package com.brirador.neuron.gui.blotter;

import java.awt.Color;

import javax.swing.JTable;

public class AbstractComponentColorChooser implements ComponentColorInterface {

    public Color getBackgroundColor(Object rowObject, JTable table, int row, int col, boolean baseOnRows) {
        return table.getBackground();
    }

    public Color getBackgroundColor(Object[] rowObjects, JTable table, int row, int col, boolean baseOnRows) {
        return table.getBackground();
    }

    public Color getForegroundColor(Object rowObject, JTable table, int row, int col, boolean baseOnRows) {
        return table.getForeground();
    }

    public Color getForegroundColor(Object[] rowObjects, JTable table, int row, int col, boolean baseOnRows) {
        return table.getForeground();
    }
}
