/*
 * Round-trips text through Util.encrypt and Util.decrypt with a key file made by Util.createKey,
 * checks that equal text encrypts to different output each time, and writes, copies and reads back
 * a small binary file.
 */
package com.brirador.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import java.io.ByteArrayInputStream;
import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class UtilTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void decryptGivesBackWhatEncryptWasGiven() throws Exception {
        String key = new File(tmp.getRoot(), "key.ser").getPath();
        Util.createKey(key);
        for (int i = 0; i < 40; i++) {
            // Each text differs and ends in a non-ASCII letter, so the round trip must keep
            // characters beyond ASCII.
            String plain = "secret-" + i + "-\u00e9";
            assertEquals(plain, Util.decrypt(Util.encrypt(plain, key), key));
        }
    }

    @Test
    public void theSameTextEncryptsDifferentlyEachTime() throws Exception {
        String key = new File(tmp.getRoot(), "key.ser").getPath();
        Util.createKey(key);
        // Unequal results mean encrypting the same text is not repeatable, yet decrypt still
        // recovers it, as the first test shows.
        assertNotEquals(Util.encrypt("secret", key), Util.encrypt("secret", key));
    }

    @Test
    public void writesCopiesAndReadsBackFiles() throws Exception {
        File a = new File(tmp.getRoot(), "a.bin");
        byte[] data = {1, 2, 3, 4};
        Util.writeToFile(a.getPath(), new ByteArrayInputStream(data));
        File b = new File(tmp.getRoot(), "b.bin");
        Util.copyFile(a, b);
        assertArrayEquals(data, Util.getByteArrayFromFile(b.getPath()));
    }
}
