/*
 * Checks the CSV bytes built from a FakeDb query: a header of column labels, one line per row with
 * nulls left empty, error text instead of CSV when the query fails, and quoting that keeps commas
 * and quotes inside their field.
 */
package com.brirador.web.servlet.config;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** A query's result as the CSV file the admin page downloads. */
public class CSVSQLResultTest {

    @Test
    public void resultIsWrittenAsCsvWithAHeader() {
        FakeDb db = new FakeDb(new String[] {"SYMBOL", "TICKSIZE"}, new String[0], new Object[] {"IBM", 0.01},
                new Object[] {"MSFT", null});
        // MSFT's null tick size becomes an empty field after the comma.
        assertEquals("SYMBOL,TICKSIZE\nIBM,0.01\nMSFT,\n",
                new String(new CSVSQLResult("select symbol, ticksize from smftable", db.connection(), "SMFTABLE").getByteArray()));
        // FakeDb fails any SQL containing "bad", so only the error text comes back.
        assertEquals("ERROR:ORA-00942: table or view does not exist",
                new String(new CSVSQLResult("select * from bad", db.connection(), "SMFTABLE").getByteArray()));
    }

    @Test
    public void valuesWithCommasOrQuotesStayInTheirColumn() {
        FakeDb db = new FakeDb(new String[] {"SYMBOL", "DISPLAYNAME"}, new String[0], new Object[] {"AAPL", "Apple, Inc. \"AAPL\""});
        // The field is wrapped in quotes, and each inner quote is doubled.
        assertEquals("SYMBOL,DISPLAYNAME\nAAPL,\"Apple, Inc. \"\"AAPL\"\"\"\n",
                new String(new CSVSQLResult("select symbol, displayname from smftable", db.connection(), "SMFTABLE").getByteArray()));
    }
}
