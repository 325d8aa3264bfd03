package com.brirador.utils.securitymaster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import java.util.Properties;

import org.junit.Test;

import com.brirador.base.Security;

/** The connection state that a data source security master keeps for the common methods. */
public class DataSouceSecurityMasterTest {

    /** Once: the server side master kept its state in a field of its own, so DOWN never stopped addSecurity. */
    @Test
    public void addingIsRefusedWhileTheDataSourceIsDown() throws Exception {
        Properties p = new Properties();
        p.setProperty("SMFDBDriver", "oracle.jdbc.OracleDriver");
        p.setProperty("SMFDB", "jdbc:unknown:smf");
        p.setProperty("SMF_ReconnectInterval", "600000");
        ServerSideSecurityMaster sm = new ServerSideSecurityMaster();
        sm.init((Object) p);

        assertFalse(sm.isConnected());
        try {
            sm.addSecurity(new Security("IBM", "IBM", 1, "NYSE", "IBM.N", "459200101", "Tech", "Computers", 1, 1, "USD", 0.01, 1, 100, "Intl Business"));
            fail("a security was added while the security master is down");
        } catch (Exception e) {
            assertEquals("Security Master is not connected.", e.getMessage());
        }
    }
}
