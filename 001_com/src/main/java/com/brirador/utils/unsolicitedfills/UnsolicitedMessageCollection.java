/*
 * Holds unsolicited executions in a FilterableMap keyed "compID.execID" and outbound DK trades in
 * a static map shared by every instance. Listeners are told after each add or remove. Deletes go
 * to the server-side proxy and do not change this map themselves. Sending a DK trade builds it
 * from the execution and sends it through ZConnection's client-side connection, without recording
 * it in the DK trade map. Listener callbacks run on the calling thread, and inside the wrapper's
 * lock when made through the synchronized wrapper.
 */
package com.brirador.utils.unsolicitedfills;

import com.brirador.base.MessageBean;
import com.brirador.basketserver.IServerSideProxy;
import com.brirador.basketserver.InvokeServerSideProxy;
import com.brirador.message.DKTrade;
import com.brirador.message.Execution;
import com.brirador.message.Message;
import com.brirador.sahara.communicator.ZConnection;
import com.brirador.utils.FilterableMap;
import com.brirador.utils.Log;
import com.brirador.utils.MapFilter;
import com.brirador.utils.format.Dates;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.SwingUtilities;

public class UnsolicitedMessageCollection extends FilterableMap implements IUnsolicitedMessageCollection{

	private static final long serialVersionUID = 1L;

	/**
	 * Wrapper returned by getSynchronized. Each overridden call is forwarded to the backing
	 * collection m inside synchronized(mutex). The map state it inherits is not used by those
	 * calls, so reads and writes always reach m.
	 */
	static class SynchronizedUnsolicitedMessageCollection extends UnsolicitedMessageCollection {
		private static final long serialVersionUID = 1L;

		private UnsolicitedMessageCollection m;     // Backing Map
		Object mutex;        // Object on which to synchronize
	
		SynchronizedUnsolicitedMessageCollection(UnsolicitedMessageCollection m) {
	        if (m==null)
	            throw new NullPointerException();
	        this.m = m;
	        // Locking on the wrapper itself lets callers synchronize on the same object around
	        // multi-step work such as iterating a view.
	        mutex = this;	     
	        // dkTradeMap is static and shared by all instances. Only these constructors assign it,
	        // so it stays null until a wrapper is built, and the first wrapper creates it as an
	        // empty map.
	        if (dkTradeMap == null)
	            dkTradeMap = Collections.synchronizedMap(new HashMap<String, DKTrade>());
	    }
	    /**
	     * A caller-supplied mutex lets several objects share one lock.
	     */
	    SynchronizedUnsolicitedMessageCollection(UnsolicitedMessageCollection m, Object mutex) {
	        if (m==null)
	            throw new NullPointerException();
	        this.m = m;
	        this.mutex = mutex;
	        if (dkTradeMap == null)
	            dkTradeMap = Collections.synchronizedMap(new HashMap<String, DKTrade>());

	    }
	    public int size() {
	        synchronized(mutex) {return m.size();}
	    }
	    public boolean isEmpty() {
	        synchronized(mutex) {return m.isEmpty();}
	    }
	    public boolean containsKey(Object key) {
	        synchronized(mutex) {return m.containsKey(key);}
	    }
	    public boolean containsValue(Object value) {
	        synchronized(mutex) {return m.containsValue(value);}
	    }
	    public Object get(Object key) {
	        synchronized(mutex) {return m.get(key);}
	    }
	
	    public Object put(Object key, Object value) {
	        synchronized(mutex) {return m.put(key, value);}
	    }
	    public Object remove(Object key) {
	        synchronized(mutex) {return m.remove(key);}
	    }
	    public void putAll(Map map) {
	        synchronized(mutex) {m.putAll(map);}
	    }
	    public void clear() {
	        synchronized(mutex) {m.clear();}
	    }
	
	    /**
	     * Views are built once, on first request, and cached. Each wraps the backing map's view
	     * with the same mutex. They are transient, so they are rebuilt after deserialization.
	     */
	    private transient Set keySet = null;
	    private transient Set entrySet = null;
	    private transient Collection values = null;
	
	    public Set keySet() {
	        synchronized(mutex) {
	            if (keySet==null)
	            	keySet = new FilterableMap.SynchronizedSet(m.keySet(), mutex);
	            return keySet;
	        }
	    }
	
	    public Set entrySet() {
	        synchronized(mutex) {
	            if (entrySet==null)
	            	entrySet = new FilterableMap.SynchronizedSet(m.entrySet(), mutex);
	            return entrySet;
	        }
	    }
	
	    public Collection values() {
	        synchronized(mutex) {
	            if (values==null)
	            	values = new FilterableMap.SynchronizedCollection(m.values(), mutex);
	            return values;
	        }
	    }
	
