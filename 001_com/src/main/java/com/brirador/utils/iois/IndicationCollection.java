/*
 * Holds IOIs in a FilterableMap keyed by SenderCompID:IOIID and notifies registered listeners
 * after each add or remove. Adding first removes any entry with the same key, so listeners see
 * that removal before the addition. Inbound IOIs are stored only while the shared cacheIOI flag is
 * true, but listeners are told about every added IOI either way. The delete methods send requests
 * to the server rather than changing the map, and they move onto a new thread when called on the
 * Swing event dispatch thread. getSynchronized wraps a collection so that every call holds one
 * mutex, and building that wrapper reloads cacheIOI from the property file.
 */
package com.brirador.utils.iois;

import com.brirador.basketserver.IServerSideProxy;
import com.brirador.basketserver.InvokeServerSideProxy;
import com.brirador.message.IOI;
import com.brirador.sahara.communicator.ZConnection;
import com.brirador.utils.FilterableMap;
import com.brirador.utils.Log;
import com.brirador.utils.MapFilter;
import com.brirador.utils.properties.PropertyFile;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.SwingUtilities;

/**
 * A map for holding the set of IOIs retrieved from the server, keyed by
 * SenderCompID:IOIID.  Listeners are notified when IOIs are added or removed.
 * 
 * <p>Calls to the server for deletion made from the event dispatch thread
 * are run on a separate thread, so the method call returns immediately.</p>
 */
public class IndicationCollection extends FilterableMap
{
	/**
	 * Static, so it is shared by every collection. It is true by default and is overwritten by
	 * each SynchronizedIndicationCollection constructor. When it is false, addIndication skips
	 * storing inbound IOIs but still notifies listeners.
	 */
	private static boolean cacheIOI = true;
	/**
	 * A synchronized version of <code>IndicationCollection</code> that wraps
	 * another instance of <code>IndicationCollection</code>.
	 */
	private static class SynchronizedIndicationCollection extends IndicationCollection
	{
		/**
		 * The wrapped collection, which does the real work; the wrapper adds only locking.
		 */
		private IndicationCollection m;
		/**
		 * Lock taken by every forwarded call. It is the wrapper itself unless the two-argument
		 * constructor supplies another object, which lets several wrappers share one lock.
		 */
		private Object mutex;

		SynchronizedIndicationCollection(IndicationCollection m)
		{
			// Rejects null here, at construction, instead of on the first forwarded call.
			if (m==null)
				throw new NullPointerException();
			this.m = m;
			mutex = this;
	
			// Reading the property here changes cacheIOI for every IndicationCollection, not just
			// the one being wrapped.
			cacheIOI = PropertyFile.getInstance().cacheIOIEnabled();
		}

		/**
		 * Lets the caller choose the lock object, so that the same monitor can guard other code
		 * too.
		 */
		SynchronizedIndicationCollection(IndicationCollection m, Object mutex)
		{
			this.m = m;
			this.mutex = mutex;
			
			cacheIOI = PropertyFile.getInstance().cacheIOIEnabled();
		}

		/**
		 * Every method from here on forwards to m inside synchronized(mutex), so each single call
		 * is exclusive against other callers holding the same mutex.
		 */
		public int size()
		{
			synchronized (mutex)
				{return m.size();}
		}

		public boolean isEmpty()
		{
			synchronized (mutex)
				{return m.isEmpty();}
		}

		public boolean containsKey(Object key)
		{
			synchronized (mutex)
				{return m.containsKey(key);}
		}

		public boolean containsValue(Object value)
		{
			synchronized (mutex)
				{return m.containsValue(value);}
		}

		public Object get(Object key)
		{
			synchronized (mutex)
				{return m.get(key);}
		}

		public Object put(Object key, Object value)
		{
			synchronized (mutex)
				{return m.put(key, value);}
		}

		public Object remove(Object key)
		{
			synchronized (mutex)
				{return m.remove(key);}
		}

		public void putAll(Map map)
		{
			synchronized (mutex)
				{m.putAll(map);}
		}

		public void clear()
		{
			synchronized (mutex)
				{m.clear();}
		}

		/**
		 * Each view is created on first request under the lock and then cached, so repeated calls
		 * return the same object; each is built over m's view and given the same mutex.
		 */
		private transient Set keySet = null;
		private transient Set entrySet = null;
		private transient Collection values = null;

