/*
 * Supplies one lazily created ServerStatusSource loaded by class name, and declares the hooks for
 * delivering status events and managing listeners.
 */
package com.brirador.basketserver;

import com.brirador.utils.Log;

public abstract class ServerStatusSource {
    
    private static ServerStatusSource singleton;
    
    /**
     * If reflection fails the error is only logged and null is returned; because singleton stays
     * null, every later call retries the load.
     */
    public synchronized static ServerStatusSource getInstance() {
        if(singleton == null) {
            try {
                Class clientClass = Class.forName("com.brirador.basketserver.ServerStatusSourceImpl");
                singleton = (ServerStatusSource) clientClass.newInstance();
            } catch (Throwable t) {
                Log.error(ServerStatusSource.class.getName(), "getInstance", "Failed instantiating com.brirador.basketserver.ServerStatusSourceImpl implementation");
            }
        }
        return singleton;
    }
    public abstract void onServerStatusEvent(ServerStatusEvent event);
    public abstract void addServerStatusListener(IServerStatusListener listener);
    public abstract void removeServerStatusListener(IServerStatusListener listener);
}
