package com.brirador.utils;

import java.lang.reflect.Array;
import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * A concrete class that implements an Iterator for an array.
 */
public class ArrayIterator implements Iterator
{
    /**
     * The array is held as Object so that primitive arrays also work through reflection. Their
     * elements come back boxed.
     */
    private Object array;
    private int position;

    /**
     * Constructs the Iterator and verifies that
     * the object is an array.
     *
     * @param array The Object that represents an array.
     * @throws IllegalArgumentException An IllegalArgumentException
     *                                  is thrown if the object provided
     *                                  does not represent an array.
     */
    public ArrayIterator( Object array )
    {
        // A null argument throws NullPointerException here, not IllegalArgumentException.
        if (!array.getClass().isArray())
        {
            throw new IllegalArgumentException( "Supplied Object must be an array." );
        }
        this.array = array;
        position = 0;
    }

    /**
     * Checks to see if the next value exists.
     *
     * @return boolean (True if the next value exists; otherwise, false.)
     */
    public boolean hasNext()
    {
        return position < Array.getLength( array );
    }

    /**
     * Returns the next value in the array.
     *
     * @return An Object that is the next value in the array.
     * @throws java.util.NoSuchElementException Thrown if there is no next value.
     */
    public Object next()
    {
        try
        {
            // position advances only after a successful read, so an exhausted iterator stays
            // exhausted.
            Object value = Array.get( array, position );
            position++;
            return value;
        }
        catch (ArrayIndexOutOfBoundsException ae)
        {
            // Converted so that callers see the exception type the Iterator contract specifies.
            throw new NoSuchElementException( ae.getMessage() );
        }
    }

    /**
     * Not supported, since an array cannot be resized.
     *
     * @throws UnsupportedOperationException always
     */
    public void remove()
    {
        throw new UnsupportedOperationException( "Remove not supported." );
    }
}
