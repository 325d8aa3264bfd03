package com.brirador.sahara.quotefeed.utils;

/**
 * Interface for a listener that wants to get messages
 * from a multithreaded queue. For more information, see
 * {@link com.brirador.sahara.quotefeed.utils.MultithreadedQueue}.
 * 
 * When implementing this interface, the listener's 
 * {@link #processMessage(Object)} method will be executed
 * in parallel.
 */
public interface IMultithreadedQueueListener<MessageType>
{
	/**
	 * This runs on a worker thread, or on the enqueuing thread when there are no threads. Calls
	 * from different queues run concurrently.
	 */
	public void processMessage(MessageType message);
}
