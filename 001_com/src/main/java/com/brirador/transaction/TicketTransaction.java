/*
 * Sends the orders of a set of tickets into an existing wave. Each ticket's order is stamped with
 * the current quote of its symbol taken from the wave, then all orders go out as one ADD_TO_WAVE
 * MessageBean keyed by the basket id, the wave id and the wave type.
 */
package com.brirador.transaction;

import com.brirador.base.Basket;
import com.brirador.base.MessageBean;
import com.brirador.base.Ticket;
import com.brirador.base.Wave;
import com.brirador.base.WaveException;
import com.brirador.base.WaveSymbolStatus;
import com.brirador.message.Message;
import com.brirador.message.ZOrder;
import com.brirador.sahara.communicator.ZConnection;
import com.brirador.sahara.quotefeed.Quote;
import com.brirador.utils.Log;
import com.aldavio.exception.WaveError;

import java.util.ArrayList;

public class TicketTransaction extends AbstractTransaction
{
	private Wave wave = null;	
	private Ticket[] tickets = null;
	private long cacheID_Tickets = 0;
	private boolean isAsync;

	public TicketTransaction(Wave wave, Ticket[] tickets, boolean isAsync)
	{
		this.wave = wave;
		this.tickets = tickets;
		this.isAsync = isAsync;
	}

	public void send()
		throws Exception
	{
		ZConnection zconn = ZConnection.getInstance();		
		// The wave's parent must be a Basket; this cast runs before the try block, so its failure
		// is not wrapped.
		Basket b = (Basket) wave.getParent();		

		try
		{
			int size = tickets.length;
			ArrayList orders = new ArrayList(size);
			for (int i = 0; i < size; i++)
			{
				ZOrder order = tickets[i].getOrder();
				WaveSymbolStatus wss = wave.getSymbol(tickets[i].getSymbol());
				Quote q = wss.getQuote();
				order.setBidAskLast(q.getBid(), q.getAsk(), q.getLast(), 
					q.getBidSize(), q.getAskSize(), q.getVolume());	

				// With no volume, the last price becomes the prior close, for example volume 0 and
				// prior close 12.5 give LstPx 12.5.
				if (q.getVolume() <= 0)
				{
					order.LstPx = q.getPriorClose();
				}
				orders.add(order);
			}

			MessageBean messageBean = new MessageBean(b.getID(), 
														wave.getID(),
														Message.ORDER,
														orders, MessageBean.ACTION_ON_ORDERS.ADD_TO_WAVE, wave.getWaveType());

			if (isAsync)
			{
				zconn.getClientSideConnection().asyncSendOutboundMessages(messageBean);
			}
			else
			{
				zconn.getClientSideConnection().sendOutboundMessages(messageBean);
			}
		}
		catch (Throwable t)
		{
			// Any failure in the loop or the send, such as a ticket symbol missing from the wave,
			// is logged and rethrown as a WaveException.
			Log.error("TicketTransaction", "send()", "Error in sending Orders to server", t);
			throw new WaveException(WaveError.error_while_sending_order_to_server, t, new Object[0]);
		}
	}

	public void handleOrderNotSent(Ticket t)
		throws Exception
	{
		// Always throws, so the caller learns of the unsent ticket through an exception naming its
		// symbol.
		throw new RuntimeException("Unable to send order: " + t.getSymbol());
	}
	
	
}
