package com.brirador.neuron.algorithm.executionstrategy;

import com.brirador.base.BasketSymbolStatus;
import com.brirador.base.ReplaceData;
import com.brirador.base.Ticket;
import com.brirador.base.TicketException;
import com.brirador.base.Wave;
import com.brirador.base.WaveData;
import com.brirador.neuron.algorithm.vwap.ExecutionStrategy;
import com.brirador.utils.Log;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

/**
 * Each run moves open orders one strategy step forward, then schedules the next step as a new
 * task, and finally a cancel task.
 */
public class WaveReplaceTask extends TimerTask
{
	private int currentIndex = 0;

	/**
	 * Tickets associated with this replace and cancel task.
	 */
	private Vector tickets;

	private ExecutionStrategy strategy;

	private Wave wave;
	
	private Timer timer;
	
	public WaveReplaceTask(Wave wave, ExecutionStrategy strategy, Timer timer)
	{
		this(wave, wave.getTickets(), strategy, 0, timer);
	}

	public WaveReplaceTask(Wave wave, Vector tickets, ExecutionStrategy strategy, Timer timer)
	{
		this(wave, tickets, strategy, 0, timer);
	}

	public WaveReplaceTask(Wave wave, Vector tickets, ExecutionStrategy strategy, int currentIndex, Timer timer)
	{
		this.wave = wave;
		this.tickets = tickets;
		this.strategy = strategy;
		this.timer = timer;
		this.currentIndex = currentIndex;
	}

	public void run()
	{
		int ordersToReplace = 0;

		ArrayList symbols =  new ArrayList();
		ReplaceData repData = new ReplaceData();
		repData.setPriceType(WaveData.PRICE_ABSOLUTE);

		for(int i=0, size=tickets.size(); i<size; i++)
		{
			Ticket t = (Ticket)tickets.get(i);
			// must be an open order and not a market order to analyze for cancel/replace
			if(t.isOpenOrder() && !"1".equals(t.getOrdType()) )
			{
				ordersToReplace++;

				// don't add symbols-orders to replace until prev ack, or replace/cancel prev requested
				if(t.isPendingAck() == false && t.isCancelRequested() == false
				   && t.isReplaceRequested() == false)
				{
					// Step 0 was used for the initial orders, so the first replace uses step 1.
					String orderType = strategy.getOrderType(currentIndex + 1);

					if(orderType.equals("1"))
					{
						// switch to market
						repData.setOrderType(t.getSymbol(), orderType);
						symbols.add(t.getSymbol());
					}
					else
					{
						BasketSymbolStatus bss = t.getBasket().getSymbol(t.getSymbol());
						double price = strategy.getOrderPrice((t.isBuyOrder()), bss,
															t.getOrderPrice(), currentIndex + 1);

						// when not to replace:
						// if the new offset price is 0, or if the current order price offset is the
						// same as the new that we want to set
						if(price > 0.0 && t.getOrderPrice() != price)
						{
							// replace
							repData.setOrderType(t.getSymbol(), "2");
							repData.setPriceDelta(t.getSymbol(), price);
							symbols.add(t.getSymbol());
						}
					}
				}
			}
		}

			try
			{
				// All changed symbols go in one replace call. A failure is only logged, so later
				// steps are still scheduled.
				if(symbols.size()>0)
				wave.replace((String[])symbols.toArray(new String[0]), repData);
			}
			catch(TicketException e)
			{
				Log.error("VwapAlgorithm.ReplaceTask", "run", e.getMessage());
			}
			catch(Throwable th)
			{
				Log.error("VwapAlgorithm.ReplaceTask", "run", th);
			}

		currentIndex++;

		// When no open non-market order remains, the chain ends without scheduling a cancel task.
		if(ordersToReplace == 0)
		{
			cancel();
		}
		else
		{
			// Delays count from this run, not from the wave start. With replace times [10, 30],
			// the second step runs 30 s after the first.
			if(currentIndex <= strategy.getReplaceTimes().length-1)
			{
				// if they are filled, cancelled acked already, then subsequent replace's
				// will basically do nothing.
				timer.schedule(
					new WaveReplaceTask(wave, tickets, strategy, currentIndex, timer),
					strategy.getReplaceTimes()[currentIndex]*1000L);
			}
			else
			{
			    if(strategy.getCancelTime() > 0)
                    {
                        long cancelTime = strategy.getCancelTime()*1000L;
                        // The repeating cancel task takes over the same tickets.
                        timer.schedule(new WaveCancelTask(tickets), cancelTime, cancelTime);
                        cancel();
                    }
					else cancel();
			}
		}
	}
}
