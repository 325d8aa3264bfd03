package com.brirador.utils;

import java.io.Serializable;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.function.BiConsumer;
import java.util.function.BiFunction;
import java.util.function.Function;

/**
 * A map that can filter itself for matches using a {@link MapFilter}.
 */
public class FilterableMap
	extends HashMap
{
	private static final long serialVersionUID = 0L;

	/**
	 * Wraps another FilterableMap and runs each call under mutex. Its own inherited HashMap table
	 * stays empty. Any method not overridden here acts on that empty table, not on m, so new
	 * operations must be delegated.
	 */
	static class SynchronizedFilterableMap
		extends FilterableMap
	{
		private static final long serialVersionUID = 0L;
		private FilterableMap m;	// Backing Map
		Object				  mutex;	// Object on which to synchronize

		SynchronizedFilterableMap(FilterableMap m)
		{
			if (m == null)
				throw new NullPointerException();
			this.m	  = m;
			// Locks on the wrapper itself when no mutex is given.
			this.mutex = this;
		}
		
		/**
		 * Unlike the one-argument form, this does not reject a null map. A null mutex throws
		 * NullPointerException on the first synchronized call.
		 */
		SynchronizedFilterableMap(FilterableMap m, Object mutex)
		{
			this.m	  = m;
			this.mutex = mutex;
		}
		
		public int		size()
		{
			synchronized (mutex)
			{
				return m.size();
			}
		}
		
		public boolean	isEmpty()
		{
			synchronized (mutex)
			{
				return m.isEmpty();
			}
		}
		
		public boolean	containsKey(Object key)
		{
			synchronized (mutex)
			{
				return m.containsKey(key);
			}
		}
		
		public boolean	containsValue(Object value)
		{
			synchronized (mutex)
			{
				return m.containsValue(value);
			}
		}
		
		public Object	get(Object key)
		{
			synchronized (mutex)
			{
				return m.get(key);
			}
		}
		
		public Object	put(Object key, Object value)
		{
			synchronized (mutex)
			{
				return m.put(key, value);
			}
		}
		
		public Object	remove(Object key)
		{
			synchronized (mutex)
			{
				return m.remove(key);
			}
		}
		
		public void		putAll(Map map)
		{
			synchronized (mutex)
			{
				m.putAll(map);
			}
		}
		
		public void		clear()
		{
			synchronized (mutex)
			{
				m.clear();
			}
		}
		
		public Object	getOrDefault(Object key, Object defaultValue)
		{
			synchronized (mutex)
			{
				return m.getOrDefault(key, defaultValue);
			}
		}
		
		public Object	putIfAbsent(Object key, Object value)
		{
			synchronized (mutex)
			{
				return m.putIfAbsent(key, value);
			}
		}
		
		public boolean	remove(Object key, Object value)
		{
			synchronized (mutex)
			{
				return m.remove(key, value);
			}
		}
		
		public boolean	replace(Object key, Object oldValue, Object newValue)
		{
			synchronized (mutex)
			{
				return m.replace(key, oldValue, newValue);
			}
		}
		
		public Object	replace(Object key, Object value)
		{
			synchronized (mutex)
			{
				return m.replace(key, value);
			}
		}
		
		public Object	computeIfAbsent(Object key, Function mappingFunction)
		{
			synchronized (mutex)
			{
				return m.computeIfAbsent(key, mappingFunction);
			}
		}
		
		public Object	computeIfPresent(Object key, BiFunction remappingFunction)
		{
			synchronized (mutex)
			{
				return m.computeIfPresent(key, remappingFunction);
			}
		}
		
		public Object	compute(Object key, BiFunction remappingFunction)
		{
			synchronized (mutex)
			{
				return m.compute(key, remappingFunction);
			}
		}
		
		public Object	merge(Object key, Object value, BiFunction remappingFunction)
		{
			synchronized (mutex)
			{
				return m.merge(key, value, remappingFunction);
			}
		}
		
		public void		forEach(BiConsumer action)
		{
			synchronized (mutex)
			{
				m.forEach(action);
			}
		}
		
		public void		replaceAll(BiFunction function)
		{
			synchronized (mutex)
			{
				m.replaceAll(function);
			}
		}
		
		/**
		 * Views are built lazily, once, and share this wrapper's mutex. Iterating them still needs
		 * that mutex held by hand.
		 */
		private transient Set	keySet = null;
		private transient Set	entrySet = null;
		private transient Collection	values = null;
		
		public Set		keySet()
		{
			synchronized (mutex)
			{
				if (keySet == null)
					keySet = new SynchronizedSet(m.keySet(), mutex);
				return keySet;
			}
		}
		
		public Set		entrySet()
		{
			synchronized (mutex)
			{
				if (entrySet == null)
					entrySet = new SynchronizedSet(m.entrySet(), mutex);
				return entrySet;
			}
		}
		
		public Collection	values()
		{
			synchronized (mutex)
			{
				if (values == null)
					values = new SynchronizedCollection(m.values(), mutex);
				return values;
			}
		}
		
		public boolean	equals(Object o)
		{
			synchronized (mutex)
			{
				return m.equals(o);
			}
		}
		
		public int		hashCode()
		{
			synchronized (mutex)
			{
				return m.hashCode();
			}
		}
		
		public String 	toString()
		{
			synchronized (mutex)
			{
				return m.toString();
			}
		}

		/**
		 * @see com.brirador.utils.FilterableMap#filter(com.brirador.utils.MapFilter)
		 */
		public FilterableMap filter(MapFilter filter)
		{
			// Delegates to m, so the result has m's class and is not synchronized.
			synchronized (mutex)
			{
				return m.filter(filter);
			}
		}
	};

	public FilterableMap()
	{
	}

	/**
	 * Constructs an expandable default map with given data.
	 * 
	 * @param map 
	 */
	public FilterableMap(Map map)
	{
		super(map);
	}

	/**
	 * Constructs an empty map with the specified initial capacity and load
	 * factor. 
	 * 
	 * @param initialCapacity	the initial capacity of the map
	 * @param loadFactor		the load factor of the map
	 * @throws IllegalArgumentException if the initial capacity is less than zero.
	 */
	public FilterableMap(int initialCapacity, float loadFactor)
		throws IllegalArgumentException
	{
		super(initialCapacity, loadFactor);
	}

	/**
	 * Constructs an empty map with the specified initial capacity and default 
	 * load factor. 
	 * 
	 * @param initialCapacity	the initial capacity of the map
	 * @throws IllegalArgumentException if the initial capacity is less than zero.
	 */
	public FilterableMap(int initialCapacity)
		throws IllegalArgumentException
	{
		super(initialCapacity);
	}

	/**
	 * Returns a subset of the map's elements that match the filter as a new
	 * {@link FilterableMap} instance of the same class as this map.
	 * 
	 * @param filter	 the filter to apply to the map
     *
	 * @return a subset of the map's elements that match the filter, or null
	 *         if a new instance could not be created
	 */
	public FilterableMap filter(MapFilter filter)
	{
		// Needs an accessible no-argument constructor on the runtime class. Without one, the
		// caller gets null, not an exception.
		FilterableMap result = null;
		try
		{
			// We want to return a map of the same type, so create a new
			// instance using reflection
			result = (FilterableMap)this.getClass().newInstance();
		}
		catch (Exception ex)
		{
			// The map class could not be instantiated
			return null;
		}
		// Goes through entrySet() so a subclass's view is used. Keys and values go into the result
		// by reference. A null filter throws on the first entry, but an empty map never touches
		// it.
		Iterator iter = entrySet().iterator();
		while (iter.hasNext())
		{
			Map.Entry entry = (Map.Entry)iter.next();
			Object	  val	= entry.getValue();
			if (filter.accept(val))
				result.put(entry.getKey(), val);
		}
		return result;
	}

	/**
	 * Passing null throws NullPointerException.
	 */
	public static FilterableMap getSynchronized(FilterableMap m)
	{
		return new SynchronizedFilterableMap(m);
	}

	/**
	 * SynchronizedSet is assume to have no inverse relation to FilterableMap
	 * throughout the execution, therefore, it is ok to assume FilterableMap is
	 * synchronized to itself
	 */
	static protected class SynchronizedSet
		extends SynchronizedCollection
		implements Set
	{
		private static final long serialVersionUID = 0L;

		public SynchronizedSet(Set s)
		{
			super(s);
		}

		public SynchronizedSet(Set s, Object mutex)
		{
			super(s, mutex);
		}

		/**
		 * The Set contract needs content-based equals and hashCode, so they are forwarded.
		 * SynchronizedCollection keeps Object identity.
		 */
		public boolean equals(Object o)
		{
			synchronized (mutex)
			{
				return c.equals(o);
			}
		}

		public int hashCode()
		{
			synchronized (mutex)
			{
				return c.hashCode();
			}
		}
	}

	/**
	 * Runs each Collection call under mutex. The one-argument form locks on itself and rejects
	 * null.
	 */
	static protected class SynchronizedCollection
		implements Collection, Serializable
	{
		private static final long serialVersionUID = 0L;
		Collection				  c; // Backing Collection
		Object					  mutex; // Object on which to synchronize

		public SynchronizedCollection(Collection c)
		{
			if (c == null)
				throw new NullPointerException();
			this.c	   = c;
			this.mutex = this;
		}

		public SynchronizedCollection(Collection c, Object mutex)
		{
			this.c	   = c;
			this.mutex = mutex;
		}

		public int size()
		{
			synchronized (mutex)
			{
				return c.size();
			}
		}

		public boolean isEmpty()
		{
			synchronized (mutex)
			{
				return c.isEmpty();
			}
		}

		public boolean contains(Object o)
		{
			synchronized (mutex)
			{
				return c.contains(o);
			}
		}

		public Object[] toArray()
		{
			synchronized (mutex)
			{
				return c.toArray();
			}
		}

		public Object[] toArray(Object[] a)
		{
			synchronized (mutex)
			{
				return c.toArray(a);
			}
		}

		/**
		 * Hold the same mutex for the whole loop. For views from SynchronizedFilterableMap, that
		 * is the map's mutex.
		 */
		public Iterator iterator()
		{
			return c.iterator(); // Must be manually synched by user!
		}

		public boolean add(Object o)
		{
			synchronized (mutex)
			{
				return c.add(o);
			}
		}

		public boolean remove(Object o)
		{
			synchronized (mutex)
			{
				return c.remove(o);
			}
		}

		public boolean containsAll(Collection coll)
		{
			synchronized (mutex)
			{
				return c.containsAll(coll);
			}
		}

		public boolean addAll(Collection coll)
		{
			synchronized (mutex)
			{
				return c.addAll(coll);
			}
		}

		public boolean removeAll(Collection coll)
		{
			synchronized (mutex)
			{
				return c.removeAll(coll);
			}
		}

		public boolean retainAll(Collection coll)
		{
			synchronized (mutex)
			{
				return c.retainAll(coll);
			}
		}

		public void clear()
		{
			synchronized (mutex)
			{
				c.clear();
			}
		}

		public String toString()
		{
			synchronized (mutex)
			{
				return c.toString();
			}
		}
	}
}
