/*
 * Checks that CircularBuffer keeps FIFO order after its contents wrap past the end of its array,
 * both while it grows and when enqueueAll appends another buffer. The buffer helper enqueues and
 * dequeues offset filler items to move the head, then enqueues count items from a shared counter.
 * An ArrayDeque model records the same values, so every value is distinct and the expected order
 * is the plain order in which they were made.
 */
package com.brirador.utils;

import static org.junit.Assert.assertEquals;

import java.util.ArrayDeque;

import org.junit.Test;

public class CircularBufferTest {

    /** A buffer of the given capacity whose contents start at offset (it has wrapped) and hold count items from next. */
    private static CircularBuffer buffer(int capacity, int offset, int count, int[] next, ArrayDeque<Integer> model) {
        CircularBuffer b = new CircularBuffer(capacity);
        // The fillers are enqueued and then all dequeued, so the buffer is empty but its head sits
        // offset places in; with capacity 4 and offset 3 the next items straddle the end.
        for (int i = 0; i < offset; i++) {
            b.enqueue(-1);
        }
        for (int i = 0; i < offset; i++) {
            b.dequeue();
        }
        for (int i = 0; i < count; i++) {
            b.enqueue(next[0]);
            if (model != null) {
                model.add(next[0]);
            }
            next[0]++;
        }
        return b;
    }

    @Test
    public void keepsFifoOrderWhileGrowingAcrossTheWrap() {
        CircularBuffer b = buffer(4, 3, 3, new int[] {0}, null); // 0,1,2 wrapped around the end
        // Enqueueing 3 through 9 brings the size to 10, well past capacity 4, so the buffer must
        // grow while wrapped and still hand items back as 0 through 9.
        for (int i = 3; i < 10; i++) {
            b.enqueue(i);
        }
        for (int i = 0; i < 10; i++) {
            assertEquals(i, b.first());
            assertEquals(i, b.dequeue());
        }
        assertEquals(0, b.size());
    }

    @Test
    public void enqueueAllAppendsAnotherBufferInOrderWhereverEitherHasWrapped() {
        // off runs over every head position of dest, and srcOff over head positions 0 to 5 of
        // src's capacity 6, so both wrapped and unwrapped sources are covered.
        for (int cap = 10; cap <= 12; cap += 2) { // 10: some appends must grow the buffer first
            for (int off = 0; off < cap; off++) {
                for (int count = 0; count <= 6; count++) {
                    for (int srcOff = 0; srcOff < 6; srcOff++) {
                        for (int srcCount = 1; srcCount <= 6; srcCount++) {
                            ArrayDeque<Integer> model = new ArrayDeque<Integer>();
                            int[] next = {0};
                            CircularBuffer dest = buffer(cap, off, count, next, model);
                            // src draws its numbers after dest's, so the model holds dest's items
                            // followed by src's, which is the order enqueueAll must leave in dest.
                            CircularBuffer src = buffer(6, srcOff, srcCount, next, model);
                            dest.enqueueAll(src);
                            // where names the failing case as cap/off/count/srcOff/srcCount.
                            String where = cap + "/" + off + "/" + count + "/" + srcOff + "/" + srcCount;
                            // src must keep all its items after being appended.
                            assertEquals(where, srcCount, src.size());
                            assertEquals(where, model.size(), dest.size());
                            while (!model.isEmpty()) {
                                assertEquals(where, model.poll(), dest.dequeue());
                            }
                        }
                    }
                }
            }
        }
    }
}
