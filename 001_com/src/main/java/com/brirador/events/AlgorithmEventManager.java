/*
 * Turns events from many sources into callbacks on one AbstractAlgorithm: connection and system
 * status, trading messages, timers, scheduled times, Ctrl+Shift key presses, UDF and hold edits on
 * baskets, shared objects, validator results and quotes. Most listeners wrap the algorithm call in
 * a Runnable and add it to a private FIFO that a single daemon thread runs in order. Trading
 * messages go to a separate RQueue, quotes to a QuoteQueue built around this TickerListener, and
 * timer and schedule tasks run on one lazily created java.util.Timer. Each kind of registration is
 * recorded in a field, count, map or basket set, and unregistering clears that record. cleanUp
 * shuts the threads and queues down only when every record is empty, so all events must be
 * unregistered first.
 */
package com.brirador.events;

import com.brirador.base.Allocation;
import com.brirador.base.Basket;
import com.brirador.base.BasketSymbolStatus;
import com.brirador.base.MessageEditedEvent;
import com.brirador.base.MessageEditedListener;
import com.brirador.base.Ticket;
import com.brirador.basketserver.BasketServerEvent;
import com.brirador.basketserver.BasketServerListener;
import com.brirador.basketserver.ClientSideProcessor;
import com.brirador.basketserver.SystemHealthStatusMessage;
import com.brirador.config.validators.AbstractValidatorListener;
import com.brirador.config.validators.ValidatorResult;
import com.brirador.main.AlgorithmManager;
import com.brirador.message.AllocationAck;
import com.brirador.message.BidRequest;
import com.brirador.message.BidResponse;
import com.brirador.message.CancelReject;
import com.brirador.message.CustomMessage;
import com.brirador.message.DKTrade;
import com.brirador.message.Execution;
import com.brirador.message.IOI;
import com.brirador.message.ListCancelRequest;
import com.brirador.message.ListExecute;
import com.brirador.message.ListStatus;
import com.brirador.message.ListStatusRequest;
import com.brirador.message.ListStrikePrice;
import com.brirador.message.OrderCancel;
import com.brirador.message.OrderList;
import com.brirador.message.OrderReplace;
import com.brirador.message.OrderStatus;
import com.brirador.message.RejectMessage;
import com.brirador.message.SettlementInstructions;
import com.brirador.message.ZOrder;
import com.brirador.neuron.client.AbstractAlgorithm;
import com.brirador.neuron.client.StatusInfo;
import com.brirador.sahara.communicator.ZConnection;
import com.brirador.sahara.quotefeed.Quote;
import com.brirador.sahara.quotefeed.QuoteEngineListener;
import com.brirador.sahara.quotefeed.TickerListener;
import com.brirador.server.CompIDPair;
import com.brirador.server.FixConnectionStatusType;
import com.brirador.server.IFixConnectionStatus;
import com.brirador.server.IFixConnectionStatusListener;
import com.brirador.server.SystemHealthStatusListener;
import com.brirador.server.TradeMonitorHeartbeatListener;
import com.brirador.utils.DBEngineEvent;
import com.brirador.utils.DBEngineListener;
import com.brirador.utils.HoldListener;
import com.brirador.utils.Log;
import com.brirador.utils.MessageListenerAdapter;
import com.brirador.utils.ObjectListener;
import com.brirador.utils.QuoteProvider;
import com.brirador.utils.QuoteQueue;
import com.brirador.utils.RQueue;
import com.brirador.utils.UDFListener;
import com.brirador.utils.audio.AudioSource;
import com.aldavio.exception.DateInPastError;

import java.awt.event.AWTEventListener;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Acts as the TickerListener handed to its own QuoteQueue, so quote callbacks arrive through
 * onQuoteEvent and onSpecialActionEvent rather than through the event thread.
 */
public class AlgorithmEventManager implements TickerListener {

	/**
	 * Created on first use by getTimer and shared by the periodic timer task and every scheduled
	 * task; cleanUp cancels it and sets it back to null.
	 */
	private java.util.Timer timer;

	/**
	 * Single consumer of eventQueue, started in the constructor, so GUI, status, UDF, hold, custom
	 * and validator callbacks reach the algorithm one at a time in arrival order.
	 */
	private Thread eventThread;
	/**
	 * Guarded by its own monitor. enqueueEvent appends at the tail and the event thread removes
	 * index 0, which keeps the order first in, first out.
	 */
	private List eventQueue = new LinkedList();
	/**
	 * Volatile because cleanUp clears it on another thread and the event thread must see the
	 * change after it is woken.
	 */
	private volatile boolean eventThreadLoop = true;
	/**
	 * Null until registerMessageEvents calls initMessageQueue, and null again after cleanUp;
	 * getMessageEventQueueSize reports 0 while it is null.
	 */
	private RQueue messageQueue;
	/**
	 * Started lazily by startQuoteQueue on the first quote registration; it carries the quote
	 * filter and hands quotes back to this object.
	 */
	private QuoteQueue quoteQueue;

	private AbstractAlgorithm algorithm;
	/**
	 * Non-null exactly while the status listener is registered with the system event manager;
	 * cleanUp requires it to be null.
	 */
	private StatusListener statusListenerReference;
	private MyMessageListener messageListenerReference;
	private java.util.TimerTask timerEventTask;
	/**
	 * Mirrors whether awl is installed, so cleanUp can test a boolean instead of the listener
	 * field.
	 */
	private boolean keyboardListener;
	/**
	 * Cached count read back from AlgorithmManager after every custom event register or
	 * unregister, not a local tally; cleanUp needs it to be zero or less.
	 */
	private int customEventListeners = 0;
	private AWTEventListener awl;
	/**
	 * Counts ticker registrations that QuoteProvider reported as new. Single-symbol calls add 1
	 * only when it returns true, array calls add the returned count, so registering 3 symbols of
	 * which 1 was already present adds 2.
	 */
	private int quoteListeners = 0;
	/**
	 * Maps each pending schedule id to its TimerTask. An entry leaves when its task fires, is
	 * cancelled, or its scheduling fails.
	 */
	private Map scheduleEventMap = new HashMap();
	/**
	 * Each basket set stays null until the matching init method runs and holds upper-cased basket
	 * IDs, so IDs that differ only in case count as one registration.
	 */
	private Set udf1BasketNameSet;
	private Set udf2BasketNameSet;
	private Set udfBasketIdSet_basket;
	private Set udfBasketIdSet_bss;
	private Set holdBasketNameSet;
	/**
	 * Set and read only inside the Runnable that notifyStopEvent puts on the event thread, so
	 * onStopEvent runs at most once however often a stop is requested.
	 */
	private boolean onStopEventInvoked;
	/**
	 * Passed on to the QuoteQueue, which applies it to quotes. A null value is stored and
	 * forwarded as given.
	 */
	private QuoteEventFilter quoteEventFilter;
	/**
	 * Read without locking by every MyMessageListener handler; a null filter lets every message
	 * through.
	 */
	private MessageEventFilter messageEventFilter;

