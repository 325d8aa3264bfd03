/*
 * Hands out consecutive ints from an inclusive range, along with a fixed prefix, and keeps its
 * position across serialization. getNext returns nextValue and then increments it, so the range
 * 5..7 yields 5, 6 and 7, after which hasNext is false and getNext throws.
 */
package com.brirador.zclasses;

import java.io.Serializable;

public class UniqueValueIterator implements Serializable {
	
	private static final long serialVersionUID = 0;
	
	private String prefix;
	private int nextValue;
	private int upperBound;
	
	public UniqueValueIterator (String prefix, int lowerBound, int upperBound) {
		this.prefix = prefix;
		this.nextValue = lowerBound;
		this.upperBound = upperBound;
	}

	/**
	 * Copies position and bounds, so both iterators then return the same next values
	 * independently.
	 */
	public void reset(UniqueValueIterator uniqueValueIterator) {
		this.prefix = uniqueValueIterator.prefix;
		this.nextValue = uniqueValueIterator.nextValue;
		this.upperBound = uniqueValueIterator.upperBound;
	}

	public boolean hasNext() {
		return nextValue <= upperBound;
	}
	
	public int getNext() {
		// checking whether any values are left
		if (this.nextValue > this.upperBound) {
			throw new RuntimeException("Iterator exhausted.");
		}
		return this.nextValue++;
	}
	
	public String getPrefix() {
		return this.prefix;
	}
	
	/**
	 * A lower bound of 1 above an upper bound of 0 makes hasNext false from the start.
	 */
	public static UniqueValueIterator createEmptyUniqueValueIterator() {
		// creates an iterator with no values and a null prefix
		return new UniqueValueIterator(null,1,0);
	}
}
