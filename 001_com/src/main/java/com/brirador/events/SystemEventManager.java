/*
 * Acts as one shared hub that fans system events out to many in-process listeners. For each
 * listener kind it keeps its own set and a single private relay object. The relay is attached to
 * the outside source (DB engine manager, quote feed controller, ClientSideProcessor,
 * SystemHealthMonitor) only when that set goes from empty to one entry, and detached when the last
 * entry is removed. When the source fires, the relay walks the set and calls each listener in
 * registration order. Message-edited events are the exception: callers push them in through
 * onMessageEditedEvent. Fix-connection listeners are passed straight through to
 * FixEngineStateInfo.
 */
package com.brirador.events;

import com.brirador.base.MessageEditedEvent;
import com.brirador.base.MessageEditedListener;
import com.brirador.basketserver.BasketServerEvent;
import com.brirador.basketserver.BasketServerListener;
import com.brirador.basketserver.ClientSideProcessor;
import com.brirador.basketserver.SystemHealthStatusMessage;
import com.brirador.config.validators.AbstractValidatorListener;
import com.brirador.config.validators.ValidatorListener;
import com.brirador.config.validators.ValidatorResult;
import com.brirador.neuron.client.StatusInfo;
import com.brirador.sahara.communicator.ZConnection;
import com.brirador.sahara.quotefeed.QuoteEngineListener;
import com.brirador.sahara.quotefeed.QuoteFeedStatusController;
import com.brirador.server.IFixConnectionStatusListener;
import com.brirador.server.SystemHealthMonitor;
import com.brirador.server.SystemHealthStatusListener;
import com.brirador.server.TradeMonitorHeartbeatListener;
import com.brirador.utils.DBEngineEvent;
import com.brirador.utils.DBEngineListener;
import com.brirador.utils.FixEngineStateInfo;
import com.brirador.utils.ServerDBEngineEventManager;
import com.brirador.web.service.DBEngineStatusService;
import com.aldavio.base.AldavioProcess;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/*-----------This is a singleton class, that acts as a single source 
 * for any of the following listeners
 * a) DBEngineListener
 * b) QuoteEngineListener
 * c) SystemHealthStatusListener
 * d) TradeMonitorHeartbeatListener
 * e) MessageEditedListener
 * f) BasketServerListener
 * g) ValidatorListener
 * 
 * ----------*/

public final class SystemEventManager
{

	/**
	 * Created lazily by getInstance on first use and then kept for the life of the process.
	 */
	private static SystemEventManager singleton;

	/**
	 * LinkedHashSet keeps registration order, so listeners are notified in the order they
	 * registered, and a duplicate add is ignored. Each set also serves as the lock that guards its
	 * size check, outside attach and add as one step.
	 */
	private Set<DBEngineListener> dbEngineListeners = java.util.Collections
			.synchronizedSet(new LinkedHashSet<DBEngineListener>());
	private Set<QuoteEngineListener> quoteEngineListeners = java.util.Collections
			.synchronizedSet(new LinkedHashSet<QuoteEngineListener>());
	private Set<SystemHealthStatusListener> systemHealthListeners = java.util.Collections
			.synchronizedSet(new LinkedHashSet<SystemHealthStatusListener>());
	private Set<BasketServerListener> basketServerListeners = java.util.Collections
			.synchronizedSet(new LinkedHashSet<BasketServerListener>());
	private Set<TradeMonitorHeartbeatListener> tradeMonitorListeners = java.util.Collections
			.synchronizedSet(new LinkedHashSet<TradeMonitorHeartbeatListener>());
	/**
	 * Unlike the other kinds, these listeners live in a copy-on-write list, so dispatch iterates a
	 * snapshot without taking a lock.
	 */
	private CopyOnWriteArrayList<MessageEditedListener> messageEditedListeners = new CopyOnWriteArrayList<MessageEditedListener>();

	private SystemEventManager()
	{
	}

	/**
	 * Synchronized on the class, so two threads calling this for the first time cannot both build
	 * an instance.
	 */
	public synchronized static SystemEventManager getInstance()
	{
		if (singleton == null)
		{
			singleton = new SystemEventManager();
		}
		return singleton;
	}

