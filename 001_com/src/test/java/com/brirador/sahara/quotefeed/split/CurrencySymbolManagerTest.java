/*
 * Checks that CurrencySymbolManager sets each split adapter entry's symbol list to the FX symbol
 * master's list of the same name. Precision and FwdPrecision are filled from the "master" list
 * where the adapter's list lacks them. It also checks that main prints the lists. The first test
 * points the global SplitXml and FXSymbolMasterXml properties at temporary files. The second runs
 * main through PropertyFileTest.runMain in a new folder that holds only the conf files.
 */
package com.brirador.sahara.quotefeed.split;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

import org.jdom.Element;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.brirador.utils.properties.PropertyFile;
import com.brirador.utils.properties.PropertyFileTest;

/**
 * CurrencySymbolManager: the per-adapter FX symbol lists of the FX symbol master, completed from its
 * "master" list (Precision, FwdPrecision), and its main that prints them for the split adapter entries.
 */
public class CurrencySymbolManagerTest {

    @ClassRule
    public static TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void adapterSymbolsGetTheMasterPrecisionsAndMainListsThem() throws Exception {
        // RATES is active and holds an OLD symbol that should be replaced; OFF is bypassed and
        // holds KEEP.
        File split = tmp.newFile("split.xml");
        Files.write(split.toPath(), Arrays.asList(
                "<Config><MainAdapter><Main name='FXAGGREGATE'>",
                " <adapter name='RATES' Bypass='no'><Symbol name='OLD'/></adapter>",
                " <adapter name='OFF' Bypass='yes'><Symbol name='KEEP'/></adapter>",
                "</Main></MainAdapter></Config>"));
        // The master list gives EUR/USD precisions 5 and 4. RATES lists EUR/USD with no
        // attributes, and OFF gives its own 3 and 2.
        File master = tmp.newFile("fxsymbolmaster.xml");
        Files.write(master.toPath(), Arrays.asList(
                "<Config><MainSymbol><Main name='FXSYMBOLMASTER'>",
                " <list name='master'><Symbol name='EUR/USD' Precision='5' FwdPrecision='4'/></list>",
                " <list name='RATES'><Symbol name='EUR/USD'/></list>",
                " <list name='OFF'><Symbol name='EUR/USD' Precision='3' FwdPrecision='2'/></list>",
                "</Main></MainSymbol></Config>"));
        Properties props = new Properties();
        props.setProperty("Root", tmp.getRoot().getPath());
        props.setProperty("SplitXml", split.getPath());
        props.setProperty("FXSymbolMasterXml", master.getPath());
        props.setProperty("GUI", "false");
        PropertyFile.getInstance().init(props);

        CurrencySymbolManager manager = CurrencySymbolManager.getInstance();
        List<Element> symbols = manager.getChildren("RATES");
        assertEquals(1, symbols.size());
        assertEquals("EUR/USD", symbols.get(0).getAttributeValue("name"));
        // The bare EUR/USD of RATES takes Precision 5 and FwdPrecision 4 from the master list.
        assertEquals("5", symbols.get(0).getAttributeValue("Precision"));
        assertEquals("4", symbols.get(0).getAttributeValue("FwdPrecision"));
        // OFF keeps its own Precision 3 rather than the master's 5.
        assertEquals("3", manager.getChildren("OFF").get(0).getAttributeValue("Precision"));
        assertEquals(2, manager.getTopNode().getChildren().size());
        // the split entry of RATES now holds the master's list for RATES
        assertEquals("EUR/USD", manager.getTopNode().getChild("adapter").getChild("Symbol").getAttributeValue("name"));

        // System.out is captured in a buffer and restored in finally, so a failing main does not
        // leave output redirected.
        PrintStream out = System.out;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        System.setOut(new PrintStream(buffer, true));
        try {
            CurrencySymbolManager.main(new String[0]);
        } finally {
            System.setOut(out);
        }
        // Carriage returns are stripped so the expected "\n" line breaks match on any platform.
        String text = buffer.toString().replace("\r", "");
        // Each list is printed as a "name==" line followed by one line per attribute, in the form
        // getName()…, getValue()….
        assertTrue(text, text.contains("name==RATES\ngetName()name, getValue()EUR/USD\ngetName()Precision, getValue()5\n"));
        assertTrue(text, text.contains("name==OFF\n"));
        // KEEP from the bypassed OFF entry of the split file must not be printed.
        assertTrue(text, !text.contains("KEEP"));
    }

    /** Started without a property file, main reads both files from the conf folder of the default Root. */
    @Test(timeout = 90000)
    public void mainWithoutAPropertyFileReadsTheDefaultConfFolder() throws Exception {
        // The conf path is built under the new folder, and mkdirs must report that it created it.
        File dir = tmp.newFolder("run");
        File conf = new File(dir, "C:/Aldavio/conf");
        assertTrue(conf.mkdirs());
        Files.write(new File(conf, "splitadapter.xml").toPath(), Arrays.asList(
                "<Config><MainAdapter><Main name='FXAGGREGATE'><adapter name='RATES' Bypass='no'/></Main></MainAdapter></Config>"));
        Files.write(new File(conf, "fxsymbolmaster.xml").toPath(), Arrays.asList(
                "<Config><MainSymbol><Main name='FXSYMBOLMASTER'>",
                " <list name='master'><Symbol name='USD/JPY' Precision='3' FwdPrecision='2'/></list>",
                " <list name='RATES'><Symbol name='USD/JPY'/></list>",
                "</Main></MainSymbol></Config>"));

        // runMain returns the captured output; carriage returns are stripped as above.
        String text = PropertyFileTest.runMain(dir, CurrencySymbolManager.class.getName()).replace("\r", "");

        assertTrue(text, text.startsWith("0 "));
        // USD/JPY gets Precision 3 from the master list.
        assertTrue(text, text.contains("name==RATES\ngetName()name, getValue()USD/JPY\ngetName()Precision, getValue()3\n"));
    }
}
