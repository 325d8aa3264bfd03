package com.brirador.neuron.algorithm.executionstrategy;

import com.brirador.base.Quant;
import com.brirador.base.Wave;
import com.brirador.neuron.algorithm.vwap.ExecutionStrategy;

import java.util.Timer;

/**
 * Schedules replace and cancel tasks for a wave whose orders are already out. It sends no new
 * orders.
 */
public class WaveReplaceStrategy 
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
	public WaveReplaceStrategy(Wave wave, ExecutionStrategy strategy)
	{
		this(wave, strategy, new Timer(true));
		ownTimer = true;
	}

	/**
	 * 
	 * @param wave Wave to be started.
	 * @param strategy ExecutionStrategy to be used.
	 */
	public WaveReplaceStrategy(Wave wave, ExecutionStrategy strategy, Timer timer)
	{
		this.wave = wave;
		this.execStrategy = strategy;
		this.timer = timer;
	}
	
	/**
	 * The basic start method for the controlled execution of an order wave
	 * @throws Exception 
	 */
	public void start() throws Exception
	{
		// Unlike WaveOrderStrategy, this needs only some leaves quantity, so partly executed waves
		// are accepted.
		if(Quant.equals(wave.getLeavesQuantity(), 0.0))
			throw new Exception("No open orders in wave");

		if((execStrategy.getReplaceTimes().length > 0 || execStrategy.getCancelTime() > 0)
			&& timer == null)
		{
			throw new Exception("Timer is null");
		}
		
		scheduleCancelReplaces();
	}
	
	/**
	 * Schedules the first replace task, or a repeating cancel task when there are no replace times.
	 */
	private void scheduleCancelReplaces()
	{
		// place the first replace task
		if(execStrategy.getReplaceTimes().length > 0)
		{
			WaveReplaceTask task = new WaveReplaceTask(wave, execStrategy, timer);
			// A first replace time of 30 seconds gives a 30000 ms delay, and the task schedules
			// any later steps itself.
			timer.schedule(task, execStrategy.getReplaceTimes()[0]*1000L);
		}
		else if(execStrategy.getCancelTime() > 0)
		{
			long cancelTime = execStrategy.getCancelTime()*1000L;
			// The cancel task first runs one interval after now, then repeats at that interval.
			timer.schedule(new WaveCancelTask(wave.getTickets()), cancelTime, cancelTime);
		}
		else if(ownTimer)
		{
			timer.cancel();
		}
	}
}
