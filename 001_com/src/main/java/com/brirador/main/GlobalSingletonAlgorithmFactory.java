/*
 * Lazily builds the single IAlgorithmManager for this process, choosing the implementation by
 * process role: the basket server shares a server manager through the process registry, clients
 * get a wrapper around a remote proxy to that registered manager, and a strategy server builds its
 * own server manager. The method is synchronized, so only one thread can create it.
 */
package com.brirador.main;

import com.aldavio.base.AldavioProcess;
import com.aldavio.io.RegistrySource;
import com.aldavio.io.RemoteObjectSource;

import java.util.Map;

public class GlobalSingletonAlgorithmFactory {
    private static IAlgorithmManager globalAlgorithmCache = null;
    private static final String REGISTRY_KEY = "GlobalSingletonAlgorithmManager";

    public static synchronized IAlgorithmManager getGlobalAlgorithmCache()
    {
        if(globalAlgorithmCache == null)
        {
            AldavioProcess aldavioProc = AldavioProcess.getInstance();
            if(aldavioProc.isBasketServer())
            {
                Map<String, Object> registry = RegistrySource.getRegistry();
                // Locking the registry lets an instance already stored under the key be reused
                // instead of replaced.
                synchronized(registry)
                {
                    globalAlgorithmCache = (IAlgorithmManager)registry.get(REGISTRY_KEY);
                    if(globalAlgorithmCache == null)
                    {
                        globalAlgorithmCache = new ServerAlgorithmManager();
                        registry.put(REGISTRY_KEY, globalAlgorithmCache);
                    }
                }

            }
            else if(aldavioProc.isClient() || aldavioProc.isFaceLessClient()) // On client
            {
                globalAlgorithmCache = new ClientAlgorithmManager(RemoteObjectSource.getRemoteObject(REGISTRY_KEY,
                        IAlgorithmManager.class));
            }
            else if(aldavioProc.isStrategyServer()) // On strategy server.
            {
                globalAlgorithmCache = new ServerAlgorithmManager();
            }

            // init runs right after the instance is chosen, including an instance taken from the
            // registry.
            globalAlgorithmCache.init();
        }
        return globalAlgorithmCache;
    }
}
