package com.brirador.sahara.quotefeed.utils;

import com.brirador.utils.Log;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * <p>This class allows listeners to queue and process messages
 * in parallel. The parallelization is performed by using
 * multiple threads (and queues). The number of threads 
 * created default to the number of cpu cores available.</p>
 * 
 * <p>The MultithreadedQueue will maintain the order of
 * message delivery for a correlation ID that is assigned
 * to a particular queue. That is, if a group of related
 * messages are to be grouped together, then they should be
 * given the same correlation ID.</p>
 * 
 * <p>Correlation IDs must be assigned before any messages
 * are enqueued. Correlation IDs are assigned randomly to
 * a particular queue. This means messages with different
 * correlation IDs could get enqueued to a different thread/queue.
 * Messages without an assigned correlation ID go to the first queue.
 * </p>
 */
public final class MultithreadedQueue<CorrelationIDType, MessageType>
{
	// initial queue size at which queue sizes get logged; the threshold
	// doubles as a queue grows and halves again as it drains.
	private static final int DEFAULT_INITIAL_LOG_THRESHOLD = 500;

	/**
	 * This is the per-queue state. logThreshold only moves between initialLogThreshold and doubled
	 * multiples of it.
	 */
	private final class QueueInfo<TypeOfMessage>
	{
		/**
		 * The queue is unbounded, so offer always succeeds. Growth is visible only through the
		 * size logging.
		 */
		public final LinkedBlockingQueue<TypeOfMessage> queue = new LinkedBlockingQueue<TypeOfMessage>();
		public volatile int logThreshold = initialLogThreshold;
	}

	private final Map<CorrelationIDType, QueueInfo<MessageType>> correlationIDMap = Collections.synchronizedMap(new HashMap<CorrelationIDType, QueueInfo<MessageType>>());
	private final QueueInfo<MessageType> queueInfos[];
	private final Thread[] threads;
	private volatile boolean running = true;
	private final IMultithreadedQueueListener<MessageType> multithreadedQueueListener;
	private final int initialLogThreshold;
	private final Random random = new Random();

	/**
	 * This constructor will create a MultithreadedQueue with one 
	 * queue/thread per available cpu core.
	 * 
	 * @param multithreadedQueueListener The listener that will be notified
	 * when there is a message to process.
	 */
	public MultithreadedQueue(IMultithreadedQueueListener<MessageType> multithreadedQueueListener)
	{
		this(multithreadedQueueListener, Runtime.getRuntime().availableProcessors(), DEFAULT_INITIAL_LOG_THRESHOLD);
	}

	/**
	 * @param multithreadedQueueListener The listener that will be notified
	 * when there is a message to process.
	 * @param numberOfThreads Number of queues/threads to create.
	 * @param initialLogThreshold The queue size at which the queue
	 * sizes are first logged.
	 */
	@SuppressWarnings("unchecked")
	public MultithreadedQueue(IMultithreadedQueueListener<MessageType> multithreadedQueueListener, int numberOfThreads, int initialLogThreshold)
	{
		if (multithreadedQueueListener == null)
		{
			throw new RuntimeException("The listener cannot be null.");
		}

		Log.notice("MultithreadedQueue", "<MultithreadedQueue>", String.format("Initialzing %d queue%s.", numberOfThreads, numberOfThreads == 1 ? "" : "s"));
		
		this.initialLogThreshold = initialLogThreshold;
		this.multithreadedQueueListener = multithreadedQueueListener;

		// Zero threads is allowed: enqueue then calls the listener directly. A negative count
		// throws NegativeArraySizeException.
		queueInfos = new MultithreadedQueue.QueueInfo[numberOfThreads];
		threads = new Thread[numberOfThreads];
		for (int i = 0; i < numberOfThreads; i++)
		{
			queueInfos[i] = new QueueInfo<MessageType>();
			final QueueInfo<MessageType> queueInfo = queueInfos[i];
			final LinkedBlockingQueue<MessageType> queue = queueInfos[i].queue;
			// Each thread drains only its own queue, so messages in one queue are processed
			// strictly in order.
			threads[i] = new Thread("MultithreadedQueue-" + i)
			{
				public void run()
				{
					while (running)
					{
						try
						{
							// take blocks until a message arrives. dispose interrupts it so the
							// loop can see running is false.
							MessageType message = queue.take();
							if (message != null)
							{
								multithreadedQueueListener.processMessage(message);
							}

							// The threshold halves once the queue drains to half of it. With an
							// initial 500 grown to 2000, reaching size 1000 sets it to 1000 and
							// logs. The check is repeated under the lock because enqueue may
							// double the threshold at the same time.
							if (queueInfo.logThreshold != initialLogThreshold && queue.size() <= queueInfo.logThreshold >> 1)
							{
								synchronized (queueInfo)
								{
									if (queueInfo.logThreshold != initialLogThreshold && queue.size() <= queueInfo.logThreshold >> 1)
									{
										queueInfo.logThreshold = queueInfo.logThreshold >> 1;
										// The threshold never drops below the initial value.
										if (queueInfo.logThreshold < initialLogThreshold)
										{
											queueInfo.logThreshold = initialLogThreshold;
										}
										logQueueSizes();
									}
								}
							}
						}
						catch (InterruptedException e)
						{
							// ignored
						}
						catch (Throwable t)
						{
							// A failing listener is logged, and the thread moves on to the next
							// message.
							Log.error("MultithreadedQueue", "run", t);
						}
					}
					// clear out all messages
					queue.clear();
				}
			};
			threads[i].start();
		}
	}

