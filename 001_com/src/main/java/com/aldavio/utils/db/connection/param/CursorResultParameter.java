package com.aldavio.utils.db.connection.param;

import java.io.Serializable;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The columns to read, by JDBC index, from each row of a cursor a procedure returns, and whether
 * the cursor's metadata is wanted too.
 */
public class CursorResultParameter implements Serializable {

    private static final long serialVersionUID = 1L;

    private final Set<Integer> indexes = new LinkedHashSet<Integer>();
    private boolean metaDataRequired;

    /** Adds a column; columns are read in the order added, each once. */
    public void add(int index) {
        indexes.add(Integer.valueOf(index));
    }

    /** The live set of column indexes. */
    public Set<Integer> getAll() {
        return indexes;
    }

    public boolean isMetaDataRequired() {
        return metaDataRequired;
    }

    public void setMetaDataRequired(boolean metaDataRequired) {
        this.metaDataRequired = metaDataRequired;
    }
}
