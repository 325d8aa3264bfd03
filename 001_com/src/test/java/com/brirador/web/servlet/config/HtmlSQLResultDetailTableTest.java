/*
 * Renders the admin detail form for a FakeDb query and checks its HTML. A header row comes first,
 * and then each record is its own post form. Primary key columns appear as hidden inputs beside
 * their text, other columns as text inputs, and quotes and angle brackets are escaped as entities.
 */
package com.brirador.web.servlet.config;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The security master admin detail form: each row its own form, key columns fixed, the others editable. */
public class HtmlSQLResultDetailTableTest {

    @Test
    public void eachRowIsAFormWithFixedKeysAndEditableValues() {
        // SYMBOL is the only key, so NAME is editable; NAME's quotes and angle brackets test
        // escaping inside an attribute value.
        FakeDb db = new FakeDb(new String[] {"SYMBOL", "NAME"}, new String[] {"SYMBOL"},
                new Object[] {"IBM", "Intl \"Big\" <Blue>"});
        String html = new HtmlSQLResultDetailTable("select * from smftable where symbol='IBM'", db.connection(), "SMFTABLE",
                "update").toString();
        assertTrue(html, html.contains("<TR><TH>Update</TH><TH>SYMBOL</TH><TH>NAME</TH></TR>"));
        // The submit input is closed, so its cell ends where it should
        assertTrue(html, html.contains("<form method=post name=update action=\"smf_admin\" >"
                + "<input type=hidden name=action value=update ><TR style=\"font-size: 10px;\" >"
                + "<TD><input type=\"SUBMIT\" name=\"update\" value=\"Submit\" ></TD>"
                + "<TD><input type=hidden name=SYMBOL value=\"IBM\" >IBM</TD>"
                + "<TD><input type=text name=NAME value=\"Intl &quot;Big&quot; &lt;Blue&gt;\" ></TD></TR>\n</form>"));
    }

    @Test
    public void everyColumnOfAThreeColumnKeyIsFixed() {
        // CURRENCY, the third key column, is hidden and fixed like the first, and NAME stays
        // editable.
        FakeDb db = new FakeDb(new String[] {"SYMBOL", "EXCHANGE", "CURRENCY", "NAME"}, new String[] {"SYMBOL", "EXCHANGE", "CURRENCY"},
                new Object[] {"IBM", "N", "USD", "Intl"});
        String html = new HtmlSQLResultDetailTable("select * from smftable where symbol='IBM'", db.connection(), "SMFTABLE",
                "update").toString();
        assertTrue(html, html.contains("<TD><input type=hidden name=CURRENCY value=\"USD\" >USD</TD>"
                + "<TD><input type=text name=NAME value=\"Intl\" ></TD>"));
    }
}