	public void registerDBEngineListener(DBEngineListener listener)
	{
		// Holding the set lock across the size check, the outside registration and the add keeps
		// two threads from both seeing an empty set and attaching the relay twice.
		synchronized (dbEngineListeners)
		{
			if (dbEngineListeners.size() == 0)
			{
				// Any exception from the process lookup or the registration is dropped and the
				// listener is still added below. Once the set is non-empty, later calls skip this
				// attach step.
				try
				{
					//check if the code is being run on the appserver
					if (AldavioProcess.getInstance().getProcessCode() == AldavioProcess.ProcessCode.APP_SERVER)
					{
						// The same dbListenerReference object is passed here and on unregister, so
						// the manager can match it when it is removed.
						DBEngineStatusService.getInstance().getDBEngineEventManager().registerListener(dbListenerReference);
					}
					else
					{
						//not on the appserver, so use the ServerDBEngineEventManager to register 
						//to the DB Comm Engine
						ServerDBEngineEventManager.getInstance().getDBEngineEventManager().registerListener(dbListenerReference);
					}
				}
				catch (Exception e)
				{
				}
			}
			dbEngineListeners.add(listener);
		}
	}

	public void unregisterDBEngineListener(DBEngineListener listener)
	{
		synchronized (dbEngineListeners)
		{
			// The relay is detached only after the last listener goes. Removing an unknown
			// listener while the set is already empty still reaches the detach step.
			dbEngineListeners.remove(listener);
			if (dbEngineListeners.size() == 0)
			{
				try
				{
					//check if the code is being run on the appserver
					if (AldavioProcess.getInstance().getProcessCode() == AldavioProcess.ProcessCode.APP_SERVER)
					{					
						DBEngineStatusService.getInstance().getDBEngineEventManager().unregisterListener(dbListenerReference);
					}
					else
					{
						//not on the appserver, so use the ServerDBEngineEventManager to unregister 
						//from the DB Comm Engine
						ServerDBEngineEventManager.getInstance().getDBEngineEventManager().unregisterListener(dbListenerReference);
					}
					
				}
				catch (Exception e)
				{
				}
			}
		}
	}

	public void registerQuoteEngineListener(QuoteEngineListener listener)
	{
		synchronized (quoteEngineListeners)
		{
			if (quoteEngineListeners.size() == 0)
			{
				// The controller holds a single listener slot. The relay fills it on the first
				// registration, and the slot is cleared with null after the last removal.
				QuoteFeedStatusController.getInstance().setListener(
						quoteListenerReference);
			}
			quoteEngineListeners.add(listener);
		}
	}

	public void unregisterQuoteEngineListener(QuoteEngineListener listener)
	{
		synchronized (quoteEngineListeners)
		{
			quoteEngineListeners.remove(listener);
			if (quoteEngineListeners.size() == 0)
			{
				QuoteFeedStatusController.getInstance().setListener(null);
			}
		}
	}

	public void registerFixEngineListener(IFixConnectionStatusListener listener)
	{
		// Nothing is counted or relayed here: each listener is handed straight to
		// FixEngineStateInfo.
		FixEngineStateInfo.getInstance().addFixConnectionStatusListener(
				listener);
	}

	public void unregisterFixEngineListener(
			IFixConnectionStatusListener listener)
	{
		FixEngineStateInfo.getInstance().removeFixConnectionStatusListener(
				listener);
	}

	public void registerSystemHealthStatusListener(
			SystemHealthStatusListener listener)
	{
		synchronized (systemHealthListeners)
		{
			if (systemHealthListeners.size() == 0)
			{
				// Runs only on the empty-to-one transition, so the relay is installed once however
				// many listeners join.
				registerSystemHealthStatusListenerReference();
			}
			systemHealthListeners.add(listener);
		}
	}

	public void unregisterSystemHealthStatusListener(
			SystemHealthStatusListener listener)
	{
		synchronized (systemHealthListeners)
		{
			systemHealthListeners.remove(listener);
			if (systemHealthListeners.size() == 0)
			{
				unregisterSystemHealthStatusListenerReference();
			}
		}
	}

