/*
 * Describes one table column of the SMF hint table: its source field name, the header text, the
 * value class and a numeric identifier. It also builds a run of x characters whose length is the
 * column's visible character count, exposed as the value prototype.
 */
package com.brirador.neuron.gui.components.smfhints;

public class SMFTableColumn {

    /**
     * Stays at -1 only if a constructor does not assign it. Every constructor shown does assign
     * it.
     */
    private short identifer = -1;
    private String smfColumnName = "";
    private String displayName = "";
    private Class<?> columnType;
    private String valuePrototype;

    public SMFTableColumn(
            String smfColumnName,
            Class<?> columnType,
            short identifier) {
        this(smfColumnName, smfColumnName, columnType, identifier, SMFFieldConstants.VISIBLE_CHAR_COUNT);
    }

    public SMFTableColumn(
            String smfColumnName,
            String displayName,
            Class<?> columnType,
            short identifier,
            int visibleCharCount) {
        this.smfColumnName = smfColumnName;
        this.displayName = displayName;
        this.columnType = columnType;
        this.identifer = identifier;

        // The prototype is visibleCharCount copies of 'x'. For example, SYMBOL's 10 gives
        // "xxxxxxxxxx", and a count of 0 or less gives an empty string.
        valuePrototype = this.buildStringOfLength(visibleCharCount);
    }

    /**
     * Used for columns that have no registered descriptor. The display name equals the field name,
     * the type is String, and the identifier is Short.MAX_VALUE.
     */
    SMFTableColumn(
            String smfColumnName) {
        this(smfColumnName, smfColumnName, String.class, Short.MAX_VALUE, SMFFieldConstants.VISIBLE_CHAR_COUNT);
    }

    public short getIdentifer() {
        return this.identifer;
    }

    public String getSmfColumnName() {
        return this.smfColumnName;
    }

    public String getDisplayName() {
        return this.displayName;
    }

    public Class<?> getColumnType() {
        return this.columnType;
    }

    public String getValuePrototype() {
        return this.valuePrototype;
    }

    public String toString() {
        return this.smfColumnName;
    }

    private String buildStringOfLength(
            int length) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < length; i++) {
            builder.append("x");
        }
        return builder.toString();
    }
}