	public interface EVENT_TYPE {
		public static final int STATUS_EVENT = 0;
		public static final int MESSAGE_EVENT = 1;
		public static final int TIMER_EVENT = 2;
		public static final int SCHEDULE_EVENT = 3;
	}
	
	/**
	 * The event thread starts at once, before any listener is registered, and waits on eventQueue
	 * until work arrives.
	 */
	public AlgorithmEventManager(AbstractAlgorithm algorithm) {
		
		this.algorithm = algorithm;
		
		this.eventThread = new Thread(new Runnable() {
			public void run() {
				while (eventThreadLoop) {
					try {
						Runnable runnable = null;
						synchronized (eventQueue) {
							// Waits in a loop so a wake-up with an empty queue goes back to
							// waiting instead of removing from an empty list.
							while (eventQueue.size() == 0) {
								// Checking the flag here lets cleanUp end an idle thread: it
								// clears the flag and then notifies, and the woken thread returns.
								// When the flag is cleared while items are still queued, the outer
								// loop stops after the current runnable and the rest are not run.
								if (!eventThreadLoop) return;
								try {
									// An interrupt is swallowed; the loop checks the queue size
									// and the flag again, so only cleanUp stops the thread.
									eventQueue.wait();
								} catch (InterruptedException e) {
								}
							}
							runnable = (Runnable) eventQueue.remove(0);
						} // synchronized eventQueue
						// Runs outside the synchronized block, so producers can keep enqueuing
						// while a slow callback runs.
						runnable.run();
					} catch (Throwable e) {
						// Catching Throwable keeps one failing callback from ending the thread and
						// with it every later event.
						Log.error(AlgorithmEventManager.class.getName(), "run()", e);
					}
				} // while
			}
		});

		// Daemon so the thread does not keep the JVM alive. It runs one priority step below normal
		// so callbacks yield to normal-priority threads.
		this.eventThread.setDaemon(true);
		this.eventThread.setPriority(Thread.NORM_PRIORITY - 1);
		this.eventThread.start();
	}

	/**
	 * Also updates a running quote queue. When no queue exists yet, startQuoteQueue applies the
	 * stored filter after it creates one.
	 */
	public void setQuoteEventFilter(final QuoteEventFilter quoteEventFilter) {
		this.quoteEventFilter = quoteEventFilter;
		if (this.quoteQueue != null)
			this.quoteQueue.setQuoteEventFilter(quoteEventFilter);
	}
	
	public void setMessageEventFilter(final MessageEventFilter msgEventFilter) {
		synchronized (this) {
			this.messageEventFilter = msgEventFilter;
		}
	}

	public QuoteEventFilter getQuoteEventFilter() {
		return quoteEventFilter;
	}
	
	public MessageEventFilter getMessageEventFilter() {
		return messageEventFilter;
	}
	
	/**
	 * The count is read back from AlgorithmManager after adding, so registering the same id twice
	 * changes it only as far as the manager counts it twice.
	 */
	public void registerCustomEvent(String id) {
		AlgorithmManager.addCustomEventListener(id, this);
		customEventListeners = AlgorithmManager.getCustomEventListenerCount(this);
	}
	
	/**
	 * Wakes threads waiting on the algorithm only when the last custom event registration is gone.
	 */
	public synchronized void unregisterCustomEvent(String id) {
		AlgorithmManager.removeCustomEventListener(id, this);
		customEventListeners = AlgorithmManager.getCustomEventListenerCount(this);
		if (customEventListeners == 0)
			algorithm.notifyAll();
	}
	
	public synchronized void unregisterCustomEvents() {
		AlgorithmManager.removeCustomEventListener(this);
		customEventListeners = AlgorithmManager.getCustomEventListenerCount(this);
		if (customEventListeners == 0)
			algorithm.notifyAll();
	}
	
	/**
	 * The algorithm's onCustomEvent runs on the event thread, after anything already queued. When
	 * it returns, waiters on the algorithm's monitor are notified under that monitor; anything it
	 * throws is logged at level 7.
	 */
	public final void enqueueCustomEvent(final String id, final Object[] objects) {
		enqueueEvent(new Runnable() {
			public void run() {
				try {
					algorithm.onCustomEvent(id, objects);
					synchronized (algorithm) {
						algorithm.notifyAll();
					} 
				} catch (Throwable t) {
					algorithm.log(7, "onCustomEvent", t);
				}
			}
		});
	}
	

	/**
	 * Creates the shared hold listener and set on first call. The same listener object is added to
	 * each registered basket, so every basket's hold changes end up in onHoldEvent.
	 */
	public void registerHoldEvent(String basketID) {
		initHoldListener();
		
		basketID = basketID.toUpperCase();

		// do not re-register the same basket
		if (holdBasketNameSet.contains(basketID)) return;

		Basket basket = ZConnection.getBasketStore().get(basketID);
		// An unknown basket throws before the set is changed, so a failed call leaves nothing
		// registered.
		if (basket == null) throw new RuntimeException("No such basket " + basketID + ".");

		holdBasketNameSet.add(basketID);

		basket.addHoldListener(holdListener);
	}
	
	/**
	 * Returns quietly when nothing was ever registered or this ID is not in the set. When the
	 * basket has left the store, only the set entry is dropped before waiters on the algorithm are
	 * woken.
	 */
	public synchronized void unregisterHoldEvent(String basketID) {
		basketID = basketID.toUpperCase();
		
		if (holdBasketNameSet == null) return;
		if (!holdBasketNameSet.contains(basketID)) return;
		
		holdBasketNameSet.remove(basketID);
		
		Basket basket = ZConnection.getBasketStore().get(basketID);
		if (basket != null) basket.removeHoldListener(holdListener);
		
		algorithm.notifyAll();
	}

	/**
	 * Same flow as registerHoldEvent, but udf1Listener forwards only edits whose UDF name is
	 * exactly UDF1.
	 */
	public void registerUDF1Event(String basketID) {
		initUDF1Listener();
		
		basketID = basketID.toUpperCase();

		// do not re-register the same basket
		if (udf1BasketNameSet.contains(basketID)) return;

		Basket basket = ZConnection.getBasketStore().get(basketID);
		if (basket == null) throw new RuntimeException("No such basket " + basketID + ".");

		udf1BasketNameSet.add(basketID);

		basket.addUDFListener(udf1Listener);
	}
	
	/**
	 * Same flow as registerUDF1Event, with a listener that forwards only UDF2 edits and reads
	 * getUserDefinedField2.
	 */
	public void registerUDF2Event(String basketID) {
		initUDF2Listener();
		basketID = basketID.toUpperCase();

		// do not re-register the same basket
		if (udf2BasketNameSet.contains(basketID)) return;

		Basket basket = ZConnection.getBasketStore().get(basketID);
		if (basket == null) throw new RuntimeException("No such basket " + basketID + ".");

		udf2BasketNameSet.add(basketID);

		basket.addUDFListener(udf2Listener);
	}
	