	    public boolean equals(Object o) {
	        synchronized(mutex) {return m.equals(o);}
	    }
	    public int hashCode() {
	        synchronized(mutex) {return m.hashCode();}
	    }
	    public String toString() {
	        synchronized(mutex) {return m.toString();}
	    }

		/**
		 * Filtering runs on the backing map while the lock is held.
		 */
		public FilterableMap filter(MapFilter filter) {
			synchronized(mutex) {return m.filter(filter);}
		}

		public void addListener(UnsolicitedMessageCollectionListener listener) {
			synchronized(mutex) { m.addListener(listener);}	
		}
		public void removeListener(UnsolicitedMessageCollectionListener listener) {
			synchronized(mutex) { m.removeListener(listener);}	
		}

		public void addExecution(Execution execution) {
			synchronized(mutex) { m.addExecution(execution);}	
		}
		public void addOutboundDKTrade(DKTrade dkTrade) {
			synchronized(mutex) { m.addOutboundDKTrade(dkTrade);}	
		}
		public void addExecution(List<Execution> executionList) {
			synchronized(mutex) { m.addExecution(executionList);}	
		}
		public boolean containsExecution(Execution execution) {
			synchronized(mutex) { return m.containsExecution(execution);}
		}
		
		public Execution getExecution(String SenderCompID, String execId) {
			synchronized(mutex) { return m.getExecution(SenderCompID, execId);}
		}

		public void removeExecution(List<Execution> executionList) {
			synchronized(mutex) { m.removeExecution(executionList);}	
		}
		
		@Override
		public DKTrade removeDKTrade(DKTrade dkTrade) {
			synchronized(mutex) { return m.removeDKTrade(dkTrade);}	
		}
		
		public void deleteExecution(String[] ticketIDForDeletion) throws Exception {
			synchronized(mutex) { m.deleteExecution(ticketIDForDeletion);}	
		}
		
		public void deleteAllExecution() throws Exception {
			synchronized(mutex) { m.deleteAllExecution();}	
		}
		
		@Override
		public void deleteExecution(List<Execution> executionList) throws Exception {
			synchronized(mutex) { m.deleteExecution(executionList);}	

		}
		@Override
		public Map<String, DKTrade> getOutboundDKTrades() {
			synchronized(mutex) { return  m.getOutboundDKTrades();}	
		}	
		
		@Override
		public void sendOutboundDKTrade(Execution[] selectedExecution) throws Exception{
			synchronized(mutex) { m.sendOutboundDKTrade(selectedExecution);}	
		}
		
	}
	/**
	 * Per-instance listener list. addListener skips a listener already present by equals, so
	 * duplicates are never notified twice.
	 */
	private ArrayList<UnsolicitedMessageCollectionListener> listeners = new ArrayList<UnsolicitedMessageCollectionListener>();
	/**
	 * Shared across all instances and keyed like executions, "compID.execID". It is only ever
	 * assigned by the wrapper constructors.
	 */
	private static Map<String, DKTrade> dkTradeMap = null;


	public void addListener(UnsolicitedMessageCollectionListener listener) {
		if (!listeners.contains(listener))
			listeners.add(listener);
	}
	
	public void removeListener(UnsolicitedMessageCollectionListener listener) {
		listeners.remove(listener);
	}
	
	/**
	 * Requires a synchronized wrapper to have been built, since dkTradeMap is created only there.
	 */
	public void addOutboundDKTrade(DKTrade dkTrade)
	{
		// DK trades are keyed by TargetCompID, while executions use SenderCompID.
		// createDKForUnknownExec copies the execution's SenderCompID into TargetCompID, so both
		// get the same key. Example: SenderCompID "X" with execID "7" gives "X.7" for both.
		dkTradeMap.put(getKey(dkTrade.TargetCompID, dkTrade.getExecID()), dkTrade);
		for (UnsolicitedMessageCollectionListener listener: listeners)
			listener.dkTradeAdded(new UnsolicitedMessageCollectionEvent(dkTrade));
	}
	
	public DKTrade removeDKTrade(DKTrade dkTrade)
	{
		// The parameter is reused to hold the entry actually removed. If no entry had that key,
		// null is returned and no listener hears about it.
		dkTrade = dkTradeMap.remove(getKey(dkTrade.TargetCompID, dkTrade.getExecID()));
		if(dkTrade == null)
			return null;
		for (UnsolicitedMessageCollectionListener listener: listeners)
			listener.dkTradeRemoved(new UnsolicitedMessageCollectionEvent(dkTrade));
		
		return dkTrade;
	}
	
