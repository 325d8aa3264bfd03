package com.brirador.neuron.algorithm.vwap;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

/** The VWAP schedule and per-symbol settings as stored (fields split by char 1) and checked. */
public class VwapDataTest {

    private static String fields(String... f) {
        return String.join("\u0001", f);
    }

    @Test
    public void scheduleStringRoundTrips() {
        VwapData data = new VwapData(fields("Morning", "09:30", "11:30", "4", "6", "true"));
        assertEquals("Morning", data.getVwapName());
        assertEquals("09:30", data.getStartTime());
        assertEquals("11:30", data.getEndTime());
        assertEquals(4, data.getWavesPerBucket());
        assertEquals(6, data.getBuckets());
        assertTrue(data.getStartNow());
        assertEquals(data.toString(), new VwapData(data.toString()).toString());
        assertTrue(data.equals(new VwapData(fields("Other", "09:30", "11:30", "4", "6", "true"))));
        // a bad number keeps its default and the later fields stay in place
        VwapData bad = new VwapData(fields("X", "09:30", "11:30", "four", "6"));
        assertEquals(0, bad.getWavesPerBucket());
        assertEquals(6, bad.getBuckets());
    }

    @Test
    public void scheduleValidationNamesTheFirstProblem() {
        assertInvalid(new VwapData("A", 2, 0, "09:30", "10:30"), "Invalid Waves/Bucket: 0");
        assertInvalid(new VwapData("A", 2, 3, "09:30", "late"), "Invalid end time: late");
        assertInvalid(new VwapData("A", 2, 3, "10:30", "09:30"), "End time is before start time");
        VwapData now = new VwapData("A", 2, 3, null, "00:00:00");
        now.setStartNow(true);
        assertInvalid(now, "End time should be at least one minute after current time");
    }

    private static void assertInvalid(VwapData data, String message) {
        try {
            data.validate();
            fail(message);
        } catch (Exception e) {
            assertEquals(message, e.getMessage());
        }
    }

    @Test
    public void symbolStringRoundTrips() {
        VwapSymbolData s = new VwapSymbolData(fields("IBM", "1500", "Passive", "SIM", "true", "5,10,40,45"));
        assertEquals("IBM", s.getSymbol());
        assertEquals(1500, s.getTotalShares());
        assertEquals("Passive", s.getExecutionStrategy());
        assertEquals("SIM", s.getDestination());
        assertTrue(s.getHold());
        assertEquals(5, s.getExecutionPercentAtOpen(), 0);
        assertEquals(10, s.getExecutionPercentAtClose(), 0);
        assertEquals(45, s.getExecutionPercent(1), 0);
        assertEquals(0, s.getExecutionPercent(2), 0);
        assertEquals(100, s.getTotalExecutionPercentage(), 0);
        VwapSymbolData back = new VwapSymbolData(s.toString());
        assertEquals(s.toString(), back.toString());
        assertArrayEquals(s.getExecutionPercent(), back.getExecutionPercent(), 0);
    }

    @Test
    public void symbolWithoutPercentagesReadsBackAsZeroes() {
        VwapSymbolData back = new VwapSymbolData(new VwapSymbolData("IBM", 1500L, "Passive", null, "SIM").toString());
        assertEquals(0, back.getExecutionPercentAtOpen(), 0);
        assertEquals(0, back.getExecutionPercentAtClose(), 0);
        assertEquals(0, back.copy().getTotalExecutionPercentage(), 0);
    }
}
