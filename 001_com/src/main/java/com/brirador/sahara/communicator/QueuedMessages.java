/*
 * Sits between the ZConnection singleton and application listeners. Each add method wraps the
 * caller's listener in a proxy and registers that proxy with ZConnection instead of the caller's
 * listener. When ZConnection calls the proxy on the receiving thread, the proxy only puts a
 * Runnable on a bounded LinkedBlockingQueue. One worker thread, started by the constructor, takes
 * the Runnables in FIFO order and runs them, so every delivered event of every type is handled on
 * that thread in arrival order. Per-type maps from caller listener to proxy let the remove methods
 * find and unregister the proxy. A full queue diverts events to the overflow listeners, and
 * dispose stops the worker.
 */
package com.brirador.sahara.communicator;

import com.brirador.base.Allocation;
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
import com.brirador.message.MarketData;
import com.brirador.message.OrderCancel;
import com.brirador.message.OrderList;
import com.brirador.message.OrderReplace;
import com.brirador.message.OrderStatus;
import com.brirador.message.QuoteMessage;
import com.brirador.message.RejectMessage;
import com.brirador.message.SettlementInstructions;
import com.brirador.message.ZOrder;
import com.brirador.server.CompIDPair;
import com.brirador.server.FixConnectionStatus;
import com.brirador.server.FixConnectionStatusType;
import com.brirador.server.IFixConnection;
import com.brirador.server.IFixStatusController;
import com.brirador.utils.Log;
import com.brirador.utils.properties.PropertyFile;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * A decorator on top of the {@link ZConnection#getInstance() ZConnection}
 * that wraps all the {@link IFixStatusController} and message listeners, so that FIX events
 * received via the {@link ZConnection} are passed to the wrapped listeners via
 * an internal queue.
 * 
 * The purpose of this decorator is to decouple threads that receive fix messages from
 * threads that process those messages, so that they don't impede one another.<br>
 * 
 * The internal queue has a hard limit on size.
 * Events enqueued after that limit is hit are not queued; the registered
 * {@link IQueuedMessagesOverflowListener}s are notified of them instead.
 * The default maximum size of the queue is taken from
 * {@link PropertyFile#getDefaultQueuedMessagesCapacity()}.
 * For finer control on the size of the queue, an instance of this class
 * can be created via the {@link QueuedMessages#QueuedMessages(int)} constructor.
 * 
 */
public class QueuedMessages {
	/**
	 * Each map below pairs a caller's listener (key) with the proxy registered on ZConnection for
	 * it (value). The remove methods need the value, because ZConnection only ever sees the proxy.
	 * Keys use the listener's own equals and hashCode. Adding the same listener again overwrites
	 * the stored proxy, so only the latest proxy can later be removed through this class.
	 */
	private Map<IIOIListener, IIOIListener> ioiListeners = Collections.synchronizedMap(new HashMap<IIOIListener, IIOIListener>());
	private Map<IOrderListener, IOrderListener> orderListeners = Collections.synchronizedMap(new HashMap<IOrderListener, IOrderListener>());
	private Map<IOrderStatusListener, IOrderStatusListener> orderStatusListeners = Collections.synchronizedMap(new HashMap<IOrderStatusListener, IOrderStatusListener>());
	private Map<IOrderCancelListener, IOrderCancelListener> orderCancelListeners = Collections.synchronizedMap(new HashMap<IOrderCancelListener, IOrderCancelListener>());
	private Map<IExecutionListener, IExecutionListener> executionListeners = Collections.synchronizedMap(new HashMap<IExecutionListener, IExecutionListener>());
	private Map<ICancelRejectListener, ICancelRejectListener> cancelRejectListeners = Collections.synchronizedMap(new HashMap<ICancelRejectListener, ICancelRejectListener>());
	private Map<IRejectMessageListener, IRejectMessageListener> rejectMessageListeners = Collections.synchronizedMap(new HashMap<IRejectMessageListener, IRejectMessageListener>());
	private Map<IOrderReplaceListener, IOrderReplaceListener> orderReplaceListeners = Collections.synchronizedMap(new HashMap<IOrderReplaceListener, IOrderReplaceListener>());
	private Map<IQuoteMessageListener, IQuoteMessageListener> quoteMessageListeners = Collections.synchronizedMap(new HashMap<IQuoteMessageListener, IQuoteMessageListener>());
	private Map<IMarketDataListener, IMarketDataListener> marketDataListeners = Collections.synchronizedMap(new HashMap<IMarketDataListener, IMarketDataListener>());
	private Map<IOrderListListener, IOrderListListener> orderListListeners = Collections.synchronizedMap(new HashMap<IOrderListListener, IOrderListListener>());
	private Map<IDKTradeListener, IDKTradeListener> dkTradeListeners = Collections.synchronizedMap(new HashMap<IDKTradeListener, IDKTradeListener>());
	private Map<IListCancelRequestListener, IListCancelRequestListener> listCancelRequestListeners = Collections.synchronizedMap(new HashMap<IListCancelRequestListener, IListCancelRequestListener>());
	private Map<IListExecuteListener, IListExecuteListener> listExecuteListeners = Collections.synchronizedMap(new HashMap<IListExecuteListener, IListExecuteListener>());
	private Map<IListStatusListener, IListStatusListener> listStatusListeners = Collections.synchronizedMap(new HashMap<IListStatusListener, IListStatusListener>());
	private Map<IListStatusRequestListener, IListStatusRequestListener> listStatusRequestListeners = Collections.synchronizedMap(new HashMap<IListStatusRequestListener, IListStatusRequestListener>());
	private Map<IListStrikePriceListener, IListStrikePriceListener> listStrikePriceListeners = Collections.synchronizedMap(new HashMap<IListStrikePriceListener, IListStrikePriceListener>());
	private Map<IBidResponseListener, IBidResponseListener> bidResponseListeners = Collections.synchronizedMap(new HashMap<IBidResponseListener, IBidResponseListener>());
	private Map<IBidRequestListener, IBidRequestListener> bidRequestListeners = Collections.synchronizedMap(new HashMap<IBidRequestListener, IBidRequestListener>());
	private Map<IAllocationListener, IAllocationListener> allocationListeners = Collections.synchronizedMap(new HashMap<IAllocationListener, IAllocationListener>());
	private Map<IAllocationAckListener, IAllocationAckListener> allocationAckListeners = Collections.synchronizedMap(new HashMap<IAllocationAckListener, IAllocationAckListener>());
	private Map<ISettlementInstructionsListener, ISettlementInstructionsListener> settlementInstructionsListeners = Collections.synchronizedMap(new HashMap<ISettlementInstructionsListener, ISettlementInstructionsListener>());

	/**
	 * Wrappers for custom-message listeners registered for all message types. Listeners registered
	 * for a single type are kept separately in customMessageListenersByType.
	 */
	private Map<ICustomMessageListener, ICustomMessageListener> customMessageListeners = Collections.synchronizedMap(new HashMap<ICustomMessageListener, ICustomMessageListener>());
	/**
	 * The outer key is the custom message type string, and each inner map has the same
	 * listener-to-proxy layout as the field above. The compound get-then-put and
	 * remove-then-clean-up steps lock this outer map explicitly, because the synchronized wrapper
	 * only makes single calls atomic.
	 */
	private Map<String, Map<ICustomMessageListener, ICustomMessageListener>> customMessageListenersByType = Collections.synchronizedMap(new HashMap<String, Map<ICustomMessageListener, ICustomMessageListener>>());

	/**
	 * enqueue notifies these in reverse order of registration while holding this list's lock.
	 * Additions or removals from other threads therefore wait until the notification round ends.
	 */
	private List<IQueuedMessagesOverflowListener> queuedMessagesOverflowListeners = Collections.synchronizedList(new ArrayList<IQueuedMessagesOverflowListener>());

	/**
	 * Bounded FIFO shared by every receiving thread, which produces with offer, and the single
	 * worker thread, which consumes with take.
	 */
	private final LinkedBlockingQueue<Runnable> queue;
	private final int capacity;
	/**
	 * Volatile so the worker sees dispose's write without a lock. The worker checks it only
	 * between tasks, so clearing it never interrupts a listener that is running.
	 */
	private volatile boolean running = true;

	/**
	 * Reads the capacity from PropertyFile once, at construction; it stays fixed for the life of
	 * this instance.
	 */
	public QueuedMessages() {
		this(PropertyFile.getInstance().getDefaultQueuedMessagesCapacity());
	}

	/**
	 * Creates the queue and then starts its worker, so an instance holds a running thread from
	 * construction until dispose. LinkedBlockingQueue rejects a capacity of zero or less with
	 * IllegalArgumentException, and that happens before any thread is started.
	 */
	public QueuedMessages(int capacity) {
		this.capacity = capacity;
		this.queue = new LinkedBlockingQueue<>(capacity);
		
		// The worker blocks in take while the queue is empty and re-checks running after each
		// task. Tasks still queued when it sees running as false are left unrun.
		new Thread() {
			public void run() {
				while (running) {
					// Catching Throwable keeps a failing task, or an interrupt delivered to take,
					// from ending the loop. Each listener task already catches its own failures,
					// so this mostly sees errors from outside listener code.
					try {
						Runnable runnable = queue.take();
						if (runnable != null) {
							runnable.run();
						}
					} catch (Throwable t) {
						Log.error("QueuedMessages", "run", t);
					}
				}
			}
		}.start();
	}

	/**
	 * Non-blocking handoff used by every proxy. When the queue holds capacity items, offer returns
	 * false instead of waiting, so slow processing never holds up the FIX receiving thread.
	 * Example: with capacity 3 and three tasks waiting, a fourth event is not queued and each
	 * overflow listener receives its Runnable. Once the worker takes one task, the next event is
	 * queued again.
	 */
	private void enqueue(Runnable runnable) {
		// if queue is full it will refuse to add this object:
		if (!queue.offer(runnable)) {
			synchronized (queuedMessagesOverflowListeners) {
				// Walking backwards means the listener added last hears first. A listener that
				// removes itself during its own callback does not make the loop skip or repeat an
				// entry, because the lock is reentrant for the same thread and lower indexes are
				// unchanged.
				for (int i = queuedMessagesOverflowListeners.size() - 1; i >= 0; i--) {
					queuedMessagesOverflowListeners.get(i).queueOverflowed(runnable);
				}
			}
		}
	}

	/**
	 * A momentary count of waiting tasks that excludes any task the worker is running. Other
	 * threads can change it right after it is read.
	 */
	public int getSize() {
		return queue.size();
	}
	
	/**
	 * The bound given to the queue; getSize never reports more than this.
	 */
	public int getCapacity() { // the maximum capacity
		return capacity;
	}
	
	/**
	 * Shutdown takes two steps in this order: clear running, then queue a no-op so that a worker
	 * blocked in take wakes, runs it and sees the flag. If the queue is full at that moment, the
	 * no-op goes to the overflow listeners like any other rejected task, and the worker stops
	 * after the task it is running. Proxies stay registered on ZConnection, so events arriving
	 * afterwards still pass through enqueue.
	 */
	public void dispose() {
		running = false;
		
		// an empty runnable wakes up the worker thread blocked in 'take()',
		// so that it sees the 'running' flag:
		enqueue(new Runnable() { public void run() {}; });
	}

	
	/**
	 * Overflow listeners run on the thread that produced the rejected event, not on the worker.
	 * The list allows the same listener to be added more than once.
	 */
	public void addQueuedMessagesOverflowListener(IQueuedMessagesOverflowListener queuedMessagesOverflowListener) {
		queuedMessagesOverflowListeners.add(queuedMessagesOverflowListener);
	}

	/**
	 * Removes the first equal entry only, so a listener added twice stays registered once.
	 */
	public void removeQueuedMessagesOverflowListener(IQueuedMessagesOverflowListener queuedMessagesOverflowListener) {
		queuedMessagesOverflowListeners.remove(queuedMessagesOverflowListener);
	}
	
	/**
	 * Status controllers are wrapped like message listeners, but their proxy is not stored here,
	 * because ZConnection removes them by CompIDPair alone. Both init and statusChanged become
	 * queued tasks. Connection status therefore reaches the controller in the same FIFO stream as
	 * this instance's messages, after any message queued before it.
	 */
	public void addStatusController(CompIDPair compIDPair, final IFixStatusController statusController) {
		ZConnection.getInstance().addStatusController(compIDPair, new IFixStatusController() {
			@Override
			public void init(final IFixConnection fixConnection, final FixConnectionStatus fixConnectionStatus) {
				enqueue(new Runnable() {
					public void run() {
						try {
							// The task uses the connection and status references captured when the
							// callback arrived, not values read when the worker runs it.
							statusController.init(fixConnection, fixConnectionStatus);
						} catch (Throwable t) {
							Log.error("QueuedMessages", "run", t);
						}
					}
				});
			}
			@Override
			public void statusChanged(final CompIDPair compIDPair, final FixConnectionStatusType statusType) {
				enqueue(new Runnable() {
					public void run() {
						try {
							statusController.statusChanged(compIDPair, statusType);
						} catch (Throwable t) {
							Log.error("QueuedMessages", "run", t);
						}
					}
				});
			}
		});
	}
	
	/**
	 * Builds the CompIDPair from the local and remote comp IDs, in that order, and delegates.
	 */
	public void addStatusController(String localCompID, String remoteCompID, IFixStatusController statusController) {
		addStatusController(new CompIDPair(localCompID, remoteCompID), statusController);
	}

	/**
	 * Delegates straight to ZConnection with the pair, since this class keeps no proxy for status
	 * controllers.
	 */
	public void removeStatusController(CompIDPair compIDPair) {
		ZConnection.getInstance().removeStatusController(compIDPair);
	}
	
	public void removeStatusController(String localCompID, String remoteCompID) {
		removeStatusController(new CompIDPair(localCompID, remoteCompID));
	}

	/**
	 * Same as the three-argument form with addLast true.
	 */
	public void addCustomMessageListener(String messageType, final ICustomMessageListener customMessageListener) {
		addCustomMessageListener(messageType, customMessageListener, true);
	}

	/**
	 * The proxy goes into the inner map for messageType and is then registered on ZConnection
	 * under that type, with addLast passed through unchanged. Each type has its own inner map, so
	 * the same listener can be registered under several types, each with its own proxy.
	 */
	public void addCustomMessageListener(String messageType, final ICustomMessageListener customMessageListener, boolean addLast) {
		ICustomMessageListener _customMessageListener = new ICustomMessageListener() {
			@Override
			public void handleCustomMessage(final CustomMessage customMessage) {
				enqueue(new Runnable() {
					public void run() {
						try {
							customMessageListener.handleCustomMessage(customMessage);
						} catch (Throwable t) {
							Log.error("QueuedMessages", "run", t);
						}
					}
				});
			}
		};
		// Locking the outer map makes the lookup and the creation of a missing inner map one step.
		// Without it, two threads adding the first listener of a type could each create an inner
		// map and one registration would be lost.
		synchronized (customMessageListenersByType) {
			Map<ICustomMessageListener, ICustomMessageListener> map = customMessageListenersByType.get(messageType);
			if (map == null) {
				map = Collections.synchronizedMap(new HashMap<ICustomMessageListener, ICustomMessageListener>());
				customMessageListenersByType.put(messageType, map);
			}
			map.put(customMessageListener, _customMessageListener);
		}
		ZConnection.getInstance().addCustomMessageListener(messageType, _customMessageListener, addLast);
	}

	/**
	 * Looks up the proxy under this type only, so a listener registered for all types through the
	 * one-argument add is not touched. When a type's last listener goes, its inner map is dropped,
	 * so the outer map only holds types that still have listeners. An unknown type or listener
	 * does nothing.
	 */
	public void removeCustomMessageListener(String messageType, ICustomMessageListener customMessageListener) {
		synchronized (customMessageListenersByType) {
			Map<ICustomMessageListener, ICustomMessageListener> map = customMessageListenersByType.get(messageType);
			if (map != null) {
				ICustomMessageListener _customMessageListener = map.remove(customMessageListener);
				// ZConnection is called only when a proxy was found, so a second remove of the
				// same listener is a no-op.
				if (_customMessageListener != null) {
					ZConnection.getInstance().removeCustomMessageListener(messageType, _customMessageListener);
				}
				if (map.size() == 0) {
					customMessageListenersByType.remove(messageType);
				}
			}
		}
	}

	/**
	 * Registers for every custom message type, with addLast true.
	 */
	public void addCustomMessageListener(final ICustomMessageListener customMessageListener) {
		addCustomMessageListener(customMessageListener, true);
	}

	/**
	 * The proxy is kept in customMessageListeners rather than in the by-type map, so it must be
	 * removed with the one-argument remove. A listener registered both ways has two independent
	 * proxies, and each proxy queues its own task when called.
	 */
	public void addCustomMessageListener(final ICustomMessageListener customMessageListener, boolean addLast) {
		ICustomMessageListener _customMessageListener = new ICustomMessageListener() {
			@Override
			public void handleCustomMessage(final CustomMessage customMessage) {
				enqueue(new Runnable() {
					public void run() {
						try {
							customMessageListener.handleCustomMessage(customMessage);
						} catch (Throwable t) {
							Log.error("QueuedMessages", "run", t);
						}
					}
				});
			}
		};
		customMessageListeners.put(customMessageListener, _customMessageListener);
		ZConnection.getInstance().addCustomMessageListener(_customMessageListener, addLast);
	}

	/**
	 * Removes only the all-types registration; by-type registrations of the same listener stay in
	 * place.
	 */
	public void removeCustomMessageListener(ICustomMessageListener customMessageListener) {
		ICustomMessageListener _customMessageListener = customMessageListeners.remove(customMessageListener);
		if (_customMessageListener != null) {
			ZConnection.getInstance().removeCustomMessageListener(_customMessageListener);
		}
	}
	
	/**
	 * Delegates with addLast true, like every one-argument add in this class.
	 */
	public void addIOIListener(final IIOIListener ioiListener) {
		addIOIListener(ioiListener, true);
	}

	/**
	 * The proxy does nothing on the receiving thread beyond enqueue. The IOI reference is captured
	 * and handed to ioiListener later on the worker thread, where any Throwable is logged and the
	 * next task still runs.
	 */
	public void addIOIListener(final IIOIListener ioiListener, boolean addLast) {
		IIOIListener _ioiListener = new IIOIListener() {
			@Override
			public void handleIOI(final IOI ioi) {
				enqueue(new Runnable() {
					public void run() {
						try {
							ioiListener.handleIOI(ioi);
						} catch (Throwable t) {
							Log.error("QueuedMessages", "run", t);
						}
					}
				});
			}
		};
		ioiListeners.put(ioiListener, _ioiListener);
		ZConnection.getInstance().addIOIListener(_ioiListener, addLast);
	}

	/**
	 * Unregisters the proxy rather than ioiListener, because ZConnection never saw the caller's
	 * object. IOIs already queued for this listener are still delivered by the worker.
	 */
	public void removeIOIListener(IIOIListener ioiListener) {
		IIOIListener _ioiListener = ioiListeners.remove(ioiListener);
		if (_ioiListener != null) {
			ZConnection.getInstance().removeIOIListener(_ioiListener);
		}
	}
	
	public void addOrderListener(final IOrderListener orderListener) {
		addOrderListener(orderListener, true);
	}

	/**
	 * Each order becomes a task that calls handleOrder on the worker. One worker serves all types,
	 * so a slow order handler delays every other listener of this instance, including status
	 * controllers.
	 */
	public void addOrderListener(final IOrderListener orderListener, boolean addLast) {
		IOrderListener _orderListener = new IOrderListener() {
			@Override
			public void handleOrder(final ZOrder order) {
				enqueue(new Runnable() {
					public void run() {
						try {
							orderListener.handleOrder(order);
						} catch (Throwable t) {
							Log.error("QueuedMessages", "run", t);
						}
					}
				});
			}
		};
		orderListeners.put(orderListener, _orderListener);
		ZConnection.getInstance().addOrderListener(_orderListener, addLast);
	}

	/**
	 * An unknown listener gives null from the map, and ZConnection is then left untouched.
	 */
	public void removeOrderListener(IOrderListener orderListener) {
		IOrderListener _orderListener = orderListeners.remove(orderListener);
		if (_orderListener != null) {
			ZConnection.getInstance().removeOrderListener(_orderListener);
		}
	}
	
	public void addOrderStatusListener(final IOrderStatusListener orderStatusListener) {
		addOrderStatusListener(orderStatusListener, true);
	}

	
	/**
	 * Registering the same orderStatusListener twice puts two proxies on ZConnection, each queuing
	 * its own task per message, while the map keeps only the second. Removal then unregisters only
	 * that second proxy.
	 */
	public void addOrderStatusListener(final IOrderStatusListener orderStatusListener, boolean addLast) {
		IOrderStatusListener _orderStatusListener = new IOrderStatusListener() {
			@Override
			public void handleOrderStatus(final OrderStatus orderStatus) {
				enqueue(new Runnable() {
					public void run() {
						try {
							orderStatusListener.handleOrderStatus(orderStatus);
						} catch (Throwable t) {
							Log.error("QueuedMessages", "run", t);
						}
					}
				});
			}
		};
		orderStatusListeners.put(orderStatusListener, _orderStatusListener);
		ZConnection.getInstance().addOrderStatusListener(_orderStatusListener, addLast);
	}

	public void removeOrderStatusListener(IOrderStatusListener orderStatusListener) {
		IOrderStatusListener _orderStatusListener = orderStatusListeners.remove(orderStatusListener);
		if (_orderStatusListener != null) {
			ZConnection.getInstance().removeOrderStatusListener(_orderStatusListener);
		}
	}
	
	public void addOrderCancelListener(final IOrderCancelListener orderCancelListener) {
		addOrderCancelListener(orderCancelListener, true);
	}

	/**
	 * When the queue is full, the OrderCancel task is not queued and orderCancelListener never
	 * sees it. Only the overflow listeners get the Runnable, and they may run it on their own
	 * thread.
	 */
	public void addOrderCancelListener(final IOrderCancelListener orderCancelListener, boolean addLast) {
		IOrderCancelListener _orderCancelListener = new IOrderCancelListener() {
			@Override
			public void handleOrderCancel(final OrderCancel orderCancel) {
				enqueue(new Runnable() {
					public void run() {
						try {
							orderCancelListener.handleOrderCancel(orderCancel);
						} catch (Throwable t) {
							Log.error("QueuedMessages", "run", t);
						}
					}
				});
			}
		};
		orderCancelListeners.put(orderCancelListener, _orderCancelListener);
		ZConnection.getInstance().addOrderCancelListener(_orderCancelListener, addLast);
	}

	public void removeOrderCancelListener(IOrderCancelListener orderCancelListener) {
		IOrderCancelListener _orderCancelListener = orderCancelListeners.remove(orderCancelListener);
		if (_orderCancelListener != null) {
			ZConnection.getInstance().removeOrderCancelListener(_orderCancelListener);
		}
	}
	
	public void addCancelRejectListener(final ICancelRejectListener cancelRejectListener) {
		addCancelRejectListener(cancelRejectListener, true);
	}

	/**
	 * Tasks run in the order ZConnection delivered the events. A CancelReject arriving after an
	 * Execution is handled after it, even when different listeners receive them.
	 */
	public void addCancelRejectListener(final ICancelRejectListener cancelRejectListener, boolean addLast) {
		ICancelRejectListener _cancelRejectListener = new ICancelRejectListener() {
			@Override
			public void handleCancelReject(final CancelReject cancelReject) {
				enqueue(new Runnable() {
					public void run() {
						try {
							cancelRejectListener.handleCancelReject(cancelReject);
						} catch (Throwable t) {
							Log.error("QueuedMessages", "run", t);
						}
					}
				});
			}
		};
		cancelRejectListeners.put(cancelRejectListener, _cancelRejectListener);
		ZConnection.getInstance().addCancelRejectListener(_cancelRejectListener, addLast);
	}

	/**
	 * Tasks already queued keep their own reference to cancelRejectListener and still run after
	 * this returns.
	 */
	public void removeCancelRejectListener(ICancelRejectListener cancelRejectListener) {
		ICancelRejectListener _cancelRejectListener = cancelRejectListeners.remove(cancelRejectListener);
		if (_cancelRejectListener != null) {
			ZConnection.getInstance().removeCancelRejectListener(_cancelRejectListener);
		}
	}
	
	public void addRejectMessageListener(final IRejectMessageListener rejectMessageListener) {
		addRejectMessageListener(rejectMessageListener, true);
	}

	/**
	 * addLast is passed unchanged to ZConnection and has no effect on this queue, where every task
	 * goes to the tail.
	 */
	public void addRejectMessageListener(final IRejectMessageListener rejectMessageListener, boolean addLast) {
		IRejectMessageListener _rejectMessageListener = new IRejectMessageListener() {
			@Override
			public void handleRejectMessage(final RejectMessage rejectMessage) {
				enqueue(new Runnable() {
					public void run() {
						try {
							rejectMessageListener.handleRejectMessage(rejectMessage);
						} catch (Throwable t) {
							Log.error("QueuedMessages", "run", t);
						}
					}
				});
			}
		};
		rejectMessageListeners.put(rejectMessageListener, _rejectMessageListener);
		ZConnection.getInstance().addRejectMessageListener(_rejectMessageListener, addLast);
	}

	public void removeRejectMessageListener(IRejectMessageListener rejectMessageListener) {
		IRejectMessageListener _rejectMessageListener = rejectMessageListeners.remove(rejectMessageListener);
		if (_rejectMessageListener != null) {
			ZConnection.getInstance().removeRejectMessageListener(_rejectMessageListener);
		}
	}
	
	public void addOrderReplaceListener(final IOrderReplaceListener orderReplaceListener) {
		addOrderReplaceListener(orderReplaceListener, true);
	}

	/**
	 * Only the reference to the OrderReplace is queued. Any change made to that object before the
	 * worker reaches the task is visible to orderReplaceListener.
	 */
	public void addOrderReplaceListener(final IOrderReplaceListener orderReplaceListener, boolean addLast) {
		IOrderReplaceListener _orderReplaceListener = new IOrderReplaceListener() {
			@Override
			public void handleOrderReplace(final OrderReplace orderReplace) {
				enqueue(new Runnable() {
					public void run() {
						try {
							orderReplaceListener.handleOrderReplace(orderReplace);
						} catch (Throwable t) {
							Log.error("QueuedMessages", "run", t);
						}
					}
				});
			}
		};
		orderReplaceListeners.put(orderReplaceListener, _orderReplaceListener);
		ZConnection.getInstance().addOrderReplaceListener(_orderReplaceListener, addLast);
	}

	/**
	 * Removal does not wait for or cancel in-flight work; a handleOrderReplace call running on the
	 * worker finishes normally.
	 */
	public void removeOrderReplaceListener(IOrderReplaceListener orderReplaceListener) {
		IOrderReplaceListener _orderReplaceListener = orderReplaceListeners.remove(orderReplaceListener);
		if (_orderReplaceListener != null) {
			ZConnection.getInstance().removeOrderReplaceListener(_orderReplaceListener);
		}
	}
	
	public void addQuoteMessageListener(final IQuoteMessageListener quoteMessageListener) {
		addQuoteMessageListener(quoteMessageListener, true);
	}

	/**
	 * Quotes share the queue bound with every other type. A burst of quotes can fill it and send
	 * later orders or executions to the overflow listeners instead.
	 */
	public void addQuoteMessageListener(final IQuoteMessageListener quoteMessageListener, boolean addLast) {
		IQuoteMessageListener _quoteMessageListener = new IQuoteMessageListener() {
			@Override
			public void handleQuoteMessage(final QuoteMessage quoteMessage) {
				enqueue(new Runnable() {
					public void run() {
						try {
							quoteMessageListener.handleQuoteMessage(quoteMessage);
						} catch (Throwable t) {
							Log.error("QueuedMessages", "run", t);
						}
					}
				});
			}
		};
		quoteMessageListeners.put(quoteMessageListener, _quoteMessageListener);
		ZConnection.getInstance().addQuoteMessageListener(_quoteMessageListener, addLast);
	}

	public void removeQuoteMessageListener(IQuoteMessageListener quoteMessageListener) {
		IQuoteMessageListener _quoteMessageListener = quoteMessageListeners.remove(quoteMessageListener);
		if (_quoteMessageListener != null) {
			ZConnection.getInstance().removeQuoteMessageListener(_quoteMessageListener);
		}
	}
	
	public void addMarketDataListener(final IMarketDataListener marketDataListener) {
		addMarketDataListener(marketDataListener, true);
	}

	/**
	 * If handleMarketData takes longer on average than the gap between updates, the queue grows to
	 * capacity and further events of any type overflow.
	 */
	public void addMarketDataListener(final IMarketDataListener marketDataListener, boolean addLast) {
		IMarketDataListener _marketDataListener = new IMarketDataListener() {
			@Override
			public void handleMarketData(final MarketData marketData) {
				enqueue(new Runnable() {
					public void run() {
						try {
							marketDataListener.handleMarketData(marketData);
						} catch (Throwable t) {
							Log.error("QueuedMessages", "run", t);
						}
					}
				});
			}
		};
		marketDataListeners.put(marketDataListener, _marketDataListener);
		ZConnection.getInstance().addMarketDataListener(_marketDataListener, addLast);
	}

	/**
	 * Returns silently when marketDataListener was never added through this instance.
	 */
	public void removeMarketDataListener(IMarketDataListener marketDataListener) {
		IMarketDataListener _marketDataListener = marketDataListeners.remove(marketDataListener);
		if (_marketDataListener != null) {
			ZConnection.getInstance().removeMarketDataListener(_marketDataListener);
		}
	}
	
	public void addOrderListListener(final IOrderListListener orderListListener) {
		addOrderListListener(orderListListener, true);
	}

	/**
	 * An OrderList event becomes one task for the whole list, not one task per order in it.
	 */
	public void addOrderListListener(final IOrderListListener orderListListener, boolean addLast) {
		IOrderListListener _orderListListener = new IOrderListListener() {
			@Override
			public void handleOrderList(final OrderList orderList) {
				enqueue(new Runnable() {
					public void run() {
						try {
							orderListListener.handleOrderList(orderList);
						} catch (Throwable t) {
							Log.error("QueuedMessages", "run", t);
						}
					}
				});
			}
		};
		orderListListeners.put(orderListListener, _orderListListener);
		ZConnection.getInstance().addOrderListListener(_orderListListener, addLast);
	}

	public void removeOrderListListener(IOrderListListener orderListListener) {
		IOrderListListener _orderListListener = orderListListeners.remove(orderListListener);
		if (_orderListListener != null) {
			ZConnection.getInstance().removeOrderListListener(_orderListListener);
		}
	}
	
	public void addDKTradeListener(final IDKTradeListener dkTradeListener) {
		addDKTradeListener(dkTradeListener, true);
	}

	/**
	 * Each DKTrade event gets its own Runnable, and exceptions from handleDKTrade stay inside that
	 * task.
	 */
	public void addDKTradeListener(final IDKTradeListener dkTradeListener, boolean addLast) {
		IDKTradeListener _dkTradeListener = new IDKTradeListener() {
			@Override
			public void handleDKTrade(final DKTrade dkTrade) {
				enqueue(new Runnable() {
					public void run() {
						try {
							dkTradeListener.handleDKTrade(dkTrade);
						} catch (Throwable t) {
							Log.error("QueuedMessages", "run", t);
						}
					}
				});
			}
		};
		dkTradeListeners.put(dkTradeListener, _dkTradeListener);
		ZConnection.getInstance().addDKTradeListener(_dkTradeListener, addLast);
	}

	public void removeDKTradeListener(IDKTradeListener dkTradeListener) {
		IDKTradeListener _dkTradeListener = dkTradeListeners.remove(dkTradeListener);
		if (_dkTradeListener != null) {
			ZConnection.getInstance().removeDKTradeListener(_dkTradeListener);
		}
	}
	
	public void addListExecuteListener(final IListExecuteListener listExecuteListener) {
		addListExecuteListener(listExecuteListener, true);
	}

	/**
	 * ListExecute events follow the same capture-and-queue path; addLast only influences
	 * ZConnection's side.
	 */
	public void addListExecuteListener(final IListExecuteListener listExecuteListener, boolean addLast) {
		IListExecuteListener _listExecuteListener = new IListExecuteListener() {
			@Override
			public void handleListExecute(final ListExecute listExecute) {
				enqueue(new Runnable() {
					public void run() {
						try {
							listExecuteListener.handleListExecute(listExecute);
						} catch (Throwable t) {
							Log.error("QueuedMessages", "run", t);
						}
					}
				});
			}
		};
		listExecuteListeners.put(listExecuteListener, _listExecuteListener);
		ZConnection.getInstance().addListExecuteListener(_listExecuteListener, addLast);
	}

	public void removeListExecuteListener(IListExecuteListener listExecuteListener) {
		IListExecuteListener _listExecuteListener = listExecuteListeners.remove(listExecuteListener);
		if (_listExecuteListener != null) {
			ZConnection.getInstance().removeListExecuteListener(_listExecuteListener);
		}
	}
	
	public void addListCancelRequestListener(final IListCancelRequestListener listCancelRequestListener) {
		addListCancelRequestListener(listCancelRequestListener, true);
	}

	/**
	 * The caller's listener is final so the anonymous proxy and its Runnable can capture it.
	 */
	public void addListCancelRequestListener(final IListCancelRequestListener listCancelRequestListener, boolean addLast) {
		IListCancelRequestListener _listCancelRequestListener = new IListCancelRequestListener() {
			@Override
			public void handleListCancelRequest(final ListCancelRequest listCancelRequest) {
				enqueue(new Runnable() {
					public void run() {
						try {
							listCancelRequestListener.handleListCancelRequest(listCancelRequest);
						} catch (Throwable t) {
							Log.error("QueuedMessages", "run", t);
						}
					}
				});
			}
		};
		listCancelRequestListeners.put(listCancelRequestListener, _listCancelRequestListener);
		ZConnection.getInstance().addListCancelRequestListener(_listCancelRequestListener, addLast);
	}

	public void removeListCancelRequestListener(IListCancelRequestListener listCancelRequestListener) {
		IListCancelRequestListener _listCancelRequestListener = listCancelRequestListeners.remove(listCancelRequestListener);
		if (_listCancelRequestListener != null) {
			ZConnection.getInstance().removeListCancelRequestListener(_listCancelRequestListener);
		}
	}
	
	public void addExecutionListener(final IExecutionListener executionListener) {
		addExecutionListener(executionListener, true);
	}

	/**
	 * An Execution reaches executionListener only after every task queued before it has run,
	 * including status changes and other message types.
	 */
	public void addExecutionListener(final IExecutionListener executionListener, boolean addLast) {
		IExecutionListener _executionListener = new IExecutionListener() {
			@Override
			public void handleExecution(final Execution execution) {
				enqueue(new Runnable() {
					public void run() {
						try {
							executionListener.handleExecution(execution);
						} catch (Throwable t) {
							Log.error("QueuedMessages", "run", t);
						}
					}
				});
			}
		};
		executionListeners.put(executionListener, _executionListener);
		ZConnection.getInstance().addExecutionListener(_executionListener, addLast);
	}

	/**
	 * After this returns, new executions no longer reach executionListener, but ones already
	 * queued still do.
	 */
	public void removeExecutionListener(IExecutionListener executionListener) {
		IExecutionListener _executionListener = executionListeners.remove(executionListener);
		if (_executionListener != null) {
			ZConnection.getInstance().removeExecutionListener(_executionListener);
		}
	}
	
	public void addListStatusListener(final IListStatusListener listStatusListener) {
		addListStatusListener(listStatusListener, true);
	}

	/**
	 * ListStatus events are delivered on the worker thread, so handlers that touch state shared
	 * with other threads need their own locking.
	 */
	public void addListStatusListener(final IListStatusListener listStatusListener, boolean addLast) {
		IListStatusListener _listStatusListener = new IListStatusListener() {
			@Override
			public void handleListStatus(final ListStatus listStatus) {
				enqueue(new Runnable() {
					public void run() {
						try {
							listStatusListener.handleListStatus(listStatus);
						} catch (Throwable t) {
							Log.error("QueuedMessages", "run", t);
						}
					}
				});
			}
		};
		listStatusListeners.put(listStatusListener, _listStatusListener);
		ZConnection.getInstance().addListStatusListener(_listStatusListener, addLast);
	}

	public void removeListStatusListener(IListStatusListener listStatusListener) {
		IListStatusListener _listStatusListener = listStatusListeners.remove(listStatusListener);
		if (_listStatusListener != null) {
			ZConnection.getInstance().removeListStatusListener(_listStatusListener);
		}
	}
	
	public void addListStrikePriceListener(final IListStrikePriceListener listStrikePriceListener) {
		addListStrikePriceListener(listStrikePriceListener, true);
	}

	/**
	 * Each ListStrikePrice callback costs the receiving thread one offer call and nothing more.
	 */
	public void addListStrikePriceListener(final IListStrikePriceListener listStrikePriceListener, boolean addLast) {
		IListStrikePriceListener _listStrikePriceListener = new IListStrikePriceListener() {
			@Override
			public void handleListStrikePrice(final ListStrikePrice listStrikePrice) {
				enqueue(new Runnable() {
					public void run() {
						try {
							listStrikePriceListener.handleListStrikePrice(listStrikePrice);
						} catch (Throwable t) {
							Log.error("QueuedMessages", "run", t);
						}
					}
				});
			}
		};
		listStrikePriceListeners.put(listStrikePriceListener, _listStrikePriceListener);
		ZConnection.getInstance().addListStrikePriceListener(_listStrikePriceListener, addLast);
	}

	public void removeListStrikePriceListener(IListStrikePriceListener listStrikePriceListener) {
		IListStrikePriceListener _listStrikePriceListener = listStrikePriceListeners.remove(listStrikePriceListener);
		if (_listStrikePriceListener != null) {
			ZConnection.getInstance().removeListStrikePriceListener(_listStrikePriceListener);
		}
	}
	
	public void addListStatusRequestListener(final IListStatusRequestListener listStatusRequestListener) {
		addListStatusRequestListener(listStatusRequestListener, true);
	}

	/**
	 * A failing handleListStatusRequest is logged under the same tags as every other task, so the
	 * log does not show which listener type failed.
	 */
	public void addListStatusRequestListener(final IListStatusRequestListener listStatusRequestListener, boolean addLast) {
		IListStatusRequestListener _listStatusRequestListener = new IListStatusRequestListener() {
			@Override
			public void handleListStatusRequest(final ListStatusRequest listStatusRequest) {
				enqueue(new Runnable() {
					public void run() {
						try {
							listStatusRequestListener.handleListStatusRequest(listStatusRequest);
						} catch (Throwable t) {
							Log.error("QueuedMessages", "run", t);
						}
					}
				});
			}
		};
		listStatusRequestListeners.put(listStatusRequestListener, _listStatusRequestListener);
		ZConnection.getInstance().addListStatusRequestListener(_listStatusRequestListener, addLast);
	}

	public void removeListStatusRequestListener(IListStatusRequestListener listStatusRequestListener) {
		IListStatusRequestListener _listStatusRequestListener = listStatusRequestListeners.remove(listStatusRequestListener);
		if (_listStatusRequestListener != null) {
			ZConnection.getInstance().removeListStatusRequestListener(_listStatusRequestListener);
		}
	}
	
	public void addBidResponseListener(final IBidResponseListener bidResponseListener) {
		addBidResponseListener(bidResponseListener, true);
	}

	/**
	 * BidResponse proxies are independent of the BidRequest ones below; a listener implementing
	 * both interfaces must be added to each separately.
	 */
	public void addBidResponseListener(final IBidResponseListener bidResponseListener, boolean addLast) {
		IBidResponseListener _bidResponseListener = new IBidResponseListener() {
			@Override
			public void handleBidResponse(final BidResponse bidResponse) {
				enqueue(new Runnable() {
					public void run() {
						try {
							bidResponseListener.handleBidResponse(bidResponse);
						} catch (Throwable t) {
							Log.error("QueuedMessages", "run", t);
						}
					}
				});
			}
		};
		bidResponseListeners.put(bidResponseListener, _bidResponseListener);
		ZConnection.getInstance().addBidResponseListener(_bidResponseListener, addLast);
	}

	public void removeBidResponseListener(IBidResponseListener bidResponseListener) {
		IBidResponseListener _bidResponseListener = bidResponseListeners.remove(bidResponseListener);
		if (_bidResponseListener != null) {
			ZConnection.getInstance().removeBidResponseListener(_bidResponseListener);
		}
	}
	
	public void addBidRequestListener(final IBidRequestListener bidRequestListener) {
		addBidRequestListener(bidRequestListener, true);
	}

	/**
	 * The order of calls between listeners of the same event type is left to ZConnection; this
	 * class only fixes that handling happens on one thread.
	 */
	public void addBidRequestListener(final IBidRequestListener bidRequestListener, boolean addLast) {
		IBidRequestListener _bidRequestListener = new IBidRequestListener() {
			@Override
			public void handleBidRequest(final BidRequest bidRequest) {
				enqueue(new Runnable() {
					public void run() {
						try {
							bidRequestListener.handleBidRequest(bidRequest);
						} catch (Throwable t) {
							Log.error("QueuedMessages", "run", t);
						}
					}
				});
			}
		};
		bidRequestListeners.put(bidRequestListener, _bidRequestListener);
		ZConnection.getInstance().addBidRequestListener(_bidRequestListener, addLast);
	}

	public void removeBidRequestListener(IBidRequestListener bidRequestListener) {
		IBidRequestListener _bidRequestListener = bidRequestListeners.remove(bidRequestListener);
		if (_bidRequestListener != null) {
			ZConnection.getInstance().removeBidRequestListener(_bidRequestListener);
		}
	}
	
	public void addAllocationListener(final IAllocationListener allocationListener) {
		addAllocationListener(allocationListener, true);
	}

	/**
	 * Allocation events are wrapped in the same way even though their type comes from the base
	 * package rather than the message package.
	 */
	public void addAllocationListener(final IAllocationListener allocationListener, boolean addLast) {
		IAllocationListener _allocationListener = new IAllocationListener() {
			@Override
			public void handleAllocation(final Allocation allocation) {
				enqueue(new Runnable() {
					public void run() {
						try {
							allocationListener.handleAllocation(allocation);
						} catch (Throwable t) {
							Log.error("QueuedMessages", "run", t);
						}
					}
				});
			}
		};
		allocationListeners.put(allocationListener, _allocationListener);
		ZConnection.getInstance().addAllocationListener(_allocationListener, addLast);
	}

	public void removeAllocationListener(IAllocationListener allocationListener) {
		IAllocationListener _allocationListener = allocationListeners.remove(allocationListener);
		if (_allocationListener != null) {
			ZConnection.getInstance().removeAllocationListener(_allocationListener);
		}
	}
	
	public void addAllocationAckListener(final IAllocationAckListener allocationAckListener) {
		addAllocationAckListener(allocationAckListener, true);
	}

	/**
	 * A null map result on removal, as for other types, means ZConnection is not called.
	 */
	public void addAllocationAckListener(final IAllocationAckListener allocationAckListener, boolean addLast) {
		IAllocationAckListener _allocationAckListener = new IAllocationAckListener() {
			@Override
			public void handleAllocationAck(final AllocationAck allocationAck) {
				enqueue(new Runnable() {
					public void run() {
						try {
							allocationAckListener.handleAllocationAck(allocationAck);
						} catch (Throwable t) {
							Log.error("QueuedMessages", "run", t);
						}
					}
				});
			}
		};
		allocationAckListeners.put(allocationAckListener, _allocationAckListener);
		ZConnection.getInstance().addAllocationAckListener(_allocationAckListener, addLast);
	}

	public void removeAllocationAckListener(IAllocationAckListener allocationAckListener) {
		IAllocationAckListener _allocationAckListener = allocationAckListeners.remove(allocationAckListener);
		if (_allocationAckListener != null) {
			ZConnection.getInstance().removeAllocationAckListener(_allocationAckListener);
		}
	}
	
	public void addSettlementInstructionsListener(final ISettlementInstructionsListener settlementInstructionsListener) {
		addSettlementInstructionsListener(settlementInstructionsListener, true);
	}

	/**
	 * This is the last message type wrapped here. Adding a new type means adding its own listener
	 * map, add overloads and remove method following the same map-then-register order.
	 */
	public void addSettlementInstructionsListener(final ISettlementInstructionsListener settlementInstructionsListener, boolean addLast) {
		ISettlementInstructionsListener _settlementInstructionsListener = new ISettlementInstructionsListener() {
			@Override
			public void handleSettlementInstructions(final SettlementInstructions settlementInstructions) {
				enqueue(new Runnable() {
					public void run() {
						try {
							settlementInstructionsListener.handleSettlementInstructions(settlementInstructions);
						} catch (Throwable t) {
							Log.error("QueuedMessages", "run", t);
						}
					}
				});
			}
		};
		settlementInstructionsListeners.put(settlementInstructionsListener, _settlementInstructionsListener);
		ZConnection.getInstance().addSettlementInstructionsListener(_settlementInstructionsListener, addLast);
	}

	/**
	 * Looks up and unregisters the settlement-instructions proxy. Like every remove here, it can
	 * be called from any thread, because the map is synchronized and ZConnection receives the
	 * proxy.
	 */
	public void removeSettlementInstructionsListener(ISettlementInstructionsListener settlementInstructionsListener) {
		ISettlementInstructionsListener _settlementInstructionsListener = settlementInstructionsListeners.remove(settlementInstructionsListener);
		if (_settlementInstructionsListener != null) {
			ZConnection.getInstance().removeSettlementInstructionsListener(_settlementInstructionsListener);
		}
	}
}
