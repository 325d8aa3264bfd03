/*
 * Renders the admin list page for a FakeDb query. Each row gets a Del link, and each key cell
 * links to formSubmit on the detail form with delete or detail and the key value. Other cells are
 * escaped text, with an empty cell shown as a non-breaking space. An update reports its affected
 * count, and a failing query ends the page with the error message.
 */
package com.brirador.web.servlet.config;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The security master admin list: one row per record, links to delete it or open its detail form. */
public class HtmlSQLResultMasterTableTest {

    /**
     * The second row has a key holding an ampersand and a null tick size, so it covers both
     * escapes and the empty-cell case.
     */
    static final FakeDb DB = new FakeDb(new String[] {"SYMBOL", "TICKSIZE", "NAME"}, new String[] {"SYMBOL"},
            new Object[] {"IBM", 0.01, "Intl <Business>"}, new Object[] {"A&B", null, "x"});

    static String page(String sql) {
        // Each page gets a new connection, and with it a new statement and result set.
        return new HtmlSQLResultMasterTable(sql, DB.connection(), "SMFTABLE", "list").toString();
    }

    @Test
    public void rowsLinkTheirKeyToDeleteAndDetail() {
        String html = page("select * from smftable");
        // The detail form carries one hidden input named after each key column.
        assertTrue(html, html.contains("<form method=post name=detail action=\"smf_admin\"><input type=hidden name=SYMBOL >"));
        assertTrue(html, html.contains("<TR><TH>Del</TH><TH>SYMBOL</TH><TH>TICKSIZE</TH><TH>NAME</TH></TR>"));
        assertTrue(html, html.contains("<TR><TD><a href=\"javascript:formSubmit('detail','delete','IBM')\" >Del</a></TD>"
                + "<TD><a href=\"javascript:formSubmit('detail','detail','IBM')\" >IBM</a></TD><TD>0.01</TD>"
                + "<TD>Intl &lt;Business&gt;</TD></TR>"));
        // key values are escaped for the script string and for the page text; an empty cell shows a space
        assertTrue(html, html.contains("formSubmit('detail','detail','A\\u0026B')\" >A&amp;B</a></TD><TD>&nbsp;</TD>"));
    }

    @Test
    public void everyColumnOfAThreeColumnKeyLinksToTheDetail() {
        FakeDb db = new FakeDb(new String[] {"SYMBOL", "EXCHANGE", "CURRENCY", "NAME"}, new String[] {"SYMBOL", "EXCHANGE", "CURRENCY"},
                new Object[] {"IBM", "N", "USD", "Intl"});
        // With a three-column key, the third key cell, CURRENCY, is also a link to the detail
        // form.
        String html = new HtmlSQLResultMasterTable("select * from smftable", db.connection(), "SMFTABLE", "list").toString();
        assertTrue(html, html.contains("<TD><a href=\"javascript:formSubmit('detail','detail','USD')\" >USD</a></TD><TD>Intl</TD>"));
    }

    @Test
    public void updatesReportTheirCountAndErrorsTheMessage() {
        // FakeDb's execute returns false for SQL starting with "update", so the page reports its
        // update count of 3.
        assertTrue(page("update smftable set lotsize=1").endsWith("<B>Records Affected:</B> 3"));
        String html = page("select * from bad");
        // The table is closed before the error heading and message are added.
        assertTrue(html, html.endsWith("</TABLE><H1>ERROR:</H1> ORA-00942: table or view does not exist"));
    }
}