	public void registerTradeMonitorHeartbeatListener(
			TradeMonitorHeartbeatListener listener)
	{
		synchronized (tradeMonitorListeners)
		{
			if (tradeMonitorListeners.size() == 0)
			{
				// Same pattern: the heartbeat relay is installed only for the first listener.
				registerTMHeartbeatListenerReference();
			}
			tradeMonitorListeners.add(listener);
		}
	}

	public void unregisterTradeMonitorHeartbeatListener(
			TradeMonitorHeartbeatListener listener)
	{
		synchronized (tradeMonitorListeners)
		{
			tradeMonitorListeners.remove(listener);
			if (tradeMonitorListeners.size() == 0)
			{
				unregisterTMHeartbeatListenerReference();
			}
		}
	}

	public void registerBasketServerListener(BasketServerListener listener)
	{
		synchronized (basketServerListeners)
		{
			if (basketServerListeners.size() == 0)
			{
				// Same pattern: ClientSideProcessor gets the single basket relay only when the
				// first listener arrives.
				ClientSideProcessor.getInstance().addServerListener(
						basketServerListenerReference);
			}
			basketServerListeners.add(listener);
		}
	}

	public void unregisterBasketServerListener(BasketServerListener listener)
	{
		synchronized (basketServerListeners)
		{
			basketServerListeners.remove(listener);
			if (basketServerListeners.size() == 0)
			{
				ClientSideProcessor.getInstance().removeServerListener(
						basketServerListenerReference);
			}
		}
	}

	public void registerMessageEditedListener(MessageEditedListener listener)
	{
		// addIfAbsent turns a second registration of the same listener into a no-op, so it is
		// called once per event.
		messageEditedListeners.addIfAbsent(listener);
	}

	public void unregisterMessageEditedListener(MessageEditedListener listener)
	{
		messageEditedListeners.remove(listener);
	}

	/**
	 * The iterator walks a snapshot, so a listener may unregister itself during the callback. An
	 * exception thrown by one listener propagates to the caller and skips the listeners after it.
	 */
	public void onMessageEditedEvent(MessageEditedEvent messageEditedEvent)
	{
		Iterator<MessageEditedListener> it = messageEditedListeners.iterator();
		while (it.hasNext())
		{
			MessageEditedListener listener = it.next();
			listener.messageEdited(messageEditedEvent);
		}
	}

	//--------- Following are private reference listeners 
	//created so as to make sure there is ONLY ONE regis-
	//tration / unregistration to a listener that is maintained 
	//by some class outside here

	private int dbState = 0;
	private boolean dbException = false;

	/**
	 * This single relay is what the DB engine manager holds. Its callbacks forward to every entry
	 * in dbEngineListeners.
	 */
	public DBEngineListener dbListenerReference = new DBEngineListener()
	{
		public void exceptionThrown(DBEngineEvent e)
		{
			synchronized (dbEngineListeners)
			{
				// Iterators of a synchronized set must be used while holding its lock. Because
				// callbacks run inside that lock, a listener must not register or unregister from
				// within its own callback.
				Iterator<DBEngineListener> ite = dbEngineListeners.iterator();
				while (ite.hasNext())
				{
					ite.next().exceptionThrown(e);
				}
			}
		}

		public void onDBEngineStatusEvent(StatusInfo statusInfo)
		{
			synchronized (dbEngineListeners)
			{
				Iterator<DBEngineListener> ite = dbEngineListeners.iterator();
				while (ite.hasNext())
				{
					ite.next().onDBEngineStatusEvent(statusInfo);
				}
			}
			// Listeners are told first, then the shared connection status is set: engine status 0
			// gives 0 and status 2 gives 1. Any other status, such as 1, leaves it unchanged.
			if (statusInfo.getStatus() == 0)
			{
				ZConnection.getInstance().setDBConnectionStatus(0);
			}
			else if (statusInfo.getStatus() == 2)
			{
				ZConnection.getInstance().setDBConnectionStatus(1);
			}
		}
	};