	/**
	 * Symbol-level UDF registration for any UDF name; the listener passes the name and its current
	 * value to onUDFEvent.
	 */
	public void registerUDFEvent(String basketID) {
		initBSSUDFListener();
		basketID = basketID.toUpperCase();

		// do not re-register the same basket
		if (udfBasketIdSet_bss.contains(basketID)) return;

		Basket basket = ZConnection.getBasketStore().get(basketID);
		if (basket == null) throw new RuntimeException("No such basket " + basketID + ".");

		udfBasketIdSet_bss.add(basketID);

		basket.addUDFListener(bssUdfListener);
	}
	
	/**
	 * Registers with addBasketUDFListener rather than addUDFListener, so only UDF edits on the
	 * basket itself are delivered, through onBasketUDFEvent.
	 */
	public void registerBasketUDFEvent(String basketID) {
		initBasketUDFListener();
		basketID = basketID.toUpperCase();

		// do not re-register the same basket
		if (udfBasketIdSet_basket.contains(basketID)) return;

		Basket basket = ZConnection.getBasketStore().get(basketID);
		if (basket == null) throw new RuntimeException("No such basket " + basketID + ".");

		udfBasketIdSet_basket.add(basketID);

		basket.addBasketUDFListener(basketUdfListener);
	}
	
	/**
	 * Same pattern as unregisterHoldEvent: upper-case the ID, return if it was never registered,
	 * remove the listener if the basket still exists, then notify.
	 */
	public synchronized void unregisterUDF1Event(String basketID) {
		basketID = basketID.toUpperCase();
		if (udf1BasketNameSet == null) return;
		if (!udf1BasketNameSet.contains(basketID)) return;
		
		udf1BasketNameSet.remove(basketID);
		
		Basket basket = ZConnection.getBasketStore().get(basketID);
		if (basket != null) basket.removeUDFListener(udf1Listener);
		
		algorithm.notifyAll();
	}
	
	public synchronized void unregisterUDF2Event(String basketID) {
		basketID = basketID.toUpperCase();
		if (udf2BasketNameSet == null) return;
		if (!udf2BasketNameSet.contains(basketID)) return;
		
		udf2BasketNameSet.remove(basketID);
		
		Basket basket = ZConnection.getBasketStore().get(basketID);
		if (basket != null) basket.removeUDFListener(udf2Listener);
		
		algorithm.notifyAll();
	}
	
	/**
	 * Undoes registerUDFEvent for one basket ID; the other UDF registrations on that basket stay
	 * in place.
	 */
	public synchronized void unregisterUDFEvent(String basketID) {
		basketID = basketID.toUpperCase();
		if (udfBasketIdSet_bss == null) return;
		if (!udfBasketIdSet_bss.contains(basketID)) return;
		
		udfBasketIdSet_bss.remove(basketID);
		
		Basket basket = ZConnection.getBasketStore().get(basketID);
		if (basket != null) basket.removeUDFListener(bssUdfListener);
		
		algorithm.notifyAll();
	}
	
	public final synchronized void unregisterBasketUDFEvent(String basketID) {
		basketID = basketID.toUpperCase();
		if (udfBasketIdSet_basket == null) return;
		if (!udfBasketIdSet_basket.contains(basketID)) return;
		
		udfBasketIdSet_basket.remove(basketID);
		
		Basket basket = ZConnection.getBasketStore().get(basketID);
		if (basket != null) basket.removeBasketUDFListener(basketUdfListener);
		
		algorithm.notifyAll();
	}
	
	/**
	 * One StatusListener object serves all five status sources. The null check makes repeat calls
	 * do nothing, and unregisterStatusEvents detaches it from the same five.
	 */
	public void registerStatusEvents() {
		if (statusListenerReference == null) {
			statusListenerReference = new StatusListener();
			SystemEventManager eventManager = SystemEventManager.getInstance();
			eventManager.registerFixEngineListener(statusListenerReference);
			eventManager.registerBasketServerListener(statusListenerReference);
			eventManager.registerQuoteEngineListener(statusListenerReference);
			eventManager.registerTradeMonitorHeartbeatListener(statusListenerReference);
			eventManager.registerSystemHealthStatusListener(statusListenerReference);
		}
	}
	
	/**
	 * Detaches from every source that registerStatusEvents used, then clears the reference so
	 * cleanUp can pass.
	 */
	public synchronized void unregisterStatusEvents() {
		if (statusListenerReference != null) {
			SystemEventManager eventManager = SystemEventManager.getInstance();
			eventManager.unregisterFixEngineListener(statusListenerReference);
			eventManager.unregisterBasketServerListener(statusListenerReference);
			eventManager.unregisterQuoteEngineListener(statusListenerReference);
			eventManager.unregisterTradeMonitorHeartbeatListener(statusListenerReference);
			eventManager.unregisterSystemHealthStatusListener(statusListenerReference);
			statusListenerReference = null;
			algorithm.notifyAll();
		}
	}
	
	/**
	 * The message queue is started before the listener is attached, so the first incoming message
	 * already has a queue to go to.
	 */
	public void registerMessageEvents() {
		if (messageListenerReference == null) {
			initMessageQueue();
			messageListenerReference = new MyMessageListener();
			ZConnection.getInstance().addMessageListener(messageListenerReference);
			SystemEventManager.getInstance().registerMessageEditedListener(messageListenerReference);
		}
	}
	
	public final synchronized void unregisterMessageEvents() {
		if (messageListenerReference != null) {
			ZConnection.getInstance().removeMessageListener(messageListenerReference);
			SystemEventManager.getInstance().unregisterMessageEditedListener(messageListenerReference);
			messageListenerReference = null;
			algorithm.notifyAll();
		}
	}

	// inner class
	private class MyMessageListener extends MessageListenerAdapter implements MessageEditedListener {
		/**
		 * MyMessageListener hands each trading message to messageQueue, not eventQueue, so
		 * messages do not wait behind GUI and status events. Each handler checks the matching
		 * accept method of the current filter. Message edits are forwarded without any filter
		 * check.
		 */
		public void messageEdited(final MessageEditedEvent event) {
			messageQueue.enqueue(new Runnable() {
				public void run() {
					algorithm.messageEdited(event);
				}				
			});
		}

		public void handleIndication(final IOI message) {
			// A null filter accepts everything; otherwise a message dropped here never reaches the
			// algorithm or the queue.
			if (messageEventFilter == null || messageEventFilter.acceptIndication(message)) {
				messageQueue.enqueue(new Runnable() {
					public void run() {
						algorithm.handleIndication(message);
					}				
				});
			}
		}

		public void handleOrder(final ZOrder message) {
			if (messageEventFilter == null || messageEventFilter.acceptOrder(message)) {
				messageQueue.enqueue(new Runnable() {
					public void run() {
						algorithm.handleOrder(message);
					}				
				});
			}
		}

		public void handleOrderCancelRequest(final OrderCancel message) {
			if (messageEventFilter == null || messageEventFilter.acceptOrderCancel(message)) {
				messageQueue.enqueue(new Runnable() {
					public void run() {
						algorithm.handleOrderCancelRequest(message);
					}				
				});
			}
		}

