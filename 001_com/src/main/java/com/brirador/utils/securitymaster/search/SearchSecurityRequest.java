package com.brirador.utils.securitymaster.search;

import com.brirador.neuron.gui.components.smfhints.SortOrder;
import com.brirador.utils.StringUtils;
import com.brirador.utils.properties.PropertyFile;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The Search Security Request object is formed from the parameters passed by the user.
 * This object performs the validation of the parameters to be sent to search the
 * security master
 */
public class SearchSecurityRequest implements Serializable {

	/**
	 * Requests are serialised; changing this value stops instances written with the old value from
	 * being read.
	 */
	private static final long serialVersionUID = 4671317911189527766L;
	// userId of the requester
    private String user = null;
	// user requested columns to be returned
    private String[] requestedFields = null;
	// search rule: STARTS_WITH, ENDS_WITH, CONTAINS
    private String searchRule = null;
	// the value to search for
    private String valueToSearchFor = null;
	// the columns to search on
    private String[] searchOnFields = null;
	// for paging
    private int beginIndex;
	// for paging
    private int numberOfRecords;
    /**
     * sortingOrder stays null when the 8-argument constructor is used.
     */
    private boolean isCaseSensitive;
    
    private List<SortOrder> sortingOrder; 

	// columns that may be requested for display
    private static List<String> displayColumns = null;
	// configured columns on which search can be performed
    private static List<String> searchColumns = null;

    static {
        // read from the properties file
        displayColumns = Arrays.asList(PropertyFile.getInstance().getSMFDisplayColumns());
        // read from the properties file
        searchColumns = Arrays.asList(PropertyFile.getInstance().getSMFSearchColumns());
    }

	/**
	 * Rule codes are the strings "1" to "3", not enum values; validation compares them with
	 * equals().
	 */
	public static final String STARTS_WITH = "1";
	public static final String ENDS_WITH = "2";
	public static final String CONTAINS = "3";
	/**
	 * SQL LIKE wildcard placed around the value by getCondition().
	 */
	private static final String OPT = "%";
	private static final String ESCAPE = Character.toString('\\');

	/**
	 * Characters that are escaped in the value to search for
	 */
	private static final List<String> specialChars = new ArrayList<String>();
	static {
		// '%', '\' and '_' are special in a LIKE pattern and get a backslash prefix, so they match
		// literally.
		specialChars.add(Character.toString('%'));
		specialChars.add(Character.toString('\\'));
		specialChars.add(Character.toString('_'));
	}

    /**
     * Construct a SearchSecurityRequest object
     * @param user The userID of the requester
     * @param requestedFields The user requested columns to be returned
     * @param searchRule The search rule. "1" if STARTS_WITH,"2" if ENDS_WITH,"3" if CONTAINS
     * @param valueToSearchFor The value to search
     * @param searchOnFields The search columns
     * @param beginIndex Begin index of the records to be returned
     * @param numberOfRecords The number of records to be returned
     * @param isCaseSensitive Whether the search is case sensitive
     */
	public SearchSecurityRequest(String user, String[] requestedFields, String searchRule,
			String valueToSearchFor, String[] searchOnFields, int beginIndex,
			int numberOfRecords, boolean isCaseSensitive) {

		this.user = user;
		this.requestedFields = requestedFields;
		this.searchRule = searchRule;
		// The value is escaped here, before validation, so a null value throws
		// NullPointerException rather than the validation message. An empty value stays empty and
		// is rejected by validateRequest().
		this.valueToSearchFor = escapeSearchString(valueToSearchFor);
		this.searchOnFields = searchOnFields;
		this.beginIndex = beginIndex;
		this.numberOfRecords = numberOfRecords;
		this.isCaseSensitive = isCaseSensitive;
	}

	public SearchSecurityRequest(String user, String[] requestedFields, String searchRule,
			String valueToSearchFor, String[] searchOnFields, int beginIndex,
			int numberOfRecords, boolean isCaseSensitive, List<SortOrder> sortingOrder) {

		this.user = user;
		this.requestedFields = requestedFields;
		this.searchRule = searchRule;
		// This constructor stores the value as given, without escaping, so wildcards in it reach
		// getCondition() unchanged.
		this.valueToSearchFor = valueToSearchFor;
		this.searchOnFields = searchOnFields;
		this.beginIndex = beginIndex;
		this.numberOfRecords = numberOfRecords;
		this.isCaseSensitive = isCaseSensitive;
        this.sortingOrder = sortingOrder;
	}

	public String getUser() {
		return user;
	}

	public String[] getRequestedFields() {
		return requestedFields;
	}

	public String getSearchRule() {
		return searchRule;
	}

