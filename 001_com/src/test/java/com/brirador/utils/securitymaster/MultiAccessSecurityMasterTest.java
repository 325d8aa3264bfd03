/*
 * MultiAccessSecurityMaster reads Root/sm.xml, where each connection names a master class, its
 * properties and optionally the symbols it serves. The default connection takes unlisted symbols
 * and every add. Here every connection is a FileSecurityMaster on the same file, and they differ
 * only in SMF_VERIFY. A disabled connection returns plain securities with an empty exchange, so
 * the answer shows which connection handled a symbol.
 */
package com.brirador.utils.securitymaster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Map;
import java.util.Properties;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.brirador.base.Security;
import com.brirador.utils.SecurityMaster;
import com.brirador.utils.properties.PropertyFile;

/** &lt;Root&gt;/sm.xml routes listed symbols to their connection, all others and adds to the default one. */
public class MultiAccessSecurityMasterTest {

    /**
     * A per-test rule gives each test a fresh root, since both tests write sm.xml and conf/SMF.txt
     * at the same paths.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Inserts the root and symbols into the XML as they are, without escaping.
     */
    private static String connection(String name, String root, String verify, String symbols) {
        return "<connection name='" + name + "'><class>" + FileSecurityMaster.class.getName() + "</class>"
                + "<properties><entry key='Root'>" + root + "</entry><entry key='SMFTABLE'>SMF.txt</entry>"
                + "<entry key='SMF_VERIFY'>" + verify + "</entry></properties>" + symbols + "</connection>";
    }

    @Test
    public void routesByTheConnectionsOfSmXml() throws Exception {
        File root = tmp.getRoot();
        new File(root, "conf").mkdirs();
        // main is the default connection. alt lists IBM but has verification off.
        Files.write(new File(root, "sm.xml").toPath(), ("<sm><global><default_connection>main</default_connection>"
                + "<default_sec_type>1</default_sec_type></global>"
                + connection("alt", root.getPath(), "false", "<symbols><symbol>IBM</symbol></symbols>")
                + connection("main", root.getPath(), "true", "") + "</sm>").getBytes(StandardCharsets.UTF_8));
        Properties props = new Properties();
        props.put("Root", root.getPath());
        props.put("SMF_CLASS", MultiAccessSecurityMaster.class.getName());
        props.put("LOAD_CONFIGDESCRIPTION_PROPERTIES", "false");
        PropertyFile.getInstance().init(props);
        SecurityMaster sm = SecurityMaster.getInstance();
        sm.init(null);

        // adds go to the default connection, which verifies against the file
        sm.addSecurity(new Security[] {
            new Security("IBM", "IBM", 1, "NYSE", "", "", "", "", 1, 1, "USD", 0.01, 1, 100, ""),
            new Security("MSFT", "MSFT", 1, "NASDAQ", "", "", "", "", 1, 1, "USD", 0.01, 1, 100, "")});
        // Header plus two rows: IBM was also added through main, even though alt lists it.
        assertEquals(3, Files.readAllLines(new File(root, "conf/SMF.txt").toPath()).size());

        // IBM is listed under "alt" (no verification): a plain security, not the one from the file
        assertEquals("", sm.getSecurity("IBM").getExchange());
        assertEquals("NASDAQ", sm.getSecurity("MSFT").getExchange());
        // The batch lookup returns an entry for each symbol, including NOPE, which comes back as a
        // non-natural security instead of being left out.
        Map<?, ?> both = sm.getSecurity(new String[] {"IBM", "MSFT", "NOPE"});
        assertEquals("", ((Security) both.get("IBM")).getExchange());
        assertEquals("NASDAQ", ((Security) both.get("MSFT")).getExchange());
        assertFalse(((Security) both.get("NOPE")).isNatural());
        try {
            // The removal is routed to IBM's own connection, alt, which is disabled.
            sm.removeSecurity("IBM");
            fail("alt is not enabled, it cannot remove");
        } catch (Exception expected) {
            assertEquals("Security master not enabled", expected.getMessage());
        }
        sm.removeSecurity("MSFT");
        assertFalse(Files.readAllLines(new File(root, "conf/SMF.txt").toPath()).toString().contains("MSFT"));
        // The reported fields all come from the file master's header columns.
        assertTrue(Arrays.asList(FileSecurityMaster.SMF_COLUMNS.split(",")).containsAll(sm.getSecurityFields()));
    }

    @Test
    public void batchLookupAsksEachSymbolsOwnConnection() throws Exception {
        File root = tmp.getRoot();
        new File(root, "conf").mkdirs();
        // The file is seeded beforehand, because this test adds nothing.
        Files.write(new File(root, "conf/SMF.txt").toPath(), (FileSecurityMaster.SMF_COLUMNS
                + "\nMSFT,MSFT,1,NASDAQ,,,,,1,1,USD,0.01,1,100,\n").getBytes(StandardCharsets.UTF_8));
        Files.write(new File(root, "sm.xml").toPath(), ("<sm>"
                + connection("alt", root.getPath(), "false", "<symbols><symbol>IBM</symbol></symbols>")
                + connection("file", root.getPath(), "true", "<symbols><symbol>MSFT</symbol></symbols>")
                + connection("main", root.getPath(), "true", "") + "</sm>").getBytes(StandardCharsets.UTF_8));
        // With no SMF_CLASS set, the master is built directly. init(null) still finds sm.xml
        // through Root.
        Properties props = new Properties();
        props.put("Root", root.getPath());
        props.put("LOAD_CONFIGDESCRIPTION_PROPERTIES", "false");
        PropertyFile.getInstance().init(props);
        MultiAccessSecurityMaster sm = new MultiAccessSecurityMaster();
        sm.init(null);

        // One batch call, yet IBM is answered by the disabled alt connection and MSFT by the
        // file-backed connection, each by its own connection.
        Map<?, ?> both = sm.getSecurity(new String[] {"IBM", "MSFT"});
        assertEquals("", ((Security) both.get("IBM")).getExchange());
        assertEquals("NASDAQ", ((Security) both.get("MSFT")).getExchange());
    }
}
