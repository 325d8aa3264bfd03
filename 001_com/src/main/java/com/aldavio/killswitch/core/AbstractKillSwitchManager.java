/*
 * Shared base for the kill-switch managers. The six no-argument actions forward to their
 * RequestInfo overloads, passing one RequestInfo built in the constructor from the current user id
 * and the local host address. A listener on the "KILL_SWITCH" topic keeps only objects aimed at
 * "ALL" or at this user. It turns each into a message, status or ticket-cancel event. Events go to
 * the registered listeners asynchronously, on one background thread. Status lives in cachedStatus:
 * subclasses change it through updateStatus, and callers read it only as a copy.
 */
package com.aldavio.killswitch.core;

import com.brirador.basketserver.SharedObjectEventManager;
import com.brirador.sahara.communicator.ZConnection;
import com.brirador.utils.Log;
import com.brirador.utils.SharedObject;
import com.brirador.utils.UserTopicObjectListener;
import com.aldavio.killswitch.core.listeners.KillSwitchListener;
import com.aldavio.killswitch.data.KillSwitchEvent;
import com.aldavio.killswitch.data.KillSwitchSharedObject;
import com.aldavio.killswitch.data.KillSwitchStatus;
import com.aldavio.killswitch.data.RequestInfo;
import com.aldavio.killswitch.data.StatusKey;
import com.aldavio.killswitch.data.UserInfo;

import java.io.Serializable;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Contains common components that are used by both KillSwitch Sever and Client
 * 
 *
 */
