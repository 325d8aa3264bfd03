/*
 * Routes fills that carry no matching order. It first tries an inbound ticket keyed "PAPER." plus
 * the fill's order id, then an outbound ticket keyed by the target comp id and order id. Failing
 * both, createOrder builds a new order, Inbox registers it, and the fill is executed on the
 * resulting inbound ticket.
 */
package com.brirador.utils;

import com.brirador.base.Basket;
import com.brirador.base.Ticket;
import com.brirador.message.Execution;
import com.brirador.message.ZOrder;
import com.brirador.sahara.communicator.ZConnection;

public class UnsolicitedFillHandler
{
 public static void handleOrderOfUnsolicitedFill(ZOrder order,String customer,String account,String strategy) throws Exception
 {
	 Basket.executeOrder(order, customer, account, strategy);
 }

 public static Execution handleFillToCreateInboundOrder(Execution exec) throws Exception
 {
	 try
	 {
		 Ticket ticket = getInboundTicket(exec);
		  if(ticket != null)
		  {
			  executeAsInbound(ticket, exec);
			  return null;
		  }
		  
		  // A null return means the fill was consumed here. A returned execution, stamped with the
		  // outbound ticket's ids and symbol, is left for the caller to process.
		  ticket = getOutboundTicket(exec);
		  if(ticket != null)
		  {
			  exec.ClOrdID = ticket.getClOrdID();
			  exec.TicketID = ticket.getID();
			  exec.setSymbolWithSuffix(ticket.getSymbol());
			  return exec;
		  }
		  
		  ZOrder order = createOrder(exec);
		  Inbox.addManualOrder(order, false);
		  Ticket t = Inbox.getInstance().getInboundTicket(order.getTicketID());
		  exec.ClOrdID = t.getClOrdID();
		  exec.TargetCompID = "PAPER";
		  exec.TicketID = t.getID();
		  t.execute(exec);
		  return null;
	}
	catch(Throwable t)
	{
		// Any Throwable is logged with the raw fill and rethrown wrapped in a checked Exception.
		Log.error("UnsolicitedFillHandler", "handleFillToCreateInboundOrder", "Error in creating inbound order from unsolicited fill:" + exec.toRawString());
		throw new Exception(t);
	}
 }
 
 public static void executeAsInbound(Ticket t, Execution exec) throws Exception
 {
	 // A fill with ExecType "D" or OrdStatus "5" reaches the ticket with ExecType "5".
	 if(exec.ExecType.equals("D") || exec.OrdStatus.equals("5"))
	 {
		 exec.ExecType = "5";
	 }
	 exec.ClOrdID = t.getClOrdID();
	 exec.TargetCompID = "PAPER";
	 exec.TicketID = t.getID();
	 t.execute(exec);
 }
 
 public static ZOrder createOrder(Execution exec) throws Exception
 {
	 // The price is the fill's Price when positive, otherwise its LastPx.
	 ZOrder order = ZOrder.createOrder(exec.getSymbolWithSuffix(), exec.getSide(), 
			 	exec.getOrderQuantity(), exec.OrdType, exec.Price > 0 ? exec.Price : exec.LastPx,
			 	"", 2, "PAPER");
	 order.TargetCompID = exec.TargetCompID;
	 order.SenderCompID = "PAPER";
	 order.ExecBroker = exec.ExecBroker;
	 order.SenderSubID = exec.SenderCompID;
	 if(exec.getOrderID() != null && exec.getOrderID().length() > 0)
	 {
		 order.setClOrdID(exec.getOrderID());
	 }
	 // When the fill has an order id, the client order id equals it, so order id X1 gives
	 // PAPER.X1, the key that getInboundTicket searches for.
	 order.TicketID = order.SenderCompID + "." + order.getClOrdID();
	 return order;
 }
 
 public static Ticket getInboundTicket(Execution exec)
 {
	 return Inbox.getInstance().getInboundTicket("PAPER." + exec.getOrderID());
 }
 
 public static Ticket getOutboundTicket(Execution exec)
 {
	 return ZConnection.getTicketStore().get(exec.TargetCompID + "." + exec.getOrderID());
 }
 
 public static boolean isUnsolicited(Execution execution)
 {
  // A null or empty client order id is what marks a fill as unsolicited.
  if(execution.ClOrdID == null || execution.ClOrdID.length() == 0)
  {
	  return true;
  }
  return false;
 }
}
