package com.brirador.neuron.gui.components.smfhints;

import com.brirador.utils.properties.PropertyFile;

import java.awt.Color;
import java.awt.Font;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.UIManager;

/**
 * Class which captures various settings for SMF Component used to obtain
 * lists of security symbols and related information.
 */
public class SMFSearchComponentState implements Serializable {

    // ***********************************************************************
    //  STATIC FINAL VARIABLES
    // ***********************************************************************
    /**
     * Identifier used in serialization.
     */
    private static final long serialVersionUID = 0L;

    // ***********************************************************************
    //  INSTANCE VARIABLES
    // ***********************************************************************
    private transient List<SMFTableColumn> displayColumns;
    /**
     * Both column lists are transient. Only the properties map is serialized, and setProperties
     * rebuilds the lists from the comma-joined strings in that map. Every value put in the map
     * must be Serializable.
     */
    private transient List<SMFTableColumn> searchColumns;
    private Map<String, Serializable> properties = new HashMap<String, Serializable>();

    // ***********************************************************************
    //  CONSTRUCTORS
    // ***********************************************************************
    /**
     * Constructor.
     */
    public SMFSearchComponentState() {
    }

    /**
     * Must run before the typed getters that unbox or cast without a null check, such as
     * useSMFSearchField. Both lists must be non-null. Column names must not contain commas,
     * because they are stored comma-joined and split on commas by reconstructColumns.
     */
    public void initializeDefaults(
            List<String> availableDisplayColumns,
            List<String> availableSearchColumns) {
        properties.put(SMFFieldConstants.USE_SMF_FIELD_PROPERTY, Boolean.FALSE);
        properties.put(SMFFieldConstants.POPUP_DELAY, SMFFieldConstants.DEFAULT_POPUP_DELAY);

        this.displayColumns = SMFTableColumns.convertSMFFieldsToDescriptors(availableDisplayColumns.toArray(new String[0]));
        this.searchColumns = SMFTableColumns.convertSMFFieldsToDescriptors(availableSearchColumns.toArray(new String[0]));
        
        properties.put(SMFFieldConstants.DISPLAY_COLUMNS_PROPERTY,
                       this.buildPropertyValue(availableDisplayColumns));
        properties.put(SMFFieldConstants.SEARCH_COLUMNS_PROPERTY,
                       this.buildPropertyValue(availableSearchColumns));

        // The default case sensitivity comes from the global PropertyFile setting, not from a
        // constant.
        properties.put(SMFFieldConstants.CASE_SENSITIVE_PROPERTY, PropertyFile.getInstance().isCaseSensitive());
        properties.put(SMFFieldConstants.SEARCH_METHOD_PROPERTY, SMFFieldConstants.MATCH_FROM_START);

        // Initialize the colors
        properties.put(SMFFieldConstants.TEXT_FONT_PROPERTY,
                       UIManager.getFont("Table.font"));
        properties.put(SMFFieldConstants.EVEN_ROW_FG_PROPERTY, Color.black);
        properties.put(SMFFieldConstants.EVEN_ROW_BG_PROPERTY, SMFFieldConstants.BACKGROUND1);
        properties.put(SMFFieldConstants.ODD_ROW_FG_PROPERTY, Color.black);
        properties.put(SMFFieldConstants.ODD_ROW_BG_PROPERTY, SMFFieldConstants.BACKGROUND2);

        // Initialize the table settings
        properties.put(SMFFieldConstants.VISIBLE_ROW_COUNT, SMFFieldConstants.DEFAULT_VISIBLE_ROW_COUNT);
        properties.put(SMFFieldConstants.DATA_FETCH_SIZE, SMFFieldConstants.DEFAULT_DATA_FETCH_SIZE);
        
        //initialize grouping
        ArrayList<SortOrder> grpPref = new ArrayList<SortOrder>();
        // The default grouping is a single SortOrder on the security type column with an empty
        // list.
        SortOrder defGrpOrder = new SortOrder(SMFFieldConstants.SORT_BY_SECTYPE, new ArrayList<>());
        grpPref.add(defGrpOrder);
        // An ArrayList is stored because map values must be Serializable and the List interface is
        // not.
        properties.put(SMFFieldConstants.SORTING_ORDER, grpPref);
    }