	public String getValueToSearchFor() {
		return valueToSearchFor;
	}

	public String[] getSearchOnFields() {
		return searchOnFields;
	}

	public int getBeginIndex() {
		return beginIndex;
	}

	public int getNumberOfRecords() {
		return numberOfRecords;
	}

	public boolean isCaseSensitive() {
		return isCaseSensitive;
	}

	@Override
	public String toString() {
		return "SearchSecurityRequest [user=" + user + ", requestedFields="
				+ Arrays.toString(requestedFields) + ", searchRule="
				+ searchRule + ", valueToSearchFor=" + valueToSearchFor
				+ ", searchOnFields=" + Arrays.toString(searchOnFields)
				+ ", beginIndex=" + beginIndex + ", numberOfRecords="
				+ numberOfRecords + ", isCaseSensitive=" + isCaseSensitive
                + ", sortingOrder=" + sortingOrder + "]";
	}

	/**
	 * Validation request parameters
	 * 
	 * @throws Exception
	 */
	public void validateRequest() throws Exception {

		// validate -  search rule
		validateSearchRule();

		// validate -  value to search for
		validateValue(valueToSearchFor, "ValueToSearchFor");

		// validate - requested fields
		validateColumns(requestedFields, displayColumns);

		// validate -  search on fields
		validateColumns(searchOnFields, searchColumns);

	}

	/**
	 * Validate individual value
	 * 
	 * @param value
	 * @param paramType
	 * @throws Exception
	 */
	private void validateValue(String value, String paramType) throws Exception {

		// Called after escaping, which never turns a non-empty value into an empty one.
		if (StringUtils.isNullOrEmpty(value)) {
			throw new Exception("Error: Empty or Null values passed for parameter :" + paramType);
		}
	}

	/**
	 * Validate search rule
	 * 
	 * @throws Exception
	 */
	private void validateSearchRule() throws Exception {
		validateValue(searchRule, "SearchRule");
		
		// Exact, case-sensitive match, so only "1", "2" or "3" pass.
		if (!searchRule.equals(STARTS_WITH) && !searchRule.equals(ENDS_WITH)
				&& !searchRule.equals(CONTAINS)) {
			throw new Exception("Error: Unsupported searchRule :" + searchRule);
		}
	}


	/**
	 * validate the columns
	 * 
	 * @param columnsToBeValidated
	 * @param configColumns
	 * @throws Exception
	 */
	private void validateColumns(String[] columnsToBeValidated, List<String> configColumns)
			throws Exception {

		// A null array throws NullPointerException, while an empty array passes. Names must match
		// a configured column exactly. The lists are read once at class load, so property changes
		// made later are not seen here.
		for (String column : columnsToBeValidated) {
			if (!configColumns.contains(column)) {
				throw new Exception("Error: Requested column " + (column)
						+ " does not exist in Configured Columns " + configColumns);
			}
		}
	}

	/**
	 * Returns the search condition
	 * 
	 * @return the value to search for wrapped with wildcards according to the search rule
	 */
	public String getCondition() {
		// A rule other than the three codes yields an empty condition, so call this after
		// validateRequest(). Example: CONTAINS with an escaped value of "AB\_C" gives "%AB\_C%".
		StringBuffer result = new StringBuffer();
		if (STARTS_WITH.equalsIgnoreCase(searchRule)) {
			result.append(valueToSearchFor).append(OPT);
		} else if (ENDS_WITH.equalsIgnoreCase(searchRule)) {
			result.append(OPT).append(valueToSearchFor);
		} else if (CONTAINS.equalsIgnoreCase(searchRule)) {
			result.append(OPT).append(valueToSearchFor).append(OPT);
		}
		return result.toString();
	}
	
	/**
	 * Escape the characters which are considered special by SQL queries:
	 * '%', '\' and '_' are prefixed with '\', a single quote is doubled
	 * @param str
	 * @return the escaped string
	 */
	private String escapeSearchString(String str) {
		StringBuilder result = new StringBuilder();
		String s;
		for (int i = 0; i < str.length(); i++) {
			s = Character.toString(str.charAt(i));
			// Example: "50%_" becomes "50\%\_".
			if(specialChars.contains(s)) {
				result.append(ESCAPE).append(s);
			} else if("'".equals(s)) {
				// A single quote is doubled as in an SQL string literal, e.g. "A'B" becomes
				// "A''B".
				result.append("'").append(s);
			} else {
				result.append(s);
			}
			
		}		
		return result.toString();
	}

    /**
     * Null when the 8-argument constructor was used.
     */
    public List<SortOrder> getSortingOrder() {
        return sortingOrder;
    }
}
