/*
 * Tests the Summary window, which shows, for one symbol, the quantity, the fills and the
 * fill-weighted average price of the sides that are ticked. A temporary log holds outbound orders
 * and inbound fills, written through the FixViewerTest sending and receiving helpers.
 * FixViewer.getTickets reads the log into tickets, and the window's symbol box is filled from the
 * outbound ones. The details text field is read before and after the side check boxes are clicked.
 */
package com.brirador.utils.fix;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The Summary: per symbol, direction and side, the quantity, fills and fill-weighted average price.
 */
public class ConsolidatedFixSummaryViewerTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private static String order(String id, String side, int qty) {
        return FixViewerTest.sending("8=FIX.4.2|35=D|49=ME|56=BRK|11=" + id + "|55=IBM|54=" + side + "|38=" + qty + "|40=1|");
    }

    /**
     * An execution report that fills the whole order at once: last and cumulative quantity equal
     * the order quantity, leaves is 0, and both the last and the average price are px.
     */
    private static String fill(String id, String side, int qty, int px) {
        return FixViewerTest.receiving("8=FIX.4.2|35=8|49=BRK|56=ME|11=" + id + "|17=E" + id + "|20=0|150=2|39=2|55=IBM|54=" + side
                + "|38=" + qty + "|32=" + qty + "|31=" + px + "|14=" + qty + "|151=0|6=" + px + "|");
    }

    @Test
    public void summarisesFillsWeightedByQuantityForTheTickedSides() throws Exception {
        File log = tmp.newFile("M20240305.log");
        Files.write(log.toPath(), Arrays.asList(order("A", "1", 100), fill("A", "1", 100, 10), order("B", "1", 300),
                fill("B", "1", 300, 12), order("C", "2", 50)), StandardCharsets.ISO_8859_1);
        // The filter accepts every message, so every ticket in the log is read.
        List<?> outbound = FixViewer.getTickets(msg -> true, true, log.toURI().toURL(), FixViewer.JAVELIN);
        String[] shown = new String[2];
        SwingUtilities.invokeAndWait(() -> {
            ConsolidatedFixSummaryViewer summary = new ConsolidatedFixSummaryViewer(null, false);
            summary.populateSymbolBox(Collections.EMPTY_LIST, outbound, Collections.EMPTY_LIST);
            summary.showConsolidatedTickets("IBM", (short) 20, "1");
            JTextField details = FixViewerTest.find(summary, JTextField.class);
            shown[0] = details.getText();
            for (JCheckBox side : FixViewerTest.findAll(summary, JCheckBox.class)) {
                // Clicking ALL and SELL leaves only the sell side counted.
                if (side.getText().equals("ALL") || side.getText().equals("SELL")) {
                    side.doClick();
                }
            }
            shown[1] = details.getText();
            summary.dispose();
        });
        // Buys A (100 at 10) and B (300 at 12), plus sell C (50, unfilled): the quantity is 450
        // and 400 is filled, and the average price is (100*10 + 300*12) / 400 = 11.5. With only
        // SELL ticked, order C alone is left, with no fills and an average of 0.
        assertEquals("<Quantity:450><Fills:2><Quantity Filled:400><avgPrice:11.5>", shown[0]);
        assertEquals("<Quantity:50><Fills:0><Quantity Filled:0><avgPrice:0>", shown[1]);
    }
}