		public void handleOrderReplaceRequest(final OrderReplace message) {
			if (messageEventFilter == null || messageEventFilter.acceptOrderReplace(message)) {
				messageQueue.enqueue(new Runnable() {
					public void run() {
						algorithm.handleOrderReplaceRequest(message);
					}				
				});
			}
		}

		public void handleOrderStatusRequest(final OrderStatus message) {
			if (messageEventFilter == null || messageEventFilter.acceptOrderStatus(message)) {
				messageQueue.enqueue(new Runnable() {
					public void run() {
						algorithm.handleOrderStatusRequest(message);
					}				
				});
			}
		}

		public void handleExecution(final Execution message) {
			if (messageEventFilter == null || messageEventFilter.acceptExecution(message)) {
				messageQueue.enqueue(new Runnable() {
					public void run() {
						algorithm.handleExecution(message);
					}				
				});
			}
		}

		public void handleReject(final RejectMessage message) {
			if (messageEventFilter == null || messageEventFilter.acceptReject(message)) {
				messageQueue.enqueue(new Runnable() {
					public void run() {
						algorithm.handleReject(message);
					}				
				});
			}
		}

		public void handleOrderCancelReject(final CancelReject message) {
			if (messageEventFilter == null || messageEventFilter.acceptCancelReject(message)) {
				messageQueue.enqueue(new Runnable() {
					public void run() {
						algorithm.handleOrderCancelReject(message);
					}				
				});
			}
		}

		/**
		 * Tickets skip the filter completely, so every ticket is queued.
		 */
		public void handleTicket(final Ticket ticket) {
			// that can't be filtered
				messageQueue.enqueue(new Runnable() {
				public void run() {
					algorithm.handleTicket(ticket);
				}				
			});
		}

		public void handleOrderList(final OrderList orderList) {
			if (messageEventFilter == null || messageEventFilter.acceptOrderList(orderList)) {
				messageQueue.enqueue(new Runnable() {
					public void run() {
						algorithm.handleOrderList(orderList);
					}
				});
			}
		}

		public void handleAllocation(final Allocation allocation) {
			if (messageEventFilter == null || messageEventFilter.acceptAllocation(allocation)) {
				messageQueue.enqueue(new Runnable() {
					public void run() {
						algorithm.handleAllocation(allocation);
					}
				});
			}
		}
		
		public void handleAllocationAck(final AllocationAck allocationAck) {
			if (messageEventFilter == null || messageEventFilter.acceptAllocationAck(allocationAck)) {
				messageQueue.enqueue(new Runnable() {
					public void run() {
						algorithm.handleAllocationAck(allocationAck);
					}
				});
			}
		}

		public void handleSettlementInstructions(final SettlementInstructions settlementInstructions) {
			if (messageEventFilter == null || messageEventFilter.acceptSettlementInstructions(settlementInstructions)) {
				messageQueue.enqueue(new Runnable() {
					public void run() {
						algorithm.handleSettlementInstructions(settlementInstructions);
					}
				});
			}
		}

		public void handleDKTrade(DKTrade dkTrade) {
			if (messageEventFilter == null || messageEventFilter.acceptDKTrade(dkTrade)) {
				// Copied into a final local because the parameter is not final and the anonymous
				// Runnable can only capture final variables.
				final DKTrade msg = dkTrade;
				messageQueue.enqueue(new Runnable() {
					public void run() {
						algorithm.handleDKTrade(msg);
					}
				});
			}
		}

		public void handleListCancelRequest(final ListCancelRequest lcr) {
			if (messageEventFilter == null || messageEventFilter.acceptListCancelRequest(lcr)) {
				messageQueue.enqueue(new Runnable() {
					public void run() {
						algorithm.handleListCancelRequest(lcr);
					}
				});
			}
		}

		public void handleListExecute(final ListExecute le) {
			if (messageEventFilter == null || messageEventFilter.acceptListExecute(le)) {
				messageQueue.enqueue(new Runnable() {
					public void run() {
						algorithm.handleListExecute(le);
					}
				});
			}
		}

		public void handleListStatus(final ListStatus ls) {
			if (messageEventFilter == null || messageEventFilter.acceptListStatus(ls)) {
				messageQueue.enqueue(new Runnable() {
					public void run() {
						algorithm.handleListStatus(ls);
					}
				});
			}
		}

		public void handleListStatusRequest(final ListStatusRequest lsr) {
			if (messageEventFilter == null || messageEventFilter.acceptListStatusRequest(lsr)) {
				messageQueue.enqueue(new Runnable() {
					public void run() {
						algorithm.handleListStatusRequest(lsr);
					}
				});
			}
		}

		public void handleListStrikePrice(final ListStrikePrice lsp) {
			if (messageEventFilter == null || messageEventFilter.acceptListStrikePrice(lsp)) {
				messageQueue.enqueue(new Runnable() {
					public void run() {
						algorithm.handleListStrikePrice(lsp);
					}
				});
			}
		}

		public void handleBidRequest(final BidRequest bidRequest) {
			if (messageEventFilter == null || messageEventFilter.acceptBidRequest(bidRequest)) {
				messageQueue.enqueue(new Runnable() {
					public void run() {
						algorithm.handleBidRequest(bidRequest);
					}
				});
			}
		}

		public void handleBidResponse(final BidResponse bidResponse) {
			if (messageEventFilter == null || messageEventFilter.acceptBidResponse(bidResponse)) {
				messageQueue.enqueue(new Runnable() {
					public void run() {
						algorithm.handleBidResponse(bidResponse);
					}
				});
			}
		}

		public void handleCustomMessage(final CustomMessage customMsg) {
			if (messageEventFilter == null || messageEventFilter.acceptCustomMessage(customMsg)) {
				messageQueue.enqueue(new Runnable() {
					public void run() {
						algorithm.handleCustomMessage(customMsg);
					}
				});
			}
		}

		/**
		 * Uses acceptExecution, the same test as handleExecution, but hands the message to
		 * handleIgnoredExecution.
		 */
		public void handleIgnoredExecution(final Execution message) {
			if (messageEventFilter == null || messageEventFilter.acceptExecution(message)) {
				messageQueue.enqueue(new Runnable() {
					public void run() {
						algorithm.handleIgnoredExecution(message);
					}
				});
			}
		}

	}

	/**
	 * The task first runs one period after registration and then every period at a fixed rate;
	 * with period 1000 it fires at 1s, 2s, 3s and so on. It runs on the Timer thread, not the
	 * event thread. A second registration throws, and setTimerValue changes the period.
	 */
	public final synchronized void registerTimerEvent(long period) {
		if (this.timerEventTask != null)
			throw new RuntimeException("Timer event has already been registered. Use setTimerValue() instead.");
		this.timerEventTask = new java.util.TimerTask() {
			public void run() {
				try {
					// Catching Throwable matters because an exception escaping a java.util.Timer
					// task ends the Timer thread and would stop every scheduled event as well.
					algorithm.onTimerEvent();
				} catch (Throwable t) {
					algorithm.log(7, "onTimerEvent", t);
				}
			}
		};
		getTimer().scheduleAtFixedRate(this.timerEventTask, period, period);
	}
	
