/*
 * Tests SerialUtils in three ways: toObject(toByteArray(x)) gives back an equal list, and both
 * bytes that are not a serialized object and a list holding a non-serializable element yield null
 * instead of throwing. toByteArray(InputStream) must also return every byte of a 100000-byte
 * stream.
 */
package com.brirador.io;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;

/** Objects to bytes and back (the config store's stored objects), and a stream read whole (a CLOB). */
public class SerialUtilsTest {

    @Test
    public void objectsRoundTripAndBadBytesGiveNull() {
        ArrayList<String> list = new ArrayList<String>(Arrays.asList("a", "b"));
        assertEquals(list, SerialUtils.toObject(SerialUtils.toByteArray(list)));
        assertNull(SerialUtils.toObject(new byte[] {1, 2, 3}));
        assertNull(SerialUtils.toByteArray(new ArrayList<Object>(Arrays.asList(new Object()))));
    }

    @Test
    public void streamIsReadWhole() {
        byte[] data = new byte[100000];
        Arrays.fill(data, (byte) 'x');
        // The distinct last byte catches a read that stops short of the end.
        data[99999] = 'y';
        assertArrayEquals(data, SerialUtils.toByteArray(new ByteArrayInputStream(data)));
    }
}
