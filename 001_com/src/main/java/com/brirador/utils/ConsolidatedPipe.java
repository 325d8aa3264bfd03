package com.brirador.utils;

/**
 * A consolidated pipe that handles one object at a time;
 * a newly enqueued object replaces one not yet dequeued.
 */
 
public class ConsolidatedPipe 
{
	private ConsolidatedQueue consolidatedQueue = new ConsolidatedQueue();
	
	public ConsolidatedPipe()
	{
		
	}
	
	/**
	 * This method enqueues the object into the consolidated pipe
	 */ 
	public void enqueue(Object object)
	{
		synchronized(consolidatedQueue)
		{
			consolidatedQueue.enqueue(object);
			// notifyAll wakes every waiting thread, but only one of them gets the element. The
			// others find the queue empty again and go back to waiting.
			consolidatedQueue.notifyAll();
		}
	}	
		
	/**
	 * This method dequeues the object from the consolidated pipe
	 */ 	
	public Object dequeue()
	{
		synchronized (consolidatedQueue)
		{
			// An interrupt does not end the wait; the loop checks again and keeps waiting.
			while (consolidatedQueue.isEmpty())
			{
				try
				{
					consolidatedQueue.wait();
				}
				catch(InterruptedException ex)
				{
				}
			}
			return consolidatedQueue.dequeue();
				
		}
	}
}
