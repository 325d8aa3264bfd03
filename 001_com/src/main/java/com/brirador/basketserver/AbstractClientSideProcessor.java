/*
 * Applies updates pushed from the basket server to this process's local collections (baskets,
 * waves, symbol statuses, tickets, positions, indications and allocations), and routes inbound
 * order-flow messages to the Inbox or to the MessageBinder singleton. Basket-level handlers look
 * the basket up in ZConnection's basket store and mutate it with the constraint value 2. While the
 * state field is below STATE_READY, emergency logs are suppressed and incoming message beans are
 * pruned of entries whose basket or ticket does not fit the local collections. Server, object and
 * validator listeners sit in synchronized lists that are walked under the list's own lock.
 * Connection loss and HA server status changes become StatusInfo events for the server listeners.
 */
package com.brirador.basketserver;

import com.brirador.base.Allocation;
import com.brirador.base.AllocationAccount;
import com.brirador.base.Basket;
import com.brirador.base.BasketEvent;
import com.brirador.base.BasketException;
import com.brirador.base.BasketSymbolStatus;
import com.brirador.base.EditBSS;
import com.brirador.base.EditBasket;
import com.brirador.base.EditMessage;
import com.brirador.base.EditPosition;
import com.brirador.base.EditWSS;
import com.brirador.base.EditWave;
import com.brirador.base.MessageBean;
import com.brirador.base.MessageEditedEvent;
import com.brirador.base.Position;
import com.brirador.base.PositionEvent;
import com.brirador.base.PositionImpl;
import com.brirador.base.PositionKey;
import com.brirador.base.Ticket;
import com.brirador.base.Wave;
import com.brirador.base.WaveSymbolStatus;
import com.brirador.config.validators.ValidatorListener;
import com.brirador.config.validators.ValidatorResult;
import com.brirador.events.SystemEventManager;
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
import com.brirador.message.Message;
import com.brirador.message.OrderCancel;
import com.brirador.message.OrderList;
import com.brirador.message.OrderReplace;
import com.brirador.message.OrderStatus;
import com.brirador.message.RejectMessage;
import com.brirador.message.TicketMessage;
import com.brirador.message.ZOrder;
import com.brirador.neuron.client.StatusInfo;
import com.brirador.sahara.communicator.ZConnection;
import com.brirador.server.IFixConnection;
import com.brirador.server.IFixConnectionStatus;
import com.brirador.server.SystemHealthStatusListener;
import com.brirador.server.TradeMonitorHeartbeatListener;
import com.brirador.utils.BasketCollection;
import com.brirador.utils.FixEngineStateInfo;
import com.brirador.utils.Inbox;
import com.brirador.utils.Log;
import com.brirador.utils.ObjectListener;
import com.brirador.utils.SharedObject;
import com.brirador.utils.TicketCollection;
import com.brirador.utils.TicketUtility;
import com.brirador.utils.iois.IndicationCollection;
import com.brirador.utils.iois.IndicationCounter;
import com.brirador.utils.properties.PropertyFile;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.apache.commons.lang.StringUtils;

/**
 * Declared abstract, although every method here has a body; the protected per-type handlers, such
 * as processInboundOrder(MessageBean) or createWave, are the hooks a subclass can override while
 * keeping the dispatch in processInboundMessages and processOutboundMessages.
 */
public abstract class AbstractClientSideProcessor {

	/**
	 * The three load states are ordered 0, 1, 2. Only STATE_READY changes behaviour in this class:
	 * it enables emergency logging, lets allocation-account updates through for unknown baskets,
	 * and turns off the pruning of message beans.
	 */
	public static final int STATE_BEFORE_LOADING = 0 ;

	public static final int STATE_LOADING = 1 ;

	public static final int STATE_READY = 2 ;

	/**
	 * Object listeners, walked newest-first by processObject while holding the list's own monitor.
	 * The monitor is the same one that synchronizedList uses internally for add and remove.
	 */
	protected java.util.List<ObjectListener> objectListenerArrayList = java.util.Collections.synchronizedList(new ArrayList());

	/**
	 * Receivers of StatusInfo and BasketServerEvent notifications. Every broadcast holds this
	 * list's monitor and reads the size once before looping.
	 */
	private java.util.List<BasketServerListener> serverListeners = java.util.Collections.synchronizedList(new ArrayList());

	/**
	 * Gate for the inbound order-like handlers. When false, those handlers still log the message
	 * but do not pass it to the MessageBinder. Executions, cancel rejects, tickets and list
	 * statuses bypass the gate.
	 */
	protected boolean acceptInboundOrders = true;
	/**
	 * Starts true, so the first connectionToBasketServerLost call counts as a transition and is
	 * reported. It is flipped only inside the two synchronized connection methods.
	 */
	protected boolean connected = true;

	private IFixConnection fixConnection;

	private TradeMonitorHeartbeatListener tradeMonitorHeartbeatListener;

	private SystemHealthStatusListener systemHealthStatusListener;

	private String className = "AbstractClientSideProcessor";

	/**
	 * Volatile because the message-handling threads read it while setState is called from
	 * elsewhere. Without it, a reader could keep seeing a loading state after the collections are
	 * ready.
	 */
	private volatile int state = STATE_BEFORE_LOADING ;

	protected ITestMessageListener testMessageListener;

	// set this to null
	private HAState lastServer0Status = null;
	// set this to null
	private HAState lastServer1Status = null ;

	/**
	 * Registers a server status listener only in HA mode; outside HA mode construction does
	 * nothing. The listener turns each pair of server0/server1 states into one StatusInfo for the
	 * server listeners.
	 */
	public AbstractClientSideProcessor()
	{
		if (PropertyFile.getInstance().isHA())
		{
			ServerStatusSource.getInstance().addServerStatusListener( new IServerStatusListener() {

				public void handleServerStatus(ServerStatusEvent serverStatusEvent) {

					// Both statuses are dereferenced straight away, so each event is expected to
					// carry entries keyed "server0" and "server1".
					HAServerStatus serverStatus0 = serverStatusEvent.getStatus("server0");
					HAServerStatus serverStatus1 = serverStatusEvent.getStatus("server1");

					// The last seen state of each server is compared by reference. A report is
					// produced only when at least one of the two states differs from the previous
					// event, so repeated identical events are silent.
					if ((lastServer0Status!= serverStatus0.getState())
							|| (lastServer1Status!= serverStatus1.getState()))
					{
						//we report status using lines like this:
						// "server0 (xx.xx.xx.xx) is PRIMARY. server1 (yy.yy.yy.yy) is SECONDARY." or
						// "server0 (xx.xx.xx.xx) is PRIMARY. server1 (yy.yy.yy.yy) is DOWN."
						// "server1 (yy.yy.yy.yy) is PRIMARY. server0 (xx.xx.xx.xx) is DOWN."

						lastServer0Status = serverStatus0.getState();
						// The new states are recorded before the message is built, so an exception
						// thrown by a listener further down does not cause the same change to be
						// reported again.
						lastServer1Status = serverStatus1.getState();

						String connectedTo = null;
						String otherServer = null;
						String connectedToIP = null;
						String otherServerIP = null;

						// Only server0 being PRIMARY selects it. In every other case, including
						// when both states are UNKNOWN, server1 is named as the connected server
						// and server0 as the other one.
						if (serverStatus0.getState()==HAState.PRIMARY)
						{
							connectedTo = "server0";
							connectedToIP = serverStatus0.getHost();

							otherServer = "server1" ;
							otherServerIP = serverStatus1.getHost() ;
						}
						else
						{
							connectedTo = "server1" ;
							connectedToIP = serverStatus1.getHost();

							otherServer = "server0" ;
							otherServerIP = serverStatus0.getHost() ;
						}

						StatusInfo statusInfo = null;

						// The status code follows from how many states are UNKNOWN. Both unknown
						// gives 0 with a connecting message. Neither unknown gives 2 with
						// PRIMARY/SECONDARY. Exactly one unknown gives 1 with DOWN. Example:
						// server0 PRIMARY on host A and server1 UNKNOWN on host B yields code 1
						// and "server0 (A) is PRIMARY. server1 (B) is DOWN."
						if (serverStatus0.getState()==HAState.UNKNOWN
								&& serverStatus1.getState()==HAState.UNKNOWN)
						{
							statusInfo = new StatusInfo(0,"Attempting to connect to primary server...");
						}
						else if ((serverStatus0.getState()!=HAState.UNKNOWN)
								&& (serverStatus1.getState()!=HAState.UNKNOWN))
						{
							statusInfo = new StatusInfo(2,connectedTo + " (" + connectedToIP + ") is PRIMARY. " + otherServer + " (" + otherServerIP + ") is SECONDARY.");
						}
						else
						{
						// the other server is down
							statusInfo = new StatusInfo(1,connectedTo + " (" + connectedToIP + ") is PRIMARY. " + otherServer + " (" + otherServerIP + ") is DOWN.");
						}
						// The list's own monitor is held so that addServerListener, which locks
						// the same object, cannot change the list while it is being walked.
						synchronized (serverListeners)
						{
							int size=serverListeners.size();
							for (int i=0;i< size;i++)
							{
								serverListeners.get(i).onBasketServerStatusEvent(statusInfo);
							}
						}
					}
				}});
		}
	}

	/* This listener is added to send the message to test system
	 * regarding the messages received
	 */
	public void setTestMessageListener(ITestMessageListener testMessageListener)
	{
		this.testMessageListener = testMessageListener;
	}

	//Client and Proxy side state is maintained to handle the notification of Collection attrition till the state is STATE_READY
	public int getState()
	{
		// Read without locking; the volatile field keeps the value current across threads.
		return state;
	}

	/**
	 * Callers drive the 0 → 1 → 2 progression. Once state is STATE_READY, any beans that arrived
	 * early are no longer filtered, so it should be set only after processCollections has
	 * populated the stores.
	 */
	public void setState(int state)
	{
		this.state = state;
	}

	/**
	 * Emergencies during loading are dropped rather than logged. While collections are still
	 * arriving, a missing basket is expected, and only after loading does it mean a real
	 * inconsistency.
	 */
	private void logEmergency(String className,String methodName,String message)
	{
		//log emergency only if collection load is completed.
		if(state == STATE_READY )
			Log.emergency(className,methodName,message);
	}

	/**
	 * Baskets are processed in array order. A throw from one basket stops the remaining ones, and
	 * the throw propagates to the caller.
	 */
	public void processBasket(Basket[] b)
	throws Throwable
	{
		int length=b.length;
		for (int i=0;i<length;i++)
		{
			processBasket(b[i]);
		}
	}

