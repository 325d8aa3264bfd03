/*
 * Gives the standalone blotter its right-click menu with two actions, one to show details and one
 * to display raw messages, both passed back to the blotter. On a popup trigger it enables or
 * disables the items by the row under the pointer and selects that row. It then places the menu on
 * the monitor under the pointer, clamped to that screen's top and bottom edges.
 */
package com.brirador.utils.fix;

import com.brirador.neuron.gui.menus.BasicPopupMenu;
import com.brirador.neuron.gui.multimonitor.MultiMonitorUtilities;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GraphicsConfiguration;
import java.awt.MouseInfo;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;

import javax.swing.JMenuItem;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

public class StandAloneTicketBlotterPopUpMenu extends BasicPopupMenu {
    private JMenuItem showDetails;
    private JMenuItem displayRawMessage;
    
    private StandAloneTicketBlotter blotter;
    
    public StandAloneTicketBlotterPopUpMenu(StandAloneTicketBlotter blotter) {
        super(blotter);
        this.blotter = blotter;
    }
    
    /** 
     * Displays the pop-up menu
     */
    public void show(MouseEvent e){
        Component invoker = e.getComponent();
        JTable table = blotter.getTable();
         
        // Only popup-trigger events open the menu; other mouse events are ignored here.
        if (e.isPopupTrigger()){
            
            int row = table.rowAtPoint( e.getPoint() );
            // A click outside any row disables every item. A click on a row that is already
            // selected keeps the whole existing selection; otherwise only that row is selected.
            if ( row < 0 || row >= table.getModel().getRowCount() ){
                disableAll();
            } else {
                enableAll();
                if( !table.isRowSelected( row ) ){
                    table.setRowSelectionInterval( row, row );
                }
            }
            enableItemsBasedOnSelection();
            
            // The menu's preferred size is used to fit it inside the bounds of the monitor that
            // holds the pointer.
            Dimension size = popupMenu.getPreferredSize();
            int width = size.width;
            int height = size.height;
            Point p = MouseInfo.getPointerInfo().getLocation();
            GraphicsConfiguration gconfig = MultiMonitorUtilities.getDisplay(p);
            Rectangle r  = gconfig.getBounds();
            Point np =  MultiMonitorUtilities.determineNewPoint(p.x, p.y, width, height, r);
            
            // If the menu would run past the screen bottom, it is moved up so that its bottom sits
            // 20 pixels above the edge. The check below then keeps its top from going above the
            // screen.
            if((r.getMaxY() < size.height + np.y)){
                np.y = (int) r.getMaxY() - size.height - 20;
            }
            if (r.getMinY() > np.y){
                np.y = (int) r.getMinY();
            }
            // The point is worked out in screen coordinates, so it is converted into the invoker's
            // coordinates before being passed to show.
            SwingUtilities.convertPointFromScreen(np, invoker);		
            popupMenu.show(invoker, np.x, np.y);
        } 
    }
    
    /**
     * The items made here are the fields that addMenuItems and addListeners use, so they have to
     * exist before those run.
     */
    protected void createMenuItems(){
        showDetails = new JMenuItem( "Show Details");
        displayRawMessage = new JMenuItem( "Display Raw Message");
    }
    
    protected void addMenuItems(){
        popupMenu.add(showDetails);
        popupMenu.add(displayRawMessage);
    }
    
    protected void addListeners(){
        showDetails.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e){
                blotter.showDetails();
            }
        });
        
        displayRawMessage.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e){
                blotter.displayRawFixMessage();
            }
        });
    }
}
