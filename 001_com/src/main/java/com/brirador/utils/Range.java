/*
 * Holds a set of integers as a singly linked chain of inclusive start..end runs; a start of -1
 * marks an empty head.
 */
package com.brirador.utils;

public class Range
{
    private Range next;
    private int start = -1;
    private int end = -1;

    public Range getNext() {
		return next;
	}
	public void setNext(Range next) {
		this.next = next;
	}
	public int getEnd() {
		return end;
	}
	public void setEnd(int end) {
		this.end = end;
	}
	public int getStart() {
		return start;
	}
	public void setStart(int start) {
		this.start = start;
	}
	public Range()
    {
    }
    public Range(int start, int end)
    {
        this.start = start;
        this.end = end;
    }
    
    /**
     * Walks the chain. A value inside a run is ignored. A value one past a run's end extends that
     * run, and joins it with the next run if that run starts just after. Any other value becomes a
     * new single-value run at the tail. Example: adding 1, 2 and 3 gives 1..3; adding 5 appends
     * 5..5; adding 4 then extends to 1..4 and merges into 1..5.
     */
    public void add(int value)
    {
    	Range range = this;
        while (true)
        {
            if (range.start == -1)
            {
                range.start = value;
                range.end = value;
                return;
            }
            if ((value >= range.start) && (value <= range.end)) {
                return;
            }
            if (value == range.end + 1)
            {
                if (range.next != null && range.next.start - 1 == value)
                {
                    // joins this range with the directly following one
                    range.end = range.next.end;
                    range.next = range.next.next;
                }
                else
                {
                    range.end = value;
                }
                return;
            }
            if (range.next == null)
            {
                range.next = new Range(value, value);
                return;
            }
            range = range.next;
        }
    }

}