	/**
	 * The basket's outbound and inbound tickets are flushed first. A basket whose ID is already in
	 * the store is not re-added; only an emergency is recorded, and only when the state is ready.
	 */
	public void processBasket(Basket b)
	throws Throwable
	{
		Log.notice(className,"processBasket(Basket)",
				"Received Basket. basketid:"+b.getID());

		//Flush the basket's outbound and inbound tickets before adding it.
		flushTicketsFromBasket(b);

		BasketCollection basketCollection=ZConnection.getBasketStore();
		if (!basketCollection.containsKey(b.getID()))
		{
			// The order of these steps matters. Wave and ticket parents are linked first, then
			// inbound tickets are re-parented (swapping in Inbox copies where they exist), then
			// the basket is added with constraint 2. Only after that is the Inbox told to drop its
			// references, so the tickets are never without a holder.
			initializeBasket(b);
			processInboundTickets(b);
			basketCollection.add(b,2);
			deleteTicketFromInbox(b.getInboundTickets());
		} else{
			logEmergency(className,"processBasket",
					"An existing Basket is sent from BasketServer. ID: " + b.getID());
		}
	}

	/**
	 * Collects the IDs of the basket's inbound tickets that the Inbox still holds, and reports
	 * them through basketCreated in a single call. If none are held, the Inbox is not called at
	 * all.
	 */
	private void deleteTicketFromInbox(Ticket[] t)
	{
		ArrayList ticketIDList = new ArrayList();
		Inbox inbox = Inbox.getInstance();
		int length = t.length;
		for(int i=0;i<length;i++)
		{
			if (inbox.containsTicket(t[i].getID()))
				ticketIDList.add(t[i].getID());
		}

		// If any ticket has its reference in the inbound collection then Notify
		// the inbox so that it removes the reference of the Ticket from the inbound
		// collection.
		if(ticketIDList.size()>0){
			Inbox.getInstance().basketCreated((String[]) ticketIDList.toArray(new String[0]));
		}
	}


	/**
	 * Attaches a wave to its already-loaded basket. Parents are set wave-to-basket and
	 * ticket-to-wave, then the wave is added to the basket, its tickets are registered in the
	 * ticket and outbound order list stores, and fireExecuted is called last, once the wave is
	 * fully wired.
	 */
	public void processWave(Wave w)
	throws Throwable
	{
		Log.notice(className,"processWave(Wave)",
				"Received Wave. waveid:"+w.getID());

		Basket b=ZConnection.getBasketStore().get(w.getBasketID());

		if (b!=null)
		{
			Vector tickets=w.getTickets();
			w.setParent(b);
			int size=tickets.size();
			for (int i=0;i<size;i++)
			{
				Ticket t=(Ticket)tickets.get(i);
				t.setParent(w);
			}
			b.addWave(w);
			// The two store additions are skipped for a wave with no tickets; the wave is still
			// added to the basket and still fires executed.
			if(tickets.size()>0){
				ZConnection.getTicketStore().add(tickets);
				ZConnection.getOutboundOrderListCollection().add(tickets);
			}
			b.fireExecuted(w);
		}else{
			logEmergency(className,"processWave",
					"Basket doesn't exist for wave received from BasketServer. WaveID: " + w.getID());
		}
	}

	/**
	 * Each wave is handled independently by the single-wave overload. A throw stops the rest of
	 * the batch.
	 */
	public void processWave(Wave[] waves)
	throws Throwable
	{
		Log.notice(className,"processWave(Wave[])",
				"Received Wave. waveCount:"+waves.length);

		int length=waves.length;
		for (int i=0;i<length;i++)
		{
			processWave(waves[i]);
		}
	}

	/**
	 * Inbound tickets on the new symbol status are re-parented to the basket before addSymbol is
	 * called with true, so any listener that reacts to the addition sees tickets already linked to
	 * the basket.
	 */
	public void basketSymbolAdded(String basketid, BasketSymbolStatus bss,String basketType)
	throws Throwable
	{
		Log.notice(className,"basketSymbolAdded(basketid, bss,baskettype)",
				"Received BSS. basketid:"+basketid+ " symbol:"+bss.getSymbol());

		Basket b=ZConnection.getBasketStore().get(basketid);

		if (b!=null)
		{
			processInboundTickets(b,new BasketSymbolStatus[]{bss});
			b.addSymbol(bss,true);
		}else{
			logEmergency(className,"basketSymbolAdded(BasketSymbolStatus bss)",
					"Basket doesn't exist for deleting BSS received from BasketServer, BasketID: " + basketid);
		}
	}

	/**
	 * Same as the single-symbol overload, but the whole array is re-parented and then added in one
	 * addSymbols call.
	 */
	public void basketSymbolAdded(String basketid, BasketSymbolStatus[] bss,String basketType)
	throws Throwable
	{
		Log.notice(className,"basketSymbolAdded(basketid, bss[],baskettype)",
				"Received BSS[]. basketid:"+basketid+" symbolCount:"+bss.length);

		Basket b=ZConnection.getBasketStore().get(basketid);
		if (b!=null)
		{
			processInboundTickets(b,bss);
			b.addSymbols(bss,true);
		}else{
			logEmergency(className,"basketSymbolAdded(BasketSymbolStatus[] bss)",
					"Basket doesn't exist for adding BSS objects received from BasketServer, BasketID: " + basketid);
		}
	}

	/**
	 * A BasketException from removeSymbol, for example for a symbol the basket does not hold, is
	 * logged as an error and swallowed; any other Throwable propagates to the caller.
	 */
	public void basketSymbolDeleted(String basketid, String symbol,String basketType)
	throws Throwable
	{
		Log.notice(className,"basketSymbolDeleted(basketid, symbol,baskettype)",
				"Received BSS[]. basketid:"+basketid+" symbol:"+symbol);

		Basket b=ZConnection.getBasketStore().get(basketid);

		if (b!=null)
		{
			try
			{
				b.removeSymbol(symbol,true);
			}catch(BasketException e){
				Log.error(className,"basketSymbolDeleted(String basketid, String symbol)", e.getMessage());
			}
		}else{
			logEmergency(className,"basketSymbolDeleted(String basketid, String symbol)",
					"Basket doesn't exist for deleting Symbol received from BasketServer, BasketID: " + basketid);
		}
	}

	/**
	 * The symbol list is logged in full through Arrays.toString before the removal. A
	 * BasketException from removeSymbols is logged and not rethrown.
	 */
	public void basketSymbolDeleted(String basketid, String[] symbol,String basketType)
	throws Throwable
	{
		Log.notice(className,"basketSymbolDeleted(basketid, symbol[],baskettype)",
				"Received BSS[]. basketid:"+basketid+" symbolCount:"+symbol.length);
		Log.notice(className,"basketSymbolDeleted(basketid, symbol[],baskettype)",
				"Symbol(s) to be deleted: " + Arrays.toString(symbol) +
				". Basket ID: " + basketid);

		Basket b=ZConnection.getBasketStore().get(basketid);

		if (b!=null)
		{
			try
			{
				b.removeSymbols(symbol,true);
			}catch(BasketException e){
				Log.error(className,"basketSymbolDeleted(String basketid, String[] symbol)", e.getMessage());
			}
		}else{
			logEmergency(className,"basketSymbolDeleted(String basketid, String[] symbol)",
					"Basket doesn't exist for deleting Symbols received from BasketServer, BasketID:" + basketid);
		}
	}

	/**
	 * An unknown basket ID returns without any log beyond the notice. The isArchived flag is only
	 * logged and does not change the removal.
	 */
	public void basketDeleted(String basketid,boolean isArchived)
	throws Throwable
	{
		Log.notice(className,"basketDeleted(basketid, isArchived)",
				"Received BasketDeleted. basketid:"+basketid+ " isArchived:"+isArchived);
		Basket b=ZConnection.getBasketStore().get(basketid);
		if (b == null){
			return;
		}

		try{
			ZConnection.getBasketStore().remove(b, 2);
		}catch(BasketException e){
			Log.error(className,"basketDeleted",e);
		}
	}

	/**
	 * The store's monitor is held across the lookups and the bulk removal, so other code
	 * synchronizing on the store sees either all of the found baskets or none of them. Unknown IDs
	 * are skipped, and remove is not called when none of the IDs were found.
	 */
	public void basketDeleted(String[] basketid,boolean isArchived)
	throws Throwable
	{
		Log.notice(className,"basketDeleted(basketid[], isArchived)",
				"Received BasketDeleted. basketidCount:"+basketid.length+" isArchived:"+isArchived);
		Log.notice(className,"basketDeleted(basketid[], isArchived)",
				"Basket(s) to be deleted are: " + Arrays.toString(basketid));

		try
		{
			int length = 0;
			Basket b = null;
			ArrayList baskets = new ArrayList();
			BasketCollection basketCollection = ZConnection.getBasketStore();
			synchronized (basketCollection){
				length=basketid.length;
				for (int i=0;i<length;i++)
				{
					b=basketCollection.get(basketid[i]);
					if (b!=null)
						baskets.add(b);
				}
				if (baskets.size() > 0){
					basketCollection.remove((Basket[])baskets.toArray(new Basket[0]),2);
				}
			}
		}catch(BasketException e){
			Log.error(className,"basketDeleted",e);
		}
	}

	/**
	 * Wraps the edit in a BasketEvent with constraint 2 and applies it to the stored basket. Any
	 * Exception from the edit is logged and swallowed, so the caller never sees a failed edit.
	 */
	public void basketEdited(String basketid, EditBasket editBasket,String basketType)
	throws Throwable
	{
		Log.notice(className,"basketEdited(basketid, editBasket, baskettype)",
				"Received EditBasket. basketid:"+basketid);

		Basket b=ZConnection.getBasketStore().get(basketid);

		if (b!=null)
		{
			try
			{
				BasketEvent basketEvent=new BasketEvent(b,editBasket);
				basketEvent.setConstraint(2);
				b.edit(editBasket,basketEvent);

			}catch(Exception e){
				Log.error(className,"basketEdited( basketid, editBasket ,baskettype)",e);
			}
		}else{
			logEmergency(className,"basketEdited",
					"Basket doesn't exist for editing, ID:" + basketid);
		}
	}