	private QuoteEngineListener quoteListenerReference = new QuoteEngineListener()
	{

		public void onQuoteEngineStatusEvent(StatusInfo statusInfo)
		{
			synchronized (quoteEngineListeners)
			{
				Iterator<QuoteEngineListener> ite = quoteEngineListeners
						.iterator();
				while (ite.hasNext())
				{
					ite.next().onQuoteEngineStatusEvent(statusInfo);
				}
			}
		}

	};

	private SystemHealthStatusListener systemHealthStatusReference = new SystemHealthStatusListener()
	{
		// Runs while holding the systemHealthListeners lock. The DB branch then also takes the
		// dbEngineListeners lock inside it.
		public void statusUpdate(int source, Map statusMap)
		{
			synchronized (systemHealthListeners)
			{
				SystemHealthStatusMessage status = null;
				// A failing cast, or a null map, is caught and dropped, and the update then falls
				// through to the normal fan-out below.
				try
				{
					// a DB engine status carried in entry 99 goes to the DB listeners instead
					status = (SystemHealthStatusMessage) statusMap.get(99);
					if (status != null && status.extend instanceof StatusInfo)
					{
						dbListenerReference
								.onDBEngineStatusEvent((StatusInfo) status.extend);
						// Returning here means health listeners never see an update that was
						// routed to the DB listeners.
						return;
					}
				} catch (Throwable e)
				{
				}

				Iterator<SystemHealthStatusListener> ite = systemHealthListeners
						.iterator();
				while (ite.hasNext())
				{
					ite.next().statusUpdate(source, statusMap);
				}
			}
		}
	};

	private BasketServerListener basketServerListenerReference = new BasketServerListener()
	{

		// Basket server messages and status events are both relayed under the set lock in
		// registration order.
		public void handleMessage(BasketServerEvent basketServerEvent)
		{
			synchronized (basketServerListeners)
			{
				Iterator<BasketServerListener> ite = basketServerListeners
						.iterator();
				while (ite.hasNext())
				{
					ite.next().handleMessage(basketServerEvent);
				}
			}
		}

		public void onBasketServerStatusEvent(StatusInfo statusInfo)
		{
			synchronized (basketServerListeners)
			{
				Iterator<BasketServerListener> ite = basketServerListeners
						.iterator();
				while (ite.hasNext())
				{
					ite.next().onBasketServerStatusEvent(statusInfo);
				}
			}
		}

	};

	private MessageEditedListener messageEditedListenerReference = new MessageEditedListener()
	{

		public void messageEdited(MessageEditedEvent messageEditedEvent)
		{
			Iterator<MessageEditedListener> it = messageEditedListeners
					.iterator();
			while (it.hasNext())
			{
				it.next().messageEdited(messageEditedEvent);
			}
		}
	};

	private TradeMonitorHeartbeatListener tradeMonitorListenerReference = new TradeMonitorHeartbeatListener()
	{

		// Each heartbeat callback below forwards its arguments unchanged to every trade monitor
		// listener, under the set lock.
		public void connectionToTradeMonitorLost()
		{
			synchronized (tradeMonitorListeners)
			{
				Iterator<TradeMonitorHeartbeatListener> ite = tradeMonitorListeners
						.iterator();
				while (ite.hasNext())
				{
					ite.next().connectionToTradeMonitorLost();
				}
			}
		}

		public void connectionToTradeMonitorReestablished()
		{
			synchronized (tradeMonitorListeners)
			{
				Iterator<TradeMonitorHeartbeatListener> ite = tradeMonitorListeners
						.iterator();
				while (ite.hasNext())
				{
					ite.next().connectionToTradeMonitorReestablished();
				}
			}
		}

		public void heartbeatStatusChanged(int status, String desc)
		{
			synchronized (tradeMonitorListeners)
			{
				Iterator<TradeMonitorHeartbeatListener> ite = tradeMonitorListeners
						.iterator();
				while (ite.hasNext())
				{
					ite.next().heartbeatStatusChanged(status, desc);
				}
			}
		}

		public void resourceConflict(String[] conflicts)
		{
			synchronized (tradeMonitorListeners)
			{
				Iterator<TradeMonitorHeartbeatListener> ite = tradeMonitorListeners
						.iterator();
				while (ite.hasNext())
				{
					ite.next().resourceConflict(conflicts);
				}
			}
		}

		public void statusUpdate(int source, Map statusMap)
		{
			synchronized (tradeMonitorListeners)
			{
				Iterator<TradeMonitorHeartbeatListener> ite = tradeMonitorListeners
						.iterator();
				while (ite.hasNext())
				{
					ite.next().statusUpdate(source, statusMap);
				}
			}
		}
	};