	public synchronized void unregisterTimerEvent() {
		if (this.timerEventTask != null) {
			this.timerEventTask.cancel();
			this.timerEventTask = null;
			algorithm.notifyAll();
		}
	}
	
	/**
	 * The field is cleared before calling registerTimerEvent so its already-registered check
	 * passes; the new period restarts the count from now. It throws when no timer is registered.
	 */
	public void setTimerValue(long period) {
		if (this.timerEventTask != null) {
			this.timerEventTask.cancel();
			this.timerEventTask = null;
			registerTimerEvent(period);
		} else
			throw new RuntimeException("No timer event registered.");
	}
	
	/**
	 * algorithm.getDate turns the text into a Date; a ParseException goes to the caller before
	 * anything is scheduled.
	 */
	public void registerScheduleEvent(String id, String time) throws java.text.ParseException, DateInPastException {
		Date t = algorithm.getDate(time);
		registerScheduleEvent(id, t);
	}
	
	public final synchronized void registerScheduleEvent(final String id, Date date) throws DateInPastException {
		
		// A date before the current time is rejected with a DateInPastException carrying the date
		// formatted as yyyy/MM/dd HH:mm:ss.
		if (date.before(new Date())) {
			String errorDate = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(date);
			throw new DateInPastException(DateInPastError.date_in_past_error, errorDate);
		}
		
		if (id == null)
			throw new RuntimeException("id cannot be null.");
		
		// Ids are unique. setScheduleTime moves an existing id and unregisterScheduleEvent frees
		// one.
		if (scheduleEventMap.containsKey(id))
			throw new RuntimeException("A scheduled event of id " + id + " already exists. Unregister it first.");
		
		TimerTask task = new TimerTask() {
			public void run() {
				synchronized (AlgorithmEventManager.this) {
					// The entry is removed before onScheduleEvent runs, so the callback can
					// register the same id again without hitting the duplicate check.
					scheduleEventMap.remove(id);
				}
				try {
					algorithm.onScheduleEvent(id);
				} catch (Throwable t) {
					algorithm.log(7, "onScheduleEvent", t);
				}
				// Waiters on the algorithm are woken after every firing, even when the callback
				// threw.
				synchronized (algorithm) {
					algorithm.notifyAll();
				}
			}
		};
		// The entry is added before scheduling and removed again if Timer.schedule throws
		// IllegalStateException, as a cancelled Timer does, so the map holds only tasks that were
		// accepted.
		scheduleEventMap.put(id, task);
		try {
			getTimer().schedule(task, date);
		} catch (IllegalStateException e) {
			scheduleEventMap.remove(id);
			throw e;
		}
	}
	
	/**
	 * Cancels every pending task and empties the map. With nothing pending it returns at once and
	 * wakes no waiters.
	 */
	public synchronized void unregisterScheduleEvents() {
		if (scheduleEventMap.keySet().size() == 0) return;
		
		Iterator it = scheduleEventMap.keySet().iterator();
		while (it.hasNext()) {
			TimerTask task = (TimerTask) scheduleEventMap.get(it.next());
			task.cancel();
		}
		scheduleEventMap.clear();
		algorithm.notifyAll();
	}

	/**
	 * With an unknown id this just registers it. Otherwise the old task is cancelled and removed
	 * before registering again, so the duplicate check passes. A parse or past-date error then
	 * leaves the id with no schedule at all.
	 */
	public void setScheduleTime(String id, String time) throws java.text.ParseException, DateInPastException {
		if (!scheduleEventMap.containsKey(id)) {
			registerScheduleEvent(id, time);
			return;
		}

		// schedule event exists
		TimerTask task = (TimerTask) scheduleEventMap.get(id);
		task.cancel();
		scheduleEventMap.remove(id);
		registerScheduleEvent(id, time);
	}
	
	/**
	 * Unknown ids are ignored. A task that has already fired has removed its own entry, so it
	 * counts as unknown here.
	 */
	public synchronized void unregisterScheduleEvent(String id) {
		TimerTask task = (TimerTask) scheduleEventMap.get(id);
		if (task != null) {
			task.cancel();
			scheduleEventMap.remove(id);
			algorithm.notifyAll();
		}
	}
	
	/**
	 * Installs one AWT listener for key events anywhere in the application. A key release is
	 * reported only after a press has been seen, and only when the modifiers are exactly Ctrl and
	 * Shift. The key code is passed to onKeyboardEvent on the event thread, not the AWT dispatch
	 * thread.
	 */
	public final void registerKeyboardEvents() {
		if (awl == null) {
			awl = new java.awt.event.AWTEventListener() {
				private boolean keyPressed;
				public void eventDispatched(java.awt.AWTEvent event) {
					if (event.getID() == java.awt.event.KeyEvent.KEY_PRESSED)
						keyPressed = true;
					else if (event.getID() == java.awt.event.KeyEvent.KEY_RELEASED && keyPressed) {
						keyPressed = false;
						java.awt.event.KeyEvent ke = (java.awt.event.KeyEvent) event;
						// only Ctrl+Shift key combinations
						if (ke.getModifiers() == (java.awt.event.KeyEvent.CTRL_MASK | java.awt.event.KeyEvent.SHIFT_MASK)) {
							final int keyCode = ke.getKeyCode();
							
							enqueueEvent(new Runnable() {
								public void run() {
									algorithm.onKeyboardEvent(keyCode);
								}
							});
							
						}
					}
				}
			};
			java.awt.Toolkit.getDefaultToolkit().addAWTEventListener(awl, java.awt.AWTEvent.KEY_EVENT_MASK);
			keyboardListener = true;
		}
	}

	public synchronized void unregisterKeyboardEvents() {
		if (awl != null) {
			java.awt.Toolkit.getDefaultToolkit().removeAWTEventListener(awl);
			awl = null;
			keyboardListener = false;
			algorithm.notifyAll();
		}
	}
	
	/**
	 * Calls the algorithm on the thread that delivered the quote; quotes do not pass through
	 * eventQueue.
	 */
	public void onQuoteEvent(Quote quote) {
		algorithm.onQuoteEvent(quote);
	}
	
	public void onSpecialActionEvent(Quote quote) {
		algorithm.onSpecialActionEvent(quote);
	}

	/**
	 * The queue is started before the ticker listener is added, because the queue object is what
	 * QuoteProvider is given. quoteListeners grows only when the registration was new.
	 */
	public final void registerQuoteEvent(String symbol) {
		startQuoteQueue();
		boolean result = QuoteProvider.addTickerListener(symbol, quoteQueue);
		if (result) quoteListeners++;
	}