	/**
	 * The current symbol status is found through the value stored under key "a" in the edit. That
	 * status, together with the edit, forms the event, so an absent symbol gives the event a null
	 * status rather than an early exit.
	 */
	public void basketSymbolEdited(String basketid, EditBSS editBSS,String basketType)
	throws Throwable
	{
		Log.notice(className,"basketSymbolEdited(basketid, EditBSS, baskettype)",
				"Received EditBSS. basketid:"+basketid+" New Symbol:"+editBSS.getNewSymbol());

		Basket b=ZConnection.getBasketStore().get(basketid);

		if (b!=null)
		{
			try
			{
				BasketEvent basketEvent=new BasketEvent(b,b.getSymbol((String)editBSS.get("a")),editBSS);
				basketEvent.setConstraint(2);
				b.edit(editBSS,basketEvent);

			}catch(Exception e){
				Log.error(className,"basketSymbolEdited(String basketid, EditBSS editBSS)",e);
			}
		}else{
			logEmergency(className,"basketSymbolEdited",
					"Basket doesn't exist for editing symbol, ID:" + basketid);
		}
	}

	/**
	 * Edits for symbols the basket does not yet hold are turned into new symbols first; the rest
	 * are applied as one batch edit. Example: a basket holding IBM that receives edits for IBM and
	 * MSFT adds MSFT through addSymbol and edits only IBM.
	 */
	public void basketSymbolEdited(String basketid, EditBSS[] editBSS, String basketType)
	throws Throwable
	{
		Log.notice(className, "basketSymbolEdited(basketid, EditBSS[], baskettype)",
				"Received EditBSS[]. basketid:"+basketid+" SymbolCount:"+editBSS.length);

		Basket b=ZConnection.getBasketStore().get(basketid);
		if (b!=null)
		{
			try
			{
				//Split the edits into symbols already in the basket and
				//symbols that have to be added first.
				List newEditBSS = new ArrayList();
				List existEditBSS = new ArrayList();
				int length = editBSS.length;
				for(int i=0;i<length;i++){
					if(b.getSymbol((String) editBSS[i].get("a")) != null)
						existEditBSS.add(editBSS[i]);
					else
						newEditBSS.add(editBSS[i]);
				}
				// The parameter is reassigned to hold just the edits for existing symbols, so
				// later uses of editBSS see the filtered array.
				editBSS = (EditBSS[])existEditBSS.toArray(new EditBSS[0]);
				EditBSS[] newEditBSSArray = (EditBSS[])newEditBSS.toArray(new EditBSS[0]);

				if(newEditBSSArray. length > 0)
					addSymbol(b,newEditBSSArray);

				// bssArray is filled index-for-index with editBSS, so element i of the status
				// array belongs to element i of the edit array within the single event.
				if(editBSS.length > 0){
					BasketSymbolStatus[] bssArray = new BasketSymbolStatus[editBSS.length];
					length = editBSS.length;
					for(int i=0;i<length; i++){
						bssArray[i] = b.getSymbol((String) editBSS[i].get("a"));
					}
					BasketEvent basketEvent=new BasketEvent(b,bssArray,editBSS);
					basketEvent.setConstraint(2);
					b.edit(editBSS,basketEvent);
				}
			}catch(Exception e){
				Log.error(className,"basketSymbolEdited(String basketid, EditBSS[] editBSS)",e);
			}
		}else{
			logEmergency(className,"basketSymbolEdited",
					"Basket doesn't exist for editing symbols, ID:" + basketid);
		}

	}

	/**
	 * Builds BasketSymbolStatus objects from edits for symbols that are not yet in the basket,
	 * then adds them the same way basketSymbolAdded does: inbound tickets are parented first, then
	 * addSymbols is called with true.
	 */
	private void addSymbol(Basket b, EditBSS[] editBSSArray ) throws Exception
	{

		List bssList = new ArrayList();
		for(int i=0; i<editBSSArray.length; i++){
			
			EditBSS editBSS = editBSSArray[i];
			String basketType = b.getBasketType();
			
			// A basket type string equal to "1" creates statuses with type 1. Any other value
			// creates them with type 2.
			if (basketType.equals(Integer.toString(1)))
				bssList.add(com.aldavio.base.BasketProcessUtilities.createBasketSymbolStatus(editBSS,1));
			else
				bssList.add(com.aldavio.base.BasketProcessUtilities.createBasketSymbolStatus(editBSS,2));
		}
		BasketSymbolStatus[] bssArray = (BasketSymbolStatus[]) bssList.toArray(new BasketSymbolStatus[0]);

		Log.notice(className,"addSymbol(Basket b, EditBSS[] editBSSArray)",
				"Received EditBSS[]. basketid:"+b.getID()+" symbolCount:"+editBSSArray.length);

		if (b != null)
		{
			processInboundTickets(b, bssArray);
			b.addSymbols(bssArray, true);
		}else
        	logEmergency(className,"addSymbol(Basket b, EditBSS[] editBSSArray)",
                         "Basket doesn't exist for adding BSS objects received from BasketServer, BasketID: " + b.getID());
	}


	/**
	 * Passed to the AllocationController when the basket is known, or when loading has finished
	 * even if it is not. During loading, an update for a basket that has not arrived yet is
	 * dropped. subid is only used as part of the signature.
	 */
	public void basketAllocationAccountAdded(String subid, String basketid, AllocationAccount allocationAccount)
	throws Throwable
	{
		Log.notice(className,"basketAllocationAccountAdded(subid, basketid, allocationAccount)",
				"Received AllocationAccount. basketid:"+basketid+ " allocationAccount:"+allocationAccount.toString());

		if(ZConnection.getBasketStore().get(basketid)!=null
				|| state==STATE_READY){
			com.brirador.neuron.client.AllocationController.basketAllocationAccountAdded(basketid, allocationAccount);
		}
	}

	/**
	 * Same gating as the add case: a known basket, or a ready state.
	 */
	public void basketAllocationAccountEdited(String subid, String basketid, AllocationAccount allocationAccount)
	throws Throwable
	{
		Log.notice(className,"basketAllocationAccountEdited(subid, basketid, allocationAccount)",
				"Received AllocationAccount. basketid:"+basketid+ " allocationAccount:"+allocationAccount.toString());

		if(ZConnection.getBasketStore().get(basketid)!=null
				|| state==STATE_READY){
			com.brirador.neuron.client.AllocationController.basketAllocationAccountEdited(basketid, allocationAccount);
		}
	}

	/**
	 * Same gating as the add case. The whole list is passed on and its size is logged.
	 */
	public void basketAllocationAccountsDeleted(String subid, String basketid, List allocationAccountList)
	throws Throwable
	{
		Log.notice(className,"basketAllocationAccountsDeleted(subid, basketid, allocationAccountList)",
				"Received AllocationAccount. basketid:"+basketid+ " size:"+allocationAccountList.size());

		if(ZConnection.getBasketStore().get(basketid)!=null
				|| state==STATE_READY){
			com.brirador.neuron.client.AllocationController.basketAllocationAccountsDeleted(basketid, allocationAccountList);
		}
	}

	/**
	 * No lookup is done here; the received positions are wrapped in one PositionEvent and fired on
	 * the position collection.
	 */
	public void processOpeningPosition(String subID, Position[] position)
	throws Throwable
	{
		Log.notice(className,"processOpeningPosition(subid, position[])",
				"Received Position. PositionCount:"+position.length);

		ZConnection.getPositionCollection().firePositionAdded(new PositionEvent(position));
	}

	/**
	 * Each edit is matched to a stored position through a key built from customer, account,
	 * strategy and symbol. Edits with no stored position are left out of the positions array,
	 * while the full edit array still goes into the event, so the two arrays can differ in length.
	 */
	public void openingPositionEdited(String subID, EditPosition[] editPosition)
	throws Throwable
	{
		Log.notice(className,"openingPositionEdited(subid, EditPosition[])",
				"Received Position. PositionCount:"+editPosition.length);

		ArrayList positions = new ArrayList();
		int length=editPosition.length;
		for (int i=0;i<length;i++){
			PositionKey pkey=new PositionKey(editPosition[i].getCustomer(),
					editPosition[i].getAccount(),
					editPosition[i].getStrategy(),
					editPosition[i].getSymbol());
			PositionImpl posImpl = (PositionImpl)ZConnection.getPositionCollection().get(pkey);
			if(posImpl!=null)
				positions.add(posImpl);
		}

		ZConnection.getPositionCollection()
		.firePositionEdited(new PositionEvent((PositionImpl[])positions.toArray(new PositionImpl[0]),editPosition));
	}
	/**
	 * The keys are passed straight to the collection, which decides how to treat keys it does not
	 * hold.
	 */
	public void openingPositionDeleted(String subID, PositionKey[] positionKeys)
	throws Throwable
	{
		Log.notice(className,"openingPositionDeleted(subid, PositionKey[])",
				"Received Position. PositionCount:"+positionKeys.length);

		ZConnection.getPositionCollection().firePositionDeleted(positionKeys);
	}

	/**
	 * Any Exception from the indication store is logged and swallowed, so a failed removal is not
	 * reported to the sender.
	 */
	public void ioiDeleted(IOI[] iois)
	throws Throwable
	{
		Log.notice(className,"ioiDeleted(iois[])",
				"Received ioiDeleted. ioiCount:"+iois.length);

		try
		{
			ZConnection.getIndicationStore().removeIndication(iois);
		}catch(Exception e){
			Log.error(className,"ioiDeleted",e);
		}
	}

	// Clears the global IOI summary counts.
	public void ioiDeleted(){
		// Takes no IDs; the whole global summary is cleared, not individual indications.
		Log.notice(className,"ioiDeleted()",
				"Received ioiDeleted Notification.");

		IndicationCounter.getGlobalCount().cleanIOISummary();
	}

	/**
	 * API to handle the unsolicited message deletion from the cache
	 * and notify the listeners listening to this event.
	 * @param executions executions which are to be deleted from the cache
	 */
	public void unsolicitedMessageDeleted(Execution[] executions){
		// The array is wrapped as a fixed-size list view and handed to the unsolicited message
		// store in a single call.
		Log.notice(className,"unsolicitedExecutionDeleted()",
				"Received unsolicitedExecutionDeleted Notification.");
		ZConnection.getUnsolicitedMessageStore().removeExecution(Arrays.asList(executions));
	}

