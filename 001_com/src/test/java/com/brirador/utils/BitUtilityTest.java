/*
 * Checks BitUtility's conversions between numbers and big-endian bytes, its byte swap, and round
 * trips for long, double and float.
 */
package com.brirador.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class BitUtilityTest {

    @Test
    public void convertsBigEndianBytesAndBack() {
        byte[] four = {(byte) 0x80, 0x01, (byte) 0xFF, 0x10};
        assertEquals(0x8001FF10, BitUtility.toInt(four));
        // Only the first four bytes of toBytes are compared.
        assertArrayEquals(four, java.util.Arrays.copyOf(BitUtility.toBytes(0x8001FF10), 4));
        // Swapping reverses the byte order: 80 01 FF 10 becomes 10 FF 01 80.
        assertEquals(0x10FF0180, BitUtility.swapEndian(0x8001FF10));
        assertEquals(-1234567890123L, BitUtility.toLong(BitUtility.toBytes(-1234567890123L)));
        assertEquals(-2.5, BitUtility.toDouble(BitUtility.toBytes(-2.5)), 0);
        assertEquals(3.25f, BitUtility.toFloat(BitUtility.toBytes(3.25f)), 0);
    }
}
