package com.brirador.utils.properties;

/**
 * The rows of one database table as TableCodec writes them to and reads them from an export file
 * (XMLEncoder bean): column names, their JDBC type names and every row's values as strings.
 */
public class TableData {

    private String tableName;

    private String[] columnNames;

    private String[] columnTypes;

    private String[][] values;

    public String getTableName() {
        return tableName;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    public String[] getColumnNames() {
        return columnNames;
    }

    public void setColumnNames(String[] columnNames) {
        this.columnNames = columnNames;
    }

    public String[] getColumnTypes() {
        return columnTypes;
    }

    public void setColumnTypes(String[] columnTypes) {
        this.columnTypes = columnTypes;
    }

    public String[][] getValues() {
        return values;
    }

    public void setValues(String[][] values) {
        this.values = values;
    }
}