	/**
	 * Each cancel is attached to the outbound ticket named by its TicketID, and fireMessageBound
	 * is then raised on the ticket store so listeners see the pairing. The lookup result is used
	 * directly.
	 */
	protected void processOutboundOrderCancel(MessageBean messageBean)
	throws Throwable
	{
		List ordCanList=messageBean.getMessages();
		int size=ordCanList.size();
		if (size>0)
		{
			Ticket t=null;
			TicketCollection tc=ZConnection.getTicketStore();
			for (int i=0;i<size;i++)
			{
				OrderCancel oc=(OrderCancel)ordCanList.get(i);
				t=tc.get(oc.TicketID);
				t.addOrderCancel(oc);
				tc.fireMessageBound(t,oc);
			}
		}
	}

	/**
	 * Binding is delegated to the MessageBinder with a null third argument instead of being
	 * attached directly as cancels are. The bound event is fired afterwards either way.
	 */
	protected void processOutboundOrderReplace(MessageBean messageBean)
	throws Throwable
	{
		List ordRepList=messageBean.getMessages();
		int size=ordRepList.size();
		if (size>0)
		{
			Ticket t=null;
			TicketCollection tc=ZConnection.getTicketStore();
			for (int i=0;i<size;i++)
			{
				OrderReplace or=(OrderReplace)ordRepList.get(i);
				t=tc.get(or.TicketID);

				com.brirador.base.MessageBinder.getInstance().bindOutboundOrderReplace(t,or, null);
				tc.fireMessageBound(t,or);
			}
		}
	}

	/**
	 * Unlike cancels, there is no check on the list size before looping; an empty bean simply runs
	 * zero iterations.
	 */
	protected void processOutboundOrderStatus(MessageBean messageBean)
	throws Throwable
	{
		List messages=messageBean.getMessages();

		TicketCollection tc=ZConnection.getTicketStore();
		int size=messages.size();
		for (int i=0;i<size;i++)
		{
			OrderStatus os=(OrderStatus)messages.get(i);
			Ticket t=tc.get(os.TicketID);
			t.addOrderStatus(os);
			tc.fireMessageBound(t,os);
		}
	}

	/**
	 * DK trades whose ticket is not in the outbound store are skipped without a log. Found tickets
	 * get the message attached and a bound event.
	 */
	private void processOutboundDKTrade(MessageBean messageBean) throws Throwable {
		List messages = messageBean.getMessages();
		TicketCollection tc = ZConnection.getTicketStore();
		int size = messages.size();
		for (int i = 0; i < size; i++) {
			DKTrade dk = (DKTrade) messages.get(i);
			Ticket ticket = tc.get(dk.TicketID);
			if(ticket != null){
				ticket.addDKTrade(dk);
				tc.fireMessageBound(ticket, dk);
			}
		}
	}

	/**
	 * Every execution goes through the single-message overload, which hands it to the
	 * MessageBinder.
	 */
	private void processOutboundExecution(MessageBean messageBean)
	throws Throwable
	{
		List messages=messageBean.getMessages();
		int size=messages.size();

		for (int i=0;i<size;i++)
		{
			processOutboundExecution((Execution)messages.get(i));
		}
	}

	/**
	 * Each element is cast to CancelReject, so a bean of the wrong type fails on the first
	 * element.
	 */
	private void processOutboundCancelReject(MessageBean messageBean)
	throws Throwable
	{
		List messages=messageBean.getMessages();
		int size=messages.size();

		for (int i=0;i<size;i++)
		{
			processOutboundCancelReject((CancelReject)messages.get(i));
		}
	}

	/**
	 * The second argument to the binder is null on every call in this class.
	 */
	public void processOutboundCancelReject(CancelReject cancelReject) throws Throwable
	{
		com.brirador.base.MessageBinder.getInstance().handleOrderCancelReject(cancelReject, null);
	}

	public void processOutboundExecution(Execution execution)
	throws Throwable
	{
		com.brirador.base.MessageBinder.getInstance().handleExecution(execution, null);
	}

	public void processOutboundReject(RejectMessage reject)
	throws Throwable
	{
		com.brirador.base.MessageBinder.getInstance().handleReject(reject, null);
	}

	/**
	 * Rejects are forwarded one by one in array order; a throw leaves the later rejects unhandled.
	 */
	public void processOutboundReject(RejectMessage[] reject)
	throws Throwable
	{
		int length=reject.length;
		for (int i=0;i<length;i++)
		{
			processOutboundReject(reject[i]);
		}
	}

	protected void processOutboundReject(MessageBean messageBean)
	throws Throwable
	{
		List messages=messageBean.getMessages();
		int size=messages.size();

		for (int i=0;i<size;i++)
		{
			processOutboundReject((RejectMessage)messages.get(i));
		}
	}

	/**
	 * Indications are added to the store one at a time, without holding its lock.
	 * processCollections, by contrast, locks the store for its bulk load.
	 */
	protected void processOutboundIndication(MessageBean messageBean)
	throws Throwable
	{
		List messages=messageBean.getMessages();
		int size=messages.size();

		for (int i=0;i<size;i++)
		{
			ZConnection.getIndicationStore().addIndication((IOI)messages.get(i));
		}
	}

	/**
	 * Sell-side allocations go to the outbound allocation collection and all others to the inbound
	 * one, so the isSellSide flag alone decides where each allocation is stored.
	 */
	protected void processOutboundAllocation(MessageBean messageBean) throws Throwable
	{
		List messages=messageBean.getMessages();
		int size=messages.size();
		for (int i=0; i<size; i++)
		{
			Allocation allocation = (Allocation)messages.get(i);
			if (allocation.isSellSide())
				ZConnection.getOutboundAllocationCollection().add(allocation);
			else
				ZConnection.getInboundAllocationCollection().add(allocation);
		}
	}

	/**
	 * Turns each ZOrder in the bean into a Ticket on an existing wave and copies the order's
	 * quantity, type, price and sent quotes onto the wave's status for that symbol. The tickets
	 * are then stored and attached to the wave. The returned vector is empty when the basket or
	 * the wave is missing.
	 */
	protected List addToWave(MessageBean messageBean) throws Throwable
	{
		String basketid=messageBean.getBasketId();
		String waveid=messageBean.getWaveId();
		List messages=messageBean.getMessages();
		int size=messages.size();

		Ticket t=null;
		Vector tickets=new Vector();

		Basket b=ZConnection.getBasketStore().get(basketid);

		if (b!=null)
		{
			Wave w=b.getWave(waveid);

			if (w != null)
			{
				for (int i=0;i<size;i++)
				{
					t=new Ticket((ZOrder)messages.get(i), w);
					// A wave symbol status must already exist for each order's symbol, because its
					// setters are called on the result without a check.
					WaveSymbolStatus wss=w.getSymbol(t.getSymbol());
					wss.setCommitedShares(t.getOrderQuantity());
					wss.setOrderType(t.getOrdType());
					wss.setLimitPrice(t.getOrderPrice());
					wss.setSentAsk(t.getOrder().AskPx);
					wss.setSentBid(t.getOrder().BidPx);
					wss.setSentAskSize(t.getOrder().AskSize);
					wss.setSentBidSize(t.getOrder().BidSize);
					tickets.add(t);
				}
				// The tickets are registered in the ticket store before they are added to the
				// wave, so anything that looks a ticket up by ID while the wave handles the
				// addition will find it.
				ZConnection.getTicketStore().add(tickets);
				w.addTickets(tickets);

			}else{
				// A missing wave is logged as an emergency directly, regardless of state. A
				// missing basket goes through logEmergency and is silent during loading.
				Log.emergency("className","processOutboundTicket",
						"Wave doesn't exist for adding tickets, waveid:"+waveid);
			}

		}else{
			logEmergency(className,"processOutboundTicket","Basket doesn't exist for adding tickets, ID:"+basketid);
		}
		return tickets;
	}

	/**
	 * Logged only at debug level because indications can arrive in volume. Unlike orders,
	 * indications are not gated by acceptInboundOrders.
	 */
	public void processInboundIndication(IOI ioi)
	throws Throwable
	{
		Log.debug(this.className,"processInboundIndication(IOI)",
				"Received IOI. IOIID"+ioi.IOIID);

		com.brirador.base.MessageBinder.getInstance().handleIndication(ioi, null);
	}

	/**
	 * Allocations are not gated by acceptInboundOrders.
	 */
	public void processInboundAllocation(Allocation allocation)
	throws Throwable
	{
		Log.notice(className,"processInboundAllocation",
				"Received Allocation. AllocID "+allocation.getAllocID());

		com.brirador.base.MessageBinder.getInstance().handleAllocation(allocation, null);
	}

	/**
	 * The notice is written even when acceptInboundOrders is false; in that case the order is then
	 * dropped without any further trace.
	 */
	public void processInboundOrder(ZOrder order)
	throws Throwable
	{
		Log.notice(className,"processInboundOrder(ZOrder order)",
				"Received ZOrder. ClordID"+order.getClOrdID());

		if (acceptInboundOrders)
			com.brirador.base.MessageBinder.getInstance().handleOrder(order,null);

	}

	/**
	 * Follows the same gating rule as inbound orders: logged, then forwarded only while
	 * acceptInboundOrders is true.
	 */
	public void processInboundOrderCancel(OrderCancel orderCancel)
	throws Throwable
	{

		Log.notice(className,"processInboundOrderCancel(OrderCancel orderCancel)",
				"Received OrderCancel. ClordID"+orderCancel.getClOrdID());
		if (acceptInboundOrders)
			com.brirador.base.MessageBinder.getInstance().handleOrderCancelRequest(orderCancel,null);
	}

	public void processInboundOrderReplace(OrderReplace orderReplace)
	throws Throwable
	{
		Log.notice(className,"processInboundOrderReplace(OrderReplace orderReplace)",
				"Received OrderReplace. ClordID"+orderReplace.getClOrdID());

		if (acceptInboundOrders)
			com.brirador.base.MessageBinder.getInstance().handleOrderReplaceRequest(orderReplace, null);
	}

	public void processInboundOrderStatus(OrderStatus orderStatus)
	throws Throwable
	{
		Log.notice(className,"processInboundOrderStatus(OrderStatus orderStatus)",
				"Received OrderStatus. ClordID"+orderStatus.getClOrdID());

		if (acceptInboundOrders)
			com.brirador.base.MessageBinder.getInstance().handleOrderStatusRequest(orderStatus, null);
	}

	public void processInboundDKTrade(DKTrade dkTrade) throws Throwable {
		Log.notice(className,"processInboundDKTrade(DKTrade dkTrade)",
				"Received DKTrade. OrderID "+ dkTrade.getOrderID() + " ExecID " + dkTrade.getExecID());

		if (acceptInboundOrders)
			com.brirador.base.MessageBinder.getInstance().handleDKTrade(dkTrade, null);
	}

