/*
 * Runs TestXml.main on a small split file and captures its DEBUG messages with a java.util.logging
 * handler on the logger named after Log. Only lines containing "Node#" or "=" are kept. The checks
 * show one more tab per nesting level, each attribute one tab deeper than its element, and EURUSD
 * printed exactly once.
 */
package com.brirador.sahara.quotefeed.split;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.brirador.utils.Log;

/**
 * TestXml's main: prints the element tree of an XML file (names and attributes, one tab more per
 * level) to the debug log.
 */
public class TestXmlTest {

    @ClassRule
    public static TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void mainLogsTheElementTree() throws Exception {
        File xml = tmp.newFile("split.xml");
        Files.write(xml.toPath(), Arrays.asList(
                "<Config><MainAdapter><Main name='FXAGGREGATE'>",
                "<adapter name='RATES' Dest='RatesDest'><Symbol name='EURUSD'/></adapter>",
                "</Main></MainAdapter></Config>"));
        final List<String> lines = new ArrayList<String>();
        Handler handler = new Handler() {
            public void publish(LogRecord record) {
                String message = record.getMessage();
                if (message.contains("Node#") || message.contains("=")) {
                    // Keeps the text from the tab after the last "<\t"; if there is none,
                    // lastIndexOf gives -1 and the whole message is kept.
                    lines.add(message.substring(message.lastIndexOf("<\t") + 1));
                }
            }

            public void flush() {
            }

            public void close() {
            }
        };
        // DEBUG level is needed for the tree lines to reach the handler.
        Log.setLogLevel(Log.DEBUG);
        Logger.getLogger(Log.class.getName()).addHandler(handler);
        try {
            TestXml.main(new String[] {xml.getPath()});
        } finally {
            // The handler is removed in finally so later tests do not collect into this list.
            Logger.getLogger(Log.class.getName()).removeHandler(handler);
        }
        String tree = String.join("\n", lines);
        assertTrue(tree, tree.contains("\tNode#=0 MainAdapter"));
        // adapter sits under Config, MainAdapter and Main, hence three tabs.
        assertTrue(tree, tree.contains("\t\t\tNode#=0 adapter"));
        // Dest is an attribute of adapter, one tab deeper at four.
        assertTrue(tree, tree.contains("\t\t\t\tDest=RatesDest"));
        assertTrue(tree, tree.contains("\t\t\t\tNode#=0 Symbol"));
        // Splitting with limit -1 keeps trailing empty pieces, so pieces minus one counts
        // occurrences exactly: one.
        assertEquals(tree, 1, tree.split("name=EURUSD", -1).length - 1);
    }
}