	public void addExecution(Execution execution){
		// An execution with an existing key replaces the earlier one. Listeners still receive an
		// executionAdded event.
		this.put(getKey(execution), execution);
		for (UnsolicitedMessageCollectionListener listener: listeners)
			listener.executionAdded(new UnsolicitedMessageCollectionEvent(execution));
		
	}
	
	/**
	 * All entries are put first, then listeners get one executionListAdded event carrying the
	 * whole list rather than one event per item.
	 */
	public void addExecution(List<Execution> executionList){
		for (Execution execution : executionList)
			this.put(getKey(execution), execution);
		for (UnsolicitedMessageCollectionListener listener: listeners)
			listener.executionListAdded(new UnsolicitedMessageCollectionEvent(executionList));
		
	}
	
	/**
	 * Only executions whose key is present are removed. A DK trade with the same key is removed
	 * too and fires its own dkTradeRemoved before the final event. The executionListRemoved event
	 * carries just the executions actually removed and fires even when that list is empty.
	 */
	public void removeExecution(List<Execution> executionList){
		List<Execution> removeList = new ArrayList<Execution>();
		for (Execution execution : executionList){
			String key = getKey(execution);
			if (!this.containsKey(key))
				continue;
			removeList.add((Execution)this.remove(key));
			
			if(dkTradeMap.containsKey(key))
			{
				removeDKTrade(dkTradeMap.get(key));
			}
			
		}			
		for (UnsolicitedMessageCollectionListener listener: listeners)
			listener.executionListRemoved(new UnsolicitedMessageCollectionEvent(removeList));
			
	}
	
	public void deleteAllExecution() throws Exception {
		// This check sits outside the try block, so the RuntimeException reaches the caller
		// unwrapped. The server call below would otherwise run on the Swing UI thread.
		if (SwingUtilities.isEventDispatchThread()) {
			Log.error(this.getClass().getName(), "deleteAllExecution()", "Method should not be called in EDT thread");
			throw new RuntimeException("deleteAllExecution() Method should not be called in EDT thread");
		}
		
		try{
			// Every execution currently held is passed to the proxy. The local map is left
			// untouched here.
			Collection<Execution> allExecutions = this.values();
	        IServerSideProxy proxy = InvokeServerSideProxy.getProxyInstance();
	        proxy.deleteExecution(allExecutions.toArray(new Execution[allExecutions.size()]));
		}catch(Throwable t)
		{
			Log.error(this.getClass().getName(), "deleteExecution(boolean)", t.getMessage());
			throw new Exception(t);
		}
	}
	
	public void deleteExecution(List<Execution> executionList) throws Exception {
		if (SwingUtilities.isEventDispatchThread()) {
			Log.error(this.getClass().getName(), "deleteExecution(List<Execution>)", "Method should not be called in EDT thread");
			throw new RuntimeException("deleteExecution(List<Execution>) Method should not be called in EDT thread");
		}
		
		try{
	        IServerSideProxy proxy = InvokeServerSideProxy.getProxyInstance();
	        // The list is sent as given, without checking it against this collection's contents.
	        proxy.deleteExecution(executionList.toArray(new Execution[executionList.size()]));
		}catch(Throwable t)
		{
			Log.error(this.getClass().getName(), "deleteExecution(List<Execution>)", t.getMessage());
			throw new Exception(t);
		}
	}
	
	/**
	 * Picks held executions whose ticket ID appears in the array, using List.contains for each
	 * one. An empty array sends an empty array to the proxy.
	 */
	public void deleteExecution(String[] ticketIDForDeletion) throws Exception {
		if (SwingUtilities.isEventDispatchThread()) {
			Log.error(this.getClass().getName(), "deleteExecution(String[])", "Method should not be called in EDT thread");
			throw new RuntimeException("deleteExecution(String[]) Method should not be called in EDT thread");
		}
		
		try{
			List<Execution> execsToBeDeleted = new ArrayList<Execution>();
			List<String> ticketIDList =	Arrays.asList(ticketIDForDeletion);
			Collection<Execution> allExecutions = this.values();
			
			for(Execution exec : allExecutions){
				if(ticketIDList.contains(exec.getTicketID()))
					execsToBeDeleted.add(exec);
			}
			
	        IServerSideProxy proxy = InvokeServerSideProxy.getProxyInstance();
	        proxy.deleteExecution(execsToBeDeleted.toArray(new Execution[execsToBeDeleted.size()]));
		}catch(Throwable t)
		{
			Log.error(this.getClass().getName(), "deleteExecution(String[])", t.getMessage());
			throw new Exception(t);
		}
	}
	