	/**
	 * Executions go to the Inbox rather than the MessageBinder and are not gated by
	 * acceptInboundOrders.
	 */
	public void processInboundExecution(Execution execution)
	throws Throwable
	{
		Log.notice(className,"processInboundExecution(Execution execution)",
				"Received Execution. ExecID"+execution.ExecID);

		Inbox.getInstance().handleExecution(execution);
	}

	/**
	 * The Inbox singleton is fetched once and reused for every execution in the array.
	 */
	public void processInboundExecution(Execution[] execution)
	throws Throwable
	{
		Log.notice(className,"processInboundExecution(Execution[] execution)",
				"Received Execution[]. ExecutionCount"+execution.length);

		Inbox inbox=Inbox.getInstance();
		int length=execution.length;

		for (int i=0;i<length;i++)
			inbox.handleExecution(execution[i]);

	}

	/**
	 * Cancel rejects go to the Inbox and are not gated.
	 */
	public void processInboundCancelReject(CancelReject cancelReject)
	throws Throwable
	{

		Log.notice(className,"processInboundCancelReject(CancelReject cancelReject)",
				"Received CancelReject. ClordID"+cancelReject.getClOrdID());

		Inbox.getInstance().handleCancelReject(cancelReject);
	}

	public void processInboundCancelReject(CancelReject[] cancelReject)
	throws Throwable
	{

		Log.notice(className,"processInboundCancelReject(CancelReject[] cancelReject)",
				"Received CancelReject[]. CancelRejectCount:"+cancelReject.length);

		Inbox inbox=Inbox.getInstance();
		int length=cancelReject.length;

		for (int i=0;i<length;i++)
		{
			inbox.handleCancelReject(cancelReject[i]);
		}
	}

	/**
	 * Tickets go to the Inbox ungated.
	 */
	public void processInboundTicket(Ticket ticket)
	throws Throwable
	{
		Log.notice(className,"processInboundTicket(Ticket ticket)",
				"Received Ticket. ticketID:"+ticket.getID());

		Inbox.getInstance().handleTicket(ticket);
	}

	public void processInboundTicket(Ticket[] tickets)
	throws Throwable
	{

		Log.notice(className,"processInboundTicket(Ticket[] tickets)",
				"Received Ticket[]. TicketCount:"+tickets.length);

		// The array is copied into a new ArrayList, because Arrays.asList returns a fixed-size
		// view that the Inbox could not add to or remove from.
		Inbox.getInstance().handleTicket(new ArrayList(Arrays.asList(tickets)));
	}

	/**
	 * Wraps the text in a BasketServerEvent whose source is this processor and passes it to each
	 * server listener in registration order.
	 */
	public void notify(String message)
	{
		BasketServerEvent event=new BasketServerEvent(this, message);

		synchronized(serverListeners)
		{
			int size=serverListeners.size();

			for (int i=0;i<size;i++)
				serverListeners.get(i).handleMessage(event);
		}
	}

	/**
	 * Validator listeners, deduplicated on add and walked newest-first under the list's own
	 * monitor.
	 */
	private List<ValidatorListener> validatorListenersList = java.util.Collections.synchronizedList(new ArrayList());

	/**
	 * A null listener is ignored. The contains check and the add both run under one lock, so
	 * concurrent calls cannot register the same listener twice.
	 */
	public void addValidatorListener(ValidatorListener validatorListener)
	{
		if(validatorListener!=null)
		{
			synchronized (validatorListenersList)
			{
				if (!validatorListenersList.contains(validatorListener))
				{
					validatorListenersList.add(validatorListener);
				}
			}
		}
	}

	public void removeValidatorListener(ValidatorListener validatorListener)
	{
		synchronized (validatorListenersList)
		{
			validatorListenersList.remove(validatorListener);
		}
	}

	/**
	 * Chooses the listener callback from the message type: ORDER, ORDERREPLACE or ORDERCANCEL. Any
	 * other type notifies nobody. Listeners are called from the last registered to the first.
	 */
	@SuppressWarnings("deprecation")
	public void notifyValidatorResult(ValidatorResult vr, short msgType)
	{
		switch(msgType)
		{
		case Message.ORDER :
			synchronized (validatorListenersList)
			{
				for (int i=validatorListenersList.size()-1; i>=0; i--)
				{
					validatorListenersList.get(i).handleOrders(vr);
				}
			}
			break;
		case Message.ORDERREPLACE :
			synchronized (validatorListenersList)
			{
				for (int i=validatorListenersList.size()-1; i>=0; i--)
				{
					validatorListenersList.get(i).handleOrderReplaces(vr);
				}
			}
			break;
		case Message.ORDERCANCEL :
			synchronized (validatorListenersList)
			{
				for (int i=validatorListenersList.size()-1; i>=0; i--)
				{
					validatorListenersList.get(i).handleOrderCancels(vr);
				}
			}
			break;
		}
	}

	/**
	 * A SharedObject goes only to the shared-object manager. Any other object goes to each object
	 * listener, newest first. A listener's Throwable is logged and the loop carries on, so one
	 * failing listener does not stop the others.
	 */
	public void processObject(Object object) throws Throwable
	{
		if (object instanceof SharedObject)
		{
			SharedObjectEventManager.getInstance().notifySharedObjectListeners((SharedObject)object);
		}
		else
		{
			synchronized(objectListenerArrayList)
			{
				for(int i = objectListenerArrayList.size()-1; i >= 0; i --)
				{
					try
					{
						objectListenerArrayList.get(i).handleObject(object);
					}catch(Throwable error){
						com.brirador.utils.Log.error(this.getClass().getName(),"processObject()",error);
					}
				}
			}
		}
	}

	/**
	 * Rebuilds the in-memory links of a basket received from the server. Symbol statuses get the
	 * basket's ID and reference, waves and tickets get their parents, and each wave symbol status
	 * is tied to the basket's status for the same symbol as its status listener.
	 */
	public static void initializeBasket(Basket b)
	{
		Vector statusSymbols = b.getStatusSymbols();
		if(statusSymbols != null)
		{
			populateBSS( b, (BasketSymbolStatus []) statusSymbols.toArray(new BasketSymbolStatus[0]));
		}

		Vector waves=b.getWaves();
		int size=waves.size();

		for (int i=0;i<size;i++)
		{
			Wave w=(Wave)waves.get(i);
			w.setParent(b);

			Vector tickets=w.getChildren();
			int count=tickets.size();

			for (int j=0;j<count;j++)
			{
				((Ticket)tickets.get(j)).setParent(w);
			}

			Vector wssList=w.getStatusSymbols();

			// The size is read on every pass rather than cached, unlike the surrounding loops.
			for (int j=0;j<wssList.size();j++)
			{

				WaveSymbolStatus wss=(WaveSymbolStatus)wssList.get(j);
				wss.setStatusListener(b.getStatusSymbols(wss.getSymbol()));
			}
		}
	}

	/**
	 * Duplicates are ignored, and the check and the add run under the same lock.
	 */
	public void addObjectListener(com.brirador.utils.ObjectListener objectListener)
	{
		synchronized (objectListenerArrayList)
		{
			if (!objectListenerArrayList.contains(objectListener))
			{
				objectListenerArrayList.add(objectListener);
			}
		}
	}

	/**
	 * No explicit lock is needed here: a synchronizedList's remove already locks the list itself,
	 * which is the same monitor the add and processObject methods use.
	 */
	public void removeObjectListener(com.brirador.utils.ObjectListener objectListener)
	{
		objectListenerArrayList.remove(objectListener);
	}

	/**
	 * Synchronized with the reestablished handler, so connected is flipped consistently. The
	 * critical log and the HA reset happen only on the first attempt. A status event is sent only
	 * when the connection was up before this call.
	 */
	public synchronized void connectionToBasketServerLost(String description, long durationBeforeReconnectAttempt, int attemptCount)
	{
		if(attemptCount == 1 )
		{
			Log.critical(this.className,"connectionToBasketServerLost",description);

			//in HA mode on a client, report both servers as unknown
			if (PropertyFile.getInstance().isHA() && !PropertyFile.getInstance().isServer())
			{
				HashMap<String, HAServerStatus> serverStatusMap = new HashMap<String,HAServerStatus>();

				// Both servers are published as UNKNOWN with empty hosts, so the HA status view
				// sees a state change and no longer shows the old primary as current.
				HAServerStatus thisServerStatus = new HAServerStatus("server0", "", HAState.UNKNOWN);
				HAServerStatus otherServerStatus = new HAServerStatus("server1", "", HAState.UNKNOWN);

				serverStatusMap.put("server0", thisServerStatus);
				serverStatusMap.put("server1", otherServerStatus);

				ServerStatusSource.getInstance().onServerStatusEvent(new ServerStatusEvent(serverStatusMap));

			}

		}
		// Only the transition from connected to disconnected produces a report. In HA mode no
		// message is sent from here, because HA status reaches the listeners through server status
		// events instead.
		if (connected)
		{
			connected = false;

			if (!PropertyFile.getInstance().isHA())
			{

				StatusInfo stausInfo = new StatusInfo(0,
						MessageFormat.format("Connection to Basket Server down: {0}", new Object[]
								{description}));

				synchronized(serverListeners)
				{
					int size=serverListeners.size();
					for (int i=0;i<size;i++)
						serverListeners.get(i).onBasketServerStatusEvent(stausInfo);
				}
			}
		}

	}

	/**
	 * The critical log is written on every call, but listeners hear about the recovery only when
	 * connected was false. In HA mode no message is sent from here either.
	 */
	public synchronized void connectionToBasketServerReestablished(String description)
	{
		Log.critical(this.className,"connectionToBasketServerReestablished",description);
		if(!connected)
		{
			connected = true;

			if (!PropertyFile.getInstance().isHA())
			{

				StatusInfo stausInfo = new StatusInfo(2,MessageFormat.format("Connection to Basket Server restored: {0}", new Object[]
				                                                                                                                                    {description}));

				synchronized(serverListeners)
				{
					int size=serverListeners.size();
					for (int i=0;i<size;i++)
						serverListeners.get(i).onBasketServerStatusEvent(stausInfo);
				}
			}
		}
	}

