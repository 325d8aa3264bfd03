/*
 * Checks that each id from generateUniqueIds prints as today's date, a six-digit time and its
 * sequence number, with the numbers running from 1 upward in the order returned.
 */
package com.brirador.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.junit.Test;

public class TimeBasedSequenceIdGeneratorTest {

    @Test
    public void givesIdsOfTodayTheTimeAndARisingNumber() {
        String today = new SimpleDateFormat("yyyyMMdd").format(new Date());
        List<Object> ids = new TimeBasedSequenceIdGenerator().generateUniqueIds(3);
        for (int i = 0; i < 3; i++) {
            String id = ids.get(i).toString();
            // For the first id the pattern is the date, a space, six digits, a space and 1.
            assertTrue(id, id.matches(today + " \\d{6} " + (i + 1)));
            assertEquals(i + 1, ((TimeBasedSequenceIdGenerator.TimeBasedUniqueId) ids.get(i)).getSequenceNumber());
        }
    }
}
