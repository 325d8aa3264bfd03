package com.aldavio.utils.statistics.logging;

import java.util.logging.LogRecord;

/**
 * A fixed-size ring of the latest log records: adding to a full buffer drops the oldest record.
 */
public class CyclicBuffer {

    private LogRecord[] records;
    /** Index of the oldest record. */
    private int first;
    private int count;

    /**
     * @throws IllegalArgumentException if maxSize is below 1
     */
    public CyclicBuffer(int maxSize) {
        if (maxSize < 1) {
            throw new IllegalArgumentException("The maximum size must be at least 1, not " + maxSize + ".");
        }
        records = new LogRecord[maxSize];
    }

    public synchronized void add(LogRecord record) {
        records[(first + count) % records.length] = record;
        if (count < records.length) {
            count++;
        } else {
            first = (first + 1) % records.length;
        }
    }

    /**
     * Removes and returns the oldest record, or returns null if the buffer is empty.
     */
    public synchronized LogRecord get() {
        if (count == 0) {
            return null;
        }
        LogRecord record = records[first];
        records[first] = null;
        first = (first + 1) % records.length;
        count--;
        return record;
    }

    /** The number of records held. */
    public synchronized int length() {
        return count;
    }

    /**
     * Changes the maximum size; when it shrinks below the number held, the newest records are kept.
     *
     * @throws IllegalArgumentException if newSize is below 1
     */
    public synchronized void resize(int newSize) {
        if (newSize < 1) {
            throw new IllegalArgumentException("The maximum size must be at least 1, not " + newSize + ".");
        }
        LogRecord[] resized = new LogRecord[newSize];
        int kept = Math.min(count, newSize);
        for (int i = 0; i < kept; i++) {
            resized[i] = records[(first + count - kept + i) % records.length];
        }
        records = resized;
        first = 0;
        count = kept;
    }
}
