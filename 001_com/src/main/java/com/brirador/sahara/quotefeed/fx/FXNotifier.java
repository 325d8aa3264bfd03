/*
 * Acts as one shared hub that fans out quote, status and map events to registered listeners. Quote
 * events are only queued by the caller and then delivered to every quote listener on the single
 * background thread that getInstance starts. Status and map events are delivered on the caller's
 * thread. A status is passed on only when it differs from the last one cached for the same source,
 * and new status listeners get every cached status replayed. A listener that throws is logged and
 * skipped, so the listeners after it still get the event. getInstance must run before the first
 * onQuoteEvent, because it is what creates the queue.
 */
package com.brirador.sahara.quotefeed.fx;

import com.brirador.sahara.quotefeed.level2.ILevel2QuoteEvent;
import com.brirador.sahara.quotefeed.level2.ILevel2QuoteListener;
import com.brirador.utils.Log;
import com.brirador.utils.QueueWait;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class FXNotifier
{
    /**
     * Created lazily by getInstance.
     */
    private static FXNotifier singleton;
    /**
     * Listeners keyed by map event type. The inner lists are plain ArrayLists, so they are read
     * and changed only while holding this map's lock.
     */
    private Map<Integer, List<IMapEventListener>> mapEventListeners;
    /**
     * Listeners that get every map event, whatever its type.
     */
    private List<IMapEventListener> mapEventListenerList;
    private List<ILevel2QuoteListener> quoteListeners; 
    private List<IFXStatusListener> statusListeners;
    /**
     * Last status event seen for each source. This raw HashMap is read and written only while
     * holding the statusListeners lock.
     */
    private Map statusEventCache = new HashMap();
    
    /**
     * Being synchronized, this creates the instance and its dispatcher thread only once, even when
     * called from several threads at the same time.
     */
    public static synchronized FXNotifier getInstance()
    {
        if ( singleton == null ) 
        {
            singleton = new FXNotifier();
            // Until this line runs, queueEvent is null, so onQuoteEvent needs getInstance to have
            // been called first.
            queueEvent = new QueueWait();
            Thread t = new Thread(new Runnable()
                                  {
                                    // quoteEventFire loops forever, so this thread never ends.
                                    public void run() { singleton.quoteEventFire(); }
                                  }, "FxNotifierQE"
                                  );
            t.start();
        }
        return singleton;
    }
    
    static QueueWait	queueEvent	= null;
    
    public FXNotifier()
    {
        super();
        this.mapEventListeners      = Collections.synchronizedMap(new HashMap());
        this.mapEventListenerList = Collections.synchronizedList(new ArrayList());
        this.quoteListeners         = Collections.synchronizedList(new ArrayList());
        this.statusListeners        = Collections.synchronizedList(new ArrayList());
    }
    
    public boolean hasQuoteListeners()  { return ( quoteListeners.size()  > 0 ); }
    public boolean hasStatusListeners() { return ( statusListeners.size() > 0 ); }
    
    /**
     * Returns once the event is queued. Listeners are called later, on the FxNotifierQE thread.
     */
    public void onQuoteEvent(ILevel2QuoteEvent quoteEvent) {
       queueEvent.put(quoteEvent);
    }
    
    /**
     * Runs on the dispatcher thread. It takes one event at a time from the queue and hands it to
     * every quote listener.
     */
    public void quoteEventFire() 
    {
        ILevel2QuoteEvent quoteEvent = null;
        while(true) {
            quoteEvent = (ILevel2QuoteEvent)queueEvent.get();
            // A synchronized list has to be locked by hand while iterating. Doing so also makes
            // add and remove calls wait until the current event has reached every listener.
            synchronized( quoteListeners ) 
            {
                for( ILevel2QuoteListener listener : quoteListeners ) 
                {
                    try {
                        listener.quoteReceived( quoteEvent );
                    }
                    catch( Throwable t ) {
                        Log.error("FXNotifier","quoteEventFire",t );
                    }
                }
            }
        }
    }
    
    /**
     * Example: source A sends status X, which is cached and delivered. A sends X again and it is
     * dropped. A then sends Y, which replaces X in the cache and is delivered.
     */
    public void onStatusEvent(FXStatusEvent statusEvent)
    {
        synchronized( statusListeners )
        {
            FXStatusEvent oldStatusEvent = (FXStatusEvent)statusEventCache.get( statusEvent.getSource() );
            if( oldStatusEvent != null )
            {
                if( oldStatusEvent.getStatus() == statusEvent.getStatus() ) return;
            }
            // The cache is updated before delivery, so a listener that is added later replays this
            // event.
            statusEventCache.put(statusEvent.getSource(), statusEvent );
            for( IFXStatusListener statusListener : statusListeners )
            {
                try
                {
                    statusListener.statusChanged( statusEvent );   
                }
                catch( Throwable t )
                {
                    Log.error("FXNotifier", "onStatusEvent", t);
                }
            }
        }
    }
    
    public void onMapEvent(IMapEvent mapEvent)
    {
        // Both locks are held for the whole delivery, so neither listener collection can change
        // halfway through. Listener callbacks run while these locks are held.
        synchronized( mapEventListeners )
        {
            synchronized( mapEventListenerList )
            {
                for( IMapEventListener mapEventListener : mapEventListenerList )
                {
                    try
                    {
                        mapEventListener.handleMapEvent(mapEvent);   
                    }
                    catch( Throwable t )
                    {
                        Log.error("FXNotifier", "onMapEvent", t);
                    }
                }
            }
            
            // The int type is boxed to an Integer key, the same key that addMapEventListener(int,
            // ...) stores under.
            List<IMapEventListener> listeners = mapEventListeners.get( mapEvent.getEventType() );
            if( listeners != null )
            {
                for( IMapEventListener mapEventListener : listeners )
                {
                    try
                    {
                        mapEventListener.handleMapEvent(mapEvent);   
                    }
                    catch( Throwable t )
                    {
                        Log.error("FXNotifier", "onMapEvent", t);
                    }
                }
            }
        }
    }
    
    /**
     * Registers for all event types. A listener already in the list, by equals, is not added
     * again.
     */
    public void addMapEventListener(IMapEventListener mapEventListener)
    {
        if( !mapEventListenerList.contains( mapEventListener ) )
        {
            mapEventListenerList.add( mapEventListener );
        }
    }
    
    public void addMapEventListener(int mapEventType, IMapEventListener mapEventListener) {
        synchronized( mapEventListeners )
        {
            List<IMapEventListener> listeners = mapEventListeners.get( mapEventType );
            // The per-type list is created the first time a listener registers for that type.
            if( listeners == null )
            {
                listeners = new ArrayList<IMapEventListener>();
                mapEventListeners.put( mapEventType, listeners );
            }
            if( !listeners.contains( mapEventListener ) )
            {
                listeners.add( mapEventListener );
            }
        }
    }
    
    public void removeMapEventListener(IMapEventListener mapEventListener)
    {
        mapEventListenerList.remove( mapEventListener );
    }
    
    public void removeMapEventListener(int mapEventType, IMapEventListener mapEventListener) {
        synchronized( mapEventListeners )
        {            
            List<IMapEventListener> listeners = mapEventListeners.get( mapEventType );
            if( listeners != null )
            {
                listeners.remove( mapEventListener );
                // An emptied list is dropped, so the map only holds types that have listeners.
                // onMapEvent then finds null for that type and skips it.
                if( listeners.size() == 0 )
                {
                    mapEventListeners.remove( mapEventType );
                }
            }
        }
    }
    
    public void addQuoteListener( ILevel2QuoteListener quoteListener )
    {
        // A listener that is already registered is ignored.
        if( quoteListeners.contains( quoteListener ) ) return;
        quoteListeners.add( quoteListener );
    }
    
    public void addStatusListener( IFXStatusListener statusListener )
    {
        // Using the same lock as onStatusEvent means no new status can arrive between adding the
        // listener and replaying the cache. So the listener sees each source's statuses in order.
        synchronized( statusListeners )
        {
            // There is no duplicate check here. A listener added twice gets every status twice.
            statusListeners.add( statusListener );
            for( Iterator i = statusEventCache.values().iterator(); i.hasNext(); )
            {
                FXStatusEvent statusEvent = (FXStatusEvent)i.next();
                try {
                    statusListener.statusChanged( statusEvent );
                }
                catch( Throwable t ) {
                    Log.error("FXNotifier","addStatusListener",t );
                }
            }
        }
    }
    
    public void removeQuoteListener( ILevel2QuoteListener quoteListener )
    {
        // The synchronized list locks on itself, so this waits while quoteEventFire is delivering
        // an event.
        quoteListeners.remove( quoteListener );
    }
    
    public void removeStatusListener( IFXStatusListener statusListener )
    {
        statusListeners.remove( statusListener );
    }
}