	/**
	 * Add a correlation ID to this MultithreadedQueue. 
	 * This is where all messages with this correlation ID will be 
	 * enqueued.
	 * 
	 * @param correlationID This correlation ID will be associated to 
	 * a single queue/thread.
	 */
	public void addCorrelationID(CorrelationIDType correlationID)
	{
		if (threads.length > 0)
		{
			synchronized (correlationIDMap)
			{
				// An ID that is already mapped keeps its queue, which preserves its ordering. IDs
				// added after dispose are ignored.
				if (running && correlationID != null && !correlationIDMap.containsKey(correlationID))
				{
					// The choice is random, not balanced, so several IDs can share one queue.
					correlationIDMap.put(correlationID, queueInfos[random.nextInt(queueInfos.length)]);		
				}
			}
		}
	}
	
	/**
	 * Remove a correlation ID from this MultithreadedQueue.
	 * 
	 * @param correlationID This correlation ID will no longer be used.
	 */
	public void removeCorrelationID(CorrelationIDType correlationID)
	{
		if (threads.length > 0)
		{
			// Messages already queued for this ID are still processed. Later ones go to queue 0,
			// so order across the removal is not kept.
			correlationIDMap.remove(correlationID);
		}
	}

	/**
	 * Enqueue a message with an already added correlation ID.
	 * 
	 * @param correlationID The messages correlation ID.
	 * @param message The message. Cannot be null (it is ignored).
	 */
	public void enqueue(CorrelationIDType correlationID, MessageType message)
	{
		if (running && message != null)
		{
			if (threads.length == 0)
			{
				multithreadedQueueListener.processMessage(message);
			}
			else
			{
				QueueInfo<MessageType> queueInfo = null;
				if (correlationID != null)
				{
					queueInfo = correlationIDMap.get(correlationID);
				}
				if (queueInfo == null)
				{
					// Null or unknown IDs always go to queue 0.
					queueInfo = queueInfos[0];
				}
				
				LinkedBlockingQueue<MessageType> queue = queueInfo.queue;
				queue.offer(message);
	
				// The threshold doubles each time the size reaches twice its value: with 500,
				// logging happens at 1000, 2000 and so on. The "> 0" check stops doubling before
				// the int overflows.
				if (queue.size() >= queueInfo.logThreshold << 1)
				{
					synchronized (queueInfo)
					{
						if (queue.size() >= queueInfo.logThreshold << 1 && queueInfo.logThreshold << 1 > 0)
						{
							queueInfo.logThreshold = queueInfo.logThreshold << 1;
							logQueueSizes();
						}
					}
				}
			}
		}
	}

	/**
	 * Dispose of this MultithreadedQueue resource.
	 */
	public void dispose()
	{
		// running is cleared before the interrupts so that enqueue stops accepting and the woken
		// threads exit.
		running = false;

		for (int i = 0; i < threads.length; i++)
		{
			threads[i].interrupt();
		}
		
		correlationIDMap.clear();
	}

	/**
	 * Log current queue sizes and their total.
	 */
	private void logQueueSizes()
	{
		int totalQueueSize = 0;
		
		StringBuilder sb = new StringBuilder("Queue sizes: [");
		for (int i = 0; i < queueInfos.length; i++)
		{
			if (i > 0)
				sb.append(", ");
			sb.append(queueInfos[i].queue.size());
			// Sizes are read twice while the threads keep running, so the listed sizes and the
			// total may not agree exactly.
			totalQueueSize += queueInfos[i].queue.size();
		}
		sb.append("], Total size: ");
		sb.append(totalQueueSize);
		
		Log.notice("MultithreadedQueue", "logQueueSizes", sb.toString());
	}
}