    public Serializable getValue(
            String id) {
        return properties.get(id);
    }

    /**
     * Null values are ignored, so this method cannot clear a key. Writing through getProperties
     * can.
     */
    public void setValue(
            String id,
            Serializable value) {
        if (value != null) {
            properties.put(id, value);
        }
    }

    /**
     * False both for an absent key and for a key mapped to null.
     */
    public boolean hasValue(
            String id) {
        if (properties.containsKey(id)) {
            return properties.get(id) != null;
        }
        return false;
    }

    /**
     * Returns true if SMF Field should be used - false otherwise.
     *
     * @return Returns the UseSMFSearchField.
     */
    public boolean useSMFSearchField() {
        // Throws NullPointerException if the key is absent, for example in a loaded map that lacks
        // it. Throws ClassCastException if setValue stored a non-Boolean under this key.
        return ((Boolean) properties.get(SMFFieldConstants.USE_SMF_FIELD_PROPERTY)).booleanValue();
    }

    /**
     * Save if SMF field should be used or not to repository.
     *
     * @param useSMFSearchField The UseSMFSearchField to set.
     */
    public void setUseSMFSearchField(
            boolean useSMFSearchField) {
        properties.put(SMFFieldConstants.USE_SMF_FIELD_PROPERTY, useSMFSearchField);
    }

    /**
     * Returns the popup delay amount (in millis).
     *
     * @return Returns the PopupDelay.
     */
    public int getPopupDelay() {
        // Restores the default when the key is absent, which can happen after setProperties
        // installs a loaded map without it. The default is cached back into the map. A value of
        // another type still fails the cast.
        Integer value = (Integer) properties.get(SMFFieldConstants.POPUP_DELAY);
        if (value == null) {
            value = SMFFieldConstants.DEFAULT_POPUP_DELAY;
            properties.put(SMFFieldConstants.POPUP_DELAY, value);
        }
        return value.intValue();
    }

    /**
     * Assigns the popup delay amount (in millis).
     *
     * @param popupDelay The PopupDelay to set.
     */
    public void setPopupDelay(
            int popupDelay) {
        properties.put(SMFFieldConstants.POPUP_DELAY, popupDelay);
    }

    /**
     * Retrieves the foreground color used by the table for even rows.
     *
     * @return Returns evenRowForeground.
     */
    public Color getEvenRowForeground() {
        // Returns null if the key is absent. Unlike the popup delay, no default is restored here.
        return (Color) properties.get(SMFFieldConstants.EVEN_ROW_FG_PROPERTY);
    }

    /**
     * Assigns the foreground color used by the table for even rows.
     *
     * @param evenRowForeground The evenRowForeground to set.
     */
    public void setEvenRowForeground(
            Color evenRowForeground) {
        properties.put(SMFFieldConstants.EVEN_ROW_FG_PROPERTY, evenRowForeground);
    }

    /**
     * Retrieves the background color used by the table for even rows.
     *
     * @return Returns evenRowBackground.
     */
    public Color getEvenRowBackground() {
        return (Color) properties.get(SMFFieldConstants.EVEN_ROW_BG_PROPERTY);
    }

    /**
     * Assigns the background color used by the table for even rows.
     *
     * @param evenRowBackground The evenRowBackground to set.
     */
    public void setEvenRowBackground(
            Color evenRowBackground) {
        properties.put(SMFFieldConstants.EVEN_ROW_BG_PROPERTY, evenRowBackground);
    }

    /**
     * Retrieves the foreground color used by the table for odd rows.
     *
     * @return Returns oddRowForeground.
     */
    public Color getOddRowForeground() {
        return (Color) properties.get(SMFFieldConstants.ODD_ROW_FG_PROPERTY);
    }

    /**
     * Assigns the foreground color used by the table for odd rows.
     *
     * @param oddRowForeground The oddRowForeground to set.
     */
    public void setOddRowForeground(
            Color oddRowForeground) {
        properties.put(SMFFieldConstants.ODD_ROW_FG_PROPERTY, oddRowForeground);
    }

