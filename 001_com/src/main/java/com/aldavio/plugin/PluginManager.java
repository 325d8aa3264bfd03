/*
 * Keeps one process-wide registry of plugins keyed by name, builds the plugin loader and event
 * service named in the properties, and routes reload events to listeners. getInstance creates the
 * instance and runs init under the class lock; if init throws, the instance is dropped so the next
 * call tries again. addPlugin registers a plugin and then asks the loader for its class loader,
 * removing the entry if loading fails; reloadPlugin swaps in a new class loader and then notifies
 * global listeners before that plugin's own listeners. Events arriving through the service are
 * handled by the service itself, and any PluginReplyEvent it produces, on success or failure, is
 * sent back as the reply to that event. Every method that reads or changes the maps or listener
 * sets synchronizes on the instance.
 */
package com.aldavio.plugin;

import com.brirador.utils.Log;
import com.brirador.utils.properties.PropertyFile;
import com.aldavio.library.util.OneToManyMap;
import com.aldavio.library.util.Util;

import java.net.URL;
import java.net.URLClassLoader;
import java.util.Collection;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * Singleton manager class for plugins
 *
 */
public class PluginManager
{
	/**
	 * Hotfix-prefixed names sort first, among themselves in reverse order, then all other names in
	 * natural String order; e.g. ["b", "hotfix1", "a", "hotfix2"] sorts to hotfix2, hotfix1, a, b.
	 * The prefix test is case-sensitive.
	 */
	public static Comparator<String> pluginComparator = new Comparator<String>() {
		public static final String HOTFIX = "hotfix";
		
		/**
		 * Sort by name, except hotfix plugins go first, in reverse name order.
		 */
		public int compare(String o1, String o2)
		{		  
			if (o1.startsWith(HOTFIX))
			{
				// Both are hotfix names, so the arguments are swapped to reverse their order.
				if (o2.startsWith(HOTFIX))
					return o2.compareTo(o1);
				return -1;
			}
			// Only o2 is a hotfix name, so o1 must come after it.
			if (o2.startsWith(HOTFIX))
				return 1;
			return o1.compareTo(o2);
		}
		
	};
	
    /**
     * A LinkedHashMap keeps insertion order, so getPlugins yields plugins in the order they were
     * added.
     */
    private Map<String, Plugin> pluginMap = new LinkedHashMap<String, Plugin>();
    /**
     * Global listeners, notified on every reload in registration order; adding the same listener
     * twice has no effect.
     */
    private Set<PluginEventListener> listeners = new LinkedHashSet<PluginEventListener>();
    /**
     * Listeners keyed by plugin name; reloadPlugin casts the value for a name to a Set of
     * listeners and notifies only those for the reloaded plugin.
     */
    private OneToManyMap pluginListenersMap = new OneToManyMap(new LinkedHashMap(), LinkedHashSet.class);

    private PluginLoader pluginLoader;
    private PluginEventService pluginService;
    private static PluginManager instance = null;

    /**
     * The lock on the class keeps two threads from both creating and initializing an instance.
     */
    public synchronized static PluginManager getInstance()
    {
        if (instance == null)
        {
            instance = new PluginManager(); 
            try
            {
            	instance.init();
            }
            catch (Exception e)
            {
            	Log.logException(Log.ERROR, e);
            	// Clearing the field makes the next call build a fresh instance and retry init;
            	// the cause is rethrown unchecked so callers need not declare it.
            	instance = null;
            	throw new RuntimeException(e);
            }
        }
        return instance;
    }

    private PluginManager()
    {
    }

    public synchronized void init() throws Exception
    {
        Log.notice(getClass().getName(), "init", "PluginManager is starting");

        // The null checks mean a second init call keeps the existing loader and service instead of
        // creating new ones.
        if (this.pluginLoader == null)
        {
        	// The "PluginLoader" property overrides the class; without it the server or client
        	// loader is chosen by isServer.
        	String pluginLoaderClassName = PropertyFile.getInstance().getProperty(
        			"PluginLoader", (PropertyFile.getInstance().isServer() ? "com.aldavio.plugin.ServerSidePluginLoader" : "com.aldavio.plugin.ClientSidePluginLoader"));
        	// The named class needs a public no-argument constructor; any failure here propagates
        	// out of init and so out of getInstance.
        	this.pluginLoader = (PluginLoader) Class.forName(pluginLoaderClassName).newInstance();
        }

        if (this.pluginService == null)
        {
        	final String defaultPluginService = (PropertyFile.getInstance().isServer() ? "com.aldavio.plugin.ServerSidePluginEventService" : "com.aldavio.plugin.ClientSidePluginEventService");
        	String pluginServiceClassName = PropertyFile.getInstance().getProperty("PluginService", defaultPluginService);
        	this.pluginService = (PluginEventService) Class.forName(pluginServiceClassName).newInstance();
            this.pluginService.start();
            
            // Each incoming event is handed back to the service's handlePluginEvent, and a
            // resulting reply is sent against the original event.
            this.pluginService.subscribeToPluginEvents(
            	new PluginEventListener()
            	{
                    @Override
                    public void onPluginEvent(final PluginEvent event)
                    {
                        pluginService.handlePluginEvent(event, new Util.AbstractStatusListener()
                        {
                            @Override
                            public void succeeded(final Object result)
                            {
                                try
                                {
                                    // Results that are not PluginReplyEvent produce no reply.
                                    if (result instanceof PluginReplyEvent)
                                    {
                                    	PluginReplyEvent reply = (PluginReplyEvent) result;
                                        pluginService.sendReply(reply, event);
                                    }
                                }
                                catch(Exception e2)
                                {
                                    // A failing reply is only logged, so one bad send does not
                                    // break event handling.
                                    Log.logException(Log.ERROR, e2);
                                }
                            }

                            @SuppressWarnings({"ThrowableResultOfMethodCallIgnored"})
							@Override
                            public void failed(final Object message, Throwable t)
                            {
                                try
                                {
                                    // The failure path also sends a reply when the message is a
                                    // PluginReplyEvent, so the sender learns of the failure; t is
                                    // not logged here.
                                    if (message instanceof PluginReplyEvent)
                                    {
                                    	PluginReplyEvent reply = (PluginReplyEvent) message;
                                        pluginService.sendReply(reply, event);
                                    }
                                }
                                catch(Exception e2)
                                {
                                    Log.logException(Log.ERROR, e2);
                                }
                            }
                        });
                    }
            	}
            );
        }
        Log.notice(getClass().getName(), "init", "PluginManager is initiated");
    }

