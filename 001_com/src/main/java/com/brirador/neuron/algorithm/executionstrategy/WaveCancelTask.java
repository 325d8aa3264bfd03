/*
 * A TimerTask, scheduled with a fixed period, requests cancels for open tickets in the shared
 * vector. It skips tickets that are awaiting an ack or already have a cancel or replace requested.
 * Each run counts the open tickets, and the task stops itself once none remain or after its second
 * run.
 */
package com.brirador.neuron.algorithm.executionstrategy;

import com.brirador.base.Ticket;
import com.brirador.base.TicketException;
import com.brirador.neuron.algorithm.vwap.ExecutionStrategy;
import com.brirador.utils.Log;

import java.util.TimerTask;
import java.util.Vector;

public class WaveCancelTask extends TimerTask
{
	int currentIndex =0;

	Vector tickets;

	ExecutionStrategy strategy;


	public WaveCancelTask(Vector tickets)
	{
		this.tickets = tickets;
	}

	public void run()
	{
		int ordersToCancel = 0;

		for(int i=0, size=tickets.size(); i<size; i++)
		{
			Ticket t = (Ticket)tickets.get(i);
			if(t.isOpenOrder())
			{
				// Counted even when skipped, so a ticket still awaiting an ack keeps the task
				// alive for a retry.
				ordersToCancel++;

				// skip tickets still pending ack, or with a cancel or replace
				// already requested
				if(t.isPendingAck() == false && t.isCancelRequested() == false &&
				   t.isReplaceRequested() == false)
				{
					try
					{
						t.cancel();
					}
					catch(TicketException e)
					{
						// A failure on one ticket is logged and the loop moves on.
						Log.error("WaveCancelTask", "run", e.getMessage());
					}
					catch(Throwable th)
					{
						Log.error("WaveCancelTask", "run", th);
					}
				}
			}
		}

		currentIndex++;
		// For example, run 1 finds 3 open tickets, cancels 2 and skips 1 awaiting an ack; run 2
		// cancels that one and then stops.
		if(ordersToCancel == 0 || currentIndex == 2)
		{
			cancel();
		}
	}
}
