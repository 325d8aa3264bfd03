/*
 * Sends one or more CancelReject messages to the server as a single MessageBean, either
 * asynchronously or by waiting on the connection. The constructor rewrites the rejects' sender
 * fields first, so send only packages what was prepared.
 */
package com.brirador.transaction;

import com.brirador.base.MessageBean;
import com.brirador.base.Ticket;
import com.brirador.message.CancelReject;
import com.brirador.message.Message;
import com.brirador.sahara.communicator.ZConnection;
import com.brirador.utils.StringUtils;

import java.util.Arrays;

public class CancelRejectTransaction extends AbstractTransaction
{
	private CancelReject[] cancelRejects;
	private boolean isAsync;
	
	public CancelRejectTransaction(CancelReject[] cancelRejects, boolean isAsync)
		throws Exception
	{
		this.isAsync = isAsync;
		this.cancelRejects = cancelRejects;
		// Each reject whose SenderCompID is not "PAPER" is set to "PAPER" and takes its
		// SenderSubID from its ticket's target comp id when the ticket store has that ticket;
		// rejects already marked "PAPER" are left as they are.
		int length = cancelRejects.length;
		for (int i = 0; i < length; i++)
		{
			CancelReject canRej = cancelRejects[i];
			if (!canRej.SenderCompID.equals("PAPER"))
			{
				canRej.SenderCompID = "PAPER";
				Ticket ticket = ZConnection.getTicketStore().get(canRej.TicketID);
				if (ticket != null)
				{
					canRej.SenderSubID = ticket.getTargetCompID();
				}
			}
		}
	}


	public CancelRejectTransaction(CancelReject canRej, boolean isAsync)
		throws Exception
	{
		this(new CancelReject[] {canRej}, isAsync);
	}
	
	public void send()
		throws Exception
	{
		ZConnection zconn = ZConnection.getInstance();
		try
		{
			// An empty array sends nothing, and the basket id is taken only from the first
			// reject's ticket.
			if (cancelRejects.length > 0)
			{
				Ticket t = ZConnection.getTicketStore().get(cancelRejects[0].getTicketID());
	 			MessageBean msgBean = new MessageBean(Message.CANCELREJECT, Arrays.asList(cancelRejects));
	 			if (t != null)
	 			{
	 				msgBean.setBasketId(t.getBasketID());
	 			}
	 		 
	 			if (isAsync)
	        	{
	 				zconn.getClientSideConnection().asyncSendOutboundMessages(msgBean);
	        	}
	 			else
	 			{
	 				zconn.getClientSideConnection().sendOutboundMessages(msgBean);
	 			}
			}
		}
		catch (Throwable t)
		{
			// Any failure, including an Error, is rethrown as Exception, with a fixed text when
			// the cause's message is null or blank.
			String errorMessage = t.getMessage();
			if (StringUtils.isNullOrWhitespace(errorMessage))
			{
				errorMessage = "Error in sending manual CancelRejects ";
			}
			
			throw new Exception(errorMessage, t);
		}
	}

}
