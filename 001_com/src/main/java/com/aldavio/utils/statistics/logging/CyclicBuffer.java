package com.aldavio.utils.statistics.logging;

import java.util.logging.LogRecord;

import org.apache.commons.collections.buffer.CircularFifoBuffer;

/**
 * A fixed-size ring of the latest log records: adding to a full buffer drops the oldest record.
 * Hands on to commons-collections' CircularFifoBuffer.
 */
public class CyclicBuffer {

    private CircularFifoBuffer records;

    /**
     * @throws IllegalArgumentException if maxSize is below 1
     */
    public CyclicBuffer(int maxSize) {
        records = new CircularFifoBuffer(maxSize);
    }

    public synchronized void add(LogRecord record) {
        records.add(record);
    }

    /**
     * Removes and returns the oldest record, or returns null if the buffer is empty.
     */
    public synchronized LogRecord get() {
        return records.isEmpty() ? null : (LogRecord) records.remove();
    }

    /** The number of records held. */
    public synchronized int length() {
        return records.size();
    }

    /**
     * Changes the maximum size; when it shrinks below the number held, the newest records are kept.
     *
     * @throws IllegalArgumentException if newSize is below 1
     */
    @SuppressWarnings("unchecked")
    public synchronized void resize(int newSize) {
        CircularFifoBuffer resized = new CircularFifoBuffer(newSize);
        resized.addAll(records);
        records = resized;
    }
}
