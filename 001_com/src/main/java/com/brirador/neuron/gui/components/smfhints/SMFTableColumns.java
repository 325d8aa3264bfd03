/*
 * Keeps a static registry of column descriptors, indexed case-insensitively both by SMF field name
 * and by display name. The built-in columns register themselves through static initializers when
 * the class loads. Lookups for unknown names create a custom column and register it, so later
 * lookups of that name return the same instance.
 */
package com.brirador.neuron.gui.components.smfhints;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SMFTableColumns {

    // the maps must be created before the columns below register themselves
    private static Map<String, SMFTableColumn> smfColumnNameMap = new HashMap<String, SMFTableColumn>();
    private static Map<String, SMFTableColumn> displayColumnNameMap = new HashMap<String, SMFTableColumn>();
    /**
     * Identifiers run from 1 to 15 in declaration order. The last number is the visible character
     * count that sets the column's prototype width.
     */
    public static final SMFTableColumn SYMBOL =
            addTableColumn("SYMBOL", "Symbol", String.class, (short) 1, 10);
    public static final SMFTableColumn TICKER =
            addTableColumn("TICKER", "Ticker", String.class, (short) 2, 15);
    public static final SMFTableColumn SECURITYTYPE =
            addTableColumn("SECURITYTYPE", "Security Type", Integer.class, (short) 3, 1);
    public static final SMFTableColumn EXCHANGE =
            addTableColumn("EXCHANGE", "Exchange", String.class, (short) 4, 30);
    public static final SMFTableColumn RIC =
            addTableColumn("RIC", "RIC", String.class, (short) 5, 15);
    public static final SMFTableColumn CUSIP =
            addTableColumn("CUSIP", "CUSIP", String.class, (short) 6, 10);
    public static final SMFTableColumn SECTOR =
            addTableColumn("SECTOR", "Sector", String.class, (short) 7, 20);
    public static final SMFTableColumn INDUSTRY =
            addTableColumn("INDUSTRY", "Industry", String.class, (short) 8, 20);
    public static final SMFTableColumn MULTIPLIER =
            addTableColumn("MULTIPLIER", "Multiplier", Double.class, (short) 9, 1);
    public static final SMFTableColumn EXCHANGERATE =
            addTableColumn("EXCHANGERATE", "Exchange Rate", Double.class, (short) 10, 15);
    public static final SMFTableColumn CURRENCY =
            addTableColumn("CURRENCY", "Currency", String.class, (short) 11, 5);
    public static final SMFTableColumn TICKSIZE =
            addTableColumn("TICKSIZE", "Tick Size", Double.class, (short) 12, 10);
    public static final SMFTableColumn PRICEMULTIPLIER =
            addTableColumn("PRICEMULTIPLIER", "Price Multiplier", Double.class, (short) 13, 1);
    public static final SMFTableColumn LOTSIZE =
            addTableColumn("LOTSIZE", "Lot Size", Double.class, (short) 14, 10);
    //CHECKSTYLE:OFF
    public static final SMFTableColumn DISPLAYNAME =
            addTableColumn("DISPLAYNAME", "Display Name", String.class, (short) 15, 30);
    //CHECKSTYLE:ON

    private SMFTableColumns() {
    }

    public static SMFTableColumn addTableColumn(
            String smfColumnName,
            String displayName,
            Class<?> columnType,
            short identifier,
            int visibleCharCount) {
        // Keys are upper-cased, so "ticker", "Ticker" and "TICKER" all map to one entry.
        String key = smfColumnName.toUpperCase();
        // A repeated field name returns the existing descriptor, and the new display name, type,
        // identifier and width are ignored.
        if (smfColumnNameMap.containsKey(key)) {
            return smfColumnNameMap.get(key);
        }
        SMFTableColumn column = new SMFTableColumn(smfColumnName, displayName, columnType, identifier, visibleCharCount);
        smfColumnNameMap.put(key, column);
        // A display name matching an earlier one replaces that entry in the display map but not in
        // the field map.
        displayColumnNameMap.put(displayName.toUpperCase(), column);
        return column;
    }

    /**
     * Registers with no duplicate check. Callers reach it only after a failed field-name lookup.
     */
    private static SMFTableColumn addCustomTableColumn(
            String smfColumnName) {
        SMFTableColumn column = new SMFTableColumn(smfColumnName);
        smfColumnNameMap.put(smfColumnName.toUpperCase(), column);
        displayColumnNameMap.put(column.getDisplayName().toUpperCase(), column);
        return column;
    }

    public static SMFTableColumn convertSMFFieldToDescrptor(
            String columnName) {
        // For example, "cusip" finds the CUSIP constant. An unknown name such as "Foo" falls
        // through to addCustomTableColumn.
        String key = columnName.toUpperCase();
        if (smfColumnNameMap.containsKey(key)) {
            return smfColumnNameMap.get(columnName.toUpperCase());
        }
        return addCustomTableColumn(columnName);
    }

    /**
     * The lookup tries display names first, so "security type" resolves to SECURITYTYPE.
     */
    public static SMFTableColumn convertDisplayNameToDescriptor(
            String displayName) {
        String key = displayName.toUpperCase();
        if (displayColumnNameMap.containsKey(key)) {
            // On a miss, the text is treated as a field name, which may create a custom column
            // whose display name is that same text.
            return displayColumnNameMap.get(key);
        }
        //if column name not found, assume it's a customized field and perform no mapping.
        return convertSMFFieldToDescrptor(displayName);
    }

    /**
     * Keeps the input order. A repeated name yields the same instance twice, and an empty array
     * gives an empty list.
     */
    public static List<SMFTableColumn> convertSMFFieldsToDescriptors(
            String... columnNames) {
        List<SMFTableColumn> columns = new ArrayList<SMFTableColumn>();
        for (String column : columnNames) {
            columns.add(convertSMFFieldToDescrptor(column));
        }
        return columns;
    }
}
