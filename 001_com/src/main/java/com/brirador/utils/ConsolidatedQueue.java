/*
 * Holds at most one pending object: enqueue overwrites any value not yet taken, and dequeue
 * returns it, clears the slot and marks the queue empty again.
 */
package com.brirador.utils;

/**
 * Consolidated Queue
 */ 
public class ConsolidatedQueue 
{
	private Object element;
	private boolean isEmpty = true;
	
	public ConsolidatedQueue()
	{
	}	
		
	public synchronized void enqueue(Object element) 
	{
		this.element = element;
		isEmpty = false;		
	}

	public synchronized Object dequeue()
	{
		Object e = element;
		element = null;
		isEmpty = true;
		return e;
	}
	
	public synchronized boolean isEmpty()
	{
		return isEmpty;
	}		
}
