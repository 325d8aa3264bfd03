package com.brirador.neuron.gui.components.smfhints;

import java.awt.Color;

/**
 * Constants related to the operation of the SMFField and state management
 * tools.
 */
public interface SMFFieldConstants {

    /**
     * Default popup delay (in milliseconds).
     */
    public static final int DEFAULT_POPUP_DELAY = 500;
    /**
     * Maximum number of display columns.
     */
    static final int MAX_DISPLAY_COLUMNS_COUNT = 5;
    /**
     * Default visible character count for any column.
     */
    static final int VISIBLE_CHAR_COUNT = 25;
    /**
     * Background color for even rows.
     */
    static final Color BACKGROUND1 = new Color(155, 183, 255);
    /**
     * Background color for odd rows.
     */
    static final Color BACKGROUND2 = new Color(126, 158, 255);
    /**
     * Default number of rows displayed on our table.
     */
    static final int DEFAULT_VISIBLE_ROW_COUNT = 8;
    /**
     * Maximum number of rows displayed on our table.
     */
    static final int MAX_VISIBLE_ROW_COUNT = 15;
    /**
     * Default amount of data to fetch from the server.
     */
    static final int DEFAULT_DATA_FETCH_SIZE = 20;
    /**
     * Maximum size of the data to obtain from the server.
     */
    static final int MAX_DATA_FETCH_SIZE = 50;
    /**
     * Name of the property for end user to customize if SMFField should be
     * used.
     */
    public static final String USE_SMF_FIELD_PROPERTY = "UseSMFField";
    /**
     * Name of the property for end user to customize the popup delay.
     */
    public static final String POPUP_DELAY = "PopupDelay";
    /**
     * Property that identifies the list of additional columns to display on the
     * table.
     */
    public static final String DISPLAY_COLUMNS_PROPERTY = "DisplayColumns";
    /**
     * Property that identifies the list of additional columns to search on the
     * table.
     */
    public static final String SEARCH_COLUMNS_PROPERTY = "SearchColumns";
    /**
     * Property that identifies the amount of data fetched from the server.
     */
    public static final String DATA_FETCH_SIZE = "DataFetchSize";
    /**
     * Property that identifies the font used for the table text.
     */
    public static final String TEXT_FONT_PROPERTY = "TextFont";
    /**
     * Property that determines how many rows the table will display.
     */
    public static final String VISIBLE_ROW_COUNT = "VisibleRowCount";
    /**
     * Identifiers for the various properties associated with SMFField
     *
     * @see com.brirador.neuron.gui.components.smfhints.SMFSearchComponentState
     */
    public static final String EVEN_ROW_FG_PROPERTY = "EvenRowForegroundColor";
    /**
     * Identifiers for the various properties associated with SMFField
     *
     * @see com.brirador.neuron.gui.components.smfhints.SMFSearchComponentState
     */
    public static final String EVEN_ROW_BG_PROPERTY = "EvenRowBackgroundColor";
    /**
     * Identifiers for the various properties associated with SMFField
     *
     * @see com.brirador.neuron.gui.components.smfhints.SMFSearchComponentState
     */
    public static final String ODD_ROW_FG_PROPERTY = "OddRowForegroundColor";
    /**
     * Identifiers for the various properties associated with SMFField
     *
     * @see com.brirador.neuron.gui.components.smfhints.SMFSearchComponentState
     */
    public static final String ODD_ROW_BG_PROPERTY = "OddRowBackgroundColor";
    /**
     * Identifiers for the various properties associated with SMFField
     *
     * @see com.brirador.neuron.gui.components.smfhints.SMFSearchComponentState
     */
    public static final String SEARCH_METHOD_PROPERTY = "SearchMethod";
    /**
     * Identifiers for the various properties associated with SMFField
     *
     * @see com.brirador.neuron.gui.components.smfhints.SMFSearchComponentState
     */
    public static final String CASE_SENSITIVE_PROPERTY = "CaseSensitive";
    /**
     * Identifies the grouping preference order
     *
     * @see com.brirador.neuron.gui.components.smfhints.SMFSearchComponentState
     */
    public static final String SORTING_ORDER = "GroupingOrder";
    /**
     * Security type
     */
    public static final String SORT_BY_SECTYPE = "SECURITYTYPE";
    /**
     * Array of all property identifiers.
     */
    public static final String[] ALL_PROPERTIES = new String[]{
            USE_SMF_FIELD_PROPERTY,
            POPUP_DELAY,
            DISPLAY_COLUMNS_PROPERTY,
            SEARCH_COLUMNS_PROPERTY,
            TEXT_FONT_PROPERTY,
            EVEN_ROW_FG_PROPERTY,
            EVEN_ROW_BG_PROPERTY,
            ODD_ROW_FG_PROPERTY,
            ODD_ROW_BG_PROPERTY,
            SEARCH_METHOD_PROPERTY,
            CASE_SENSITIVE_PROPERTY,
            DATA_FETCH_SIZE,
            VISIBLE_ROW_COUNT};
    /**
     * ALL_PROPERTIES above lists neither this name nor SORTING_ORDER, so
     * SMFSearchComponentState.toString prints neither of them.
     */
    public static final String SMF_STORED_PROC_ANAME = "SEARCH_ORDER_OBJ_VARRAY";
    /**
     * Matching criteria.
     */
    public static final String MATCH_FROM_ANYWHERE = "Match from anywhere";
    /**
     * Interface fields are implicitly public, static and final, so leaving out "public" here does
     * not narrow access. This is the search method that SMFSearchComponentState.initializeDefaults
     * stores by default.
     */
    static final String MATCH_FROM_START = "Match from start";
    /**
     * In each MATCH_CRITERIA row, index 0 holds the code and index 1 holds the label. The
     * component state stores the label, so turning a stored search method into its code takes a
     * lookup in this table. The rows run anywhere, start, end, which is not the numeric order of
     * their codes.
     */
    static final String MATCH_FROM_END = "Match from end";
    /**
     * Matching criteria in 2-dimensional array form so names and values can be
     * referenced separately.
     */
    static final String[][] MATCH_CRITERIA = new String[][]{
        {"3", MATCH_FROM_ANYWHERE},
        {"1", MATCH_FROM_START},
        {"2", MATCH_FROM_END},};
}
