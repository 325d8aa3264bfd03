/*
 * Keeps one process-wide registry of Pair objects keyed by their ID, created lazily on first
 * access. Because it listens to the connection's basket store, deleting a basket removes and
 * closes the pair stored under that basket's ID. Each single map call is synchronized, and getAll
 * hands back a separate list.
 */
package com.brirador.pair.pairexpress;

import com.brirador.base.Basket;
import com.brirador.base.BasketEvent;
import com.brirador.sahara.communicator.ZConnection;
import com.brirador.utils.BasketCollectionListener;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class PairCollection implements BasketCollectionListener
{
    /**
     * Volatile lets the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile PairCollection singleton = null;
    private Map pairs = null;

    private PairCollection()
    {
        pairs = Collections.synchronizedMap( new HashMap() );
       // Registering here runs once, since the constructor is only reached under the class lock.
       ZConnection.getBasketStore().addListener( this );
    }

    public static PairCollection getInstance()
    {
        if ( singleton == null )
            synchronized ( PairCollection.class )
            {
                if ( singleton == null )
                    singleton = new PairCollection();
            }
        return singleton;
    }

    public Pair get( String pairID )
    {
        return ( Pair ) pairs.get( pairID );
    }

    public void add( Pair pair )
    {
        pairs.put( pair.getID(), pair );
    }

    public Pair remove( String pairID )
    {
        return ( Pair ) pairs.remove( pairID );
    }

    public List getAll()
    {
        // The returned list is a new copy, so later adds or removes do not change it.
        return new Vector( pairs.values() );
    }

    public void clearAll()
    {
        pairs.clear();
    }

    public boolean containsPair( String pairID )
    {
        if ( pairID == null )
            return false;
        return pairs.containsKey( pairID );
    }

    public void basketAdded( BasketEvent e )
    {
    }

    public void basketDeleted( BasketEvent e )
    {
        Basket[] baskets = e.getBaskets();
        int length = baskets.length;
        for ( int i = 0; i < length; i++ )
        {
            // Pairs share IDs with baskets; a deleted basket without a pair gives null and is
            // skipped.
            Pair pair = remove( baskets[ i ].getID() );
            if ( pair != null )
                pair.close();
        }
    }
}
