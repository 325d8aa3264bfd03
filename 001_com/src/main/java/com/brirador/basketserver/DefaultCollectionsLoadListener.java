package com.brirador.basketserver;

import com.brirador.main.AlgorithmManager;

/**
 * A default listener implementation which starts the startup algorithms once
 * the collections are loaded.
 */
public class DefaultCollectionsLoadListener
        implements ICollectionsLoadListener
{
    /**
     * Starts the startup algorithms.
     * 
     * @see com.brirador.basketserver.ICollectionsLoadListener#collectionsLoaded()
     */
    @Override
    public void collectionsLoaded()
    {
        // Runs on whichever thread reports the load, once the collections are loaded.
        AlgorithmManager.startStartupAlgorithms();
    }
}