	public void processCollections(Basket[] baskets, Ticket[] inboundTickets, Position[] positions, IOI[] iois) throws Throwable{
		// Any throw is logged and rethrown, and the remaining steps are skipped.
		try
		{
			// Positions are loaded first, then baskets (which take their inbound tickets out of
			// the Inbox), then the remaining inbox tickets, then indications under the store's
			// lock.
			ZConnection.getPositionCollection().firePositionAdded(new PositionEvent(positions));

			processBasket(baskets);

			int length = inboundTickets.length;
			for(int i=0;i<length;i++){
				Inbox.getInstance().handleTicket(inboundTickets[i]);
			}

			IndicationCollection indicationStore=ZConnection.getIndicationStore();
			synchronized (indicationStore)
			{
				for(int i = 0 ; i < iois.length ; i++)
					indicationStore.addIndication(iois[i]);
			}
		}catch(Throwable t){
			Log.error(className, "processCollections", t);
			throw t;
		}
	}

	/**
	 * Duplicates are ignored; the check and the add are done under the same lock that the
	 * broadcasts hold.
	 */
	public void addServerListener(BasketServerListener basketServerListner)
	{
		synchronized(serverListeners)
		{

			if (!serverListeners.contains(basketServerListner))
			{
				serverListeners.add(basketServerListner);
			}

		}
	}

	/**
	 * Returns whether the listener was present. The synchronizedList locks the removal on the same
	 * monitor the broadcasts use.
	 */
	public boolean removeServerListener(BasketServerListener basketServerListner)
	{
		return serverListeners.remove(basketServerListner);
	}

	/**
	 * For every inbound ticket on each symbol status, the Inbox's copy is used when the Inbox
	 * holds that ID, and the received copy otherwise. The chosen ticket gets the basket as parent
	 * and the basket ID on its order. Example: statuses holding T1 (in the Inbox) and T2 (not) end
	 * up with [Inbox T1, T2], and "T1" is returned.
	 */
	private static List setTicketParent(Basket basket, BasketSymbolStatus[] bssArray){
		ArrayList ticketIDList=new ArrayList();
		Inbox inbox = Inbox.getInstance();
		List ticketsList = new ArrayList();
		int length = bssArray.length;
		for(int i=0;i<length;i++){
			List tickets=bssArray[i].getInboundTickets();
			Iterator it=tickets.iterator();

			while (it.hasNext()){

				Ticket t=(Ticket)it.next();
		 		/* Tickets already held by the inbox are linked to the basket
				   instead of the received copies
		 		*/
		 		if(inbox.containsTicket(t.getID())){
					Ticket ticket = inbox.get(t.getID());
					ticket.setParent(basket);
					ticket.getOrder().setBasketID(basket.getID());
					ticketIDList.add(t.getID());
					ticketsList.add(ticket);
				}else{
					t.setParent(basket);
					t.getOrder().setBasketID(basket.getID());
					ticketsList.add(t);
				}
			}
			bssArray[i].setInboundTickets(ticketsList);
			ticketsList.clear();
		}
		return ticketIDList;
	}

	/**
	 * Re-parents the inbound tickets of every symbol status the basket currently holds.
	 */
	public static void processInboundTickets(Basket basket){
		Vector symbols = basket.getStatusSymbols();
		setTicketParent(basket, (BasketSymbolStatus[])symbols.toArray(new BasketSymbolStatus[0]));
	}

	/**
	 * Re-parents only the given statuses, which may not be in the basket yet.
	 */
	public static void processInboundTickets(Basket basket, BasketSymbolStatus[] bss){
		setTicketParent(basket, bss);
	}

	public void setFixConnection(IFixConnection fixConnection)
	{
		this.fixConnection = fixConnection;
	}

	public IFixConnection getFixConnection()
	{
		return fixConnection;
	}

	/**
	 * Does nothing in this class.
	 */
	public void requestCollections(Map clientid)
	throws Throwable
	{}

	public void inboundOrdersDeleted(String [] ticketid)
	throws Throwable
	{
		// StringUtils.join writes the IDs separated by ", " so the whole batch appears in one log
		// line. The false flag is passed to the Inbox as is.
		Log.notice(this.className,"inboundOrdersDeleted(ticketid[])","Received ticketid[]: " +StringUtils.join(ticketid, ", "));
		Inbox.getInstance().deleteOrders(ticketid, false);
	}

	/**
	 * Removal is delegated entirely to TicketUtility; nothing is logged here.
	 */
	public void inboundOrdersArchived(java.util.List ticketids)
	{
		TicketUtility.removeArchivedInboundTickets(ticketids);
	}

	/**
	 * Each list is added to its store only when it is non-empty, so an empty list leads to no
	 * store call.
	 */
	public void processUnarchivedIndividualOrders(List inboundTickets, List outboundTickets){
		if(inboundTickets.size()>0){
			ZConnection.getInboundTicketStore().add(inboundTickets);
		}
		if(outboundTickets.size()>0){
			ZConnection.getTicketStore().add(outboundTickets);
		}
	}

    /**
     * A missing basket or wave is ignored silently. A Throwable from uncommitWave is logged with
     * only its message and not rethrown.
     */
    public void unCommitWave(String basketId , String waveId) throws Throwable
    {
    	Log.notice(this.className,"unCommitWave(basketId, waveId)","Received waveid. waveid:"+waveId);
		
    	Basket basket=ZConnection.getBasketStore().get(basketId);

    	if(basket != null)
    	{
    		Wave wave=basket.getWave(waveId);

    		if (wave != null)
    		{
    			try
    			{
    				wave.uncommitWave();
    				Log.notice(className,"unCommitWave(basketId, waveId)","Wave uncommited");
    			}catch(Throwable t){
    				Log.error("className","unCommitWave(basketId, waveId)",t.getMessage());
    			}
    		}
    	}
    }

	/**
	 * The basket builds the wave from the bean. Each symbol's committed shares are then set from
	 * its tickets, and the wave is added, stored and fired in the same order processWave uses. If
	 * two tickets share a symbol, the later quantity overwrites the earlier one. Returns null when
	 * the basket is missing.
	 */
	protected Wave createWave(MessageBean messageBean) throws Throwable
	{
		String basketid=messageBean.getBasketId();
		String waveid=messageBean.getWaveId();
		Basket b=ZConnection.getBasketStore().get(basketid);
		Wave wave=null;
		if (b!=null){
			wave = b.createWave(waveid, messageBean);
			// The order-list flag is only ever switched on here, never cleared, so a false in the
			// bean leaves whatever createWave set.
			if(messageBean.isSendAsOrderList())
				wave.setSendAsOrderList(true);

			// set the committed shares on each symbol
			Vector<Ticket> tickets = wave.getTickets();
			for (int i = 0, size = tickets.size(); i < size; ++i) {
				Ticket t = tickets.get(i);
				wave.getSymbol(t.getSymbol()).setCommitedShares(t.getOrderQuantity());
			}

			b.addWave(wave);
			ZConnection.getTicketStore().add(tickets);
			ZConnection.getOutboundOrderListCollection().add(tickets);
			b.fireExecuted(wave);
		}else{
			logEmergency(className,"processOutboundOrders",
					"Basket doesn't exist for wave received from BasketServer. WaveID: " + waveid);
		}
		return wave;
	}

	/**
	 * Links each new outbound ticket and the inbound ticket by adding each one's ID to the other's
	 * counterparty list. The inbound ticket is stored if it is missing, and the Inbox is told
	 * through basketCreated when it still holds the ticket. If the inbound ticket is not found,
	 * the whole bean is ignored.
	 */
	protected void outboundOrderExecutedOnInboundOrder(MessageBean messageBean) throws Throwable{
		Ticket inboundTicket = Inbox.getInstance().getInboundTicket(messageBean.getInbounTicketId());
		if(inboundTicket != null){
			Ticket outboundTicket;
			List orderList=messageBean.getMessages();
			int size=orderList.size();
			for (int i=0; i<size; i++)
			{
				// The boolean constructor is used here, unlike the wave-bound constructor in
				// addToWave, because these outbound tickets belong to no wave.
				outboundTicket = new Ticket((com.brirador.message.ZOrder)orderList.get(i),true);
				outboundTicket.addCounterpartyTicketID(inboundTicket.getID());
				inboundTicket.addCounterpartyTicketID(outboundTicket.getID());
				ZConnection.getTicketStore().add(outboundTicket);
			}
			if(!ZConnection.getInboundTicketStore().containsKey(inboundTicket.getID()))
				ZConnection.getInboundTicketStore().add(inboundTicket);

			Inbox inbox=Inbox.getInstance();
			if(inbox.containsTicket(inboundTicket.getID())){
				Inbox.getInstance().basketCreated(new String[]{inboundTicket.getID()});
			}
		}
	}

	public void processOutboundMessages(MessageBean messageBean) throws Throwable
	{

		// While loading, messages are removed from the bean when their basket is not in the store
		// yet. Messages with no basket ID are logged and kept. Iterator.remove is used so that the
		// list can be changed safely while it is walked.
		if(state!=STATE_READY)
		{
			List messages=messageBean.getMessages();
			Iterator it=messages.iterator();
			BasketCollection basketStore=ZConnection.getBasketStore();
			while(it.hasNext())
			{
				Message message=(Message)it.next();
				String basketID=message.getBasketID();
				if(basketID==null)
				{
					Log.error(this.className,"processOutboundMessages","BasketID not set for message: "+message.toRawString());
					continue;
				}
				if(basketStore.get(basketID)==null)
				{
					it.remove();
					Log.notice(this.getClass().getName(),"processOutboundMessages(MessageBean messageBean)",
							"Removed Message:"+Message.getTypeString(message.getType())
							+" "
							+MessageBean.getMessageKey(message)
							+" from MessageBean as associated basket:"
							+basketID
							+" is not present");
				}
			}
		}
		Log.notice(this.className,"processOutboundMessages()",
				"Received OutboundMessages:"+messageBean.toString());
		// Message types not listed here fall through without handling, but the closing notice is
		// still logged.
		switch(messageBean.getMessageType())
		{
		case Message.ORDER:

			// An ORDER bean is handled by its action: added to an existing wave, used to create a
			// new wave, or linked to an inbound ticket. Any other action does nothing.
			if(messageBean.getAction()==MessageBean.ACTION_ON_ORDERS.ADD_TO_WAVE)
					addToWave(messageBean);
			else if(messageBean.getAction()==MessageBean.ACTION_ON_ORDERS.CREATE_WAVE)
					createWave(messageBean);
			else if(messageBean.getAction()==MessageBean.ACTION_ON_ORDERS.EXECUTE_WITHOUT_WAVE)
				outboundOrderExecutedOnInboundOrder(messageBean);
			break;
		case Message.EXECUTION:
			processOutboundExecution(messageBean);
			break;
		case Message.ORDERCANCEL:
			processOutboundOrderCancel(messageBean);
			break;
		case Message.ORDERSTATUS:
			processOutboundOrderStatus(messageBean);
			break;
		case Message.IOI:
			processOutboundIndication(messageBean);
			break;
		case Message.CANCELREJECT:
			processOutboundCancelReject(messageBean);
			break;
		case Message.ORDERREPLACE:
			processOutboundOrderReplace(messageBean);
			break;
		case Message.REJECT:
			processOutboundReject(messageBean);
			break;
		case Message.ALLOCATION:
			processOutboundAllocation(messageBean);
			break;
		case Message.DKTRADE:
			processOutboundDKTrade(messageBean);
			break;
		}

		Log.notice(this.className,"processOutboundMessages()",
				"Updated Localcollection");
	}

