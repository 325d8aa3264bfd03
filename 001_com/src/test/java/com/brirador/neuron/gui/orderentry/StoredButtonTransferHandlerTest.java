/*
 * Tests reordering the stored-order buttons of a panel by drag and drop through
 * StoredButtonTransferHandler. All buttons share one handler bound to the panel. updateButtonList
 * is called after the buttons are added so the handler's name list matches the panel. drag replays
 * the handler calls Swing makes for a move, and the panel's component order is checked after each
 * drag on the event thread.
 */
package com.brirador.neuron.gui.orderentry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.TransferHandler;

import org.junit.Test;

/** Stored order buttons reordered by dragging one onto another. */
public class StoredButtonTransferHandlerTest {

    JPanel bar;
    StoredButtonTransferHandler handler;

    /**
     * Builds a new panel and handler on each call, so nothing carries over from an earlier bar.
     */
    void barOf(String... names) {
        bar = new JPanel();
        handler = new StoredButtonTransferHandler(bar);
        for (String n : names) {
            JButton b = new JButton(n);
            b.setTransferHandler(handler);
            bar.add(b);
        }
        // Called after all buttons are added so the handler's list reflects them;
        // getButtonNamesList is compared against the panel order.
        handler.updateButtonList();
    }

    JButton button(String name) {
        for (Component c : bar.getComponents()) {
            if (((JButton) c).getText().equals(name)) {
                return (JButton) c;
            }
        }
        throw new AssertionError(name);
    }

    List<String> order() {
        List<String> names = new ArrayList<String>();
        for (Component c : bar.getComponents()) {
            names.add(((JButton) c).getText());
        }
        return names;
    }

    /** What Swing does for a drag from one button and a drop on another. */
    void drag(String from, String onto) {
        // The order matters: createTransferable takes the source, importData places it at the
        // target, and exportDone with MOVE completes the move.
        Transferable t = handler.createTransferable(button(from));
        assertTrue(handler.importData(button(onto), t));
        handler.exportDone(button(from), t, TransferHandler.MOVE);
    }

    @Test
    public void draggedButtonTakesTheTargetsPlace() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            barOf("Buy 100", "Sell 100", "Buy 500", "Cancel");
            drag("Buy 100", "Buy 500");
            // Buy 100 moves forward into Buy 500's index 2 while the buttons between shift left,
            // and the handler's name list follows.
            assertEquals(Arrays.asList("Sell 100", "Buy 500", "Buy 100", "Cancel"), order());
            assertEquals(order(), handler.getButtonNamesList());
            drag("Cancel", "Sell 100");
            // Moving backwards, Cancel takes index 0 of Sell 100 and the rest shift right.
            assertEquals(Arrays.asList("Cancel", "Sell 100", "Buy 500", "Buy 100"), order());
            // a drop on itself changes nothing
            drag("Buy 500", "Buy 500");
            assertEquals(Arrays.asList("Cancel", "Sell 100", "Buy 500", "Buy 100"), order());
            // A drop on the panel itself offering only plain text is refused.
            assertFalse(handler.canImport(bar, new DataFlavor[] {DataFlavor.stringFlavor}));
        });
    }
}
