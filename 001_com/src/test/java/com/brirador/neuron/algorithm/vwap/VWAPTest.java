/*
 * Checks how VWAP splits a time window into buckets and waves and steps through them as waves are
 * counted. The schedule runs 09:30 to 10:30 with 2 buckets of 3 waves, so each bucket is 30
 * minutes and each wave 10 minutes. increaseWavesExecuted moves the current bucket and the next
 * wave time forward. Times are compared to within one second.
 */
package com.brirador.neuron.algorithm.vwap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class VWAPTest {

    /** 09:30 to 10:30 in 2 buckets of 3 waves: a wave every 10 minutes, buckets taken in turn. */
    @Test
    public void wavesAreSpreadEvenlyOverTheBuckets() {
        VWAP vwap = new VWAP("v", 2, 3, "09:30", "10:30");
        long start = VWAP.getTime("09:30:00");
        assertEquals(start, vwap.getBucket(0).getBeginTime(), 1000);
        assertEquals(start + 30 * 60000, vwap.getBucket(0).getEndTime(), 1000);
        assertEquals(start + 60 * 60000, vwap.getBucket(1).getEndTime(), 1000);

        // toProcessNewBucket is true at a bucket's first wave: before any wave has run, and again
        // after the third wave, when the index moves to 1 and the next wave falls at the 30-minute
        // mark.
        assertTrue(vwap.toProcessNewBucket());
        vwap.increaseWavesExecuted();
        assertFalse(vwap.toProcessNewBucket());
        assertEquals(start + 10 * 60000, vwap.getNextWaveTime(), 1000);
        vwap.increaseWavesExecuted();
        vwap.increaseWavesExecuted();
        assertEquals(1, vwap.getCurrentBucketIndex());
        assertTrue(vwap.toProcessNewBucket());
        assertEquals(start + 30 * 60000, vwap.getNextWaveTime(), 1000);
        for (int i = 0; i < 3; i++) {
            assertFalse(vwap.isCompleted());
            vwap.increaseWavesExecuted();
        }
        assertTrue(vwap.isCompleted());
        assertEquals(6, vwap.getWavesExecuted());
        // An unparseable time gives -1 instead of throwing.
        assertEquals(-1, VWAP.getTime("half past nine"));
    }

    /** The last bucket of a 1- or 2-bucket VWAP was once not recognised as last. */
    @Test
    public void lastBucketIsKnownWhateverTheBucketCount() {
        assertTrue(new VWAP("one", 1, 1, "09:30", "10:30").isLastBucket(0));
        VWAP two = new VWAP("two", 2, 1, "09:30", "10:30");
        assertFalse(two.isLastBucket(0));
        assertTrue(two.isLastBucket(1));
        // With three buckets, index 1 is a middle bucket and not the last.
        assertFalse(new VWAP("three", 3, 1, "09:30", "10:30").isLastBucket(1));
    }
}
