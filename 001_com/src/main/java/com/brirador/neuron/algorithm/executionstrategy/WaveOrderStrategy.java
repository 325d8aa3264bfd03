package com.brirador.neuron.algorithm.executionstrategy;

import com.brirador.base.Basket;
import com.brirador.base.BasketSymbolStatus;
import com.brirador.base.Quant;
import com.brirador.base.Wave;
import com.brirador.base.WaveSymbolStatus;
import com.brirador.message.ZOrder;
import com.brirador.neuron.algorithm.vwap.ExecutionStrategy;

import java.util.ArrayList;
import java.util.Timer;
import java.util.Vector;

/**
 * Sends the initial orders for an untouched wave, then schedules the first replace task or a
 * repeating cancel task.
 */
public class WaveOrderStrategy
{
	private Wave wave;
	private ExecutionStrategy execStrategy;
	private Timer timer;
	private String destination;
	private boolean ownTimer;
	
	/**
	 * Convinience constructor (assigns a Timer variable internally for use by cancel/replace tasks)
	 * @param wave Wave to be started.
	 * @param strategy ExecutionStrategy to be used.
	 */
	public WaveOrderStrategy(Wave wave, ExecutionStrategy strategy, String destination)
	{
		this(wave, strategy, new Timer(true), destination);
		ownTimer = true;
	}

	/**
	 * 
	 * @param wave Wave to be started.
	 * @param strategy ExecutionStrategy to be used.
	 */
	public WaveOrderStrategy(Wave wave, ExecutionStrategy strategy, Timer timer, String destination)
	{
		this.wave = wave;
		this.execStrategy = strategy;
		this.timer = timer;
		this.destination = destination;
	}
	
	/**
	 * The basic start method for the controlled execution of an order wave
	 * @throws Exception 
	 */
	public void start() throws Exception
	{
		// Starting is allowed only when nothing has executed yet: open quantity must be nonzero
		// and equal to the total.
		if(Quant.equals(wave.getOpenQuantity(), 0.0))
			throw new Exception("Open quantity is zero");

		if(Quant.equals(wave.getOpenQuantity(), wave.getTotalQuantity()) == false)
			throw new Exception("Not a new wave. Some symbols are already executed.");

		if(execStrategy == null)
			throw new Exception("ExecutionStrategy is null");

		// A timer is needed only when a replace or cancel will be scheduled.
		if((execStrategy.getReplaceTimes().length > 0 || execStrategy.getCancelTime() > 0)
			&& timer == null)
		{
			throw new Exception("Timer is null");
		}
		
		executeOrders();
	}
	
	/**
	 * Execute initial orders.
	 * @throws Exception 
	 */
	private void executeOrders() throws Exception
	{
		Basket b = wave.getBasket();

		String side = wave.getSide();
		// Side "b" is sent as "1". Any other side passes through unchanged.
		if(side.equals("b")) side = "1";

		Vector waveSymbols = wave.getStatusSymbols();
		ArrayList orders = new ArrayList();
		for(int i=0, size=waveSymbols.size(); i<size; i++)
		{
			WaveSymbolStatus wss = (WaveSymbolStatus)waveSymbols.get(i);
			// Step 0 of the strategy prices and types the initial orders, and replace tasks use
			// steps 1 and up.
			double price = execStrategy.getOrderPrice(wave.isBuyWave(),
                                                      b.getSymbol(wss.getSymbol()), 0.0, 0);
			String orderType = execStrategy.getOrderType(0);
			orders.add(
				ZOrder.createOrder(wss.getSymbol(), side, wss.getOpenQuantity(),
                                   orderType, price, "",
								   2, getDestination(b.getSymbol(wss.getSymbol()))));
		}

		// The wave returned by execute is kept, so the scheduled tasks work on its tickets.
		wave = wave.execute((ZOrder[])orders.toArray(new ZOrder[orders.size()]));
		scheduleCancelReplaces(wave);
	}

	/**
	 * Returns destination for the symbol.
	 * If the user has selected a destination then it returns that else
	 * it returns the UserDest from the basket.
	 * @param bss BasketSymbolStatus
	 * @return destination
	 */
	private String getDestination(BasketSymbolStatus bss)
	{
		String rv = null;
		// An empty destination counts as none, and the basket's user destination is used.
		if(destination == null || destination.length() <= 0)
		{
			rv = bss.getUserDest();
		}
		else rv = destination;

		return rv;
	}

	/**
	 * Schedules the first replace task, or a repeating cancel task when there are no replace times.
	 */
	private void scheduleCancelReplaces(Wave w)
	{
		// place the first replace task
		if(execStrategy.getReplaceTimes().length > 0)
		{
			WaveReplaceTask task = new WaveReplaceTask(w, execStrategy, timer);
			// Times are in seconds. A first replace time of 30 gives 30000 ms, and later replace
			// times are scheduled by the task itself.
			timer.schedule(task, execStrategy.getReplaceTimes()[0]*1000L);
		}
		else if(execStrategy.getCancelTime() > 0)
		{
		    long cancelTime = execStrategy.getCancelTime()*1000L;
		    // The cancel task first runs one interval after now, then repeats at that interval
		    // until it stops itself.
		    timer.schedule(new WaveCancelTask(w.getTickets()), cancelTime, cancelTime);
		}
		else if(ownTimer)
		{
			timer.cancel();
		}
	}

}
