/*
 * Keeps one process-wide copy of the latest FIX connection status and passes each change on to the
 * registered listeners. getInstance creates the single instance lazily under the class lock.
 * statusChanged merges the new status into the cache and then calls every listener.
 * addFixConnectionStatusListener gives a newcomer a copy of the cached status at once, so it
 * starts from the current state.
 */
package com.brirador.utils;

import com.brirador.server.FixConnectionStatus;
import com.brirador.server.IFixConnectionStatus;
import com.brirador.server.IFixConnectionStatusListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class FixEngineStateInfo implements IFixConnectionStatusListener
{
    private static FixEngineStateInfo singleton;

    /**
     * The synchronized wrapper guards single calls only; statusChanged still takes the list's lock
     * to iterate it.
     */
    private List<IFixConnectionStatusListener> connectionStatusListeners = Collections.synchronizedList(new ArrayList<IFixConnectionStatusListener>());

    public static synchronized FixEngineStateInfo getInstance()
    {
        if ( singleton == null )
        {
            singleton = new FixEngineStateInfo();
        }

        return singleton;
    }

    private FixConnectionStatus cachedFixConnectionStatus = new FixConnectionStatus();

    public synchronized void addFixConnectionStatusListener( IFixConnectionStatusListener connectionStatusListener )
    {
        connectionStatusListeners.add( connectionStatusListener );
        // The listener runs while this instance's lock is held, so it must not wait on a thread
        // that needs that lock.
        connectionStatusListener.statusChanged( new FixConnectionStatus( cachedFixConnectionStatus ) );
    }
    public synchronized void removeFixConnectionStatusListener( IFixConnectionStatusListener connectionStatusListener )
    {
        connectionStatusListeners.remove( connectionStatusListener );
    }

    public synchronized void statusChanged( IFixConnectionStatus fixConnectionStatus )
    {
        try
        {
            // The cache is updated before any listener runs, so a listener that calls
            // getCachedFixConnectionStatus sees the new state; listeners receive the caller's
            // object itself, not a copy.
            cachedFixConnectionStatus.update( fixConnectionStatus );
            synchronized ( connectionStatusListeners )
            {
                for ( IFixConnectionStatusListener fixConnectionStatusListener : connectionStatusListeners )
                {
                    try
                    {
                        fixConnectionStatusListener.statusChanged( fixConnectionStatus );
                    }
                    catch ( Throwable t )
                    {
                        // A failing listener is logged and the remaining listeners still get the update.
                        Log.error( "FixEngineStatusInfo", "notifyStatus", t );
                    }
                }
            }
        }
        catch ( Throwable t )
        {
            // Any other error is logged and swallowed, and the caller never sees it.
            Log.error( "FixEngineStatusInfo", "notifyStatus", t );
        }
    }

    public synchronized IFixConnectionStatus getCachedFixConnectionStatus()
    {
        // Returns a copy so callers cannot change the cached state.
        return new FixConnectionStatus( cachedFixConnectionStatus );
    }
}
