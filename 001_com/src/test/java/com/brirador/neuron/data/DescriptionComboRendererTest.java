/*
 * Tests that DescriptionComboRenderer.addItem installs one shared renderer on a combo box and that
 * this renderer gives each list item its own description as tooltip.
 */
package com.brirador.neuron.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.SwingUtilities;

import org.junit.Test;

/** Column choosers show each column's description as the tooltip of its item. */
public class DescriptionComboRendererTest {

    @Test
    public void eachItemShowsItsOwnDescription() throws Exception {
        // Components are built and queried on the event dispatch thread; invokeAndWait wraps a
        // failed assertion in an InvocationTargetException, so the test still fails.
        SwingUtilities.invokeAndWait(() -> {
            JComboBox<Object> combo = new JComboBox<Object>();
            DescriptionComboRenderer.addItem(combo, "TtlShs", "Total shares");
            DescriptionComboRenderer.addItem(combo, "ExecShs", "Executed shares");
            DescriptionComboRenderer renderer = (DescriptionComboRenderer) combo.getRenderer();
            // A third item, this one without a description, keeps the renderer installed by the
            // first call.
            DescriptionComboRenderer.addItem(combo, "Side", null);
            assertSame(renderer, combo.getRenderer());
            JList<Object> list = new JList<Object>();
            JComponent second = (JComponent) renderer.getListCellRendererComponent(list, "ExecShs", 1, false, false);
            assertEquals("Executed shares", second.getToolTipText());
            // Index -1 is the closed combo's display cell, which gets no tooltip.
            JComponent closed = (JComponent) renderer.getListCellRendererComponent(list, "TtlShs", -1, false, false);
            assertNull(closed.getToolTipText());
        });
    }
}
