package com.aldavio.library.util;

import java.util.ArrayList;
import java.util.List;

/**
 * Generates ids made of the day (midnight, local time, in milliseconds) and a sequence number;
 * subclasses say in {@link #generateUniqueId()} how the next id is made.
 */
public abstract class DateBasedSequenceIdGenerator {

    /**
     * The next id.
     */
    public abstract Object generateUniqueId();

    /**
     * The next count ids, in order.
     */
    public synchronized List<Object> generateUniqueIds(int count) {
        List<Object> ids = new ArrayList<Object>(count);
        for (int i = 0; i < count; i++) {
            ids.add(generateUniqueId());
        }
        return ids;
    }

    /**
     * An id of two parts: the day and a number within the day.
     */
    public static class UniqueId {

        private final long date;
        private final long sequenceId;

        public UniqueId(long date, long sequenceId) {
            this.date = date;
            this.sequenceId = sequenceId;
        }

        public long getDate() {
            return date;
        }

        public long getSequenceId() {
            return sequenceId;
        }
    }
}