	/**
	 * Sets the stored filter after starting, so a filter given before the first quote registration
	 * still takes effect.
	 */
	private void startQuoteQueue() {
		if (this.quoteQueue == null) {
			this.quoteQueue = new QuoteQueue(this);
			this.quoteQueue.start();
			this.quoteQueue.setQuoteEventFilter(quoteEventFilter);
		}
	}
	
	public void registerQuoteEvent(String symbol, String exchange) {
		startQuoteQueue();
		boolean result = QuoteProvider.addTickerListener(symbol, exchange, quoteQueue);
		if (result) quoteListeners++;
	}
	
	public void registerQuoteEvent(String symbol, String[] fieldIDs) {
		startQuoteQueue();
		boolean result = QuoteProvider.addTickerListener(symbol, fieldIDs, quoteQueue);
		if (result) quoteListeners++;
	}
	
	public void registerQuoteEvent(String symbol, String[] fieldIDs, String exchange) {
		startQuoteQueue();
		boolean result = QuoteProvider.addTickerListener(symbol, fieldIDs, exchange, quoteQueue);
		if (result) quoteListeners++;
	}
	
	/**
	 * Adds the number of symbols QuoteProvider reports as newly registered; already registered
	 * symbols add nothing.
	 */
	public void registerQuoteEvents(String[] symbols) {
		startQuoteQueue();
		int numRegistered = QuoteProvider.addTickerListener(symbols, quoteQueue);
		quoteListeners += numRegistered;
	}
	
	public void registerQuoteEvents(String[] symbols, String exchange) {
		startQuoteQueue();
		int numRegistered = QuoteProvider.addTickerListener(symbols, exchange, quoteQueue);
		quoteListeners += numRegistered;
	}
	
	public void registerQuoteEvents(String[] symbols, String[] fieldIDs) {
		startQuoteQueue();
		int numRegistered = QuoteProvider.addTickerListener(symbols, fieldIDs, quoteQueue);
		quoteListeners += numRegistered;
	}
	
	/**
	 * quoteListeners falls and waiters are woken only when QuoteProvider confirms a removal, which
	 * keeps the count in step with real registrations.
	 */
	public synchronized void unregisterQuoteEvent(String symbol) {
		boolean result = QuoteProvider.removeTickerListener(symbol, quoteQueue);
		if (result) {
			quoteListeners--;
			algorithm.notifyAll();
		}
	}
	
	/**
	 * Subtracts the number of removals QuoteProvider reports; when none were removed, no waiter is
	 * woken.
	 */
	public synchronized void unregisterQuoteEvents(String[] symbols) {
		int numUnregistered = QuoteProvider.removeTickerListener(symbols, quoteQueue);
		quoteListeners -= numUnregistered;
		if (numUnregistered > 0)
			algorithm.notifyAll();
	}
	
	private UDFListener udf1Listener = null;
	private void initUDF1Listener() {
		if (udf1Listener == null) {
			udf1BasketNameSet = new HashSet();
			udf1Listener = new UDFListener() {
				public void udfEdited(Basket b, String udfName) {
					// we don't care basket udf events
				}

				// Turns a numeric UDF index into a name such as "UDF1" for 1, so both overloads
				// share the name check below.
				public void udfEdited(BasketSymbolStatus bss, int udfNum) {
					String udfName = "UDF" + udfNum;
					udfEdited(bss, udfName);
				}

				public void udfEdited(BasketSymbolStatus bss, String udfName) {
					// Any other UDF name is ignored. The value is read here, on the notifying
					// thread, so the callback gets the text as it was at edit time, not as it is
					// when the queue reaches it.
					if (!"UDF1".equals(udfName)) return;

					final String symbol = bss.getSymbol();
					final String text = bss.getUserDefinedField1();
					final String basketID = bss.getBasketID();

					enqueueEvent(new Runnable() {
						public void run() {
							algorithm.onUDF1Event(symbol, text, basketID);
						}
					});
				}
			};
		}
	}
	
	private UDFListener udf2Listener = null;
	private void initUDF2Listener() {
		if (udf2Listener == null) {
			udf2BasketNameSet = new HashSet();
			udf2Listener = new UDFListener() {
				public void udfEdited(Basket b, String udfName) {
					// we don't care basket udf events
				}

				public void udfEdited(BasketSymbolStatus bss, int udfNum) {
					String udfName = "UDF" + udfNum;
					udfEdited(bss, udfName);
				}

				public void udfEdited(BasketSymbolStatus bss, String udfName) {
					if (!"UDF2".equals(udfName)) return;

					final String symbol = bss.getSymbol();
					final String text = bss.getUserDefinedField2();
					final String basketID = bss.getBasketID();

					enqueueEvent(new Runnable() {
						public void run() {
							algorithm.onUDF2Event(symbol, text, basketID);
						}
					});
				}
			};
		}
	}
	
	private UDFListener bssUdfListener = null;
	private void initBSSUDFListener() {
		if (bssUdfListener == null) {
			udfBasketIdSet_bss = new HashSet();
			bssUdfListener = new UDFListener() {
				public void udfEdited(Basket b, String udfName) {
					// we don't care basket udf events
				}

				public void udfEdited(BasketSymbolStatus bss, int udfNum) {
					String udfName = "UDF" + udfNum;
					udfEdited(bss, udfName);
				}

				// No name filter here: every symbol-level UDF edit is forwarded with its name and
				// the value read at edit time.
				public void udfEdited(BasketSymbolStatus bss, String udfName) {
					final String symbol = bss.getSymbol();
					final String text = bss.getUDF(udfName);
					final String basketID = bss.getBasketID();

					enqueueEvent(new Runnable() {
						public void run() {
							algorithm.onUDFEvent(symbol, udfName, text, basketID);
						}
					});
				}
			};
		}
	}
	
	private UDFListener basketUdfListener = null;
	private void initBasketUDFListener() {
		if (basketUdfListener == null) {
			udfBasketIdSet_basket = new HashSet();
			basketUdfListener = new UDFListener() {
				// Only basket-level edits matter to this listener. The basket's ID and UDF value
				// are captured before queuing, and both symbol-level overloads do nothing.
				public void udfEdited(Basket b, String udfName) {
					final String text = b.getUDF(udfName);
					final String basketID = b.getID();
					enqueueEvent(new Runnable() {
						public void run() {
							algorithm.onBasketUDFEvent(basketID, udfName, text);
						}
					});
				}

				public void udfEdited(BasketSymbolStatus bss, int udfNum) {
					// no nothing; we care about basket udf events only
				}

				public void udfEdited(BasketSymbolStatus bss, String udfName) {
					// no nothing; we care about basket udf events only
				}
			};
		}
	}
	