	/**
	 * While loading, the bean is filtered against the Inbox before dispatch. An ORDER message is
	 * dropped when its ticket is already known. Other ticket messages are dropped when their
	 * ticket is unknown. An order list is dropped when any of its orders is already known.
	 * Messages with no ticket ID, and messages of any other kind, are kept.
	 */
	public void processInboundMessages(MessageBean messageBean) throws Throwable
	{

		if(state!=STATE_READY)
		{
			List messages=messageBean.getMessages();

			Iterator it=messages.iterator();
			Inbox inbox=Inbox.getInstance();
			Object msg=null;
			while(it.hasNext())
			{
				msg=it.next();
				if(msg instanceof TicketMessage)
				{
					TicketMessage message=(TicketMessage)msg;

					String ticketID=message.getTicketID();
					if(ticketID==null)
					{
						Log.error(this.className,"processInboundMessages","TicketID not set for message: "+message.toRawString());
						continue;
					}
					// Example: during loading, an ORDER for ticket T5 that the Inbox already holds
					// is removed as already processed, while an EXECUTION for T5 is kept because
					// the ticket exists.
					if(messageBean.getMessageType() == Message.ORDER)
					{
						if(inbox.getInboundTicket(ticketID) != null)
						{
							it.remove();
						}
					}
					else
					{
						if(inbox.getInboundTicket(ticketID)==null){
							it.remove();
						}
					}
				}
				else if(msg instanceof OrderList)
				{
					// A null order vector leaves the list in the bean.
					Vector<ZOrder> zorders=((OrderList)msg).getOrders();
					if(zorders!=null)
					{
						for (ZOrder zorder : zorders) {
							String ticketID=zorder.getTicketID();
							if(ticketID==null)
							{
								Log.error(this.className,"processInboundMessages","TicketID not set for order: "+zorder.toRawString());
								continue;
							}

							if(inbox.getInboundTicket(ticketID)!=null)
							{
								it.remove();
								Log.notice(this.className,"processInboundMessages","At least one order has been already processed. We won't process the order list further. Orderlist message : "+((OrderList)msg).toRawString());
								// The break stops after the first known order. Calling
								// Iterator.remove a second time for the same element would throw
								// IllegalStateException, and once the list is gone there is
								// nothing left to check.
								break;
							}
						}
					}
				}
				else
				{
					Log.notice(this.className,"processInboundMessages",
										"No handling needed for message(s) "+((Message)msg).toRawString());

				}

			}
		}

		// Any message type without a case here is ignored; the info log still runs.
		switch(messageBean.getMessageType())
		{
		case Message.ORDER:
			processInboundOrder(messageBean);
			break;
		case Message.EXECUTION:
			processInboundExecution(messageBean);
			break;
		case Message.ORDERCANCEL:
			processInboundOrderCancel(messageBean);
			break;
		case Message.ORDERSTATUS:
			processInboundOrderStatus(messageBean);
			break;
		case Message.IOI:
			processInboundIOI(messageBean);
			break;
		case Message.CANCELREJECT:
			processInboundCancelReject(messageBean);
			break;
		case Message.ORDERREPLACE:
			processInboundOrderReplace(messageBean);
			break;
		case Message.ALLOCATION:
			processInboundAllocation(messageBean);
			break;
		case Message.ORDERLIST:
			processInboundOrderList(messageBean);
			break;
		case Message.LISTCANCELREQUEST:
			processInboundListCancelRequest(messageBean);
			break;
		case Message.LISTSTATUSREQUEST:
			processInboundListStatusRequest(messageBean);
			break;
		case Message.LISTSTRIKEPRICE:
			processInboundListStrikePrice(messageBean);
			break;
		case Message.LISTSTATUS:
			processInboundListStatus(messageBean);
			break;
		case Message.LISTEXECUTE:
			processInboundListExecute(messageBean);
			break;
		case Message.DKTRADE:
			processInboundDKTrade(messageBean);
			break;
		case Message.BIDRESPONSE:
			processInboundBidResponse(messageBean);
			break;
		case Message.BIDREQUEST:
			processInboundBidRequest(messageBean);
			break;
		case Message.CUSTOM:
			processInboundCustomMessage(messageBean);
			break;
		}

		Log.info(this.className,"processInboundMessages()",
				"Updated Localcollection");
	}

	/**
	 * Each per-type helper casts every element to the type its switch case implies. An element of
	 * another type throws ClassCastException and stops the rest of the bean.
	 */
	protected void processInboundOrder(MessageBean messageBean) throws Throwable
	{
		List messages=messageBean.getMessages();
		int size=messages.size();
		for (int i=0;i<size;i++)
			processInboundOrder((ZOrder)messages.get(i));
	}
	protected void processInboundOrderCancel(MessageBean messageBean) throws Throwable
	{
		List messages=messageBean.getMessages();
		int size=messages.size();
		for (int i=0;i<size;i++)
			processInboundOrderCancel((OrderCancel)messages.get(i));
	}
	protected void processInboundOrderReplace(MessageBean messageBean) throws Throwable
	{
		List messages=messageBean.getMessages();
		int size=messages.size();
		for (int i=0;i<size;i++)
			processInboundOrderReplace((OrderReplace)messages.get(i));
	}

	/**
	 * Follows the same acceptInboundOrders gate as single orders.
	 */
	public void processInboundListExecute(ListExecute listExecute) throws Throwable
	{
		Log.notice(className,"processInboundListExecute(ListExecute listExecute)",
				"Received ListExecute. ListID "+listExecute.getListID());

		if (acceptInboundOrders)
			com.brirador.base.MessageBinder.getInstance().handleListExecute(listExecute, null);
	}
	public void processInboundOrderList(OrderList orderList) throws Throwable
	{
		Log.notice(className,"processInboundOrderList(OrderList orderList)",
				"Received OrderList. ListID "+orderList.getListID());

		if (acceptInboundOrders)
			com.brirador.base.MessageBinder.getInstance().handleOrderList(orderList,null);
	}
	public void processInboundListCancelRequest(ListCancelRequest listCancelRequest) throws Throwable
	{
		Log.notice(className,"processInboundListCancelRequest(ListCancelRequest listCancelRequest)",
				"Received ListCancelRequest. ListID "+listCancelRequest.getListID());

		if (acceptInboundOrders)
			com.brirador.base.MessageBinder.getInstance().handleListCancelRequest(listCancelRequest, null);
	}
	/**
	 * List statuses go to the Inbox and are not gated, matching executions and cancel rejects.
	 */
	public void processInboundListStatus(ListStatus listStatus) throws Throwable
	{
		Log.notice(className,"processInboundListStatus(ListStatus listStatus)",
				"Received ListStatus. ListID "+listStatus.getListID());

		Inbox.getInstance().handleListStatus(listStatus);
	}
	public void processInboundListStatusRequest(ListStatusRequest lsr) throws Throwable
	{
		Log.notice(className,"processInboundListStatusRequest(ListStatusRequest lsr)",
				"Received ListStatusRequest. ListID "+lsr.getListID());

		if (acceptInboundOrders)
			com.brirador.base.MessageBinder.getInstance().handleListStatusRequest(lsr, null);
	}
	public void processInboundListStrikePrice(ListStrikePrice lsp) throws Throwable
	{
		Log.notice(className,"processInboundListStrikePrice(ListStrikePrice lsp)",
				"Received ListStrikePrice. ListID "+lsp.getListID());

		if (acceptInboundOrders)
			com.brirador.base.MessageBinder.getInstance().handleListStrikePrice(lsp, null);
	}
	public void processInboundBidRequest(BidRequest bidRequest) throws Throwable
	{
		Log.notice(className,"processInboundBidRequest(BidRequest bidRequest)",
				"Received BidRequest. ID "+bidRequest.getUniqueID());

		if (acceptInboundOrders)
			com.brirador.base.MessageBinder.getInstance().handleBidRequest(bidRequest, null);
	}
	/**
	 * Custom messages are gated like orders.
	 */
	public void processInboundCustomMessage(CustomMessage customMsg) throws Throwable
	{
		Log.notice(className,"processInboundCustomMessage(CustomMessage customMsg)",
				"Received CustomMessage. ID "+customMsg.getUniqueID());

		if (acceptInboundOrders)
			com.brirador.base.MessageBinder.getInstance().handleCustomMessage(customMsg, null);
	}
	public void processInboundBidResponse(BidResponse bidResponse) throws Throwable
	{
		Log.notice(className,"processInboundBidResponse(BidResponse bidResponse)",
				"Received BidResponse. ID "+bidResponse.getUniqueID());

		if (acceptInboundOrders)
			com.brirador.base.MessageBinder.getInstance().handleBidResponse(bidResponse, null);
	}

