package com.brirador.utils;

/**
 * Interface to be implemented by listeners receiving AlgorithmEvents.
 */
public interface AlgorithmEventListener
{
    /**
     * Called when an Algorithm is loaded.
     *
     * @param event the <code>AlgorithmEvent</code> that was fired.
     */
    public void algorithmLoaded(AlgorithmEvent event);
    
    /**
     * Called when an Algorithm is removed.
     *
     * @param event the <code>AlgorithmEvent</code> that was fired.
     */
    public void algorithmRemoved(AlgorithmEvent event);
    
    /**
     * Called when an Algorithm is started.
     *
     * @param event the <code>AlgorithmEvent</code> that was fired.
     */
    public void algorithmStarted(AlgorithmEvent event);

    /**
     * Called when an Algorithm is stopped.
     *
     * @param event the <code>AlgorithmEvent</code> that was fired.
     */
    public void algorithmStopped(AlgorithmEvent event);

}
