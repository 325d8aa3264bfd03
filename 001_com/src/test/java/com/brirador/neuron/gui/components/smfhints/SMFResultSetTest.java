/*
 * Tests paging in SMFResultSet against a stub search server built as a dynamic proxy. The stub
 * records each request and answers with the rows S1 to S5 that fall in the requested window. With
 * a page size of 2, page 2 asks from row 3 for 3 rows; the extra row only decides whether a next
 * page is enabled. A failing server must give an error flag and an empty page.
 */
package com.brirador.neuron.gui.components.smfhints;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import com.brirador.utils.securitymaster.search.ISearchSecurity;
import com.brirador.utils.securitymaster.search.SearchSecurityRequest;

/** One page of a security search: the server is asked for one row more than a page to know if another follows. */
public class SMFResultSetTest {

    /**
     * Shared by all tests and never cleared, so assertions read only its last element.
     */
    static final List<SearchSecurityRequest> asked = new ArrayList<SearchSecurityRequest>();

    /** A security master search server holding 5 securities. */
    static ISearchSecurity server(final boolean failing) {
        return (ISearchSecurity) Proxy.newProxyInstance(ISearchSecurity.class.getClassLoader(), new Class<?>[] {ISearchSecurity.class},
                (p, m, a) -> {
                    if (failing) {
                        throw new IllegalStateException("server down");
                    }
                    SearchSecurityRequest r = (SearchSecurityRequest) a[0];
                    asked.add(r);
                    List<String[]> rows = new ArrayList<String[]>();
                    // Row indexes are 1-based and stop at 5: begin 3 with 3 records gives S3, S4,
                    // S5, while begin 5 gives S5 alone.
                    for (int i = r.getBeginIndex(); i < r.getBeginIndex() + r.getNumberOfRecords() && i <= 5; i++) {
                        rows.add(new String[] {"S" + i, "Name " + i});
                    }
                    return rows.toArray(new String[0][]);
                });
    }

    static SMFResultSet page(int page, boolean failing) {
        SMFResultSet rs = new SMFResultSet(server(failing));
        // The 2 after the search columns is the page size.
        rs.setFields("ann", page, "S", new String[] {"SYMBOL", "NAME"}, new String[] {"SYMBOL"}, 2,
                SearchSecurityRequest.STARTS_WITH, false, null);
        rs.execute();
        return rs;
    }

    @Test
    public void pagesAreFetchedWithOneRowToSpare() {
        SMFResultSet second = page(2, false);
        // Page 2 with page size 2 begins at (2-1)*2+1 = 3 and asks for 2+1 = 3 records.
        assertEquals(3, asked.get(asked.size() - 1).getBeginIndex());
        assertEquals(3, asked.get(asked.size() - 1).getNumberOfRecords());
        // Three rows come back but two are shown; the third enables the next page. Page 3 gets
        // only S5, so there is no next page.
        assertArrayEquals(new String[][] {{"S3", "Name 3"}, {"S4", "Name 4"}}, second.getDisplayData());
        assertTrue(second.isEnableNextPage());
        SMFResultSet last = page(3, false);
        assertArrayEquals(new String[][] {{"S5", "Name 5"}}, last.getDisplayData());
        assertFalse(last.isEnableNextPage());
    }

    @Test
    public void aFailedSearchGivesAnEmptyPage() {
        SMFResultSet rs = page(1, true);
        assertTrue(rs.isErrorOccurred());
        assertEquals(0, rs.getDisplayData().length);
        assertFalse(rs.isEnableNextPage());
    }
}
