package com.aldavio.library.util;

import com.aldavio.library.format.TimestampFormatter;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Generates ids made of the day (midnight, local time, in milliseconds) and a sequence number
 * that counts up from 1 within the day and starts again at 1 on a new day. Subclasses may
 * generate richer ids by overriding {@link #generateUniqueId()}.
 */
public class DateBasedSequenceIdGenerator {

    private UniqueId lastUniqueId;

    /**
     * The next id of the day.
     */
    public synchronized Object generateUniqueId() {
        long today = Util.getDateInMillis(System.currentTimeMillis());
        if (lastUniqueId == null || today > lastUniqueId.getDate()) {
            lastUniqueId = new UniqueId(today, 1);
        } else {
            lastUniqueId = new UniqueId(lastUniqueId.getDate(), lastUniqueId.getSequenceId() + 1);
        }
        return lastUniqueId;
    }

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

        /**
         * e.g. "20240131 17"
         */
        @Override
        public String toString() {
            return TimestampFormatter.YYYYMMDD_FORMATTER.format(new Date(date)) + " " + sequenceId;
        }
    }
}
