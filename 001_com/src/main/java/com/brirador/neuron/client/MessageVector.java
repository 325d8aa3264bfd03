/*
 * Keeps messages in a synchronized list and exposes index access, bulk changes, snapshots and
 * execution filters; as an IData its children are a copied Vector of the messages. Mutators and
 * filters also synchronize on this object, while serialization locks the list itself, which is the
 * lock a synchronized list uses internally.
 */
package com.brirador.neuron.client;

import com.brirador.base.Quant;
import com.brirador.message.Execution;
import com.brirador.message.Message;

import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Observer;
import java.util.Vector;

public class MessageVector implements IData 
{
	
	protected List messages = Collections.synchronizedList(new ArrayList());
	
	public int size()
	{
		return messages.size();
	}
	
	public Object elementAt(int i)
	{
		return messages.get(i);
	}
	
	public void set(int i, Object o)
	{
		messages.set(i, o);
	}
	
	public synchronized void add(Object o)
	{
		messages.add(o);
	}
	
	public synchronized void addAll(List l)
	{
		messages.addAll(l);
	}
	
	public synchronized void clear()
	{
		messages.clear();
	}
	
	public synchronized void remove(int i)
	{			
		messages.remove(i);
	}
	
	public int indexOf(Object o)
	{
		return messages.indexOf(o);
	}
	
	public synchronized Object get(int i)
	{
		return messages.get(i);
	}

	public synchronized Vector getExecutions()
	{
		return getExecutions(false);
	}
	
	/**
	 * Every element is cast to Message, so a non-Message element throws ClassCastException. An
	 * execution flagged as ignored is kept only when includeIgnoredExecutions is true.
	 */
	public synchronized Vector getExecutions(boolean includeIgnoredExecutions)
	{
		Vector v = new Vector();
						
		for(Iterator iterator = messages.iterator(); iterator.hasNext();)
		{
			Message m = (Message)iterator.next();
			// type 2 is an execution
			if(m.getType() == Message.EXECUTION)
			{
				if(includeIgnoredExecutions)
				{
					v.add(m);
				}
				else
				{					
					if(!((Execution)m).isIgnoreExecution())
					{
						v.add(m);
					}
				}
			}
		}
		
		return v;
	}
	
	/**
	 * Keeps only executions whose last quantity Quant.greater reports as above 0.0 and that are
	 * not ignored, so a zero-quantity fill is dropped even when it is not ignored.
	 */
	public synchronized Vector getValidExecutions()
	{
		Vector v = new Vector();
		
		for(Iterator iterator = messages.iterator(); iterator.hasNext();)
		{
			Message m = (Message)iterator.next();
			if(m.getType() == Message.EXECUTION)
			{
				Execution e = (Execution)m;
				if(Quant.greater(e.getLastQuantity(),0.0) && !e.isIgnoreExecution())
					v.add(e);
			}
		}
		
		return v;
	}
	
	/**
	 * Returns a new Vector, so later additions or removals here do not alter the returned copy.
	 */
	public synchronized Vector getMessages()
	{
		return new Vector(messages);
	}
	
	// IData Overriden Method
	public Vector getChildren() 
	{
		return getMessages();
	}
	
	public void addObserver(Observer obs)
	{
	}

	public void deleteObserver(Observer obs)
	{
	}
	
	 /**
   * for streaming this class
   */
  private void writeObject (ObjectOutputStream oos) throws IOException
  {
    // Holding the list's lock blocks other list calls while defaultWriteObject writes the fields.
    synchronized (messages)
    {    
      oos.defaultWriteObject();
    }
  }
}