	boolean tmHeartbeatMonitorON = false;

	/**
	 * ClientSideProcessor takes the heartbeat listener through a setter, so only this relay
	 * occupies that slot.
	 */
	private void registerTMHeartbeatListenerReference()
	{
		ClientSideProcessor.getInstance().setTradeMonitorHeartbeatListener(
				tradeMonitorListenerReference);
	}

	private void unregisterTMHeartbeatListenerReference()
	{

	}

	/**
	 * The same relay is installed with two sources, so health listeners receive updates from both
	 * SystemHealthMonitor and ClientSideProcessor. The source argument is passed through
	 * unchanged.
	 */
	private void registerSystemHealthStatusListenerReference()
	{
		SystemHealthMonitor.getInstance().setSystemHealthStatusListener(
				systemHealthStatusReference);
		ClientSideProcessor.getInstance().setSystemHealthStatusListener(
				systemHealthStatusReference);
	}

	private void unregisterSystemHealthStatusListenerReference()
	{

	}

	//---------------- Validator listeners registered with ClientSideProcessor --------

	private Set<ValidatorListener> validatorListeners = java.util.Collections
			.synchronizedSet(new LinkedHashSet<ValidatorListener>());

	/**
	 * One instance is added to ClientSideProcessor. It forwards the order, cancel and replace
	 * validation results to each registered ValidatorListener in registration order.
	 */
	private class ValidatorListenerReference extends AbstractValidatorListener
	{
		@Override
		public void handleOrders(ValidatorResult vr)
		{
			synchronized (validatorListeners)
			{
				Iterator<ValidatorListener> iter = validatorListeners
						.iterator();
				while (iter.hasNext())
				{
					iter.next().handleOrders(vr);
				}
			}
		}

		@Override
		public void handleOrderCancels(ValidatorResult vr)
		{
			synchronized (validatorListeners)
			{
				Iterator<ValidatorListener> iter = validatorListeners
						.iterator();
				while (iter.hasNext())
				{
					iter.next().handleOrderCancels(vr);
				}
			}
		}

		@Override
		public void handleOrderReplaces(ValidatorResult vr)
		{
			synchronized (validatorListeners)
			{
				Iterator<ValidatorListener> iter = validatorListeners
						.iterator();
				while (iter.hasNext())
				{
					iter.next().handleOrderReplaces(vr);
				}
			}
		}
	}

	private ValidatorListenerReference validatorListenerReference = new ValidatorListenerReference();

	// add Validator Listener
	public void addValidatorListener(ValidatorListener validatorListener)
	{
		synchronized (validatorListeners)
		{
			// The relay is added to ClientSideProcessor only when the first validator listener
			// arrives.
			if (validatorListeners.size() == 0)
			{
				ClientSideProcessor.getInstance().addValidatorListener(
						validatorListenerReference);
			}
			validatorListeners.add(validatorListener);
		}
	}

	// remove Validator Listener
	public void removeValidatorListener(ValidatorListener validatorListener)
	{
		synchronized (validatorListeners)
		{
			validatorListeners.remove(validatorListener);
			// The relay is removed from ClientSideProcessor once the last validator listener is
			// gone. It is added again on the next first registration.
			if (validatorListeners.size() == 0)
			{
				ClientSideProcessor.getInstance().removeValidatorListener(
						validatorListenerReference);
			}
		}
	}
}
