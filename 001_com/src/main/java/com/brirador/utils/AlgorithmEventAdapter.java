package com.brirador.utils;

/**
 * Empty adapter implementation of the AlgorithmEventListener.
 */
public class AlgorithmEventAdapter implements AlgorithmEventListener
{

	/**
	 * Invoked when an algorithm has been loaded.
	 */
	public void algorithmLoaded(AlgorithmEvent ae)
	{
	}

	/**
	 * Invoked when an algorithm has been removed.
	 */
	public void algorithmRemoved(AlgorithmEvent ae)
	{
	}

	/**
	 * Invoked when an algorithm has been started.
	 */
	public void algorithmStarted(AlgorithmEvent ae)
	{
	}

	/**
	 * Invoked when an algorithm has been stopped.
	 */
	public void algorithmStopped(AlgorithmEvent ae)
	{
	}
}
