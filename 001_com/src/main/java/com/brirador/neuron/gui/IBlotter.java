package com.brirador.neuron.gui;

import javax.swing.JTable;

/**
 * A blotter whose rows can be written out as a report: the report's columns are those of the
 * frozen table, then those of the main table, each in view order, and its rows are the main
 * table's rows in view order.
 */
public interface IBlotter {

    /**
     * @return the main (scrolling) table
     */
    JTable getTable();

    /**
     * @return the table of the columns frozen at the left, sharing the main table's rows, or null
     *         when the blotter has none
     */
    JTable getFrozenTable();
}
