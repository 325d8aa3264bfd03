package com.brirador.utils;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.LinkedList;

/**
 * Utility to calculate in-memory memory (heap) footprint of an object. This
 * class uses field reflection to discover all referenced objects of the given
 * object and sums the approximate size of all the non-null primitive fields.
 * 
 */
public final class MemoryAnalyzer
{
	private MemoryAnalyzer()
	{
		super();
	}

	/**
	 * Returns the in-memory heap size of the given object and all its non-null
	 * references in bytes.
	 * 
	 * @param object
	 *            Object to calculate the size.
	 * @return Object heap size in bytes.
	 */
	public static synchronized long measureSize (Object object)
	{
		if (object == null)
			return 0;

		objectSet.clear();
		queue.clear();

		enqueue (object); // Enqueue the given object
		return measureSize(); // Measure its overall size.
	}

	//=============================================================================//

	private static void addToSet (Object object)
	{
		objectSet.add (object);
	}

	private static boolean setContains (Object object)
	{
		for (int i = objectSet.size()-1; i >= 0; i--)
			if (objectSet.get(i) == object) // Check for reference equality.
				return true;

		return false; // Object was not found in the set.
	}

	//=============================================================================//

	private static ArrayList objectSet = new ArrayList();
	private static LinkedList queue = new LinkedList();

	//=============================================================================//

	private static long measurePrimitive (Class type)
	{
		if (type == null)
			return 0;

		if (type == boolean.class)
			return 1; // Boolean takes up 1 byte.
		else if (type == byte.class)
			return 1; // Byte takes 1 byte.
		else if (type == char.class)
			return 2; // Character takes 2 bytes for unicode.
		else if (type == short.class)
			return 2; // Short takes 2 bytes.
		else if (type == int.class)
			return 4; // Integer takes 4 bytes.
		else if (type == float.class)
			return 4; // Float takes 4 bytes.
		else if (type == long.class)
			return 8; // Long takes 8 bytes.
		else if (type == double.class)
			return 8; // Double takes 8 bytes.

		return 0;
	}
	
	private static long measureArray (Class type, Object value)
	{
		// Returns the length of the array in bytes.
		if (type == null || value == null)
			return 0;
		
		if (type == boolean[].class)
			return ((boolean[])value).length * 1L + 4L; // Boolean takes up 1 byte.
		else if (type == byte[].class)
			return ((byte[])value).length * 1L + 4L; // Byte takes 1 byte.
		else if (type == char[].class)
			return ((char[])value).length * 2L + 4L; // Character takes 2 bytes for unicode.
		else if (type == short[].class)
			return ((short[])value).length * 2L + 4L; // Short takes 2 bytes.
		else if (type == int[].class)
			return ((int[])value).length * 4L + 4L; // Integer takes 4 bytes.
		else if (type == float[].class)
			return ((float[])value).length * 4L + 4L; // Float takes 4 bytes.
		else if (type == long[].class)
			return ((long[])value).length * 8L + 4L; // Long takes 8 bytes.
		else if (type == double[].class)
			return ((double[])value).length * 8L + 4L; // Double takes 8 bytes.
		else
		{
			Object[] array = (Object[])value;

			// Enqueue all the objects in the array.
			for (int i = array.length-1; i >= 0; i--)
				enqueue (array[i]);

			return array.length * 4L + 4L; // Each reference takes 4 bytes.
			// don't add padding.
		}
	}

	//=============================================================================//

	private static void enqueue (Object object)
	{
		if (object == null || setContains (object))
			return;

		addToSet (object);
		queue.addLast (object);
	}

	private static Object dequeue ()
	{
		return queue.removeFirst();
	}

	//=============================================================================//

	private static long measureSize ()
	{
		long total = 0;
		Object current;

		while (queue.size() > 0)
		{
			current = dequeue ();

			if (current == null)
				continue;

			Class type = current.getClass ();

			if (type.isPrimitive())
			{
				total += measurePrimitive (type); // Sum up the primitive type size of the current object.
				continue;
			}
			else if (type.isArray())
			{
				total += measureArray (type, current); // Sum up the array length and enqueue all its elements.
				continue;
			}
			
			total += 4; // Other object types takes 4 bytes on the header.

			// Search for reference Fields from class Hierarchy.
			while (type != null)
			{
				Field[] fields = type.getDeclaredFields();

				for (int i = fields.length-1; i >= 0; i--)
				{
					Field f = fields[i]; // Get reference field.

					// Skip static fields that are final or primitive.
					int modifiers = f.getModifiers();
					if (Modifier.isStatic (modifiers) && (Modifier.isFinal (modifiers) || f.getType().isPrimitive()))
						continue;

					try
					{
						boolean isAccessible = f.isAccessible();
						f.setAccessible (true); // Allow reading the value of the field.

						Class fieldType = f.getType();
						if (fieldType.isPrimitive ())
							total += measurePrimitive (fieldType); // Sum up the size of the primitive.
						else if (fieldType.isArray())
							total += measureArray (fieldType, f.get (current)); // Sum up the array.
						else
							enqueue (f.get (current)); // Discover all other non-null references.

						f.setAccessible (isAccessible); // Roll back to the visibility previously.
					}
					catch (IllegalAccessException e)
					{
						e.printStackTrace();
					}
				}

				type = type.getSuperclass(); // Search the inherited classes.
			}
		}

		return total;
	}
}
