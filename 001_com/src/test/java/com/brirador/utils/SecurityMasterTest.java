package com.brirador.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Properties;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.brirador.utils.properties.PropertyFile;
import com.brirador.base.Security;

/** The facade over the implementation named by SMF_CLASS, here the file-based one. */
public class SecurityMasterTest {

    @ClassRule
    public static TemporaryFolder tmp = new TemporaryFolder();

    @BeforeClass
    public static void fileSecurityMaster() throws Exception {
        File conf = tmp.newFolder("conf");
        Files.write(new File(conf, "smf.csv").toPath(), ("SYMBOL,TICKER,SECURITYTYPE,EXCHANGE,RIC,CUSIP,SECTOR,INDUSTRY,MULTIPLIER,"
                + "EXCHANGERATE,CURRENCY,TICKSIZE,PRICEMULTIPLIER,LOTSIZE,DISPLAYNAME\n"
                + "IBM,IBM,1,N,IBM.N,459200101,Tech,IT,1,1,USD,0.01,1,100,Intl Business Machines\n"
                + "EUR/USD,EUR/USD,4,FX,EUR=,,,,1,1,USD,0.0001,1,1000,Euro\n").getBytes(StandardCharsets.US_ASCII));
        Properties p = new Properties();
        p.setProperty("Root", tmp.getRoot().getPath());
        p.setProperty("SMF_CLASS", "com.brirador.utils.securitymaster.FileSecurityMaster");
        p.setProperty("SMFTABLE", "smf.csv");
        PropertyFile.getInstance().init(p);
    }

    @Test
    public void looksUpSecuritiesAndTheirColumnsInTheConfiguredMaster() {
        SecurityMaster sm = SecurityMaster.getInstance();
        Security ibm = sm.getSecurity("IBM");
        assertEquals(1, ibm.getSecurityType());
        assertEquals(4, sm.getSecurity("EUR/USD").getSecurityType());
        assertEquals("459200101", SecurityMaster.getColumnData(ibm, "cusip"));
        assertEquals("Intl Business Machines", SecurityMaster.getColumnData(ibm, "DisplayName"));
        assertEquals("USD", sm.get("IBM", "CURRENCY"));
        assertTrue(sm.isValidSymbol("IBM"));
        assertFalse(sm.isValidSymbol("NOPE"));
        assertArrayEquals(new String[] {"NOPE"}, sm.validateSymbols(new String[] {"IBM", "NOPE"}));
    }
}
