package com.brirador.neuron.gui.components.smfhints;

import java.io.Serializable;
import java.util.List;

/**
 * One entry of the SMF search's sorting (grouping) order: a column and the values of that column
 * to list first, in order. Kept in SMFSearchComponentState and sent with a search request; the
 * security master turns it into an SMFSortOrder (values joined with commas).
 */
public class SortOrder implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String colName;

    /**
     * Held as given; it must be a Serializable list (such as an ArrayList) for this object to be
     * serialized.
     */
    private final List<? extends Serializable> colValue;

    public SortOrder(String colName, List<? extends Serializable> colValue) {
        this.colName = colName;
        this.colValue = colValue;
    }

    public String getColName() {
        return colName;
    }

    public List<? extends Serializable> getColValue() {
        return colValue;
    }
}
