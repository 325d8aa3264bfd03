/*
 * Tests that a symbol search request builds its LIKE pattern with LIKE wildcards escaped, and that
 * the search singleton refuses bad rules, empty values and unknown columns. Before any test, a
 * class-level setup loads the search class and both column lists into the PropertyFile singleton,
 * and SearchSecurity.getInstance reads them from there. The request helper fixes every other
 * constructor argument, so each case varies only the rule, the value and the two column arrays.
 */
package com.brirador.utils.securitymaster.search;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Properties;

import org.junit.BeforeClass;
import org.junit.Test;

import com.brirador.utils.properties.PropertyFile;

/** Symbol search requests: the LIKE condition with escaped wildcards, and the checks against the configured columns. */
public class SearchSecurityRequestTest {

    @BeforeClass
    public static void columns() {
        Properties p = new Properties();
        p.put("SMF_SEARCH_CLASS", SearchSecurityMaster.class.getName());
        // Columns may be shown only from the display list and searched only on the search list;
        // the last two refusals below depend on these two lists.
        p.put("SMF_DISPLAY_COLUMNS", "SYMBOL,DISPLAYNAME,CUSIP");
        p.put("SMF_SEARCH_COLUMNS", "SYMBOL,CUSIP");
        p.put("LOAD_CONFIGDESCRIPTION_PROPERTIES", "false");
        PropertyFile.getInstance().init(p);
    }

    private static SearchSecurityRequest request(String rule, String value, String[] show, String[] on) {
        // Only the rule, the value and the two column arrays change between cases; the user and
        // the trailing arguments stay the same.
        return new SearchSecurityRequest("bob", show, rule, value, on, 0, 50, false);
    }

    @Test
    public void conditionEscapesLikeWildcardsAndQuotes() throws Exception {
        SearchSecurityRequest contains = request(SearchSecurityRequest.CONTAINS, "50%_O'B\\", new String[] {"SYMBOL"}, new String[] {"CUSIP"});
        contains.validateRequest();
        // Worked example: the value 50%_O'B\ gets \% for the percent sign, \_ for the underscore,
        // a doubled quote and a doubled backslash, and CONTAINS wraps the result in % on both
        // sides.
        assertEquals("%50\\%\\_O''B\\\\%", contains.getCondition());
        // STARTS_WITH appends %, while ENDS_WITH prepends it; no validateRequest call is made
        // before getCondition here.
        assertEquals("IB%", request(SearchSecurityRequest.STARTS_WITH, "IB", new String[0], new String[0]).getCondition());
        assertEquals("%M", request(SearchSecurityRequest.ENDS_WITH, "M", new String[0], new String[0]).getCondition());
    }

    private static void refused(SearchSecurityRequest r, String message) {
        try {
            ISearchSecurity search = SearchSecurity.getInstance();
            search.getSymbolDetails(r);
            fail("accepted: " + r);
        } catch (Exception expected) {
            // Only the start of the message is matched, so any extra detail after it does not fail
            // the check.
            assertTrue(expected.getMessage(), expected.getMessage().startsWith(message));
        }
    }

    @Test
    public void searchRefusesBadRulesValuesAndColumns() {
        assertArrayEquals(new String[] {"SYMBOL", "DISPLAYNAME", "CUSIP"}, SearchSecurity.getInstance().getDisplayColumns());
        refused(request("4", "IBM", new String[0], new String[0]), "Error: Unsupported searchRule :4");
        refused(request(SearchSecurityRequest.CONTAINS, "", new String[0], new String[0]), "Error: Empty or Null values passed for parameter :ValueToSearchFor");
        // SECTOR is in neither list; below, DISPLAYNAME may be shown but is not in the search
        // list, so searching on it is refused.
        refused(request(SearchSecurityRequest.CONTAINS, "I", new String[] {"SECTOR"}, new String[0]), "Error: Requested column SECTOR does not exist");
        refused(request(SearchSecurityRequest.CONTAINS, "I", new String[] {"SYMBOL"}, new String[] {"DISPLAYNAME"}), "Error: Requested column DISPLAYNAME does not exist");
    }
}
