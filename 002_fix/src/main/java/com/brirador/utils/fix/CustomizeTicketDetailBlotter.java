/*
 * Ticket tree blotter that allows discontiguous selection and adds a "Display Raw Message" popup
 * menu for the non-ticket nodes in the selection. Popup triggers from either press or release go
 * through customizePopupTrigger, which opens the menu only if some selected node is neither a
 * "superticket" nor a "ticket" node. The menu action collects those nodes' IData user objects and
 * passes them to the raw message utility held by FixViewer. selectNode expands a lone ticket and
 * selects one of its children.
 */
package com.brirador.utils.fix;

import com.brirador.neuron.client.IData;
import com.brirador.neuron.gui.AbstractNode;
import com.brirador.neuron.gui.OnScreenPopupMenu;
import com.brirador.neuron.gui.TicketBlotter;
import com.brirador.utils.Log;
import com.brirador.utils.TicketCollection;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

public class CustomizeTicketDetailBlotter extends TicketBlotter {

    private static final long serialVersionUID = 1L;
    /**
     * One popup menu is built once by init and reused for every trigger.
     */
    private OnScreenPopupMenu popup = new OnScreenPopupMenu("details");
    
    public CustomizeTicketDetailBlotter(TicketCollection ticketCollection, String subId) {
        super(ticketCollection, subId);
        init();
    }

    private void init() {
        // Discontiguous mode lets ctrl and shift clicks add separate rows, so one menu action can
        // cover several messages.
        tree.getSelectionModel().setSelectionMode(TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);

    	JMenuItem rawFixMsg = new JMenuItem("Display Raw Message");
        popup.add(rawFixMsg);
        rawFixMsg.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                RawFixMessageUtil rawFixMsgUtil = FixViewer.getRawFixMsgUtil();
                // Without the utility nothing can be displayed, so the failure is logged with a
                // newly created NullPointerException and the action ends.
                if(rawFixMsgUtil == null) {
                	NullPointerException npe = new NullPointerException("RawFixMessageUtility object is not initialized");
                	Log.error(getClass().getName(), "actionPerformed()", npe);
                	return;
                } 
                
                TreePath[] paths = tree.getSelectionPaths();
                List iDataList = new ArrayList();
                for (int i = 0; i < paths.length; i++) { 
                    AbstractNode node = (AbstractNode) paths[i].getLastPathComponent();
                    // Ticket-level nodes are skipped and only the remaining nodes' user objects
                    // are collected as IData, so a selection made up only of tickets yields an
                    // empty list.
                    if (node.getType().equals("superticket") || node.getType().equals("ticket")) continue;
                    IData idata = (IData) node.getUserObject();
                    iDataList.add(idata);                    
                }
                
                rawFixMsgUtil.displayRawFixMessages(iDataList);
            }
        });
    }
    
	public void mouseClicked(MouseEvent e) {
		// Only plain left clicks reach the inherited handler; ctrl, shift and other-button clicks
		// are left to the tree's own selection handling.
		if ((!e.isControlDown()) && (!e.isShiftDown()) && (e.getButton() == MouseEvent.BUTTON1)) {
			super.mouseClicked(e);
		}
	}
	
    public void mousePressed(MouseEvent e) {
        Object source = e.getSource();
        if (source == tree) {
            if (e.isPopupTrigger()) // On windows this is on mouseup, unfortunately!
            	customizePopupTrigger(e);
        }
    }

    public void mouseReleased(MouseEvent e) {
        Object source = e.getSource();
        int row = tree.getRowForLocation(e.getX(), e.getY());
        if (source == tree) {
            // On release the menu opens only when the row under the pointer is already selected; a
            // release away from any row gives row -1, which is never selected.
            if (e.isPopupTrigger() && tree.isRowSelected(row)) 
            	customizePopupTrigger(e);
        }
    }
    
    private void customizePopupTrigger(MouseEvent e) { 
    
        TreePath[] paths = tree.getSelectionPaths();
        // With nothing selected getSelectionPaths returns null and no menu is shown.
        if (paths == null) return;
        for (int i = 0; i < paths.length; i++) { 
            AbstractNode node = (AbstractNode) paths[i].getLastPathComponent();
            if (node.getType().equals("superticket")  || node.getType().equals("ticket")) continue;
            // The loop stops at the first non-ticket node, so the menu is shown at most once per
            // trigger.
            popup.show(e.getComponent(), e.getX(), e.getY());
            break;
        }
    }
    
    /**
     * Expands the single ticket and selects its child at the given index
     * @param ticketChildIndex index of the child to select, -1 for none
     */
    void selectNode(final int ticketChildIndex) {
            // Queued on the event thread, where the tree is read and changed. Only a tree with
            // exactly two rows is handled: row 1 is expanded and its children follow from row 2.
            // For example, a ticket with three children gives five rows after expanding, and index
            // 1 selects row 3, the second child, which is scrolled into view before the inherited
            // actionOnEvent is called.
            SwingUtilities.invokeLater(new Runnable() {
        		public void run() {
                	if (ticketChildIndex == -1) return;
                	int rows = tree.getRowCount();
                	if (rows == 2) {
                	    tree.expandRow(1);
                	    if ((rows + ticketChildIndex) <= tree.getRowCount()) {
                	        int selectRow = rows + ticketChildIndex;
                            tree.setSelectionRow(selectRow);
                            tree.scrollRowToVisible(selectRow);
                            actionOnEvent();
                	    }
                	}
        		}
            });
    }
}
