package com.brirador.neuron.gui.components.smfhints;

import com.brirador.utils.Log;
import com.brirador.utils.securitymaster.search.ISearchSecurity;
import com.brirador.utils.securitymaster.search.SearchSecurityRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * Executes security master searches and holds one page of results.
 */
class SMFResultSet {

    // ***********************************************************************
    //  PRIVATE MEMBERS
    // ***********************************************************************
    private final String CLASS_NAME = "SMFResultSet";
    /**
     * Proxy used to execute security searches
     */
    private ISearchSecurity searchProxy;
    private String[][] displayData;
    private boolean errorOccurred;
    private boolean enableNextPage;
    private String userID;
    private int currentPage;
    private String criteria;
    private String[] displayColumns;
    private String[] searchColumns;
    private int rowFetchCount;
    private String searchRule;
    private boolean caseSensitive;
    private List<SortOrder> sortingOrder;
    /**
     * raw row count returned from server
     */
    private int rawDataSize;
    private int displayColumnCount;

    // ***********************************************************************
    //  CONSTRUCTORS
    // ***********************************************************************
    /**
     * Constructor which initializes environment for execution.
     *
     * @param searchProxy Security Master Search Proxy
     */
    public SMFResultSet(ISearchSecurity searchProxy) {
        this.searchProxy = searchProxy;
    }

    /**
     * Must be called before execute. displayColumns must be non-null because its length is read
     * here. currentPage is 1-based. The arrays and the list are kept by reference, not copied.
     */
    public void setFields(
            String userID,
            int currentPage,
            String criteria,
            String[] displayColumns,
            String[] searchColumns,
            int rowFetchCount,
            String searchRule,
            boolean caseSensitive,
            List<SortOrder> groupingOrder) {
        this.userID = userID;
        this.currentPage = currentPage;
        this.criteria = criteria;
        this.displayColumns = displayColumns;
        this.displayColumnCount = displayColumns.length;
        this.rowFetchCount = rowFetchCount;
        this.searchRule = searchRule;
        this.caseSensitive = caseSensitive;
        this.searchColumns = searchColumns;
        this.sortingOrder = groupingOrder;
    }

    /**
     * Fetches the current page of data from the server.
     */
    public void execute() {
        // calculate row offset
        int beginIndex = ((this.currentPage - 1) * this.rowFetchCount) + 1;
        //the one added is being used to check if next page is needed, but not displayed
        int totalRowsToFetch = this.rowFetchCount + 1;
        // Example: page 2 with rowFetchCount 20 asks for 21 rows starting at index 21. Page 1
        // starts at index 1, so the server index is 1-based.
        Log.debug(this.CLASS_NAME, "executeQuery", "Making request to server to perform search - DisplayColumns: {0} SearchColumns: {1} Beginning Index: {2} Data Fetch Count (+ 1): {3} SearchCriteria: {4} SearchRule: {5} Case Sensitive: {6}", new Object[]{this.printColumns(this.displayColumns), this.printColumns(this.searchColumns), beginIndex, totalRowsToFetch, criteria, searchRule, caseSensitive});
        String[][] rawData = null;
        this.errorOccurred = false;
        try {
            SearchSecurityRequest request =
                    new SearchSecurityRequest(this.userID,
                                              this.displayColumns,
                                              this.searchRule,
                                              this.criteria,
                                              this.searchColumns,
                                              beginIndex,
                                              totalRowsToFetch,
                                              caseSensitive,
                                              sortingOrder);
            rawData = searchProxy.getSymbolDetails(request);
        } catch (Throwable t) {
            // Any Throwable, including errors, leaves rawData null, so the empty-result branch
            // below runs. The flag is cleared at the start of each execute.
            this.errorOccurred = true;
            Log.error(this.CLASS_NAME, "execute", "Error retrieving data asynchronously: {0}", t, new Object[]{t.getMessage()});
        }
        // load the rawData to displayData
        if ((rawData != null)) {
            // When rawData is null, rawDataSize is set to 0 in the branch below.
            this.rawDataSize = rawData.length;

            //if the rawData exceeds page size, then enable next page
            this.enableNextPage = this.rawDataSize > this.rowFetchCount;
            List<String[]> returnedData = new ArrayList<String[]>();
            // Copies at most rowFetchCount rows, which drops the extra probe row. Example: 21 rows
            // returned with rowFetchCount 20 gives 20 rows shown and next page enabled. Exactly 20
            // rows returned gives 20 rows shown and no next page.
            int rowIndex = 1;
            for (String[] row : rawData) {
                returnedData.add(row);
                if (rowIndex == this.rowFetchCount) {
                    break;
                }
                rowIndex++;
            }
            // numRows equals returnedData.size(), so toArray fills the preallocated outer array
            // and returns it. The inner arrays sized displayColumnCount are replaced by the
            // server's row arrays, so each row keeps the width the server returned.
            int numRows = (this.rawDataSize >= this.rowFetchCount) ? this.rowFetchCount : this.rawDataSize;
            this.displayData = returnedData.toArray(new String[numRows][this.displayColumnCount]);
        } else {
            // After execute, displayData is never null: a failed or empty call yields a 0x0 array.
            List<String[]> data = new ArrayList<String[]>();
            this.displayData = data.toArray(new String[0][0]);
            this.rawDataSize = 0;
            this.enableNextPage = false;
        }
    }

    /**
     * Contains the data of size this.displayColumns to be populated to the
     * table.
     *
     * @return first displayColumns of the row
     */
    public String[][] getDisplayData() {
        // Returns the internal array, not a copy. It is null until execute has run.
        return this.displayData;
    }

    /**
     * Returns true if error occurred during the call to the server.
     *
     * @return was an error raised when calling the server?
     */
    public boolean isErrorOccurred() {
        return this.errorOccurred;
    }

    /**
     * Returns true if the next page needs to be enabled
     *
     * @return raw row count returned from server was > this.rowFetchCount?
     */
    public boolean isEnableNextPage() {
        return this.enableNextPage;
    }

    public List<SortOrder> getSortingOrder() {
        return this.sortingOrder;
    }

    public int getRawDataSize() {
        return this.rawDataSize;
    }

    /**
     * Joins with commas and no trailing comma; ["A","B"] gives "A,B", and no columns gives "".
     */
    private String printColumns(
            String... columns) {
        StringBuilder builder = new StringBuilder();
        int index = 0;
        for (String column : columns) {
            builder.append(column);
            if (index + 1 < columns.length) {
                builder.append(",");
            }
            index++;
        }
        return builder.toString();
    }
}
