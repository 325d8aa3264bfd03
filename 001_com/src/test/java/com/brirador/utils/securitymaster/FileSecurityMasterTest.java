/*
 * FileSecurityMaster keeps securities in a CSV file whose first line is the column header and
 * rewrites that file on each add, edit or remove. Some tests reach it through the SecurityMaster
 * singleton chosen by PropertyFile, and others build it directly with fresh. A second master built
 * over the same root plays a new process that reads the file back. Every test uses its own named
 * folder because the temporary root is shared by the whole class.
 */
package com.brirador.utils.securitymaster;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Properties;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.brirador.base.EditSecurity;
import com.brirador.base.Security;
import com.brirador.utils.SecurityMaster;
import com.brirador.utils.properties.PropertyFile;

/** The file security master (A14): &lt;Root&gt;/conf/&lt;SMFTABLE&gt;, chosen by SMF_CLASS through SecurityMaster. */
public class FileSecurityMasterTest {

    @ClassRule
    public static TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Fills all fifteen fields. The 1, 1 and 1 passed as prices are written back as 1.0, while the
     * lot size 100 stays an integer.
     */
    private static Security ibm() {
        return new Security("IBM", "IBM", 1, "NYSE", "IBM.N", "459200101", "Tech", "Computers", 1, 1, "USD", 0.01, 1, 100, "Intl Business");
    }

    private static File table(File root) {
        return new File(root, "conf/SMF.txt");
    }

    private static List<String> lines(File f) throws Exception {
        return Files.readAllLines(f.toPath(), StandardCharsets.UTF_8);
    }

    /** The table file is created when missing; its folder must exist. */
    private static FileSecurityMaster fresh(File root, String verify) {
        new File(root, "conf").mkdirs();
        Properties p = new Properties();
        p.put("Root", root.getPath());
        p.put("SMFTABLE", "SMF.txt");
        p.put("SMF_VERIFY", verify);
        FileSecurityMaster sm = new FileSecurityMaster();
        sm.init(p);
        return sm;
    }

    @Test
    public void securityMasterUsesTheFileClassNamedBySmfClass() throws Exception {
        // newFolder throws if a folder with that name already exists, so each test picks a
        // distinct name.
        File root = tmp.newFolder("job");
        new File(root, "conf").mkdirs();
        Properties props = new Properties();
        props.put("Root", root.getPath());
        props.put("SMF_CLASS", FileSecurityMaster.class.getName());
        props.put("SMFTABLE", "SMF.txt");
        props.put("LOAD_CONFIGDESCRIPTION_PROPERTIES", "false");
        PropertyFile.getInstance().init(props);
        // With a null argument, the singleton builds the class named by SMF_CLASS and has it read
        // PropertyFile's Root and SMFTABLE.
        SecurityMaster.getInstance().init(null);

        // The missing table is created with the header as its only line.
        assertEquals(FileSecurityMaster.SMF_COLUMNS, lines(table(root)).get(0));
        SecurityMaster.getInstance().addSecurity(ibm());
        // Numeric fields are written as doubles (1 becomes 1.0), while the lot size stays 100.
        assertEquals("IBM,IBM,1,NYSE,IBM.N,459200101,Tech,Computers,1.0,1.0,USD,0.01,1.0,100,Intl Business", lines(table(root)).get(1));
        assertTrue(SecurityMaster.getInstance().getSecurity("IBM").isNatural());

        // a new process reads it back from the file
        FileSecurityMaster other = fresh(root, "true");
        Security read = other.getSecurity("IBM");
        assertTrue(read.isNatural());
        assertEquals("NYSE", read.getExchange());
        assertEquals(100, read.getLotSize());
        assertEquals("Intl Business", read.getDisplayName());
        assertEquals("USD", other.get("IBM", "CURRENCY"));
        // Only the unknown symbols are returned.
        assertArrayEquals(new String[] {"NOPE"}, other.validateSymbols(new String[] {"IBM", "NOPE"}));
        assertFalse(other.isValidSymbol("NOPE"));
        assertTrue(other.isValidSymbol("IBM"));
    }

    @Test
    public void addEditRemoveRewriteTheFileAndTellListeners() throws Exception {
        File root = tmp.newFolder("edit");
        FileSecurityMaster sm = fresh(root, "true");
        final List<String> heard = new ArrayList<String>();
        sm.addSecurityChangeListener(new SecurityListener() {
            public void securityChanged(String[] s, boolean re) { heard.add("changed " + Arrays.toString(s)); }
            public void securityAdded(String[] s) { heard.add("added " + Arrays.toString(s)); }
            public void securityRemoved(String[] s) { heard.add("removed " + Arrays.toString(s)); }
            public void securityFlushed(String[] s) { heard.add("flushed " + Arrays.toString(s)); }
            public void securityEdited(String[] s) { heard.add("edited " + Arrays.toString(s)); }
        });
        sm.addSecurity(ibm());
        try {
            // A second add with the same symbol throws, and the file keeps a single IBM row (two
            // lines, as checked after the edit).
            sm.addSecurity(ibm());
            fail("duplicate symbol added");
        } catch (Exception expected) {
            assertTrue(expected.getMessage().contains("IBM"));
        }
        EditSecurity edit = new EditSecurity("IBM");
        edit.setExchange("ARCA");
        sm.editSecurity(edit);
        assertTrue(lines(table(root)).get(1).startsWith("IBM,IBM,1,ARCA,IBM.N,"));
        // The edit replaces the row in place: the header plus one row.
        assertEquals(2, lines(table(root)).size());

        // getData reads every security of the file (the header line is no security)
        Security[] all = fresh(root, "true").getData("x");
        assertEquals(1, all.length);
        assertEquals("ARCA", all[0].getExchange());

        sm.removeSecurity("IBM");
        assertEquals(1, lines(table(root)).size());
        // After the removal only the header line is left, and a new reader finds no securities.
        assertEquals(0, fresh(root, "true").getData("x").length);
        // Only membership is checked, not the order or the count of events.
        assertTrue(heard.toString(), heard.contains("added [IBM]"));
        assertTrue(heard.toString(), heard.contains("edited [IBM]"));
        assertTrue(heard.toString(), heard.contains("removed [IBM]"));
    }

