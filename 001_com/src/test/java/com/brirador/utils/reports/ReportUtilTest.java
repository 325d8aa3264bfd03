/*
 * Turns FIX timestamps (yyyyMMdd-HH:mm:ss with optional millis, taken as UTC) into New York date
 * and time strings, and tests the simulator name check.
 */
package com.brirador.utils.reports;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** FIX (UTC) times turned into New York report fields. */
public class ReportUtilTest {

    @Test
    public void utcIsShownInNewYorkTime() {
        ReportUtil u = new ReportUtil();
        // winter: UTC-5, summer: UTC-4
        assertEquals("090509", u.fixToHHMMSS("20240105-14:05:09.123"));
        assertEquals("100509", u.fixToHHMMSS("20240705-14:05:09"));
        // 03:00 UTC on 5 January is 22:00 on 4 January in New York, so the date rolls back a day.
        assertEquals("20240104", u.fixToYYYYMMDD("20240105-03:00:00"));
        assertEquals("20240105090509", u.fixToYYYYMMDDHHMMSS("20240105-14:05:09"));
        assertEquals("20240105000000", u.fixToYYYYMMDD000000("20240105-14:05:09"));
        // Blank input gives an empty string rather than an exception.
        assertEquals("", u.fixToHHMMSS(" "));
        assertTrue(ReportUtil.isSimulator("Simulator"));
        // A null name is not a simulator and does not throw.
        assertFalse(ReportUtil.isSimulator(null));
    }
}