		public Set keySet()
		{
			synchronized(mutex)
			{
				if(keySet == null)
					keySet = new FilterableMap.SynchronizedSet(m.keySet(), mutex);
				
				return keySet;
			}
		}

		public Set entrySet()
		{
			synchronized(mutex)
			{
				if(entrySet == null)
					entrySet = new FilterableMap.SynchronizedSet(m.entrySet(), mutex);
				
				return entrySet;
			}
		}

		public Collection values()
		{
			synchronized(mutex)
			{
				if(values == null)
					values = new FilterableMap.SynchronizedCollection(m.values(), mutex);
				
				return values;
			}
		}

		public boolean equals(Object o)
		{
			synchronized (mutex)
				{return m.equals(o);}
		}

		public int hashCode()
		{
			synchronized (mutex)
				{return m.hashCode();}
		}

		public String toString()
		{
			synchronized (mutex)
				{return m.toString();}
		}
		
		/**
		 * Returns whatever m.filter yields; only the call itself runs under the lock, not later
		 * use of the result.
		 */
		public FilterableMap filter(MapFilter f)
		{
			synchronized(mutex)
				{return m.filter(f);}
		}

		/* -- Indication listeners and access -- */

		public void addListener(IndicationCollectionListener listener)
		{
			synchronized(mutex)
				{m.addListener(listener);}
		}

		public void removeListener(IndicationCollectionListener listener)
		{
			synchronized(mutex)
				{m.removeListener(listener);}
		}

		/**
		 * Because m runs its own add and remove logic, including its listener calls, while the
		 * mutex is held, a slow listener delays every other caller on that mutex.
		 */
		public void addIndication(IOI ioi)
		{
			synchronized(mutex)
				{m.addIndication(ioi);}
		}

		public void addIndication(IOI[] iois)
		{
			synchronized(mutex)
				{m.addIndication(iois);}
		}

		public boolean containsIndication(IOI ioi)
		{
			synchronized(mutex)
				{return m.containsIndication(ioi);}
		}

		public IOI getIndication(String SenderCompID, String IOIID)
		{
			synchronized(mutex)
				{return m.getIndication(SenderCompID, IOIID);}
		}

		public IOI removeIndication(IOI ioi)
		{
			synchronized(mutex)
				{return m.removeIndication(ioi);}
		}

		public IOI[] removeIndication(IOI[] iois)
		{
			synchronized(mutex)
				{return m.removeIndication(iois);}
		}
	}
	
	/* ------------------------------ */
	/* Methods for adding and         */
	/* removing indications           */
	/* ------------------------------ */

	/**
	 * Adds a new <code>IOI</code> into this <code>IndicationCollection</code>.
	 * Note that if this collection already contains another <code>IOI</code>
	 * with the same SenderCompID:IOIID key, the new <code>IOI</code> will
	 * replace the old one.
	 * 
	 * @param ioi the <code>IOI</code> to add
	 */
	public void addIndication(IOI ioi)
	{
		// Removing first gives replace behaviour: any IOI with the same key is dropped, and its
		// removal is reported to listeners before this addition is.
		IOI previousIoi = removeIndication(ioi);
		
		// A non-null result means the key was already present; this is only logged, and the new
		// IOI still replaces the old one.
		if (previousIoi != null) {
            Log.error(this.getClass().getName(), "addIndication", "Added duplicate IOI: " + ioi.IOIID);
        }
		
        // Outbound IOIs are always stored, inbound ones only while cacheIOI is true. For example,
        // with cacheIOI false, an inbound IOI is not put into the map, yet the listeners below
        // still receive indicationAdded for it.
        if (cacheIOI || !ioi.isInbound()) {
            put(IndicationCollection.getKey(ioi), ioi);
        }
		// Listeners run in registration order on the caller's thread, each getting its own event
		// for this single IOI.
		for(int i=0; i<listeners.size(); i++)
		{
			IndicationCollectionListener listener = (IndicationCollectionListener)listeners.get(i);
			listener.indicationAdded(new IndicationCollectionEvent(ioi));
		}
	}
	