public abstract class AbstractKillSwitchManager implements
		KillSwitchRequestManager {
	
	/** User related info **/
	private UserInfo userinfo = null;
	
	/** The Request info **/
	private RequestInfo reqInfo = null;
	
	/** Store the listeners */
	private final Set<KillSwitchListener> listeners = new LinkedHashSet<KillSwitchListener>();
	
	/** Service to fire events */
	private final ExecutorService service = Executors.newSingleThreadExecutor();
	
	/** Store the current user **/
	private final static String CURRENT_USER = ZConnection.getInstance().getUserProfile().getUserId();
	
	/** Stores the kill switch status */
	protected KillSwitchStatus cachedStatus = new KillSwitchStatus();
	
	/** User topic listener **/
	private final UserTopicObjectListener topicListener = new UserTopicObjectListener() {
		
		@Override
		public void handleUserTopicObject(SharedObject sharedObject) {
			
			// Only objects on the KILL_SWITCH topic are cast, so that topic must carry
			// KillSwitchSharedObject instances or the cast throws.
			if(sharedObject.getTopic().equals("KILL_SWITCH")) {
				KillSwitchSharedObject ks = (KillSwitchSharedObject) sharedObject;
				// ks.getTargetUser() is dereferenced before comparing, so the target user must be
				// non-null; CURRENT_USER is fixed once per class load.
				if(ks.getTargetUser().equals("ALL") || CURRENT_USER.equals(ks.getTargetUser())) {
					RequestType reqType = ks.getReqType();
					// A null type means a plain message. Panic, Suspend and Resume are status
					// updates, and the three Cancel types carry tickets. For RequestType.Message
					// both checks are false, so it reaches the log and is dropped.
					if(reqType == null) {
						fireMessageEvent(new KillSwitchEvent(ks.getMessage()));
					} else if(reqType.isStatusUpdate()) {
						// updateStatus runs before getStatus, so the event carries the status
						// after the update; with the base no-op it carries the unchanged cache.
						updateStatus(ks.getUpdateMap());
						fireStatusChangeEvent(new KillSwitchEvent(reqType, getStatus()));
					} else if(reqType.isCancellingTickets()) {
						List<String> tickets = ks.getTickets();
						// A cancel request without a ticket list produces no event at all.
						if(tickets != null) {
						fireCancellingTicket(new KillSwitchEvent(reqType, tickets));
						}
					} else {
						Log.notice(this.getClass().getName(), "handleUserTopicObject", "Ignoring the unknown message received " + ks);
					}
				}
			}
		}
	};

	/**
	 * A registration failure is only logged, so the manager is still built but then receives no
	 * topic events.
	 */
	public AbstractKillSwitchManager() {
		
		//register for kill switch events
		try {
			SharedObjectEventManager.getInstance().addUserTopicListener(new String[] {"KILL_SWITCH"}, topicListener);
		} catch (Exception ex) {
			Log.emergency(this.getClass().getName(), "AbstractKillSwitchManager", "Failed to register for kill switch events", ex);
		}
		
		//Form user info
		try {
			// If the host can't be resolved, the code falls back to loopback, so userinfo is set
			// on both paths.
			userinfo = new UserInfo(CURRENT_USER, InetAddress.getLocalHost().getHostAddress());
		} catch (UnknownHostException e) {
			Log.warning(this.getClass().getName(), "KillSwitchClient", "Failed to retirve ipAddress, setting it to 127.0.0.1");
			userinfo = new UserInfo(CURRENT_USER, "127.0.0.1");
		}
		
		// Every no-argument action below sends this same instance, so all requests from this
		// manager carry the same user info.
		reqInfo = new RequestInfo();
		reqInfo.setUserinfo(userinfo);		
		
	}
	
	/**
	 * These methods are final, so subclasses implement only the RequestInfo overloads.
	 */
	@Override
	public final void cancelOpenBuyOrders() {
		this.cancelOpenBuyOrders(reqInfo);
	}

	@Override
	public final void cancelOpenSellOrders() {
		this.cancelOpenSellOrders(reqInfo);
	}

	@Override
	public final void cancelAllOpenOrders() {
		this.cancelAllOpenOrders(reqInfo);
	}

	@Override
	public final void suspendOutBoundActivity() {
		this.suspendOutBoundActivity(reqInfo);
	}

	@Override
	public final void resumeOutBoundActivity() {
		this.resumeOutBoundActivity(reqInfo);
	}

	@Override
	public final void panic() {
		this.panic(reqInfo);
	}
	

	/**
	 * Add listener to Kill switch manager
	 */
	@Override
	public final void addListener(KillSwitchListener listener) {
		// With set semantics, adding the same listener twice keeps one entry, and removing it once
		// drops it.
		synchronized (listeners) {
			listeners.add(listener);
		}
	}

	/**
	 * Remove the listener.
	 */
	@Override
	public final void removeListener(KillSwitchListener listener) {
		synchronized (listeners) {
			listeners.remove(listener);
		}
	}
	
	@Override
	public final KillSwitchStatus getStatus() {
		// The copy is taken while holding the lock on cachedStatus, so a concurrent update under
		// that lock can't interleave with it.
		synchronized (cachedStatus) {
			return cachedStatus.copy();
		}
	}
	
	/**
	 * Fires the event to the listeners
	 * @param event
	 */
	private final void fireMessageEvent(final KillSwitchEvent event) {
		// The listeners are copied under the lock and the tasks are queued outside it, so
		// listeners added or removed meanwhile don't affect this dispatch. The HashSet snapshot
		// does not keep registration order.
		final Set<KillSwitchListener> listenersRef = new HashSet<KillSwitchListener>();

		synchronized (listeners) {
			listenersRef.addAll(listeners);
		}

		for (final KillSwitchListener listener : listenersRef) {
			// Each listener call is its own task on the single-thread executor. Calls therefore
			// run one at a time, in submission order, off the topic thread, and an exception in
			// one task doesn't cancel the others.
			service.execute(new Runnable() {
				public void run() {
					listener.handleMessage(event);
				}
			});
		}
	}
	
	/**
	 * Fires the event to the listeners
	 * @param event
	 */
	private final void fireStatusChangeEvent(final KillSwitchEvent event) {
		// This uses the same snapshot-and-queue pattern as fireMessageEvent, calling
		// handleStatusUpdate.
		final Set<KillSwitchListener> listenersRef = new HashSet<KillSwitchListener>();

		synchronized (listeners) {
			listenersRef.addAll(listeners);
		}

		for (final KillSwitchListener listener : listenersRef) {
			service.execute(new Runnable() {
				public void run() {
					listener.handleStatusUpdate(event);
				}
			});
		}
	}
	
	/**
	 * Fires the event to the listeners
	 * @param event
	 */
	private final void fireCancellingTicket(final KillSwitchEvent event) {
		// This uses the same snapshot-and-queue pattern, calling handleCancellingTickets.
		final Set<KillSwitchListener> listenersRef = new HashSet<KillSwitchListener>();

		synchronized (listeners) {
			listenersRef.addAll(listeners);
		}

		for (final KillSwitchListener listener : listenersRef) {
			service.execute(new Runnable() {
				public void run() {
					listener.handleCancellingTickets(event);
				}
			});
		}
	}
	
	/**
	 * Update the kill switch status.
	 * Override this method to take appropriate action.
	 * @param updateMap
	 */
	protected void updateStatus(Map<StatusKey, Serializable> updateMap) {
		
	}
	
}
