package com.brirador.utils;

import com.brirador.base.BasketEvent;
import com.brirador.base.BasketEventMediator;
import com.brirador.base.BasketListener;
import com.brirador.base.BasketSymbolStatus;
import com.brirador.base.Position;
import com.brirador.base.PositionEvent;
import com.brirador.base.PositionImpl;
import com.brirador.base.PositionKey;
import com.brirador.sahara.communicator.ZConnection;
import com.brirador.utils.logging.LogCacher;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.lang.ObjectUtils;
import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * Presentation of a position collection that is aggregated via a 
 * {@link PositionKeyAggregator}.
 */
public class AggregatedPositionCollectionSImpl
    implements AggregatedPositionCollection
    , BasketListener
    , PositionCollectionListener
{
    /**
     * Class name of AggregatedPositionCollectionSImpl
     */
    public static final String CLASS_NAME =
        "AggregatedPositionCollectionSImpl";
    /**
     * Version for interface
     */
    public static final String VERSION    = "20100604151052007";   
    /**
     * Runs once when the class loads. The version is reported only when debug logging is on.
     */
    static
    {
        if (Log.isLogDebug())
        {
            Log.info(CLASS_NAME, "VERSION", VERSION);
        }

    }
    
	private static final long serialVersionUID = 20090731151638003l;
	/**
	 * Create a defaulted position
	 */
	private static final Position NULL_POSITION = 
			new PositionImpl(null, null, null, null, 0, 0); 
	/**
	 * Default constructor.
	 */
	public AggregatedPositionCollectionSImpl()
	{
	}

	/**
	 * Constructor with aggregator.
	 * @param pPositionKeyAggregator PositionKeyAggregator.
	 */
	public AggregatedPositionCollectionSImpl(
		PositionKeyAggregator pPositionKeyAggregator)
	{
		// On a fresh instance fAggregator is null, so any non-null aggregator passes the equality
		// test and calls setKeyPositionMap(null). That call does nothing because the map is still
		// null, so listener registration waits until the first getKeyPositionMap call.
		setAggregator(pPositionKeyAggregator);
	}

    /**
     * Called when a new basket has been added.
     * @param pBasketEvent BasketEvent.
     */
    public void basketAdded(BasketEvent pBasketEvent)
    {
        // Adding, editing or removing a basket invalidates the cached position of every symbol in
        // it. Cancel, execute and replace leave the cache untouched.
        refreshPosition(pBasketEvent);
    }
	
    /**
     * Called when a basket has been cancelled.
     * @param pBasketEvent BasketEvent.
     */
    public void basketCancelled(BasketEvent pBasketEvent)
    {
    }
	
    /**
     * Called when a basket has been edited.
     * @param pBasketEvent BasketEvent.
     */
    public void basketEdited(BasketEvent pBasketEvent)
    {
        refreshPosition(pBasketEvent);
    }
	
    /**
     * Called when a basket has executed.
     * @param pBasketEvent BasketEvent.
     */
    public void basketExecuted(BasketEvent pBasketEvent)
    {
    }
	
    /**
     * Called when a basket has been removed.
     * @param pBasketEvent BasketEvent.
     */
    public void basketRemoved(BasketEvent pBasketEvent)
    {
        refreshPosition(pBasketEvent);
    }
	
    /**
     * Called when a basket has been replaced by another.
     * @param pBasketEvent BasketEvent.
     */
    public void basketReplaced(BasketEvent pBasketEvent)
    {
    }
    
    /**
     * Get the position key aggregator.
     * @return PositionKeyAggregator.
     */
    public PositionKeyAggregator getAggregator()
    {
        return (fAggregator);
    }
	
    /**
     * Get the key-to-position map.
     * @return Map &lt;PositionKey, Position&gt;.
     */
    public Map<PositionKey, Position> getKeyPositionMap()
    {
        // initialize locals
        String lFunctionName =
            "getKeyPositionMap";
        String lFunctionSignature =
            lFunctionName + "()";
        // The field is read once into a local, so the null check and the return use the same
        // reference.
        Map<PositionKey, Position> ret =
            fKeyPositionMap;
        
        // write to log
        if (Log.isLogFineNot())
        {
            Log.debug(CLASS_NAME, lFunctionSignature, ">");
        }

        // in case any errors occur
        try
        {
            // Only the first caller builds the map. The setKeyPositionMap call also registers this
            // object on the position collection and on both basket mediators, because the map goes
            // from null to non-null.
            if (ret == null)
            {
                // synchronize to ensure thread safety
                synchronized (this)
                {
                    // check if someone else has done this
                    if ((ret = fKeyPositionMap) == null)
                    {
                        // we are the first thread to get here.
                        // create a new map
                        setKeyPositionMap(ret =
                            new ConcurrentHashMap<PositionKey, Position>());
                    }
                }
            }
        }
        catch (RuntimeException e)
        {
            // initialize locals
            String lMessage =
                "got " + e.getClass() + "! " + e.getMessage();
            
            // write to log
            if (Log.isLogDebug())
            {
                Log.warning
                    (CLASS_NAME, lFunctionName, lMessage);
            }
            if (Log.isLogWarning())
            {
                LogCacher.warning(CLASS_NAME, lFunctionName, lMessage);
            }
            
            // re-throw
            throw (e);
        }
        catch (Error e)
        {
            // initialize locals
            String lMessage =
                "got " + e.getClass() + "! " + e.getMessage();
            
            // write to log
            if (Log.isLogDebug())
            {
                Log.warning
                    (CLASS_NAME, lFunctionName, lMessage);
            }
            if (Log.isLogWarning())
            {
                LogCacher.warning(CLASS_NAME, lFunctionName, lMessage);
            }
            
            // rethrow
            throw (e);
        }
        finally
        {
            if (Log.isLogFine())
            {
                Log.debug
                    (CLASS_NAME, lFunctionSignature, "ret={0}", new Object[]{ret});
            }
            if (Log.isLogFineNot())
            {
                Log.debug(CLASS_NAME, lFunctionSignature, "<");
            }
        }
        
        // done
        return (ret);
    }

    /**
     * Looks the key up in the shared position collection. A miss yields NULL_POSITION instead of
     * null, because the default ConcurrentHashMap rejects null values. The sentinel stays cached,
     * so repeated lookups for an absent position skip the collection until a refresh removes the
     * entry.
     */
    private Position getPosition(PositionKey pPositionKey)
    {
        /*
         * return the position if found; provide a "null position"
         * if no position is found.  we do this to avoid the "Map.put"
         * step being invoked should additional inserts occur
         */
        return
            (Position)
                ObjectUtils.defaultIfNull
                (
                    ZConnection.getPositionCollection().getPosition
                    (
                            pPositionKey.getCustomer()
                            , pPositionKey.getAccount()
                            , pPositionKey.getStrategy()
                            , pPositionKey.getSymbol()
                    )
                    ,
                    NULL_POSITION
                );
    }
    
    /**
     * Accessor.
     * @param pStringCustomer String.
     * @param pStringAccount String.
     * @param pStringStrategy String.
     * @param pStringSymbol String.
     * @return Position Value.
     */
    public Position getPosition(String pStringCustomer, String pStringAccount
        , String pStringStrategy, String pStringSymbol)
    {
        // initialize locals
        String lFunctionName =
            "getPosition";
        String lFunctionSignature =
            lFunctionName + "(String, String, String, String)";
        Position ret =
            null;
        
        // write to log
        if (Log.isLogDebugNot())
        {
            Log.debug(CLASS_NAME, lFunctionSignature, ">");
        }
        if (Log.isLogDebug())
        {
            Log.debug(CLASS_NAME, lFunctionSignature, 
                "[pStringCustomer, pStringAccount, pStringStrategy, pStringSymbol]={0}", 
                new Object[]{Arrays.asList(pStringCustomer, pStringAccount, pStringStrategy, pStringSymbol)});
        }
        
        // in case any errors occur
        try
        {
            // get position key
            PositionKey lPositionKey =
                null;
            try
            {
                // With an aggregator set, several raw customer/account/strategy/symbol
                // combinations can map to one key, and they then share one cached position. If key
                // derivation throws, the error is logged and passed on to the caller.
                lPositionKey =
                    getPositionKey(pStringCustomer, pStringAccount, pStringStrategy, pStringSymbol);
            }
            catch (Exception e)
            {
                // write to log
                if (Log.isLogError())
                {
                    Log.error(CLASS_NAME, lFunctionSignature, e);
                }
                if (e instanceof RuntimeException)
                {
                    throw (RuntimeException) e;
                }
                throw new RuntimeException(e);
            }
            
            // get keyed position map
            Map<PositionKey, Position> lKeyPositionMap =
                getKeyPositionMap();
            
            // check for existing position in map
            ret =
                lKeyPositionMap.get(lPositionKey);
            
            // check if position exists
            if (ret == null)
            {
                // position from map==null.  Attempt
                // to retrieve from universe
                lKeyPositionMap.put
                (
                    lPositionKey
                    ,
                    ret = getPosition(lPositionKey)
                );
            }
            
            // Callers see null for a cached miss; the sentinel itself is never returned from here.
            if (NULL_POSITION.equals(ret))
            {
            	ret = null;
            }
        }
        catch (RuntimeException e)
        {
            if (Log.isLogWarning())
            {
                Log.warning(CLASS_NAME, lFunctionSignature, "got {0}! {1}", e.getClass(), e.getMessage());
            }
            throw (e);
        }
        catch (Error e)
        {
            if (Log.isLogWarning())
            {
                Log.warning(CLASS_NAME, lFunctionSignature, "got {0}! {1}", e.getClass(), e.getMessage());
            }
            throw (e);
        }
        finally
        {
            if (Log.isLogDebug())
            {
                Log.debug(CLASS_NAME, lFunctionSignature, 
                    "ret={0}", 
                    new Object[]{ret});
            }
            if (Log.isLogDebugNot())
            {
                Log.debug(CLASS_NAME, lFunctionSignature, "<");
            }
        }
        
        // done
        return (ret);
    }
    
    /**
     * Accessor.
     * @param pStringCustomer String.
     * @param pStringAccount String.
     * @param pStringStrategy String.
     * @param pStringSymbol String.
     * @return PositionKey Value.
     * @exception Exception Unspecified exception.
     */
    private PositionKey getPositionKey(String pStringCustomer, String pStringAccount
        , String pStringStrategy, String pStringSymbol)
        throws Exception
    {
        // initialize locals
        String lFunctionName =
            "getPositionKey";
        String lFunctionSignature =
            lFunctionName + "(String, String, String, String)";
        // Starts as the raw four-part key and is returned unchanged when no aggregator is set.
        PositionKey ret =
            new PositionKey
                (pStringCustomer, pStringAccount, pStringStrategy, pStringSymbol);
        
        // write to log
        if (Log.isLogFineNot())
        {
            Log.debug(CLASS_NAME, lFunctionSignature, ">");
        }
        if (Log.isLogFine())
        {
            Log.debug(CLASS_NAME, lFunctionSignature,
                "[pStringCustomer, pStringAccount, pStringStrategy, pStringSymbol]={0}",
                new Object[]{Arrays.asList(pStringCustomer, pStringAccount, pStringStrategy, pStringSymbol)});
        }
        
        // in case any errors occur
        try
        {
            // get the aggregator
            PositionKeyAggregator lAggregator =
                getAggregator();
            
            // check if aggregator exists
            if (lAggregator != null)
            {
                // an aggregator exists.  
                // use it to derive the position key
                ret =
                    lAggregator.getPositionKey(ret);
            }
        }
        catch (RuntimeException e)
        {
            // initialize locals
            String lMessage =
                "got " + e.getClass() + "! " + e.getMessage();
            
            // write to log
            if (Log.isLogDebug())
            {
                Log.warning
                    (CLASS_NAME, lFunctionName, lMessage);
            }
            if (Log.isLogWarning())
            {
                LogCacher.warning(CLASS_NAME, lFunctionName, lMessage);
            }
            
            // rethrow
            throw (e);
        }
        catch (Error e)
        {
            // initialize locals
            String lMessage =
                "got " + e.getClass() + "! " + e.getMessage();
            
            // write to log
            if (Log.isLogDebug())
            {
                Log.warning
                    (CLASS_NAME, lFunctionName, lMessage);
            }
            if (Log.isLogWarning())
            {
                LogCacher.warning(CLASS_NAME, lFunctionName, lMessage);
            }
            
            // rethrow
            throw (e);
        }
        catch (Exception e)
        {
            // Checked exceptions from the aggregator are logged only at fine level and then
            // rethrown, so each caller decides whether to skip the key.
            if (Log.isLogFine())
            {
                Log.debug(CLASS_NAME, lFunctionSignature, "got {0}! {1}", 
                    new Object[]{e.getClass(), e.getMessage()});
            }
            
            // re-throw
            throw (e);
        }
        finally
        {
            if (Log.isLogFine())
            {
                Log.debug(CLASS_NAME, lFunctionSignature, 
                    "ret={0}", 
                    new Object[]{ret});
            }
            if (Log.isLogFineNot())
            {
                Log.debug(CLASS_NAME, lFunctionSignature, "<");
            }
        }
        
        // done
        return (ret);
    }
    
    /**
     * Accessor.
     * @return RQueue.
     */
    public RQueue getProcessor()
    {
        // initialize locals
        String lFunctionName =
            "getProcessor";
        String lFunctionSignature =
            lFunctionName + "()";
        RQueue ret =
            fProcessor;
        
        // write to log
        if (Log.isLogDebugNot())
        {
            Log.debug(CLASS_NAME, lFunctionSignature, ">");
        }
        
        // in case any errors occur
        try
        {
            // Same double-checked creation as the map. setProcessor starts the new RQueue while
            // holding the lock, so the caller that creates it gets a running processor.
            if (ret == null)
            {
                // synchronize to ensure thread-safety
                synchronized (this)
                {
                    // check if someone else has done this
                    if ((ret = fProcessor) == null)
                    {
                        // first client to get here.
                        // create a new processor
                        setProcessor(ret = new RQueue());
                    }
                }
            }
        }
        catch (RuntimeException e)
        {
            if (Log.isLogWarning())
            {
                Log.warning(CLASS_NAME, lFunctionSignature, "got {0}! {1}", e.getClass(), e.getMessage());
            }
            throw (e);
        }
        catch (Error e)
        {
            if (Log.isLogWarning())
            {
                Log.warning(CLASS_NAME, lFunctionSignature, "got {0}! {1}", e.getClass(), e.getMessage());
            }
            throw (e);
        }
        finally
        {
            if (Log.isLogDebug())
            {
                Log.debug(CLASS_NAME, lFunctionSignature, 
                    "ret={0}", 
                    new Object[]{ret});
            }
            if (Log.isLogDebugNot())
            {
                Log.debug(CLASS_NAME, lFunctionSignature, "<");
            }
        }
        
        // done
        return (ret);
    }
    
    /**
     * Called when positions have been added.
     * @param pPositionEvent PositionEvent.
     */
    public void positionAdded(PositionEvent pPositionEvent)
    {
        // Any position change invalidates the cached entries for the keys of the affected
        // positions.
        refreshPosition(pPositionEvent);
    }

	/**
	 * Called when positions have been deleted
	 * @param pPositionEvent PositionEvent.
	 */
	public void positionDeleted(PositionEvent pPositionEvent)
	{
		refreshPosition(pPositionEvent);
	}

	/**
	 * Called when positions have been updated
	 * @param pPositionEvent PositionEvent.
	 */
    public void positionUpdated(PositionEvent pPositionEvent)
    {
        refreshPosition(pPositionEvent);
    }

    /**
     * Called when the quote has changed for a position.
     * @param pBasketEvent BasketEvent.
     */
    public void quoteChanged(BasketEvent pBasketEvent)
    {
    }

    /**
     * Accessor.
     * @param pBasketEvent BasketEvent.
     */
    private void refreshPosition(BasketEvent pBasketEvent)
    {
        // initialize locals
        String lFunctionName =
            "refreshPosition";
        String lFunctionSignature =
            lFunctionName + "(BasketEvent)";
        
        // write to log
        if (Log.isLogDebugNot())
        {
            Log.debug(CLASS_NAME, lFunctionSignature, ">");
        }
        if (Log.isLogDebug())
        {
            Log.debug(CLASS_NAME, lFunctionSignature,
                "[pBasketEvent]={0}", new Object[]{Arrays.asList(pBasketEvent)});
        }
        
        // A symbol whose key cannot be derived is logged at notice level and skipped, and the rest
        // of the basket is still refreshed. The HashSet collapses symbols that aggregate to the
        // same key, so each key is reloaded once per event.
        try
        {
            // create a hash set for building basket 
            HashSet<PositionKey> lHashSet =
                new HashSet<PositionKey>();

            /*
             * cycle through basket symbols to determine if any
             * matched position keys can be retrieved
             */
            for (Object lObject : pBasketEvent.getBasket().getStatusSymbols())
            {
                // initialize locals
                BasketSymbolStatus lBasketSymbolStatus =
                    (BasketSymbolStatus)lObject;
                
                try
                {
                    // add to hash set
                    lHashSet.add
                        (
                            getPositionKey
                            (
                                lBasketSymbolStatus.getCustomer()
                                , lBasketSymbolStatus.getAccount()
								, lBasketSymbolStatus.getStrategy()
                                , lBasketSymbolStatus.getSymbol()
                            )
                        );
                }
                catch (Exception e)
                {
                    if (Log.isLogNotice())
                    {
                        Log.notice(CLASS_NAME, lFunctionSignature, "got {0}! {1}", 
                            e.getClass(), e.getMessage());
                    }
                }
            }
            
            // invoke refreshPosition()
            refreshPosition(lHashSet);
        }
        catch (RuntimeException e)
        {
            // log you exception
            if (Log.isLogWarning())
            {
                Log.warning(CLASS_NAME, lFunctionSignature, "got {0}! {1}", e.getClass(), e.getMessage());
            }
            
            // throw it to its rightful owner
            throw (e);
        }
        catch (Error e)
        {
            // log you exception
            if (Log.isLogWarning())
            {
                Log.warning(CLASS_NAME, lFunctionSignature, "got {0}! {1}", e.getClass(), e.getMessage());
            }
            
            // throw it to its rightful owner
            throw (e);
        }
        finally
        {
            if (Log.isLogDebugNot())
            {
                Log.debug(CLASS_NAME, lFunctionSignature, "<");
            }
        }
    }

	/**
	 * Accessor.
	 * @param pPositionEvent PositionEvent.
	 */
	private void refreshPosition(PositionEvent pPositionEvent)
	{
	    // initialize locals
	    String lFunctionName =
	        "refreshPosition";
	    String lFunctionSignature =
	        lFunctionName + "(PositionEvent)";
	    
	    // write to log
	    if (Log.isLogDebugNot())
	    {
	        Log.debug(CLASS_NAME, lFunctionSignature, ">");
	    }
	    if (Log.isLogDebug())
	    {
	        Log.debug(CLASS_NAME, lFunctionSignature,
	            "[pPositionEvent]={0}", new Object[]{Arrays.asList(pPositionEvent)});
	    }
	    
	    // Same per-key collection as for basket events. A position whose key cannot be derived is
	    // skipped.
	    try
	    {
	        // create a hash set for collecting position keys
	        HashSet<PositionKey> lHashSet =
	            new HashSet<PositionKey>();
	
	        /*
	         * cycle through the event's positions to determine if any
	         * matched position keys can be retrieved
	         */
	        for (Position lPosition : pPositionEvent.getPositions())
	        {
	            try
	            {
	                // add to hash set
	                lHashSet.add
	                    (
	                        getPositionKey
	                        (
	                            lPosition.getCustomer()
	                            , lPosition.getAccount()
	                            , lPosition.getStrategy()
	                            , lPosition.getSymbol()
	                        )
	                    );
	            }
	            catch (Exception e)
	            {
	                if (Log.isLogNotice())
	                {
	                    Log.notice(CLASS_NAME, lFunctionSignature, "got {0}! {1}", e.getClass(),
	                        e.getMessage());
	                }
	            }
	        }
	        
	        // invoke refreshPosition()
	        refreshPosition(lHashSet);
	    }
	    catch (RuntimeException e)
	    {
            // log you exception
            if (Log.isLogWarning())
            {
                Log.warning(CLASS_NAME, lFunctionSignature, "got {0}! {1}",
                    e.getClass(), e.getMessage());
            }
            
            // throw it to the rightful owner
	        throw (e);
	    }
        catch (Error e)
        {
            // log you exception
            if (Log.isLogWarning())
            {
                Log.warning(CLASS_NAME, lFunctionSignature, "got {0}! {1}",
                    e.getClass(), e.getMessage());
            }

            // throw it to the rightful owner
            throw (e);
        }
	    finally
	    {
	        if (Log.isLogDebugNot())
	        {
	            Log.debug(CLASS_NAME, lFunctionSignature, "<");
	        }
	    }
	}

    /**
     * Accessor.
     * @param pSetPositionKey &lt;PositionKey&gt;.
     */
    private void refreshPosition(final Set<PositionKey> pSetPositionKey)
    {
        // initialize locals
        String lFunctionName =
            "refreshPosition";
        String lFunctionSignature =
            lFunctionName + "(Set<PositionKey>)";

        // write to log
        if (Log.isLogDebugNot())
        {
            Log.debug(CLASS_NAME, lFunctionSignature, ">");
        }
        if (Log.isLogDebug())
        {
            Log.debug(CLASS_NAME, lFunctionSignature,
                "[pSetPositionKey]={0}", new Object[]{Arrays.asList(pSetPositionKey)});
        }

        // in case any errors occur
        try
        {
            // get keyed position map
            final Map<PositionKey, Position> lKeyPositionMap =
                getKeyPositionMap();

            // set position for each position key provided
            for (PositionKey lPositionKey : pSetPositionKey)
            {
                // remove this position from the key-position map.
                // it will be re-initialized on the next pass
                lKeyPositionMap.remove
                        (
                                lPositionKey
                        );
            }
            
            // Entries are removed synchronously before the reload is queued. A getPosition call in
            // between therefore misses the cache and reads the collection directly instead of
            // returning an old value. The reload runs later on the processor thread and writes
            // into the map captured above, even if setKeyPositionMap has replaced it in the
            // meantime.
            getProcessor().enqueue
			(
				new Runnable()
				{
				    public void run()
				    {
  		            	// set position for each position key provided
			            for (PositionKey lPositionKey : pSetPositionKey)
			            {
			                // Never puts null, because getPosition substitutes NULL_POSITION for
			                // an absent position.
			                lKeyPositionMap.put
							(
								lPositionKey
								,
								getPosition(lPositionKey)
							);
			            }
						
				    }
                } 
			);
        }
        catch (RuntimeException e)
        {
            // log you exception
            if (Log.isLogWarning())
            {
                Log.warning(CLASS_NAME, lFunctionSignature, "got {0}! {1}",
                    e.getClass(), e.getMessage());
            }

            // throw it to the rightful owner
            throw (e);
        }
        catch (Error e)
        {
            // log you exception
            if (Log.isLogWarning())
            {
                Log.warning(CLASS_NAME, lFunctionSignature, "got {0}! {1}",
                    e.getClass(), e.getMessage());
            }

            // throw it to the rightful owner
            throw (e);
        }
        finally
        {
            if (Log.isLogDebugNot())
            {
                Log.debug(CLASS_NAME, lFunctionSignature, "<");
            }
        }
    }

	/**
	 * Set the aggregator.
	 * @param pPositionKeyAggregator PositionKeyAggregator.
	 */
	public void setAggregator(
		PositionKeyAggregator pPositionKeyAggregator)
	{
		// Changing the aggregator changes how keys are built, so the cached map is dropped.
		// setKeyPositionMap(null) unregisters the listeners and shuts the processor down, and the
		// next getKeyPositionMap call rebuilds everything. Passing an equal aggregator, or null
		// while already null, does nothing.
		if (!ObjectUtils
			.equals(fAggregator, pPositionKeyAggregator))
		{
			// assign the new indexing behaviour
			fAggregator = pPositionKeyAggregator;

			// invoke setKeyPositionMap() so
			// that we reset the map and occur a
			// rebuild
			setKeyPositionMap(null);
		}
	}
	
	/**
	 * Set the key position map.
	 * @param pMapPositionKeyPosition Map &lt;PositionKey, Position&gt;.
	 */
    public void setKeyPositionMap(
            Map<PositionKey, Position> pMapPositionKeyPosition)
    {
        // The unlocked pre-check skips the lock when nothing changes. The check is repeated under
        // the lock because another thread may have assigned the field in between.
        if (!ObjectUtils
            .equals(fKeyPositionMap, pMapPositionKeyPosition))
        {
            // synchronize to ensure thread-safety
            synchronized (this)
            {
                // check if assignment valid
                if (!ObjectUtils
                    .equals
                    (fKeyPositionMap, pMapPositionKeyPosition))
                {
                    // get position collection
                    PositionCollection lPositionCollection =
                        ZConnection.getPositionCollection();

                    // get basket store
                    BasketCollection lBasketStore =
                        ZConnection.getBasketStore();
                    
                    // get basket-listeners (2 = index baskets, 1 = tradeable baskets)
                    BasketEventMediator lIndexBasketMediator =
                        (BasketEventMediator)
                        lBasketStore.getBasketListener(Integer.toString(2));
                    BasketEventMediator lTradeableBasketMediator =
                        (BasketEventMediator)
                        lBasketStore.getBasketListener(Integer.toString(1));
                    
                    // check if we were previously using a map
                    if (fKeyPositionMap == null)
                    {
                        // we were previously not using a map.
                        // register listeners
                        lPositionCollection.addListener(this);
                        // Listeners are added only when the map goes from null to non-null, so
                        // replacing one map with another never registers this object twice.
                        lIndexBasketMediator.addBasketListener(this);
                        lTradeableBasketMediator.addBasketListener(this);
                    }
                    
                    // set the new map and check if its null
                    if ((fKeyPositionMap = pMapPositionKeyPosition) == null)
                    {
                        // stop being a listener
                        lPositionCollection.removeListener(this);
                        // Reached only when a non-null map is cleared, which means the listeners
                        // were registered earlier. After this, the next getProcessor call creates
                        // a fresh queue.
                        lIndexBasketMediator.removeBasketListener(this);
                        lTradeableBasketMediator.removeBasketListener(this);
                        
                        // clear the processor so the old one is shut down
                        setProcessor(null);
                    }
                }
            }
        }
    }
    
    /**
     * Accessor.
     * @param pRQueue RQueue.
     */
    public void setProcessor(RQueue pRQueue)
    {
        // initialize locals
        String lFunctionName =
            "setProcessor";
        String lFunctionSignature =
            lFunctionName + "(RQueue)";
        
        // write to log
        if (Log.isLogDebugNot())
        {
            Log.debug(CLASS_NAME, lFunctionSignature, ">");
        }
        if (Log.isLogDebug())
        {
            Log.debug(CLASS_NAME, lFunctionSignature,
                "[pRQueue]={0}",
                new Object[]{Arrays.asList(pRQueue)});
        }
        
        // The new queue is assigned and started under the lock, and the old one is shut down after
        // the lock is released. Passing null only shuts down the current queue.
        try
        {
            // initialize locals
            RQueue lProcessor =
                null;
            
            // check if the processor changes
            if (!ObjectUtils.equals(fProcessor, pRQueue))
            {
                // synchronize to ensure thread-safety
                synchronized (this)
                {
                    // check if assignment valid
                    if (!ObjectUtils
                        .equals(fProcessor, pRQueue))
                    {
                        // remember the old processor
                        lProcessor = fProcessor;
                        
                        // set the processor
                        fProcessor =
                            pRQueue;
                        
                        // check if processor valid
                        if (pRQueue != null)
                        {
                            // processor is valid.  start it
                            pRQueue.start();
                        }
                    }
                }
            }
            
            // check if the old processor was valid
            if (lProcessor != null)
            {
                // let the old processor know its time to die
               lProcessor.shutdown(); 
            }
        }
        catch (RuntimeException e)
        {
            if (Log.isLogWarning())
            {
                Log.warning(CLASS_NAME, lFunctionSignature, "got {0}! {1}", e.getClass(), e.getMessage());
            }
            throw (e);
        }
        catch (Error e)
        {
            if (Log.isLogWarning())
            {
                Log.warning(CLASS_NAME, lFunctionSignature, "got {0}! {1}", e.getClass(), e.getMessage());
            }
            throw (e);
        }
        finally
        {
            if (Log.isLogDebugNot())
            {
                Log.debug(CLASS_NAME, lFunctionSignature, "<");
            }
        }
    }
    
	/**
	 * Called when a symbol is added to a basket.
	 * @param pBasketEvent BasketEvent.
	 */
	public void symbolAdded(BasketEvent pBasketEvent)
	{
		// Symbol changes reuse the basket refresh, which reloads every symbol in the basket, not
		// only the changed one.
		refreshPosition(pBasketEvent);
	}
	
	/**
	 * Called when a symbol has been edited in a basket.
	 * @param pBasketEvent BasketEvent.
	 */
	public void symbolEdited(BasketEvent pBasketEvent)
	{
		refreshPosition(pBasketEvent);
	}
	
	/**
	 * Called when a symbol has been removed from a basket.
	 * @param pBasketEvent BasketEvent.
	 */
	public void symbolRemoved(BasketEvent pBasketEvent)
	{
		refreshPosition(pBasketEvent);
	}

	/**
	 * Called when a ticket has been cancelled. Do nothing.
	 * @param pBasketEvent BasketEvent.
	 */
	public void ticketCancelled(BasketEvent pBasketEvent)
	{
	}
	
	/**
	 * Called when a ticket has been changed. Do nothing.
	 * @param pBasketEvent BasketEvent.
	 */
	public void ticketChanged(BasketEvent pBasketEvent)
	{
	}

	/**
	 * Called when a ticket has been replaced. Do nothing.
	 * @param pBasketEvent BasketEvent.
	 */
	public void ticketReplaced(BasketEvent pBasketEvent)
	{
	}
	
    /**
     * Returns a string representation of this.
     * @return String. 
     */
    public String toString()
    {
        // Includes the map contents, the aggregator and the processor through their own toString
        // output.
        return
            new ToStringBuilder(this)
            .appendSuper(super.toString())
            .append("keyPositionMap", fKeyPositionMap)
            .append("aggregator", fAggregator)
            .append("processor", fProcessor)
            .toString();
    }
    
	/**
	 * Called when a wave has been cancelled. Do nothing.
	 * @param pBasketEvent BasketEvent.
	 */
	public void waveCancelled(BasketEvent pBasketEvent)
	{
	}
    
	/**
	 * Called when a wave-symbol has been edited.  Do nothing.
	 * @param pBasketEvent BasketEvent.
	 */
	public void waveSymbolEdited(BasketEvent pBasketEvent)
	{
	}
	
	/**
	 * Called when a wave has been replaced.
	 * @param pBasketEvent BasketEvent.
	 */
	public void waveReplaced(BasketEvent pBasketEvent)
	{
	}
    
	/** The position key-aggregator that determines how a key is created */
    private PositionKeyAggregator fAggregator;
	
    /** The key-position map that serves as the engine for this class */
    private Map<PositionKey, Position> fKeyPositionMap;
    
    /** The processor (batch throttling) utility */
    private RQueue fProcessor;
}