    /**
     * Retrieves the backgound color used by the table for odd rows.
     *
     * @return Returns oddRowBackground.
     */
    public Color getOddRowBackground() {
        return (Color) properties.get(SMFFieldConstants.ODD_ROW_BG_PROPERTY);
    }

    /**
     * Assigns the background color used by the table for odd rows.
     *
     * @param oddRowBackground The oddRowBackground to set.
     */
    public void setOddRowBackground(
            Color oddRowBackground) {
        properties.put(SMFFieldConstants.ODD_ROW_BG_PROPERTY, oddRowBackground);
    }

    /**
     * Returns TRUE of searches performed in this table are to be considered
     * CASE SENSITTIVE, FALSE otherwise.
     *
     * @return Returns the CaseSensitive.
     */
    public boolean isCaseSensitive() {
        // Falls back to the PropertyFile setting only when the key is missing, and caches that
        // result. A key present with a null value would fail on unboxing.
        if (properties.containsKey(SMFFieldConstants.CASE_SENSITIVE_PROPERTY)) {
            return (Boolean) properties.get(SMFFieldConstants.CASE_SENSITIVE_PROPERTY);
        }
        boolean useCase = PropertyFile.getInstance().isCaseSensitive();
        properties.put(SMFFieldConstants.CASE_SENSITIVE_PROPERTY, useCase);
        return useCase;
    }

    /**
     * Sets whether searches performed in this table are CASE SENSITIVE. If
     * true, the table will search using CASE SENSITIVE. If set to false, the
     * table will not consider case in its search.
     *
     * @param caseSensitive The CaseSensitive to set.
     */
    public void setCaseSensitive(
            boolean caseSensitive) {
        properties.put(SMFFieldConstants.CASE_SENSITIVE_PROPERTY, caseSensitive);
    }

    /**
     * Returns criteria used to match prefix entered into table.
     * Values matching values in the {@link SMFFieldConstants#MATCH_CRITERIA} array.
     *
     * @return Returns the SearchMethod.
     */
    public String getSearchMethod() {
        return (String) properties.get(SMFFieldConstants.SEARCH_METHOD_PROPERTY);
    }

    /**
     * Sets criteria to match prefix entered into table. Values accepted are
     * those found in the {@link SMFFieldConstants#MATCH_CRITERIA} array.
     *
     * @param searchMethod The Search Method to set.
     */
    public void setSearchMethod(
            String searchMethod) {
        properties.put(SMFFieldConstants.SEARCH_METHOD_PROPERTY, searchMethod);
    }

    /**
     * Assigns the list of SMF columns to be identified as display columns.
     *
     * @param displayColumnFields The DisplayColumns to set.
     */
    public void setDisplayColumns(
            List<String> displayColumnFields) {
        // Keeps the descriptor list and the comma-joined property in step. Names unknown to
        // SMFTableColumns are registered there as custom columns.
        this.displayColumns = SMFTableColumns.convertSMFFieldsToDescriptors(displayColumnFields.toArray(new String[0]));
        
        properties.put(SMFFieldConstants.DISPLAY_COLUMNS_PROPERTY, buildPropertyValue(displayColumnFields));
    }

    /**
     * Returns the columns being used for display columns.
     *
     * @return displayColumns
     */
    public List<SMFTableColumn> getDisplayColumns() {
        return this.displayColumns;
    }

    /**
     * Assigns the list of SMF columns to be identified as search columns.
     *
     * @param columnNames The SearchColumns to set.
     */
    public void setSearchColumns(
            List<String> columnNames) {
        this.searchColumns = SMFTableColumns.convertSMFFieldsToDescriptors(columnNames.toArray(new String[0]));
        properties.put(SMFFieldConstants.SEARCH_COLUMNS_PROPERTY, buildPropertyValue(columnNames));
    }

    /**
     * Returns search columns being used by this table.
     *
     * @return searchColumns
     */
    public List<SMFTableColumn> getSearchColumns() {
        return this.searchColumns;
    }

    /**
     * Sets the font to be used by the table when rendering text.
     *
     * @param font
     */
    public void setTextFont(
            Font font) {
        properties.put(SMFFieldConstants.TEXT_FONT_PROPERTY, font);
    }