	/**
	 * Collects the IOIIDs in array order for the duplicate log message; SenderCompID is not
	 * included.
	 */
	private List<String> getIOIIDs(IOI[] iois) {
		List<String> returnValue = new ArrayList<String>();
		for(IOI ioi : iois) {
			returnValue.add(ioi.IOIID);
		}
		return returnValue;
	}

	public void addIndication(IOI[] iois)
	{
		// Bulk removal runs first, so any duplicates reach listeners as one removal batch before
		// the batch add.
		IOI[] previousIois = removeIndication(iois);
		// The array form of removeIndication returns an empty array rather than null when nothing
		// matched, so the length check is what decides.
		if (previousIois != null && previousIois.length > 0) {
            Log.error(this.getClass().getName(), "addIndication", "Added duplicate IOIs: " + getIOIIDs(previousIois));
        }
				
		// The same storage rule as the single add, applied to each IOI in turn.
		for(int i=0; i<iois.length; i++)
		{
            if (cacheIOI || !iois[i].isInbound()) {
                put(IndicationCollection.getKey(iois[i]), iois[i]);
            }
		}

		// Each listener gets one event carrying the whole input array, including inbound IOIs that
		// were not stored.
		for(int i=0; i<listeners.size(); i++)
		{
			IndicationCollectionListener listener = (IndicationCollectionListener)listeners.get(i);
			listener.indicationAdded(new IndicationCollectionEvent(iois));
		}
	}

	public IOI removeIndication(IOI toRemove)
	{
		// The parameter is reused to hold the stored IOI, so the return value and the event carry
		// the object from the map, which may be a different instance from the argument that shares
		// its key.
		toRemove = (IOI)remove(IndicationCollection.getKey(toRemove));
		
		// No entry under that key: no listener is called and null is returned.
		if (toRemove == null) {
            return null;
        } else {
		
            for(int i=0; i<listeners.size(); i++)
            {
                IndicationCollectionListener listener = (IndicationCollectionListener)listeners.get(i);
                listener.indicationRemoved(new IndicationCollectionEvent(toRemove));
            }
		
            return toRemove;
		}
	}

	public IOI[] removeIndication(IOI[] iois)
	{
		List<IOI> removedIOIs = new ArrayList<IOI>();
		
		for(IOI ioi : iois) {
			// Keys that are not in the map are skipped without error.
			IOI removedIOI = (IOI)remove(IndicationCollection.getKey(ioi));
			
			if (removedIOI != null) {
	            removedIOIs.add(removedIOI);
			}
		}

		// When nothing was removed, an empty array is returned and no event fires.
		if (removedIOIs.size() <= 0) {
            return new IOI[]{};
        } else {
            IOI[] removedIOIsArray = removedIOIs.toArray(new IOI[]{});
		
            for(int i=0; i<listeners.size(); i++)
            {
                IndicationCollectionListener listener = (IndicationCollectionListener)listeners.get(i);
                
                // Listeners that extend AbstractIndicationCollectionListener get a single
                // indicationListRemoved carrying every removed IOI; all others get one
                // indicationRemoved per IOI. For example, three removed IOIs mean one call versus
                // three calls.
                if (listener instanceof AbstractIndicationCollectionListener) {
                    AbstractIndicationCollectionListener abstractListener = (AbstractIndicationCollectionListener)listener;
                    abstractListener.indicationListRemoved(new IndicationCollectionEvent(removedIOIsArray));
                } else {
                    for(IOI removedIOI : removedIOIs) {
                        listener.indicationRemoved(new IndicationCollectionEvent(removedIOI));
                    }
                }
            }
		
            return removedIOIsArray;
		}
	}