	protected void processInboundOrderStatus(MessageBean messageBean) throws Throwable
	{
		List messages=messageBean.getMessages();
		int size=messages.size();
		for (int i=0;i<size;i++)
			processInboundOrderStatus((OrderStatus)messages.get(i));
	}
	protected void processInboundDKTrade(MessageBean messageBean) throws Throwable
	{
		List messages=messageBean.getMessages();
		int size=messages.size();
		for (int i=0;i<size;i++)
			processInboundDKTrade((DKTrade)messages.get(i));
	}
	protected void processInboundBidResponse(MessageBean messageBean) throws Throwable
	{
		List messages=messageBean.getMessages();
		int size=messages.size();
		for (int i=0;i<size;i++)
			processInboundBidResponse((BidResponse)messages.get(i));
	}
	protected void processInboundListExecute(MessageBean messageBean) throws Throwable
	{
		List messages=messageBean.getMessages();
		int size=messages.size();
		for (int i=0;i<size;i++)
			processInboundListExecute((ListExecute)messages.get(i));
	}
	protected void processInboundOrderList(MessageBean messageBean) throws Throwable
	{
		List messages=messageBean.getMessages();
		int size=messages.size();
		for (int i=0;i<size;i++)
			processInboundOrderList((OrderList)messages.get(i));
	}
	protected void processInboundListCancelRequest(MessageBean messageBean) throws Throwable
	{
		List messages=messageBean.getMessages();
		int size=messages.size();
		for (int i=0;i<size;i++)
			processInboundListCancelRequest((ListCancelRequest)messages.get(i));
	}
	protected void processInboundListStatus(MessageBean messageBean) throws Throwable
	{
		List messages=messageBean.getMessages();
		int size=messages.size();
		for (int i=0;i<size;i++)
			processInboundListStatus((ListStatus)messages.get(i));
	}
	protected void processInboundListStatusRequest(MessageBean messageBean) throws Throwable
	{
		List messages=messageBean.getMessages();
		int size=messages.size();
		for (int i=0;i<size;i++)
			processInboundListStatusRequest((ListStatusRequest)messages.get(i));
	}
	protected void processInboundListStrikePrice(MessageBean messageBean) throws Throwable
	{
		List messages=messageBean.getMessages();
		int size=messages.size();
		for (int i=0;i<size;i++)
			processInboundListStrikePrice((ListStrikePrice)messages.get(i));
	}
	protected void processInboundBidRequest(MessageBean messageBean) throws Throwable
	{
		List messages=messageBean.getMessages();
		int size=messages.size();
		for (int i=0;i<size;i++)
			processInboundBidRequest((BidRequest)messages.get(i));
	}
	protected void processInboundCustomMessage(MessageBean messageBean) throws Throwable
	{
		List messages=messageBean.getMessages();
		int size=messages.size();
		for (int i=0;i<size;i++)
			processInboundCustomMessage((CustomMessage)messages.get(i));
	}
	protected void processInboundExecution(MessageBean messageBean) throws Throwable
	{
		List messages=messageBean.getMessages();
		int size=messages.size();
		for (int i=0;i<size;i++)
			processInboundExecution((Execution)messages.get(i));
	}
	protected void processInboundCancelReject(MessageBean messageBean) throws Throwable
	{
		List messages=messageBean.getMessages();
		int size=messages.size();
		for (int i=0;i<size;i++){
			processInboundCancelReject((CancelReject)messages.get(i));
		}
	}
	/**
	 * Dispatched from the IOI case of processInboundMessages; each element goes to
	 * processInboundIndication.
	 */
	protected void processInboundIOI(MessageBean messageBean) throws Throwable
	{
		List messages=messageBean.getMessages();
		int size=messages.size();
		for (int i=0;i<size;i++)
			processInboundIndication((IOI)messages.get(i));
	}
	protected void processInboundAllocation(MessageBean messageBean) throws Throwable
	{
		List messages=messageBean.getMessages();
		int size=messages.size();
		for (int i=0;i<size;i++)
			processInboundAllocation((Allocation)messages.get(i));
	}

	public void setTradeMonitorHeartbeatListener(TradeMonitorHeartbeatListener tradeMonitorHeartbeatListener) {
		this.tradeMonitorHeartbeatListener = tradeMonitorHeartbeatListener;
	}

	public void tradeMonitorStatusUpdate(TradeMonitorStatusMessage t) {
		// The field is copied into a local once, so a concurrent call to the setter cannot null it
		// between the check and the calls below.
		TradeMonitorHeartbeatListener listener=tradeMonitorHeartbeatListener;
		if (listener==null) return;
		
		// Message types other than these four are ignored.
		switch(t.getMessageType()){
		case TradeMonitorStatusMessage.CONNECTION_TO_TRADE_MONITOR_LOST:
			listener.connectionToTradeMonitorLost();
			break;
		case TradeMonitorStatusMessage.CONNECTION_TO_TRADE_MONITOR_REESTABLISHED:
			listener.connectionToTradeMonitorReestablished();
			break;
		case TradeMonitorStatusMessage.HEARTBEAT_STATUS_CHANGED:
			listener.heartbeatStatusChanged(t.getStatus(), t.getMessage());
			break;
		case TradeMonitorStatusMessage.RESOURCE_CONFLICT:
			listener.resourceConflict(t.getConflicts());
			break;
		}
	}

	public void setSystemHealthStatusListener(SystemHealthStatusListener systemHealthStatusListener) {
		this.systemHealthStatusListener = systemHealthStatusListener;
	}

	/**
	 * The update is dropped when no listener is set. The source and the map are passed through
	 * unchanged.
	 */
	public void systemHealthStatusUpdate(int source, Map t) {
		if(systemHealthStatusListener != null){
			systemHealthStatusListener.statusUpdate(source, t);
		}
	}

	public void waveSymbolEdited(String basketid, String waveid, EditWSS[] editWSS)
	throws Throwable
	{
		// Builds a comma-separated list of the edited symbols just for the notice. For example,
		// edits for IBM and MSFT log "IBM,MSFT".
		StringBuffer sb=new StringBuffer();
		int length=editWSS.length;
		for(int i=0;i<length;i++){
			if (i!=0){
				sb.append(",");
			}
			sb.append(editWSS[i].getSymbol());
		}

		Log.notice(className,"WaveSymbolEdited(basketid, waveid, EditWSS[])",
				"Received waveid:"+waveid+" Symbols:"+sb.toString());

		Basket b=ZConnection.getBasketStore().get(basketid);

		if (b!=null){
			try{
				Wave w=b.getWave(waveid);
				// A missing wave is turned into an Exception so that the catch below logs it. That
				// emergency is logged regardless of the loading state, unlike a missing basket.
				if (w==null){
					throw new Exception("Wave doesn't exist for editing symbols");
				}
				w.editedWSS(new BasketEvent(b,w,editWSS));
			}catch(Exception e){
				Log.emergency(className,"waveSymbolEdited",e);
			}

		}else{
			logEmergency(className,"waveSymbolEdited","Basket doesn't exist for editing wave symbols, ID:"+basketid);
		}
	}

	public void waveEdited(String basketid, String waveid, EditWave editWave)
	throws Throwable
	{
		Log.notice(className,"WaveEdited(basketid, waveid, EditWave)",
				"Received waveid:"+waveid);

		Basket b=ZConnection.getBasketStore().get(basketid);

		if (b!=null){
			try{
				Wave w=b.getWave(waveid);

				// As with symbol edits, a missing wave is logged as an emergency regardless of the
				// loading state, and any failure inside editedWave is logged the same way.
				if (w==null){
					throw new Exception("Wave doesn't exist for editing");
				}
				w.editedWave(editWave);
			}catch(Exception e){
				Log.emergency(className,"waveEdited",e);
			}

		}else{
			logEmergency(className,"waveEdited","Basket doesn't exist for editing wave, ID:"+basketid);
		}
	}

	/**
	 * Passes the caller's status code and text through unchanged to every server listener, under
	 * the list's lock.
	 */
	public void secondaryServerStatusChanged(int status,String message)
	{
		StatusInfo stausInfo = new StatusInfo(status,message);
		synchronized(serverListeners)
		{
			int size=serverListeners.size();
			for (int i=0;i<size;i++)
				serverListeners.get(i).onBasketServerStatusEvent(stausInfo);
		}
	}

	public void editMessages(EditMessage[] editMessageArray) throws Throwable{
		// All edits are applied first. One MessageEditedEvent is then raised per non-null entry,
		// so event handlers see messages that have already been changed.
		MessageEditor editor = new MessageEditor(editMessageArray);
		editor.edit();

		for(EditMessage editMessage : editMessageArray){
			if(editMessage != null){
				SystemEventManager.getInstance().onMessageEditedEvent(new MessageEditedEvent(editMessage));
			}
		}
	}


	/*
	  Forwards FIX connection status changes to FixEngineStateInfo.
	*/
	public void statusChanged(IFixConnectionStatus fixConnectionStatus){
		FixEngineStateInfo.getInstance().statusChanged(fixConnectionStatus);
	}


	/*
	 * If this process is not a server, dispatch the received server status
	 * event to ServerStatusSource and its listeners
	 */
	public void handleServerStatusEvent(ServerStatusEvent serverStatusEvent){
		if(!PropertyFile.getInstance().isServer()){
			ServerStatusSource.getInstance().onServerStatusEvent(serverStatusEvent);
		}
	}

	/**
	 * Clears the flush in progress flag of the given tickets and flushes them
	 */
	public void processFlushOnTicket(String[] ticketIDS){
		// A null or empty array does nothing. Each ID is looked up in the outbound ticket store
		// first and then in the inbound one. IDs found in neither are skipped. Found tickets have
		// the in-process flag cleared before flush is called.
		if(ticketIDS != null && ticketIDS.length > 0){
			Log.notice(className,"processFlushOnTicket","Received flush message to tickets with IDS : "+ Arrays.toString(ticketIDS));
			Ticket ticket = null;
			for(String ticketID : ticketIDS){
				ticket = ZConnection.getTicketStore().get(ticketID);
				if(ticket == null)
					ticket = ZConnection.getInboundTicketStore().get(ticketID);
				if(ticket != null){
					ticket.setFlushInProcess(false);
					ticket.flush();
				}
			}
		}
	}

	/**
	 * Does nothing when either argument is null, and skips null entries, so a partly filled array
	 * still links the rest.
	 */
	private static void populateBSS(Basket b, BasketSymbolStatus[] bsss){
		if(b == null || bsss == null){
			return;
		}

		String basketID = b.getID();
		for(BasketSymbolStatus bss: bsss){
			if(bss != null){
				bss.setBasketID(basketID);
				bss.setBaskets(b);
			}
		}
	}

	/**
	 * Outbound tickets are flushed first and then inbound ones, so processBasket starts from
	 * flushed tickets before the basket is checked against the store.
	 */
	private void flushTicketsFromBasket(Basket b){
		if(b==null)
			return;
		flushTickets(b.getTickets());
		flushTickets(b.getInboundTicketsAsList());
	}


	public void flushTickets(List<Ticket> tickets){
		if(tickets==null)
			return;

		for(Ticket t:tickets){
			if(t != null){
				// The flush-in-process flag is cleared only when getFixMsgCache() returns 2 or 0.
				// For any other value the flag is left as it is, and flush is still called.
				if(2 == ZConnection.getInstance().getFixMsgCache()|| 0 == ZConnection.getInstance().getFixMsgCache()){
					t.setFlushInProcess(false);
				}
				t.flush();
			}
		}
	}

}