    /**
     * Only the service is stopped; plugins, listeners and the loader stay, and because
     * pluginService stays non-null, a later init does not start a new one.
     */
    public synchronized void close() throws Exception
    {
    	if (this.pluginService != null)
    	{
    		this.pluginService.stop();
    	}
    }

    public PluginEventService getPluginService()
    {
        return pluginService;
    }

    public PluginLoader getPluginLoader()
    {
        return pluginLoader;
    }

    /**
     * The result is the live values view of the map, not a copy, so iterating it after the lock is
     * released can race with addPlugin or removePlugin.
     */
    public synchronized Collection<Plugin> getPlugins()
    {
        return this.pluginMap.values();
    }

    public synchronized Plugin getPlugin(String pluginName)
    {
        return this.pluginMap.get(pluginName);
    }

    /**
     * A duplicate name is rejected before anything changes.
     */
    public synchronized void addPlugin(Plugin plugin) throws Exception
    {
        if (this.pluginMap.containsKey(plugin.getName()))
        {
            throw new Exception("There is already a plugin with name: " + plugin.getName());
        }
        this.pluginMap.put(plugin.getName(), plugin);

        Log.notice(getClass().getName(), "addPlugin", "added plugin: " + plugin.getName());
        
        /* set class loader of the plugin after loading it in pluginManager. */
        try
        {
            // If the loader throws, the entry added above is removed so the same name can be added
            // again; the exception still reaches the caller.
            plugin.setClassLoader(this.pluginLoader.loadPlugin(plugin));
        }
        catch (Exception e)
        {
            this.pluginMap.remove(plugin.getName());
            throw e;
        }
        logPluginClassLoader(plugin);
    }

    /**
     * Only the map entry goes away; listeners registered for this name stay in pluginListenersMap.
     * An unknown name is a no-op but is still logged.
     */
    public synchronized void removePlugin(String pluginName)
    {
        // remove plugin
        this.pluginMap.remove(pluginName);

        Log.notice(getClass().getName(), "removePlugin", "removed plugin: " + pluginName);
    }

    public synchronized void reloadPlugin(PluginReloadEvent event) throws Exception
    {
        Plugin plugin = this.getPlugin(event.getPluginName());
        if (plugin == null)
        {
            throw new Exception("Unknown plugin: " + event.getPluginName());
        }

        // If the loader throws, the old class loader stays and no listener is notified.
        plugin.setClassLoader(this.pluginLoader.reloadPlugin(plugin, event));
        logPluginClassLoader(plugin);

        // notify the listeners
        for (PluginEventListener l : this.listeners)
        {
            l.onPluginEvent(event);
        }
        // Null when no listener was ever registered for this plugin name.
        Set<PluginEventListener> pluginListeners = (Set<PluginEventListener>) this.pluginListenersMap.get(plugin.getName());
        if (pluginListeners != null)
        {
            for (PluginEventListener l : pluginListeners)
            {
                l.onPluginEvent(event);
            }
        }

    }

    public synchronized void addPluginEventListener(PluginEventListener listener)
    {
        listeners.add(listener);
    }

    public synchronized void removePluginEventListener(PluginEventListener listener)
    {
        listeners.remove(listener);
    }

    /**
     * Registration is by name only, so it can happen before the plugin itself is added.
     */
    public synchronized void addPluginEventListner(String pluginName, PluginEventListener listener) throws Exception
    {
        this.pluginListenersMap.put(pluginName, listener);
    }

    public synchronized void removePluginEventListner(String pluginName, PluginEventListener listener) throws Exception
    {
        this.pluginListenersMap.remove(pluginName, listener);
    }

    /**
     * Not synchronized; it reads only the given plugin and writes to the log.
     */
    public void logPluginClassLoader(Plugin plugin)
    {
        ClassLoader classLoader = plugin.getClassLoader();
        if (classLoader == null)
        {
            Log.notice(getClass().getName(), "logPluginClassLoader", "No class loader for plugin: " + plugin);
        }
        else if (classLoader instanceof URLClassLoader)
        {
            URLClassLoader urlClassLoader = (URLClassLoader) classLoader;
            StringBuilder buf = new StringBuilder();
            URL[] urls = urlClassLoader.getURLs();
            for (URL url : urlClassLoader.getURLs())
            {
                buf.append("\n" + url.getPath());
            }

            // With two URLs the message reads "URLs for plugin : p are : " followed by each path
            // on its own line; an empty URL list logs "No URLs".
            String urlString = urls == null || urls.length == 0 ? "No URLs" : "URLs for plugin : " + plugin.getName() + " are : " + buf.toString();

            Log.notice(getClass().getName(), "logPluginClassLoader", "Class loader is URLClassLoader. " + urlString);
        }
        else
        {
            Log.notice(getClass().getName(), "logPluginClassLoader", "Class loader for plugin: " + plugin + " is " + classLoader);
        }
    }
}