	public void deleteIOI(final IOI[] iois, final boolean inbound) throws Exception
	{
		// Null or empty input is only logged; nothing is thrown.
		if(iois != null && iois.length > 0)
		{
			// On the event dispatch thread, the method re-runs itself on a new thread and returns
			// at once. Any failure there is only logged, so the caller never sees it.
			if(SwingUtilities.isEventDispatchThread())
			{
				Runnable runnable = new Runnable()
				{
					public void run()
					{
						try
						{
							deleteIOI(iois, inbound);
						}
						catch(Exception e)
						{
							// Here this is the anonymous Runnable, so the logged class name is
							// that of the Runnable.
							Log.error(this.getClass().getName(), "deleteIOIs", "Failed to delete selected inbound iois", e);
						}
					}
				};
				
				(new Thread(runnable)).start();
			}
			else
			{
				try
				{
					// Every IOI must match the inbound argument. A single mismatch throws before
					// any server call, so no partial delete is sent; for example, inbound true
					// with one outbound IOI throws.
					for(int i = 0, j=iois.length; i<j; i++)
						if(iois[i].isInbound() != inbound)
							throw new Exception("IOIs not deleted as all of them do not have the specified direction.");
					
					// Only sends the request to the server; this map is not changed here.
					ZConnection.getInstance().getClientSideConnection().deleteIOI(iois, inbound);
				}
				catch(Throwable t)
				{
					// Any Throwable, including the direction check above, is logged with its
					// message and rethrown wrapped in a new Exception.
					Log.error(this.getClass().getName(), "deleteIOI(IOI[], boolean)", t.getMessage());
					throw new Exception(t);
				}
			}
		}
		else
			Log.error(this.getClass().getSimpleName(), "deleteIOI", "No IOIs provided to delete.");
	}
	
	/**
	 * Uses the same thread handoff as deleteIOI, but sends no IOI list: the proxy is asked to
	 * delete every IOI of the given direction.
	 */
	public void deleteAllIOI(final boolean inbound) throws Exception
	{
		if(SwingUtilities.isEventDispatchThread())
		{
			Runnable runnable = new Runnable()
			{
				public void run()
				{
					try
					{
						deleteAllIOI(inbound);
					}
					catch(Exception e)
					{
						Log.error(this.getClass().getName(), "deleteAllIOI", "Failed to delete iois", e);
					}
				}
			};
			
			(new Thread(runnable)).start();
		}
		else
		{
			try
			{
				// Errors from getting or calling the proxy land in the catch below, which logs
				// them and rethrows them wrapped.
				IServerSideProxy proxy = InvokeServerSideProxy.getProxyInstance();
				proxy.deleteAllIOI(inbound);
			}
			catch(Throwable t)
			{
				Log.error(this.getClass().getName(), "deleteAllIOI(boolean)", t.getMessage());
				throw new Exception(t);
			}
		}
	}

	/* --------------------------------- */
	/* Methods for retrieving data from  */
	/* the map in an efficient way       */
	/* --------------------------------- */

	public boolean containsIndication(IOI ioi)
	{
		// Matches by SenderCompID:IOIID only, not by IOI object identity.
		return containsKey(IndicationCollection.getKey(ioi));
	}
	
	public IOI getIndication(String SenderCompID, String IOIID)
	{
		// Returns null when no IOI is stored under that pair.
		return (IOI)get(IndicationCollection.getKey(SenderCompID, IOIID));
	}
	
	/* --------------------------------- */
	/* Methods for generating key        */
	/* --------------------------------- */
	
	public static String getKey(IOI ioi)
	{
		// Keys on IOIID, so IOIs with the same sender and IOIID overwrite each other in the map.
		return getKey(ioi.SenderCompID, ioi.IOIID);
	}
	
	public static String getKey(String SenderCompID, String IOIID)
	{
		// Plain concatenation; for example, sender X with IOIID 7 gives the key X:7, and a null
		// part appears as the text null.
		return SenderCompID + ":" + IOIID;
	}
	
	/* --------------------------------- */
	/* Methods for handling listeners    */
	/* --------------------------------- */
	
	private ArrayList listeners = new ArrayList();

	/**
	 * Skips a listener that is already registered (compared by equals), so each listener is
	 * notified at most once per event.
	 */
	public void addListener(IndicationCollectionListener listener)
	{
		if(!listeners.contains(listener))
			listeners.add(listener);
	}

	/**
	 * Has no effect if the listener was never added.
	 */
	public void removeListener(IndicationCollectionListener listener)
	{
		listeners.remove(listener);
	}

	/* --------------------------------- */
	/* Getting a synchronized Indication */
	/* Collection                        */
	/* --------------------------------- */
	
	public static IndicationCollection getSynchronized(IndicationCollection collection)
	{
		// Each call builds a new wrapper that locks on itself, and also reloads the shared
		// cacheIOI flag.
		return new SynchronizedIndicationCollection(collection);
	}
}
