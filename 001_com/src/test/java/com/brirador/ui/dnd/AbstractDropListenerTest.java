/*
 * Exercises AbstractDropListener through a small list subclass on a real, visible frame: a drag
 * entering the list puts the listener's glass pane on the frame and sets the line end points
 * through updateLine, and leaving puts the frame's own glass pane back. The same subclass's
 * transferable carries the selected items under serialCollectionFlavor only, which canImport also
 * requires. Everything runs on the event thread and is skipped when no display is present.
 */
package com.brirador.ui.dnd;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeFalse;

import java.awt.Component;
import java.awt.GraphicsEnvironment;
import java.awt.Point;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.util.Arrays;
import java.util.Collection;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.SwingUtilities;

import org.junit.Test;

/** A list that takes dropped items: the insertion line is shown on the glass pane while a drag is over it. */
public class AbstractDropListenerTest {

    /** Drops onto a list: the line runs across the list at the row under the pointer. */
    static class ListDrop extends AbstractDropListener {
        /**
         * Called with the drag location; from and to are the line's end points in the list's
         * coordinates, e.g. a drag at y=12 gives (0,12) to (list width,12).
         */
        protected void updateLine(JComponent c, Point loc) {
            from = new Point(0, loc.y);
            to = new Point(c.getWidth(), loc.y);
        }

        protected Transferable createTransferable(JComponent c) {
            // The selection is copied into a new list when the transferable is made, so later
            // selection changes do not alter what is dragged.
            final Collection<?> items = Arrays.asList(((JList<?>) c).getSelectedValuesList().toArray());
            return new AbstractTransferable(serialCollectionFlavor) {
                public Object getTransferData(DataFlavor flavor) {
                    return items;
                }
            };
        }

        /**
         * Left empty: the test calls dragEnter and dragExit directly and never completes a drop.
         */
        protected void insertItems(Object[] items, int target) {
        }

        public void drop(DropTargetDropEvent dtde) {
        }
    }

    @Test(timeout = 30000)
    public void dragOverShowsTheLineAndLeavingRestoresTheGlassPane() throws Exception {
        // A frame cannot be shown without a display, so the test is skipped rather than failed in
        // headless runs.
        assumeFalse(GraphicsEnvironment.isHeadless());
        // Components are built and the drag calls made on the event thread; a failed assertion
        // inside comes out of invokeAndWait.
        SwingUtilities.invokeAndWait(() -> {
            JFrame frame = new JFrame();
            try {
                JList<String> list = new JList<String>(new String[] {"IBM", "MSFT"});
                frame.add(list);
                frame.setSize(200, 100);
                frame.setVisible(true);
                // Kept to check that dragExit restores the frame's own glass pane.
                Component original = frame.getRootPane().getGlassPane();
                ListDrop drop = new ListDrop();
                DropTarget target = new DropTarget(list, drop);
                // The point (5,12) lies inside the list; the drop action is move, with copy or
                // move offered.
                DropTargetDragEvent over = new DropTargetDragEvent(target.getDropTargetContext(), new Point(5, 12),
                        DnDConstants.ACTION_MOVE, DnDConstants.ACTION_COPY_OR_MOVE);
                drop.dragEnter(over);
                assertSame(drop.glassPane, frame.getRootPane().getGlassPane());
                assertTrue(drop.glassPane.isVisible());
                // The x of to comes from the list's width, showing updateLine received the list
                // and the drag point.
                assertEquals(new Point(list.getWidth(), 12), drop.to);
                drop.dragExit(new DropTargetEvent(target.getDropTargetContext()));
                assertSame(original, frame.getRootPane().getGlassPane());

                list.setSelectedIndex(1);
                Transferable t = drop.createTransferable(list);
                assertTrue(drop.canImport(list, t.getTransferDataFlavors()));
                assertFalse(drop.canImport(list, new DataFlavor[] {DataFlavor.stringFlavor}));
                assertTrue(t.isDataFlavorSupported(drop.serialCollectionFlavor));
                assertFalse(t.isDataFlavorSupported(DataFlavor.stringFlavor));
                assertArrayEquals(new Object[] {"MSFT"}, ((Collection<?>) t.getTransferData(drop.serialCollectionFlavor)).toArray());
            } catch (Exception e) {
                // Checked exceptions from getTransferData are rethrown unchecked, since the lambda
                // given to invokeAndWait cannot throw them.
                throw new RuntimeException(e);
            } finally {
                // The frame is disposed even when an assertion fails, so no window outlives the
                // test.
                frame.dispose();
            }
        });
    }
}
