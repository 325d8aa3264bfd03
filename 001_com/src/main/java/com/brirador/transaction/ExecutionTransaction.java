/*
 * Sends a batch of Execution messages to the server in one MessageBean tagged with a basket id,
 * asynchronously or synchronously according to the flag.
 */
package com.brirador.transaction;

import com.brirador.base.MessageBean;
import com.brirador.base.Ticket;
import com.brirador.message.Execution;
import com.brirador.message.Message;
import com.brirador.sahara.communicator.ZConnection;
import com.brirador.utils.StringUtils;

import java.util.Arrays;

public class ExecutionTransaction extends AbstractTransaction
{
	private Execution[] executions;
	private boolean isAsync;
	private String basketid = "";

	public ExecutionTransaction(Execution[] executions, boolean isAsync) throws Exception
	{
		this.isAsync = isAsync;
		this.executions = executions;

		// Each execution not already marked "PAPER" is set to "PAPER" and gets its SenderSubID
		// from its ticket. basketid is overwritten by each such ticket in turn, so the last one
		// found wins, and it stays empty if none was found.
		int length = executions.length;
		for (int i = 0; i < length; i++)
		{
			Execution exec = executions[i];
			if (!exec.SenderCompID.equals("PAPER"))
			{
				exec.SenderCompID = "PAPER";
				Ticket ticket = ZConnection.getTicketStore().get(exec.TicketID);
				if (ticket != null)
				{
					exec.SenderSubID = ticket.getTargetCompID();
					basketid = ticket.getBasketID();
				}
			}
		}
	}
	
	public ExecutionTransaction(Execution exec, boolean isAsync) throws Exception
	{
		this(new Execution[] {exec}, isAsync);
	}

	public void send() throws Exception
	{
		ZConnection zconn = ZConnection.getInstance();

		try
		{
			// Unlike CancelRejectTransaction, an empty array still sends a bean with an empty
			// list.
			MessageBean msgBean = new MessageBean(Message.EXECUTION, Arrays.asList(executions));
			msgBean.setBasketId(basketid);
			if (isAsync)
			{
				zconn.getClientSideConnection().asyncSendOutboundMessages(msgBean);
			}
			else
			{
				zconn.getClientSideConnection().sendOutboundMessages(msgBean);
			}
		}
		catch (Throwable t)
		{
			String errorMessage = t.getMessage();
			if (StringUtils.isNullOrWhitespace(errorMessage))
			{
				errorMessage = "Error in sending manual fills ";
			}			
			throw new Exception(errorMessage, t);
		}
	}
}