	/**
	 * Returns a copy, so changes made to the result do not reach the shared DK trade map.
	 */
	public Map<String, DKTrade> getOutboundDKTrades() {
		return Collections.synchronizedMap(new HashMap<String, DKTrade>(dkTradeMap));
	}
	
	/**
	 * Executions are handled in order. The first failure throws and stops the loop, leaving
	 * earlier DK trades already sent. Executions not held here, or whose key is already in the DK
	 * trade map, are logged and skipped.
	 */
	public void sendOutboundDKTrade(Execution[] selectedExecution) throws Exception {
		if (SwingUtilities.isEventDispatchThread()) {
			Log.error(this.getClass().getName(), "sendOutboundDKTrade(Execution[])", "Method should not be called in EDT thread");
			throw new RuntimeException("sendOutboundDKTrade(Execution[]) Method should not be called in EDT thread");
		}
		
		String dkTradeKey = null;
		for (Execution execution : selectedExecution){
			
			try {
				if (!containsExecution(execution)) {
					Log.error(this.getClass().getName(), "sendOutboundDKTrade(Execution[])", "Error: Selected Execution ExedId= " 
																							+ execution.getExecID() 
																							+ " could not be found,Not sending DK trade");
				} else {
					// Uses the execution's SenderCompID, matching the TargetCompID key under which
					// a DK trade for it would be stored.
					dkTradeKey = getKey(execution.getSenderCompID(), execution.getExecID());
					if(dkTradeMap.containsKey(dkTradeKey))
						Log.info(this.getClass().getName(), "sendOutboundDKTrade(Execution[])", "DK trade for Execution ExedId= "
																							   + execution.getExecID()
																							   + " already sent,Not sending DK trade again");
					else {
						List<DKTrade> messages = new ArrayList<DKTrade>();
						// The "D" argument is stored as the DK reason on the new trade.
						messages.add(createDKForUnknownExec(execution, "D"));
						MessageBean messageBean = new MessageBean(Message.DKTRADE, messages);
						// The sent trade is not added to dkTradeMap here. That map changes only
						// through addOutboundDKTrade and removeDKTrade.
						ZConnection.getInstance().getClientSideConnection().sendOutboundMessages(messageBean);
					}
				}
				
			} catch (Throwable th) {
				throw new Exception("Failed to send DK Trade for Execution ExecId= " + execution.getExecID(), th);
			}
		}			
	}
	
	
	/**
	 * Builds a reply that mirrors the execution's routing. Sender and target comp IDs are swapped,
	 * and deliver-to and on-behalf-of are swapped as well. The target sub ID comes from the sender
	 * sub ID. If a setter throws, the error is logged and the partly filled trade is returned.
	 * Null is returned only if construction itself fails.
	 */
	private DKTrade createDKForUnknownExec(Execution exec,String reason) {
		DKTrade dkTrade = null;
		
		try {
			dkTrade = new DKTrade();
			dkTrade.setOrderID(exec.getOrderID());
			dkTrade.setExecID(exec.getExecID());
			dkTrade.setDKReason(reason);
			dkTrade.setSymbolWithSuffix(exec.getSymbolWithSuffix());
			dkTrade.Side = exec.getSide();
			dkTrade.SenderCompID = exec.getTargetCompID();
			dkTrade.TargetSubID = exec.getSenderSubID();
			dkTrade.TargetCompID = exec.getSenderCompID();
			// Sending time is stamped when the trade is built, not when it is sent.
			dkTrade.SendingTime = Dates.getFixUtcTimestamp();
			dkTrade.setDeliverToCompID(exec.getOnBehalfOfCompID());
			dkTrade.setOnBehalfOfCompID(exec.getDeliverToCompID());
			dkTrade.setTicketID(exec.getTicketID());
		} catch(Exception e) {
			Log.notice(this.getClass().getName(), "createDKForUnknownExec", e);
		}
		
		return dkTrade;
	}
	
	public boolean containsExecution(Execution execution)
	{
		return this.containsKey(getKey(execution));
	}
	public Execution getExecution(String senderCompID, String execId)
	{
		return (Execution) this.get(getKey(senderCompID, execId));
	}
	
	private static String getKey(Execution execution){
		return getKey(execution.SenderCompID,  execution.getExecID());
	}
	
	/**
	 * Plain concatenation, so a null part appears as "null" in the key. Example: "A" and "5" give
	 * "A.5".
	 */
	private static String getKey(String compID, String id){
		return compID + "." + id;
	}
	
	/**
	 * Each call builds a new wrapper that locks on itself. The first call also creates the shared
	 * DK trade map.
	 */
	public static IUnsolicitedMessageCollection getSynchronized(UnsolicitedMessageCollection fillCollection){
		return new SynchronizedUnsolicitedMessageCollection(fillCollection);
	}

}