	private HoldListener holdListener = null;
	private void initHoldListener() {
		if (holdListener == null) {
			holdBasketNameSet = new HashSet();
			holdListener = new HoldListener() {
				// Symbol-level hold change: symbol, held flag and basket ID go to the
				// three-argument onHoldEvent.
				public void holdModified(BasketSymbolStatus bss) {
					final String symbol = bss.getSymbol();
					final boolean state = bss.getActionHeld();
					final String basketID = bss.getBasketID();

					enqueueEvent(new Runnable() {
						public void run() {
							algorithm.onHoldEvent(symbol, state, basketID);
						}
					});
				}

				// Basket-level hold change: only the held flag and basket ID go to the
				// two-argument onHoldEvent.
				public void holdModified(Basket basket) {
					final boolean state = basket.getActionHeld();
					final String basketID = basket.getID();

					enqueueEvent(new Runnable() {
						public void run() {
							algorithm.onHoldEvent(state, basketID);
						}
					});
				}
			};
		}
	}
	
	private class StatusListener
	implements IFixConnectionStatusListener, DBEngineListener, QuoteEngineListener, 
			BasketServerListener, TradeMonitorHeartbeatListener, SystemHealthStatusListener
	{
		/**
		 * Remembers that a loss was reported, so repeated loss notices produce one event and a
		 * reestablished event is sent only after a loss.
		 */
		boolean tmConnectionLostPreviously;

		/**
		 * The maps are read when the runnable runs, not when the change arrives, so a status that
		 * changed again in between is reported as it is at run time. The engine status and each
		 * session map 1 for UP and 0 otherwise; each map is walked while holding its own monitor.
		 */
		public void statusChanged(final IFixConnectionStatus fixConnectionStatus) {
			enqueueEvent(new Runnable() {
				public void run() {
					algorithm.onFixEngineStatusEvent(
							fixConnectionStatus.getFixEngineStatus() == FixConnectionStatusType.UP ? 1 : 0);

					// Sessions keyed by local and remote CompID are reported through the
					// three-argument onDestinationStatusEvent.
					Map<CompIDPair, FixConnectionStatusType> fixSessionStatusMap = fixConnectionStatus.getFixSessionStatusMap();
					synchronized (fixSessionStatusMap) {
						for (Map.Entry<CompIDPair, FixConnectionStatusType> entry : fixSessionStatusMap.entrySet() ) {
							final CompIDPair compIDPair = entry.getKey();
							final FixConnectionStatusType status = entry.getValue();
							algorithm.onDestinationStatusEvent(compIDPair.getLocalCompID(), compIDPair.getRemoteCompID(),
									status == FixConnectionStatusType.UP ? 1 : 0);
						}
					}

					// Sessions keyed by destination name are reported through the two-argument
					// overload, after the CompID pairs.
					Map<String, FixConnectionStatusType> fixSessionStatuses = fixConnectionStatus.getFixSessionStatuses();
					synchronized (fixSessionStatuses) {
						for (Map.Entry<String, FixConnectionStatusType> entry : fixSessionStatuses.entrySet() ) {
							final String destinationName = entry.getKey();
							final FixConnectionStatusType status = entry.getValue();
							algorithm.onDestinationStatusEvent(destinationName, status == FixConnectionStatusType.UP ? 1 : 0);
						}
					}
				}
			});
		}

		public void onDBEngineStatusEvent(final StatusInfo statusInfo) {
			enqueueEvent(new Runnable() {
				public void run() {
					algorithm.onDBEngineStatusEvent(statusInfo);
				}
			});
		}

		public void exceptionThrown(DBEngineEvent event) {
			
		}		

		public void onBasketServerStatusEvent(final StatusInfo statusInfo) {
			enqueueEvent(new Runnable() {
				public void run() {
					algorithm.onBasketServerStatusEvent(statusInfo);
				}
			});
		}
		public void handleMessage(BasketServerEvent event) {}

		public void onQuoteEngineStatusEvent(final StatusInfo statusInfo) {
			enqueueEvent(new Runnable() {
				public void run() {
					algorithm.onQuoteEngineStatusEvent(statusInfo);
				}
			});
		}

		public void connectionToTradeMonitorLost() {
			if (!tmConnectionLostPreviously) {
				enqueueEvent(new Runnable() {
					public void run() {
						algorithm.onTradeMonitorStatusEvent(new StatusInfo(
								0, "Connection to Trade Monitor lost."));
					}
				});
				tmConnectionLostPreviously = true;
			}
		}

		public void connectionToTradeMonitorReestablished() {
			if (tmConnectionLostPreviously) {
				enqueueEvent(new Runnable() {
					public void run() {
						algorithm.onTradeMonitorStatusEvent(new StatusInfo(
								2, "Connection to Trade Monitor reestablished."));
					}
				});
				tmConnectionLostPreviously = false;
			}
		}

		/**
		 * Heartbeat status 1 becomes a StatusInfo with code 1 and either the message plus a
		 * pointer to the Trade Monitor log or a fixed text. Status 0 becomes code 2 with the
		 * message or a fixed text. Any other status value produces no event.
		 */
		public void heartbeatStatusChanged(int status, final String message) {
			if (status == 1) {
				if (message != null) {
					enqueueEvent(new Runnable() {
						public void run() {
							algorithm.onTradeMonitorStatusEvent(new StatusInfo(
									1, message + " See Trade Monitor log for details."));
						}
					});
				} else {
					enqueueEvent(new Runnable() {
						public void run() {
							algorithm.onTradeMonitorStatusEvent(new StatusInfo(
									1, "An error has occurred in the Trade Monitor. See Trade Monitor log for details."));
						}
					});
				}
			} else if (status == 0) {
				if (message == null) {
					enqueueEvent(new Runnable() {
						public void run() {
							algorithm.onTradeMonitorStatusEvent(new StatusInfo(
									2, "Trade Monitor error has been resolved."));
						}
					});
				} else {
					enqueueEvent(new Runnable() {
						public void run() {
							algorithm.onTradeMonitorStatusEvent(new StatusInfo(
									2, message));
						}
					});
				}
			}
		}

		public void resourceConflict(String[] conflicts) {}
		
		/**
		 * Runs the map translation on the event thread, so system health events keep their order
		 * with the other queued callbacks.
		 */
		public void statusUpdate(final int source, final Map messages) {
			enqueueEvent(new Runnable() {
				public void run() {
					processSystemHeathStatusMessages(source, messages);
				}
			});			
		}
	}
	
	/**
	 * Converts each message type to a StatusInfo code: type 0 becomes 2, types 1 and 2 become 1,
	 * type 3 becomes 0. For types 4 and 5, a StatusInfo carried in extend goes to
	 * onDBEngineStatusEvent. Any other type is skipped.
	 */
	private void processSystemHeathStatusMessages(int source, final Map messages) {
		
		for (Iterator t = messages.values().iterator(); t.hasNext();) {
			SystemHealthStatusMessage msg = (SystemHealthStatusMessage) t.next();
			switch (msg.getMessageType()) {
				case 0: {
					algorithm.onSystemHealthStatusEvent(new StatusInfo(2, msg.getMessage()));
					break;
				}
				case 1:
				case 2: {
					algorithm.onSystemHealthStatusEvent(new StatusInfo(1, msg.getMessage()));
					break;
				}
				case 3: {
					algorithm.onSystemHealthStatusEvent(new StatusInfo(0, msg.getMessage()));
					break;
				}
				case 4:
				case 5: {
					if (msg.extend != null && msg.extend instanceof StatusInfo) {
						algorithm.onDBEngineStatusEvent((StatusInfo) msg.extend);						
					}
					break;
				}
			}
		} // for
		
	}
	
