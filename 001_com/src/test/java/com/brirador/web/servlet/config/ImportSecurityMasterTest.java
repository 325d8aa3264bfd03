package com.brirador.web.servlet.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.brirador.pair.pairexpress.CurrencyConverterTest;

/** A security master CSV upload: rows read by the header's column names, inserted into smftable in one batch. */
public class ImportSecurityMasterTest {

    @ClassRule
    public static TemporaryFolder tmp = new TemporaryFolder();

    @BeforeClass
    public static void securityMasterColumns() throws Exception {
        CurrencyConverterTest.securityMaster(tmp.getRoot(), "");
    }

    @Test(timeout = 30000)
    public void rowsAreInsertedInOneCommittedBatch() throws Exception {
        FakeDb db = new FakeDb(new String[0], new String[0]);
        String csv = "Symbol,Lotsize,Currency,SecurityType,Ticker,DisplayName,TickSize\n"
                + "IBM,100,USD,1,IBM.N,IBM Corp,0.01\n"
                + "\n"
                + "VOD.L,lots,GBP,x,,Vodafone,tick\n";
        int count = new ImportSecurityMaster(db.connection()).updateSecurityMaster(new ByteArrayInputStream(csv.getBytes()));

        assertEquals(2, count);
        assertEquals(1, db.commits);
        assertTrue(db.preparedSql, db.preparedSql.startsWith("Insert into smftable (SYMBOL,TICKER,SECURITYTYPE,"));
        // bound in smftable's column order: symbol, ticker, type, exchange, ric, cusip, sector, industry,
        // multiplier, exchange rate, currency, tick size, price multiplier, lot size, display name
        assertEquals(Arrays.asList("IBM", "IBM.N", 1, "", "", "", "", "", 1.0, 1.0, "USD", 0.01, 1.0, 100, "IBM Corp"),
                db.batch.get(0));
        // bad numbers fall back to their defaults; a blank ticker takes the symbol
        assertEquals(Arrays.asList("VOD.L", "VOD.L", 1, "", "", "", "", "", 1.0, 1.0, "GBP", 1.0, 1.0, 100, "Vodafone"),
                db.batch.get(1));
    }

    @Test(timeout = 30000)
    public void emptyTrailingColumnsTakeTheirDefaults() throws Exception {
        FakeDb db = new FakeDb(new String[0], new String[0]);
        String csv = "Symbol,Lotsize,Currency,SecurityType,Ticker,DisplayName,TickSize\n"
                + "VOD.L,500,GBP,2,VOD,Vodafone,0.25\n"
                + "IBM,100,,,,,\n";
        new ImportSecurityMaster(db.connection()).updateSecurityMaster(new ByteArrayInputStream(csv.getBytes()));

        assertEquals(Arrays.asList("IBM", "", 1, "", "", "", "", "", 1.0, 1.0, "USD", 1.0, 1.0, 100, ""),
                db.batch.get(1));
    }
}
