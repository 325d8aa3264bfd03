/*
 * Writes a one-row security master under a temporary Root and turns on SMF_VERIFY, with no tick
 * table, so the factory should return the SMF tick rule. That rule answers with the file's
 * TICKSIZE for a listed symbol and with the default tick for an unlisted one.
 */
package com.brirador.base;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.util.Properties;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.brirador.utils.properties.PropertyFile;

/**
 * With the security master verified (SMF_VERIFY) and no tick table, the tick size of a symbol is
 * the security master's; unknown symbols get the default tick.
 */
public class TickRuleFactoryTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void tickSizeComesFromTheSecurityMaster() throws Exception {
        new File(tmp.getRoot(), "conf").mkdirs();
        // The header fixes the column order, so 0.25 in the FUT row is its TICKSIZE.
        Files.write(new File(tmp.getRoot(), "conf/SMFTABLE").toPath(), ("SYMBOL,TICKER,SECURITYTYPE,EXCHANGE,RIC,CUSIP,"
                + "SECTOR,INDUSTRY,MULTIPLIER,EXCHANGERATE,CURRENCY,TICKSIZE,PRICEMULTIPLIER,LOTSIZE,DISPLAYNAME\n"
                + "FUT,FUT,1,,,,,,1,1,USD,0.25,1,1,FUT\n").getBytes());
        Properties p = new Properties();
        p.setProperty("Root", tmp.getRoot().getAbsolutePath());
        p.setProperty("SMF_VERIFY", "true");
        p.setProperty("SMF_CLASS", "com.brirador.utils.securitymaster.FileSecurityMaster");
        // The file is written and every property set before init, and init runs before
        // getTickRule.
        PropertyFile.getInstance().init(p);

        ITickRule rule = TickRuleFactory.getTickRule();
        assertEquals(TickRuleSMF.class, rule.getClass());
        assertEquals(0.25, rule.getTickSize(100, "FUT"), 0);
        assertEquals(ITickRule.DEFAULT_TICKSIZE, rule.getTickSize(100, "NOSUCH"), 0);
    }
}