	/**
	 * The slider value is captured at call time and sent to onSliderEvent on the event thread,
	 * after anything already queued.
	 */
	public void setSliderValue(final int value) {
		enqueueEvent(new Runnable() {
			public void run() {
				algorithm.onSliderEvent(value);
			}
		});
	}

	/**
	 * Waking the event thread inside the queue's monitor means an added runnable cannot be missed
	 * between its empty-queue check and its wait.
	 */
	private void enqueueEvent(Runnable runnable) {
		synchronized (eventQueue) {
			eventQueue.add(runnable);
			eventQueue.notifyAll();
		}
	}

	public int getMessageEventQueueSize() {
		return messageQueue == null ? 0 : messageQueue.size();
	}

	/**
	 * Counts pending schedule ids, leaving out an entry stored under a null key if one exists;
	 * with ids a and b pending this returns 2.
	 */
	public int getScheduleEventQueueSize() {
		synchronized (this) {
			return scheduleEventMap.get(null) != null ?
					scheduleEventMap.size() - 1 : scheduleEventMap.size();
		}
	}

	/**
	 * Reads the list size without its monitor, so the value is only a snapshot.
	 */
	public int getGUIEventQueueSize() {
		return eventQueue.size();
	}

	public int getQuoteEventQueueSize() {
		return quoteQueue == null ? 0 : quoteQueue.size();
	}

	/**
	 * Shuts down the timer, the event thread and the queues, but only if no
	 * event listener is registered any more. Note that all sorts of other
	 * things should be done to an algorithm in order to completely finish
	 * the algorithm. In this situation, use the <b>AlgorithmManager</b>
	 * method to remove algorithm.
	 *
	 * @return true if the manager was shut down, false if listeners remain
	 */
	public synchronized boolean cleanUp() {
		// Every registration record must be empty, and the custom and quote counts zero or below;
		// otherwise false is returned and nothing is changed.
		if (statusListenerReference == null &&
			scheduleEventMap.keySet().size() <= 0 &&
			this.timerEventTask == null && 
			(holdBasketNameSet == null || holdBasketNameSet.size() == 0) &&
			(udf1BasketNameSet == null || udf1BasketNameSet.size() == 0) && 
			(udf2BasketNameSet == null || udf2BasketNameSet.size() == 0) &&
			(udfBasketIdSet_basket == null || udfBasketIdSet_basket.size() == 0) &&
			(udfBasketIdSet_bss == null || udfBasketIdSet_bss.size() == 0) &&
			this.messageListenerReference == null &&
			this.quoteListeners <= 0 && 
			!this.keyboardListener && 
			customEventListeners <= 0 &&
			objectListenerReference == null &&
			validatorListenerReference == null
		) {
			
			AudioSource.stopAll();
			
			// assumption is that all events have been unregistered
			if (this.timer != null) {
				this.timer.cancel();
				this.timer = null;
			}
			
			// The flag is cleared before notifying, so the woken event thread sees false and
			// returns instead of waiting again.
			this.eventThreadLoop = false;
			synchronized (eventQueue) {
				eventQueue.notifyAll();
			}
						
			// Both queues are shut down and set to null, so their size getters report 0 afterwards
			// and later registrations would have to create new queues.
			if (this.messageQueue != null) {
				this.messageQueue.shutdown();
				this.messageQueue = null;
			}

			if (this.quoteQueue != null) {
				this.quoteQueue.shutdown();
				this.quoteQueue = null;
			}
			
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * The guard runs on the event thread, so several stop requests still call onStopEvent only
	 * once, in order with the other queued events.
	 */
	public void notifyStopEvent() {
		enqueueEvent(new Runnable() {
			public void run() {
				if (!onStopEventInvoked) {
					onStopEventInvoked = true;
					algorithm.onStopEvent();
				}
			}
		});
	}
	
	private ObjectListener objectListenerReference = null;
	
	/**
	 * Objects from ClientSideProcessor are forwarded to onSharedObjectEvent on the event thread.
	 * The null check stops a second listener from being added.
	 */
	public final void registerSharedObjectEvents() {
		if (objectListenerReference == null) {
			objectListenerReference = new ObjectListener() {
				public void handleObject(final Object object) {
					enqueueEvent(new Runnable() {
						public void run() {
							algorithm.onSharedObjectEvent(object);
						}
					});
				}
			};
			ClientSideProcessor.getInstance().addObjectListener(objectListenerReference);
		}
	}

	public final synchronized void unregisterSharedObjectEvents() {
		if (objectListenerReference != null) {
			ClientSideProcessor.getInstance().removeObjectListener(objectListenerReference);
			objectListenerReference = null;
			algorithm.notifyAll();
		}
	}

	//==================Validator Events====================//
	private class ValidatorListenerReference extends AbstractValidatorListener {

		/**
		 * ValidatorListenerReference sends each of the three validator result kinds to its own
		 * algorithm handler on the event thread, in arrival order.
		 */
		public void handleOrders(final ValidatorResult vr) {
			enqueueEvent(new Runnable() {
				public void run() {
					algorithm.handleOrders(vr);
				}
			});
		}

		public void handleOrderCancels(final ValidatorResult vr) {
			enqueueEvent(new Runnable() {
				public void run() {
					algorithm.handleOrderCancels(vr);
				}
			});
		}

		public void handleOrderReplaces(final ValidatorResult vr) {
			enqueueEvent(new Runnable() {
				public void run() {
					algorithm.handleOrderReplaces(vr);
				}
			});
		}
	}
	
	private ValidatorListenerReference validatorListenerReference = null;
	
	/**
	 * A single listener instance is created and registered; it stays until
	 * unregisterValidatorEvents, and cleanUp requires it to be gone.
	 */
	public void registerValidatorEvents() {
		if (validatorListenerReference == null) {
			validatorListenerReference = new ValidatorListenerReference();
			SystemEventManager.getInstance().addValidatorListener(validatorListenerReference);
		}
	}
	
	public synchronized void unregisterValidatorEvents() {
		if (validatorListenerReference != null) {
			SystemEventManager.getInstance().removeValidatorListener(validatorListenerReference);
			validatorListenerReference = null;
			algorithm.notifyAll();
		}
	}
	
	//==================Shared Code===================//
	private Timer getTimer() {
		// Created on demand, so a timer or schedule registration after cleanUp gets a new Timer
		// instead of the cancelled one.
		if (this.timer == null)
			this.timer = new java.util.Timer();
		return this.timer;
	}

	private void initMessageQueue() {
		// Started once and reused; cleanUp shuts it down and sets it to null, so a later
		// registerMessageEvents starts a new one.
		if (messageQueue == null) {
			messageQueue = new RQueue();
			messageQueue.start();
		}
	}
	

}
