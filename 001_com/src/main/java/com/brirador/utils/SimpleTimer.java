package com.brirador.utils;

public class SimpleTimer
{
	private final Object MONITOR = new Object();
	private boolean paused = true;
	private volatile Runnable runnable;
	private volatile long delay;
	
	/**
	 * The thread starts paused. After start() it runs the runnable, then waits delay ms. trigger()
	 * cuts the wait short. A delay of 0 waits until notified, because wait(0) has no timeout. If
	 * the runnable throws, the error is printed and the thread waits for delay as above, then loops again.
	 */
	private Thread timerThread = new Thread()
	{
		public void run()
		{
			while(true)
			{
				try
				{
					synchronized(MONITOR)
					{
						while(paused)
						{
							MONITOR.wait();
						}
					}
					while(true)
					{	
						runnable.run();
						synchronized(MONITOR)
						{
							MONITOR.wait(delay);
							while(paused)
							{
								MONITOR.wait();
							}
						}
					}
				}
				catch(Throwable t)
				{
					t.printStackTrace();
					try
					{
						synchronized(MONITOR)
						{
							MONITOR.wait(delay);
						}
					}
					catch(InterruptedException ie)
					{}
				}
			}
		}
	};
	
	public SimpleTimer(Runnable runnable, long delay)
	{
		if(runnable == null)
			throw new RuntimeException("Runnable argument cannot be null.");
		
		this.runnable = runnable;
		this.delay = delay;
		timerThread.setDaemon(true);
		timerThread.start();
	}
	
	public void start()
	{
		synchronized(MONITOR)
		{
			paused = false;
			MONITOR.notifyAll();
		}
	}
	
	public void stop()
	{
		synchronized(MONITOR)
		{
			// No notify is needed. The thread sees the pause after its current wait ends.
			paused = true;
		}
	}
	
	public void trigger()
	{
		synchronized(MONITOR)
		{
			MONITOR.notifyAll();
		}
	}
}
