/*
 * Holds one search result row as a map from column descriptor to raw string value, pairing each
 * value with the column at the same position in the list it is given. Getters look up fixed
 * columns from SMFTableColumns. The numeric getters parse the stored string and fall back to a
 * default when it is absent or unparsable.
 */
package com.brirador.neuron.gui.components.smfhints;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Model object holding security item data for SMF search result data row.
 *
 */
class SearchResultItem {

    /**
     * Data fields for a row of returned data.
     */
    private final Map<SMFTableColumn, String> dataMap = new HashMap<SMFTableColumn, String>();

    /**
     * Constructor, given row data.
     *
     * @param row row data in collection form.
     * @param displayColumns columns associated with the row data column
     * positions.
     */
    public SearchResultItem(String[] row, List<SMFTableColumn> displayColumns) {
        // Values and columns are paired by index. A row longer than displayColumns makes
        // displayColumns.get throw. A shorter row leaves the later columns unset, so their getters
        // return null. If a column appears twice, the later value overwrites the earlier one.
        int size = row.length;
        for (int i = 0; i < size; i++) {
            SMFTableColumn column = displayColumns.get(i);
            dataMap.put(column, row[i]);
        }
    }

    /**
     * Returns a value only if the SYMBOL column was among the display columns when the row was
     * built; otherwise null.
     */
    public String getSymbol() {
        return dataMap.get(SMFTableColumns.SYMBOL);
    }

    public String getCusip() {
        return dataMap.get(SMFTableColumns.CUSIP);
    }

    public String getRIC() {
        return dataMap.get(SMFTableColumns.RIC);
    }

    public String getExchange() {
        return dataMap.get(SMFTableColumns.EXCHANGE);
    }

    public String getTickerSymbol() {
        return dataMap.get(SMFTableColumns.TICKER);
    }

    public String getSector() {
        return dataMap.get(SMFTableColumns.SECTOR);
    }

    public String getIndustry() {
        return dataMap.get(SMFTableColumns.INDUSTRY);
    }

    public String getCurrency() {
        return dataMap.get(SMFTableColumns.CURRENCY);
    }
    
    public String getDisplayName() {
        return dataMap.get(SMFTableColumns.DISPLAYNAME);
    }

    /**
     * Looks up any column, including ones without a dedicated getter; null if the row held no
     * value for it.
     */
    public String getValue(SMFTableColumn column) {
        return dataMap.get(column);
    }

    public int getSecurityType() {
        return convertToInt(dataMap.get(SMFTableColumns.SECURITYTYPE), 1);
    }

    public double getMultiplier() {
        return convertToDouble(dataMap.get(SMFTableColumns.MULTIPLIER), 1);
    }

    public double getPriceMultiplier() {
        return convertToDouble(dataMap.get(SMFTableColumns.PRICEMULTIPLIER), 1);
    }

    /**
     * Defaults to 100: for example, a missing value, "" or "abc" gives 100, while "200" gives 200.
     */
    public int getLotSize() {
        return convertToInt(dataMap.get(SMFTableColumns.LOTSIZE), 100);
    }

    /**
     * Null or empty input returns the default before parsing. Any Throwable from parsing is
     * swallowed, and the default is returned.
     */
    private int convertToInt(String value, int defaultValue) {
        if (value == null || value.length() <= 0) {
            return defaultValue;
        }

        try {
            return Integer.parseInt(value);
        } catch (Throwable e) {
            // Invalid number format. Return default value.
        }
        return defaultValue;
    }

    private double convertToDouble(String value, double defaultValue) {
        if (value == null || value.length() <= 0) {
            return defaultValue;
        }

        try {
            return Double.parseDouble(value);
        } catch (Throwable e) {
            // Invalid number format. Return default value.
        }
        return defaultValue;
    }
}
