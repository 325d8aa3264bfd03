/*
 * A growable first-in first-out queue of objects, kept in one array used as a ring: enqueue writes
 * at enqueueIndex, dequeue reads at dequeueIndex, and both indexes wrap to 0 at the array end.
 * Every write calls ensureCapacity first, which on growth copies the elements into a new array in
 * queue order and resets the indexes to 0 and size. enqueueAll appends all of another buffer's
 * elements, oldest first, using System.arraycopy block copies instead of one enqueue per element,
 * and leaves the source buffer unchanged.
 */
package com.brirador.utils;

/**
 * <code>CircularBuffer</code> is a circular FIFO buffer optimized to allow
 * bulk enqueues from other CicularBuffers. This object stores ALL data
 * provide in elementData for each enqueue and makes no effor to throw away
 * old objects.
 */
public class CircularBuffer {
    /**
     * Backing ring; slots outside the live range may still hold earlier references, and toString
     * shows them.
     */
    private Object elementData[];

    private int enqueueIndex;

    private int dequeueIndex;

    /**
     * When the two indexes are equal the buffer is either empty or full, and only this count tells
     * which.
     */
    private int size; // <= can be calculated by dequeueIndex and enqueueIndex.

    public CircularBuffer() {
        this(10);
    }

    /**
     * A capacity of 0 is accepted: the first enqueue grows the array to 1, since 0 * 3 / 2 + 1 =
     * 1. A negative capacity throws CircularBufferUnderflow.
     */
    public CircularBuffer(int initialCapacity) {
        if (initialCapacity < 0) {
            throw new CircularBufferUnderflow();
        }
        this.elementData = new Object[initialCapacity];
    }

    public void enqueueAll(CircularBuffer circularBuffer) {
        if (circularBuffer.size() == 0) {
            return;
        }

        // Growing first means that, if a resize happens, this buffer's data starts at index 0 and
        // enqueueIndex equals size, so the copies below work on that simple layout.
        ensureCapacity(size + circularBuffer.size);

        int roomAtEndOfArray = elementData.length - enqueueIndex;

        // Taken when this buffer's free space runs from enqueueIndex to the array end and then on
        // from index 0, and the incoming elements are more than fit before the end; otherwise the
        // free space holds them in one run starting at enqueueIndex.
        if ((dequeueIndex <= enqueueIndex) &&
                (roomAtEndOfArray < circularBuffer.size)) {
            // the data wraps around the end of this buffer

            if (circularBuffer.dequeueIndex < circularBuffer.enqueueIndex) {
                // two copies needed.
                System.arraycopy(circularBuffer.elementData,
                        circularBuffer.dequeueIndex, elementData, enqueueIndex,
                        roomAtEndOfArray);
                // Example: array length 8, enqueueIndex 6 (room 2), and a source holding 5
                // elements in one run: 2 go to slots 6 and 7, the other 3 to slots 0 to 2.
                System.arraycopy(circularBuffer.elementData,
                        circularBuffer.dequeueIndex + roomAtEndOfArray,
                        elementData, 0, circularBuffer.size - roomAtEndOfArray);
            } else {
                // source wraps as well

                int lengthToEnd = circularBuffer.elementData.length -
                        circularBuffer.dequeueIndex;

                // lengthToEnd counts the source elements from its dequeueIndex up to its array
                // end; the rest of the source sits in its slots 0 to enqueueIndex - 1.
                if (lengthToEnd <= roomAtEndOfArray) {
                    // source tail fits before the end of this buffer
                    System.arraycopy(circularBuffer.elementData,
                            circularBuffer.dequeueIndex, elementData,
                            enqueueIndex, lengthToEnd);

                    // Slots still free before this array's end once the source tail is placed; the
                    // next copy fills them from the start of the source's head.
                    int roomRemainingToEndOfArray = roomAtEndOfArray -
                            lengthToEnd;

                    if (roomRemainingToEndOfArray > 0) {
                        System.arraycopy(circularBuffer.elementData, 0,
                                elementData, enqueueIndex + lengthToEnd,
                                roomRemainingToEndOfArray);
                    }

                    // What remains of the source, size - roomAtEndOfArray elements in all, is
                    // written from index 0 of this array.
                    System.arraycopy(circularBuffer.elementData,
                            roomRemainingToEndOfArray, elementData, 0,
                            circularBuffer.size - roomAtEndOfArray);
                } else {
                    // source tail is split across the end of this buffer
                    System.arraycopy(circularBuffer.elementData,
                            circularBuffer.dequeueIndex, elementData,
                            enqueueIndex, roomAtEndOfArray);

                    int roomRemainingToEndOfArray = lengthToEnd -
                            roomAtEndOfArray; // could be zero (be safe)

                    // The part of the source tail that did not fit goes to index 0 onward, and the
                    // source's head, its first enqueueIndex slots, follows right after it.
                    System.arraycopy(circularBuffer.elementData,
                            circularBuffer.dequeueIndex + roomAtEndOfArray,
                            elementData, 0, roomRemainingToEndOfArray);
                    System.arraycopy(circularBuffer.elementData, 0, elementData,
                            roomRemainingToEndOfArray,
                            circularBuffer.enqueueIndex);
                }
            }
        } else {
            // one or two copies needed
            if (circularBuffer.dequeueIndex < circularBuffer.enqueueIndex) {
                // one copy needed
                System.arraycopy(circularBuffer.elementData,
                        circularBuffer.dequeueIndex,
                        elementData,
                        enqueueIndex,
                        circularBuffer.size);
            } else {
                //two copies needed
                int lengthToEnd = circularBuffer.elementData.length -
                        circularBuffer.dequeueIndex;

                // Here the source wraps but this buffer does not: the source tail from its
                // dequeueIndex is placed at enqueueIndex and its head directly after.
                System.arraycopy(circularBuffer.elementData,
                        circularBuffer.dequeueIndex,
                        elementData,
                        enqueueIndex,
                        lengthToEnd);

                System.arraycopy(circularBuffer.elementData,
                        0,
                        elementData,
                        enqueueIndex + lengthToEnd,
                        circularBuffer.enqueueIndex);
            }
        }

        this.size += circularBuffer.size;
        this.enqueueIndex += circularBuffer.size;

        // One subtraction is enough to wrap: enqueueIndex was below the length and the added count
        // is at most length - old size, so the sum is under twice the length.
        if (enqueueIndex >= elementData.length) {
            enqueueIndex -= elementData.length;
        }

    }

