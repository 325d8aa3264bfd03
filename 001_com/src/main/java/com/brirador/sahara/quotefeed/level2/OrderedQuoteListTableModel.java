/*
 * Adapts an OrderedQuoteList to a Swing table of three columns: exchange id, price (labelled ask
 * or bid by the isAsk flag) and size. Rows and cell values come straight from the list, and a null
 * list reads as zero rows with empty cells. Column headers are looked up once per class from the
 * resource bundle and shared by every instance. The static isXxxColumn checks recognise a column
 * by that header text.
 */
package com.brirador.sahara.quotefeed.level2;

import com.brirador.utils.resourcebundle.ResourceBundleUtility;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.table.AbstractTableModel;

public class OrderedQuoteListTableModel extends AbstractTableModel {

    /**
     * Built once when the class loads and unmodifiable; the order exchange id, price, size is what
     * the index-based checks at the end of the class rely on.
     */
    private static final List ASK_COLUMN_NAME_LIST = createColumnNameList(true);
    private static final List BID_COLUMN_NAME_LIST = createColumnNameList(false);
    /** TRUE for ASK table, FALSE for BID table */
    private boolean isAsk;
    private OrderedQuoteList quoteList;

    public OrderedQuoteListTableModel(OrderedQuoteList quoteList, boolean isAsk) {
        this.quoteList = quoteList;
        this.isAsk = isAsk;
    }

    public OrderedQuoteList getQuoteList() {
        return quoteList;
    }

    /**
     * Firing a data change makes any attached JTable re-read the row count and cells from the new
     * list.
     */
    public void setQuoteList(OrderedQuoteList quoteList) {
        this.quoteList = quoteList;
        fireTableDataChanged();
    }

    public void clearQuoteList() {
        quoteList = null;
        fireTableDataChanged();
    }

    public Level2Quote getRow(int row) {
        return quoteList != null ? quoteList.getRow(row) : null;
    }

    public String getColumnName(int column) {
        if (column >= 0 && column < getColumnCount()) {
            return (String) getColumnNameList().get(column);
        } else {
            return "";
        }
    }

    public int getColumnCount() {
        return getColumnNameList().size();
    }

    public int getRowCount() {
        return quoteList != null ? quoteList.getSize() : 0;
    }

    /**
     * The column index is passed to the list unchanged, so the list decides which field each
     * column shows.
     */
    public Object getValueAt(int row, int col) {
        if (quoteList == null) {
            return "";
        }
        return quoteList.getValueAt(row, col);
    }

    private List getColumnNameList() {
        return isAsk ? ASK_COLUMN_NAME_LIST : BID_COLUMN_NAME_LIST;
    }

    private static List createColumnNameList(boolean isAsk) {
        ArrayList colNameList = new ArrayList();
        ResourceBundleUtility resourceBundleUtility = ResourceBundleUtility.getInstance("");
        colNameList.add(resourceBundleUtility.getName("level2table.model.column.exchange_id"));
        if (isAsk) {
            colNameList.add(resourceBundleUtility.getName("level2table.model.column.ask"));
        } else {
            colNameList.add(resourceBundleUtility.getName("level2table.model.column.bid"));
        }
        colNameList.add(resourceBundleUtility.getName("level2table.model.column.size"));
        return Collections.unmodifiableList(colNameList);
    }

    /**
     * Matches either side's label, so it works on a header string alone without knowing whether
     * the table is ask or bid.
     */
    public static boolean isExchangeIdColumn(String columnName) {
        return ASK_COLUMN_NAME_LIST.get(0).equals(columnName) || BID_COLUMN_NAME_LIST.get(0).equals(columnName);
    }

    public static boolean isPriceColumn(String columnName) {
        return ASK_COLUMN_NAME_LIST.get(1).equals(columnName) || BID_COLUMN_NAME_LIST.get(1).equals(columnName);
    }

    public static boolean isSizeColumn(String columnName) {
        return ASK_COLUMN_NAME_LIST.get(2).equals(columnName) || BID_COLUMN_NAME_LIST.get(2).equals(columnName);
    }
}
