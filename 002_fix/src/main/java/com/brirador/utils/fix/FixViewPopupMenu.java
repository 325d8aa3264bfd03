/*
 * Context menu for an OutboundTicketBlotter with two items, show details and reject order.
 * enableItemsBasedOnSelection refreshes the tickets field from the blotter's selection and enables
 * the items. The reject action later passes that cached array to blotter.rejectOrders, so it acts
 * on the selection captured at the last refresh.
 */
package com.brirador.utils.fix;

import com.brirador.base.Ticket;
import com.brirador.neuron.gui.OutboundTicketBlotter;
import com.brirador.neuron.gui.menus.BasicPopupMenu;
import com.brirador.utils.Log;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

public class FixViewPopupMenu extends BasicPopupMenu {
      
     private OutboundTicketBlotter blotter;
       
     private JMenuItem showDetails;
     private JMenuItem acknowledge;
     private JMenuItem rejectOrder;
     private JMenuItem redirectRejects;
     private JMenuItem adminOverride;
     private JMenuItem rejectCr;
     private JMenuItem status;
     
     private JMenuItem showCrosses;
     private JMenuItem fillCrosses;

     public FixViewPopupMenu(OutboundTicketBlotter blotter) {
     	super(blotter);
     	this.blotter = blotter;
     }
     
     protected void createMenuItems() {
          showDetails = createMenuItem("show_details");
          rejectOrder = createMenuItem("reject_order");
     }
     
     protected void addListeners() {                    
          showDetails.addActionListener(new ActionListener() {
               public void actionPerformed(ActionEvent e) {
                    blotter.showDetails();
               }
          });
          rejectOrder.addActionListener(new ActionListener() {
               public void actionPerformed(ActionEvent e) {
                    blotter.rejectOrders(tickets);
               }
          });
     }
     
     protected void addMenuItems() {
          popupMenu.add(showDetails);
          popupMenu.add(rejectOrder);
     }
     
     /**
      * Starts as an empty array, so a reject before any refresh passes no tickets instead of null.
      */
     private Ticket[] tickets = new Ticket[0];
     protected void enableItemsBasedOnSelection() {
          try {
               boolean enableAcknowledge = false;
               boolean enableRejectOrder = false;
               boolean enableOverride = false;
               boolean enableRedirectRejects = false;
               boolean enableRejectCr = false;
               
               tickets = blotter.getSelectedTickets();
               // With no selection both items end up disabled, since the loop below then leaves
               // enableRejectOrder false.
               showDetails.setEnabled(tickets.length > 0);

               // Reject is enabled when at least one selected ticket allows rejection; once the
               // flag is true, the check is skipped for the remaining tickets.
               for(int i = 0; i < tickets.length; i++) {
                    Ticket ticket = tickets[i];
                    if(enableRejectOrder == false && ticket.isRejectAllowed()) {
                         enableRejectOrder = true;
                    }
               }
               rejectOrder.setEnabled(enableRejectOrder);
          }  catch(Exception e) {
               Log.logException(Log.WARNING, e);
          }
     }
}