    /**
     * Returns the font being used by the table
     *
     * @return the text font
     */
    public Font getTextFont() {
        return (Font) this.properties.get(SMFFieldConstants.TEXT_FONT_PROPERTY);
    }

    /**
     * Number of rows visible on the table when initially displayed.
     *
     * @return the visible row count
     */
    public int getVisibleRowCount() {
        // Same lazy default pattern as getPopupDelay.
        Integer value = (Integer) properties.get(SMFFieldConstants.VISIBLE_ROW_COUNT);
        if (value == null) {
            value = SMFFieldConstants.DEFAULT_VISIBLE_ROW_COUNT;
            properties.put(SMFFieldConstants.VISIBLE_ROW_COUNT, value);
        }
        return value.intValue();
    }

    /**
     * Amount of data to fetch from the server per request.
     */
    public int getDataFetchSize() {
        Integer value = (Integer) properties.get(SMFFieldConstants.DATA_FETCH_SIZE);
        if (value == null) {
            value = SMFFieldConstants.DEFAULT_DATA_FETCH_SIZE;
            properties.put(SMFFieldConstants.DATA_FETCH_SIZE, value);
        }
        return value.intValue();
    }

    /**
     * Only keys in ALL_PROPERTIES are printed, so the grouping order never appears in this output.
     */
    public String toString() {
        StringBuffer buf = new StringBuffer();
        int index = 0;
        int length = SMFFieldConstants.ALL_PROPERTIES.length;
        for (String property : SMFFieldConstants.ALL_PROPERTIES) {
            buf.append(property);
            buf.append("=[");
            buf.append(properties.get(property));
            buf.append("]");
            if (index + 1 < length) {
                buf.append(",");
            }
            index++;
        }
        return buf.toString();
    }

    /**
     * Inverse of the split in reconstructColumns. ["SYMBOL","TICKER"] gives "SYMBOL,TICKER".
     */
    private String buildPropertyValue(
            List<String> columnNames) {
        int index = 0;
        StringBuffer buf = new StringBuffer();
        for (String column : columnNames) {
            buf.append(column);
            if (index + 1 < columnNames.size()) {
                buf.append(",");
            }
            index++;
        }
        return buf.toString();
    }

    /**
     * Returns null when the property is absent. The column list then stays null until a setter
     * replaces it.
     */
    private List<SMFTableColumn> reconstructColumns(
            String property) {
        String rawString = (String)this.properties.get(property);
        if (rawString != null) {
            String[] values = rawString.isEmpty() ? new String[0] : rawString.split(",");
            return SMFTableColumns.convertSMFFieldsToDescriptors(values);
        } else {
            return null;
        }
    }

    /**
     * Returns a copy, so changing the result does not change the stored order. The cast is
     * unchecked: a stored non-List value fails here.
     */
    public ArrayList<SortOrder> getSortingOrder() {
        if (properties.get(SMFFieldConstants.SORTING_ORDER) != null) {
            return new ArrayList<SortOrder>((List<SortOrder>) properties.get(SMFFieldConstants.SORTING_ORDER));
        } else {
            return null;
        }
    }

    /**
     * Stores the caller's list by reference, not a copy.
     */
    public void setSortOrder(
            ArrayList<SortOrder> sortingData) {
        properties.put(SMFFieldConstants.SORTING_ORDER, sortingData);
    }

    /**
     * Returns the live map. Changes made through it bypass the typed setters and do not refresh
     * the transient column lists.
     */
    public Map<String, Serializable> getProperties() {
        return this.properties;
    }

    /**
     * Replaces the whole map, so defaults from initializeDefaults are lost for keys the new map
     * lacks. That is why several getters restore defaults lazily. The column lists are rebuilt
     * from the new map.
     */
    public void setProperties(
            Map<String, Serializable> properties) {
        this.properties = properties;
        this.displayColumns = this.reconstructColumns(SMFFieldConstants.DISPLAY_COLUMNS_PROPERTY);
        this.searchColumns = this.reconstructColumns(SMFFieldConstants.SEARCH_COLUMNS_PROPERTY);
    }
}
