package com.brirador.neuron.gui.components.smfhints;

import com.brirador.base.Security;
import com.brirador.utils.SecurityMaster;

import java.awt.EventQueue;
import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * Data model for the SMF search result table of security items.
 *
 */
class SMFTableComponentModel extends AbstractTableModel {

    /**
     * Internal collection of security items, whose data populate the table.
     */
    private List<SearchResultItem> searchResults;

    /**
     * List of columns, describing the availability of columns in the table.
     */
    private List<SMFTableColumn> displayColumns;

    /**
     * Flag indicating if the tick size column is currently displayed in the table.
     */
    private boolean tickSizeColumnDisplayed = false;

    /**
     * Cache of last prices per symbol.
     */
    private SymbolPriceCollection priceCollection;

    /**
     * Constructor; specifies columns for table.
     *
     * @param columns columns to be displayed in the table.
     */
    public SMFTableComponentModel(List<SMFTableColumn> columns) {
        // The flag must be set before any rows are built, because createDataItems reads it to
        // decide whether to fetch prices. The columns list must not be null, since
        // checkForTickSizeColumn iterates it.
        tickSizeColumnDisplayed = checkForTickSizeColumn(columns);
        this.displayColumns = columns;
        this.priceCollection = SymbolPriceCollection.getInstance();
    }

    /**
     * Updates the columns listed in the table model.
     *
     * @param columns new columns for the table model.
     */
    public void updateColumns(final List<SMFTableColumn> columns) {
        // Swing models must change and fire events on the event dispatch thread. Calls from other
        // threads re-post themselves and return at once, so the new columns apply later.
        if (!EventQueue.isDispatchThread()) {
            EventQueue.invokeLater(new Runnable() {

                @Override
                public void run() {
                    updateColumns(columns);
                }
            });
            return;
        }
        // Rows already loaded are not re-priced. If the tick size column is newly added, those
        // rows show a tick size based on the cached price, or on 0.0 for a symbol never fetched.
        tickSizeColumnDisplayed = checkForTickSizeColumn(columns);
        this.displayColumns = columns;
        // A structure change makes the table rebuild its column model, because the count, names
        // and classes may all differ.
        super.fireTableStructureChanged();
    }

    /**
     * Updates row data within the table model.
     *
     * @param newData new data rows for the table model.
     */
    public void updateData(final String[][] newData) {
        // The same threading rule as updateColumns applies: the new rows appear only after the
        // dispatch thread runs the re-posted call.
        if (!EventQueue.isDispatchThread()) {
            EventQueue.invokeLater(new Runnable() {

                @Override
                public void run() {
                    updateData(newData);
                }
            });
            return;
        }
        // This replaces the whole row list. A null array leaves the table empty rather than
        // keeping the old rows.
        this.searchResults = createDataItems(newData);
        super.fireTableDataChanged();
    }

    @Override
    public int getRowCount() {
        return (searchResults == null) ? 0 : searchResults.size();
    }

    @Override
    public int getColumnCount() {
        return (displayColumns == null) ? 0 : displayColumns.size();
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        if (searchResults == null || displayColumns == null) {
            return null;
        }

        SearchResultItem dataItem = getDataAtRow(rowIndex);
        if (dataItem == null) {
            return null;
        }

        // The index is expected to lie within getColumnCount, because the identifier is read
        // without a null check.
        SMFTableColumn column = getColumnDescriptor(columnIndex);
        // Identifiers outside 1 to 15 fall through to the generic per-column lookup below.
        switch (column.getIdentifer()) {
            case 1:
                return dataItem.getSymbol();

            case 2:
                return dataItem.getTickerSymbol();

            case 3:
                return dataItem.getSecurityType();

            case 4:
                return dataItem.getExchange();

            case 5:
                return dataItem.getRIC();

            case 6:
                return dataItem.getCusip();

            case 7:
                return dataItem.getSector();

            case 8:
                return dataItem.getIndustry();

            case 9:
                return new Double(dataItem.getMultiplier());

            case 10:
                return dataItem.getExchange();

            case 11:
                return dataItem.getCurrency();

            case 12: {
                String symbol = dataItem.getSymbol();
                // Tick size depends on price, which comes from the shared cache. That cache is
                // filled only while the tick size column is displayed and reads 0.0 for unknown
                // symbols.
                Security security = SecurityMaster.getInstance().getSecurity(symbol);
                return security.getTickSize(priceCollection.getSymbolPrice(symbol));
            }

            case 13:
                return new Double(dataItem.getPriceMultiplier());

            case 14:
                return dataItem.getLotSize();
                
            case 15:
                return dataItem.getDisplayName();

        }
        // Could be a configuration property; try the column as a key
        // into the property values.
        return dataItem.getValue(column);
    }

    @Override
    public Class<?> getColumnClass(int columnIndex) {
        SMFTableColumn column = getColumnDescriptor(columnIndex);
        // An out-of-range index falls back to the AbstractTableModel defaults: Object.class, and
        // letter names such as "A" or "B".
        return (column != null) ? column.getColumnType() : super.getColumnClass(columnIndex);
    }

    @Override
    public String getColumnName(int columnIndex) {
        SMFTableColumn column = getColumnDescriptor(columnIndex);
        return (column != null) ? column.getDisplayName() : super.getColumnName(columnIndex);
    }

    /**
     * Determines if the tick size column is listed in the set of columns.
     *
     * @param columns set of available columns to check.
     */
    private boolean checkForTickSizeColumn(List<SMFTableColumn> columns) {
        boolean found = false;
        for (SMFTableColumn column : columns) {
            if (column.getIdentifer() == SMFTableColumns.TICKSIZE.getIdentifer()) {
                found = true;
                break;
            }
        }
        return found;
    }

    /**
     * Returns the data item for the specified row position.
     *
     * @param rowIndex index of row containing search result information.
     */
    private SearchResultItem getDataAtRow(int rowIndex) {
        if (searchResults == null) {
            return null;
        }
        // Negative or past-end rows yield null, so getValueAt returns null instead of throwing.
        return (rowIndex >= 0 && searchResults.size() > rowIndex) ? searchResults.get(rowIndex) : null;
    }

    /**
     * Retrieves column descriptor for the specified column position.
     *
     * @param columnIndex position of the column to be retrieved.
     */
    private SMFTableColumn getColumnDescriptor(int columnIndex) {
        if (displayColumns == null) {
            return null;
        }
        return (columnIndex >= 0 && displayColumns.size() > columnIndex)
                ? displayColumns.get(columnIndex) : null;
    }

    /**
     * Creates application level model for search result data.
     *
     * @param rowData collection of result data.
     */
    private List<SearchResultItem> createDataItems(String[][] rowData) {
        List<SearchResultItem> list = new ArrayList<SearchResultItem>();
        if (rowData == null) {
            return list;
        }

        for (String[] row : rowData) {
            // Cells are matched to displayColumns by position, so each row array must follow the
            // current column order.
            SearchResultItem dataItem = new SearchResultItem(row, displayColumns);
            if (tickSizeColumnDisplayed) {
                // This makes one quote request per row, done synchronously on the dispatch thread.
                priceCollection.updateSymbolPrice(dataItem.getSymbol());
            }
            list.add(dataItem);
        }

        return list;
    }
}