    @Test
    public void editedSecurityIsReadBackWithItsNewValues() throws Exception {
        FileSecurityMaster sm = fresh(tmp.newFolder("reread"), "true");
        sm.addSecurity(ibm());
        EditSecurity edit = new EditSecurity("IBM");
        edit.setExchange("ARCA");
        sm.editSecurity(edit);
        // The edit also updates the master's in-memory copy, not just the file.
        assertEquals("ARCA", sm.getSecurity("IBM").getExchange());
    }

    @Test
    public void editKeepsTheCustomColumnsInTheHeadersOrder() throws Exception {
        // SMF_COLUMNS is a mutable static field, so it is saved here and restored in finally to
        // stop changes leaking into later tests.
        String columns = FileSecurityMaster.SMF_COLUMNS;
        try {
            File root = tmp.newFolder("custom");
            new File(root, "conf").mkdirs();
            // The header carries four extra columns, but the row has values for only three of
            // them, so CFI is missing.
            Files.write(table(root).toPath(), (columns + ",ISIN,SEDOL,MIC,CFI\n"
                    + "IBM,IBM,1,NYSE,,,,,1,1,USD,0.01,1,100,IBM,US4592001014,2005973,XNYS\n").getBytes(StandardCharsets.UTF_8));
            Properties p = new Properties();
            p.put("Root", root.getPath());
            p.put("SMFTABLE", "SMF.txt");
            p.put("SMF_COLUMNS", columns + ",ISIN,SEDOL,MIC,CFI");
            FileSecurityMaster sm = new FileSecurityMaster();
            sm.init(p);
            EditSecurity edit = new EditSecurity("IBM");
            edit.setValue("MIC", "XNAS");
            edit.setValue("ISIN", "US0000000001");
            sm.editSecurity(edit);
            // The row keeps the header's column order. MIC and ISIN get the new values, SEDOL is
            // kept, and the missing CFI is written as an empty trailing field.
            assertEquals("IBM,IBM,1,NYSE,,,,,1.0,1.0,USD,0.01,1.0,100,IBM,US0000000001,2005973,XNAS,", lines(table(root)).get(1));
        } finally {
            FileSecurityMaster.SMF_COLUMNS = columns;
        }
    }

    @Test
    public void disabledMasterAcceptsEverySymbolAndRefusesRemoval() throws Exception {
        File root = tmp.newFolder("off");
        // Disabled means the file is never created, every symbol is valid and comes back natural,
        // and removal is refused.
        FileSecurityMaster sm = fresh(root, "false");
        assertFalse(table(root).exists());
        assertTrue(sm.isValidSymbol("ANY"));
        assertTrue(sm.getSecurity("ANY").isNatural());
        try {
            sm.removeSecurity("ANY");
            fail("removal while disabled");
        } catch (Exception expected) {
            assertEquals("Security master not enabled", expected.getMessage());
        }
    }

    @Test
    public void securityKeysFindSecuritiesByAnotherColumn() throws Exception {
        Properties props = new Properties();
        // The key has a leading blank and is in lower case, yet lookups by both "CUSIP" and
        // "cusip" succeed below.
        props.put("SECURITY_KEYS", " cusip");
        props.put("LOAD_CONFIGDESCRIPTION_PROPERTIES", "false");
        PropertyFile.getInstance().init(props);
        File root = tmp.newFolder("keys");
        // Both securities are added with one array call, then a new master reads them back.
        fresh(root, "true").addSecurity(new Security[] {ibm(),
            new Security("MSFT", "MSFT", 1, "NASDAQ", "", "594918104", "", "", 1, 1, "USD", 0.01, 1, 100, "")});
        FileSecurityMaster sm = fresh(root, "true");
        // a key not mapped yet loads the whole file, and only its securities are returned
        Collection<Security> found = sm.getSecurityByField("CUSIP", "594918104");
        assertEquals(found.toString(), 1, found.size());
        found = sm.getSecurityByField("cusip", "594918104");
        assertEquals(1, found.size());
        assertEquals("MSFT", found.iterator().next().getSymbol());
        // A field that is not listed in SECURITY_KEYS gives null, not an empty collection.
        assertNull(sm.getSecurityByField("ISIN", "x"));
    }
}
