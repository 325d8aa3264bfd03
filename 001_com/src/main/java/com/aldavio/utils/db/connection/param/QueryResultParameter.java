package com.aldavio.utils.db.connection.param;

import java.io.Serializable;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The columns to read from each row of a query, each by JDBC index or by column name, and whether
 * the result's metadata is wanted too.
 */
public class QueryResultParameter implements Serializable {

    private static final long serialVersionUID = 1L;

    private final Set<QueryResultParamaterHolder> holders = new LinkedHashSet<QueryResultParamaterHolder>();
    private boolean metaDataRequired;

    /** Adds a column by index; columns are read in the order added, each once. */
    public void add(int index) {
        holders.add(new QueryResultParamaterHolder(index, null));
    }

    /** Adds a column by name. */
    public void add(String columnName) {
        holders.add(new QueryResultParamaterHolder(-1, columnName));
    }

    /** The live set of columns. */
    public Set<QueryResultParamaterHolder> getAll() {
        return holders;
    }

    public boolean isMetaDataRequired() {
        return metaDataRequired;
    }

    public void setMetaDataRequired(boolean metaDataRequired) {
        this.metaDataRequired = metaDataRequired;
    }

    /**
     * One column: an index, or -1 and a column name.
     */
    public static class QueryResultParamaterHolder implements Serializable {

        private static final long serialVersionUID = 1L;

        private final int index;
        private final String columnName;

        QueryResultParamaterHolder(int index, String columnName) {
            this.index = index;
            this.columnName = columnName;
        }

        public int getIndex() {
            return index;
        }

        /** Null for a column given by index. */
        public String getColumnName() {
            return columnName;
        }

        @Override
        public boolean equals(Object obj) {
            if (!(obj instanceof QueryResultParamaterHolder)) {
                return false;
            }
            QueryResultParamaterHolder other = (QueryResultParamaterHolder) obj;
            return index == other.index
                    && (columnName == null ? other.columnName == null : columnName.equals(other.columnName));
        }

        @Override
        public int hashCode() {
            return 31 * index + (columnName == null ? 0 : columnName.hashCode());
        }
    }
}
