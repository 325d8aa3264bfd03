/*
 * Base Swing drop handler that draws an insertion marker on a transparent glass pane while a drag
 * is over a component. dragEnter saves the root pane's current glass pane, installs its own, and
 * calls updateLine. dragOver keeps calling updateLine with the pointer position, and dragExit
 * restores the saved pane. Subclasses set the from and to points through updateLine and supply
 * transferable creation and item insertion. Import is accepted only when the serialized Collection
 * flavor is offered.
 */
package com.brirador.ui.dnd;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.util.Collection;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.TransferHandler;

public abstract class AbstractDropListener extends TransferHandler implements DropTargetListener  {

    /**
     * Saved in dragEnter and restored by resetGlassPane, so a reset without a prior dragEnter has
     * nothing to restore.
     */
    protected Component oldGlassPane; 

    protected abstract void updateLine(JComponent c, Point loc);

    /**
     * Marker endpoints, of which paint uses only from.x, to.x and from.y, so the marker is always
     * horizontal at from's height.
     */
    protected Point from, to; 

    protected DataFlavor serialCollectionFlavor;
    
    protected Collection movedData;
    
    private Color visualClueColor = Color.RED;
    
    protected AbstractDropListener() {
        super();
        // Built from the Collection class, so it stands for a serialized Java object, and it is
        // matched by equals against incoming flavors.
        serialCollectionFlavor = 
            new DataFlavor(Collection.class, "Collection");        
    }
    

    /**
     * Draws a two-pixel bar with short end ticks. From (10,50) to (110,50), the bar covers rows 50
     * and 51 from x 12 to 108, and the ticks sit at x 10 (rows 48 to 53) and x 11 (rows 49 to 52).
     */
    protected JPanel glassPane = new JPanel() {
        public void paint(Graphics g) {
            g.setColor(visualClueColor);
            if (from != null && to != null) {
                int x1 = from.x;
                int x2 = to.x;
                int y1 = from.y;
                g.drawLine(x1 + 2, y1, x2 - 2, y1);
                g.drawLine(x1 + 2, y1 + 1, x2 - 2, y1 + 1);
                g.drawLine(x1, y1 - 2, x1, y1 + 3);
                g.drawLine(x1 + 1, y1 - 1, x1 + 1, y1 + 2);
                g.drawLine(x2, y1 - 2, x2, y1 + 3);
                g.drawLine(x2 - 1, y1 - 1, x2 - 1, y1 + 2);
            }
        }
    }; 

    protected Boolean before = null;
    
    protected void resetGlassPane(DropTargetEvent dte) {
        JComponent c = (JComponent) (dte.getDropTargetContext().getComponent());
        JRootPane rootPane = c.getRootPane();
        rootPane.setGlassPane(oldGlassPane);
        // The restored pane is hidden after being put back.
        oldGlassPane.setVisible(false);
        
        rootPane.repaint();
    }

    
    public void setVisualClueColor(Color color) {
        visualClueColor = color;
    }

    public Color getVisualClueColor() {
        return visualClueColor;
    }
    
    //
    // DropTargetListener methods
    //

    public void dragEnter(DropTargetDragEvent dtde) {
        JComponent c = (JComponent)(dtde.getDropTargetContext().getComponent());
        Point loc = dtde.getLocation();

        JRootPane rootPane = c.getRootPane();
        oldGlassPane = rootPane.getGlassPane();
        rootPane.setGlassPane(glassPane);
        // Non-opaque, so the component under the marker stays visible.
        glassPane.setOpaque(false);
        glassPane.setVisible(true);
            
        updateLine(c, loc);
    }

    public void dragOver(DropTargetDragEvent dtde) {            
        JComponent c = (JComponent)(dtde.getDropTargetContext().getComponent());
        Point loc = dtde.getLocation();
        updateLine(c, loc);
    }
    
    public void dropActionChanged(DropTargetDragEvent dtde) {
    }
    
    public void dragExit(DropTargetEvent dte) {        
        resetGlassPane(dte);        
    }
    
    /**
     * Returns false when no collection flavor was built, and otherwise true only on an exact
     * equals match.
     */
    protected boolean hasSerialCollectionFlavor(DataFlavor[] incomingFlavors) {
        if (serialCollectionFlavor == null) {
            return false;
        }

        for (int i = 0; i < incomingFlavors.length; i++) {
            if (incomingFlavors[i].equals(serialCollectionFlavor)) {
                return true;
            }
        }
        return false;
    }
    
    public boolean canImport(JComponent c, DataFlavor[] flavors) {
        if (hasSerialCollectionFlavor(flavors)) {            
            return true;
        }
        return false;
    }
    
    public int getSourceActions(JComponent c) {
        // Allows both copy and move from any component.
        return COPY_OR_MOVE;        
    }
    
    protected abstract Transferable createTransferable(JComponent c);
    protected abstract void insertItems(Object[] items, int target);

}
