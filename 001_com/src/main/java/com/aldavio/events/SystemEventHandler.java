package com.aldavio.events;

import com.brirador.utils.Log;

import java.util.concurrent.BlockingQueue;

/**
 * Super class used for system related event handler. The event happened in the
 * system is often dealing with the underlying ZConnection layer. This class
 * handle those various type of events.<BR>
 */
public abstract class SystemEventHandler {

	private final static String CLASS_NAME = SystemEventHandler.class.getSimpleName();
	private BlockingQueue<SystemEvent<?>> queue;

	/**
	 * Instantiates a new SystemEventHandler.
	 *
	 * @param queue
	 *            - represents the queue for holding SystemEvents.
	 */
	public SystemEventHandler(BlockingQueue<SystemEvent<?>> queue) {
		this.queue = queue;
	}

	/**
	 * Put system event. Retries until the event has been put into the queue.
	 *
	 * @param evt
	 *            - the SystemEvent being put into the queue to be processed
	 *            later.
	 */
	protected void putSystemEvent(SystemEvent<?> evt) {
		// put blocks while the queue is full. An interrupt is logged and the put is retried, so
		// the event is never dropped. The interrupt is consumed here, and the caller never sees
		// it.
		boolean succ = false;
		while (!succ) {
			try {
				queue.put(evt);
				succ = true;
			} catch (InterruptedException ie) {
				Log.error(CLASS_NAME, "putMessageEvent", ie);
			}
		}
	}

}