    /**
     * Growing first when the array is full keeps the write at enqueueIndex off the live elements.
     */
    public void enqueue(Object object) {
        ensureCapacity(size + 1);
        elementData[enqueueIndex] = object;
        size++;
        if (++enqueueIndex >= elementData.length) {
            enqueueIndex = 0;
        }
    }

    public Object dequeue() {
        if (this.size == 0) {
            throw new RuntimeException("Unable to dequeue. Buffer empty.");
        }
        // Returns the oldest element; its slot keeps the reference until a later enqueue
        // overwrites it.
        Object value = elementData[dequeueIndex];
        this.size--;
        if (++this.dequeueIndex >= elementData.length) {
            dequeueIndex = 0;
        }

        return value;
    }

    /**
     * Returns the element dequeue would return, without removing it.
     */
    public Object first() {
        if (this.size == 0) {
            throw new RuntimeException("Unable to return first. Buffer empty.");
        }

        return elementData[dequeueIndex];
    }

    public int size() {
        return this.size;
    }

    /**
     * Example: capacity 4, full with both indexes at 2, minCapacity 5: the new capacity is 4 * 3 /
     * 2 + 1 = 7, old slots 2-3 go to 0-1 and old slots 0-1 to 2-3, and the indexes become 0 and 4.
     * If the 1.5x growth is still short, minCapacity is used as is.
     */
    public void ensureCapacity(int minCapacity) {

        int oldCapacity = elementData.length;

        if (minCapacity > oldCapacity) {
            Object oldData[] = elementData;
            int newCapacity = (oldCapacity * 3 / 2) + 1;

            if (newCapacity < minCapacity) {
                newCapacity = minCapacity;
            }

            elementData = new Object[newCapacity];

            // Live elements in one run are copied once; otherwise they wrap, or fill the array
            // with equal indexes, and are copied as tail then head.
            if (dequeueIndex < enqueueIndex) {
                System.arraycopy(oldData, dequeueIndex, elementData, 0, size);
            } else {
                int lengthToEnd = oldData.length - dequeueIndex;
                System.arraycopy(oldData, dequeueIndex, elementData, 0,
                        lengthToEnd);
                if (enqueueIndex > 0) {
                    System.arraycopy(oldData, 0, elementData, lengthToEnd,
                            enqueueIndex);
                }
            }

            // reset indexes
            this.dequeueIndex = 0;
            this.enqueueIndex = size;
        }
    }

    /**
     * Only the counters are reset; the array keeps its length and its old references.
     */
    public void clear() {
        this.size = 0;
        dequeueIndex = 0;
        enqueueIndex = 0;
    }

    /**
     * Lists every slot; the enqueue index is marked with [] and the dequeue
     * index with &lt;&gt;.
     */
    public String toString() {
        // Example: slots a, b, c with dequeueIndex 0 and enqueueIndex 2 print as { <a>, b, [c] };
        // when both indexes share a slot the value prints as <[x]>.
        StringBuffer sb = new StringBuffer();
        sb.append("{ ");
        String value;
        for (int i = 0; i < elementData.length; i++) {
            value = (elementData[i] == null) ? "null" :
                    elementData[i].toString();
            if (enqueueIndex == i) {
                value = "[" + value + "]";
            }

            if (dequeueIndex == i) {
                value = "<" + value + ">";
            }
            if (i > 0) {
                sb.append(", ");
            }
            sb.append(value);
        }
        sb.append(" }");
        return sb.toString();
    }
}
